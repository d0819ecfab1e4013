/*
 * A lazily created single instance whose trata method forwards the caller's Context, click
 * listener and exception to Dlg.getInstance().showErro.
 */
package com.mirinix.mbl.util;

import android.content.Context;
import android.content.DialogInterface;

public class TratadorExcecao {
	
	private static TratadorExcecao instance;
	
	public static TratadorExcecao getInstance() {
		if (instance == null) {
			instance = new TratadorExcecao();
		}

		return instance;
	}
	
	public void trata(Context context, DialogInterface.OnClickListener listener, Exception e) {
		Dlg.getInstance().showErro(context, listener, e);
	}
}

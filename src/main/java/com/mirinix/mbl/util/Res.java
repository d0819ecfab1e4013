/*
 * Reads strings, integers, string arrays and colors by resource id, using the Context from
 * Ctx.getInstance().getContext(), so callers need no Context of their own.
 */
package com.mirinix.mbl.util;

public class Res {
	public static String getString(int id) {
		return Ctx.getInstance().getContext().getResources().getString(id);
	}
	
	public static int getInteger(int id) {
		return Ctx.getInstance().getContext().getResources().getInteger(id);
	}
	
	public static String[] getStringArray(int id) {
		return Ctx.getInstance().getContext().getResources().getStringArray(id);
	}
	
	public static int getColor(int id) {
		return Ctx.getInstance().getContext().getResources().getColor(id);
	}
}

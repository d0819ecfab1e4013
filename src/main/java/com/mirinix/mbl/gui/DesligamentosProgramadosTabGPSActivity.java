/*
 * Shows the scheduled-outage GPS screen by inflating its layout; it implements the list item-click
 * callback but responds to no click.
 */
package com.mirinix.mbl.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirinix.mbl.R;

public class DesligamentosProgramadosTabGPSActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.desligamentosprogramados_gps);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}
}

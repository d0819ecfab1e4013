/*
 * Screen that loads activity_modelo and sets its toolbar as the action bar with the up arrow.
 * setSupportActionBar must run first, or getSupportActionBar would have no bar.
 */
package com.mirinix.mbl.gui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mirinix.mbl.R;

public class ModeloActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modelo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}

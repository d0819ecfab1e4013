/*
 * Shows one service location's municipality, name, address and opening hours in read-only fields,
 * and opens an external map app at that location. The location arrives as a serialized "local"
 * extra in the starting intent, and the map button is wired only when that extra is present. The
 * device location tracker is started on each button press, stopped after the press, and stopped
 * again in onPause.
 */
package com.mirinix.mbl.gui;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.LocalAtendimento;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.LocationTracker;

public class LocaisAgenciasDetalhesActivity extends AppCompatActivity implements View.OnClickListener{
    private LocalAtendimento localSelecionado = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_atendimento_detalhes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        //pega o local selecionado
        localSelecionado = (LocalAtendimento) this.getIntent().getSerializableExtra("local");

        // With no "local" extra, the fields keep their layout contents and the map button gets no
        // click listener, so onClick never runs with a null localSelecionado.
        if (localSelecionado != null){
            EditText edMunicipio = (EditText) findViewById(R.id.tvMunicipio);
            edMunicipio.setText(localSelecionado.getMunicipio());
            // Disabling each field turns the form into a read-only display.
            edMunicipio.setEnabled(false);

            EditText edNomeAgencia = (EditText)  findViewById(R.id.tvNomeAgencia);
            edNomeAgencia.setText(localSelecionado.getNome());
            edNomeAgencia.setEnabled(false);

            EditText edEndereco = (EditText)  findViewById(R.id.tvEndereco);
            edEndereco.setText(localSelecionado.getEndereco());
            edEndereco.setEnabled(false);

            EditText edHorario = (EditText)  findViewById(R.id.tvHorarioAtendimento);
            edHorario.setText(localSelecionado.getHorario());
            edHorario.setEnabled(false);

            Button btMapa = (Button) findViewById(R.id.btMapa);
            btMapa.setTag(localSelecionado);
            btMapa.setOnClickListener(this);
        }
        // The EditText fields could otherwise bring up the soft keyboard when the screen opens,
        // which read-only fields do not need.
        removerTeclado();
    }

    private void removerTeclado(){
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onPause(){
        LocationTracker.stopLocationTracker();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        LocationTracker.startLocationTracker(this);

        try {
            // The device fix only acts as a gate: the URI below uses the location's own
            // coordinates, and a null fix shows the unavailable-location message instead.
            Location location = LocationTracker.getCurrentLocation(false);
            if (location != null){
                // Stored coordinates are degrees times one million, e.g. 12345678 becomes
                // 12.345678.
                float latLocal = localSelecionado.getLatitude() / 1000000f;
                float lngLocal = localSelecionado.getLongitude() / 1000000f;

                String latSearcher = Float.toString(latLocal).replaceAll(",", ".");
                String lngSearcher = Float.toString(lngLocal).replaceAll(",", ".");

                // The URI centres the map on the point and labels a pin with the name, e.g.
                // "geo:12.345678,-4.5?q=12.345678,-4.5 (Name)"; the comma replacement keeps the
                // decimal separator a dot.
                String uriString = "geo:" + latSearcher + "," + lngSearcher + "?q=" + latSearcher + "," + lngSearcher + " (" + localSelecionado.getNome() + ")";
                Log.i("LAA", uriString);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
            }else{
                Dlg.getInstance().showErro(this, null, getString(R.string.mensagemLocalizacaoIndisponivel));
            }
        }catch (Exception e){
            // Any failure, including no installed app handling the geo intent, is shown as an
            // error dialog with the exception message.
            Dlg.getInstance().showErro(this, null, e.getMessage());
        }finally {
            LocationTracker.stopLocationTracker();
        }
    }
}

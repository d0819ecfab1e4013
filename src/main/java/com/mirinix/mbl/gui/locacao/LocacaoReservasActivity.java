/*
 * Opens a reservation web page in a WebView for the document number of the unit held by
 * CestaServicoController, with JavaScript on and UTF-8 as the default encoding. Any exception
 * while reading the unit or building the screen shows an error dialog whose button closes the
 * activity. After loading, the activity reports result 401 to its caller, and its menu hooks do
 * nothing except report the event as handled.
 */
package com.mirinix.mbl.gui.locacao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.locacao.RetornoValidaLocacao;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.Res;

public class LocacaoReservasActivity extends AppCompatActivity {
    private static final String TAG = "LocacaoReservasActivity";

    private final int[] botoes = new int[]{R.string.btDialogoSim,
            R.string.btDialogoNao};
    private Button btnTermoUsoAceitar;
    private TextView lblLocacaoLinha1;
    private TextView lblLocacaoRequisitosLinha2;

    UC ucSelecionada;

    RetornoValidaLocacao validaLocacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locacao_reservas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        try {
            // If no unit is selected, ucSelecionada stays null and the getNumeroDoc call in
            // preparaTela throws a NullPointerException, which lands in the catch below.
            ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();
            preparaTela();
        } catch (Exception e) {
            Log.i(TAG, "Erro on create");

            Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, Res.getString(R.string.msgErroAoCarregarTelaRequisitos));
        }


    }

    private void preparaTela() {
        WebView webViewReservas = (WebView) findViewById(R.id.webViewReservas);
        webViewReservas.getSettings().setDefaultTextEncodingName("UTF-8");
        webViewReservas.getSettings().setJavaScriptEnabled(true);
        // The page address is the facade's base URL followed directly by the document number, with
        // no separator added here.
        webViewReservas.loadUrl(ServicosMirinixFacade.getInstance().getURLLocacaoReservaWebNova() + ucSelecionada.getNumeroDoc());
        // 401: sinaliza às telas anteriores que devem ser fechadas
        setResult(401);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating any items leaves the menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is reported as handled and nothing else happens.
        return true;
    }


}

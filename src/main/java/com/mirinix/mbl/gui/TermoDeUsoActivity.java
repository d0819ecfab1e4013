/*
 * Shows the terms of use as HTML in a WebView and records the user's answer through the singleton
 * TermoDeUsoController, which both supplies the term and stores its acceptance. Which buttons
 * appear depends on whether the term is already accepted: an accepted term only offers closing,
 * otherwise the user may accept or decline. Accepting finishes the screen only after the
 * controller records it. Declining opens a yes/no dialog whose answer comes back to this same
 * activity; confirming sets the controller's close-application flag and finishes.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.TermoDeUsoController;
import com.mirinix.mbl.entity.TermoDeUso;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.TratadorExcecao;

/**
 * Both listener interfaces point back here, so button clicks and the decline dialog's answer share
 * this one object.
 */
public class TermoDeUsoActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preparaView();
    }

    private void preparaView() {
        setContentView(R.layout.activity_termo_de_uso);

        // All three buttons are wired to the same handler; their visibility is settled below from
        // the loaded term.
        Button btAceito = (Button) findViewById(R.id.btAceitoTermoDeUso);
        btAceito.setOnClickListener(this);

        Button btFecharAceito = (Button) findViewById(R.id.btFecharAceitoTermoDeUso);
        btFecharAceito.setOnClickListener(this);

        Button btNaoAceito = (Button) findViewById(R.id.btNaoAceitoTermoDeUso);
        btNaoAceito.setOnClickListener(this);

        WebView wvTextoTermo = (WebView) findViewById(R.id.wvTextoTermo);

        // If loading the terms fails, the error is shown and the accept button is hidden, so a term
        // that was never shown cannot be accepted; the screen stays open.
        TermoDeUsoController controller = TermoDeUsoController.getInstance();
        try {

            TermoDeUso termoDeUso = controller.getTermo();

            // The encoding is set both on the settings and in the load call, so accented text in
            // the HTML shows correctly.
            wvTextoTermo.getSettings().setDefaultTextEncodingName("UTF-8");
            wvTextoTermo.loadDataWithBaseURL(null, termoDeUso.getTexto(), "text/html", "UTF-8", null);

            // An accepted term shows only the close button; otherwise only accept and decline
            // show, so the two states never overlap.
            if (termoDeUso.isAceito()) {
                btAceito.setVisibility(View.GONE);
                btNaoAceito.setVisibility(View.GONE);

                btFecharAceito.setVisibility(View.VISIBLE);
            } else {
                btAceito.setVisibility(View.VISIBLE);
                btNaoAceito.setVisibility(View.VISIBLE);

                btFecharAceito.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            btAceito.setVisibility(View.GONE);
            TratadorExcecao.getInstance().trata(this, null, e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Any other view id falls through and does nothing.
            switch (view.getId()) {
                case R.id.btAceitoTermoDeUso:
                    btAceitoClick();
                    break;
                case R.id.btNaoAceitoTermoDeUso:
                    btNaoAceitoClick();
                    break;
                case R.id.btFecharAceitoTermoDeUso:
                    btOKClick();
                    break;
            }
        } catch (Exception e) {
            TratadorExcecao.getInstance().trata(this, null, e);
        }
    }

    public void btAceitoClick() {
        TermoDeUsoController controller = TermoDeUsoController.getInstance();
        try {
            // If recording the acceptance fails, the error is shown and the screen stays open.
            controller.aceitaTermo();
        } catch (Exception e) {
            e.printStackTrace();
            TratadorExcecao.getInstance().trata(this, null, e);
            return;
        }

        // Reached only after a successful aceitaTermo, because the catch returns early.
        finish();
    }

    public void btNaoAceitoClick() {
        // This activity is passed as the dialog listener, so the answer arrives in
        // onClick(DialogInterface, int).
        Dlg.getInstance().showYesNo(this, this, R.string.msgObrigatoriedadeDeAceite, R.string.tituloQuestaoAceite);
    }

    public void btOKClick() {
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as the negative one, does nothing and leaves the terms on screen.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                Dlg.getInstance().showInfo(this, null, "Confirma fechar aplicativo");
                break;
            case DialogInterface.BUTTON_POSITIVE:
                TermoDeUsoController.getInstance().setFecharAplicacao(true);
                finish();
                break;
        }
    }
}

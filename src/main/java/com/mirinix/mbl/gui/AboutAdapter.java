/*
 * Renders the About list, choosing a layout by position: the version row, the terms-of-use row
 * and, when present, a token row. The token row's button asks RegistraTokenController to register
 * a new token remotely. The adapter itself is the callback for that request and only logs the
 * outcome. Rows are inflated anew on every getView call, and the list handed in is kept by
 * reference.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.ICallBackRegistraToken;
import com.mirinix.mbl.controller.RegistraTokenController;
import com.mirinix.mbl.util.Ctx;

import java.util.List;

public class AboutAdapter extends BaseAdapter implements ICallBackRegistraToken {

    private static final String TAG = "AboutAdapter";
    private Context context;
    /**
     * Shared with AboutActivity; indices 0 to 2 carry the version text, the terms label and the
     * token, in that order.
     */
    private List<String> lista;

    public AboutAdapter(Context context, List<String> alldata) {
        this.context = context;
        this.lista = alldata;
    }
    public int getCount() {
        return lista.size();
    }

    public Object getItem(int position) {
        return lista.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = null;

        // Position 0 shows a fixed title resource above the version string taken from the list.
        if (position == 0) {
            String item = lista.get(position);

            // recuperando o LayoutInflater para transformar XML em layout de
            // fato
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent means the row root's layout attributes from the XML are
            // not applied.
            layout = inflater.inflate(R.layout.modelo_list_uma_coluna_duas_linhas, null);
            TextView tituloVersao = (TextView) layout.findViewById(R.id.tvLinha1);
            tituloVersao.setText( R.string.tituloVersaoApp );

            TextView valor = (TextView) layout.findViewById(R.id.tvLinha2);
            valor.setText(item);
        }
        // The terms row shows a literal label in bold rather than the list value.
        if (position == 1) {
            String item = lista.get(position);

            // recuperando o LayoutInflater para transformar XML em layout de fato
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.modelo_list_uma_linha_uma_coluna, null);
            TextView titulo = (TextView) layout.findViewById( R.id.tvLinha1 );
            titulo.setText("Termo de uso");
            titulo.setTypeface(null, Typeface.BOLD);
        }
        if (position == 2) {
            String item = lista.get(position);

            // recuperando o LayoutInflater para transformar XML em layout de fato
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.modelo_list_uma_coluna_duas_linhas_texto_btn, null);
            TextView titulo = (TextView) layout.findViewById(R.id.tvLinha1);
            titulo.setText( "Token" );

            final EditText valor = (EditText) layout.findViewById(R.id.tvLinha2);
            valor.setText(item);

            Button btnClick = (Button) layout.findViewById(R.id.btnClick);
            btnClick.setText("Trocar token");
            btnClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A reason string and this adapter as callback go with the request. The field
                    // text is replaced at once, without waiting for onTokenRegistrado, so the new
                    // token only appears once the screen is built again.
                    RegistraTokenController.getInstance().preparRegisterRemoto(  Ctx.getInstance().getContext(),
                            "token trocado forcado android",
                             AboutAdapter.this
                    );
                    valor.setText("carregue novamente a tela");
                }
            });
        }

        return layout;
    }

    /**
     * Row 0 is informational; disabling it keeps the ListView from delivering its clicks to
     * AboutActivity.onItemClick.
     */
    public boolean isEnabled(int position) {
        if (position == 0)
          return false;

        return true;
    }


    //=======================================================================
    //          I M P L E M E N T   I C A L L B A C K G E T  T O K E N
    //=======================================================================
    @Override
    public void onTokenRegistrado() {
        Log.i(TAG, "onTokenRegistrado evento ini");
    }
    @Override
    public void onTokenError(String mensagem) {
        Log.i(TAG, "onTokenError event: " + mensagem);
    }
}

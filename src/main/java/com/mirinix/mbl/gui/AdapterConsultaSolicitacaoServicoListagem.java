/*
 * Shows each service request as a three-line row (number, type with description, and situation),
 * read straight from the list given to the constructor. The row position doubles as the item id.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.SolicitacaoServico;

import java.util.List;

public class AdapterConsultaSolicitacaoServicoListagem extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getView read it on every call, so it must not be null.
     */
    private List<SolicitacaoServico> lista;

    public AdapterConsultaSolicitacaoServicoListagem (Context context, List<SolicitacaoServico> l) {
        this.context = context;
        lista = l;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        SolicitacaoServico d = lista.get(position);

        // recuperando o LayoutInflater para transformar XML em layout de fato
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row from the three-line template; convertView is not
        // consulted.
        View layout = inflater.inflate(R.layout.modelo_list_uma_coluna_tres_linhas, null);

        TextView ss = (TextView) layout.findViewById(R.id.tvLinha1);
        ss.setText( d.getNumeroSS().toString() );

        TextView tipoEDescricao = (TextView) layout.findViewById(R.id.tvLinha2);
        tipoEDescricao.setText(d.getTipoEDescricao());

        TextView situacao = (TextView) layout.findViewById(R.id.tvLinha3);
        situacao.setText(d.getSituacao());

        return layout;
    }

    // Obtém a quantidade de itens
    public int getCount() {
        return lista.size();
    }

    // Obtém o item correspondente à posição selecionada
    public Object getItem(int position) {
        return lista.get(position);
    }

    // Obtém o id do item correspondente a posição selecionada
    public long getItemId(int position) {
        return position;
    }
}

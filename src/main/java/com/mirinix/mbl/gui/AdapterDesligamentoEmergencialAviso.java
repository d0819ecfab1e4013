/*
 * Lists emergency outage notices. Each row shows the selected UC's tag as its nickname, plus the
 * notice's address and informe text. The list starts empty and is swapped in whole by updateLista.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.entity.AvisoEmergencial;
import com.mirinix.mbl.entity.UC;

import java.util.ArrayList;
import java.util.List;

public class AdapterDesligamentoEmergencialAviso  extends BaseAdapter {

    private Context context;
    private List<AvisoEmergencial> listaDesligamentosEmergencial = null;

    public AdapterDesligamentoEmergencialAviso(Context context) {
        this.context = context;
        // Starting with an empty list lets getCount return 0 before any data arrives, instead of
        // failing on null.
        listaDesligamentosEmergencial = new ArrayList<AvisoEmergencial>();
    }

    /**
     * Only the reference is replaced; no notifyDataSetChanged is issued here.
     */
    public void updateLista(List<AvisoEmergencial> listaDisponivel) {
        listaDesligamentosEmergencial = listaDisponivel;
    }

    public int getCount() {
        return listaDesligamentosEmergencial.size();
    }

    public Object getItem(int position) {
        return listaDesligamentosEmergencial.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        AvisoEmergencial d = listaDesligamentosEmergencial.get(position);

        // recuperando o LayoutInflater para transformar XML em layout de fato
        LayoutInflater inflater = (LayoutInflater)context.getSystemService   (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.desligamentosemergenciais_aviso, null);

        TextView edDesEmerApelido = (TextView) layout.findViewById(R.id.edDesEmerApelido);
        // The nickname comes from the currently selected UC, not from the notice, so every row
        // shows the same tag.
        UC ucSelecionada = null;
        try {
            ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();
            edDesEmerApelido.setText(ucSelecionada.getTag());
        } catch (Exception e) {
            edDesEmerApelido.setText("");
        }
        TextView edDesEmerEndereco = (TextView) layout.findViewById(R.id.edDesEmerEndereco);
        edDesEmerEndereco.setText(d.getEndereco());

        TextView edDesEmerMensagemMirinix = (TextView) layout.findViewById(R.id.edDesEmerMensagemMirinix);
        edDesEmerMensagemMirinix.setText(d.getInformeMirinix());

        return layout;
    }
}

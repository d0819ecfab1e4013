/*
 * Lists scheduled outage notices. Each row shows the date, a red cancelled label that appears only
 * when the notice's state matches ESTADO_CANCELADO, and one text line per time window added at
 * runtime to a container. The list starts empty, and updateLista replaces it whole without
 * refreshing the view itself.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.DesligamentosProgramadosController;
import com.mirinix.mbl.entity.Aviso;
import com.mirinix.mbl.entity.Horario;

import java.util.ArrayList;
import java.util.List;

public class AdapterDesligamentoProgramadoAviso extends BaseAdapter {

    private Context context;
    private List<Aviso> listaDesligamentosProgramados = null;

    public AdapterDesligamentoProgramadoAviso (Context context) {
        this.context = context;
        // An empty list lets getCount return 0 until updateLista runs.
        listaDesligamentosProgramados = new ArrayList<Aviso>();
    }

    public void updateLista(List<Aviso> listaDisponivel) {
        listaDesligamentosProgramados = listaDisponivel;
    }

    public int getCount() {
        return listaDesligamentosProgramados.size();
    }

    public Object getItem(int position) {
        return listaDesligamentosProgramados.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Aviso d = listaDesligamentosProgramados.get(position);

        // recuperando o LayoutInflater para transformar XML em layout de fato
        LayoutInflater inflater = (LayoutInflater)context.getSystemService   (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.desligamentosprogramados_listagem_avisos, null);

        TextView tDesProData = (TextView) layout.findViewById(R.id.data);
        tDesProData.setText(d.getData());

        TextView tvAvisoCancelado = (TextView) layout.findViewById(R.id.tvAvisoCancelado);
        tvAvisoCancelado.setTextColor(Color.RED);
        // Only the notice's state is uppercased before the comparison, and toUpperCase is called
        // on it directly, so getEstado must return a non-null value.
        if (DesligamentosProgramadosController.ESTADO_CANCELADO.equals(d.getEstado().toUpperCase())) {
            tvAvisoCancelado.setVisibility(View.VISIBLE);
        } else {
            tvAvisoCancelado.setVisibility(View.GONE);
        }

        LinearLayout llHorarios = (LinearLayout) layout.findViewById(R.id.llContainerHorarios);
        // A null list of time windows yields no time lines, the same as an empty one.
        if (d.getHorarios() != null) {
            List<Horario> horarios = d.getHorarios();
            for (int i=0; i < horarios.size(); i++) {
                // The four-argument TextView constructor applies the textView style as its default
                // style resource and requires API 21 or later.
                TextView tVdesProHora1 = new TextView(this.context, null, 0, R.style.textView);
                tVdesProHora1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each line reads start, separator, end; for example, 08:00 and 12:00 become
                // "08:00 X 12:00", where X is the separator string resource.
                tVdesProHora1.setText(horarios.get(i).getInicio() + " " +
                        this.context.getString(R.string.lbSeparadorHoraDesligamentosProgramados) + " " +
                        horarios.get(i).getTermino());

                // Lines go into a freshly inflated container, so time windows from earlier getView
                // calls never pile up.
                llHorarios.addView(tVdesProHora1);
            }
        }

        return layout;
    }
}

package com.mirinix.mbl.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Consumo;

import java.util.List;

/**
 * Each row shows reference month, consumption, payment amount and a PDF icon in four columns.
 */
public class AdapterHistoricoConsumoListagem extends BaseAdapter {

    private Context context;
    private List<Consumo> lista;

    // O adaptador recebe o contexto no qual ele será exibido (a própria tela)
    // e os dados a serem exibidos (uma lista de consumos)

    public AdapterHistoricoConsumoListagem(Context context, List<Consumo> alldata) {
        this.context = context;
        lista = alldata;
    }

    // Construímos nossa própria visualização aqui, utilizando o conteúdo do
    // nosso próprio layout XML. Aqui você também pode incluir lógica para
    // tratar exibições diferentes caso necessário (por exemplo, alterar o
    // ícone de acordo com o dado ou cor do texto, etc)
    public View getView(int position, View convertView, ViewGroup parent) {

        Consumo c = lista.get(position);

        // recuperando o LayoutInflater para transformar XML em layout de fato
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call; convertView is never reused.
        View layout = inflater.inflate(R.layout.modelo_list_quatro_colunas, null);

        TextView mesAno = (TextView) layout.findViewById(R.id.tvColuna1);
        mesAno.setText(c.getMesReferencia());

        TextView kWh = (TextView) layout.findViewById(R.id.tvColuna2);
        kWh.setText(c.getValorConsumido());

        TextView valor = (TextView) layout.findViewById(R.id.tvColuna3);
        valor.setText(c.getValorPagamento());

        ImageView imgPdfDownload = (ImageView) layout.findViewById(R.id.imgColuna4);

        // The icon is fixed; the adapter itself attaches no click handling to it.
        imgPdfDownload.setImageResource(R.drawable.pdf);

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

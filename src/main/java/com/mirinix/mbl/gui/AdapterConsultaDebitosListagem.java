package com.mirinix.mbl.gui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Debito;

import java.util.List;

/**
 * Every row inflates a fresh layout and ignores convertView, trading speed for simpler code.
 */
public class AdapterConsultaDebitosListagem extends BaseAdapter {

    private Context context;
    private List<Debito> lista;

    // O adaptador recebe o contexto no qual ele será exibido (a própria tela)
    // e os dados a serem exibidos (uma lista de débitos)

    public AdapterConsultaDebitosListagem(Context context, List<Debito> alldata) {
        this.context = context;
        lista = alldata;
    }

    // Construímos nossa própria visualização aqui, utilizando o conteúdo do
    // nosso próprio layout XML. Aqui você também pode incluir lógica para
    // tratar exibições diferentes caso necessário (por exemplo, alterar o
    // ícone de acordo com o dado ou cor do texto, etc)
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows map one to one with the list given to the constructor; the list is kept by
        // reference, not copied.
        Debito d = lista.get(position);

        // recuperando o LayoutInflater para transformar XML em layout de fato
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.modelo_listagem_debitos, null);

        TextView vencimento = (TextView) layout.findViewById(R.id.tvColuna1);
        vencimento.setText( d.getVecimento() );

        TextView valor = (TextView) layout.findViewById(R.id.tvColuna2);
        valor.setText(d.getValor());

        // The situation is only logged; every row shows the same PDF icon whatever its status.
        Log.i("adapterConsultaDevbitosList", "situacoaDeb:" + d.getSituacao());
        ImageView imgPdf = (ImageView) layout.findViewById(R.id.imgColuna3);
        imgPdf.setImageResource(R.drawable.pdf);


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

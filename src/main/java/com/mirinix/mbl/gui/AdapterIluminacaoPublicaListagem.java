package com.mirinix.mbl.gui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.IluminacaoPublica;
import com.mirinix.mbl.util.FilterMunicipiosIluminacaoPublica;

import java.util.List;

/**
 * The list passed to the constructor is ignored; every method reads the static filtered list on
 * IluminacaoPublicaActivity.
 */
public class AdapterIluminacaoPublicaListagem extends BaseAdapter {

    Filter filter = null;
    private Context context;

    // O adaptador recebe o contexto no qual ele será exibido (a própria tela);
    // os dados exibidos vêm de IluminacaoPublicaActivity.listaMunicipiosFilter

    public AdapterIluminacaoPublicaListagem(Context context, List<IluminacaoPublica> alldata) {
        this.context = context;
    }

    // Construímos nossa própria visualização aqui, utilizando o conteúdo do
    // nosso próprio layout XML. Aqui você também pode incluir lógica para
    // tratar exibições diferentes caso necessário (por exemplo, alterar o
    // ícone de acordo com o dado ou cor do texto, etc)
    public View getView(int position, View convertView, ViewGroup parent) {

        // The position indexes the shared filtered list, so it must match the count that list had
        // when the view asked for it.
        final IluminacaoPublica iluminacaoPublica = IluminacaoPublicaActivity.listaMunicipiosFilter.get(position);

        // recuperando o LayoutInflater para transformar XML em layout de fato
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.modelo_list_duas_colunas_duas_linhas_mescladas, null);

        TextView textViewColuna1 = (TextView) layout.findViewById(R.id.tvColuna);
        textViewColuna1.setText(iluminacaoPublica.getMunicipio());

        TextView textViewColuna2 = (TextView) layout.findViewById(R.id.tvResponsabilidade);
        // Line 2 is the responsibility label followed by a space and the owner.
        textViewColuna2.setText(context.getString(R.string.lbResponsabilidadeIluminacaoPublica) + " " + iluminacaoPublica.getPropriedade());

       ImageButton imgButton = (ImageButton) layout.findViewById(R.id.btBotao);
        imgButton.setOnClickListener(new View.OnClickListener(){
           // ACTION_DIAL only opens the dialer with the number filled in; the user still places
           // the call.
           public void onClick(View btDialFone) {
            String foneSelect = iluminacaoPublica.getTelefone();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+foneSelect));
            context.startActivity(intent);
            }
        });

    return layout;
  }

    // Obtém a quantidade de itens
    public int getCount() {
        // The count follows the static list, so a filter that changes it must then notify the
        // adapter.
        return IluminacaoPublicaActivity.listaMunicipiosFilter.size();
    }

    // Obtém o item correspondente à posição selecionada
    public Object getItem(int position) {
        return IluminacaoPublicaActivity.listaMunicipiosFilter.get(position);
    }

    // Obtém o id do item correspondente a posição selecionada
    public long getItemId(int position) {
        return position;
    }

    public Filter getFilter() {
        // The filter is created on first use and the same one is returned after that.
        if (filter == null)
            filter = new FilterMunicipiosIluminacaoPublica();
        return filter;
    }
}

/*
 * Binds the municipalities list to a ListView. The adapter keeps no list of its own: count, items
 * and rows all read the static LocaisMunicipiosActivity.listaMunicipiosFilter. Whatever changes
 * that list changes what is shown, once the adapter is notified. getFilter hands out one
 * FilterMunicipios for typed filtering.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.util.FilterMunicipios;

public class LocaisMunicipiosAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Created on the first getFilter call, then reused for every later call, so all filtering goes
     * through one instance.
     */
    Filter filter = null;

    public LocaisMunicipiosAdapter(Context context){
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the shared static list on every call, so the list must be set before the ListView
        // first asks for rows.
        return LocaisMunicipiosActivity.listaMunicipiosFilter.size();
    }

    @Override
    public Object getItem(int position) {
        return LocaisMunicipiosActivity.listaMunicipiosFilter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id only means something until the filtered
        // list changes.
        return position;
    }

    @Override
    public View getView(int posicao, View view, ViewGroup viewGroup) {
        Municipio municipio = LocaisMunicipiosActivity.listaMunicipiosFilter.get(posicao);
        // Cria um layout para uma "linha" no Listview (baseado em um arquivo .xml)
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call; the recycled view passed in is not used.
        View linha = inflater.inflate(R.layout.modelo_list_uma_linha_uma_coluna, null);
        TextView textView = (TextView) linha.findViewById(R.id.tvLinha1);
        // Define o valor a ser exibido
        textView.setText(municipio.getNome());
        return linha;
    }

    @Override
    public Filter getFilter(){
        if(filter == null)
            filter=new FilterMunicipios();
        return filter;
    }
}

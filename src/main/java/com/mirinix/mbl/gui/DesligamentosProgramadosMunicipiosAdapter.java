/*
 * Serves municipalities from the static
 * DesligamentosProgramadosEnderecoFragment.listaMunicipiosFilter as one-line name rows and
 * supplies a filter for text search. Count, items and views all read that field on each call, so
 * replacing the list changes what the ListView shows.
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
import com.mirinix.mbl.gui.desligamentos.DesligamentosProgramadosEnderecoFragment;
import com.mirinix.mbl.util.FilterMunicipiosDesligamentos;

public class DesligamentosProgramadosMunicipiosAdapter extends BaseAdapter implements Filterable {
	
	Filter filter = null;
	
	private Context context;
	
    public DesligamentosProgramadosMunicipiosAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return DesligamentosProgramadosEnderecoFragment.listaMunicipiosFilter.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Municipio itself; callers cast it and read its name.
        return DesligamentosProgramadosEnderecoFragment.listaMunicipiosFilter.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	Municipio m = DesligamentosProgramadosEnderecoFragment.listaMunicipiosFilter.get(position);
    	
    	LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	                                
        // Each call inflates a fresh row from the same one-line layout the neighbourhood adapter
        // uses.
        convertView = inflater.inflate(R.layout.modelo_list_uma_linha_uma_coluna, null);
	                                	                                	
        TextView tvLinha = (TextView) convertView.findViewById(R.id.tvLinha1);
        tvLinha.setText(m.getNome());

        return convertView;
    }
    
    @Override
    public Filter getFilter()
    {
        // Created on first request and reused afterwards, so every search on this adapter goes
        // through one FilterMunicipiosDesligamentos instance.
        if (filter == null)
            filter = new FilterMunicipiosDesligamentos();

        return filter;
    }
}

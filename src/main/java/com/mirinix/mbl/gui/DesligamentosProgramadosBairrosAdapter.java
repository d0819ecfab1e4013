/*
 * Serves the static DesligamentosProgramadosBairrosActivity.listaBairros to a ListView as one-line
 * rows with each Bairro's name; it keeps no list of its own, so count, items and views follow
 * whatever that field holds at call time.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Bairro;

public class DesligamentosProgramadosBairrosAdapter extends BaseAdapter {
	
	Filter filter = null;
	
	private Context context;
	
    public DesligamentosProgramadosBairrosAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return DesligamentosProgramadosBairrosActivity.listaBairros.size();
    }

    @Override
    public Object getItem(int position) {
        return DesligamentosProgramadosBairrosActivity.listaBairros.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids carry no identity across reloads.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	Bairro b = DesligamentosProgramadosBairrosActivity.listaBairros.get(position);
    	
    	LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	                                
        // A new row is inflated on every call and the passed convertView is not reused.
        convertView = inflater.inflate(R.layout.modelo_list_uma_linha_uma_coluna, null);
	                                	                                	
        TextView tvLinha = (TextView) convertView.findViewById(R.id.tvLinha1);
        tvLinha.setText(b.getNome());

        return convertView;
    }
}

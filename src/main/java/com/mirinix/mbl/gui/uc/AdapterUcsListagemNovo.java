/*
 * Backs a list view of UCs with a two-line row each: the id on the first line and the address on
 * the second. Count and items come from the given list, and each row's position serves as its id.
 */
package com.mirinix.mbl.gui.uc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.UC;

import java.util.List;

public class AdapterUcsListagemNovo extends BaseAdapter {

	private List<UC> lista;
	private Context context;

	public AdapterUcsListagemNovo(Context context, List<UC> lista) {
		this.context = context;
		this.lista = lista;
	}

	@Override public int getCount() {
		return lista.size();
	}

	@Override public Object getItem(int position) {
		return lista.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView,
			ViewGroup parent) {
		UC uc = lista.get(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//barra estilo 1
		View viewList = inflater.inflate(R.layout.modelo_list_uc_duas_linhas, null);
		TextView tvLinha1 = (TextView) viewList.findViewById(R.id.tvLinha1UC);
		// The id is shown as the whole text, with no label, unlike the nickname list.
		tvLinha1.setText(uc.getId());
		TextView tvLinha2 = (TextView) viewList.findViewById(R.id.tvLinha2Endereco);
		tvLinha2.setText(uc.getEndereco());

		return viewList;
	}
}

/*
 * Feeds a list of UCs to a list view, one row per UC showing its id, nickname, address and
 * situation. The row whose id equals the selected UC's id gets a visible mark. Positions index
 * straight into the given list, so row order follows list order.
 */
package com.mirinix.mbl.gui.uc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Res;

import java.util.List;

public class AdapterUcsListagemApelido extends BaseAdapter {

	private List<UC> lista;
	private Context context;
	/**
	 * May be null, and then no row is marked.
	 */
	private UC ucSelecionada;

	public AdapterUcsListagemApelido(Context context, List<UC> lista, UC ucSelecionada) {
		this.context = context;
		this.lista = lista;
		this.ucSelecionada = ucSelecionada;
	}

	@Override public int getCount() {
		return lista.size();
	}

	@Override public Object getItem(int position) {
		return lista.get(position);
	}

	/**
	 * The id is the position itself, not the UC id.
	 */
	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView,	ViewGroup parent) {
		UC uc = lista.get(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//barra estilo 1
		View viewList = inflater.inflate(R.layout.modelo_list_uc_apelido, null);
		TextView tvCodigo = (TextView) viewList.findViewById(R.id.tvLinha1UC);
		tvCodigo.setText("UC: " + uc.getId());
		TextView tvApelido = (TextView) viewList.findViewById(R.id.tvLinha2Apelido);
		// A missing nickname shows as an empty text after the label.
		tvApelido.setText("Apelido: " + MblUtil.ifNull(uc.getTag(), "") );
		TextView tvEndereco = (TextView) viewList.findViewById(R.id.tvLinha3Endereco);
		tvEndereco.setText(Res.getString(R.string.lbEnderecoLocaisAtendimento) + ": " + uc.getEndereco());
		TextView tvSituacao = (TextView) viewList.findViewById(R.id.tvLinha4Situacao);
		tvSituacao.setText(Res.getString(R.string.lblSituacaoUC) + ": " + uc.getSituacao());
		ImageView img = (ImageView) viewList.findViewById(R.id.imgUcSelecionada);
		// Compared by id, so a different UC object with the same id is also marked; INVISIBLE
		// keeps the icon's space, so marked and unmarked rows line up.
		if(ucSelecionada != null && ucSelecionada.getId().equals(uc.getId()))
		{
            img.setVisibility(View.VISIBLE);
		}
        else
        {
            img.setVisibility(View.INVISIBLE);

        }
		return viewList;
	}
}

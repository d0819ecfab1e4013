/*
 * Narrows the municipality list shown by DesligamentosProgramadosEnderecoFragment to the entries
 * whose name in listFullSemAcento contains the typed text. It returns the listaFullMunicipios
 * entry at the same index. performFiltering builds the result, and publishResults stores it in the
 * fragment's static listaMunicipiosFilter and refreshes the fragment's adapter. The two static
 * lists must hold the same municipalities in the same order.
 */
package com.mirinix.mbl.util;

import android.widget.Filter;

import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.gui.desligamentos.DesligamentosProgramadosEnderecoFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterMunicipiosDesligamentos extends Filter {

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		
		if (constraint != null && constraint.length() > 0) {
			List<Municipio> filteredList = new ArrayList<Municipio>();
			
			if (DesligamentosProgramadosEnderecoFragment.listFullSemAcento != null) {
				for (int i = 0; i<DesligamentosProgramadosEnderecoFragment.listFullSemAcento.size(); i++)
				{
					Municipio municipioSemAcento = DesligamentosProgramadosEnderecoFragment.listFullSemAcento.get(i);

					// The match is case-sensitive and uses the constraint as typed, so "SAO"
					// matches a stored "SAO PAULO" but not "Sao Paulo".
					if (municipioSemAcento.getNome().contains(constraint)) {
						Municipio municipio = DesligamentosProgramadosEnderecoFragment.listaFullMunicipios.get(i);

						filteredList.add(municipio);
					}
				}

		        results.count = filteredList.size();
		        results.values = filteredList;
			} else {
				results.count = 0;
				results.values = filteredList;
			}
			
		} else {
			// Mostra tudo na lista
			results.count = DesligamentosProgramadosEnderecoFragment.listaFullMunicipios.size();
			// An empty or null constraint publishes the fragment's full list object itself.
			results.values = DesligamentosProgramadosEnderecoFragment.listaFullMunicipios;
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Dados filtrados
		DesligamentosProgramadosEnderecoFragment.listaMunicipiosFilter = (List<Municipio>) results.values;
		// The adapter must already be set on the fragment, because publishResults dereferences it
		// directly.
		DesligamentosProgramadosEnderecoFragment.adapter.notifyDataSetChanged();
	}
}

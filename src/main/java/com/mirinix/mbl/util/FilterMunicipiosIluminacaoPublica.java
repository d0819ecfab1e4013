/*
 * Filters the municipality list of IluminacaoPublicaActivity. It matches the typed text against
 * getMunicipio() of each listFullSemAcento entry and keeps the listaFullMunicipios entry at the
 * same index. The result is published to the activity's static listaMunicipiosFilter, and the
 * activity's adapter is then refreshed. Both lists must be non-null and index-aligned before
 * filtering.
 */
package com.mirinix.mbl.util;

import android.widget.Filter;

import com.mirinix.mbl.gui.IluminacaoPublicaActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterMunicipiosIluminacaoPublica extends Filter {

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		
		if (constraint != null && constraint.length() > 0) {
			List filteredList = new ArrayList();

			for (int i = 0; i<IluminacaoPublicaActivity.listFullSemAcento.size(); i++)
			{
				// The contains check is case-sensitive, and nothing is normalised on the
				// constraint side.
				if (IluminacaoPublicaActivity.listFullSemAcento.get(i).getMunicipio().contains(constraint)) {
					filteredList.add(IluminacaoPublicaActivity.listaFullMunicipios.get(i));
				}
			}

			results.count = filteredList.size();
			results.values = filteredList;
			
		} else {
			// Mostra tudo na lista
			results.count = IluminacaoPublicaActivity.listaFullMunicipios.size();
			// An empty or null constraint hands back the activity's full list object unchanged.
			results.values = IluminacaoPublicaActivity.listaFullMunicipios;
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Dados filtrados
		IluminacaoPublicaActivity.listaMunicipiosFilter = (List) results.values;
		IluminacaoPublicaActivity.adapter.notifyDataSetChanged();
	}
}

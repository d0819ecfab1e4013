/*
 * Filters the municipality list held in static fields of LocaisMunicipiosActivity.
 * performFiltering matches the typed text against the accent-free copy listFullSemAcento but
 * returns the entries of listaFullMunicipios at the same index. Because of that, both lists must
 * keep the same size and order. Null or empty text returns the full list. publishResults stores
 * the result in listaMunicipiosFilter and notifies the shared adapter.
 */
package com.mirinix.mbl.util;

import android.widget.Filter;

import com.mirinix.mbl.gui.LocaisMunicipiosActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterMunicipios extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            List listaFiltrada = new ArrayList<>();

            for (int i = 0; i < LocaisMunicipiosActivity.listFullSemAcento.size(); i++) {

                // contains is case-sensitive, so the typed text has to match the case of the
                // stored accent-free names.
                if (LocaisMunicipiosActivity.listFullSemAcento.get(i).getNome().contains(constraint)) {
                    listaFiltrada.add(LocaisMunicipiosActivity.listaFullMunicipios.get(i));
                }
            }

            results.count = listaFiltrada.size();
            results.values = listaFiltrada;

        } else {
            results.count = LocaisMunicipiosActivity.listaFullMunicipios.size();
            results.values = LocaisMunicipiosActivity.listaFullMunicipios;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        LocaisMunicipiosActivity.listaMunicipiosFilter = (List) results.values;
        // Filter calls publishResults on the UI thread, so the adapter can be notified directly
        // here.
        LocaisMunicipiosActivity.adapter.notifyDataSetChanged();
    }
}

// Substituto de com.google.android.gms.maps.SupportMapFragment (Google Maps): não desenha mapa; sua view lista os
// marcadores (e a localização do usuário) do seu GoogleMap, e um toque num deles chega aos listeners do app.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {

    private GoogleMap mapa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView rolagem = new ScrollView(inflater.getContext());
        LinearLayout linhas = new LinearLayout(inflater.getContext());
        linhas.setOrientation(LinearLayout.VERTICAL);
        rolagem.addView(linhas);
        mapa = new GoogleMap(linhas);
        return rolagem;
    }

    /** Entrega o mapa na thread principal, depois da chamada, como a biblioteca. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Null before onCreateView; Google Maps waits and never passes null.
                callback.onMapReady(mapa);
            }
        });
    }
}

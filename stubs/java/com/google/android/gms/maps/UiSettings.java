// Substituto de com.google.android.gms.maps.UiSettings (Google Maps): sem mapa desenhado não há barra nem botão a mostrar.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

// Substituto de com.google.android.gms.maps.OnMapReadyCallback (Google Maps): recebe o GoogleMap pronto.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

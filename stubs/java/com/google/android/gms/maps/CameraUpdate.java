// Substituto de com.google.android.gms.maps.CameraUpdate (Google Maps): o centro e o zoom para onde a câmera vai.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng alvo;
    final float zoom;

    CameraUpdate(LatLng alvo, float zoom) {
        this.alvo = alvo;
        this.zoom = zoom;
    }
}

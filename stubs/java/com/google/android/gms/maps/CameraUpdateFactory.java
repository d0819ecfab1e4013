// Substituto de com.google.android.gms.maps.CameraUpdateFactory (Google Maps): calcula centro e zoom (projeção de
// Mercator, mundo de 256 * 2^zoom pixels).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    /** Centro dos limites, com o maior zoom em que eles cabem em (width - 2 * padding) x (height - 2 * padding). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double larguraGraus = bounds.northeast.longitude - bounds.southwest.longitude;
        if (larguraGraus < 0) {
            larguraGraus += 360;
        }
        double alturaMercator = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        double zoomX = log2((width - 2.0 * padding) * 360 / (256 * larguraGraus));
        double zoomY = log2((height - 2.0 * padding) * 2 * Math.PI / (256 * alturaMercator));
        return new CameraUpdate(bounds.getCenter(), (float) Math.min(zoomX, zoomY));
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double valor) {
        return Math.log(valor) / Math.log(2);
    }
}

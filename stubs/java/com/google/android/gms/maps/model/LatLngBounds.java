// Substituto de com.google.android.gms.maps.model.LatLngBounds (Google Maps): o retângulo sudoeste-nordeste que contém
// os pontos incluídos no Builder (a longitude pode passar pelo antimeridiano).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * The constructor is private in this stub, so bounds can only come from the Builder; in Google
     * Maps it is public and throws IllegalArgumentException when the southern latitude exceeds the
     * northern.
     */
    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2;
        double oeste = southwest.longitude;
        double leste = northeast.longitude;
        return new LatLng(latitude, oeste <= leste ? (oeste + leste) / 2 : (oeste + leste + 360) / 2);
    }

    public static final class Builder {

        private double sul = Double.POSITIVE_INFINITY;
        private double norte = Double.NEGATIVE_INFINITY;
        private double oeste = Double.NaN;
        private double leste = Double.NaN;

        public Builder include(LatLng ponto) {
            sul = Math.min(sul, ponto.latitude);
            norte = Math.max(norte, ponto.latitude);
            double lng = ponto.longitude;
            if (Double.isNaN(oeste)) {
                oeste = lng;
                leste = lng;
            } else if (!(oeste <= leste ? oeste <= lng && lng <= leste : lng >= oeste || lng <= leste)) {
                // Estende pelo lado em que o retângulo cresce menos.
                if ((oeste - lng + 360) % 360 < (lng - leste + 360) % 360) {
                    oeste = lng;
                } else {
                    leste = lng;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(oeste)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(sul, oeste), new LatLng(norte, leste));
        }
    }
}

// Substituto de com.google.android.gms.maps.GoogleMap (Google Maps): não desenha mapa. A view do SupportMapFragment
// mostra numa linha o centro e o zoom da câmera; cada marcador adicionado (e, com setMyLocationEnabled, a localização
// do usuário) vira uma linha que guarda o Marker, e o toque nela chama o listener que o app registrou.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public final class GoogleMap {

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout linhas;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationClickListener onMyLocationClickListener;
    private final TextView linhaCamera;
    private TextView linhaMinhaLocalizacao;
    private float zoomMinimo = 2.0f;
    private float zoomMaximo = 21.0f;

    GoogleMap(LinearLayout linhas) {
        this.linhas = linhas;
        linhaCamera = novaLinha("");
        linhas.addView(linhaCamera);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Sem mapa desenhado não há trânsito a mostrar. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        onMyLocationClickListener = listener;
    }

    /** Mostra (ou tira) a linha da localização do usuário; o toque entrega a última posição conhecida. */
    public void setMyLocationEnabled(boolean enabled) {
        // No permission check is made here, unlike Google Maps, which throws SecurityException
        // when location permission is missing.
        if (enabled && linhaMinhaLocalizacao == null) {
            linhaMinhaLocalizacao = novaLinha("Minha localização");
            linhaMinhaLocalizacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Location local = ultimaLocalizacao(v.getContext());
                    if (local != null && onMyLocationClickListener != null) {
                        onMyLocationClickListener.onMyLocationClick(local);
                    }
                }
            });
            linhas.addView(linhaMinhaLocalizacao, 1);
        } else if (!enabled && linhaMinhaLocalizacao != null) {
            linhas.removeView(linhaMinhaLocalizacao);
            linhaMinhaLocalizacao = null;
        }
    }

    private static Location ultimaLocalizacao(Context context) {
        LocationManager gerente = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location local = gerente.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return local != null ? local : gerente.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void setMinZoomPreference(float minZoomPreference) {
        zoomMinimo = minZoomPreference;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        zoomMaximo = maxZoomPreference;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(zoomMinimo, Math.min(zoomMaximo, update.zoom));
        linhaCamera.setText(String.format(Locale.US, "%.5f, %.5f (zoom %.1f)",
                update.alvo.latitude, update.alvo.longitude, zoom));
    }

    /** Sem animação: a câmera vai direto ao destino. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marcador = new Marker(options);
        TextView linha = novaLinha(options.getTitle());
        linha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    // The returned boolean is ignored. In Google Maps, false also centres the map
                    // on the marker and opens its info window.
                    onMarkerClickListener.onMarkerClick(marcador);
                }
            }
        });
        linhas.addView(linha);
        return marcador;
    }

    /** Tira os marcadores; ficam a linha da câmera e a da localização do usuário. */
    public void clear() {
        int primeiroMarcador = linhaMinhaLocalizacao == null ? 1 : 2;
        linhas.removeViews(primeiroMarcador, linhas.getChildCount() - primeiroMarcador);
    }

    private TextView novaLinha(String texto) {
        TextView linha = new TextView(linhas.getContext());
        linha.setText(texto);
        int margem = (int) (16 * linhas.getResources().getDisplayMetrics().density);
        linha.setPadding(margem, margem, margem, margem);
        return linha;
    }
}

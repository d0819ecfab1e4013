/*
 * Finds the service locations of one municipality and shows them as map markers, taking the
 * municipality from the device position or from the user's choice in the list screen. onMapReady
 * leads through the permission check to startGPS, which registers this activity for location
 * updates. Each new fix in onLocationChanged centres the map and reverse-geocodes it on a worker
 * thread, which stores the municipality in LocaisAtendimentoController and posts
 * carregarAgenciasNoMapa to the UI thread. Markers carry their list index so onMarkerClick can
 * open the details screen. onResumeFragments reads the controller's municipality to choose between
 * restarting location updates and redrawing.
 */
package com.mirinix.mbl.gui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.LocaisAtendimentoController;
import com.mirinix.mbl.entity.LocalAtendimento;
import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.Navegacao;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocaisAtendimentoActivity extends AppCompatActivity
        implements
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback,
        LocationListener,
        View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback{

    private static final String TAG = "LocaisAtendActivity";
    /**
     * Id para identificar a solicitacao de permissao
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Objeto mMap com referencia do mapa
     */
    private GoogleMap mMap;
    /**
     * flag false informando que nao houve negacao da permissão
     */
    private boolean mPermissionDenied = false;


    //variaveis para uso do gps
    protected LocationManager locationManager;
    /**
     * Guards onLocationChanged against reentry while a fix is being handled; the reverse geocode
     * itself runs on its own thread.
     */
    private boolean processandoGeoCoder = false;
    boolean canGetLocation = false;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    /**
     * Set in carregarAgenciasNoMapa just before the loader starts and read in its execute, so a
     * redraw for the same municipality reuses listaLocaisAtendimento instead of fetching it again.
     */
    private boolean mudouMunicipio = false;
    /**
     * The municipality whose locations were last requested; its name is compared with the
     * controller's selection to decide whether a new fetch is needed.
     */
    private Municipio munLocal = null;
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 3; // 3 minute
    /**
     * Latest fix, from getLastKnownLocation in startGPS or from onLocationChanged. setKnowLocation
     * reads it, so it must be non-null before that call. stopUsingGPS clears it, which lets the
     * next startGPS consider the GPS provider again.
     */
    private Location location; // location
    /**
     * Locations drawn on the map; a marker's tag is its position in this list, so this must stay
     * the list the current markers came from.
     */
    private List<LocalAtendimento> listaLocaisAtendimento;
    /**
     * Reentry guard for carregarAgenciasNoMapa, cleared in that method's finally block once the
     * loader has been started.
     */
    private boolean carregandoAgencia;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_atendimento_mapa);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady arrives later; until then mMap stays null, which enableMyLocation checks.
        mapFragment.getMapAsync(this);
        listaLocaisAtendimento = null;
        // Clearing the shared selection makes each fresh visit start from the device position:
        // onResumeFragments then takes the location branch instead of drawing an earlier choice.
        LocaisAtendimentoController.setMunicipioSelecionado(null);
        carregandoAgencia = false;
        ((ImageButton)findViewById(R.id.btProcurarLocalizacao)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.btAlterarMunicipio)).setOnClickListener(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setTrafficEnabled(true);
        mMap.setOnMyLocationClickListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // The built-in my-location button is hidden; btProcurarLocalizacao restarts location
        // updates instead, through onClick.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        enableMyLocation();
    }



    /**
     * Ativa a localizacao do usuario caso tenha a permissao necessaria. Caso nao tenha a permissao, solicita ao usuario permitir o acesso
     */
    private void enableMyLocation() {
        Log.i(TAG, "******************* enableMyLOcation");
        // Without the permission, the answer comes back in onRequestPermissionsResult, which calls
        // this method again once it is granted. With the permission but no map yet, nothing
        // happens here; onMapReady calls this method once the map exists.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(true);
            startGPS();
        }
    }

    /**
     * Registers this activity for network updates when fine location is granted. It also registers
     * for GPS updates, but only if GPS is on and no fix is known yet; both are throttled to 180000
     * ms (1000*60*3) and 10 m. A last-known fix only centres the map (setKnowLocation(false)); the
     * municipality is looked up only when onLocationChanged delivers a fix. Each call adds
     * registrations, so the callers in onResumeFragments, onClick and onLocationChanged run
     * stopUsingGPS first. Any exception, such as a missing provider, is only logged.
     */
    public void startGPS(){
        try {
            locationManager = (LocationManager) this
                    .getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);



           // First get location from Network Provider
           if (ContextCompat.checkSelfPermission(this,
                   Manifest.permission.ACCESS_FINE_LOCATION)
                   == PackageManager.PERMISSION_GRANTED) {


               this.canGetLocation = true;
               locationManager.requestLocationUpdates(
                       LocationManager.NETWORK_PROVIDER,
                       MIN_TIME_BW_UPDATES,
                       MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
               Log.i(TAG,"Network");
               if (locationManager != null) {
                   location = locationManager
                           .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                   if (location != null) {
                       Log.i(TAG, "LastKnownLocation NETWORK_PROVIDER: latitude: " + location.getLatitude() + " , longitude: " + location.getLongitude());
                       setKnowLocation(false);
                   }
               }
            }

            // if GPS Enabled get lat/long using GPS Services
            if (isGPSEnabled) {
                // A network or earlier fix still held in location suppresses the GPS registration.
                if (location == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            Log.i(TAG, "LastKnownLocation GPS_PROVIDER: latitude: " + location.getLatitude() + " , longitude: " + location.getLongitude());
                            setKnowLocation(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("getLocation", "Error: "+ e.getMessage());
        }

    }

    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     * */
    public void stopUsingGPS(){
        if(locationManager != null){
            // Without either location permission the method returns here, leaving the manager, its
            // registrations and location as they are.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // removeUpdates drops every registration of this listener, network and GPS alike.
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        // Clearing the fix lets the next startGPS reach the GPS branch again.
        location = null;
    }

    /**
     * Deve devolver false após lidar com o clique. De outra forma, o comportamento padrão inclui a câmera de centralização no dispositivo, o que é o mais adequado para um botão de localização.
     * Clique no botão de localização
     */
    @Override
    public boolean onMyLocationButtonClick() {
        Toast.makeText(this, R.string.msgLocalizacaoAtual, Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        Toast.makeText(this, R.string.msgLocalizacaoAtual, Toast.LENGTH_LONG).show();
    }

    /**
     * Função que retorna se o usuário concedeu permissão para acessar o mapa.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Answers to other request codes are ignored.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else {
            // Display the missing permission error dialog when the fragments resume.
            mPermissionDenied = true;
        }
    }

    /**
     * Ao retomar, mostra o erro de permissao se negada e atualiza a localizacao ou as agencias no mapa.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // A denial only sets a flag in onRequestPermissionsResult; the dialog is shown here, once
        // fragments have resumed, and the flag is reset so the dialog appears once per denial.
        if (mPermissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            mPermissionDenied = false;
        }
        Log.i(TAG, "evento onResume");
        // LocaisMunicipiosActivity stores the chosen municipality in the controller and finishes,
        // so coming back here takes the else branch and redraws for that choice. With none chosen,
        // updates are restarted, stopping first so registrations do not pile up.
        if (LocaisAtendimentoController.getMunicipioSelecionado() == null){
            stopUsingGPS();
            startGPS();
        }
        else{
            carregarAgenciasNoMapa();
        }
    }

    /**
     * Mostra a mensagem informando porque a permissao e necessaria.
     */
    private void showMissingPermissionError() {
        PermissionUtils.PermissionDeniedDialog
                .newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Busca o endereco baseados nas coordenadas do parametro.
     * @param location - coordenadas
     * @return - retorna o endereco
     * @throws IOException
     */
    private List<Address> getAddresses(Location location) throws IOException{
        List<Address> addresses;
        Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());
        Log.i(TAG, "location sent lat: " + location.getLatitude() + " long: " + location.getLongitude());
        // Geocoder.getFromLocation does blocking network work and may return an empty list or
        // throw IOException; in this class only getMunicipio calls it, on a worker thread. At most
        // one address is asked for.
        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); //1 linha de endereço

        return addresses;

    }

     @Override
    public void onProviderDisabled(String provider) {
     }

     @Override
    public void onProviderEnabled(String provider) {
     }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Centraliza o mapa na nova localizacao e busca o municipio correspondente
     */
    @Override
    public void onLocationChanged(Location location) {
        // Fixes are delivered on the main thread's looper because startGPS registers from the UI
        // thread without a looper, so the map calls in setKnowLocation run on the UI thread.
        Log.i("onLocationChanged", "latitude: " + location.getLatitude() + " , longitude: " + location.getLongitude());
        if (!processandoGeoCoder) {
            processandoGeoCoder = true;
            try {
                this.location = location;
                // Passing true asks setKnowLocation to also resolve the municipality. On failure,
                // updates are restarted from scratch.
                setKnowLocation(true);
            } catch (Exception e) {
                Log.e("onLocationChanged", "error: " + e.getMessage());
                stopUsingGPS();
                startGPS();
            }
            finally {
                processandoGeoCoder = false;
            }
        }
    }

    /**
     * Centres the camera on location at zoom 12, within a zoom range of 6 to 20. The bounds hold a
     * single point, so their centre is that point. With getMun true it also starts a thread for
     * getMunicipio. It needs mMap and location to be non-null.
     */
    private void setKnowLocation(boolean getMun){
        Log.i(TAG, "LastKnownLocation: latitude: " + location.getLatitude() + " , longitude: " + location.getLongitude());
        //Centraliza o mapa na coordenada atual
        mMap.setMinZoomPreference(6.0f);
        mMap.setMaxZoomPreference(20.0f);
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        latLngBuilder.include(new LatLng(latitude, longitude));
        latLngBuilder.include(new LatLng(latitude, longitude));
        LatLngBounds bounds = latLngBuilder.build();
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 12.0f));
        if (getMun) {
            // O geocoder pode bloquear na rede: a busca do municipio roda fora da thread principal.
            final Location local = location;
            new Thread() {
                @Override
                public void run() {
                    getMunicipio(local);
                }
            }.start();
        }
    }

    /**
     * Runs on the worker thread started by setKnowLocation. It takes the first address's locality,
     * falling back to its sub-admin area. An empty or null result stores nothing and draws
     * nothing, and an IOException is only logged.
     */
    private void getMunicipio(Location location){
        List<Address> addresses;
        try {
            addresses = getAddresses(location);
            if (addresses != null && addresses.size() > 0) {
                Log.i(TAG, "addresses != null & addresses.size() > 0");
                Address address = addresses.get(0);
                String localidade = address.getLocality();
                if (localidade == null) {
                    localidade = address.getSubAdminArea();
                }
                Log.i(TAG, "localidade: " + localidade);
                // Sem nome, o municipio fica nao identificado e o usuario o escolhe na lista.
                LocaisAtendimentoController.setMunicipioSelecionado(localidade == null ? null : new Municipio(localidade));
                Log.i(TAG,"montar mapa");
                // O mapa so muda na thread principal e com a tela aberta.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) carregarAgenciasNoMapa();
                    }
                });
            }
        } catch (IOException e) {
            Log.e(TAG,"Erro: "+e.getMessage());
        }
    }



    private void carregarAgenciasNoMapa() {
        Log.i(TAG,"carregarAgenciasNoMapa");
        if (!carregandoAgencia) {
            carregandoAgencia = true;
            try {
                // The first call always counts as a change because munLocal is null. Otherwise the
                // names are compared: the same name twice sets mudouMunicipio false, so execute
                // keeps the current list and OnSuccess simply redraws it.
                if (munLocal == null || !munLocal.getNome().equals(LocaisAtendimentoController.getMunicipioSelecionado().getNome())) {
                    mudouMunicipio = true;
                    munLocal = LocaisAtendimentoController.getMunicipioSelecionado();
                } else {
                    mudouMunicipio = false;
                }
                // munLocal is null when the controller holds no municipality, e.g. after a geocode
                // that gave no name. The label then points the user to the change button.
                if (munLocal == null) {
                    Log.i(TAG, "Nenhum municipio selecionado");
                    TextView tv = (TextView) findViewById(R.id.tvNomeMunicipio);
                    tv.setText("Clique no bot\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd direita\n para selecionar um munic\u00ef\u00bf\u00bdpio -->");
                    Toast.makeText(LocaisAtendimentoActivity.this, getString(R.string.mensagemMunicipioNaoIdentificado), Toast.LENGTH_LONG).show();
                } else {
                    Log.i(TAG, "Municipio: " + LocaisAtendimentoController.getMunicipioSelecionado().getNome());
                    TextView tv = (TextView) findViewById(R.id.tvNomeMunicipio);
                    tv.setText(munLocal.getNome());
                    try {
                        // execute only fetches data and OnSuccess does all the drawing. onError
                        // shows the message and closes the screen when its dialog button is
                        // pressed.
                        new ProgressDialogMBL() {
                            @Override
                            public void execute() throws Exception {
                                if (mudouMunicipio) {
                                    listaLocaisAtendimento = LocaisAtendimentoController.loadLocaisAtendimentoPorMunicipio(munLocal);
                                }
                            }

                            @Override
                            public void OnSuccess() {
                                // Removes the previous municipality's markers, so tags from an
                                // older list cannot reach onMarkerClick.
                                mMap.clear();
                                if (listaLocaisAtendimento != null && !listaLocaisAtendimento.isEmpty()) {  //verifica a nao nulidade da lista
                                    Toast.makeText(LocaisAtendimentoActivity.this, getString(R.string.lbCliqueNoIconeLocaisAtendimento), Toast.LENGTH_LONG).show();
                                    // index counts every item, skipped or not, so each tag equals
                                    // the item's list position. With three items where the second
                                    // has no coordinates, the markers get tags 0 and 2.
                                    int index = 0;
                                    LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
                                    for (LocalAtendimento localAtendimento : listaLocaisAtendimento) {

                                        // Stored values are degrees times one million, e.g.
                                        // -23550000 gives -23.55.
                                        double latitude = localAtendimento.getLatitude() / 1E6;
                                        double longitude = localAtendimento.getLongitude() / 1E6;
                                        LatLng latLong = new LatLng(latitude, longitude);

                                        // A zero latitude or longitude marks a location without
                                        // coordinates; it gets no marker and is left out of the
                                        // bounds.
                                        if ((latitude != 0) && (longitude != 0)) {
                                            Marker marcador = mMap.addMarker(new MarkerOptions().position(latLong).title(localAtendimento.getNome()));
                                            marcador.setTag(index);
                                            latLngBuilder.include(marcador.getPosition());
                                        }
                                        index++;
                                    }

                                    LatLngBounds limites = latLngBuilder.build();
                                    int largura = getResources().getDisplayMetrics().widthPixels;
                                    int altura = getResources().getDisplayMetrics().heightPixels;
                                    // The padding keeps markers off the screen edge at 10% of the
                                    // width, e.g. 108 px on a 1080 px wide screen. Passing the
                                    // screen size lets newLatLngBounds work without waiting for
                                    // map layout.
                                    int espacoEntreMarcadores = (int) (largura * 0.10);
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(limites, largura, altura, espacoEntreMarcadores);
                                    mMap.animateCamera(cameraUpdate);
                                } else {
                                    // An empty result offers the municipality list so the user can
                                    // pick another one.
                                    Dlg.getInstance().showErro(LocaisAtendimentoActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            vaiParaLocaisAtendimentoListaMunicipios();
                                        }
                                    }, getString(R.string.mensagemNenhumaAgenciaEncontrada));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Dlg.getInstance().showErro(LocaisAtendimentoActivity.this, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }, e.getMessage());
                            }
                        }.start(LocaisAtendimentoActivity.this, R.string.lbAtualizandoAgenciasLocaisAtendimento);
                    } catch (Exception e) {
                        Log.i("carregarAgenciasNoMapa", "Erro loadLocaisAtendimentoPeloMunicipioSelecionado LocaisMunicipiosActivity:" + e.getMessage());
                        // If the loader cannot even be started, the screen closes.
                        finish();
                    }
                }
            } catch (Exception ex) {
                Log.e("carregarAgenciasNoMapa","erro carregando agencias");
            } finally {
                carregandoAgencia = false;
            }
        }
        else{
            Log.i("carregarAgenciasNoMapa","Ja esta carregando agencias....");
        }
    }

    @Override
    protected void onDestroy() {
        // As atualizacoes de localizacao pedidas em startGPS terminam com a tela.
        stopUsingGPS();
        super.onDestroy();
    }

    private void vaiParaLocaisAtendimentoListaMunicipios() {
        Navegacao.vaiParaLocaisAtendimentoListaMunicipios(this);
    }

    @Override
    public void onClick(View view) {
        // btProcurarLocalizacao restarts location updates, so the next fix is geocoded again and
        // its markers drawn. btAlterarMunicipio opens the list, and the choice made there is
        // picked up in onResumeFragments.
        switch (view.getId()) {
            case R.id.btProcurarLocalizacao:
                stopUsingGPS();
                startGPS();
                break;
            case R.id.btAlterarMunicipio:
                vaiParaLocaisAtendimentoListaMunicipios();
                break;
        }
    }

    /***********************************************************************************************************************
     * Trata o clique no marker (icone do local no mapa)
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.i(TAG, "onMarkerClick: " + marker.getTitle());
        // Every marker gets an Integer tag when it is drawn, and the map is cleared before each
        // redraw, so the tag indexes the list the markers came from.
        int indice = (int) marker.getTag();
        vaiParaDetalhesLocalAtend(listaLocaisAtendimento.get(indice));
        return true;
    }

    public void vaiParaDetalhesLocalAtend(LocalAtendimento localAtendimento){
        Navegacao.vaiParaLocaisAtendimentoDetalhes(this, localAtendimento);
    }
}

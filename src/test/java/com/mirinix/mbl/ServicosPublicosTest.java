/*
 * Covers the public services reached from main-screen blocks: simulator and ouvidoria pages,
 * public lighting, and the service locations map. toca opens the main screen and taps a block by
 * position, and each test follows the Intent it returns into the screen under test. GeocoderFixo
 * replaces the platform geocoder in some tests, turning any device position into a chosen
 * municipality and recording the thread that asked. mapaEm grants the location permission, waits
 * for the map's own-location layer and then sends a position, and linhaDoMapa finds marker rows in
 * the map fragment's view by text.
 */
package com.mirinix.mbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.mbl.controller.LocaisAtendimentoController;
import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.gui.IluminacaoPublicaActivity;
import com.mirinix.mbl.gui.IluminacaoPublicaCusteioActivity;
import com.mirinix.mbl.gui.IluminacaoPublicaInformacaoActivity;
import com.mirinix.mbl.gui.LocaisAgenciasDetalhesActivity;
import com.mirinix.mbl.gui.LocaisAtendimentoActivity;
import com.mirinix.mbl.gui.LocaisMunicipiosActivity;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Iluminacao publica, locais de atendimento, simulador e ouvidoria (servicos sem UC). */
public class ServicosPublicosTest extends BaseTeste {

    /** Geocoder do aparelho: toda posicao fica no municipio dado. */
    @Implements(Geocoder.class)
    public static class GeocoderFixo {
        /**
         * Static because Robolectric creates the shadow instance on its own; tests set the
         * locality before the map asks, and null yields an address with no locality.
         */
        static String localidade;
        /**
         * Thread of the last getFromLocation call, so a test can check it did not run on the main
         * thread.
         */
        static Thread thread;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The coordinates and max are ignored: each lookup returns one address carrying the
            // configured locality.
            thread = Thread.currentThread();
            Address a = new Address(Locale.getDefault());
            a.setLocality(localidade);
            return Collections.singletonList(a);
        }
    }

    /** Abre a tela principal e toca o bloco da posicao; devolve o Intent iniciado. */
    private Intent toca(int posicao) throws Exception {
        // bloco gives the screen that holds the block; proxima returns the Intent the tap started.
        return proxima(bloco(posicao));
    }

    @Test
    public void simuladorEOuvidoriaAbremAPaginaNoNavegador() throws Exception {
        // Blocks 10 and 11 open the simulator and ouvidoria pages in the browser with ACTION_VIEW
        // and no app screen.
        Intent i = toca(10);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://hml.mbl.invalid/mbl/Simulador", i.getDataString());
        i = toca(11);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://hml.mbl.invalid/mbl/Ouvidoria", i.getDataString());
    }

    @Test
    public void iluminacaoPublicaListaBuscaLigaEInforma() throws Exception {
        IluminacaoPublicaActivity act = abre(IluminacaoPublicaActivity.class, toca(8));
        ListView lista = act.findViewById(R.id.lvlistMun);
        espera(() -> lista.getAdapter() != null);
        // The full list holds three municipalities; row 1 is Londrina, with its responsible body
        // and phone.
        assertEquals(3, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(1, null, lista);
        assertEquals("Londrina", ((TextView) linha.findViewById(R.id.tvColuna)).getText().toString());
        assertEquals("Responsável: Companhia Municipal de Iluminação de Londrina",
                ((TextView) linha.findViewById(R.id.tvResponsabilidade)).getText().toString());
        // ligar: abre o discador com o telefone do responsavel
        linha.findViewById(R.id.btBotao).performClick();
        // The call button opens the dialer with ACTION_DIAL, filled with the number but not
        // calling.
        Intent discar = proxima(act);
        assertEquals(Intent.ACTION_DIAL, discar.getAction());
        assertEquals("tel:(43) 3000-0156", discar.getDataString());

        // busca sem acentos nem caixa
        ((EditText) act.findViewById(R.id.edPesquisa)).setText("pônta");
        // pônta matches only Ponta Grossa, so the filter ignores both accents and letter case.
        espera(() -> lista.getAdapter().getCount() == 1);
        assertEquals("Ponta Grossa", ((TextView) lista.getAdapter().getView(0, null, lista)
                .findViewById(R.id.tvColuna)).getText().toString());
        ((EditText) act.findViewById(R.id.edPesquisa)).setText("xyz");
        espera(() -> lista.getAdapter().getCount() == 0);
        ((EditText) act.findViewById(R.id.edPesquisa)).setText("");
        // Clearing the search brings back all three rows, so the filter applies to the full list
        // each time and does not narrow an already filtered one.
        espera(() -> lista.getAdapter().getCount() == 3);

        // informacao e custeio
        act.findViewById(R.id.btInfo).performClick();
        IluminacaoPublicaInformacaoActivity info = abre(IluminacaoPublicaInformacaoActivity.class, proxima(act));
        WebView wv = info.findViewById(R.id.wvInfo);
        // The page is loaded with loadDataWithBaseURL and not a URL, so the shadow's record of
        // that call holds the HTML that is checked.
        espera(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("Ligue para o telefone indicado"));
        info.findViewById(R.id.btCusteio).performClick();
        IluminacaoPublicaCusteioActivity custeio = abre(IluminacaoPublicaCusteioActivity.class, proxima(info));
        WebView wc = custeio.findViewById(R.id.wvInfo);
        espera(() -> shadowOf(wc).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wc).getLastLoadDataWithBaseURL().data.contains("Contribuição de custeio"));
    }

    @Test
    public void iluminacaoPublicaFechadaSoltaOAdapter() throws Exception {
        ActivityController<IluminacaoPublicaActivity> ctl = Robolectric.buildActivity(IluminacaoPublicaActivity.class, toca(8)).setup();
        espera(() -> ((ListView) ctl.get().findViewById(R.id.lvlistMun)).getAdapter() != null);
        // A full pause, stop and destroy reaches onDestroy, where the static adapter must be
        // released.
        ctl.pause().stop().destroy();
        // o adapter estatico nao prende a activity fechada
        assertNull(IluminacaoPublicaActivity.adapter);
    }

    @Test
    public void iluminacaoPublicaSemServidorMostraErroEFecha() throws Exception {
        Intent i = toca(8);
        // The Intent is taken while the server is up; stopping it only after makes the screen's
        // own load fail.
        ServidorMbl.parar();
        IluminacaoPublicaActivity act = abre(IluminacaoPublicaActivity.class, i);
        // The -1 code in the message is the one this failure shows; the neutral button then closes
        // the screen.
        AlertDialog dlg = dialogo("Falha na comunicação com o servidor (-1).");
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(act.isFinishing());
    }

    /** Linhas do mapa substituto: uma por marcador. */
    private static TextView linhaDoMapa(Activity act, String texto) {
        // The map fragment's view holds a container at child 0, with one TextView per marker whose
        // text is the marker title.
        ViewGroup linhas = (ViewGroup) ((ViewGroup) act.getFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        for (int i = 0; i < linhas.getChildCount(); i++) {
            TextView tv = (TextView) linhas.getChildAt(i);
            if (texto.equals(tv.getText().toString())) {
                return tv;
            }
        }
        // null means no marker has this title, which the tests use to check that markers are gone.
        return null;
    }

    /** Abre o mapa com a localizacao permitida e manda uma posicao do aparelho no municipio dado. */
    private ActivityController<LocaisAtendimentoActivity> mapaEm(String municipio) throws Exception {
        GeocoderFixo.localidade = municipio;
        // The permission and an enabled network provider must be set before the screen is built,
        // since it checks both on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) ctx.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<LocaisAtendimentoActivity> ctl = Robolectric.buildActivity(LocaisAtendimentoActivity.class, toca(9)).setup();
        // The own-location row appears once the screen has turned on location; a position sent
        // earlier would reach no listener.
        espera(() -> linhaDoMapa(ctl.get(), "Minha localização") != null);
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        // Any coordinates serve, since GeocoderFixo ignores them and answers with the configured
        // municipality.
        loc.setLatitude(-25.43);
        loc.setLongitude(-49.27);
        // simulateLocation delivers the position to the listeners the screen registered with the
        // network provider.
        shadowOf(lm).simulateLocation(loc);
        return ctl;
    }

    @Test
    @Config(shadows = GeocoderFixo.class)
    public void locaisDeAtendimentoPelaLocalizacaoEPorOutroMunicipio() throws Exception {
        ActivityController<LocaisAtendimentoActivity> ctl = mapaEm("Curitiba");
        LocaisAtendimentoActivity act = ctl.get();
        // posicao do aparelho -> municipio do geocoder -> agencias como marcadores
        espera(() -> linhaDoMapa(act, "Agência Portão") != null);
        assertNotNull(linhaDoMapa(act, "Agência Centro"));
        assertEquals("Curitiba", texto(act, R.id.tvNomeMunicipio));
        // o geocoder, que pode bloquear na rede, roda fora da thread principal
        assertNotSame(Looper.getMainLooper().getThread(), GeocoderFixo.thread);

        // marcador -> detalhes da agencia
        linhaDoMapa(act, "Agência Portão").performClick();
        LocaisAgenciasDetalhesActivity det = abre(LocaisAgenciasDetalhesActivity.class, proxima(act));
        assertEquals("Agência Portão", texto(det, R.id.tvNomeAgencia));
        assertEquals("Avenida República Argentina, 3000 - Portão", texto(det, R.id.tvEndereco));
        assertEquals("09:00 às 16:00", texto(det, R.id.tvHorarioAtendimento));
        assertEquals("Curitiba", texto(det, R.id.tvMunicipio));

        // outro municipio, achado pela busca sem acento
        act.findViewById(R.id.btAlterarMunicipio).performClick();
        // The change-municipality button opens the list, which loads four municipalities.
        LocaisMunicipiosActivity mun = abre(LocaisMunicipiosActivity.class, proxima(act));
        ListView lista = mun.findViewById(R.id.listMun);
        espera(() -> lista.getAdapter() != null);
        assertEquals(4, lista.getAdapter().getCount());
        ((EditText) mun.findViewById(R.id.edPesquisa)).setText("sao jose");
        // sao jose without accents matches only São José dos Pinhais, a single row at position 0.
        espera(() -> lista.getAdapter().getCount() == 1);
        lista.performItemClick(null, 0, 0);
        // Choosing a municipality finishes the list screen; the pick is kept for the map.
        assertTrue(mun.isFinishing());
        // Pausing and resuming the map, as happens when the list closes, makes it load the chosen
        // municipality.
        ctl.pause().resume();
        espera(() -> linhaDoMapa(act, "Agência São José dos Pinhais") != null);
        assertEquals("São José dos Pinhais", texto(act, R.id.tvNomeMunicipio));
        // so os marcadores do novo municipio ficam, e o marcador abre a sua agencia
        assertNull(linhaDoMapa(act, "Agência Centro"));
        assertNull(linhaDoMapa(act, "Agência Portão"));
        linhaDoMapa(act, "Agência São José dos Pinhais").performClick();
        det = abre(LocaisAgenciasDetalhesActivity.class, proxima(act));
        assertEquals("Agência São José dos Pinhais", texto(det, R.id.tvNomeAgencia));

        // fechada a tela, o aparelho deixa de lhe mandar posicoes
        ctl.pause().stop().destroy();
        LocationManager lm = (LocationManager) ctx.getSystemService(android.content.Context.LOCATION_SERVICE);
        // An empty listener set after destroy means the screen unregistered its location listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    @Config(shadows = GeocoderFixo.class)
    public void locaisDeAtendimentoPosicaoSemMunicipioCarregaOEscolhido() throws Exception {
        // A null locality makes the position unresolvable, and the screen shows the not-identified
        // toast.
        ActivityController<LocaisAtendimentoActivity> ctl = mapaEm(null);
        espera(() -> ctx.getString(R.string.mensagemMunicipioNaoIdentificado).equals(ShadowToast.getTextOfLatestToast()));
        // municipio escolhido na lista de municipios
        LocaisAtendimentoController.setMunicipioSelecionado(new Municipio("Curitiba"));
        // Resuming makes the screen read the selection and load Curitiba's agencies.
        ctl.pause().resume();
        espera(() -> linhaDoMapa(ctl.get(), "Agência Portão") != null);
    }

    @Test
    @Config(shadows = GeocoderFixo.class)
    public void locaisDeAtendimentoMunicipioSemAgenciaLevaALista() throws Exception {
        // Maringá has no agencies, so the map shows the no-agency dialog; its neutral button leads
        // to the municipality list.
        LocaisAtendimentoActivity act = mapaEm("Maringá").get();
        clica(dialogo(ctx.getString(R.string.mensagemNenhumaAgenciaEncontrada)), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(LocaisMunicipiosActivity.class.getName(), proxima(act).getComponent().getClassName());
    }

    @Test
    public void locaisDeAtendimentoPedeAPermissaoEFechaSeNegada() throws Exception {
        Intent i = toca(9);
        ActivityController<LocaisAtendimentoActivity> ctl = Robolectric.buildActivity(LocaisAtendimentoActivity.class, i).setup();
        LocaisAtendimentoActivity act = ctl.get();
        // With no permission granted, the screen asks for it during start, using request code 1
        // and only fine location.
        espera(() -> shadowOf(act).getLastRequestedPermission() != null);
        assertEquals(1, shadowOf(act).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        String[] perm = {Manifest.permission.ACCESS_FINE_LOCATION};

        // negada: o aviso aparece na retomada e fecha a tela
        act.onRequestPermissionsResult(1, perm, new int[]{PackageManager.PERMISSION_DENIED});
        ctl.pause().resume();
        AlertDialog dlg = dialogo(ctx.getString(R.string.location_permission_denied));
        clica(dlg, DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());

        // concedida: a camada "minha localizacao" liga
        LocaisAtendimentoActivity outra = Robolectric.buildActivity(LocaisAtendimentoActivity.class, i).setup().get();
        espera(() -> shadowOf(outra).getLastRequestedPermission() != null);
        // The permission is granted in the application before the result is delivered, so any
        // check the screen makes on the result sees it granted and turns the location layer on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        outra.onRequestPermissionsResult(1, perm, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(linhaDoMapa(outra, "Minha localização"));
    }
}

/*
 * Starts the app as a device would, with Robolectric as host: it starts ServidorMbl, opens
 * SplashActivity, follows the Intent it starts into NovaMainActivity, prints the visible services
 * and the texts of the side menu, and draws the screen into a PNG file. It makes no assertions and
 * does not extend BaseTeste, so none of that class's resets run before it.
 */
package com.mirinix.mbl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mirinix.mbl.gui.NovaMainActivity;
import com.mirinix.mbl.gui.SplashActivity;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Inicio do app com o Robolectric como hospedeiro do Android: abre a SplashActivity contra o
 * substituto do servico web, segue o Intent para a NovaMainActivity, imprime o que a tela
 * principal mostra e grava target/tela-principal.png.
 * Uso: mvn -q test -Dtest=IniciarApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        ServidorMbl.iniciar();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent proxima = null;
        // Polls up to 50 times, 100 ms apart, for the splash to start its next screen; if none
        // comes, proxima stays null and the main screen is built without an Intent.
        for (int i = 0; i < 50 && proxima == null; i++) {
            Thread.sleep(100);
            proxima = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash abriu: " + (proxima == null ? "nada" : proxima.getComponent().getClassName()));

        NovaMainActivity main = Robolectric.buildActivity(NovaMainActivity.class, proxima).setup().get();
        // Twenty rounds of sleeping and idling the main looper give the background requests time
        // to post their results before the grid is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        GridView grade = (GridView) main.findViewById(R.id.gridView1);
        System.out.println("Servicos:");
        // Rows are built with no recycled view; services that are not VISIBLE are left out of the
        // list.
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            View v = grade.getAdapter().getView(i, null, grade);
            if (v.getVisibility() == View.VISIBLE) {
                System.out.println("  " + v.getContentDescription());
            }
        }
        System.out.println("Menu lateral:");
        DrawerLayout gaveta = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        gaveta.openDrawer(GravityCompat.START);
        imprimeTextos(main.findViewById(R.id.nav_view), "  ");
        gaveta.closeDrawer(GravityCompat.START);

        View raiz = main.getWindow().getDecorView();
        // The pixel size matches the configured qualifiers: 411 dp and 891 dp at xxhdpi, three
        // pixels per dp, give 1233 by 2673.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 1233, 2673);
        Bitmap tela = Bitmap.createBitmap(1233, 2673, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw real pixels into the bitmap.
        raiz.draw(new android.graphics.Canvas(tela));
        File png = new File("target/tela-principal.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            tela.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Tela gravada em " + png.getAbsolutePath());
        ServidorMbl.parar();
    }

    /**
     * Walks the view tree depth first with the same indent at every level; a view that is not
     * VISIBLE is skipped with all its children, and a TextView with text is printed without
     * looking inside it.
     */
    private static void imprimeTextos(View v, String recuo) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(recuo + ((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                imprimeTextos(g.getChildAt(i), recuo);
            }
        }
    }
}

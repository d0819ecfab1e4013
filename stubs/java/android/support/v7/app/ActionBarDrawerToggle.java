// Substituto de android.support.v7.app.ActionBarDrawerToggle (Android Support Library): põe um ícone de menu na Toolbar que abre e fecha a gaveta.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

/**
 * Draws a fixed three-bar icon, which never turns into the library's back arrow as the drawer
 * opens, and onDrawerSlide and onDrawerStateChanged do nothing.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout gaveta;
    private final Toolbar barra;
    private final int descAbrir, descFechar;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        gaveta = drawerLayout;
        barra = toolbar;
        descAbrir = openDrawerContentDescRes;
        descFechar = closeDrawerContentDescRes;
        // ícone de três barras, na cor dos ícones do tema da Toolbar
        Path tracos = new Path();
        for (int i = 0; i < 3; i++) {
            tracos.addRect(3, 5 + 6 * i, 21, 7 + 6 * i, Path.Direction.CW);
        }
        ShapeDrawable icone = new ShapeDrawable(new PathShape(tracos, 24, 24));
        int lado = Math.round(24 * toolbar.getResources().getDisplayMetrics().density);
        icone.setIntrinsicWidth(lado);
        icone.setIntrinsicHeight(lado);
        TypedArray a = toolbar.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        icone.getPaint().setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        toolbar.setNavigationIcon(icone);
        toolbar.setNavigationOnClickListener(v -> {
            if (gaveta.isDrawerOpen(Gravity.START)) {
                gaveta.closeDrawer(Gravity.START);
            } else {
                gaveta.openDrawer(Gravity.START);
            }
        });
    }

    public void syncState() {
        barra.setNavigationContentDescription(gaveta.isDrawerOpen(Gravity.START) ? descFechar : descAbrir);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        barra.setNavigationContentDescription(descFechar);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        barra.setNavigationContentDescription(descAbrir);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}

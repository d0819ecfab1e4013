// Substituto de android.support.design.widget.NavigationView (Android Support Library): cabeçalho (app:headerLayout) e uma lista vertical com as linhas do menu (app:menu, inflateMenu).
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds the header plus one TextView row per visible menu item, and rebuilds them only in the
 * constructor, inflateMenu and setItemIconTintList. Unlike the library's view, items added or
 * changed later through getMenu() do not show until one of those runs, and no checked item is
 * highlighted.
 */
public class NavigationView extends ScrollView {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final LinearLayout lista;
    private final Menu menu;
    private View cabecalho;
    private ColorStateList tinta;
    private OnNavigationItemSelectedListener ouvinte;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            setBackgroundColor(a.getColor(0, 0xFFFFFFFF));
            a.recycle();
        }
        lista = new LinearLayout(context);
        lista.setOrientation(LinearLayout.VERTICAL);
        addView(lista);
        // o Menu do framework vem de um PopupMenu; seus itens acionados chegam ao ouvinte
        PopupMenu popup = new PopupMenu(context, this);
        popup.setOnMenuItemClickListener(item -> ouvinte != null && ouvinte.onNavigationItemSelected(item));
        menu = popup.getMenu();
        int cab = recurso(attrs, "headerLayout");
        if (cab != 0) {
            cabecalho = LayoutInflater.from(context).inflate(cab, lista, false);
        }
        int m = recurso(attrs, "menu");
        if (m != 0) {
            new MenuInflater(context).inflate(m, menu);
        }
        montar();
    }

    /** Lê um atributo app: (declarado em stubs/res/values/attrs.xml) sem usar o R do app. */
    private int recurso(AttributeSet attrs, String nome) {
        int id = getResources().getIdentifier(nome, "attr", getContext().getPackageName());
        if (id == 0) {
            return 0;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        int r = a.getResourceId(0, 0);
        a.recycle();
        return r;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        ouvinte = listener;
    }

    public View getHeaderView(int index) {
        return index == 0 ? cabecalho : null;
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
        montar();
    }

    public void setItemIconTintList(ColorStateList tint) {
        tinta = tint;
        montar();
    }

    private void montar() {
        lista.removeAllViews();
        if (cabecalho != null) {
            lista.addView(cabecalho);
        }
        linhas(menu);
    }

    private void linhas(Menu m) {
        for (int i = 0; i < m.size(); i++) {
            final MenuItem item = m.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView linha = new TextView(getContext());
            linha.setTextAppearance(android.R.style.TextAppearance_Material_Body2);
            linha.setText(item.getTitle());
            linha.setGravity(Gravity.CENTER_VERTICAL);
            linha.setMinHeight(dp(48));
            linha.setPadding(dp(16), 0, dp(16), 0);
            linha.setCompoundDrawablePadding(dp(32));
            Drawable icone = item.getIcon();
            if (icone != null) {
                icone = icone.mutate();
                if (tinta != null) {
                    icone.setTintList(tinta);
                }
                icone.setBounds(0, 0, dp(24), dp(24));
                linha.setCompoundDrawables(icone, null, null, null);
            }
            lista.addView(linha);
            if (item.hasSubMenu()) {
                linhas(item.getSubMenu()); // título do grupo e depois seus itens
            } else {
                linha.setOnClickListener(v -> {
                    if (ouvinte != null) {
                        ouvinte.onNavigationItemSelected(item);
                    }
                });
            }
        }
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}

// Substituto de android.support.v4.widget.DrawerLayout (Android Support Library): o 1º filho é o conteúdo; o filho com layout_gravity (start) é a gaveta, que abre por cima dele.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Opens and closes a drawer only through calls, with no edge swipe or slide animation, and reports
 * only onDrawerOpened and onDrawerClosed. The library also lets the user drag drawers and reports
 * slide offsets and state changes.
 */
public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener ouvinte;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // gavetas começam fechadas e não deixam o toque passar ao conteúdo
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
            getChildAt(i).setClickable(true);
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        ouvinte = listener;
    }

    public boolean isDrawerOpen(int gravity) {
        // Visibility stands for open, whereas the library's drawer can also be partly open while
        // it is dragged.
        return gaveta(gravity).getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        View g = gaveta(gravity);
        if (g.getVisibility() != VISIBLE) {
            g.setVisibility(VISIBLE);
            invalidate();
            if (ouvinte != null) {
                ouvinte.onDrawerOpened(g);
            }
        }
    }

    public void closeDrawer(int gravity) {
        fechar(gaveta(gravity));
    }

    private void fechar(View g) {
        if (g.getVisibility() == VISIBLE) {
            g.setVisibility(INVISIBLE);
            invalidate();
            if (ouvinte != null) {
                ouvinte.onDrawerClosed(g);
            }
        }
    }

    private View gaveta(int gravity) {
        int lado = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 1; i < getChildCount(); i++) {
            int g = ((LayoutParams) getChildAt(i).getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == lado) {
                return getChildAt(i);
            }
        }
        throw new IllegalArgumentException("Nenhuma gaveta com gravity " + gravity);
    }

    private View aberta() {
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static boolean fora(View g, MotionEvent e) {
        return e.getX() < g.getLeft() || e.getX() >= g.getRight();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean r = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && aberta() != null) {
            canvas.drawColor(0x99000000); // escurece o conteúdo sob a gaveta aberta
        }
        return r;
    }

    // com a gaveta aberta, um toque fora dela é deste layout: não chega ao conteúdo e fecha a gaveta
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View g = aberta();
        return g != null && fora(g, e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View g = aberta();
        if (g == null) {
            return super.onTouchEvent(e);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_UP && fora(g, e)) {
            fechar(g);
        }
        return true;
    }
}

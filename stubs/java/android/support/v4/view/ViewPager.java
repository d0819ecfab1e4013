// Substituto de android.support.v4.view.ViewPager (Android Support Library): mostra só a página atual, em tamanho cheio; um arraste horizontal passa uma página.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Keeps one page, which the adapter builds on each move and destroys on the next. The library also
 * keeps neighbouring pages, animates the swipe and calls onPageScrolled and
 * onPageScrollStateChanged, which are never called here.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final int folga = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float distancia = 25 * getResources().getDisplayMetrics().density;
    private PagerAdapter adapter;
    private OnPageChangeListener ouvinte;
    private int atual;
    private Object pagina;
    private float x0, y0;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter novo) {
        if (adapter != null) {
            mostrar(-1);
        }
        adapter = novo;
        atual = 0;
        mostrar(0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        ouvinte = listener;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != atual) {
            mostrar(item);
            if (ouvinte != null) {
                ouvinte.onPageSelected(item);
            }
        }
    }

    /** Tira a página atual (as páginas são filhos deste ViewGroup) e põe a da posição dada (-1: nenhuma). */
    private void mostrar(int posicao) {
        adapter.startUpdate(this);
        if (pagina != null) {
            adapter.destroyItem(this, atual, pagina);
            pagina = null;
        }
        if (posicao >= 0 && posicao < adapter.getCount()) {
            atual = posicao;
            pagina = adapter.instantiateItem(this, posicao);
        }
        adapter.finishUpdate(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x0 = e.getX();
            y0 = e.getY();
        }
        float dx = Math.abs(e.getX() - x0);
        boolean horizontal = dx > folga && dx > Math.abs(e.getY() - y0);
        if (horizontal && e.getActionMasked() == MotionEvent.ACTION_UP) {
            soltar(e);
        }
        return horizontal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x0 = e.getX();
            y0 = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            soltar(e);
        }
        return true;
    }

    private void soltar(MotionEvent e) {
        float dx = e.getX() - x0;
        // Speed is not measured, so only a release more than 25 dp across turns the page.
        if (Math.abs(dx) > distancia && Math.abs(dx) > Math.abs(e.getY() - y0)) {
            setCurrentItem(atual + (dx < 0 ? 1 : -1));
        }
    }
}

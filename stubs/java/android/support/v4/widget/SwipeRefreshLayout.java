// Substituto de android.support.v4.widget.SwipeRefreshLayout (Android Support Library): puxar para baixo com o filho no topo mostra o progresso e chama onRefresh uma vez.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinner appears only after release, with none of the pull-down feedback the library shows
 * during the drag.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int folga = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float distancia = 64 * getResources().getDisplayMetrics().density;
    private OnRefreshListener ouvinte;
    private ColorStateList cor;
    private ProgressBar roda;
    private boolean atualizando;
    private float y0;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        ouvinte = listener;
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first color is used, whereas the library's spinner cycles through all of them.
        cor = ColorStateList.valueOf(colors[0]);
        if (roda != null) {
            roda.setIndeterminateTintList(cor);
        }
    }

    public void setRefreshing(boolean refreshing) {
        atualizando = refreshing;
        if (refreshing && roda == null) {
            roda = new ProgressBar(getContext());
            roda.setIndeterminateTintList(cor);
            addView(roda, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        }
        if (roda != null) {
            roda.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    // o gesto é deste layout quando desce além da folga e o filho (1º) já está no topo
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            y0 = e.getY();
        }
        boolean puxando = !atualizando && e.getY() - y0 > folga && !getChildAt(0).canScrollVertically(-1);
        if (puxando && e.getActionMasked() == MotionEvent.ACTION_UP) {
            soltar(e);
        }
        return puxando;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            y0 = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            soltar(e);
        }
        return true;
    }

    private void soltar(MotionEvent e) {
        if (!atualizando && e.getY() - y0 > distancia) {
            setRefreshing(true);
            if (ouvinte != null) {
                ouvinte.onRefresh();
            }
        }
    }
}

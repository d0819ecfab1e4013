// Substituto de android.support.v4.view.PagerAdapter (Android Support Library): só as versões com View que o app sobrescreve.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;

/**
 * Offers only the View-taking overloads, without the library's ViewGroup overloads or
 * notifyDataSetChanged.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("instantiateItem não implementado");
    }

    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem não implementado");
    }

    public void startUpdate(View container) {
    }

    public void finishUpdate(View container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}

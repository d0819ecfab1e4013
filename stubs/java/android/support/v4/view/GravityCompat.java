// Substituto de android.support.v4.view.GravityCompat (Android Support Library): a constante do framework.
package android.support.v4.view;

import android.view.Gravity;

public class GravityCompat {
    public static final int START = Gravity.START;
}

// Substituto de android.support.v7.widget.Toolbar (Android Support Library): é o android.widget.Toolbar do framework.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Substituto de android.support.design.widget.TextInputLayout (Android Support Library): o texto de setHint fica num rótulo acima do EditText.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private final TextView rotulo;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rotulo = new TextView(context);
        rotulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(rotulo); // antes dos filhos do XML
    }

    /**
     * The child EditText's android:hint is not moved here, unlike the library.
     */
    public void setHint(CharSequence hint) {
        rotulo.setText(hint);
    }
}

// Substituto de android.support.v4.app.DialogFragment (Android Support Library): é o android.app.DialogFragment do framework.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}

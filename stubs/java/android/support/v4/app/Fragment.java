// Substituto de android.support.v4.app.Fragment (Android Support Library): é o android.app.Fragment do framework.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}

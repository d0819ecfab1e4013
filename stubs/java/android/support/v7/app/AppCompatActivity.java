// Substituto de android.support.v7.app.AppCompatActivity (Android Support Library): uma android.app.Activity com os nomes "Support".
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar barra = getActionBar();
        // Each call makes a new wrapper, unlike the library, which returns the one instance it
        // holds.
        return barra == null ? null : new ActionBar(barra);
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onResumeFragments();
    }

    /** Chamado ao fim de cada retomada da Activity. */
    protected void onResumeFragments() {
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return onRetainCustomNonConfigurationInstance();
    }

    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }
}

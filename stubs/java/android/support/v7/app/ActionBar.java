// Substituto de android.support.v7.app.ActionBar (Android Support Library): envolve o android.app.ActionBar da Activity.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar barra;

    ActionBar(android.app.ActionBar barra) {
        this.barra = barra;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        barra.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

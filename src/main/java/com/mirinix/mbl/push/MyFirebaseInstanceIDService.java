/*
 * Handles Firebase instance ID token refreshes: onTokenRefresh reads the current token and hands
 * it to NovaMainActivity through setAtivarMigracao. Delivery depends on
 * NovaMainActivity.getInstance returning an instance. When it returns null, the new token is
 * neither stored nor retried, so a token refreshed while that screen is not active never reaches
 * it.
 */
package com.mirinix.mbl.push;

import android.util.Log;

import com.mirinix.mbl.gui.NovaMainActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Chamado quando o token é atualizado.
     */
    @Override
    public void onTokenRefresh() {

        Log.i(TAG, "********************************************* Refreshed token INI");

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.i(TAG, "********************************************* Refreshed token");

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Repassa o token para a tela principal, se estiver ativa.
     *
     * @param token token atualizado
     */
    private void sendRegistrationToServer(String token) {
        Log.i(TAG, "********************************************* sendRegistrationToServer");

        NovaMainActivity myActivity = NovaMainActivity.getInstance();

        if (myActivity != null) {
            myActivity.setAtivarMigracao(token);
        }
    }
}

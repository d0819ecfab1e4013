// Substituto de com.google.firebase.iid.FirebaseInstanceIdService (Firebase): um Service que, ao ser iniciado (ação
// com.google.firebase.INSTANCE_ID_EVENT no manifest), chama onTokenRefresh da subclasse.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** O token foi criado ou trocado. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start counts as a refresh.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Substituto de com.google.firebase.messaging.FirebaseMessagingService (Firebase): um Service que o manifest declara;
// não há servidor de push, então nenhuma mensagem chega.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.mirinix.mbl.util;

import android.app.Application;

/**
 * Guarda o contexto da aplicacao em Ctx assim que o processo inicia (por exemplo quando um push
 * abre NotificationView sem passar pela NovaMainActivity).
 */
public class AppDemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Ctx.getInstance().setContext(getApplicationContext());
    }
}

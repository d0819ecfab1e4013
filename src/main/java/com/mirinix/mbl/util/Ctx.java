package com.mirinix.mbl.util;

import android.content.Context;

/**
 * Guarda o contexto da aplicação para quem não recebe um
 */
public class Ctx {

    /**
     * Created eagerly; getContext returns null until setContext is called.
     */
    private static final Ctx instance = new Ctx();

    // Read from background threads.
    private volatile Context context;

    private Ctx() {
    }

    public static Ctx getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}

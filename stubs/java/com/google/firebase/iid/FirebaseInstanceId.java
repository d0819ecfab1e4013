// Substituto de com.google.firebase.iid.FirebaseInstanceId (Firebase): o token é criado uma vez neste aparelho e
// guardado nas SharedPreferences do contexto da aplicação (o que o app guarda em Ctx); sem esse contexto, ainda não
// há token (null).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirinix.mbl.util.Ctx;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    public synchronized String getToken() {
        Context contexto = Ctx.getInstance().getContext();
        if (contexto == null) {
            return null;
        }
        SharedPreferences prefs = contexto.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // Made locally; real tokens come from Firebase servers.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}

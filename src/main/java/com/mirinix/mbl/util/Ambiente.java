/*
 * Reads the app_env string resource and maps it to an AmbienteEnum value.
 */
package com.mirinix.mbl.util;

import com.mirinix.mbl.R;

public class Ambiente {

    public static AmbienteEnum getAmbiente() {

        return AmbienteEnum.toEnum(Res.getString(R.string.app_env));
    }
}

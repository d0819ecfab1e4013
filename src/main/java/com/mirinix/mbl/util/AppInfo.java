package com.mirinix.mbl.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mirinix.mbl.R;

import java.text.MessageFormat;

/**
 * Classe utilizada para retornar nome e versao do aplicativo obtidos do manifest
 */
public class AppInfo {

    public static String getVersaoAmbiente() {
        // Only non-production builds show a version and environment label; production gets an
        // empty string.
        if (Ambiente.getAmbiente() != AmbienteEnum.PRD) {
            return MessageFormat.format(Res.getString(R.string.mensagemVersaoAmbiente), getVersionName(), Ambiente.getAmbiente().getDescricao());
        }
        return "";
    }

    /**
     * Retorna a String versão do AndroidManifest
     *
     * @return versao
     */
    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        // "-1" means the package info could not be read.
        return packageInfo != null ? packageInfo.versionName : "-1";
    }

    /**
     * Retorna um PackageInfo contendo o nome do pacote e sua versão; caso ocorra algum erro retorna null
     */
    private static PackageInfo getPackageInfo() {

        Context context = Ctx.getInstance().getContext();
        PackageInfo result = null;

        try {

            // Flags 0 asks only for the basic package info, including version name and code.
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }


    public static String getVersaoSO() {

        return Build.VERSION.RELEASE;
    }

    public static String getInfoAdicionalDispositivo() {

        String os = "so:" + getPlataforma();
        String vSO = ";vSO:" + getVersaoSO();
        String vApp = ";vApp:" + getVersionName();

        // Example: "so:Android;vSO:8.0;vApp:2.1".
        return (os + vSO + vApp);
    }

    public static int getVersionCode() {

        PackageInfo packageInfo = getPackageInfo();
        // 0 means the package info could not be read.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static String getPlataforma() {
        return "Android";
    }
}

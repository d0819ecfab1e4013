package com.mirinix.mbl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.Normalizer;
import java.util.Collection;

/**
 * Utilitários gerais do aplicativo
 */
public class MblUtil {

    /**
     * @return valor, ou padrao quando valor é nulo
     */
    public static String ifNull(String valor, String padrao) {
        return valor != null ? valor : padrao;
    }

    /**
     * @return valor, ou padrao quando valor é nulo ou vazio
     */
    public static String ifNullOrEmpty(String valor, String padrao) {
        return isNullOrEmpty(valor) ? padrao : valor;
    }

    /**
     * Verifica se o valor é nulo, texto vazio ou coleção vazia; qualquer outro objeto não é vazio
     */
    public static boolean isNullOrEmpty(Object valor) {

        if (valor == null) {
            return true;
        }
        // Any CharSequence counts, so an empty StringBuilder is empty too; a string of spaces is
        // not empty.
        if (valor instanceof CharSequence) {
            return ((CharSequence) valor).length() == 0;
        }
        if (valor instanceof Collection) {
            return ((Collection<?>) valor).isEmpty();
        }

        return false;
    }

    /**
     * Verifica se há uma rede ativa e conectada
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check.
        NetworkInfo info = cm.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    /**
     * Remove os acentos, mantendo o resto; por exemplo "São José" fica "Sao Jose"
     *
     * @return Texto sem acentos; nulo quando o texto é nulo (um município sem nome vindo da localização)
     */
    public static String removerAcentos(String texto) {

        if (texto == null) {
            return null;
        }

        // NFD splits an accented letter into its base letter plus combining marks, and the regex
        // removes the marks. Characters that do not decompose are kept unchanged.
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Mantém somente os dígitos; por exemplo "123.456.789-01" fica "12345678901"
     */
    public static String somenteNumeros(String texto) {
        // texto must not be null; a null throws NullPointerException.
        return texto.replaceAll("[^0-9]", "");
    }

    /**
     * @return O inteiro do texto, ou padrao quando o texto é nulo ou não é inteiro
     */
    public static int valueIfInteger(String texto, int padrao) {

        try {
            // trim accepts surrounding spaces. A null text, a non-number or an overflowing value
            // such as "99999999999" throws and falls back to padrao.
            return Integer.parseInt(texto.trim());
        } catch (Exception e) {
            return padrao;
        }
    }

    /**
     * Completa o valor à esquerda com o caractere até o tamanho; por exemplo ("123", 5, '0') fica "00123".
     * Um valor já do tamanho ou maior volta como está.
     */
    public static String ajCodLeft(String valor, int tamanho, char caractere) {

        // valor must not be null. A tamanho of zero or less adds nothing.
        StringBuilder result = new StringBuilder(valor);
        while (result.length() < tamanho) {
            result.insert(0, caractere);
        }

        return result.toString();
    }
}

/*
 * Formats a value as a dd/MM/yyyy string. Text in yyyy-MM-dd, text in dd/MM/yyyy, or a Date object
 * are accepted, tried in that order. Each attempt runs only while no Date has been found yet, and
 * every failure is swallowed.
 */
package com.mirinix.mbl.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilitário de Data
 *
 */
public class DateUtil {

    /**
     * Converte o valor informado para {@link String} no formato dd/MM/yyyy
     *
     * @param data Data
     * @return Data String no Formato dd/MM/yyyy
     */
    public static String dateToString(Object data) {

        String result = "";
        Date dataToFormat = null;
        String formatoExibicao = "dd/MM/yyyy";

        // Null or empty input, as judged by MblUtil.isNullOrEmpty, returns an empty string.
        if (!MblUtil.isNullOrEmpty(data)) {

            // If nothing parses or casts, this toString text is what is returned, upper-cased.
            result = data.toString();

            if (MblUtil.isNullOrEmpty(dataToFormat)) {
                try {
                    formatoExibicao = "yyyy-MM-dd";
                    DateFormat dateFormat = new SimpleDateFormat(formatoExibicao);
                    dataToFormat = dateFormat.parse(data.toString());

                } catch (Exception e1) {}
            }

            if (MblUtil.isNullOrEmpty(dataToFormat)) {
                try {
                    formatoExibicao = "dd/MM/yyyy";
                    DateFormat dateFormat = new SimpleDateFormat(formatoExibicao);
                    dataToFormat = dateFormat.parse(data.toString());

                } catch (Exception e1) {}
            }

            if (MblUtil.isNullOrEmpty(dataToFormat)) {
                try {
                    // A value that is neither parsable text nor a Date makes this cast throw, and
                    // the exception is caught.
                    dataToFormat = (Date) data;

                } catch (Exception e1) {}
            }

            try {
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                if (!MblUtil.isNullOrEmpty(dataToFormat)) {
                    result = dateFormat.format(dataToFormat);
                } else {
                    // When no Date was found this cast throws again, so result keeps the toString
                    // text.
                    result = dateFormat.format((Date) data);
                }

            } catch (Exception ex) {
            }
        }

        // Upper-casing only changes the fallback text, because a formatted dd/MM/yyyy string
        // contains no letters.
        return result.toUpperCase();
    }
}

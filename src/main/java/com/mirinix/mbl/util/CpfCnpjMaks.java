package com.mirinix.mbl.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Máscara de CPF e CNPJ aplicada enquanto o usuário digita
 */
public class CpfCnpjMaks {

    public enum MaskType {
        CPF, CNPJ
    }

    private static final String MASCARA_CPF = "###.###.###-##";
    private static final String MASCARA_CNPJ = "##.###.###/####-##";

    /**
     * Cria o {@link TextWatcher} que formata o campo a cada mudança, inclusive por setText
     *
     * @param editText Campo formatado
     * @param type     Tipo do documento
     * @return Watcher a ser adicionado ao campo
     */
    public static TextWatcher insert(final EditText editText, MaskType type) {

        // A null type gets the CNPJ mask, since only MaskType.CPF selects the CPF one.
        final String mascara = type == MaskType.CPF ? MASCARA_CPF : MASCARA_CNPJ;

        return new TextWatcher() {

            // Set while the field is rewritten, so the rewrite itself is not formatted again.
            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isUpdating) {
                    return;
                }

                // Digits are taken again from the whole text on every change, so separators the
                // user types or pastes are dropped and put back by the mask, and digits beyond the
                // mask are lost.
                String formatado = aplicaMascara(MblUtil.somenteNumeros(s.toString()), mascara);
                // Rewriting only when the text differs means an already formatted value leaves the
                // cursor where it is.
                if (!formatado.equals(s.toString())) {
                    isUpdating = true;
                    editText.setText(formatado);
                    // The cursor always goes to the end, even when the edit was in the middle.
                    editText.setSelection(formatado.length());
                    isUpdating = false;
                }
            }
        };
    }

    /**
     * Põe os dígitos nos # da máscara; um separador só entra antes de um dígito e o que passa
     * da máscara é descartado. Por exemplo "1234" com a máscara de CPF fica "123.4".
     */
    private static String aplicaMascara(String digitos, String mascara) {

        StringBuilder result = new StringBuilder();
        int d = 0;
        // The loop stops when the digits run out, so a separator is never left dangling: "123"
        // stays "123", not "123.". Eleven digits "52998224725" fill the CPF mask as
        // "529.982.247-25".
        for (int i = 0; i < mascara.length() && d < digitos.length(); i++) {
            char c = mascara.charAt(i);
            result.append(c == '#' ? digitos.charAt(d++) : c);
        }

        return result.toString();
    }
}

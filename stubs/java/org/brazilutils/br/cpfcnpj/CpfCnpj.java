// Substituto da base comum de Cpf e Cnpj (BrazilUtils): guarda os dígitos e confere os dois dígitos verificadores.
package org.brazilutils.br.cpfcnpj;

import org.brazilutils.validation.ValidationException;

abstract class CpfCnpj {

    private final String texto;
    private final String digitos;
    private final String formato;
    private final int pesoMaximo;

    /**
     * @param formato    expressão do texto aceito como formatado (só dígitos ou com a máscara)
     * @param pesoMaximo peso depois do qual os pesos voltam a 2 (CNPJ: 9)
     * @throws ValidationException quando o texto não tem o número de dígitos do documento
     */
    CpfCnpj(String texto, int tamanho, String formato, int pesoMaximo) throws ValidationException {
        this.texto = texto;
        this.digitos = texto.replaceAll("[^0-9]", "");
        this.formato = formato;
        this.pesoMaximo = pesoMaximo;
        if (digitos.length() != tamanho) {
            throw new ValidationException("O documento deve ter " + tamanho + " dígitos");
        }
    }

    public boolean isFormatValid() {
        return texto.matches(formato);
    }

    /** Módulo 11: pesos de 2 em diante a partir da direita; resto que daria 10 ou 11 vale 0. */
    public boolean isValid() {
        for (int posicaoDv = digitos.length() - 2; posicaoDv < digitos.length(); posicaoDv++) {
            int soma = 0;
            int peso = 2;
            for (int i = posicaoDv - 1; i >= 0; i--) {
                soma += (digitos.charAt(i) - '0') * peso;
                peso = peso == pesoMaximo ? 2 : peso + 1;
            }
            int dv = 11 - soma % 11;
            if ((dv >= 10 ? 0 : dv) != digitos.charAt(posicaoDv) - '0') {
                return false;
            }
        }
        return true;
    }
}

// Substituto de org.brazilutils.br.cpfcnpj.Cnpj (BrazilUtils): CNPJ de 14 dígitos, só dígitos ou ##.###.###/####-##.
package org.brazilutils.br.cpfcnpj;

import org.brazilutils.validation.ValidationException;

public class Cnpj extends CpfCnpj {

    public Cnpj(String cnpj) throws ValidationException {
        super(cnpj, 14, "\\d{14}|\\d{2}\\.\\d{3}\\.\\d{3}/\\d{4}-\\d{2}", 9);
    }
}

// Substituto de org.brazilutils.br.cpfcnpj.Cpf (BrazilUtils): CPF de 11 dígitos, só dígitos ou ###.###.###-##.
package org.brazilutils.br.cpfcnpj;

import org.brazilutils.validation.ValidationException;

public class Cpf extends CpfCnpj {

    public Cpf(String cpf) throws ValidationException {
        super(cpf, 11, "\\d{11}|\\d{3}\\.\\d{3}\\.\\d{3}-\\d{2}", 11);
    }
}

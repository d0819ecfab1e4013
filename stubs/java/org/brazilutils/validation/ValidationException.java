// Substituto de org.brazilutils.validation.ValidationException (BrazilUtils): o número tem a forma errada.
package org.brazilutils.validation;

public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}

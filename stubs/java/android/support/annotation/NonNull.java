// Substituto de android.support.annotation.NonNull (Android Support Library): só marca métodos e parâmetros.
package android.support.annotation;

import java.lang.annotation.*;

/**
 * Only methods and parameters; the library also allows fields.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface NonNull {
}

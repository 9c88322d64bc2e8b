package util.oid;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed on fields and methods, and readable at runtime. name must always be given; aliases may
 * be left out and is then an empty array.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Alias {

    /**
     * Returns the name.
     */
    String name();

    /**
     * Returns the alternative names, empty by default.
     */
    String[] aliases() default {};

}

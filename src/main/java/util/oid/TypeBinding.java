package util.oid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can read it. Unlike the sibling annotations, it is not marked
 * Documented.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TypeBinding {

    /**
     * Returns the bound type.
     */
    Class<?> type();

    /**
     * Returns if the binding is enabled. By default the binding is enabled.
     */
    boolean enabled() default true;
}

/*
 * Marks fields with two flags, createFromParcel and newArray, both true by default and kept at run
 * time for reflective lookup.
 */
package util.oid;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParcelConfig {

    boolean createFromParcel() default true;

    boolean newArray() default true;

}

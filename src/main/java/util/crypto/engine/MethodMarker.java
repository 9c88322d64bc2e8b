/*
 * Runtime-kept marker for methods with no elements, visible to reflection while the app runs.
 */
package util.crypto.engine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface MethodMarker {
}

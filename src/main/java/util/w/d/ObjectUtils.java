/*
 * Null-safe equality: the same reference or two nulls count as equal, and a null first argument
 * never equals a non-null second.
 */
package util.w.d;

import javax.annotation.CheckForNull;

public final class ObjectUtils extends Holder {
    public static boolean equal(@CheckForNull Object first, @CheckForNull Object second) {
        return (first == second) || (first != null && first.equals(second));
    }
}

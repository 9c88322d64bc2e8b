/*
 * Package-wide static char and int fields with a lock object, holding state outside any method.
 */
package util.cipher.internal;

public final class CharModes {
    public static final Object lock = new Object();
    public static char currentChar = 0;
    public static char previousChar = 0;
    public static int position = 0;
    public static int flagB = 0;
}

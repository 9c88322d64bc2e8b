/*
 * Holds static mutable ints, a char and a lock object as package-wide shared state; it declares no
 * methods, so every read and write happens outside this class.
 */
package util.cipher.internal;

public final class ModeFlags {
    public static final Object lock = new Object();
    public static int flagA = 0;
    public static int flagD = 0;
    public static int flagE = 0;
    public static int current;
    public static int index;
    public static int rotation;
    public static int shift;
    public static char currentChar;
}

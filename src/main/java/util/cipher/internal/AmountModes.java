/*
 * Static mutable int fields and a lock object, shared package-wide with no accessor methods.
 */
package util.cipher.internal;

public final class AmountModes {
    public static final Object lock = new Object();
    public static int flagB = 0;
    public static int flagE = 0;
    public static int index;
    public static int multiplier;
}

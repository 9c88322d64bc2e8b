/*
 * Static shared char and int fields with a lock object; the class has no behavior.
 */
package util.cipher.internal;

public final class CardFlags {
    public static final Object lock = new Object();
    public static char charA = 0;
    public static int flagA = 0;
    public static char keyChar;
    public static char lastValue;
}

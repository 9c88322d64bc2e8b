/*
 * A single shared static int and its lock object.
 */
package util.cipher.internal;

public final class SheetFlags {
    public static final Object lock = new Object();
    public static int flagA = 0;
}

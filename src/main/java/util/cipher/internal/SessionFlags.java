/*
 * Static mutable char and int fields plus a lock object, shared package-wide; every field starts
 * at zero, rowB through Java's default.
 */
package util.cipher.internal;

public final class SessionFlags {
    public static final Object lock = new Object();
    public static char charA = 0;
    public static char charB = 0;
    public static int flagA = 0;
    public static int flagB = 0;
    public static int flagD = 0;
    public static int flagF = 0;
    public static int flagH = 0;
    public static int rowB;
}

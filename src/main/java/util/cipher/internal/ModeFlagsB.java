/*
 * One static int field and a lock, shared across the package.
 */
package util.cipher.internal;

public final class ModeFlagsB {
    public static final Object lock = new Object();
    public static int flagB = 0;
}

/*
 * Static shared int fields and a lock; startInAppPayWithCustomSheet is the same object as lock, so
 * synchronizing on either excludes the other.
 */
package util.cipher.internal;

public final class SessionModes {
    public static final Object lock = new Object();
    public static int flagB = 0;
    public static int flagE = 0;
    public static int count;
    public static int index;
    public static int position;
    public static final Object startInAppPayWithCustomSheet = lock;
}

/*
 * Static shared int fields plus a lock; startInAppPayWithUserInfo is the same object as lock.
 */
package util.cipher.internal;

public final class AmountFlags {
    public static final Object lock = new Object();
    public static int flagD = 0;
    public static int index;
    public static final Object startInAppPayWithUserInfo = lock;
}

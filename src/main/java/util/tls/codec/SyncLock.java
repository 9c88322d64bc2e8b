/*
 * Static ints plus lock, LOCK and setApplicationContext, all one Object monitor.
 */
package util.tls.codec;

public final class SyncLock {
	public static int index;
	public static final Object lock = new Object();
	public static final Object LOCK = lock;
	public static int getCode;
	public static int position;
	public static final Object setApplicationContext = lock;
}

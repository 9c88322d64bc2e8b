/*
 * Static counters; LOCK and addTextChangedListenerInternal alias lock, three names for one
 * monitor.
 */
package util.tls.codec;

public final class TextLock {
	public static int cursor;
	public static final Object lock = new Object();
	public static int D1Core;
	public static final Object LOCK = lock;
	public static final Object addTextChangedListenerInternal = lock;
	public static int index;
	public static int position;
}

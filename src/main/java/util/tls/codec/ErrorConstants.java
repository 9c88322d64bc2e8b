/*
 * Static error counters; errorLock, LOCK and lock alias a single monitor object.
 */
package util.tls.codec;

public final class ErrorConstants {
	public static int errorIndex;
	public static final Object errorLock = new Object();
	public static final Object LOCK = errorLock;
	public static int index;
	public static final Object lock = errorLock;
	public static int onError;
}

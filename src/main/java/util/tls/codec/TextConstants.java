/*
 * Shared static char and int fields. getErrorCodeTrace and traceLock alias lock, so all three
 * names synchronize on one monitor.
 */
package util.tls.codec;

public final class TextConstants {
	public static int slotA;
	public static char keyStreamChar;
	public static final Object lock = new Object();
	public static char currentChar;
	public static final Object getErrorCodeTrace = lock;
	public static char getText;
	public static int index;
	public static char lastChar;
	public static char lastValue;
	public static int position;
	public static final Object traceLock = lock;
	public static char value;
}

/*
 * Public static int slots; setVersionInfo aliases lock, so both names give one monitor.
 */
package util.tls.codec;

public final class SlotConstants {
	public static int slotA;
	public static int slotB;
	public static int slotC;
	public static final Object lock = new Object();
	public static int current;
	public static int currentChar;
	public static int index;
	public static int onError;
	public static int rotation;
	public static final Object setVersionInfo = lock;
	public static int shift;
	public static int values;
}

package util.tls.codec;

public final class SlotConstants {
	public static int slotA;
	public static int slotB;
	public static int slotC;
	public static final Object lock = new Object();
}

package util.tls.codec;

public final class TextConstants {
	public static int slotA;
	public static char keyStreamChar;
	public static final Object lock = new Object();
}

package util.tls.codec;

public final class TextConstants {
	public static int slotA;
	public static char textChar;
	public static final Object lock = new Object();
}

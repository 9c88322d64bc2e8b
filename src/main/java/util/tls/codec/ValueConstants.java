package util.tls.codec;

public final class ValueConstants {
	public static int codeIndex;
	public static int valueIndex;
	public static final Object contextLock = new Object();
}

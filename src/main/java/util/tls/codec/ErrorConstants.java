package util.tls.codec;

public final class ErrorConstants {
	public static int errorIndex;
	public static final Object errorLock = new Object();
}

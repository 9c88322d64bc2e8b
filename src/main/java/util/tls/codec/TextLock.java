package util.tls.codec;

public final class TextLock {
	public static int cursor;
	public static final Object lock = new Object();
}

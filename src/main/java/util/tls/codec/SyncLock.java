package util.tls.codec;

public final class SyncLock {
	public static int index;
	public static final Object lock = new Object();
}

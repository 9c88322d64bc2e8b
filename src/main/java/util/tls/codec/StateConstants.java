package util.tls.codec;

public final class StateConstants {
	public static int codeIndex;
	public static int valueIndex;
	public static final Object lock = new Object();
}

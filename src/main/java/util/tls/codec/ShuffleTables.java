package util.tls.codec;

public final class ShuffleTables {
	public static int coreIndex;
	public static int codeIndex;
	public static final Object lock = new Object();

	public static char[] shuffle(long keyValue, char[] e, int back) {
		char[] t = new char[e.length];

		for (int i = 4, j = 0, k = 0; k < e.length; k++) {
			// If bit is 'back' and the front has room, or the back is full, put at front
			if ((((keyValue >>> k) & 1) == back) && j < 4 || i >= t.length) {
				t[j++] = e[k];
			}
			// Otherwise put at back
			else {
				t[i++] = e[k];
			}
		}

		return t;
	}
	public static int D1Core;
	public static final Object LOCK = lock;
	public static int blockOffset;
	public static int cursor;
	public static int delta;
	public static int getCode;
	public static final Object getVersionInfo = lock;
	public static int index;
	public static int offset;
	public static int position;
	public static int step;
	public static final Object tableLock = lock;
}

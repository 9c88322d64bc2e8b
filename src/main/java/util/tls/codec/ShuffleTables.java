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
}

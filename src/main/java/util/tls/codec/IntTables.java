/*
 * Shared cipher helpers: reverse flips an int array in place, and substitute applies the
 * four-table round function. The remaining public statics are open counters, with wipe and LOCK
 * aliasing lock.
 */
package util.tls.codec;

public final class IntTables {
	public static int coreIndex;
	public static int codeIndex;
	public static int valueIndex;
	public static final Object lock = new Object();

	/**
	 * [1, 2, 3] becomes [3, 2, 1]; an odd length leaves the middle element in place.
	 */
	public static void reverse(int[] p) {
		for (int i = 0; i < p.length / 2; i++) {
			int temp = p[i];
			p[i] = p[p.length - i - 1];
			p[p.length - i - 1] = temp;
		}
	}

	/**
	 * Computes ((S0 + S1) ^ S2) + S3, the same as FeistelCipher's round. CipherContext.current is
	 * read on every call, so it must be set first.
	 */
	public static int substitute( int value) {
		int[][] sb = CipherContext.current.sBoxes;
		// Split value into 4 bytes and substitute using S-box
		return (sb[0][(value >>> 24)] + sb[1][(value >>> 16) & 0xff]
				^ sb[2][(value >>> 8) & 0xff]) + sb[3][value & 0xff];
	}
	public static int D1Core;
	public static int getCode;
	public static int index;
	public static int left;
	public static int position;
	public static int right;
	public static int values;
	public static final Object wipe = lock;
	public static final Object LOCK = lock;
}

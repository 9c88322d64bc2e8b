/*
 * Runs a Feistel network over one 64-bit block held as two ints. A four-table byte substitution
 * serves as the round function, and the last two subkeys whiten the output.
 */
package util.tls.codec;

/*
 * This class is not thread safe.
 */
public final class FeistelCipher {

	private static void reverse( int[] p) {
		for (int i = 0; i < p.length / 2; i++) {
			int temp = p[i];
			p[i] = p[p.length - i - 1];
			p[p.length - i - 1] = temp;
		}
	}
	/**
	 * Decryption reverses subKeys in place, runs the same loop, then restores their order. Each
	 * index into the four sbox rows is one byte of mixed, so every row needs 256 entries.
	 */
	public static void feistelRound(int left, int right, boolean encrypt, int rounds,
			int[] subKeys, int[][] sbox, int[] result) {
		if (!encrypt) {
			reverse(subKeys);
		}
		for (int i = 0; i < rounds; i++) {
			int mixed = left ^ subKeys[i];
			int sum = sbox[0][mixed >>> 24] + sbox[1][(mixed >>> 16) & 0xff];
			// + binds tighter than ^, so the round value is ((S0 + S1) ^ S2) + S3, XORed into
			// right.
			left = right ^ (sbox[2][(mixed >>> 8) & 0xff] ^ sum) + sbox[3][mixed & 0xff];
			right = mixed;
		}
		int outLeft = left ^ subKeys[subKeys.length - 2];
		int outRight = right ^ subKeys[subKeys.length - 1];
		if (!encrypt) {
			reverse(subKeys);
		}
		result[0] = outRight;
		result[1] = outLeft;
	}

}

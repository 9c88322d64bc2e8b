package util.cipher;

/**
 * With fewer than four chars, i starts past the end and every char is copied in order.
 */
public final class CharShuffle {

	public static int position;
	public static int offset;
	public static final Object lock = new Object();

	// Chars whose mask bit equals the given bit fill the first four slots; the rest follow from slot 4.
	public static char[] shuffle(long mask, char[] input, int bit) {
		int length = input.length;

		char[] res = new char[length];
		int i = 4;
		int j = 0;
		for (int k = 0; k < input.length; k++) {
			// Once the tail slots are full, i reaches length and the remaining chars go to the
			// front slots.
			if (((mask >>> k) & 1) == bit && j < 4 || i >= length) {
				res[j] = input[k];
				j++;
			} else {
				res[i] = input[k];
				i++;
			}
		}
		return res;
	}
}

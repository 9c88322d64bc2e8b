/*
 * Keeps the process-wide random source behind synchronized accessors and rejects sources that look
 * broken. setSource installs a caller source, which must also be a SecureRandom, or clears it with
 * null; getSource falls back to the default built in the static initializer. initialize draws five
 * bytes and throws if they are all equal or if two further draws both repeat them. Error messages
 * come from decode, whose table and mode flags setupDefaults fills.
 */
package util.crypto4;

import java.security.SecureRandom;
import util.security.CipherException;
import util.security.RandomSource;

public final class SecureKeyProvider {
	/**
	 * Null means no caller source is set, so getSource returns defaultSource.
	 */
	private static RandomSource source;
	private static RandomSource defaultSource;
	private static int counter;
	private static char[] alphabet;
	private static boolean initialized;
	private static boolean plainMode;

	static {
		// Runs first so the decode table and flags are set before defaultSource is built.
		setupDefaults ();

		defaultSource = new SeededRandom ();
	}

	public static synchronized RandomSource getSource () {
		RandomSource betterSystemUseOnly = source;
		if (betterSystemUseOnly == null) {
			betterSystemUseOnly = defaultSource;
		}
		return (betterSystemUseOnly);
	}

	public static synchronized void setSource (RandomSource secureRandomImplementation) throws CipherException {
		if (secureRandomImplementation == null) {
			source = null;
		}
		else {
			// Only objects that are both a RandomSource and a SecureRandom subclass are accepted;
			// a rejected one leaves the current source unchanged.
			if (!(secureRandomImplementation instanceof SecureRandom)) {
				throw (new CipherException (decode (null,null,127,"").intern ()));
			}
			source = secureRandomImplementation;
		}
	}

	private static boolean bytesEqual (byte[] leftValue, byte[] rightValue) {
		// Differing lengths return false before any element is read; a null argument throws
		// NullPointerException.
		if (leftValue.length != rightValue.length) {
			return (false);
		}
		for (int idx = 0; idx < leftValue.length; ++idx) {
			if (leftValue[idx] != rightValue[idx]) {
				return (false);
			}
		}
		return (true);
	}

	// True when the source returns the same bytes again on two further draws
	private static boolean verifyKey (byte[] selfSeed) {
		byte[] sample = new byte[5];
		RandomSource cryptoSource = getSource ();
		// The one buffer is reused, so each draw overwrites the last; the loop stops at the first
		// mismatch.
		for (int attempt = 0; attempt < 2; ++attempt) {
			cryptoSource.nextBytes (sample);
			if (!bytesEqual (sample,selfSeed)) {
				return (false);
			}
		}
		return (true);
	}

	// True when every byte equals the first one
	private static boolean checkSeed (byte[] provided) {
		int size = provided.length;
		// An empty array passes because the loop never reads index 0; here the length is always
		// five.
		for (int idx = 0; idx < size; ++idx) {
			if (provided[idx] != provided[0]) {
				return (false);
			}
		}
		return (true);
	}

	// Rejects a random source whose output is constant or repeats itself
	public static synchronized void initialize () throws CipherException {
		byte[] daydream = new byte[5];
		getSource ().nextBytes (daydream);
		// Example: bytes 7,7,7,7,7 skip this branch and throw; 1,2,3,4,5 go on to verifyKey, which
		// returns early unless both later draws are also 1,2,3,4,5.
		if (!checkSeed (daydream)) {
			if (!verifyKey (daydream)) {
				return;
			}
		}
		throw (new CipherException (decode (null,null,127,"").intern ()));
	}

	private static String decode (String plainInput, int[] encoded, int shift, String base64) {
		try {
			byte[] decodedBytes =
				base64 != null
				? base64.getBytes ("")
				: null
			;
			char[] plainChars =
				plainInput != null
				? plainInput.toCharArray ()
				: null
			;
			char[] localAlphabet = alphabet;
			int counterOffset = counter;
			// plainMode is checked before initialized; each branch walks its input from the last
			// element to the first, so output index 0 comes from the final input element.
			if (plainMode) {
				char[] resultChars = new char[decodedBytes.length];
				for (int i = 0, j = decodedBytes.length - 1; i < decodedBytes.length; ++i, --j) {
					// Each input value plus shift indexes the alphabet and counter is subtracted
					// from the char found; the other branches subtract shift instead of adding it.
					resultChars[i] = (char) (localAlphabet[decodedBytes[j] + shift] - counterOffset);
				}
				return (new String (resultChars));
			}
			else if (initialized) {
				char[] resultChars = new char[plainChars.length];
				for (int i = 0, j = plainChars.length - 1; i < resultChars.length; ++i, --j) {
					resultChars[i] = (char) (localAlphabet[plainChars[j] - shift] - counterOffset);
				}
				return (new String (resultChars));
			}
			else {
				char[] resultChars = new char[encoded.length];
				for (int i = 0, j = encoded.length - 1; i < encoded.length; ++i, --j) {
					resultChars[i] = (char) (localAlphabet[encoded[j] - shift] - counterOffset);
				}
				return (new String (resultChars));
			}
		}
		catch (Throwable thrown) {
			// Any failure, including checked exceptions from getBytes, leaves unchanged through
			// rethrow.
			throw rethrow (thrown);
		}
	}

	/**
	 * Package-private, so same-package code can reset the table and flags; with plainMode set,
	 * decode takes its first branch.
	 */
	static void setupDefaults () {
		alphabet = new char[] {};
		counter = 5;
		initialized = true;
		plainMode = true;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings ("unchecked")
	private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
		// The unchecked cast lets a checked throwable leave without a throws clause; the
		// RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}

package util.crypto3;

import util.cipher.DecodeState;
import util.security.config.KeySource;
import util.crypto.support.ByteArrays;

/**
 * Holds copies of the byte arrays it is created from, together with an index and a flag.
 */
public final class KeyMaterial implements KeySource {
	private static int callCount;
	private static int seed = 1;
	public static char[] encodedChars = {};
	private final byte[] material;
	private final byte[] salt;
	private final int keyIndex;
	private final byte[] extraMaterial;
	private final boolean flag;

	/**
	 * Decodes a string from {@link #encodedChars} and stores it in {@code result[0]}.
	 * {@code params} holds offset, length, shift and rotation.
	 */
	private static void decodeString(int[] params, boolean reverse, String mask, Object[] result) {
		try {
			byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
			String decoded;
			synchronized (DecodeState.lock) {
				int offset = params[0];
				int length = params[1];
				int shift = params[2];
				int rotation = params[3];
				char[] table = KeyMaterial.encodedChars;
				char[] chars = new char[length];
				System.arraycopy(table, offset, chars, 0, length);
				if (maskBytes != null) {
					char[] unmasked = new char[length];
					DecodeState.position = 0;
					char previous = '\0';
					while (true) {
						int position = DecodeState.position;
						if (position >= length) {
							break;
						}
						if (maskBytes[position] == 1) {
							unmasked[position] = (char) ((chars[position] << 1) + 1 - previous);
						} else {
							unmasked[position] = (char) ((chars[position] << 1) - previous);
						}
						previous = unmasked[position];
						position++;
						DecodeState.position = position;
					}
					chars = unmasked;
				}
				if (rotation > 0) {
					char[] copy = new char[length];
					System.arraycopy(chars, 0, copy, 0, length);
					int split = length - rotation;
					System.arraycopy(copy, 0, chars, split, rotation);
					System.arraycopy(copy, rotation, chars, 0, split);
				}
				if (reverse) {
					char[] reversed = new char[length];
					DecodeState.position = 0;
					while (true) {
						int position = DecodeState.position;
						if (position >= length) {
							break;
						}
						reversed[position] = chars[length - position - 1];
						position++;
						DecodeState.position = position;
					}
					chars = reversed;
				}
				if (shift > 0) {
					DecodeState.position = 0;
					while (true) {
						int position = DecodeState.position;
						if (position >= length) {
							break;
						}
						chars[position] -= params[2];
						position++;
						DecodeState.position = position;
					}
				}
				decoded = new String(chars);
			}
			result[0] = decoded;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Hidden constructor.
	 */
	private KeyMaterial(byte[] material, byte[] extraMaterial, byte[] salt, int keyIndex, boolean flag) {
		if (material != null) {
			this.material = ByteArrays.copy(material);
			if (salt == null) {
				this.salt = new byte[0];
			} else {
				this.salt = ByteArrays.copy(salt);
			}

			this.keyIndex = -1;
			if (extraMaterial == null) {
				this.extraMaterial = new byte[0];
			} else {
				this.extraMaterial = ByteArrays.copy(extraMaterial);
			}

			this.flag = false;
		} else {
			int[] params = {};
			Object[] result = new Object[1];
			decodeString(params, false,
					"",
					result);
			String message = ((String) result[0]).intern();
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Creates and returns new instance.
	 *
	 * @param material
	 *            required bytes
	 * @param extraMaterial
	 *            additional bytes. Could be null.
	 * @param salt
	 *            salt bytes. Could be null.
	 * @return new instance
	 */
	public static KeyMaterial of(byte[] material, byte[] extraMaterial, byte[] salt) {
		KeyMaterial keyMaterial = new KeyMaterial(material, extraMaterial, salt, -1, false);
		int next = seed + 51;
		callCount = next % 128;
		int parity = next % 2;
		return keyMaterial;
	}

	/**
	 * Returns the key index.
	 *
	 * @return the key index (always -1)
	 */
	@Override
	public final int getKeyIndex() {
		int current = seed;
		int next = current + 89;
		callCount = next % 128;
		int parity = next % 2;
		int value = this.keyIndex;
		current += 3;
		callCount = current % 128;
		parity = current % 2;
		return value;
	}

	/**
	 * Returns a copy of the salt.
	 *
	 * @return copy of the salt
	 */
	public final byte[] getSalt() {
		int next = callCount + 69;
		seed = next % 128;
		int parity = next % 2;
		byte[] value = ByteArrays.copy(this.salt);
		next = seed + 93;
		callCount = next % 128;
		parity = next % 2;
		return value;
	}

	/**
	 * Returns the additional bytes.
	 *
	 * @return the additional bytes
	 */
	@Override
	public final byte[] getExtraMaterial() {
		int next = seed + 47;
		int reduced = callCount = next % 128;
		int parity = next % 2;
		byte[] value = this.extraMaterial;
		next = reduced + 93;
		seed = next % 128;
		parity = next % 2;
		return value;
	}

	/**
	 * Returns the flag.
	 *
	 * @return the flag (always false)
	 */
	@Override
	public final boolean getFlag() {
		int current = seed;
		int next = current + 123;
		callCount = next % 128;
		int parity = next % 2;
		boolean value = this.flag;
		next = current + 111;
		callCount = next % 128;
		parity = next % 2;
		return value;
	}

	/**
	 * Returns the required bytes.
	 *
	 * @return the required bytes
	 */
	@Override
	public final byte[] getMaterial() {
		int next = callCount + 63;
		int reduced = seed = next % 128;
		int parity = next % 2;
		byte[] value = this.material;
		next = reduced + 91;
		callCount = next % 128;
		if (next % 2 == 0) {
			return value;
		}
		throw null;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

/*
 * Wraps a byte array and a listener as a CipherResult; getData returns the stored array itself,
 * not a copy.
 */
package util.crypto4;

import util.security.CipherListener;
import util.security.CipherResult;

final class KeyHolder implements CipherResult {
	private CipherListener hook;
	private byte[] key;

	KeyHolder (CipherListener listener, byte[] data) {
		hook = listener;
		key = data;
	}

	@Override
	public final byte[] getData () {
		return (key);
	}
}

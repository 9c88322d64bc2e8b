/*
 * Stores a result code, a key version and a payload given at construction; the getters return the
 * stored code and the same payload array, not a copy, so changes by callers show through.
 */
package util.crypto4;

import util.security.CipherSession;
import util.security.ResultCode;

final class SessionHolder implements CipherSession {
	private ResultCode resultCode;
	private String keyVersion;
	private byte[] payload;

	SessionHolder (ResultCode resultCode, String keyVersion, byte[] payload) {
		this.resultCode = resultCode;
		this.keyVersion = keyVersion;
		this.payload = payload;
	}

	@Override
	public final ResultCode getResultCode () {
		return (resultCode);
	}

	@Override
	public final byte[] getData () {
		return (payload);
	}
}

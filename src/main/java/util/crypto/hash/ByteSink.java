package util.crypto.hash;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * The SHA-256 digest the SDK hashes with (BouncyCastle's); getOutputSize is its digest size.
 */
public final class ByteSink extends SHA256Digest {
    public int getOutputSize() {
        return getDigestSize();
    }
}

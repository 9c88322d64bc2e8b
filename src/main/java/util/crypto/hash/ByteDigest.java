package util.crypto.hash;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * A SHA-256 digest (BouncyCastle's).
 */
public final class ByteDigest extends SHA256Digest {
}

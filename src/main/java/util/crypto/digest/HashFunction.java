package util.crypto.digest;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * The digest of the RSA padding (BouncyCastle's SHA-256).
 */
public final class HashFunction extends SHA256Digest {
}

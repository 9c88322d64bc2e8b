package util.crypto.mac;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

import util.crypto3.SecureBytes;

/**
 * HMAC over a digest (BouncyCastle's), keyed with the SDK's key bytes.
 */
public final class KeyedDigest extends HMac {
    public KeyedDigest(Digest digest) {
        super(digest);
    }

    public void init(SecureBytes key) {
        init(new KeyParameter(key.getBytes()));
    }
}

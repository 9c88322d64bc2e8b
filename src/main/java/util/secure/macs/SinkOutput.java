package util.secure.macs;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.macs.HMac;

/**
 * HMAC over a digest (BouncyCastle's).
 */
public final class SinkOutput extends HMac {
    public SinkOutput(Digest digest) {
        super(digest);
    }
}

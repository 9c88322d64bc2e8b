package util.crypto.engine;

import org.bouncycastle.crypto.engines.RSAEngine;

/**
 * The raw RSA engine (BouncyCastle's).
 */
public final class RsaCore extends RSAEngine {
}

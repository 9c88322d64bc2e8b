package util.secure.engines;

import org.bouncycastle.crypto.engines.AESEngine;

/**
 * The AES block cipher (BouncyCastle's).
 */
public final class AesCore extends AESEngine {
}

package util.crypto.encoding;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import util.crypto.cipher.AsymmetricCipher;
import util.crypto.cipher.CipherProcessingException;
import util.crypto.engine.RsaCore;
import util.crypto3.ModularKey;
import util.crypto3.SeededRandom;
import util.security.config.ChainLink;

/**
 * RSA with OAEP padding (BouncyCastle's OAEPEncoding) over the SDK's key parameters: an RSA key
 * (ModularKey: its modulus and exponent), alone or with a random source (SeededRandom).
 */
public final class PaddingCipher implements AsymmetricCipher {
    private final OAEPEncoding encoding;

    public PaddingCipher(RsaCore engine, Digest digest) {
        encoding = new OAEPEncoding(engine, digest);
    }

    @Override
    public void init(boolean forEncryption, ChainLink params) {
        if (params instanceof SeededRandom) {
            SeededRandom seeded = (SeededRandom) params;
            java.security.SecureRandom random = seeded.getSecureRandom();
            encoding.init(forEncryption, new ParametersWithRandom(toRsa(seeded.getNext()), random));
        } else {
            encoding.init(forEncryption, toRsa(params));
        }
    }

    // ModularKey holds the modulus under getPublicExponent and the exponent under getPrivateExponent.
    private static RSAKeyParameters toRsa(ChainLink params) {
        ModularKey key = (ModularKey) params;
        return new RSAKeyParameters(key.isPrivate(), key.getPublicExponent(), key.getPrivateExponent());
    }

    @Override
    public byte[] process(byte[] in, int offset, int length) throws CipherProcessingException {
        try {
            return encoding.processBlock(in, offset, length);
        } catch (InvalidCipherTextException e) {
            throw new CipherProcessingException(e.getMessage(), e);
        }
    }
}

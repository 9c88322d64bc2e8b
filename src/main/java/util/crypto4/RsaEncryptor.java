/*
 * Encrypts a byte array under an RSA public key through one lazily created shared object.
 * getInstance returns that object, and encrypt hands the key and data to applyKey. applyKey reads
 * the modulus, fetches the exponent by a reflective call, and runs a PaddingCipher over an RsaCore
 * with randomness from SecureKeyProvider. Message texts come from decode, and reflective names
 * come from decodeName, both driven by static fields set in the static block. The stateOne and
 * stateTwo counters are stepped on each call, and decode's branch depends on them, so call order
 * affects what it produces.
 */
package util.crypto4;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import util.crypto.cipher.AsymmetricCipher;
import util.crypto.cipher.CipherProcessingException;
import util.crypto.digest.HashFunction;
import util.crypto.encoding.PaddingCipher;
import util.crypto.engine.RsaCore;
import util.crypto3.ModularKey;
import util.crypto3.SeededRandom;

public final class RsaEncryptor {

    /**
     * maskChar, xorOffset and xorKey are folded into every character decode writes, on both of its
     * branches.
     */
    private static char maskChar;
    private static int stateTwo;
    private static RsaEncryptor instance;
    private static long xorKey;
    private static int xorOffset;
    public static final byte[] NAME_BYTES;
    public static final int MAGIC;
    private static int stateOne;

    static {
        // stateOne ends as 5 % 128 = 5, and decode's branch follows the parity of stateOne at
        // entry, so this odd start selects its one-character-at-a-time path.
        stateOne = 1;
        xorKey = 8612909303790594495L;
        NAME_BYTES = new byte[]{};
        MAGIC = 231;
        int seed = 0 + 5;
        stateOne = seed % 128;
    }

    private RsaEncryptor() {}

    /**
     * Synchronized so that concurrent first calls still create a single instance; the counter
     * writes here touch only stateTwo.
     */
    public static synchronized RsaEncryptor getInstance() {
        stateTwo = (stateOne + 109) % 128;
        if (instance == null) {
            instance = new RsaEncryptor();
            stateTwo = (stateOne + 41) % 128;
        }
        RsaEncryptor current = instance;
        stateTwo = (stateOne + 43) % 128;
        return current;
    }

    /**
     * Encrypts data with a public key.
     */
    public byte[] encrypt(PublicKey pubKey, byte[] data) throws RsaException {
        // encrypt passes true and a null private key, and it returns applyKey's bytes unchanged.
        // Resetting stateOne here sets the parity that the next decode sees.
        stateOne = (stateTwo + 69) % 128;
        byte[] result = applyKey(true, pubKey, null, data);
        stateTwo = (stateOne + 59) % 128;
        return result;
    }

    /**
     * Null data is rejected first, then a null key, each with IllegalArgumentException and before
     * any cipher work. The outer catch sends every throwable out through sneakyThrow unchanged, so
     * callers can get undeclared exceptions, such as a ClassCastException at the cast below for a
     * non-RSA key.
     */
    private static byte[] applyKey(
            boolean usePublic, PublicKey pubKey, PrivateKey privKey, byte[] data)
            throws RsaException {
        try {
            if (data == null) {
                throw new IllegalArgumentException(decode(0, "",
                        "", '\0',
                        "")
                        .intern());
            }

            if (pubKey == null) {
                throw new IllegalArgumentException(decode(-422930450, "",
                        "", '\0',
                        "")
                        .intern());
            }

            BigInteger modulus = ((RSAPublicKey) pubKey).getModulus();
            BigInteger exponent;
            try {
                byte[] nameBytes = NAME_BYTES;
                byte first = nameBytes[12];
                // The class and method names are built by decodeName from NAME_BYTES entries 12
                // and 10 (negated), and the method is invoked with no arguments on the key to
                // yield the exponent.
                Class<?> keyClass = Class.forName(decodeName(first, first, (byte) -nameBytes[10]));
                byte second = (byte) -nameBytes[10];
                Method getMethod = keyClass.getMethod(decodeName(second, second, nameBytes[12]),
                        (Class<?>[]) null);
                exponent = (BigInteger) getMethod.invoke(pubKey, (Object[]) null);
            } catch (Throwable ignored) {
                Throwable cause = ignored.getCause();
                if (cause == null) {
                    throw ignored;
                }
                throw cause;
            }

            // Both values are checked because the reflective getter may return null.
            if (modulus == null || exponent == null) {
                throw new IllegalArgumentException(decode(0, "",
                        "", '\u0819',
                        "")
                        .intern());
            }

            try {
                ModularKey keyParams = new ModularKey(
                        false,
                        modulus,
                        exponent
                );
                AsymmetricCipher engine = new PaddingCipher(
                        new RsaCore(),
                        new HashFunction()
                );
                SeededRandom rng = new SeededRandom(keyParams,
                        (SecureRandom) SecureKeyProvider.getSource());
                engine.init(true, rng);
                // The whole array is processed in one call from offset 0.
                return engine.process(data, 0, data.length);
            } catch (CipherProcessingException e) {
                // The cause is kept, and the outer catch passes this RsaException on untouched.
                throw new RsaException(decode(-1452813429, "", "", '\u9053',
                        "")
                        .intern(), e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes an obfuscated string literal.
    private static String decode(int shift, String seedText, String keyText, char seedMask, String cipherText) {
        // The three steps below leave stateTwo = (stateOne + 101) % 128. For example, stateOne 5
        // gives 40, then 15, then 106, and step = 213 is odd. Because stateTwo does not change
        // inside the loop, one branch holds for the whole string.
        stateTwo = (stateOne + 35) % 128;
        char[] input = cipherText.toCharArray();
        stateOne = (stateTwo + 103) % 128;
        int index = 0;
        char[] keyChars = keyText.toCharArray();
        stateTwo = (stateOne + 91) % 128;
        char[] seed = seedText.toCharArray().clone();
        char[] key = keyChars.clone();
        // The seed's first char is masked with seedMask and the key's third char is offset by
        // shift before CharMixer.mix updates them per index.
        seed[0] = (char) (seedMask ^ seed[0]);
        key[2] += (char) shift;
        int length = input.length;
        char[] output = new char[length];
        while (index < length) {
            int step = stateTwo + 107;
            stateOne = step % 128;
            // On even steps the index advances by 29, so the slots it skips keep the char value 0.
            // On odd steps each char is XORed with seed[(index + 3) % 4], cycling through seed
            // entries 3, 0, 1, 2.
            if (step % 2 == 0) {
                CharMixer.mix(seed, key, index);
                output[index] = (char) ((input[index] & seed[(index - 2) / 3] ^ xorKey) - xorOffset | maskChar);
                index += 29;
                continue;
            }
            CharMixer.mix(seed, key, index);
            output[index] = (char) (input[index] ^ seed[(index + 3) % 4] ^ xorKey ^ xorOffset ^ maskChar);
            index++;
        }
        return new String(output);
    }

    // Rebuilds an obfuscated class or member name from NAME_BYTES.
    @SuppressWarnings("deprecation")
    private static String decodeName(int lengthSeed, int offsetSeed, int valueSeed) {
        // Seeds (1, 1, 2) give an offset of 40, a size of 17 and a first value of 109. Each later
        // byte is the previous value minus NAME_BYTES[offset] minus 3, so a name of size n reads n
        // - 1 consecutive entries.
        int value = valueSeed * 3 + 103;
        int offset = offsetSeed * 36 + 4;
        int size = 37 - lengthSeed * 20;
        byte[] data = NAME_BYTES;
        byte[] out = new byte[size];
        int last = size - 1;
        int index;
        if (data != null) {
            index = 0;
        } else {
            stateTwo = (stateOne + 21) % 128;
            index = 0;
            value = offset++ + -value - 3;
        }
        while (true) {
            out[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // The hibyte constructor with 0 maps each byte straight to a char from 0 to 255,
                // using no charset.
                String name = new String(out, 0);
                stateOne = (stateTwo + 103) % 128;
                return name;
            }
            byte delta = data[offset];
            index = next;
            offset++;
            value = value + -delta - 3;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception escapes
        // without a throws clause. The return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

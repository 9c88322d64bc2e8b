/*
 * Wraps the byte-array store of SecureDatabase so that values are encrypted with a BlockCrypter on
 * put and decrypted on get, readAll and findKeyForValue, while keys stay in plain form. Each
 * constructor calls initCipher, which reads a random key kept in the same store under a label
 * produced by decode, and creates and saves that key when it is absent; clear runs it again.
 * Cipher failures call reset() before being rethrown as ApiException2. The static counters
 * controlState and controlStep are shared by all instances and advanced modulo 128 by every
 * instance method, and their parity picks between branches.
 */
package util.cache;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import util.tls.codec.ShuffleTables;
import util.secure.keystore.BlockCrypter;
import util.secure.keystore.CryptoException;
import util.secure.keystore.KeystoreCipher;
import util.codec5.RandomBytes;
import util.codec5.Wiper;

public class EncryptedStore extends SecureDatabase {
    /**
     * Set by initializeStatics when the class loads. decode folds it into both the shuffle and the
     * per-character mask, so it must be set before the first decode call.
     */
    public static long seed;
    // Counters whose parity selects between branches
    private static int controlState = 1;
    private static final String decodedLabel;
    private static int controlStep;
    /**
     * Built by initCipher in each constructor and again in clear; every value read or written goes
     * through it.
     */
    private BlockCrypter cipher;

    static {
        // This must run first, because decode below reads seed.
        initializeStatics();
        float length = PointF.length(0.0F, 0.0F);
        // PointF.length(0,0) is 0, so the sign term is 0 and count is 1.
        int count = 1 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        Object[] objArray = new Object[1];
        decode("", count, objArray);
        decodedLabel = ((String) objArray[0]).intern();
        // Starting from controlState 1, controlStep becomes 22.
        int i = controlState + 21;
        controlStep = i % 128;
    }

    public EncryptedStore(@NonNull Context context) throws ApiException2 {
        super(context);
        initCipher();
    }

    public EncryptedStore(@NonNull Context context, String name) throws ApiException2 {
        super(context, name);
        initCipher();
    }

    // Loads the stored key, creating and storing a new one if missing
    private void initCipher() throws ApiException2 {
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // This is the sign of the process CPU time: 1 once any time has been used, 0 when none
        // has, and -1 only for a negative value.
        int sign = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
        Object[] objArray = new Object[1];
        decode("", sign, objArray);
        byte[] bArr = super.get(((String) objArray[0]).intern());
        // When no key is stored yet, one is generated and stored through super.put, so the key
        // itself is not encrypted, and then it is used.
        if (bArr == null) {
            int i = controlStep + 121;
            controlState = i % 128;
            // The counter's parity decides the key length. With controlStep at 22, i is 143, which
            // is odd, so 12 random bytes are made; an even sum gives 11.
            if (i % 2 == 0) {
                bArr = RandomBytes.generateRandom(11);
                // The trimmed length of an empty string is 0, so count is 1 in both branches.
                int count = 1 - TextUtils.getTrimmedLength("");
                Object[] objArray2 = new Object[1];
                decode("", count, objArray2);
                super.put(((String) objArray2[0]).intern(), bArr);
            } else {
                bArr = RandomBytes.generateRandom(12);
                int count = TextUtils.getTrimmedLength("") + 1;
                Object[] objArray2 = new Object[1];
                decode("", count, objArray2);
                super.put(((String) objArray2[0]).intern(), bArr);
            }
        }
        // Reached with either the loaded key or the new one.
        this.cipher = new KeystoreCipher(context, bArr);
        int i1 = controlState + 51;
        controlStep = i1 % 128;
    }

    private static void decode(String encoded, int count, Object[] objArray) {
        char[] charArray = encoded != null ? encoded.toCharArray() : null;
        String result;
        // position and delta are static fields of ShuffleTables, so the whole pass holds its lock
        // to keep concurrent decodes from overwriting each other's indices.
        synchronized (ShuffleTables.lock) {
            char[] cArr = ShuffleTables.shuffle(seed, charArray, count);
            ShuffleTables.position = 4;
            // The first four chars of the shuffled array act as a repeating mask. Each char p with
            // p >= 4 is XORed with char p % 4 and with the low 16 bits of (p - 4) * seed; for p =
            // 5 that means cArr[1] and 1 * seed.
            while (ShuffleTables.position < cArr.length) {
                ShuffleTables.delta = ShuffleTables.position - 4;
                int pos = ShuffleTables.position;
                cArr[pos] = (char) (int) (cArr[pos] ^ cArr[pos % 4] ^ ShuffleTables.delta * seed);
                ShuffleTables.position++;
            }
            // The four mask chars are dropped. A shuffled array shorter than four chars would give
            // a negative length here and throw.
            result = new String(cArr, 4, cArr.length - 4);
        }
        objArray[0] = result;
    }

    @Override
    public final boolean put(@NonNull String key, @Nullable byte[] value) throws ApiException2 {
        int step = controlStep;
        int i = step + 19;
        controlState = i % 128;
        byte[] encrypted = null;
        try {
            // A null value is passed on as null and is not encrypted.
            if (value != null) {
                step += 125;
                controlState = step % 128;
                encrypted = this.cipher.encrypt(value);
            }
            return super.put(key, encrypted);
        } catch (CryptoException ce) {
            reset();
            throw new ApiException2(ApiException2.ErrorCode.ENCRYPT_FAILED, ce);
        }
    }

    @Override
    public final boolean clear() throws ApiException2 {
        int i = controlState + 41;
        controlStep = i % 128;
        boolean cleared = super.clear();
        // Reloads the key entry, or generates and stores a fresh one if clearing removed it, so
        // the instance stays usable after clear.
        initCipher();
        int i1 = controlStep + 21;
        controlState = i1 % 128;
        return cleared;
    }

    @Override
    public void close() throws ApiException2 {
        int i = controlState + 5;
        controlStep = i % 128;
        super.close();
        Wiper.wipe(this.cipher);
        int i2 = controlStep + 47;
        controlState = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        // even counter: fails with NullPointerException
        throw null;
    }

    @Override
    public final boolean contains(@NonNull String key) throws ApiException2 {
        int i = controlState + 15;
        controlStep = i % 128;
        // No decryption is done here; only the key's presence is checked.
        boolean exists = super.contains(key);
        int i2 = controlStep + 111;
        controlState = i2 % 128;
        return exists;
    }

    @Override
    @Nullable
    public final byte[] get(@NonNull String key) throws ApiException2 {
        int i = controlStep + 83;
        controlState = i % 128;
        try {
            byte[] stored = super.get(key);
            // An absent key or a null stored value falls through and returns null.
            if (stored != null) {
                return this.cipher.decrypt(stored);
            }
        } catch (CryptoException e) {
            // Same recovery as put, reported as DECRYPT_FAILED.
            reset();
            throw new ApiException2(ApiException2.ErrorCode.DECRYPT_FAILED, e);
        }
        int i3 = controlState + 123;
        controlStep = i3 % 128;
        return null;
    }

    public final Map<String, byte[]> readAll() throws ApiException2 {
        Map<String, byte[]> values = new ArrayMap<>();
        // Iterates the raw, still-encrypted entries from super and decrypts each one into a new
        // ArrayMap.
        Iterator it = super.readAllRaw().entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                int i1 = controlStep + 59;
                controlState = i1 % 128;
                return values;
            }
            int i1 = controlState + 51;
            controlStep = i1 % 128;
            Map.Entry entry = (Map.Entry) it.next();
            // Null entries and null values are left out of the result.
            if (entry != null && entry.getValue() != null) {
                int i3 = controlStep + 125;
                controlState = i3 % 128;
                // the entry holding the cipher key is skipped
                if (i3 % 2 != 0) {
                    String key = (String) entry.getKey();
                    int count = KeyEvent.getDeadChar(0, 0) + 1;
                    Object[] objArray = new Object[1];
                    decode("", count, objArray);
                    // Case-insensitive match against the decoded label; a matching entry is
                    // neither decrypted nor returned.
                    if (key.equalsIgnoreCase(((String) objArray[0]).intern())) {
                        continue;
                    }
                } else {
                    String key = (String) entry.getKey();
                    int count = 1 % KeyEvent.getDeadChar(1, 1);
                    Object[] objArray = new Object[1];
                    decode("", count, objArray);
                    if (key.equalsIgnoreCase(((String) objArray[0]).intern())) {
                        continue;
                    }
                }
                try {
                    // If a single entry fails to decrypt, the whole read stops after reset().
                    values.put((String) entry.getKey(), this.cipher.decrypt((byte[]) entry.getValue()));
                } catch (CryptoException e) {
                    reset();
                    throw new ApiException2(ApiException2.ErrorCode.DECRYPT_FAILED, e);
                }
            }
        }
    }

    @Override
    public final boolean reset() {
        int i = controlStep + 125;
        controlState = i % 128;
        // Apart from updating the counters, all the work is done by super.reset().
        boolean wasReset = super.reset();
        int i2 = controlState + 103;
        controlStep = i2 % 128;
        return wasReset;
    }

    @Nullable
    public final String findKeyForValue(@NonNull byte[] value) throws ApiException2 {
        int i = controlState + 63;
        controlStep = i % 128;
        // A null input returns null without scanning.
        if (value == null) {
            return null;
        }
        Iterator it = super.readAllRaw().entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                int i3 = controlState + 71;
                controlStep = i3 % 128;
                return null;
            }
            Map.Entry entry = (Map.Entry) it.next();
            if (entry != null) {
                int i3 = controlStep + 53;
                controlState = i3 % 128;
                if (i3 % 2 != 0) {
                    if (entry.getValue() != null) {
                        String key = (String) entry.getKey();
                        // The long-press timeout shifted right by 16 is 0 for any timeout under
                        // 65536 ms, which gives count 1.
                        int count = (ViewConfiguration.getLongPressTimeout() >> 16) + 1;
                        Object[] objArray = new Object[1];
                        decode("", count, objArray);
                        if (!key.equalsIgnoreCase(((String) objArray[0]).intern())) {
                            boolean equals;
                            try {
                                // Each stored value is decrypted and compared byte for byte, and
                                // the first key whose plaintext equals value is returned. A
                                // decrypt failure stops the scan.
                                equals = Arrays.equals(value, this.cipher.decrypt((byte[]) entry.getValue()));
                            } catch (CryptoException e) {
                                reset();
                                throw new ApiException2(ApiException2.ErrorCode.DECRYPT_FAILED, e);
                            }
                            if (equals) {
                                int i5 = controlStep + 89;
                                controlState = i5 % 128;
                                String found = (String) entry.getKey();
                                int i7 = controlState + 67;
                                controlStep = i7 % 128;
                                return found;
                            }
                        }
                    }
                    continue;
                }
                entry.getValue();
                // even counter: fails with NullPointerException
                throw null;
            }
        }
    }

    static void initializeStatics() {
        // Called from the static initializer before any decode.
        seed = 357104948544041547L;
    }
}

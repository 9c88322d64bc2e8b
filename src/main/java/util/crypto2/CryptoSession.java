/*
 * Encrypts text with an RSA public key built from raw modulus and exponent bytes, and decrypts
 * data through a CipherListener that is opened on first use; failures are wrapped in
 * CryptoException. encrypt validates its inputs, records the key id and opens the listener;
 * decrypt reuses that listener and returns data only when an earlier encrypt recorded a nonempty
 * key id; close releases the listener so the next call opens a new one. Every validation and error
 * message is built at run time by decode from int arrays, using the key table that initTable
 * fills.
 */
package util.crypto2;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import util.security.CipherException;
import util.security.CipherFacade;
import util.security.CipherListener;
import util.security.CipherSession;
import util.security.ResultCode;
import util.tls.codec.IntTables;
import util.secure.keystore.CryptoException;
import util.codec5.RsaKeys;
import util.codec5.Validator;

public final class CryptoSession {
    /**
     * The four messages are decoded once at class load; the same int arrays reappear in the
     * methods below, so those calls yield the same text whenever the computed length matches.
     */
    private static final String keyIdErrorText;
    public static final String decryptErrorText;
    public static final String encryptErrorText;
    private static final String parameterText;


    /**
     * Shared by encrypt and decrypt, opened lazily by whichever runs first, and released and
     * cleared by close.
     */
    private CipherListener listener;
    /**
     * Set only by encrypt, so decrypt on a session that never encrypted always ends in the key-id
     * error.
     */
    private String keyId;

    // Counters stepped along the control flow; their parity guards the branches below.
    private static int state = 1;
    private static int sequence;

    /**
     * Eighteen round keys: decode uses entries 0 to 15 in its rounds and 16 and 17 after them.
     */
    public static int[] table;

    static {
        // Must run before any decode call below, because decode clones table and would fail while
        // it is still null.
        CryptoSession.initTable();

        int[] var = new int[]{2138367576, -1550150353, -1043693446, 2018270865, -1687582463, -490183187, -1625867937,
                -1676341370, 1311762156, -1662046098, -1430537022, -74422700};
        // The long-press timeout is in milliseconds, so for any value under 65536 the shift adds
        // zero and the length is 22 of the 24 decoded chars.
        keyIdErrorText = decode(var, 0x16 + (ViewConfiguration.getLongPressTimeout() >> 16)).intern();

        int[] var2 = new int[]{-710428209, 1130498277, 2072918066, -1488008186, -947278508, -534253772, -2129581016, -2043631382};
        float complexValue = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0.0, so the sign term is 0 and the length is 16, the full output of
        // eight ints.
        decryptErrorText = decode(var2, 0x10 + (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1)).intern();

        int[] var3 = new int[]{-1370034273, 882633848, 2072918066, -1488008186, -947278508, -534253772, -2129581016, -2043631382};
        encryptErrorText = decode(var3, 0x10 + ExpandableListView.getPackedPositionType(0L)).intern();

        int[] var4 = new int[]{-900826169, -407240089, 1935767265, -127484928, 1823693089, 1698919110, 463338705, -1076026119,
                762968897, -1949627675, -2010548580, 175558110, 1604724576, 557874145, -2147307710, 420699124};
        parameterText = decode(var4, 0x1d + (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern();
        int tmp = sequence + 57;
        // With sequence still 0 this leaves state at 57, the starting value seen by the first
        // method call.
        state = tmp % 128;
        int tmp2 = tmp % 2;
    }

    // Decodes an encoded string with a 16-round Feistel cipher keyed by the table.
    private static String decode(int[] data, int length) {
        String result;
        // IntTables.index, left and right are shared static fields, so concurrent decodes would
        // overwrite each other's progress without this lock.
        synchronized (IntTables.lock) {
            char[] block = new char[4];
            // Each int yields two chars, so a 12-int array gives 24 chars.
            char[] chars = new char[data.length << 1];
            // reverse works on this copy, so table itself stays as initTable set it.
            int[] keys = table.clone();
            IntTables.index = 0;
            while (true) {
                int index = IntTables.index;
                // Two ints are read per pass, so data must have an even length or data[index + 1]
                // throws.
                if (index >= data.length) {
                    break;
                }
                block[0] = (char) (data[index] >> 16);
                block[1] = (char) data[index];
                block[2] = (char) (data[index + 1] >> 16);
                block[3] = (char) data[index + 1];
                // The high and low halves rebuild the original int, so left holds data[index] and
                // right holds data[index + 1].
                IntTables.left = (block[0] << 16) + block[1];
                IntTables.right = (block[2] << 16) + block[3];
                IntTables.reverse(keys);
                for (int round = 0; round < 16; round++) {
                    IntTables.right = IntTables.substitute(IntTables.left ^= keys[round]) ^ IntTables.right;
                    int swap = IntTables.left;
                    IntTables.left = IntTables.right;
                    IntTables.right = swap;
                }
                // Undoes the final round's swap, then mixes in keys 16 and 17 before the halves
                // are split back into chars.
                int swap = IntTables.left;
                IntTables.left = IntTables.right;
                IntTables.right = swap;
                IntTables.right = swap ^ keys[16];
                IntTables.left ^= keys[17];
                int left = IntTables.left;
                block[0] = (char) (left >>> 16);
                block[1] = (char) left;
                int right = IntTables.right;
                block[2] = (char) (right >>> 16);
                block[3] = (char) right;
                // Called once before and once after each block, so every block starts from the
                // same key order.
                IntTables.reverse(keys);
                int position = IntTables.index;
                chars[position << 1] = block[0];
                chars[(position << 1) + 1] = block[1];
                chars[(position << 1) + 2] = block[2];
                chars[(position << 1) + 3] = block[3];
                IntTables.index = position + 2;
            }
            // length must not exceed chars.length; the last few decoded chars are dropped when it
            // is smaller.
            result = new String(chars, 0, length);
        }
        return result;
    }


    public final byte[] encrypt(String plainText, String kId, byte[] modulus, byte[] exponent) throws CryptoException {
        int tmp = sequence + 7;
        state = tmp % 128;
        int tmp2 = tmp % 2;
        int[] var = new int[]{-900826169, -407240089, 1935767265, -127484928, 1823693089, 1698919110, 463338705, -1076026119,
                762968897, -1949627675, -2010548580, 175558110, 1604724576, 557874145, -2147307710, 420699124};
        long uptime = SystemClock.elapsedRealtime();
        // elapsedRealtime is positive after boot, so the length is 30 - 1 = 29.
        Validator.checkString(plainText, decode(var, 0x1e - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)).intern());
        int[] var2 = new int[]{-900826169, -407240089, 1935767265, -127484928, 1823693089, 1698919110, 463338705, -1076026119,
                762968897, -1949627675, -2010548580, 175558110, 1604724576, 557874145, -2147307710, 420699124};
        Validator.checkString(kId, decode(var2, 0x1d + TextUtils.indexOf((CharSequence) "", "")).intern());
        int[] var3 = new int[]{-900826169, -407240089, 1935767265, -127484928, 1823693089, 1698919110, 463338705, -1076026119,
                762968897, -1949627675, -2010548580, 175558110, 1604724576, 557874145, -2147307710, 420699124};
        Validator.checkBytes(modulus, decode(var3, 0x1d - (ViewConfiguration.getTouchSlop() >> 8)).intern());
        int[] var4 = new int[]{-900826169, -407240089, 1935767265, -127484928, 1823693089, 1698919110, 463338705, -1076026119,
                762968897, -1949627675, -2010548580, 175558110, 1604724576, 557874145, -2147307710, 420699124};
        Validator.checkBytes(exponent, decode(var4, 0x1d + TextUtils.getOffsetAfter((CharSequence) "", 0)).intern());

        // Stored before the try block, so the key id stays recorded even when encryption then
        // fails.
        keyId = kId;
        try {
            if (listener == null) {
                listener = CipherFacade.openListener();
                int tmp3 = state + 33;
                sequence = tmp3 % 128;
                int tmp4 = tmp3 % 2;
            }
            // The exponent is passed first and the modulus second, the reverse of this method's
            // parameter order.
            PublicKey key = RsaKeys.toPublicKey(exponent, modulus);
            byte[] result = CipherFacade.encrypt(listener, key, kId, plainText.getBytes(StandardCharsets.UTF_8)).getData();
            int tmp5 = sequence + 85;
            state = tmp5 % 128;
            int tmp6 = tmp5 % 2;
            return result;

        } catch (CipherException e) {
            // Same data as encryptErrorText; a tap timeout under 65536 gives length 16, so the
            // message matches that constant.
            int[] var5 = new int[]{-1370034273, 882633848, 2072918066, -1488008186, -947278508, -534253772, -2129581016,
                    -2043631382};
            throw new CryptoException(CryptoException.ErrorCode.CRYPTO_FAILURE.getCode(),
                    decode(var5, 0x10 + (ViewConfiguration.getTapTimeout() >> 16)).intern(), e);
        }
    }


    public final byte[] decrypt(byte[] data) throws CryptoException {
        int tmp = sequence + 61;
        state = tmp % 128;
        // An odd sum decodes a 29-char message; an even sum shifts 14 by zero and keeps only 14
        // chars.
        if (tmp % 2 != 0) {
            int[] var = new int[]{-900826169, -407240089, 1935767265, -127484928, 1823693089, 1698919110, 463338705, -1076026119,
                    762968897, -1949627675, -2010548580, 175558110, 1604724576, 557874145, -2147307710, 420699124};
            Validator.checkBytes(data, decode(var, 0x1d + TextUtils.indexOf((CharSequence) "", "")).intern());
        } else {
            int[] var = new int[]{-900826169, -407240089, 1935767265, -127484928, 1823693089, 1698919110, 463338705, -1076026119,
                    762968897, -1949627675, -2010548580, 175558110, 1604724576, 557874145, -2147307710, 420699124};
            Validator.checkBytes(data, decode(var, 14 >> TextUtils.indexOf((CharSequence) "", "")).intern());
        }

        try {
            if (listener == null) {
                listener = CipherFacade.openListener();
            }

            // Decryption runs before the key-id check, so the listener is used even when the call
            // then fails on the key id.
            CipherSession session = CipherFacade.decrypt(data, listener);
            if (keyId != null) {
                int tmp2 = sequence + 119;
                state = tmp2 % 128;
                int tmp3 = tmp2 % 2;
                if (keyId.length() != 0) {
                    // Any result code other than NO_ERROR is reported with the decrypt message and
                    // no cause attached.
                    if (ResultCode.NO_ERROR == session.getResultCode()) {
                        return session.getData();
                    }
                    int[] var2 = new int[]{-710428209, 1130498277, 2072918066, -1488008186, -947278508, -534253772,
                            -2129581016, -2043631382};
                    throw new CryptoException(CryptoException.ErrorCode.CRYPTO_FAILURE.getCode(),
                        decode(var2, 0x10 + View.resolveSizeAndState(0, 0, 0)).intern());
                }
            }

            // Reached when keyId is null or empty; normalizeMetaState(0) is 0, giving the 22-char
            // key-id message.
            int[] var3 = new int[]{2138367576, -1550150353, -1043693446, 2018270865, -1687582463, -490183187, -1625867937,
                -1676341370, 1311762156, -1662046098, -1430537022, -74422700};
                throw new CryptoException(CryptoException.ErrorCode.CRYPTO_FAILURE.getCode(),
                decode(var3, 0x16 + KeyEvent.normalizeMetaState(0)).intern());

        } catch (CipherException e) {
            int[] var4 = new int[]{-710428209, 1130498277, 2072918066, -1488008186, -947278508, -534253772, -2129581016,
                -2043631382};
            throw new CryptoException(CryptoException.ErrorCode.CRYPTO_FAILURE.getCode(),
                decode(var4, 0x10 - Color.blue(0)).intern(), e);
        }
    }


    public final void close() {
        int tmp = (state + 39);
        sequence = tmp % 128;
        int tmp2 = tmp % 2;
        // After onException the field is cleared, so a later encrypt or decrypt opens a new
        // listener.
        if (listener != null) {
            sequence = (state + 21) % 128;
            listener.onException();
            listener = null;
        }
        state = (sequence + 39) % 128;
        // Example: state 57 and no listener gives sequence 96, and 96 + 39 = 135 is odd, so close
        // returns.
        if (((sequence + 39) % 2 != 0 ? 'Y' : 31) == 'Y') {
            return;
        }
        // On an even sum, throw null raises a NullPointerException to the caller.
        throw null;
    }


    /**
     * Creates a new array on each call, so a call after class load swaps the keys that later
     * decode calls clone.
     */
    static void initTable() {
        table = new int[]{166878908, 1923798722, 64812137, 1582049627, -770609040, 523250052, -2147230085, 87652069,
                -437947507, -1945576323, -1861681975, -1557806730, -1394181390, 1724817029, -128233, 1366883498,
                -2031806126, -1369481605};
    }
}

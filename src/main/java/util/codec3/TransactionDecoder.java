/*
 * Builds a transaction request on BaseRequest2 whose body comes from a format pattern decoded at
 * runtime and filled with the two fields of a LabelSet. Before fetching the response, execute
 * creates three SecureRandom instances by reflection from a class name decoded out of keyBytes. It
 * uses them to draw two bounds and a 16-byte seed, passes these to the engine's transform, and
 * checks the 16-byte result: one byte must match a checksum and another selects the outcome. Only
 * status 21 reaches getResponse. The static counters stateA and stateB are shared by every method
 * and are advanced modulo 128 on most calls.
 */
package util.codec3;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1Core;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONException;

import util.crypto.engine.EngineFactory;
import util.tls.codec.StateConstants;
import util.y.j.ErrorInfo;
import util.net.http.CardException2;
import util.net.http.ApiRequest.ResultType;

public class TransactionDecoder extends BaseRequest2 {
    /**
     * Table that decodeBytes reads deltas from and that execute reads keyBytes[10] and
     * keyBytes[12] from; initTables replaces the null during static initialization.
     */
    public static byte[] keyBytes = null;
    public static boolean flagB;
    private static int stateB;
    /**
     * Decoded once in the static initializer and interned.
     */
    private static final String sourceString;
    /**
     * Subtracted from every char looked up in charTable by decodeChars; set by initFlags.
     */
    public static int keyShift;
    public static boolean flagA;
    private static int stateA = 1;
    /**
     * Lookup table that decodeChars indexes with shifted input values.
     */
    public static char[] charTable;
    public static int keyMarker;

    public TransactionDecoder(@NonNull String URL, @NonNull LabelSet value) {
        super(URL, value);
    }

    @Override
    protected final ResultType getResultType() {
        // Returns TRANSACTION_REQUEST on every call; the counter updates only advance the shared
        // state.
        stateA = (stateB + 87) % 128;
        boolean odd = stateA % 2 != 0;
        ResultType type = ResultType.TRANSACTION_REQUEST;
        stateB = (stateA + 5) % 128;
        boolean oddAfter = stateB % 2 != 0;
        return type;
    }

    @Override
    protected final String formatRequest(BaseToken baseToken) {
        stateA = (stateB + 81) % 128;
        boolean odd = stateA % 2 != 0;
        LabelSet WalletResponse = (LabelSet) baseToken;
        // Color.rgb(0,0,0) packs alpha 255 with zero channels, giving 0xFF000000, which is
        // -16777216 as an int; adding 16777343 yields a start offset of 127.
        int start = Color.rgb(0, 0, 0) + 16777343;
        Object[] out = new Object[1];
        decodeChars(null, null, start, "", out);
        // The decoded pattern receives getFirst and then getSecond; the cast above throws
        // ClassCastException if the token is not a LabelSet.
        String formatted = String.format(((String) out[0]).intern(),
                WalletResponse.getFirst(), WalletResponse.getSecond());
        stateA = (stateB + 23) % 128;
        boolean oddAfter = stateA % 2 != 0;
        return formatted;
    }

    // Decodes a string from the key table into out[0].
    private static void decodeBytes(int lengthKey, short offset, byte seed, Object[] out) {
        int state = stateB;
        stateA = (state + 47) % 128;
        boolean odd = stateA % 2 != 0;
        // Output length is 26 - 3*lengthKey (lengthKey 2 gives 20 bytes); the first byte is 106 -
        // 2*seed, and each later byte adds keyBytes[index] - 3 to the previous one, with the first
        // delta read at offset + 5 because index is incremented before each read.
        int index = offset + 4;
        int length = 26 - lengthKey * 3;
        byte[] keyBytes = TransactionDecoder.keyBytes;
        int value = 106 - seed * 2;
        byte[] decoded = new byte[length];
        int pos;
        if (keyBytes != null) {
            pos = 0;
        } else {
            stateA = (state + 1) % 128;
            boolean oddFallback = stateA % 2 != 0;
            pos = 0;
            // With no table loaded, the first byte becomes offset + length + 1 instead of the
            // seed-derived value.
            value = index + length - 3;
        }
        while (true) {
            int next = pos + 1;
            decoded[pos] = (byte) value;
            index++;
            // The loop stops as soon as length bytes are written, so a length of 1 never reads
            // keyBytes.
            if (next == length) {
                break;
            }
            byte delta = keyBytes[index];
            stateA = (stateB + 123) % 128;
            boolean oddStep = stateA % 2 != 0;
            pos = next;
            value = value + delta - 3;
        }
        // The hibyte constructor maps each byte to a char with a zero high byte, so every char
        // lies in 0..255.
        out[0] = new String(decoded, 0);
    }

    public final int execute() throws CardException2, ErrorInfo, JSONException {
        // Any throwable, checked or not, leaves through sneakyThrow, so the declared exceptions
        // need no wrapping.
        try {
            byte[] seed = new byte[16];
            byte[] keyBytes;
            int index;
            Random random;
            try {
                // All three generators are made the same way: keyBytes[12] serves as both
                // lengthKey and seed, the negated keyBytes[10] as offset, and the decoded name is
                // instantiated through its no-argument constructor.
                keyBytes = TransactionDecoder.keyBytes;
                byte first = keyBytes[12];
                byte second = (byte) -keyBytes[10];
                byte third = keyBytes[12];
                Object[] out = new Object[1];
                decodeBytes(first, second, third, out);
                index = 0;
                // The cast requires the decoded class to be a SecureRandom subtype; otherwise the
                // resulting ClassCastException, having no cause, is rethrown unchanged.
                random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(new Class[0]).newInstance((Object[]) null);
            } catch (Throwable e) {
                // Reflection failures are rethrown as their cause
                Throwable cause = e.getCause();
                // Unwraps an InvocationTargetException so the constructor's own exception
                // propagates.
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Both bounds fall in 0..254 and go to transform together with the seed.
            int nextInt = random.nextInt(255);
            Random random2;
            try {
                byte first = keyBytes[12];
                byte second = (byte) -keyBytes[10];
                byte third = keyBytes[12];
                Object[] out = new Object[1];
                decodeBytes(first, second, third, out);
                random2 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(new Class[0]).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int nextInt2 = random2.nextInt(255);
            Random random3;
            try {
                byte first = keyBytes[12];
                byte second = (byte) -keyBytes[10];
                byte third = keyBytes[12];
                Object[] out = new Object[1];
                decodeBytes(first, second, third, out);
                random3 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(new Class[0]).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            random3.nextBytes(seed);
            byte[] encrypt = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(seed, nextInt, nextInt2);
            int both = nextInt & nextInt2;
            // (a|b)^(a&b) equals a^b and (a&b)|(a^b) equals a|b, so the checksum slot is a^b mod
            // 16 and the status slot is a|b mod 16; for a=5, b=3 that gives slots 6 and 7.
            int saltValue1 = ((nextInt | nextInt2) ^ both) % 16;
            int saltValue2 = (both | nextInt ^ nextInt2) % 16;
            // The slots coincide when a&b has no bits in its low four; for a=16, b=1 both are 1,
            // so the checksum slot moves to 2.
            if (saltValue1 == saltValue2) {
                saltValue1 = (saltValue1 + 1) % 16;
                stateB = (stateA + 87) % 128;
                boolean odd = stateB % 2 != 0;
            }
            int sum = 0;
            // stateB does not change inside the loop, so stateA and the chosen branch stay fixed
            // for every pass; the odd branch adds all sixteen signed bytes.
            while (index < 16) {
                stateA = (stateB + 103) % 128;
                if (stateA % 2 != 0) {
                    sum += encrypt[index];
                    index++;
                    continue;
                }
                sum /= encrypt[index];
                index += 92;
            }
            // Subtracting the checksum byte leaves the sum of the other fifteen bytes modulo 255;
            // if those sum to 300, encrypt[saltValue1] must equal 45.
            int totalSalt = (sum - encrypt[saltValue1]) % 255;
            if (encrypt[saltValue1] != (byte) totalSalt) {
                throw new ErrorInfo(ErrorInfo.ErrorCode.INVALID_CHECKSUM);
            }
            stateA = (stateB + 65) % 128;
            boolean oddCheck = stateA % 2 != 0;
            // Statuses 19, 20 and 22 map to their own error codes, 21 returns the response number,
            // and any other value raises UNEXPECTED_STATUS.
            switch (encrypt[saltValue2]) {
                case 19:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_19);
                case 20:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_20);
                case 21: {
                    stateB = (stateA + 51) % 128;
                    boolean oddResult = stateB % 2 != 0;
                    return getResponse().getNumber();
                }
                case 22:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_22);
                default:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initTables() {
        stateB = (stateA + 91) % 128;
        boolean odd = stateB % 2 != 0;
        // Installs the key table that decodeBytes and execute read.
        keyBytes = new byte[0];
        keyMarker = 253;
        stateA = (stateB + 61) % 128;
        boolean oddAfter = stateA % 2 != 0;
    }

    static void initFlags() {
        // Must run before the first decodeChars call, which reads charTable, keyShift and both
        // flags.
        charTable = new char[0];
        flagA = true;
        flagB = true;
        keyShift = 213;
    }

    // Decodes from the byte, char or code source (chosen by the flags) through charTable into out[0].
    private static void decodeChars(int[] codes, String chars, int shift, String bytes, Object[] out) {
        try {
            byte[] byteData = bytes != null ? bytes.getBytes("") : null;
            char[] charData = chars != null ? chars.toCharArray() : null;
            // count and position are static fields on StateConstants, so the lock keeps concurrent
            // decodes from interleaving their updates.
            synchronized (StateConstants.lock) {
                char[] table = charTable;
                int keyShift = TransactionDecoder.keyShift;
                if (flagA) {
                    char[] decoded = new char[StateConstants.count = byteData.length];
                    StateConstants.position = 0;
                    while (StateConstants.position < StateConstants.count) {
                        int current = StateConstants.position;
                        int last = StateConstants.count - 1;
                        int step = StateConstants.position;
                        // Output is reversed, decoded[i] coming from input[count-1-i]; the byte
                        // path adds shift to the table index while the char and code paths
                        // subtract it.
                        decoded[current] = (char) (table[byteData[last - step] + shift] - keyShift);
                        StateConstants.position = step + 1;
                    }
                    out[0] = new String(decoded);
                } else if (flagB) {
                    char[] decoded = new char[StateConstants.count = charData.length];
                    StateConstants.position = 0;
                    while (StateConstants.position < StateConstants.count) {
                        int current = StateConstants.position;
                        int last = StateConstants.count - 1;
                        int step = StateConstants.position;
                        decoded[current] = (char) (table[charData[last - step] - shift] - keyShift);
                        StateConstants.position = step + 1;
                    }
                    out[0] = new String(decoded);
                } else {
                    char[] decoded = new char[StateConstants.count = codes.length];
                    StateConstants.position = 0;
                    while (StateConstants.position < StateConstants.count) {
                        int current = StateConstants.position;
                        int last = StateConstants.count - 1;
                        int step = StateConstants.position;
                        decoded[current] = (char) (table[codes[last - step] - shift] - keyShift);
                        StateConstants.position = step + 1;
                    }
                    out[0] = new String(decoded);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static {
        // Flags and tables are set first because the decode just below depends on them.
        initFlags();
        initTables();
        // myPid() >> 22 is 0 for any pid below 4194304, so start is then 127, the same offset
        // formatRequest computes.
        int start = 127 - (android.os.Process.myPid() >> 22);
        Object[] out = new Object[1];
        decodeChars(null, null, start, "", out);
        sourceString = ((String) out[0]).intern();
        stateB = (stateA + 31) % 128;
        boolean odd = stateB % 2 != 0;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(...) and
        // satisfy flow analysis; it never returns normally.
        throw (T) thrown;
    }

}

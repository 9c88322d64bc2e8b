/*
 * Builds a wallet request on BaseRequest2 that carries a FourFieldToken. formatRequest fills a
 * runtime-decoded pattern with the token's first and second fields. execute creates reflective
 * SecureRandom instances, transforms a random seed through the engine and checks the result by
 * checksum and status byte. On status 21 it sets a JSON body built from the third field and
 * fetches the response. Strings come from keyBytes through decodeBytes or from an XOR pass through
 * ShuffleTables in decodeString, and the static initializer sets xorKey and the tables before its
 * first decode.
 */
package util.codec3;

import util.tls.codec.ShuffleTables;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1Core;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import util.crypto.engine.EngineFactory;
import util.y.j.ErrorInfo;
import util.net.http.CardException2;
import util.net.http.ApiRequest.ResultType;

public class WalletDecoder extends BaseRequest2 {
    /**
     * Both strings are decoded once during static initialization and interned.
     */
    private static final String sourceString;
    public static int keyMarker;
    private static final String secondString;
    public static byte[] keyBytes;
    private static int stateB;
    private static int stateA;
    static {
        stateA = 1;
        keyBytes = null;
        initFlags();
        initTables();
        int capsMode = TextUtils.getCapsMode("", 0, 0);
        Object[] out = new Object[1];
        decodeString("", capsMode, out);
        sourceString = ((String) out[0]).intern();
        int red = Color.red(0);
        Object[] secondOut = new Object[1];
        decodeString("", red, secondOut);
        secondString = ((String) secondOut[0]).intern();
        stateA = (stateB + 27) % 128;
        boolean odd = stateA % 2 != 0;
    }

    /**
     * Mixed into every output char by decodeString and passed to ShuffleTables.shuffle; set only
     * by initFlags.
     */
    public static long xorKey;

    /**
     * Kept so execute can read the third field after formatRequest has used the first two.
     */
    private final FourFieldToken token;

    public WalletDecoder(@NonNull String uRL, @NonNull FourFieldToken fourFieldToken) {
        super(uRL, fourFieldToken);
        this.token = fourFieldToken;
    }

    @Override
    protected final ResultType getResultType() {
        stateA = (stateB + 5) % 128;
        boolean odd = stateA % 2 != 0;
        ResultType type = ResultType.WALLET_REQUEST;
        stateA = (stateB + 61) % 128;
        boolean oddAfter = stateA % 2 != 0;
        return type;
    }

    @Override
    protected final String formatRequest(BaseToken baseToken) {
        // The parity of stateB + 87 selects which of two decoded patterns is used.
        int counter = stateB + 87;
        stateA = counter % 128;
        String formatted = null;
        if (counter % 2 == 0) {
            FourFieldToken fourFieldToken = (FourFieldToken) baseToken;
            int start = TextUtils.lastIndexOf("", '[') * -1;
            Object[] out = new Object[1];
            decodeString("", start, out);
            String pattern = ((String) out[0]).intern();
            // This branch passes four arguments, with the second field in slot 0, the first in
            // slot 1, and the last two null.
            Object[] args = new Object[4];
            args[1] = fourFieldToken.getFirstField();
            args[0] = fourFieldToken.getSecondField();
            formatted = String.format(pattern, args);
        } else {
            FourFieldToken fourFieldToken = (FourFieldToken) baseToken;
            int start = -1 - TextUtils.lastIndexOf("", '0');
            Object[] out = new Object[1];
            decodeString("", start, out);
            formatted = String.format(((String) out[0]).intern(), fourFieldToken.getFirstField(), fourFieldToken.getSecondField());
        }
        return formatted;
    }

    public final int execute() throws CardException2, ErrorInfo, JSONException {
        try {
            stateB = (stateA + 99) % 128;
            // The seed is 16 or 70 bytes depending on stateB parity; transform receives the whole
            // array.
            byte[] seed = (stateB % 2 == 0 ? new byte[16] : new byte[70]);
            byte[] keyBytes;
            Random random;
            try {
                keyBytes = WalletDecoder.keyBytes;
                // Here keyBytes[12] serves as seed, offset and lengthKey at once.
                byte first = keyBytes[12];
                byte second = first;
                Object[] out = new Object[1];
                decodeBytes(first, second, second, out);
                random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(new Class[0]).newInstance((Object[]) null);
            } catch (Throwable e) {
                // Reflection failures are rethrown as their cause
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int nextInt = random.nextInt(255);
            stateB = (stateA + 83) % 128;
            boolean odd = stateB % 2 != 0;
            Random random2;
            try {
                byte first = keyBytes[12];
                byte second = first;
                Object[] out = new Object[1];
                decodeBytes(first, second, second, out);
                random2 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(new Class[0]).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int nextInt2 = random2.nextInt(255);
            stateA = (stateB + 29) % 128;
            boolean oddAfter = stateA % 2 != 0;
            Random random3;
            try {
                byte first = keyBytes[12];
                byte second = first;
                Object[] out = new Object[1];
                decodeBytes(first, second, second, out);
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
            // As in the transaction request, these reduce to a^b mod 16 and a|b mod 16, and a
            // collision moves the checksum slot up by one.
            int saltValue1 = ((nextInt | nextInt2) ^ both) % 16;
            int saltValue2 = (both | nextInt ^ nextInt2) % 16;
            if (saltValue1 == saltValue2) {
                saltValue1 = (saltValue1 + 1) % 16;
                stateA = (stateB + 101) % 128;
                boolean oddShift = stateA % 2 != 0;
            }
            int sum = 0;
            // All sixteen bytes are summed unconditionally here.
            for (int i = 0; !(i >= 16); i++) {
                sum += encrypt[i];
            }
            // The checksum byte must equal the sum of the other fifteen bytes modulo 255, narrowed
            // to a byte.
            int totalSalt = (sum - encrypt[saltValue1]) % 255;
            if (encrypt[saltValue1] != (byte) totalSalt) {
                throw new ErrorInfo(ErrorInfo.ErrorCode.INVALID_CHECKSUM);
            }
            switch (encrypt[saltValue2]) {
                case 19:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_19);
                case 20:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_20);
                case 21: {
                    stateA = (stateB + 107) % 128;
                    boolean oddResult = stateA % 2 != 0;
                    // The third field is substituted into a decoded template, and parsing through
                    // JSONObject raises JSONException before any body is set if the result is not
                    // valid JSON.
                    int start = -1 - TextUtils.indexOf("", '0');
                    Object[] out = new Object[1];
                    decodeString("", start, out);
                    String format = String.format(((String) out[0]).intern(), this.token.getThirdField());
                    JSONObject json = new JSONObject(format);
                    request.setBody(json.toString());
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

    // Decodes a string from the key table into out[0].
    private static void decodeBytes(byte seed, byte offset, int lengthKey, Object[] out) {
        stateA = (stateB + 63) % 128;
        int index;
        int value;
        int last;
        byte[] decoded;
        byte[] keyBytes;
        if (stateA % 2 != 0) {
            keyBytes = WalletDecoder.keyBytes;
            // In the odd branch, index starts at 3 - 3*offset, the first byte is 106 - 3*seed, and
            // length is 26 + 3*lengthKey; lengthKey 1 gives 29 bytes.
            index = 3 - offset * 3;
            value = 106 - seed * 3;
            int length = lengthKey * 3 + 26;
            decoded = new byte[length];
            last = length - 1;
        } else {
            keyBytes = WalletDecoder.keyBytes;
            index = 3 >>> 5 % offset;
            value = 76 / (4 << seed);
            int length = lengthKey + 4 + 38;
            decoded = new byte[length];
            last = length + 52;
        }
        int pos = 0;
        if (keyBytes == null) {
            value = index + value - 3;
            stateA = (stateB + 79) % 128;
            boolean odd = stateA % 2 != 0;
        }
        while (true) {
            index++;
            decoded[pos] = (byte) value;
            int next = pos + 1;
            // Stops after writing position last, so last + 1 bytes are produced, and the first
            // delta is read at the starting index plus one.
            if (pos == last) {
                break;
            }
            byte delta = keyBytes[index];
            pos = next;
            value = value + delta - 3;
            stateA = (stateB + 79) % 128;
            boolean oddStep = stateA % 2 != 0;
        }
        // Each byte becomes a char with a zero high byte.
        out[0] = new String(decoded, 0);
    }

    static void initFlags() {
        xorKey = -3262767590296060246L;
    }

    static void initTables() {
        // At static initialization stateA is 1, so counter is 86, which is even: keyMarker becomes
        // 99, stateB 86 and stateA (86+15)%128 = 101.
        int counter = stateA + 85;
        stateB = counter % 128;
        int marker;
        if (counter % 2 == 0) {
            keyBytes = new byte[0];
            marker = 99;
        } else {
            keyBytes = new byte[0];
            marker = 5;
        }
        keyMarker = marker;
        stateA = (stateB + 15) % 128;
        boolean odd = stateA % 2 != 0;
    }

    // XOR-decodes the expanded chars with xorKey; the first four chars are the key block.
    private static void decodeString(String encoded, int start, Object[] out) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (ShuffleTables.lock) {
            // shuffle returns the expanded chars, whose first four form a key block that is XORed
            // into every later char by position modulo 4.
            char[] decoded = ShuffleTables.shuffle(xorKey, chars, start);
            ShuffleTables.index = 4;
            while (true) {
                int current = ShuffleTables.index;
                if (current >= decoded.length) {
                    break;
                }
                current -= 4;
                ShuffleTables.position = current;
                int at = ShuffleTables.index;
                // The long product is narrowed to char, keeping its low 16 bits; at index 6 the
                // mask uses key char 2 and 2*xorKey.
                decoded[at] = (char) (int) (decoded[at] ^ decoded[at % 4] ^ ShuffleTables.position * xorKey);
                ShuffleTables.index++;
            }
            // The four-char key block is dropped from the result.
            result = new String(decoded, 4, decoded.length - 4);
        }
        out[0] = result;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write throw sneakyThrow(...); the method itself
        // never returns.
        throw (T) thrown;
    }

}

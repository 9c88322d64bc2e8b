/*
 * Obtains an initiating-party number from the server after checking a locally computed 16-byte
 * result. getInitiatingParty draws two bounded random values and a 16-byte seed from SecureRandom
 * instances built by reflection from names that decodeBytes assembles. It passes them to the
 * engine from EngineFactory and locates a checksum byte and a status byte in the result. A valid
 * checksum plus status 21 leads to a JSON body built from the token's fields, which is set on the
 * inherited request before the response is read. The static initializer sets the keys and
 * dataBytes before any decoding, and the two counters step modulo 128 across the methods.
 */
package util.codec3;

import android.graphics.Color;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1Core;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import util.tls.codec.TextLock;
import util.y.j.ErrorInfo;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.crypto.engine.EngineFactory;

public class InitiatingPartyResponse extends BaseRequest2 {

    private static int sequenceState = 1;
    private static int sequenceIndex;
    public static byte[] dataBytes;
    public static int initialOffset;
    public static char keyA;
    public static char keyB;
    public static char keyC;
    public static char keyD;
    private static final String firstFormat;
    private static final String secondFormat;
    /**
     * Kept with its concrete type so getInitiatingParty can read the country code, merchant name
     * and address, and city.
     */
    private final FiveFieldToken token;

    public InitiatingPartyResponse(@NonNull String url, @NonNull FiveFieldToken token) {
        super(url, token);
        this.token = token;
    }

    public final int getInitiatingParty() throws CardException2, ErrorInfo, JSONException {
        try {
            byte[] seed = new byte[16];
            // The parity of sequenceState+119 picks the path: odd reads dataBytes[41] and bounds
            // first to 0..32563, even reads dataBytes[12] and bounds it to 0..254.
            int next = sequenceState + 119;
            sequenceIndex = next % 128;
            int branch = next % 2 != 0 ? 1 : 0;
            int first;
            if (branch != 0) {
                Random random;
                try {
                    byte code = dataBytes[41];
                    Object[] out = new Object[1];
                    decodeBytes(code, code, code, out);
                    // The decoded name is loaded and instantiated by reflection, then cast to
                    // SecureRandom, so a class of any other type fails here with
                    // ClassCastException.
                    random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    // Reflective construction wraps constructor failures, so the cause is rethrown
                    // to surface the original error; the outer catch passes it on unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                first = random.nextInt(32564);
            } else {
                Random random;
                try {
                    byte code = dataBytes[12];
                    Object[] out = new Object[1];
                    decodeBytes(code, code, code, out);
                    random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                first = random.nextInt(255);
            }
            int nextB = sequenceState + 61;
            sequenceIndex = nextB % 128;
            int parityB = nextB % 2;
            byte[] data;
            Random secondRandom;
            try {
                data = dataBytes;
                byte code = data[12];
                Object[] out = new Object[1];
                decodeBytes(code, code, code, out);
                secondRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                        .newInstance(null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // second always falls in 0..254, whichever branch produced first.
            int second = secondRandom.nextInt(255);
            Random seedRandom;
            try {
                byte code = data[12];
                Object[] out = new Object[1];
                decodeBytes(code, code, code, out);
                seedRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                        .newInstance(null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The seed is 16 bytes, the same count as the result positions the indices below can
            // reach.
            seedRandom.nextBytes(seed);

            byte[] result = EngineFactory.getEngine(D1Core.getApplicationContext()).process(seed, first, second);

            // Positions of the checksum byte and the status byte inside the result
            int both = first & second;
            // This equals (first^second)%16, and statusIndex ORs in the shared bits; for first=5,
            // second=3: both=1, checksumIndex=6, statusIndex=(6|1)=7.
            int checksumIndex = ((first | second) ^ both) % 16;
            int statusIndex = (first ^ second | both) % 16;
            // On a collision the checksum slot moves one place, wrapping 15 to 0; first=4,
            // second=1 gives both indices 5, so checksumIndex becomes 6.
            if (checksumIndex == statusIndex) {
                checksumIndex++;
                checksumIndex %= 16;
            }

            int index = 0;
            int sum = 0;
            // Bytes are summed as signed values; when the stepped counter is even, index jumps by
            // 93 and ends the loop, leaving only result[0] in the sum.
            while (index < 16) {
                int next1 = sequenceIndex + 17;
                sequenceState = next1 % 128;
                if ((next1 % 2 == 0 ? 52 : 94) != 94) {
                    sum += result[index];
                    index += 93;
                    continue;
                }
                sum += result[index];
                index++;
            }
            // The checksum byte itself is subtracted out, and the comparison uses the low 8 bits;
            // if the other bytes sum to 10 and the checksum byte is 10, sum is 20 and 20-10=10
            // matches.
            int checksum = (sum - result[checksumIndex]) % 255;
            if (result[checksumIndex] != (byte) checksum) {
                throw new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH);
            }
            int next2 = sequenceIndex + 19;
            sequenceState = next2 % 128;
            int parity2 = next2 % 2;
            // Only status 21 continues; 19, 20 and 22 map to their own error codes and any other
            // value to UNEXPECTED_RESPONSE_CODE.
            switch (result[statusIndex]) {
                case 19:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.RESPONSE_CODE_19);
                case 20:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.RESPONSE_CODE_20);
                case 21: {
                    // Color.red(0) is 0, so the length is 102, the same as the one the static
                    // initializer uses for firstFormat.
                    int formatLength = 102 - Color.red(0);
                    Object[] formatOut = new Object[1];
                    decodeString("", formatLength, formatOut);
                    String format = ((String) formatOut[0]).intern();
                    Object[] args = new Object[4];
                    args[0] = token.getCountryCode();
                    args[1] = token.getMerchantNameAddress();
                    args[2] = token.getCity();
                    // The pressed-state duration shifts to 0 for any value under 65536, giving a
                    // length of 7.
                    int suffixLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 7;
                    Object[] suffixOut = new Object[1];
                    decodeString("", suffixLength, suffixOut);
                    args[3] = ((String) suffixOut[0]).intern();
                    String body = String.format(format, args);
                    // The formatted text must parse as JSON, otherwise a JSONException is thrown
                    // and rethrown by the outer catch.
                    JSONObject json = new JSONObject(body);
                    request.setBody(json.toString());
                    return getResponse().getNumber();
                }
                case 22:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.RESPONSE_CODE_22);
                default:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_RESPONSE_CODE);
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets every caught throwable, checked or not, reach the caller unwrapped
            // despite the declared throws list.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final String formatRequest(BaseToken baseToken) {
        int nextA = sequenceIndex + 27;
        sequenceState = nextA % 128;
        int parityA = nextA % 2;
        FiveFieldToken token = (FiveFieldToken) baseToken;
        // Color.blue(0) is 0, giving length 25, matching secondFormat's length.
        int formatLength = Color.blue(0) + 25;
        Object[] formatOut = new Object[1];
        decodeString("", formatLength, formatOut);
        String text = String.format(((String) formatOut[0]).intern(), token.getMerchant());
        int nextB = sequenceState + 13;
        sequenceIndex = nextB % 128;
        int parityB = nextB % 2;
        return text;
    }

    @Override
    protected final ApiRequest.ResultType getResultType() {
        int next = sequenceState + 99;
        sequenceIndex = next % 128;
        int branch = next % 2;
        // The result is DEFAULT on every path; the counter steps do not affect it.
        ApiRequest.ResultType result = ApiRequest.ResultType.DEFAULT;
        int nextB = sequenceState + 47;
        sequenceIndex = nextB % 128;
        int parityB = nextB % 2;
        return result;
    }

    static {
        // initChars must run before any decodeString call because the keys feed each round, and
        // initRootView supplies dataBytes for decodeBytes.
        sequenceState = 1;
        initChars();
        initRootView();
        // A double-tap timeout below 65536 shifts to 0, so the lengths are 102 and 25.
        int firstLength = 102 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] firstOut = new Object[1];
        decodeString("", firstLength, firstOut);
        firstFormat = ((String) firstOut[0]).intern();
        int secondLength = 25 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] secondOut = new Object[1];
        decodeString("", secondLength, secondOut);
        secondFormat = ((String) secondOut[0]).intern();
        int next = sequenceIndex + 91;
        sequenceState = next % 128;
        int branch = next % 2;
    }

    // Decodes character pairs with 16 TEA-style rounds keyed by keyA..keyD
    private static void decodeString(String encoded, int length, Object[] out) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String text;
        // TextLock.index is a shared cursor, so decoding holds TextLock.LOCK to keep concurrent
        // calls from interleaving.
        synchronized (TextLock.LOCK) {
            char[] converted = new char[chars.length];
            TextLock.index = 0;
            char[] pair = new char[2];
            while (true) {
                int position = TextLock.index;
                if (position >= chars.length) {
                    break;
                }
                pair[0] = chars[position];
                position++;
                pair[1] = chars[position];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    pair[1] -= pair[0] + sum ^ (pair[0] << 4) + keyB ^ (pair[0] >>> 5) + keyC;
                    pair[0] -= pair[1] + sum ^ (pair[1] << 4) + keyD ^ (pair[1] >>> 5) + keyA;
                    sum -= 40503;
                }
                int current = TextLock.index;
                converted[current] = pair[0];
                converted[current + 1] = pair[1];
                TextLock.index = current + 2;
            }
            text = new String(converted, 0, length);
        }
        out[0] = text;
    }

    // Builds a string from a running difference over dataBytes
    private static void decodeBytes(int first, short second, short third, Object[] out) {
        // The three arguments set the start position, first byte value and output length; a code
        // of 2 gives position -3, value 102 and length 20.
        int position = 3 - second * 3;
        int value = 106 - first * 2;
        int length = 26 - third * 3;
        byte[] data = dataBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        if (data != null) {
            index = 0;
        } else {
            int state = sequenceState;
            int nextA = state + 91;
            sequenceIndex = nextA % 128;
            int parityA = nextA % 2;
            int nextB = state + 47;
            sequenceIndex = nextB % 128;
            int parityB = nextB % 2;
            index = 0;
            value = position + -value - 3;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                break;
            }
            position++;
            index++;
            // Each following byte is the previous value minus the next dataBytes entry minus 3,
            // truncated to a byte when stored.
            value = value + -data[position] - 3;
        }
        // The hibyte constructor maps each byte to a char in 0..255.
        out[0] = new String(bytes, 0);
    }

    /**
     * The parity of sequenceIndex+113 picks initialOffset 217 when odd or 31953 when even;
     * dataBytes is assigned on both paths.
     */
    static void initRootView() {
        int childIndex = sequenceIndex + 113;
        sequenceState = childIndex % 128;
        if (childIndex % 2 != 0) {
            dataBytes = new byte[]{};
            initialOffset = 217;
        }
        else {
            dataBytes = new byte[]{};
            initialOffset = 31953;
        }
    }

    /**
     * These four keys are read by every decodeString round and must be set before any decoding.
     */
    static void initChars() {
        keyA = 0x330a;
        keyB = 0x2afd;
        keyC = 0x0825;
        keyD = 0x8206;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Fetches a card list for a vault and delivers it as a CardEnrollment. The constructor builds the
 * URL and headers from decoded string templates plus CardListConfig values. execute first asks the
 * crypto engine to process random seeds and accepts the answer only if a checksum byte matches. It
 * sends the HTTP request only when the result byte allows it, then parses and checks the JSON. The
 * static key and chars tables must be set, as the static block does, before decode or decodeString
 * runs.
 */
package util.cardcodec;

import com.google.gson.Gson;
import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1Core;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import util.crypto.engine.EngineFactory;
import util.tls.codec.ErrorConstants;
import util.codec5.Validator;
import util.y.j.ErrorInfo;
import util.net.http.ApiRequest;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.net.http.HttpTransport;
import util.net.http.SecureBytes;
import util.payment.Validatable;
import com.google.gson.JsonParseException;

public class CardDataRequest extends HttpTransport {

    /**
     * Byte table read by decodeString; initKey sets it from the static initializer.
     */
    public static byte[] key;
    /**
     * Character table that decode slices its output from; initChars sets it.
     */
    public static char[] chars;
    public static int seedLength;
    /**
     * Decoded once in the static initializer, after chars has been set.
     */
    private static final String label;

    public CardDataRequest(@NonNull String vaultId, @NonNull CardListConfig config) {
        super(buildRequest(vaultId, config));
    }

    /**
     * Builds the request as a format template filled with vaultId and two config values. It then
     * adds one fixed header, an optional header when updateCardLimitSettings is non-empty, and one
     * header carrying getCardSettings.
     */
    private static ApiRequest buildRequest(@NonNull String vaultId, @NonNull CardListConfig config) {
        String[] obtained = new String[1];
        decode(new int[]{}, false, "", obtained);

        String getCardsData =
                String.format(obtained[0].intern(),
                        vaultId, config.doGetCardList(), config.getCardListCaaS());

        ApiRequest request =
                new ApiRequest(getCardsData, ApiRequest.ResultType.sendAccessibilityEvent);

        String[] obtained1 = new String[1];
        decode(new int[]{}, true, "", obtained1);
        String name1 = obtained1[0].intern();
        String[] value1 = new String[1];
        decode(new int[]{}, true, "", value1);
        request.addHeader(name1, value1[0].intern());

        if (!Validator.isEmpty(config.updateCardLimitSettings())) {
            String[] obtained2 = new String[1];
            decode(new int[]{}, false, "", obtained2);
            String name2 = obtained2[0].intern();
            StringBuilder sb = new StringBuilder();
            String[] prefix = new String[1];
            decode(new int[]{}, false, "", prefix);
            // The header value is a decoded prefix followed directly by the config value.
            request.addHeader(name2, sb.append(prefix[0].intern()).append(config.updateCardLimitSettings()).toString());
        }

        String[] obtained3 = new String[1];
        // A null input makes decode skip its bit-mixing step for this header name.
        decode(new int[]{}, true, null, obtained3);
        request.addHeader(obtained3[0].intern(), config.getCardSettings());

        return request;
    }

    /**
     * Every throwable, including the ErrorInfo thrown below, reaches the outer catch and is
     * rethrown unchanged. CardException2 from the network or parsing step goes to
     * callback2.onError instead.
     */
    public void execute(final Callback2<CardEnrollment> callback2) throws ErrorInfo {
        try {
            byte[] initialSeed = new byte[16];
            // Get a new random initial seed.
            SecureRandom random;
            // The SecureRandom class name is decoded and instantiated by reflection. A failure
            // with a cause, such as the wrapper reflection uses for constructor exceptions, is
            // unwrapped so the cause is thrown.
            try {
                Object[] obtained = new Object[1];
                decodeString(key[12], (short) key[12], key[10], obtained);
                random = (SecureRandom) Class.forName((String) obtained[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // nextInt(0xFF) gives a value from 0 to 254, passed to the engine below and used to
            // pick the two indexes.
            int nextByte2 = random.nextInt(0xFF);

            SecureRandom random3;
            try {
                Object[] obtained1 = new Object[1];
                decodeString(key[12], (short) key[12], key[10], obtained1);
                random3 = (SecureRandom) Class.forName((String) obtained1[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            int nextByte3 = random3.nextInt(0xFF);

            SecureRandom random2;
            try {
                Object[] obtained2 = new Object[1];
                decodeString(key[12], (short) key[12], key[10], obtained2);
                random2 = (SecureRandom) Class.forName((String) obtained2[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }

            random2.nextBytes(initialSeed);
            // The engine's result must hold at least 16 bytes, since the checksum loop reads
            // indexes 0 to 15.
            byte[] starts = EngineFactory.getEngine(D1Core.getApplicationContext()).process(initialSeed, nextByte2, nextByte3);

            int sum = 0, v = 0x10;

            // Example: nextByte2 = 5 and nextByte3 = 9 give variance 12, calculatedIndex 12 and
            // selectedIndex (1 | 12) % 16 = 13. With 0 and 3 both indexes are 3, so
            // calculatedIndex moves to 4.
            int variance = nextByte2 ^ nextByte3;
            int calculatedIndex = variance % v;
            int selectedIndex = (nextByte3 & nextByte2 | variance) % v;

            /*
             * If both indexes coincide, the next index is checked instead.
             */
            calculatedIndex = (calculatedIndex == selectedIndex) ? (calculatedIndex + 1) % v : calculatedIndex;

// Check sums
            for (int i = 0; i < v; i++) {
                // Bytes are signed, so values above 127 add negatively, and Java's % keeps that
                // sign.
                sum += starts[i];
            }

            // The byte at the calculated index must match the checksum of the other bytes
            sum = (sum - starts[calculatedIndex]) % 255;
            // Example: if the other fifteen bytes sum to 300, the checksum byte must be 300 % 255
            // = 45.
            if (starts[calculatedIndex] != (byte) sum) {
                throw new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack);
            }

            // The byte at the selected index carries the result
            switch (starts[selectedIndex]) {
                // Only the value 21 lets the request go out; 19, 20 and 22 each map to their own
                // error code, and any other value maps to a fourth one.
                case 19:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable);

                case 20:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture);

                case 21:
                    try {
                        // The body is copied into a String before wipe clears the response buffer,
                        // so the wipe does not affect parsing.
                        final SecureBytes response = execute();
                        final String data = new String(response.getData(), StandardCharsets.UTF_8);
                        response.wipe();

                        callback2.onSuccess(validate(data, CardEnrollment.class));
                    } catch (final CardException2 error) {
                        callback2.onError(error);
                    }
                    break;

                case 22:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint);

                default:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Both a null result (as Gson gives for empty input) and an object whose isValid fails raise
     * JsonParseException. The same catch turns it into a CardException2 with a fixed type and
     * message, so the inner message is dropped.
     */
    @NonNull
    private static <T extends Validatable> T validate(final String json, final Class<T> key) throws CardException2 {
        T adapter;

        try {
            adapter = new Gson().fromJson(json, key);

            // If the adapter is not valid a ValidationException is thrown.
            if (adapter == null || !adapter.isValid()) {
                String[] message = new String[1];
                decode(new int[]{}, true, "", message);
                throw new JsonParseException(message[0].intern());
            }

        } catch (final JsonParseException exception) {
            final CardException2.ErrorType errorType = CardException2.ErrorType.setScrollIndicators;
            String[] message = new String[1];
            decode(new int[]{}, true, "", message);
            final String createTemplate = message[0].intern();

            throw new CardException2(errorType, createTemplate);
        }

        return adapter;
    }

    /**
     * seedLength is assigned here but not read anywhere in this class.
     */
    static void initKey() {
        key = new byte[]{};
        seedLength = 33;
    }

    static void initChars() {
        chars = new char[]{};
    }

    static {
        // initChars must run before decode, which reads chars.
        initChars();
        initKey();
        String[] obtained = new String[1];
        decode(new int[]{}, false, "", obtained);
        label = obtained[0].intern();
    }

    /**
     * Builds a string of lengthSeed * 2 + 26 bytes that starts at valueSeed * 4 + 106. Each next
     * byte is the previous one minus key[offset] minus 3, and offset starts at offsetSeed + 4 and
     * moves up by one before each read. Example: lengthSeed 0 gives 26 bytes.
     */
    private static void decodeString(final int valueSeed,
                                     final short lengthSeed,
                                     final byte offsetSeed,
                                     final Object[] out) {
        byte[] array = key;
        int length = lengthSeed * 2 + 26;
        int offset = offsetSeed + 4;
        int value = valueSeed * 4 + 106;
        byte[] ret = new byte[length];
        int position = 0;
        if (array == null) {
            value = offset + -value - 3;
        }
        while (true) {
            int next = position + 1;
            ret[position] = (byte) value;
            offset++;
            if (next == length) {
                break;
            }
            value = value + -array[offset] - 3;
            position = next;
        }
        // The hibyte constructor turns each byte into a char whose high byte is zero.
        out[0] = new String(ret, 0);
    }

    /**
     * Copies array[1] chars from chars starting at array[0], then applies in turn: input-bit
     * mixing, a left rotation by array[3], an optional reversal and a subtraction of array[2] from
     * each char.
     */
    private static void decode(int[] array,
                               boolean isReverse,
                               String input,
                               String[] output) {
        try {

            byte[] in = null;

            if (input != null) {
                in = input.getBytes("".intern());
            }

            // The loops use the shared static ErrorConstants.onError as their counter, so the lock
            // keeps concurrent calls from corrupting each other's loops.
            synchronized (ErrorConstants.lock) {
                int positionStart = array[0];
                int length = array[1];
                int offsetDerivationSeed = array[2];
                int offsetCaaS = array[3];

                char[] a = chars;

                char[] out1 = new char[length];

                System.arraycopy(a, positionStart, out1, 0, length);

                if (in != null) {

                    char[] out2 = new char[length];
                    char previous = '\0';

                    // Each output char is twice the source char, plus one when the input byte is
                    // 1, minus the previous output char, so each char depends on all earlier ones.
                    for (ErrorConstants.onError = 0; ErrorConstants.onError < length; ErrorConstants.onError++) {
                        if (in[ErrorConstants.onError] == 1) {
                            out2[ErrorConstants.onError] = (char) ((out1[ErrorConstants.onError] << 1) + 1 - previous);
                        } else {
                            out2[ErrorConstants.onError] = (char) ((out1[ErrorConstants.onError] << 1) - previous);
                        }

                        previous = out2[ErrorConstants.onError];
                    }

                    out1 = out2;

                }

                // Rotates left by offsetCaaS: with length 5 and offset 2, "abcde" becomes "cdeab".
                if (offsetCaaS > 0) {
                    char[] out2 = new char[length];
                    System.arraycopy(out1, 0, out2, 0, length);
                    System.arraycopy(out2, 0, out1, length - offsetCaaS, offsetCaaS);
                    System.arraycopy(out2, offsetCaaS, out1, 0, length - offsetCaaS);
                }

                if (isReverse) {
                    char[] res = new char[length];
                    for (ErrorConstants.onError = 0; ErrorConstants.onError < length; ErrorConstants.onError++) {
                        res[ErrorConstants.onError] = out1[(length - ErrorConstants.onError) - 1];
                    }
                    out1 = res;
                }

                if (offsetDerivationSeed > 0) {

                    for (ErrorConstants.onError = 0; ErrorConstants.onError < length; ErrorConstants.onError++) {
                        out1[ErrorConstants.onError] -= array[2];
                    }

                }

                output[0] = new String(out1);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast to T is erased, so the original throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type lets callers write throw rethrow(th) so the
     * compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

}

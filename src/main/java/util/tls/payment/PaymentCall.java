/*
 * Sends a payment request whose path is built from the country and number of an OnlinePaymentInfo,
 * then maps the reply to a CardErrorCode. handleResponse runs execute, reads the body as UTF-8,
 * parses it into ResultParser and passes a CardNumberHolder to the callback. ResultParser matches
 * its activationMethod text against strings made by its own decode routine. The outer class and
 * ResultParser each keep their own key fields, decode routine and shared counters, and each static
 * initializer calls initKeys before decoding.
 */
package util.tls.payment;

import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.net.http.Callback2;
import util.net.http.CardException2;
import util.net.http.SecureBytes;
import util.oid.Alias;
import util.codec5.Validator;
import util.wallet.provision.CardErrorCode;
import util.payment.CardInfo2;
import util.payment.CardNumberHolder;
import util.payment.PaymentRequest;
import util.payment.Validatable;

public class PaymentCall extends PaymentRequest {

    private static final String formatKey;
    public static long decodeKey;
    private static int counterA;
    private static int counterB;

    static {
        counterA = 1;
        // Must come before decode below, since decode uses decodeKey.
        initKeys();

        int formatShift = 1 - (ViewConfiguration.getEdgeSlop() >> 16);

        Object[] formatOut = new Object[1];
        // Prepares the path template once at class load and interns it into formatKey.
        decode("", formatShift, formatOut);

        formatKey = ((String) formatOut[0]).intern();
        int next = counterB + 107;
        counterA = next % 128;
        int parity = next % 2;
    }

    public PaymentCall(@NonNull String s, @NonNull OnlinePaymentInfo paymentInfo) {
        super(s, paymentInfo);
    }

    /**
     * Any CardException2 from executing the request or parsing the reply goes to onError, and
     * onSuccess is not called; other exception types are not caught here.
     */
    public final void handleResponse(Callback2<CardNumberHolder> callback) {
        try {
            SecureBytes response = execute();
            String s = new String(response.getData(), StandardCharsets.UTF_8);
            // Cleared only after the bytes were copied into the String, which keeps its own copy.
            response.wipe();

            ResultParser parsed = PaymentRequest.parse(s, ResultParser.class);
            String s2 = parsed.activationMethod;
            // A null or unrecognised activationMethod maps to CardErrorCode.DEFAULT.
            CardErrorCode errorCode = ResultParser.getErrorCode(s2);
            CardNumberHolder paymentResult = new CardNumberHolder(errorCode);

            callback.onSuccess(paymentResult);
        } catch (CardException2 e) {
            callback.onError(e);
            return;
        }

        int next = counterA + 57;
        counterB = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Builds the path by decoding a format template and filling it with country, then number, in
     * that order.
     */
    @Override
    protected final String formatPath(CardInfo2 params) {
        int next = counterB + 45;
        counterA = next % 128;
        int parity = next % 2;

        // The cast throws ClassCastException if a CardInfo2 of any other type is passed.
        OnlinePaymentInfo paymentInfo = (OnlinePaymentInfo) params;

        int formatShift = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1;

        Object[] formatOut = new Object[1];
        decode("", formatShift, formatOut);

        String country = paymentInfo.getCountry();
        String number = paymentInfo.getNumber();
        String format = String.format(((String) formatOut[0]).intern(), country, number);
        int after = counterB + 111;
        counterA = after % 128;
        int afterParity = after % 2;

        return format;
    }

    /**
     * Target type for PaymentRequest.parse in handleResponse. Its only data field is
     * activationMethod, which isValid requires to be non-empty.
     */
    static final class ResultParser implements Validatable {

        private static final String resultKey;
        public static long keyLong;
        @Alias(name = "activationMethod")
        String activationMethod;
        public static char[] keyChars;
        private static int counterA;
        private static int counterB;

        static {
            // initKeys must run before decode, which reads keyChars and keyLong.
            counterA = 1;
            initKeys();

            long nanos = SystemClock.elapsedRealtimeNanos();
            int resultStart = 16 - (nanos < 0 ? -1 : nanos == 0 ? 0 : 1);
            float friction = ViewConfiguration.getScrollFriction();
            int resultLength = (friction > 0.0f ? 1 : (friction == 0.0f ? 0 : -1)) + 15;
            char resultMask = (char) TextUtils.getTrimmedLength("");

            Object[] resultOut = new Object[1];
            decode(resultStart, resultLength, resultMask, resultOut);

            resultKey = ((String) resultOut[0]).intern();
            int next = counterB + 37;
            counterA = next % 128;
            int parity = next % 2;
        }

        /**
         * Switches on the hash first and then confirms with equals, since different strings can
         * share a hash. Match 0 gives DEVICE_ERROR, 1 gives PROVISIONING_ERROR, and 2 gives
         * WALLET_ERROR.
         */
        static CardErrorCode getErrorCode(final String result) {
            if (result != null) {
                // Stays -1 when no case matches, so the code falls through to DEFAULT.
                int match = -1;

                switch (result.hashCode()) {
                    case -1447660627: {
                        int start = TextUtils.getOffsetBefore("", 0) + 8;
                        int length = KeyEvent.keyCodeFromString("") + 7;
                        char mask = (char) View.combineMeasuredStates(0, 0);

                        Object[] out = new Object[1];
                        decode(start, length, mask, out);

                        // The hash match alone is not enough; only an exact equals sets match.
                        if (result.equals(((String) out[0]).intern())) {
                            int first = counterA + 41;
                            int state = counterB = first % 128;
                            int firstParity = first % 2;
                            int second = state + 121;
                            counterA = second % 128;
                            int secondParity = second % 2;

                            match = 2;
                        }
                        break;
                    }
                    case 67139: {
                        int start = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                        int length = 3 - TextUtils.indexOf("", "");
                        char mask = (char) (View.getDefaultSize(0, 0) + 46831);

                        Object[] out = new Object[1];
                        decode(start, length, mask, out);

                        if (result.equals(((String) out[0]).intern())) {
                            match = 0;
                        }
                        break;
                    }
                    case 72206430: {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int start = 3 - (degrees > 0.0 ? 1 : (degrees == 0.0 ? 0 : -1));
                        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int length = (timeout < 0 ? -1 : timeout == 0 ? 0 : 1) + 4;
                        char mask = (char) (ExpandableListView.getPackedPositionType(0L) + 20865);

                        Object[] out = new Object[1];
                        decode(start, length, mask, out);

                        if (result.equals(((String) out[0]).intern())) {
                            int next = counterB + 69;
                            counterA = next % 128;
                            int parity = next % 2;

                            match = 1;
                        }
                        break;
                    }
                    default:
                        break;
                }

                if (match == 0) {
                    return CardErrorCode.DEVICE_ERROR;
                }
                if (match == 1) {
                    return CardErrorCode.PROVISIONING_ERROR;
                }
                if (match == 2) {
                    return CardErrorCode.WALLET_ERROR;
                }
            }

            // Reached for a null result, an unknown hash, or a hash match whose equals check
            // failed.
            return CardErrorCode.DEFAULT;
        }

        // Decodes an obfuscated constant into out[0]
        private static void decode(int start, int length, char mask, Object[] out) {
            // Builds length characters from keyChars starting at start, so start plus length must
            // not exceed the array length.
            String decoded;
            // Locked because the loop index is a static field of SyncLock shared by all callers.
            synchronized (util.tls.codec.SyncLock.lock) {
                char[] arr = new char[length];

                util.tls.codec.SyncLock.index = 0;

                while (true) {
                    int i = util.tls.codec.SyncLock.index;
                    if (i >= length) {
                        break;
                    }

                    // i * keyLong is a long, and the cast keeps its low 16 bits after the XOR. At
                    // i 0 that term is zero, so the first character is keyChars[start] XORed with
                    // mask.
                    arr[i] = (char) (keyChars[start + i] ^ i * keyLong ^ mask);
                    i++;
                    util.tls.codec.SyncLock.index = i;
                }

                decoded = new String(arr);
            }
            out[0] = decoded;
        }

        @Override
        public final boolean isValid() {
            int next = counterB + 75;
            counterA = next % 128;
            int parity = next % 2;

            // A reply without a non-empty activationMethod counts as invalid.
            if (Validator.isEmpty(activationMethod)) {
                return false;
            }
            int valid = counterA + 5;
            counterB = valid % 128;
            int validParity = valid % 2;

            return true;
        }

        /**
         * Sets the source table and the long key that ResultParser.decode uses.
         */
        static void initKeys() {
            keyLong = 2926138894687238354L;
            keyChars = new char[]{};
        }
    }

    // Decodes an obfuscated constant into out[0]
    private static void decode(String src, int key, Object[] out) {
        // ShuffleTables.shuffle turns the source and key into a working array. Its first four
        // characters act as a seed, and they are left out of the result.
        char[] chars = (src != null) ? src.toCharArray() : null;
        String decoded;

        // Locked because position and offset are static fields of ShuffleTables shared by all
        // callers.
        synchronized (util.tls.codec.ShuffleTables.lock) {
            char[] result = util.tls.codec.ShuffleTables.shuffle(decodeKey, chars, key);
            // Starts at 4, so the loop only ever writes past the seed, and result[j % 4] always
            // reads an unmodified seed character.
            util.tls.codec.ShuffleTables.position = 4;

            while (true) {
                int i = util.tls.codec.ShuffleTables.position;
                if (i >= result.length) {
                    break;
                }

                i -= 4;
                util.tls.codec.ShuffleTables.offset = i;

                int j = util.tls.codec.ShuffleTables.position;
                char k = result[j % 4];
                // For j 5, offset is 1, so result[5] is XORed with result[1] and with the low 16
                // bits of decodeKey.
                char m = (char) (k ^ result[j] ^ decodeKey * util.tls.codec.ShuffleTables.offset);
                result[j] = m;
                util.tls.codec.ShuffleTables.position += 1;
            }

            // Skips the four seed characters; the decoded text is everything after them.
            decoded = new String(result, 4, result.length - 4);
        }
        out[0] = decoded;
    }

    /**
     * Sets the key that decode uses; the static initializer calls this before its decode.
     */
    static void initKeys() {
        decodeKey = 1279490007084042973L;
    }
}

/*
 * Builds a request path from PaymentDetails and fetches an authorization code, handing the result
 * to a callback. formatPath fills a decoded format template with the abroad-payment and
 * denied-currency values, then appends a decoded separator and value for magstripe and for
 * contactless when each is non-empty. requestAuthorizationCode runs the inherited execute, parses
 * the body into the nested AuthCode type and passes the code on as UTF-8 bytes. Text constants are
 * produced at run time by two decoders, one over a static char table and one inside AuthCode over
 * a byte table, each under a lock because its loop state lives in shared static fields.
 */
package util.payment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.tls.codec.CharConstants;
import util.tls.codec.ErrorConstants;
import util.oid.Alias;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.codec5.Validator;
import util.wallet.provision.SecureBytes;

public class PaymentFormatter extends PaymentRequest {
    private static int counter;
    /**
     * Source table for decode, filled by initTable.
     */
    public static char[] chars;
    private static final String APC;
    private static int seed;

    static {
        // initTable must run before the first decode, because decode copies its slice out of
        // chars.
        seed = 1;
        initTable();
        int[] is = {};
        Object[] os = new Object[1];
        decode(is, false,
                "",
                os);
        APC = ((String) os[0]).intern();
        // counter still holds its default 0 here, so seed becomes 93.
        int i = counter + 93;
        seed = i % 128;
        int i1 = i % 2;
    }

    public PaymentFormatter(@NonNull String s, @NonNull PaymentDetails details) {
        super(s, details);
    }

    /**
     * Decodes a string from a slice of the character table described by {@code is}
     * (offset, length, shift, rotation) and stores it in {@code os[0]}.
     */
    private static void decode(int[] is, boolean z, String s, Object[] os) {
        try {
            // A non-null s gives one flag byte per output character; a null s skips the flag step.
            // Any failure, checked or not, is rethrown unchanged through sneakyThrow.
            byte[] bs = (byte[]) (s != null ? s.getBytes("") : s);
            String s1;
            // The loop index lives in the static ErrorConstants.index, so the lock keeps other
            // code synchronizing on ErrorConstants.LOCK from moving it mid-decode.
            synchronized (ErrorConstants.LOCK) {
                int i = is[0];
                int i1 = is[1];
                int i2 = is[2];
                int i3 = is[3];
                char[] chars = PaymentFormatter.chars;
                char[] cs = new char[i1];
                System.arraycopy(chars, i, cs, 0, i1);
                if (bs != null) {
                    char[] cs1 = new char[i1];
                    ErrorConstants.index = 0;
                    char c1 = '\0';
                    while (true) {
                        int index = ErrorConstants.index;
                        if (index >= i1) {
                            break;
                        }
                        // Each output character is twice the input character plus the flag bit,
                        // minus the previous output character, so every step depends on the one
                        // before; c1 starts at zero.
                        if (bs[index] == 1) {
                            cs1[index] = (char) ((cs[index] << 1) + 1 - c1);
                        } else {
                            cs1[index] = (char) ((cs[index] << 1) - c1);
                        }
                        c1 = cs1[index];
                        index++;
                        ErrorConstants.index = index;
                    }
                    cs = cs1;
                }
                // Left-rotates by is[3]: the first is[3] characters move to the end, so abcde
                // rotated by 2 becomes cdeab; is[3] larger than the length makes the copy fail.
                if (i3 > 0) {
                    char[] cs1 = new char[i1];
                    System.arraycopy(cs, 0, cs1, 0, i1);
                    int i4 = i1 - i3;
                    System.arraycopy(cs1, 0, cs, i4, i3);
                    System.arraycopy(cs1, i3, cs, 0, i4);
                }
                // Reversal follows rotation and the order matters: abcde rotated by 2 then
                // reversed gives baedc, while reversing first gives cbaed.
                if (z) {
                    char[] cs1 = new char[i1];
                    ErrorConstants.index = 0;
                    while (true) {
                        int index = ErrorConstants.index;
                        if (index >= i1) {
                            break;
                        }
                        cs1[index] = cs[i1 - index - 1];
                        index++;
                        ErrorConstants.index = index;
                    }
                    cs = cs1;
                }
                // Finally is[2] is subtracted from every character; zero or a negative value skips
                // this step.
                if (i2 > 0) {
                    ErrorConstants.index = 0;
                    while (true) {
                        int index = ErrorConstants.index;
                        if (index >= i1) {
                            break;
                        }
                        cs[index] -= is[2];
                        index++;
                        ErrorConstants.index = index;
                    }
                }
                s1 = new String(cs);
            }
            os[0] = s1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only CardException2 goes to onError; any other throwable from execute, parse or the callback
     * is not caught here and reaches the caller.
     */
    public final void requestAuthorizationCode(Callback2<SecureBytes> callback) {
        try {
            util.net.http.SecureBytes response = execute();
            // The body bytes become text with the platform default charset, while the extracted
            // code is re-encoded explicitly as UTF-8.
            AuthCode authCode = PaymentRequest.parse(new String(response.getData()), AuthCode.class);
            callback.onSuccess(new SecureBytes(authCode.authorizationCode.getBytes(StandardCharsets.UTF_8)));
        } catch (CardException2 e) {
            callback.onError(e);
            return;
        }
        // Reached only after onSuccess returns; the error path returns early and leaves counter
        // unchanged.
        int i = seed + 59;
        counter = i % 128;
        int i1 = i % 2;
    }

    @Override
    protected final String formatPath(CardInfo2 data) {
        int i = counter + 71;
        seed = i % 128;
        int i1 = i % 2;
        // Any CardInfo2 other than a PaymentDetails makes this cast throw ClassCastException.
        PaymentDetails details = (PaymentDetails) data;
        int[] is = {};
        Object[] os = new Object[1];
        decode(is, false,
                "",
                os);
        // The decoded template receives abroadPayment then deniedCurrencies as its format
        // arguments.
        String s = String.format(((String) os[0]).intern(), details.getAbroadPayment(), details.getDeniedCurrencies());
        // TextUtils.isEmpty treats null and empty alike, so a null magstripe or contactless adds
        // nothing; when both are present, magstripe comes first.
        if (!TextUtils.isEmpty(details.getMagstripe())) {
            StringBuilder builder = new StringBuilder().append(s);
            int[] is1 = {};
            Object[] os1 = new Object[1];
            // This separator is decoded with reversal enabled, unlike the template and the
            // contactless separator.
            decode(is1, true, "", os1);
            s = builder.append(((String) os1[0]).intern()).append(details.getMagstripe()).toString();
        }
        if (!TextUtils.isEmpty(details.getContactless())) {
            StringBuilder builder = new StringBuilder().append(s);
            int[] is1 = {};
            Object[] os1 = new Object[1];
            decode(is1, false, "", os1);
            s = builder.append(((String) os1[0]).intern()).append(details.getContactless()).toString();
            int i2 = counter + 119;
            seed = i2 % 128;
            int i3 = i2 % 2;
        }
        return s;
    }

    static void initTable() {
        chars = new char[]{};
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Parse target for the authorization-code response. Its decoder, seed and counter are separate
     * from the outer class's statics of the same names.
     */
    static final class AuthCode implements Validatable {
        public static short[] shortTable;
        public static int tableOffset;
        public static int lengthDelta;
        public static byte[] byteTable;
        public static int charBase;
        private static int seed = 1;
        private static final String DECODED_VALUE;
        private static int counter;
        @Alias(name = "authorizationCode")
        String authorizationCode;

        static {
            // initTables must run first because decode reads charBase, lengthDelta, byteTable and
            // tableOffset; i2 is built so that tableOffset + i2 equals the result of
            // getPackedPositionType(0L).
            initTables();
            int i = (ViewConfiguration.getTapTimeout() >> 16) - 107879611;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int i1 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 72;
            short s = (short) Color.green(0);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            byte b = (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 26);
            int i2 = ExpandableListView.getPackedPositionType(0L) - 1045430072;
            Object[] os = new Object[1];
            decode(i, i1, s, b, i2, os);
            DECODED_VALUE = ((String) os[0]).intern();
            // seed was set to 1 by its initializer before this block, so counter becomes 98.
            int i3 = seed + 97;
            counter = i3 % 128;
            int i4 = i3 % 2;
        }

        /**
         * Decodes a string by walking the byte (or short) table backwards from the
         * given offset and stores it in {@code os[0]}.
         */
        private static void decode(int i, int i1, short s, byte b, int i2, Object[] os) {
            String s1;
            // All walk state sits in CharConstants statics, hence the lock.
            synchronized (CharConstants.LOCK) {
                StringBuilder builder = new StringBuilder();
                int lengthDelta = AuthCode.lengthDelta;
                // The length is i1 + lengthDelta; exactly -1 instead reads the length from the
                // entry at tableOffset + i2, and the walk then starts one slot higher so that
                // entry is not read as data.
                int i3 = i1 + lengthDelta;
                int i4;
                if (i3 == -1) {
                    i4 = 1;
                } else {
                    i4 = 0;
                }
                if (i4 != 0) {
                    // Here and in the loop, byteTable is used when non-null and shortTable
                    // otherwise; the sum is narrowed to byte or short.
                    byte[] byteTable = AuthCode.byteTable;
                    if (byteTable != null) {
                        i3 = (byte) (byteTable[tableOffset + i2]
                                + lengthDelta);
                    } else {
                        i3 = (short) (shortTable[tableOffset + i2]
                                + lengthDelta);
                    }
                }
                // A length of zero or less yields an empty string.
                if (i3 > 0) {
                    // The first character is i + charBase; walking down from the run's highest
                    // index, each later one is the previous plus the entry adjusted by s and xored
                    // with b, so previous 97, entry 1, s 0 and b 0 give 98.
                    CharConstants.position = i2 + i3 - 2 + tableOffset + (i4 != 0 ? 1 : 0);
                    builder.append(CharConstants.current = (char) (i + charBase));
                    CharConstants.previous = CharConstants.current;
                    CharConstants.count = 1;
                    while (CharConstants.count < i3) {
                        byte[] byteTable = AuthCode.byteTable;
                        if (byteTable != null) {
                            byte b1 = byteTable[CharConstants.position--];
                            CharConstants.current = (char) (CharConstants.previous + ((byte) (b1 + s) ^ b));
                        } else {
                            short s2 = shortTable[CharConstants.position--];
                            CharConstants.current = (char) (CharConstants.previous + ((short) (s2 + s) ^ b));
                        }
                        builder.append(CharConstants.current);
                        CharConstants.previous = CharConstants.current;
                        CharConstants.count++;
                    }
                }
                s1 = builder.toString();
            }
            os[0] = s1;
        }

        @Override
        public final boolean isValid() {
            int i = counter + 105;
            seed = i % 128;
            int i1 = i % 2;
            // The condition holds exactly when Validator.isEmpty reports authorizationCode as
            // non-empty, the only case returning true.
            if ((!Validator.isEmpty(authorizationCode) ? 0 : 1) != 1) {
                int i2 = counter + 123;
                seed = i2 % 128;
                int i3 = i2 % 2;
                return true;
            }
            return false;
        }

        /**
         * Runs first in the static initializer and sets the constants decode adds to its
         * arguments.
         */
        static void initTables() {
            charBase = 107879708;
            lengthDelta = 88;
            byteTable = new byte[]{};
            tableOffset = 1045430072;
        }
    }
}

/*
 * Receives secure token data for a consumer-info submission. When the D1 core has an application
 * context, it reads the token bytes as UTF-8 to form the encrypted payload. It then fetches card
 * data for the stored token and hands off to UserInfoCallback. Without a context it reports a card
 * error instead, whose message getValue builds from the getOptLogEnabled table.
 */
package util.provisioning;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.ConsumerInfo;
import com.galtador.gemalto.d1.core.D1Core;

import java.nio.charset.StandardCharsets;

import util.cipher.internal.AmountFlags;
import util.wallet.card.ui.CoreWrapper;
import util.wallet.provision.SecureTokenData;

final class UserInfoProvisioner extends CoreWrapper.CallbackTask {
    final ConsumerInfo consumerInfo;
    final D1Task.Callback userCallback;
    /**
     * This is the source table for getValue. Each call copies a slice of it, so every requested
     * start and length must lie inside it.
     */
    public static char[] getOptLogEnabled = {};
    final String defaultServiceName;

    final CardProvisioner outer;
    final String serviceName;
    final String token;

    UserInfoProvisioner(CardProvisioner cardProvisioner, D1Task.Callback callback, D1Task.Callback callback2, String str, ConsumerInfo consumerInfo, String str2, String str3) {
        super(callback);
        this.outer = cardProvisioner;
        this.userCallback = callback2;
        this.token = str;
        this.consumerInfo = consumerInfo;
        this.serviceName = str2;
        this.defaultServiceName = str3;
    }

    private void provisionUser(SecureTokenData secureTokenData) {
        // The context check comes first, so no fetch starts while the core has no application
        // context.
        if (D1Core.getApplicationContext() != null) {
            String str = new String(secureTokenData.getBytes(), StandardCharsets.UTF_8);
            CardProvisioner.getCoreWrapper(this.outer).fetchCardData(this.token, null, new UserInfoCallback(this, this.userCallback, str, secureTokenData));
            return;
        }
        D1Task.Callback callback = this.userCallback;
        D1Exception.ErrorCode errorCode = D1Exception.ErrorCode.ERROR_CARD;
        Object[] objArr = new Object[1];
        getValue(new int[0], true, "", objArr);
        callback.onError(new D1Exception(errorCode, new Exception(((String) objArr[0]).intern())));
    }

    // Decodes an obfuscated string from the char table into out[0]; ranges holds start, length, shift and rotation.
    private static void getValue(int[] ranges, boolean reverse, String flagsText, Object[] out) {
        try {
            // ISO-8859-1 maps each char of the flags text to exactly one byte, so flags[i] lines
            // up with char i.
            byte[] flags = flagsText != null ? flagsText.getBytes("ISO-8859-1") : null;
            String result;
            // The lock guards the static AmountFlags.index, which every loop below uses as its
            // counter.
            synchronized (AmountFlags.startInAppPayWithUserInfo) {
                int start = ranges[0];
                int length = ranges[1];
                int shift = ranges[2];
                int rotation = ranges[3];
                char[] source = getOptLogEnabled;
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                if (flags != null) {
                    char[] decoded = new char[length];
                    AmountFlags.index = 0;
                    char previous = '\0';
                    while (AmountFlags.index < length) {
                        int position = AmountFlags.index;
                        if (flags[position] == 1) {
                            // Each output char is twice the input char, plus one where the flag
                            // byte is 1, minus the previous output char. For example, inputs 50
                            // and 60 with flags 1 and 0 give 100 + 1 − 0 = 101, then 120 − 101 =
                            // 19.
                            decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
                        } else {
                            decoded[position] = (char) ((chars[position] << 1) - previous);
                        }
                        previous = decoded[position];
                        AmountFlags.index = position + 1;
                    }
                    chars = decoded;
                }
                // Rotation moves the first rotation chars to the end. With length 5 and rotation
                // 2, abcde becomes cdeab.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int rest = length - rotation;
                    System.arraycopy(copy, 0, chars, rest, rotation);
                    System.arraycopy(copy, rotation, chars, 0, rest);
                }
                // Reversal runs after rotation, so the two steps do not commute.
                if (reverse) {
                    char[] reversed = new char[length];
                    AmountFlags.index = 0;
                    while (AmountFlags.index < length) {
                        int position = AmountFlags.index;
                        reversed[position] = chars[length - position - 1];
                        AmountFlags.index = position + 1;
                    }
                    chars = reversed;
                }
                // The shift is subtracted from every char as the last step. ranges[2] holds the
                // same value as shift.
                if (shift > 0) {
                    AmountFlags.index = 0;
                    while (AmountFlags.index < length) {
                        int position = AmountFlags.index;
                        chars[position] -= ranges[2];
                        AmountFlags.index = position + 1;
                    }
                }
                result = new String(chars);
            }
            out[0] = result;
        } catch (Throwable thrown) {
            // Any Throwable, including UnsupportedEncodingException or an out-of-range copy, is
            // rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    protected final void onResult(Object t) {
        provisionUser((SecureTokenData) t);
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked exceptions pass through
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

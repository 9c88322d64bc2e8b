/*
 * Builds a card request path from a CardIdentity and turns the response body into an
 * OperationIdentifier. Format strings come from decrypt, which transforms chars with the key
 * through ShuffleTables under a shared lock; the static initializer sets the key before its first
 * decrypt call. Several methods also advance the static state and counter fields modulo 128.
 */
package util.payment;

import android.util.TypedValue;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import util.tls.codec.ShuffleTables;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.codec5.Validator;

public class CardLoader extends PaymentRequest {

    private static int state;
    public static long key;
    private static final String decodedValue;
    private static int counter;

    static {
        counter = 1;
        // Must run before decrypt below, because decrypt reads key.
        initKey();
        float complexToFloat = TypedValue.complexToFloat(0);
        // Maps the float to -1, 0 or 1 by its sign; this value seeds decrypt.
        int sign = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
        Object[] out = new Object[1];
        decrypt("", sign, out);
        decodedValue = ((String) out[0]).intern();
        // state is still 0 here, so counter becomes 91.
        int i = state + 91;
        counter = i % 128;
        int i1 = i % 2;
    }

    public CardLoader(@NonNull String assets, @NonNull CardIdentity identity) {
        super(assets, identity);
    }

    public final OperationIdentifier getOperationIdentifier() throws CardException2 {
        util.net.http.SecureBytes response = execute();
        String body = new String(response.getData());

        // A blank body yields an OperationIdentifier built with null rather than going to parse.
        if (Validator.isBlank(body)) {
            OperationIdentifier result = new OperationIdentifier(null);
            int i = counter + 31;
            state = i % 128;
            int i1 = i % 2;
            return result;
        }
        return parse(body, OperationIdentifier.class);
    }

    @Override
    protected final ApiRequest.ResultType getResultType() {
        int i = counter + 99;
        state = i % 128;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            return ApiRequest.ResultType.STANDARD;
        }
        return ApiRequest.ResultType.STANDARD;
    }

    @Override
    protected final String formatPath(CardInfo2 params) {
        int i = state + 35;
        counter = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            CardIdentity identity = (CardIdentity) params;
            int seed = ViewConfiguration.getScrollDefaultDelay() << 8;
            Object[] out = new Object[1];
            decrypt("", seed, out);
            String format = ((String) out[0]).intern();
            Object[] args = new Object[3];
            args[0] = identity.getIssuerId();
            args[0] = identity.getDigitalCardId();
            return String.format(format, args);
        }
        // Reached when state plus 35 is odd; the cast fails with ClassCastException if params is
        // not a CardIdentity.
        CardIdentity identity = (CardIdentity) params;
        int seed = ViewConfiguration.getScrollDefaultDelay() >> 16;
        Object[] out = new Object[1];
        decrypt("", seed, out);
        return String.format(((String) out[0]).intern(), identity.getIssuerId(), identity.getDigitalCardId());

    }

    // Decodes an encoded string; the first four chars of the transformed buffer serve as the XOR mask
    private static void decrypt(String params, int i, Object[] out) {
        char[] charArray = (char[]) (params != null ? params.toCharArray() : params);
        // index and offset are static fields of ShuffleTables, so the whole transform holds its
        // lock to keep concurrent calls from overwriting them.
        synchronized (ShuffleTables.lock) {
            char[] buffer = ShuffleTables.shuffle(key, charArray, i);
            ShuffleTables.index = 4;
            while (ShuffleTables.index < buffer.length) {
                ShuffleTables.offset = ShuffleTables.index - 4;
                // At index 4 offset is 0, so only buffer[0] is XORed in; later chars also take the
                // low bits of offset times key.
                buffer[ShuffleTables.index] = (char) ((((int) (ShuffleTables.offset * key)) ^ buffer[ShuffleTables.index % 4]) ^ buffer[ShuffleTables.index]);
                ShuffleTables.index++;
            }
            out[0] = new String(buffer, 4, buffer.length - 4);
        }
    }

    static void initKey() {
        key = 1842095369920261054L;
    }

}

/*
 * Sends a card's secret as an encrypted status request and reports the decrypted status string
 * through a callback. execute formats the secret into a decoded template, then encrypts it with
 * the card's asset key and encoded data through a per-instance CryptoSession. It puts the encoded
 * ciphertext into the request body and runs the request. decrypt parses the reply as a DepResponse
 * and decrypts its field, and that result is parsed as a StatusResponse. All text templates come
 * from decodeString, which needs cipherKey set first, and failures reach the callback's onError.
 */
package util.payment;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.codec5.ByteEncoder;
import util.codec5.SecureBytes;
import util.codec5.Validator;
import util.crypto2.CryptoSession;
import util.secure.keystore.CryptoException;
import util.net.http.ApiRequest;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.oid.Alias;
import util.tls.codec.ShuffleTables;

public class CardRequest3 extends PaymentRequest {
    /**
     * Typed as CardRecord so execute can reach the secret, asset key and encoded data. The same
     * object is also passed to the superclass.
     */
    @NonNull
    CardRecord card;

    private static int flowIndex;
    private static int flowSeed;
    private static final String firstText;
    private static final String secondText;
    private static final String thirdText;
    /**
     * Read by decodeString on every call and assigned by initKey.
     */
    public static long cipherKey;
    private static final String fourthText;
    private static final String fifthText;
    /**
     * Shared by execute and decrypt so the reply is decrypted with the session that encrypted the
     * request. execute closes it in its finally block.
     */
    private final CryptoSession cryptoSession = new CryptoSession();

    static {
        flowSeed = 1;
        // Must run before the first decodeString, which reads cipherKey.
        initKey();
        // With zero arguments this yields 0, which becomes the seed for the first template.
        int measuredStates = View.combineMeasuredStates(0, 0);
        Object[] firstOut = new Object[1];
        decodeString("",
                measuredStates, firstOut);
        firstText = ((String) firstOut[0]).intern();
        int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
        Object[] secondOut = new Object[1];
        decodeString("", absoluteGravity, secondOut);
        secondText = ((String) secondOut[0]).intern();
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // Maps the sign of the timeout to a seed: a positive timeout gives 0, zero gives 1 and a
        // negative one gives 2.
        int timeoutSeed = 1 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
        Object[] thirdOut = new Object[1];
        decodeString("",
                timeoutSeed, thirdOut);
        thirdText = ((String) thirdOut[0]).intern();
        // Shifting right by 16 gives 0 for any length below 65536.
        int fadingSeed = ViewConfiguration.getFadingEdgeLength() >> 16;
        Object[] fourthOut = new Object[1];
        decodeString("",
                fadingSeed, fourthOut);
        fourthText = ((String) fourthOut[0]).intern();
        int mode = View.MeasureSpec.getMode(0);
        Object[] fifthOut = new Object[1];
        decodeString("",
                mode, fifthOut);
        fifthText = ((String) fifthOut[0]).intern();
        int next = flowIndex + 107;
        flowSeed = next % 128;
        int parity = next % 2;
    }

    public CardRequest3(@NonNull final String name, @NonNull final CardRecord card) {
        super(name, card);
        this.card = card;
    }

    private byte[] decrypt(final String s) throws CardException2 {
        int next = flowIndex + 37;
        flowSeed = next % 128;
        byte[] decrypted;
        // The labelled block lets a successful decrypt skip the throw below. Both branches of the
        // parity test do the same work.
        done: {
            CryptoException failure;
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                // Parses the reply body as a DepResponse, decodes its depResponse text with flag 0
                // into ciphertext and decrypts it with the same session.
                byte[] encrypted = ByteEncoder.decode(PaymentRequest.parse(s, DepResponse.class).depResponse, 0);
                try {
                    decrypted = this.cryptoSession.decrypt(encrypted);
                    break done;
                } catch (CryptoException ex) {
                    failure = ex;
                }
            } else {
                byte[] encrypted = ByteEncoder.decode(PaymentRequest.parse(s, DepResponse.class).depResponse, 0);
                try {
                    decrypted = this.cryptoSession.decrypt(encrypted);
                    break done;
                } catch (CryptoException ex) {
                    failure = ex;
                }
            }
            // Reached only when decrypt threw, in which case the CryptoException becomes the cause
            // of a CRYPTO_ERROR.
            throw new CardException2(CardException2.ErrorType.CRYPTO_ERROR, failure);
        }
        int after = flowIndex + 83;
        flowSeed = after % 128;
        int parity = after % 2;
        return decrypted;
    }

    @Override
    protected final ApiRequest.ResultType getResultType() {
        int next = flowSeed + 57;
        flowIndex = next % 128;
        int parity = next % 2;
        // The result is always STATUS, and the counter updates around it do not change it.
        ApiRequest.ResultType resultType = ApiRequest.ResultType.STATUS;
        int after = flowIndex + 15;
        flowSeed = after % 128;
        int afterParity = after % 2;
        return resultType;
    }

    public final void execute(final Callback2<StringHolder> callback2) {
        byte[] decrypted = null;
        try {
            byte[] encrypted;
            try {
                int resolvedSize = View.resolveSize(0, 0);
                Object[] payloadOut = new Object[1];
                decodeString("",
                        resolvedSize, payloadOut);
                // The secret bytes are read as UTF-8 and substituted into the decoded template.
                final String format = String.format(((String) payloadOut[0]).intern(),
                        new String(this.card.getSecret(), StandardCharsets.UTF_8));
                try {
                    int fadingSeed = ViewConfiguration.getFadingEdgeLength() >> 16;
                    Object[] labelOut = new Object[1];
                    decodeString("",
                            fadingSeed, labelOut);
                    // Encryption takes the formatted text, a second decoded label, and the card's
                    // asset key and encoded data. A failure is reported as CRYPTO_ERROR.
                    encrypted = this.cryptoSession.encrypt(format, ((String) labelOut[0]).intern(),
                            this.card.getAssetKey(), this.card.getEncodedData());
                } catch (CryptoException ex) {
                    throw new CardException2(CardException2.ErrorType.CRYPTO_ERROR, ex);
                }
                int metaState = KeyEvent.normalizeMetaState(0);
                Object[] bodyOut = new Object[1];
                decodeString("",
                        metaState, bodyOut);
                // The ciphertext is encoded as text with flag 2 and inserted into another decoded
                // template to form the body.
                final String format2 = String.format(((String) bodyOut[0]).intern(), ByteEncoder.encodeToString(encrypted, 2));
                request.setBody(format2);
                // The parameterless execute overload sends the request. Its response bytes are
                // copied into a String and wiped at once so the raw reply does not linger.
                util.net.http.SecureBytes response = execute();
                String responseText = new String(response.getData(), StandardCharsets.UTF_8);
                response.wipe();
                // A CardException2 from here or from any earlier step goes to onError and returns,
                // and the finally block still runs.
                decrypted = this.decrypt(responseText);
            } catch (CardException2 ex) {
                callback2.onError(ex);
                return;
            }
            try {
                // The decrypted bytes are read as UTF-8 and parsed as a StatusResponse, whose
                // status string is handed to onSuccess.
                final StatusResponse statusResponse = PaymentRequest.parse(new String(decrypted, StandardCharsets.UTF_8), StatusResponse.class);
                callback2.onSuccess(new StringHolder(statusResponse.status));
                SecureBytes.wipe(encrypted);
            } catch (CardException2 ex) {
                callback2.onError(ex);
                return;
            }
        } finally {
            // Runs on every exit, including the early returns after onError, so the session is
            // closed and the decrypted bytes are cleared each time.
            this.cryptoSession.close();
            SecureBytes.wipe(decrypted);
        }
        int next = flowSeed + 97;
        flowIndex = next % 128;
        if ((next % 2 != 0 ? 64 : 50) == 50) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    protected final String formatPath(final CardInfo2 cardInfo2) {
        // With flowIndex 0, next is 101, which is odd, so the second path runs.
        int next = flowIndex + 101;
        flowSeed = next % 128;
        if ((next % 2 == 0 ? 6 : 21) != 21) {
            CardRecord record = (CardRecord) cardInfo2;
            int pressSeed = ViewConfiguration.getLongPressTimeout() / 83;
            Object[] templateOut = new Object[1];
            decodeString("",
                    pressSeed, templateOut);
            String template = ((String) templateOut[0]).intern();
            Object[] args = new Object[2];
            args[1] = record.getMimeType();
            args[1] = record.getCardId();
            return String.format(template, args);
        }
        // The argument must be a CardRecord, and any other CardInfo2 makes the cast throw
        // ClassCastException.
        CardRecord record = (CardRecord) cardInfo2;
        int pressSeed = ViewConfiguration.getLongPressTimeout() >> 16;
        Object[] templateOut = new Object[1];
        decodeString("",
                pressSeed, templateOut);
        // Fills the decoded template with the MIME type and then the card id.
        return String.format(((String) templateOut[0]).intern(), record.getMimeType(), record.getCardId());
    }

    // Decodes an obfuscated string constant with cipherKey and stores the result in out[0].
    private static void decodeString(String s, int seed, Object[] out) {
        // A null input leaves chars null, and it is passed on to shuffle as it is.
        char[] chars = (char[]) (s != null ? s.toCharArray() : s);
        String decoded;
        // ShuffleTables.index and offset are shared static state, so the whole decode holds the
        // lock to keep concurrent calls from mixing their positions.
        synchronized (ShuffleTables.lock) {
            char[] buffer = ShuffleTables.shuffle(cipherKey, chars, seed);
            // The first four chars of the shuffled buffer act as a rolling key and are not part of
            // the output.
            ShuffleTables.index = 4;
            while (true) {
                int position = ShuffleTables.index;
                if (position >= buffer.length) {
                    break;
                }
                position -= 4;
                ShuffleTables.offset = position;
                int current = ShuffleTables.index;
                // Each char from position 4 on is XORed with one of the first four chars, chosen
                // by position % 4, and with the low 16 bits of offset * cipherKey. At position 4
                // the offset is 0, so only buffer[0] applies.
                buffer[current] = (char) (int) (buffer[current] ^ buffer[current % 4] ^ ShuffleTables.offset * cipherKey);
                ShuffleTables.index++;
            }
            // Skips the four key chars, so the output is four chars shorter than the buffer.
            decoded = new String(buffer, 4, buffer.length - 4);
        }
        out[0] = decoded;
    }

    static void initKey() {
        cipherKey = -2281268140705926418L;
    }

    /**
     * Reply body whose status field, bound by the Alias name, is the value execute passes to
     * onSuccess.
     */
    static final class StatusResponse implements Validatable
    {
        private static int flowIndex;
        private static int flowSeed = 1;
        @Alias(name = "status")
        String status;

        @Override
        public final boolean isValid() {
            int index = StatusResponse.flowIndex;
            int sum = (index & 0x3b) + (index | 0x3b);
            StatusResponse.flowSeed = sum % 128;
            int parity = sum % 2;
            // Fails when status is empty. Otherwise the counters advance and true is returned.
            if ((!Validator.isEmpty(this.status) ? 0 : 1) != 0) {
                int index1 = StatusResponse.flowIndex;
                // This works out to index + 117.
                int next = ((index1 | 0x75) << 1) - ~-(~index1 & 0x75 | index1 & ~0x75) - 1;
                StatusResponse.flowSeed = next % 128;
                int nextParity = next % 2;
                return false;
            }
            int seed = StatusResponse.flowSeed;
            int both = seed & 0x3f;
            int left = (seed ^ 0x3f | both) << 1;
            int right = -((seed | 0x3f) & ~both);
            // sum2 is flowSeed + 63, and total below is the new index + 17.
            int sum2 = (left ^ right) + ((right & left) << 1);
            int index2 = sum2 % 128;
            StatusResponse.flowIndex = index2;
            int parity2 = sum2 % 2;
            int low = index2 & 0x11;
            int high = -(-(index2 ^ 0x11 | low));
            int total = (low & high) + (high | low);
            StatusResponse.flowSeed = total % 128;
            int totalParity = total % 2;
            return true;
        }
    }

    /**
     * Wrapper whose depResponse text carries the encrypted reply that decrypt decodes.
     */
    static final class DepResponse implements Validatable
    {
        private static int flowIndex;
        private static int flowSeed = 1;
        @Alias(name = "depResponse")
        String depResponse;

        @Override
        public final boolean isValid() {
            int index = DepResponse.flowIndex;
            int left = (index ^ 0x23 | index & 0x23) << 1;
            int right = -(~index & 0x23 | index & ~0x23);
            int sum = (left & right) + (right | left);
            DepResponse.flowSeed = sum % 128;
            // Both arms of the parity test reduce to the same check, so the result is true exactly
            // when depResponse is non-empty. For example, flowIndex 0 gives sum 35, which is odd,
            // so the second arm applies.
            if ((sum % 2 == 0 ? 1 : 0) != 0 ? (!Validator.isEmpty(this.depResponse) ? 19 : 0) == 19
                    : (!Validator.isEmpty(this.depResponse) ? 0 : 1) != 1) {
                int seed = DepResponse.flowSeed;
                int both = seed & 0x5b;
                int either = seed ^ 0x5b | both;
                int next = (both ^ either) + ((either & both) << 1);
                DepResponse.flowIndex = next % 128;
                int parity = next % 2;
                return true;
            }
            int seed = DepResponse.flowSeed;
            int sum2 = (seed & 0x72) + (seed | 0x72);
            // Since (sum2 | -1) is -1, this is sum2 - 1, so flowIndex becomes (flowSeed + 113) %
            // 128.
            int next = ((sum2 | 0xffffffff) << 1) - ~sum2;
            DepResponse.flowIndex = next % 128;
            int parity = next % 2;
            return false;
        }
    }
}

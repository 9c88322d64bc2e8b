/*
 * Fetches one card's details from a server and hands them to a callback as a SecureBundle. The
 * from method formats a request around the card id, encrypts it with a CryptoSession using the
 * asset's key material, wraps the ciphertext in a formatted body and sends it through the
 * inherited request. The reply is parsed as DepResponse, its depResponse field is decoded and
 * decrypted by the same session, and the plaintext is parsed as CardResponse. Every format string
 * and the encryption context come from decodeString at runtime, which reads static keys that
 * initKeys sets when the class loads.
 */
package util.payment;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.codec5.ByteEncoder;
import util.codec5.SecureBytes;
import util.codec5.Validator;
import util.crypto2.CryptoSession;
import util.oid.Alias;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.net.http.ApiRequest.ResultType;
import util.secure.keystore.CryptoException;
import util.tls.codec.TextConstants;
import util.wallet.provision.SecureBundle;

/**
 * A PaymentRequest whose path is built from the asset's issuer id and card id, and whose result
 * type is CARD_DETAILS.
 */
public class CardDataFetcher extends PaymentRequest {

    /**
     * XORed into every decoded character by decodeString; set by initKeys before the first decode
     * runs.
     */
    public static char decryptKeyChar;
    public static int decryptKeyInt;
    public static long decryptKeyLong;
    /**
     * Advanced modulo 128, so it stays in 0..127; no value returned by this class depends on it.
     */
    private static int counterA = 1;
    private static final String formatKey1;
    private static final String formatKey2;
    private static final String formatKey3;
    private static final String formatKey4;
    private static final String formatKey5;
    private static final String formatKey6;
    private static final String formatKey7;
    private static final String formatKey8;
    private static int counterB;
    /**
     * One session per instance: it encrypts the request, decrypts the reply, and is closed when
     * from ends.
     */
    private final CryptoSession cryptoSession = new CryptoSession();
    private final CardAsset cardAsset;

    static {
        // Must run first: decryptKeyInt is non-zero, and every decodeString call below reads it.
        initKeys();
        // Each constant is decoded from an obfuscated form at class load.
        char keyMask = (char) View.resolveSizeAndState(0, 0, 0);
        int stateOffset = ViewConfiguration.getKeyRepeatTimeout() >> 16;
        Object[] result = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", result);
        // Interning lets equal decoded strings share one instance.
        formatKey1 = ((String) result[0]).intern();
        keyMask = (char) View.combineMeasuredStates(0, 0);
        stateOffset = android.os.Process.getThreadPriority(0) + 20 >> 6;
        result = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", result);
        formatKey2 = ((String) result[0]).intern();
        keyMask = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        stateOffset = Drawable.resolveOpacity(0, 0);
        result = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", result);
        formatKey3 = ((String) result[0]).intern();
        keyMask = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 33089);
        float length = PointF.length(0.0F, 0.0F);
        stateOffset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 184756514;
        result = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", result);
        formatKey4 = ((String) result[0]).intern();
        keyMask = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 13656);
        stateOffset = View.MeasureSpec.getSize(0) + 544563785;
        result = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", result);
        formatKey5 = ((String) result[0]).intern();
        keyMask = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 56521);
        stateOffset = -1382043294 - Color.blue(0);
        result = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", result);
        formatKey6 = ((String) result[0]).intern();
        keyMask = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 48090);
        stateOffset = Color.argb(0, 0, 0, 0);
        result = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", result);
        formatKey7 = ((String) result[0]).intern();
        keyMask = (char) TextUtils.indexOf("", "");
        stateOffset = -1147607204 - View.MeasureSpec.makeMeasureSpec(0, 0);
        result = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", result);
        formatKey8 = ((String) result[0]).intern();
        // The same modulo-128 step used by the other methods; its parity is computed but not acted
        // on.
        int next = counterA + 97;
        counterB = next % 128;
        int parity = next % 2;
    }

    public CardDataFetcher(@NonNull String name, @NonNull CardAsset cardAsset) {
        super(name, cardAsset);
        // Kept as the concrete CardAsset so from and formatPath can read the card id, key, assets
        // and issuer id.
        this.cardAsset = cardAsset;
    }

    // Decodes an obfuscated string constant into out[0].
    private static void decodeString(String state, String key, char keyMask, int stateOffset, String data, Object[] out) {
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] stateChars = state != null ? state.toCharArray() : null;
        String decoded;
        // The loop index and current character live in shared static fields of TextConstants, so
        // concurrent decodes would overwrite each other's positions without this lock.
        synchronized (TextConstants.lock) {
            // The copies are mutated on every step, so the arrays built from the arguments are
            // left untouched.
            char[] keyCopy = keyChars.clone();
            char[] stateCopy = stateChars.clone();
            keyCopy[0] = (char) (keyCopy[0] ^ keyMask);
            stateCopy[2] = (char) (stateCopy[2] + stateOffset);
            int length = dataChars.length;
            char[] decodedChars = new char[length];
            TextConstants.slotA = 0;
            while (true) {
                int index = TextConstants.slotA;
                if (index >= length) {
                    break;
                }
                // Slots rotate with the index: index 0 reads key[0] and state[2] and writes slot
                // 3, while index 1 reads key[1] and state[3] and writes slot 0.
                int ahead = (index + 2) % 4;
                int target = (index + 3) % 4;
                // The remainder mod 65535 becomes the new key character, and the quotient on the
                // next line carries into the state.
                char mixed = TextConstants.currentChar = (char) (((keyCopy[index % 4] * 32718) + stateCopy[ahead]) % 65535);
                stateCopy[target] = (char) (((keyCopy[target] * 32718) + stateCopy[ahead]) / 65535);
                keyCopy[target] = mixed;
                int position = TextConstants.slotA;
                // The cast to char keeps only the low 16 bits of the combined XOR.
                decodedChars[position] = (char) (dataChars[position] ^ keyCopy[target] ^ decryptKeyLong ^ decryptKeyInt ^ decryptKeyChar);
                TextConstants.slotA = position + 1;
            }
            decoded = new String(decodedChars);
        }
        // The method is void, so the string is handed back through the caller's one-element array.
        out[0] = decoded;
    }

    public final void from(Callback2<SecureBundle> callback) {
        // Declared outside the try so the finally block can wipe the plaintext on every path.
        byte[] decrypted = null;
        try {
            char requestMask = (char) TextUtils.indexOf("", "");
            int requestOffset = Color.rgb(0, 0, 0) + 16777216;
            Object[] requestFormat = new Object[1];
            decodeString("\0\0\0\0", "", requestMask, requestOffset, "", requestFormat);
            // The decoded format takes the card id as its single argument.
            String request = String.format(((String) requestFormat[0]).intern(), cardAsset.getCardId());
            byte[] encrypted;
            try {
                char contextMask = (char) (16997 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                int contextOffset = Color.red(0);
                Object[] context = new Object[1];
                decodeString("\0\0\0\0", "", contextMask, contextOffset, "", context);
                // The decoded context string, the asset key and the asset list are all passed to
                // the session along with the request.
                encrypted = this.cryptoSession.encrypt(request, ((String) context[0]).intern(),
                        cardAsset.getKey(), cardAsset.getCardAssets());
            } catch (CryptoException e) {
                // Wrapping as CardException2 lets the one outer catch report crypto failures to
                // the callback.
                throw new CardException2(CardException2.ErrorType.CRYPTO_FAILURE, e);
            }
            char payloadMask = (char) View.MeasureSpec.getMode(0);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int payloadOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1;
            Object[] payloadFormat = new Object[1];
            decodeString("\0\0\0\0", "", payloadMask, payloadOffset, "", payloadFormat);
            String payload = String.format(((String) payloadFormat[0]).intern(), ByteEncoder.encodeToString(encrypted, 2));
            // The body must be set on the inherited request before execute sends it.
            this.request.setBody(payload);
            util.net.http.SecureBytes response = execute();
            // The reply is first read as DepResponse, and only its depResponse field is decoded
            // into the ciphertext.
            byte[] depBytes = ByteEncoder.decode(PaymentRequest.parse(new String(response.getData(),
                    StandardCharsets.UTF_8), DepResponse.class).depResponse, 0);
            try {
                decrypted = this.cryptoSession.decrypt(depBytes);
            } catch (CryptoException e) {
                throw new CardException2(CardException2.ErrorType.CRYPTO_FAILURE, e);
            }
            CardResponse cardResponse = PaymentRequest.parse(new String(decrypted, StandardCharsets.UTF_8), CardResponse.class);
            // pan, expiry and cvv are read without a null check, while a null cardHolderName
            // becomes a null field; getBytes makes new arrays, so wiping decrypted later leaves
            // the bundle intact.
            callback.onSuccess(new SecureBundle(cardResponse.pan.getBytes(StandardCharsets.UTF_8), cardResponse.expiry.getBytes(StandardCharsets.UTF_8), cardResponse.cvv.getBytes(StandardCharsets.UTF_8), cardResponse.cardHolderName != null ? cardResponse.cardHolderName.getBytes(StandardCharsets.UTF_8) : null));
        } catch (CardException2 e) {
            // Only CardException2 reaches onError; any other exception leaves from once the
            // finally block has run.
            callback.onError(e);
        } finally {
            // Runs on success and failure alike, after the callback has returned.
            this.cryptoSession.close();
            if (decrypted != null) {
                SecureBytes.wipe(decrypted);
            }
        }
    }

    /**
     * Both branches return CARD_DETAILS; advancing the counters is the only other effect.
     */
    @Override
    protected final ResultType getResultType() {
        int next = counterA + 85;
        counterB = next % 128;
        if (next % 2 == 0) {
            return ResultType.CARD_DETAILS;
        }
        return ResultType.CARD_DETAILS;
    }

    @Override
    protected final String formatPath(CardInfo2 cardInfo) {
        int next = counterB + 5;
        counterA = next % 128;
        int parity = next % 2;
        CardAsset cardAsset = (CardAsset) cardInfo;
        char keyMask = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int stateOffset = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
        Object[] endpointFormat = new Object[1];
        decodeString("\0\0\0\0", "", keyMask, stateOffset, "", endpointFormat);
        // The path format takes the issuer id first, then the card id.
        String strFormat = String.format(((String) endpointFormat[0]).intern(), cardAsset.getIssuerId(), cardAsset.getCardId());
        int after = counterB + 113;
        counterA = after % 128;
        int afterParity = after % 2;
        return strFormat;
    }

    /**
     * Only decryptKeyInt is non-zero, so it alone changes the characters decodeString produces.
     */
    static void initKeys() {
        decryptKeyLong = 0L;

        decryptKeyChar = (char)0;

        decryptKeyInt = -11918511;
    }

    /**
     * Decrypted card fields, bound by Alias names, so the JSON key exp fills expiry.
     */
    static final class CardResponse implements Validatable {

        @Alias(name = "pan")
        String pan;
        @Alias(name = "exp")
        String expiry;
        @Alias(name = "cardHolderName")
        String cardHolderName;
        @Alias(name = "cvv")
        String cvv;
        private static int counterA = 1;
        private static int counterB = 0;

        /**
         * An empty pan returns false; cardHolderName is never checked. With a non-empty pan, the
         * result depends on counter parity. On the first call counterB becomes 40, adjusted is
         * 131, which is odd, and last is 47, also odd, so with expiry and cvv present it returns
         * true.
         */
        @Override
        public final boolean isValid() {
            int currentA = CardResponse.counterA;
            int low = currentA & 0x27;
            int high = -(-(currentA | 0x27));
            int step = ((low | high) << 1) - (high ^ low);
            CardResponse.counterB = step % 128;
            int stepParity = step % 2;
            if (!Validator.isEmpty(pan)) {
                int currentB = CardResponse.counterB;
                int sum = (currentB ^ 0x5c) + ((currentB & 0x5c) << 1);
                // ((x | -1) << 1) - ~x is -2 + x + 1, so adjusted is sum minus one.
                int adjusted = ((sum | 0xffffffff) << 1) - ~sum;
                CardResponse.counterA = adjusted % 128;
                // On an even value this throws NullPointerException even when every field is
                // filled.
                if (adjusted % 2 == 0) {
                    Validator.isEmpty(expiry);
                    throw new NullPointerException();
                }
                if (!Validator.isEmpty(expiry) && !Validator.isEmpty(cvv)) {
                    int latestB = CardResponse.counterB;
                    int last = ((latestB | 7) << 1) - (latestB ^ 7);
                    CardResponse.counterA = last % 128;
                    return last % 2 != 0;
                }
            }
            // Reached when pan, expiry or cvv is empty; the counter is stepped and false is
            // returned.
            int latestA = CardResponse.counterA;
            int shifted = (latestA ^ 0x3f | latestA & 0x3f) << 1;
            int negated = -(~latestA & 0x3f | latestA & ~0x3f);
            int result = (shifted & negated) + (negated | shifted);
            CardResponse.counterB = result % 128;
            int resultParity = result % 2;
            return false;
        }
    }

    /**
     * Outer envelope of the reply; its depResponse field carries the encoded ciphertext that from
     * decrypts.
     */
    static final class DepResponse implements Validatable {

        @Alias(name = "depResponse")
        String depResponse;
        private static int counterA = 1;
        private static int counterB = 0;

        /**
         * Returns true exactly when depResponse is non-empty; the counter arithmetic never changes
         * the result.
         */
        @Override
        public final boolean isValid() {
            int currentB = DepResponse.counterB;
            int step = (currentB ^ 0xc) + ((currentB & 0xc) << 1) - 1;
            DepResponse.counterA = step % 128;
            int stepParity = step % 2;
            if (!Validator.isEmpty(depResponse)) {
                int ahead = DepResponse.counterB + 91 - 1;
                // By the same identity as in CardResponse, adjusted equals ahead minus one.
                int adjusted = ((ahead | 0xffffffff) << 1) - ~ahead;
                DepResponse.counterA = adjusted % 128;
                int adjustedParity = adjusted % 2;
                return true;
            }
            // Only an empty depResponse reaches here, so the counter is stepped and false is
            // returned.
            int currentA = DepResponse.counterA;
            int merged = currentA | 5;
            int doubled = merged << 1;
            int masked = -(~(currentA & 5) & merged);
            int result = (doubled & masked) + (masked | doubled);
            DepResponse.counterB = result % 128;
            int resultParity = result % 2;
            return false;
        }
    }
}

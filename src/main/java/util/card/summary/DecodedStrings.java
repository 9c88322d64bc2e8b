/*
 * Fetches a pay request through the inherited execute(), parses the JSON body into a PayRequest
 * with Gson, and checks that its required fields are present, throwing CardException2 with
 * INVALID_DATA on the first gap. The request path, its format string and every error message are
 * built at runtime by decode, which copies a slice of the static encodedChars array and transforms
 * it. Two static ints, counter and sequence, are advanced throughout: a method adds a constant to
 * one and stores the sum mod 128 in the other, and some branches choose their path by that sum's
 * parity. Validation runs in order: settings first, then user info, then each card art logo set.
 */
package util.card.summary;

import com.google.gson.Gson;
import androidx.annotation.NonNull;
import util.net.http.CardException2;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;
import util.tls.codec.ErrorConstants;
import util.wallet.provision.CardSettings;
import util.wallet.provision.PayRequest;

public class DecodedStrings extends PaymentRequest {

    /**
     * Source array that decode slices from; it is filled by initEncodedChars in the static block
     * before any decode call, and because it is public and non-final, replacing it changes what
     * every later decode produces.
     */
    public static char[] encodedChars;

    // Rolling counters that drive the parity checks in every method.
    private static int counter = 1;

    /**
     * Decoded once at class load with reverse off and interned, so repeated reads share one String
     * instance.
     */
    private static final String decodedFormat;

    private static final String decodedLabel;

    /**
     * Partner of counter; every write stores a value mod 128, so it always stays in 0..127.
     */
    private static int sequence;

    static {
        // Must come first, because both decode calls below read encodedChars.
        initEncodedChars();
        int[] formatParams = {};
        Object[] formatResult = new Object[1];
        // decode returns void and writes its text into result[0], so a one-element array serves as
        // the output slot.
        decode(formatParams, false, "", formatResult);
        decodedFormat = ((String) formatResult[0]).intern();
        int[] labelParams = {};
        Object[] labelResult = new Object[1];
        decode(labelParams, true, "", labelResult);
        decodedLabel = ((String) labelResult[0]).intern();
        // counter is still 1 here, since its initializer runs before this block, so step is 100
        // and sequence starts at 100.
        int step = counter + 99;
        sequence = step % 128;
        int parity = step % 2;
    }

    public DecodedStrings(@NonNull String str, @NonNull ServiceConfig serviceConfig) {
        // All request state is held by PaymentRequest; this class adds only static helpers and
        // overrides.
        super(str, serviceConfig);
    }

    // Decodes a slice of encodedChars described by params; the text is stored in result[0].
    private static void decode(int[] params, boolean reverse, String mask, Object[] result) {
        // The transforms run in a fixed order (unmask, rotate, reverse, shift); changing that
        // order changes the output for the same params.
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("") : null;
            String decoded;
            // The loop index lives in the shared static ErrorConstants.index, so decodes are
            // serialized on ErrorConstants.lock; without it, concurrent calls would advance each
            // other's index.
            synchronized (ErrorConstants.lock) {
                // params must hold at least four entries, and offset plus length must fall within
                // encodedChars; otherwise arraycopy throws, and that exception is rethrown
                // unchecked below.
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] source = encodedChars;
                char[] chars = new char[length];
                // Works on a copy so the in-place subtraction further down never alters
                // encodedChars itself.
                System.arraycopy(source, offset, chars, 0, length);
                // Each output char is twice the input char, plus the mask byte when it is 1, minus
                // the previous output char. Example: input {3,5} with mask {1,0} gives 6+1-0=7,
                // then 10-7=3.
                if (maskBytes != null) {
                    char[] unmasked = new char[length];
                    ErrorConstants.index = 0;
                    char previous = '\0';
                    while (true) {
                        int index = ErrorConstants.index;
                        if (index >= length) {
                            break;
                        }
                        if (maskBytes[index] == 1) {
                            unmasked[index] = (char) ((chars[index] << 1) + 1 - previous);
                        } else {
                            unmasked[index] = (char) ((chars[index] << 1) - previous);
                        }
                        previous = unmasked[index];
                        index++;
                        ErrorConstants.index = index;
                    }
                    chars = unmasked;
                }
                // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes
                // "cdeab". A rotation larger than length makes tail negative and arraycopy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int tail = length - rotation;
                    System.arraycopy(copy, 0, chars, tail, rotation);
                    System.arraycopy(copy, rotation, chars, 0, tail);
                }
                // Builds a new array in reverse order, so "abc" becomes "cba".
                if (reverse) {
                    char[] reversed = new char[length];
                    ErrorConstants.index = 0;
                    while (true) {
                        int index = ErrorConstants.index;
                        if (index >= length) {
                            break;
                        }
                        reversed[index] = chars[length - index - 1];
                        index++;
                        ErrorConstants.index = index;
                    }
                    chars = reversed;
                }
                // Subtracts params[2] from each char; compound assignment narrows back to char, so
                // values below zero wrap around. Example: 'd' with shift 3 becomes 'a'.
                if (shift > 0) {
                    ErrorConstants.index = 0;
                    while (true) {
                        int index = ErrorConstants.index;
                        if (index >= length) {
                            break;
                        }
                        chars[index] -= params[2];
                        index++;
                        ErrorConstants.index = index;
                    }
                }
                decoded = new String(chars);
            }
            // The String is built inside the lock and published to the caller only after the lock
            // is released.
            result[0] = decoded;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this outer throw only ends the path; checked
            // exceptions, such as the one getBytes can raise, escape without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Throws unless all required card settings are present.
    private static void checkSettings(CardSettings settings) throws CardException2 {
        int step = sequence + 79;
        counter = step % 128;
        int parity = step % 2;
        // Any break in this block falls through to the INVALID_DATA throw, so the two returns are
        // the only normal exits. A pass needs statusCodes, sdkListener, reasonCode and stringLists
        // with both of its lists, and booleanFlags with its callback, primary and secondary flags.
        checks: {
            if (settings.getStatusCodes() != null && settings.getSdkListener() != null && settings.getReasonCode() != null
                    && settings.getStringLists() != null) {
                int presentStep = sequence + 17;
                counter = presentStep % 128;
                int presentParity = presentStep % 2;
                if (settings.getStringLists() != null) {
                    int messageStep = counter + 43;
                    sequence = messageStep % 128;
                    int messageParity = messageStep % 2;
                    if (settings.getStringLists().getDataChangedList() == null || settings.getStringLists().getStartList() == null) {
                        break checks;
                    }
                }
                if (settings.getBooleanFlags() != null) {
                    int iconStep;
                    if (settings.getBooleanFlags() == null) {
                        iconStep = sequence + 49;
                        counter = iconStep % 128;
                        int iconParity = iconStep % 2;
                        return;
                    }
                    if (settings.getBooleanFlags().getCallbackFlag() != null) {
                        int urlStep = sequence + 61;
                        counter = urlStep % 128;
                        int urlParity = urlStep % 2;
                        if (settings.getBooleanFlags().getPrimaryFlag() != null && settings.getBooleanFlags().getSecondaryFlag() != null) {
                            iconStep = sequence + 49;
                            counter = iconStep % 128;
                            int iconParity = iconStep % 2;
                            return;
                        }
                    }
                }
            }
        }
        Object sentinel = CardException2.sentinel;
        // The message is decoded with reverse on and interned before being attached to the
        // exception.
        CardException2.ErrorType errorType = CardException2.ErrorType.INVALID_DATA;
        int[] params = {};
        Object[] result = new Object[1];
        decode(params, true, "", result);
        String message = ((String) result[0]).intern();
        throw new CardException2(errorType, message);
    }

    /**
     * Checks the logos of the HPay card art set. A null logo is skipped; a present small logo
     * needs ratio, timestamp and pushMethods, while the medium, large and extra-large logos also
     * need logoUrl.
     */
    private static void checkLogos(PayRequest.LogoDetails small, PayRequest.LogoDetails medium,
            PayRequest.LogoDetails large, PayRequest.LogoDetails extraLarge) throws CardException2 {
        int step = counter + 93;
        int next = step % 128;
        sequence = next;
        int parity = step % 2;
        // Breaking out of this block reaches the INVALID_DATA throw at the end of the method.
        checks: {
            if (small != null) {
                // next already holds sequence, so counter becomes (sequence + 117) mod 128; for
                // example, 100 gives 217 mod 128 = 89.
                next += 117;
                counter = next % 128;
                int smallParity = next % 2;
                if (small.getRatio() == null) {
                    break checks;
                }
                int smallStep = counter + 85;
                sequence = smallStep % 128;
                if (smallStep % 2 != 0) {
                    small.getTimestamp();
                    throw null;
                }
                if (small.getTimestamp() == null || small.getPushMethods() == null) {
                    break checks;
                }
            }
            if (medium != null) {
                int mediumStep = sequence + 119;
                counter = mediumStep % 128;
                if (medium.getLogoUrl() == null) {
                    break checks;
                }
                int sizeStep = sequence + 99;
                counter = sizeStep % 128;
                if (medium.getRatio() == null || medium.getTimestamp() == null) {
                    break checks;
                }
                int formatStep = sequence + 73;
                counter = formatStep % 128;
                int formatParity = formatStep % 2;
                if (medium.getPushMethods() == null) {
                    break checks;
                }
            }
            if (large != null) {
                int largeStep = sequence + 85;
                counter = largeStep % 128;
                if (largeStep % 2 == 0) {
                    large.getLogoUrl();
                    throw null;
                }
                if (large.getLogoUrl() == null || large.getRatio() == null) {
                    break checks;
                }
                int sizeStep = sequence + 105;
                counter = sizeStep % 128;
                if (sizeStep % 2 == 0) {
                    large.getTimestamp();
                    throw null;
                }
                if (large.getTimestamp() == null || large.getPushMethods() == null) {
                    break checks;
                }
            }
            // Read as extraLarge == null or all four of its fields set, because && binds tighter
            // than ||.
            if (extraLarge == null || extraLarge.getLogoUrl() != null && extraLarge.getRatio() != null
                    && extraLarge.getTimestamp() != null && extraLarge.getPushMethods() != null) {
                int doneStep = sequence + 15;
                counter = doneStep % 128;
                if (doneStep % 2 != 0) {
                    return;
                }
                throw null;
            }
        }
        Object sentinel = CardException2.sentinel;
        CardException2.ErrorType errorType = CardException2.ErrorType.INVALID_DATA;
        int[] params = {};
        Object[] result = new Object[1];
        decode(params, true, "", result);
        String message = ((String) result[0]).intern();
        throw new CardException2(errorType, message);
    }

    @Override // util.payment.PaymentRequest
    public final String getPath() {
        // Both branches below decode with the same arguments, so the parity only affects the value
        // stored in sequence.
        int step = counter + 63;
        sequence = step % 128;
        Object value;
        if (step % 2 == 0) {
            int[] params = {};
            Object[] result = new Object[1];
            decode(params, true, "", result);
            value = result[0];
        } else {
            int[] params = {};
            Object[] result = new Object[1];
            decode(params, true, "", result);
            value = result[0];
        }
        return ((String) value).intern();
    }

    public final PayRequest fetchPayRequest() throws CardException2 {
        // Decodes the response bytes with the platform default charset before handing the text to
        // Gson.
        byte[] body = execute().getData();
        String json = new String(body);
        PayRequest payRequest = new Gson().fromJson(json, PayRequest.class);
        CardSettings cardSettings = payRequest.getCardSettings();
        PayRequest.UserInfo userInfo = payRequest.getUserInfo();
        // Both cardSettings and userInfo are required; if either is null, the method skips all
        // checks and throws INVALID_DATA.
        if (cardSettings != null) {
            int step = counter + 51;
            sequence = step % 128;
            if (userInfo != null) {
                // Settings are checked before user info, so the first missing field found decides
                // which check throws.
                checkSettings(cardSettings);
                checkUserInfo(userInfo);
                int doneStep = counter + 51;
                sequence = doneStep % 128;
                if (doneStep % 2 == 0) {
                    return payRequest;
                }
                throw null;
            }
        }
        Object sentinel = CardException2.sentinel;
        CardException2.ErrorType errorType = CardException2.ErrorType.INVALID_DATA;
        int[] params = {};
        Object[] result = new Object[1];
        decode(params, true, "", result);
        String message = ((String) result[0]).intern();
        throw new CardException2(errorType, message);
    }

    @Override // util.payment.PaymentRequest
    public final String formatPath(CardInfo2 cardInfo2) {
        int step = sequence + 99;
        counter = step % 128;
        if (step % 2 == 0) {
            // The cast requires the argument to actually be a ServiceConfig; any other CardInfo2
            // raises ClassCastException.
            ServiceConfig serviceConfig = (ServiceConfig) cardInfo2;
            int[] params = {};
            Object[] result = new Object[1];
            decode(params, true, "", result);
            String format = ((String) result[0]).intern();
            Object[] args = new Object[5];
            args[0] = serviceConfig.getIssuerId();
            args[0] = serviceConfig.getCardId();
            return String.format(format, args);
        }
        ServiceConfig serviceConfig = (ServiceConfig) cardInfo2;
        int[] params = {};
        Object[] result = new Object[1];
        decode(params, false, "", result);
        // Fills the decoded format with the issuer id and then the card id, in that order.
        return String.format(((String) result[0]).intern(), serviceConfig.getIssuerId(), serviceConfig.getCardId());
    }

    /**
     * Validates whichever card art sets are present; an absent set is skipped, and any
     * CardException2 from the logo checks propagates unchanged.
     */
    private void checkUserInfo(PayRequest.UserInfo userInfo) throws CardException2 {
        int step = counter + 57;
        sequence = step % 128;
        if (userInfo.getCardArtSet() != null) {
            // The standard card art set goes through checkLogosAlt, and the HPay set below goes
            // through checkLogos.
            checkLogosAlt(userInfo.getCardArtSet().getPushLogo(), userInfo.getCardArtSet().getCardLogo(),
                    userInfo.getCardArtSet().getGpayLogo(), userInfo.getCardArtSet().getSpayLogo());
            int primaryStep = counter + 47;
            sequence = primaryStep % 128;
            int primaryParity = primaryStep % 2;
        }
        if (userInfo.getHPayCardArtSet() != null) {
            checkLogos(userInfo.getHPayCardArtSet().getPushLogo(), userInfo.getHPayCardArtSet().getCardLogo(),
                    userInfo.getHPayCardArtSet().getGpayLogo(), userInfo.getHPayCardArtSet().getSpayLogo());
        }
        int doneStep = sequence + 37;
        counter = doneStep % 128;
        int doneParity = doneStep % 2;
    }

    /**
     * Applies the same field rules as checkLogos to the standard card art set: a null logo is
     * skipped, a small logo needs ratio, timestamp and pushMethods, and the other three also need
     * logoUrl.
     */
    private static void checkLogosAlt(PayRequest.LogoDetails small, PayRequest.LogoDetails medium,
            PayRequest.LogoDetails large, PayRequest.LogoDetails extraLarge) throws CardException2 {
        int step = sequence + 25;
        counter = step % 128;
        checks: {
            if (small != null) {
                if (small.getRatio() == null) {
                    break checks;
                }
                int smallStep = sequence + 73;
                counter = smallStep % 128;
                int smallParity = smallStep % 2;
                if (small.getTimestamp() == null || small.getPushMethods() == null) {
                    break checks;
                }
            }
            // medium passes when it is null or all four of its fields are non-null; any other case
            // leaves the block and throws.
            if (medium == null || medium.getLogoUrl() != null && medium.getRatio() != null
                    && medium.getTimestamp() != null && medium.getPushMethods() != null) {
                if (large != null) {
                    if (large.getLogoUrl() == null || large.getRatio() == null) {
                        break checks;
                    }
                    int largeStep = counter + 113;
                    sequence = largeStep % 128;
                    int largeParity = largeStep % 2;
                    if (large.getTimestamp() == null || large.getPushMethods() == null) {
                        break checks;
                    }
                }
                // The only normal exit: every logo that is present has passed, and extraLarge is
                // null or complete.
                if (extraLarge == null || extraLarge.getLogoUrl() != null && extraLarge.getRatio() != null
                        && extraLarge.getTimestamp() != null && extraLarge.getPushMethods() != null) {
                    return;
                }
            }
        }
        Object sentinel = CardException2.sentinel;
        CardException2.ErrorType errorType = CardException2.ErrorType.INVALID_DATA;
        int[] params = {};
        Object[] result = new Object[1];
        decode(params, true, "", result);
        String message = ((String) result[0]).intern();
        throw new CardException2(errorType, message);
    }

    static void initEncodedChars() {
        // Called only from the static initializer, so encodedChars is set before the first decode.
        encodedChars = new char[]{};
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at runtime and the original throwable is
        // rethrown unchanged; the RuntimeException return type only lets callers write throw
        // before the call.
        throw (T) thrown;
    }
}

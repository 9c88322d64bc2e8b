/*
 * Binds four optional SecureEditText fields to card details fetched through a CardSettingsFetcher,
 * and later masks or wipes them. fetchCardSettings passes the card scheme and a callback to the
 * fetcher. The callback moves to ThreadDispatcher's main-thread handler. There, applyCardDetails
 * writes the DPAN, the reformatted expiry date, the FPAN text and the masked FPAN into whichever
 * fields are non-null, wipes the details and reports success; on failure it forwards the error
 * instead. Static package accessors give the anonymous callback the instance fields, and all
 * instances share the static date formats. setCardSettingsFetcher must be called before
 * fetchCardSettings.
 */
package util.wallet.provision;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import util.tls.codec.ValueConstants;
import util.d1c.secure.CardSettingsFetcher;
import util.executor.ThreadDispatcher;
import util.secure.widget.SecureEditText;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fields passed as null are skipped by every method that touches them, and the separator, mask and
 * date pattern can be replaced through setters at any time.
 */
public class CardEnrollment {
    /**
     * Passed with 4 to addSeparator on dpanMaskedField; it starts as a constant decoded in the
     * constructor and is replaced by setSeparator.
     */
    private String separator;
    /**
     * Passed with 12 to SecureEditText.mask in maskAndWipe; it is set from a decoded constant in
     * the constructor or by setMaskPattern.
     */
    private String maskPattern;
    /**
     * Parses the raw expiry-date text in getDPANTextField; it is built once with Locale.US and a
     * decoded pattern, and every instance shares it.
     */
    private static final SimpleDateFormat inputDateFormat;
    /**
     * Localized pattern for the shown expiry date; outputDateFormat is static, so the last pattern
     * applied stays in effect for all instances until another fetch applies its own.
     */
    private String datePattern;
    /**
     * Sent unchanged to the fetcher; it is null until setCardScheme is called.
     */
    private String cardScheme;
    /**
     * fetchCardSettings dereferences it without a null check, so it must be set through
     * setCardSettingsFetcher first.
     */
    private CardSettingsFetcher cardSettingsFetcher;
    /**
     * Shares static state with flowCounter across all instances and threads: most methods write a
     * sum or mix of one counter into the other, modulo 128.
     */
    private static int flowIndex = 1;
    /**
     * Public and mutable: decode XORs every character with its low 16 bits, so changing it alters
     * every string decoded afterwards, including those in later constructor calls.
     */
    public static long stringKey = -2524611843858001242L;
    /**
     * Receives the DPAN in applyCardDetails; it is the only field that maskAndWipe masks rather
     * than wipes.
     */
    private SecureEditText dpanMaskedField;
    /**
     * Despite its name, it receives the formatted expiry date in applyCardDetails.
     */
    private SecureEditText dpanTextField;
    @SuppressLint("Correctness")
    private static final SimpleDateFormat outputDateFormat;
    private static int flowCounter = 0;
    /**
     * Receives the FPAN text; both maskAndWipe and wipeAll wipe it.
     */
    private SecureEditText fpanTextField;
    /**
     * Receives the masked FPAN, or an empty string when the details carry none.
     */
    private SecureEditText fpanMaskedField;

    static {
        int key = 33997 - (android.os.Process.myPid() >> 22);
        Object[] result = new Object[1];
        // decode writes its string into result[0], so a one-element array is passed in and read
        // back.
        decode("\u92eb\u1626\u9b45\u1cb8", key, result);
        String pattern = ((String) result[0]).intern();
        // Locale.US keeps the parsing of the fetched date independent of the device locale, unlike
        // outputDateFormat.
        Locale locale = Locale.US;
        inputDateFormat = new SimpleDateFormat(pattern, locale);
        outputDateFormat = new SimpleDateFormat();
        // flowCounter is still 0 when the class initializer runs, so step is 97 and flowIndex
        // becomes 97.
        int step = flowCounter + 97;
        flowIndex = step % 128;
        int parity = step % 2;
    }

    /**
     * Leaves all four fields null, so applyCardDetails, maskAndWipe and wipeAll touch no field;
     * the patterns and the separator are still decoded.
     */
    public CardEnrollment() {
        this(null, null, null, null);
    }

    /**
     * Any field may be null and is checked where it is used; the separator, mask pattern and date
     * pattern are decoded here for each instance, each with its own key.
     */
    public CardEnrollment(@Nullable SecureEditText dpanMaskedField, @Nullable SecureEditText dpanTextField, @Nullable SecureEditText fpanTextField, @Nullable SecureEditText fpanMaskedField) {
        this.dpanMaskedField = dpanMaskedField;
        this.dpanTextField = dpanTextField;
        this.fpanTextField = fpanTextField;
        this.fpanMaskedField = fpanMaskedField;
        int maskKey = 20143 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] maskResult = new Object[1];
        decode("\u928c", maskKey, maskResult);
        this.maskPattern = ((String) maskResult[0]).intern();
        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so the key is -16761033 +
        // 16777216 = 16183.
        int separatorKey = -16761033 - Color.rgb(0, 0, 0);
        Object[] separatorResult = new Object[1];
        decode("\u9286", separatorKey, separatorResult);
        this.separator = ((String) separatorResult[0]).intern();
        int dateKey = 59497 - (android.os.Process.myPid() >> 22);
        Object[] dateResult = new Object[1];
        decode("\u92eb\u7a82\u425b\u2be4\u337b", dateKey, dateResult);
        this.datePattern = ((String) dateResult[0]).intern();
    }

    /**
     * Takes the date pattern before the fetch starts. A setDatePattern call made while the fetch
     * is pending is not used until the next fetch.
     */
    public final void fetchCardSettings(@NonNull final D1CCallback<Void> callback) {
        final String fetchDatePattern = this.datePattern;
        // The anonymous raw callback keeps its own static counter pair, separate from the outer
        // one; the caller's callback is invoked only from tasks posted to the main-thread handler.
        this.cardSettingsFetcher.fetchCardDetails(this.cardScheme, new D1CCallback() {
            private static int callbackFlowCounter;
            private static int callbackFlowIndex = 1;

            // Fills the card fields from the fetched details, wipes them and reports success.
            private void applyCardDetails(util.wallet.api.model.CardDetails2 cardDetails, D1CCallback resultCallback) {
                int index = callbackFlowIndex;
                int step = ((index | 0x3f) << 1) - (index ^ 0x3f);
                callbackFlowCounter = step % 128;
                int parity = step % 2;
                // The accessor returns dpanMaskedField; when that field is null, the DPAN step is
                // skipped.
                if (CardEnrollment.getDigitGroupingSeparator(CardEnrollment.this) != null) {
                    // The DPAN bytes are decoded as UTF-8; setText comes before addSeparator, so
                    // addSeparator works on the new DPAN text.
                    CardEnrollment.getDigitGroupingSeparator(CardEnrollment.this).setText(new String(cardDetails.getDpan(), StandardCharsets.UTF_8));
                    CardEnrollment.getDigitGroupingSeparator(CardEnrollment.this).addSeparator(CardEnrollment.accessSeparator(CardEnrollment.this), 4);
                    int counter = callbackFlowCounter;
                    int mixed = (counter & ~0x2b | ~counter & 0x2b) + ((counter & 0x2b) << 1);
                    callbackFlowIndex = mixed % 128;
                    int mixedParity = mixed % 2;
                }
                // Despite its name, this is dpanTextField, which receives the expiry date.
                SecureEditText dateField = CardEnrollment.accessDpanTextField(CardEnrollment.this);
                int fallback = 0;
                if ((dateField != null ? 1 : 0) == 1) {
                    // Must run before accessFormattedDate, because the shared outputDateFormat
                    // formats with whatever pattern was applied last; here that is the pattern
                    // captured when the fetch began.
                    outputDateFormat.applyLocalizedPattern(fetchDatePattern);
                    int dateIndex = callbackFlowIndex;
                    int dateStep = (dateIndex ^ 0x76) + ((dateIndex & 0x76) << 1) - 1;
                    callbackFlowCounter = dateStep % 128;
                    if ((dateStep % 2 != 0 ? 0 : 1) == 0) {
                        CardEnrollment.accessDpanTextField(CardEnrollment.this)
                                .setText(CardEnrollment.accessFormattedDate(cardDetails.getExpiryDate()));
                        try {
                            throw null;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }
                    // Shows the reformatted expiry date; if parsing fails, the field gets an empty
                    // string.
                    CardEnrollment.accessDpanTextField(CardEnrollment.this).setText(CardEnrollment.accessFormattedDate(cardDetails.getExpiryDate()));
                    int counter = callbackFlowCounter;
                    int common = counter & 0x37;
                    int shifted = (counter ^ 0x37 | common) << 1;
                    int negated = -((counter | 0x37) & ~common);
                    int sum = (shifted ^ negated) + ((negated & shifted) << 1);
                    callbackFlowIndex = sum % 128;
                    int sumParity = sum % 2;
                }
                // getMaskPattern returns fpanTextField, not a pattern; when it is null, the FPAN
                // text step is skipped.
                if (CardEnrollment.getMaskPattern(CardEnrollment.this) != null) {
                    CardEnrollment.getMaskPattern(CardEnrollment.this).setText(new String(cardDetails.getFpanText(), StandardCharsets.UTF_8));
                    int fpanStep = callbackFlowIndex + 60 - 1;
                    callbackFlowCounter = fpanStep % 128;
                    int fpanParity = fpanStep % 2;
                }
                // 86 is chosen exactly when fpanMaskedField is non-null.
                if ((CardEnrollment.accessFpanMaskedField(CardEnrollment.this) != null ? 86 : 33) == 86) {
                    int maskedIndex = callbackFlowIndex;
                    int diff = maskedIndex ^ 0x65;
                    int shifted = (maskedIndex & 0x65 | diff) << 1;
                    int negated = -diff;
                    int maskedStep = (shifted ^ negated) + ((shifted & negated) << 1);
                    callbackFlowCounter = maskedStep % 128;
                    TextView view;
                    String text;
                    resolved: {
                        present: {
                            // Both parity branches do the same thing: they take fpanMaskedField as
                            // the view and jump past the empty-text case when getFpanMasked is
                            // non-null.
                            if ((maskedStep % 2 != 0 ? 33 : 32) != 33) {
                                view = CardEnrollment.accessFpanMaskedField(CardEnrollment.this);
                                if ((cardDetails.getFpanMasked() == null ? 13 : 93) == 93) {
                                    break present;
                                }
                            } else {
                                view = CardEnrollment.accessFpanMaskedField(CardEnrollment.this);
                                if ((cardDetails.getFpanMasked() == null ? 1 : 0) == 0) {
                                    break present;
                                }
                            }
                            int emptyIndex = callbackFlowIndex;
                            int emptyCommon = emptyIndex & 0x71;
                            int emptyStep = (~emptyCommon & (emptyIndex | 0x71)) + (emptyCommon << 1);
                            callbackFlowCounter = emptyStep % 128;
                            int emptyParity = emptyStep % 2;
                            int lowBits = emptyIndex & 0xf;
                            int lowStep = lowBits + (emptyIndex ^ 0xf | lowBits);
                            callbackFlowCounter = lowStep % 128;
                            int lowParity = lowStep % 2;
                            // When the details carry no masked FPAN, the field is cleared rather
                            // than left with older text.
                            text = "";
                            break resolved;
                        }
                        // Reached only through break present, so getFpanMasked is non-null here.
                        text = new String(cardDetails.getFpanMasked(), StandardCharsets.UTF_8);
                        int textIndex = callbackFlowIndex;
                        int textCommon = textIndex & 0x7b;
                        int textUnion = -(-(textIndex ^ 0x7b | textCommon));
                        int textStep = ((textCommon | textUnion) << 1) - (textUnion ^ textCommon);
                        callbackFlowCounter = textStep % 128;
                        int textParity = textStep % 2;
                    }
                    // Runs for both outcomes, and view is always fpanMaskedField.
                    view.setText(text);
                    int viewStep = callbackFlowCounter + 21;
                    callbackFlowIndex = viewStep % 128;
                    int viewParity = viewStep % 2;
                }
                // Wiped only after every field has been set, because the setText calls above read
                // its byte arrays; onSuccess comes next, so the caller learns of success after
                // both filling and wiping.
                cardDetails.wipe();
                resultCallback.onSuccess(null);
                int finalStep = callbackFlowIndex + 96;
                int finalMix = ~finalStep + ((finalStep & ~0) << 1);
                callbackFlowCounter = finalMix % 128;
                if ((finalMix % 2 == 0 ? 1 : fallback) == 1) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }

            // Runs on the handler and forwards the fetcher's exception unchanged to the caller's
            // callback.
            private static void deliverError(D1CCallback resultCallback, D1CException error) {
                int index = callbackFlowIndex;
                int common = index & 0x7d;
                int union = -(-(index ^ 0x7d | common));
                int step = (common ^ union) + ((union & common) << 1);
                callbackFlowCounter = step % 128;
                int parity = step % 2;
                resultCallback.onError(error);
                int index2 = callbackFlowIndex;
                int common2 = index2 & 7;
                int union2 = -(-(index2 | 7));
                int step2 = ((common2 | union2) << 1) - (union2 ^ common2);
                callbackFlowCounter = step2 % 128;
                int parity2 = step2 % 2;
            }

            @Override
            public final void onError(final D1CException error) {
                int index = callbackFlowIndex;
                int step = (index ^ 0x25) + ((index & 0x25) << 1);
                callbackFlowCounter = step % 128;
                int branch = step % 2 == 0 ? 0 : 1;
                // The caller's callback is captured so the posted lambda can reach it; in either
                // parity branch, the error goes out through a posted deliverError rather than
                // directly.
                Handler mainThreadHandler = ThreadDispatcher.getInstance().getMainThreadHandler();
                D1CCallback resultCallback = callback;
                if (branch == 0) {
                    mainThreadHandler.post(() -> deliverError(resultCallback, error));
                    return;
                }
                mainThreadHandler.post(() -> deliverError(resultCallback, error));
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }

            // Receives the fetcher's untyped result; the cast call below binds to the private
            // CardDetails2 overload, the more specific match, and not back to this method.
            @Override
            public final void onSuccess(Object result) {
                int counter = callbackFlowCounter;
                int common = counter & 0x27;
                int diff = (counter | 0x27) & ~common;
                int carry = -(-(common << 1));
                int step = (diff & carry) + (diff | carry);
                callbackFlowIndex = step % 128;
                if (step % 2 == 0) {}
                // Casts to the fetched card details; any other result type throws ClassCastException here.
                onSuccess((util.wallet.api.model.CardDetails2) result);
                int counter2 = callbackFlowCounter;
                int sum = (counter2 ^ 0x46) + ((counter2 & 0x46) << 1);
                int step2 = ((sum | 0xffffffff) << 1) - ~sum;
                callbackFlowIndex = step2 % 128;
                if ((step2 % 2 == 0 ? 2 : 68) != 2) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }

            // Does no field work itself: it posts applyCardDetails with the caller's callback to
            // the main-thread handler, so the SecureEditText views are touched only from there.
            private void onSuccess(util.wallet.api.model.CardDetails2 cardDetails) {
                int counter = callbackFlowCounter;
                int step = ((counter | 0x5b) << 1) - (counter ^ 0x5b);
                callbackFlowIndex = step % 128;
                int parity = step % 2;
                ThreadDispatcher.getInstance().getMainThreadHandler().post(() -> applyCardDetails(cardDetails, callback));
                int step2 = callbackFlowIndex + 21;
                callbackFlowCounter = step2 % 128;
                int parity2 = step2 % 2;
            }
        });
        int step = flowIndex + 123;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Package accessor for the callback; despite its name, it returns dpanMaskedField, which may
     * be null.
     */
    static SecureEditText getDigitGroupingSeparator(CardEnrollment cardEnrollment) {
        int counter = flowCounter;
        int step = counter + 17;
        flowIndex = step % 128;
        int parity = step % 2;
        SecureEditText secureEditText = cardEnrollment.dpanMaskedField;
        // Both writes start from the same flowCounter read, so flowIndex ends as flowCounter + 57
        // modulo 128; for example, flowCounter 0 gives 57.
        int step2 = counter + 57;
        flowIndex = step2 % 128;
        int parity2 = step2 % 2;
        return secureEditText;
    }

    /**
     * Returns the instance separator for the DPAN grouping step.
     */
    static String accessSeparator(CardEnrollment cardEnrollment) {
        int index = flowIndex;
        int step = index + 27;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 65 : 98;
        String separator = cardEnrollment.separator;
        if (branch == 98) {
            index += 79;
            flowCounter = index % 128;
            int parity = index % 2;
            return separator;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Returns fpanTextField, which may be null; nothing here touches maskPattern.
     */
    static SecureEditText getMaskPattern(CardEnrollment cardEnrollment) {
        int step = flowCounter + 95;
        flowIndex = step % 128;
        if (step % 2 == 0) {}
        return cardEnrollment.fpanTextField;
    }

    /**
     * Bridge from the callback to the private getDPANTextField, with the counters stepped around
     * the call.
     */
    static String accessFormattedDate(byte[] bytes) {
        int step = flowIndex + 67;
        flowCounter = step % 128;
        int parity = step % 2;
        String formatted = getDPANTextField(bytes);
        int step2 = flowCounter + 15;
        flowIndex = step2 % 128;
        int parity2 = step2 % 2;
        return formatted;
    }

    /**
     * Keeps the DPAN only in masked form and wipes both FPAN fields; dpanTextField, which holds
     * the expiry date, is left as it is.
     */
    public final void maskAndWipe() {
        SecureEditText dpanMaskedField = this.dpanMaskedField;
        if ((dpanMaskedField != null ? 0 : 1) == 0) {
            // The separator goes in before masking, so mask runs on the text as addSeparator left
            // it.
            dpanMaskedField.addSeparator(this.separator, 4);
            this.dpanMaskedField.mask(12, this.maskPattern);
            int step = flowCounter + 5;
            flowIndex = step % 128;
            int parity = step % 2;
        }
        SecureEditText fpanTextField = this.fpanTextField;
        if (fpanTextField != null) {
            fpanTextField.wipe();
            int step = flowCounter + 55;
            flowIndex = step % 128;
            int parity = step % 2;
        }
        SecureEditText fpanMaskedField = this.fpanMaskedField;
        if (fpanMaskedField != null) {
            int step = flowCounter + 5;
            flowIndex = step % 128;
            int parity = step % 2;
            fpanMaskedField.wipe();
        }
        // Uses flowIndex after any step above; with all fields null, flowCounter becomes
        // (flowIndex + 35) modulo 128.
        int step = flowIndex + 35;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Returns dpanTextField, the expiry-date field, which may be null.
     */
    static SecureEditText accessDpanTextField(CardEnrollment cardEnrollment) {
        int index = flowIndex;
        int step = index + 17;
        flowCounter = step % 128;
        int parity = step % 2;
        SecureEditText secureEditText = cardEnrollment.dpanTextField;
        // step2 comes from the index read before step, not from flowCounter.
        int step2 = index + 29;
        flowCounter = step2 % 128;
        if ((step2 % 2 != 0 ? 15 : 75) == 75) {
            return secureEditText;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Wipes every non-null field, including the two DPAN fields that maskAndWipe keeps.
     */
    public final void wipeAll() {
        int step = flowCounter + 83;
        flowIndex = step % 128;
        int parity = step % 2;
        int marker = 38;
        // For either parity this reduces to dpanMaskedField != null. Parity 1 picks 3, which
        // differs from 38, and tests non-null directly; parity 0 picks 38 and tests that the 0/1
        // flag is not 1.
        if ((parity == 0 ? 38 : 3) != 38 ? this.dpanMaskedField != null : (this.dpanMaskedField != null ? 0 : 1) != 1) {
            this.dpanMaskedField.wipe();
        }
        SecureEditText secureEditText2 = this.dpanTextField;
        if (secureEditText2 != null) {
            secureEditText2.wipe();
        }
        SecureEditText secureEditText3 = this.fpanTextField;
        // 28 is picked exactly when fpanTextField is non-null, since marker is 38.
        if ((secureEditText3 != null ? 28 : marker) == 28) {
            secureEditText3.wipe();
        }
        SecureEditText secureEditText4 = this.fpanMaskedField;
        if (secureEditText4 != null) {
            secureEditText4.wipe();
        }
        int step2 = flowCounter + 39;
        flowIndex = step2 % 128;
        int parity2 = step2 % 2;
    }

    /**
     * Affects only later maskAndWipe calls.
     */
    public final void setMaskPattern(@NonNull String maskPattern) {
        int index = flowIndex;
        int step = index + 85;
        flowCounter = step % 128;
        if (step % 2 != 0) {}
        this.maskPattern = maskPattern;
        index += 81;
        flowCounter = index % 128;
        if ((index % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    static SecureEditText accessFpanMaskedField(CardEnrollment cardEnrollment) {
        int counter = flowCounter;
        int step = counter + 55;
        flowIndex = step % 128;
        int parity = step % 2;
        SecureEditText secureEditText = cardEnrollment.fpanMaskedField;
        int step2 = counter + 47;
        flowIndex = step2 % 128;
        int parity2 = step2 % 2;
        return secureEditText;
    }

    /**
     * Read at the start of each fetchCardSettings call and used as a localized SimpleDateFormat
     * pattern, so an invalid pattern makes applyLocalizedPattern throw IllegalArgumentException on
     * the handler.
     */
    public final void setDatePattern(@NonNull String datePattern) {
        int counter = flowCounter;
        int step = counter + 103;
        flowIndex = step % 128;
        int parity = step % 2;
        this.datePattern = datePattern;
        int step2 = counter + 27;
        flowIndex = step2 % 128;
        int parity2 = step2 % 2;
    }

    /**
     * Package-private; the value goes unchanged to fetchCardDetails on the next fetch.
     */
    final void setCardScheme(String cardScheme) {
        int step = flowIndex + 67;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 0 : 1;
        this.cardScheme = cardScheme;
        if (branch == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Later applyCardDetails and maskAndWipe calls use it as the DPAN separator.
     */
    public final void setSeparator(@NonNull String separator) {
        int step = flowCounter + 65;
        flowIndex = step % 128;
        int branch = step % 2 == 0 ? 18 : 66;
        this.separator = separator;
        if (branch == 66) {
            return;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Package-private and required before fetchCardSettings; replacing it affects only later
     * fetches.
     */
    final void setCardSettingsFetcher(CardSettingsFetcher cardSettingsFetcher) {
        int step = flowCounter + 29;
        flowIndex = step % 128;
        if (step % 2 == 0) {}
        this.cardSettingsFetcher = cardSettingsFetcher;
    }

    // Parses the UTF-8 date bytes with the input format and re-formats them; returns "" on any failure.
    private static String getDPANTextField(byte[] bytes) {
        String formatted;
        try {
            String text = new String(bytes, StandardCharsets.UTF_8);
            // For example, text that does not match the input pattern makes parse throw
            // ParseException, and null bytes make the String constructor throw
            // NullPointerException; the catch turns both into an empty string.
            Date date = inputDateFormat.parse(text);
            formatted = outputDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
        // The counters are stepped only on success; the failure path returns before reaching them.
        int step = flowIndex + 117;
        flowCounter = step % 128;
        int parity = step % 2;
        return formatted;
    }

    // Decodes an obfuscated string with the given key and stores it in result[0].
    private static void decode(String encoded, int key, Object[] result) {
        char[] chars = encoded.toCharArray();
        String decoded;
        // seed and position are static fields of ValueConstants, so the lock keeps two decodes
        // from overwriting each other's seed and position mid-string.
        synchronized (ValueConstants.lock) {
            ValueConstants.seed = key;
            char[] output = new char[chars.length];
            ValueConstants.position = 0;
            while (true) {
                int index = ValueConstants.position;
                if (index >= chars.length) {
                    break;
                }
                // Evaluated in long arithmetic because stringKey is a long: seed * index is XORed
                // with the character and stringKey, and the char cast keeps the low 16 bits. At
                // index 0 the seed term is 0, so the first character depends only on stringKey.
                output[index] = (char) (chars[index] ^ ValueConstants.seed * index ^ stringKey);
                ValueConstants.position++;
            }
            decoded = new String(output);
        }
        // Written after the lock is released; result must have at least one element.
        result[0] = decoded;
    }
}

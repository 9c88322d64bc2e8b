/*
 * Holds a card's display values (scheme, last four PAN digits, expiry date, state), which are
 * fixed at construction, plus a CardDetails2 handle that is set later through
 * setInternalCardMetaData. getAssetList wraps the caller's callback in an adapter and registers it
 * on that handle. When the adapter is invoked, it writes a log entry naming the card, then
 * converts CardAssetInfo results into CardAsset objects or converts the error, and forwards the
 * outcome. setInternalCardMetaData must be called before getAssetList, because getAssetList and
 * both adapter callbacks dereference the handle.
 */
package com.galtador.gemalto.d1.card;

import util.tls.codec.StateConstants;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.securelog.SecureLogLevel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.wallet.card.ui.CoreWrapper;
import util.wallet.sdk.provision.CardAssetInfo;
import util.wallet.provision.CardDetails2;
import util.securelog.SecureLogManager;

public final class CardMetadata {

    @NonNull
    private final Scheme scheme;

    @NonNull
    private final String last4Pan;

    @NonNull
    private final String expiryDate;

    @NonNull
    private final State state;

    /**
     * Not final and not set by the constructor. The adapter callbacks read this field when they
     * run, so they see whatever value was set last.
     */
    @NonNull
    private CardDetails2 internalCardMetaData;

    public CardMetadata(@NonNull Scheme scheme, @NonNull String last4Pan, @NonNull String expiryDate, @NonNull State state) {
        this.scheme = scheme;
        this.last4Pan = last4Pan;
        this.expiryDate = expiryDate;
        this.state = state;


    }

    /**
     * Returns without a result; the outcome reaches the callback only when the registered adapter
     * is invoked.
     */
    public final void getAssetList(final D1Task.Callback<List<CardAsset>> callback) {

        D1CCallback <List<CardAssetInfo>> listD1CCallback = new D1CCallback<List<CardAssetInfo>>() {

            // Lookup table and settings used to decode the encoded log texts
            private char[] charTable = {};
            // These flags choose which input decode reads: the byte input first, then the chars,
            // otherwise the int codes. With both flags true, the byte path is always taken.
            private boolean decodeFromBytes = true;
            private boolean decodeFromChars = true;
            // Subtracted from each table entry after lookup to give the output character.
            private int charShift = 47;

            // Decodes an encoded text by reading its codes backwards through the lookup table
            private void decode(String chars, int offset, int[] codes, String bytes, Object[] out) {
                byte[] byteCodes;
                try {
                    // The byte input is converted using the named charset, and a checked encoding
                    // failure is rethrown as IllegalStateException.
                    byteCodes = bytes != null ? bytes.getBytes("") : null;
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                char[] charCodes = chars != null ? chars.toCharArray() : null;
                String result;
                // The loop length and index live in static StateConstants fields shared by every
                // caller, so each decode runs under StateConstants.lock. Without the lock,
                // concurrent decodes would overwrite each other's counters.
                synchronized (StateConstants.lock) {
                    char[] table = charTable;
                    int shift = charShift;
                    if (decodeFromBytes) {
                        char[] decoded = new char[StateConstants.length = byteCodes.length];
                        StateConstants.index = 0;
                        while (StateConstants.index < StateConstants.length) {
                            int index = StateConstants.index;
                            // Codes are read from the opposite end, so for a three-code input
                            // decoded[0] uses the code at position 2. The byte path adds offset
                            // before the lookup, while the char and int paths subtract it.
                            decoded[index] = (char) (table[byteCodes[StateConstants.length - 1 - index] + offset] - shift);
                            StateConstants.index = index + 1;
                        }
                        result = new String(decoded);
                    } else if (decodeFromChars) {
                        char[] decoded = new char[StateConstants.length = charCodes.length];
                        StateConstants.index = 0;
                        while (StateConstants.index < StateConstants.length) {
                            int index = StateConstants.index;
                            decoded[index] = (char) (table[charCodes[StateConstants.length - 1 - index] - offset] - shift);
                            StateConstants.index = index + 1;
                        }
                        result = new String(decoded);
                    } else {
                        char[] decoded = new char[StateConstants.length = codes.length];
                        StateConstants.index = 0;
                        while (StateConstants.index < StateConstants.length) {
                            int index = StateConstants.index;
                            decoded[index] = (char) (table[codes[StateConstants.length - 1 - index] - offset] - shift);
                            StateConstants.index = index + 1;
                        }
                        result = new String(decoded);
                    }
                }
                // The text is passed back through out[0] rather than a return value.
                out[0] = result;
            }

            // Supplies only the byte input, an empty string, leaving chars and codes null, and
            // interns the decoded text.
            private String decodeText(int offset) {
                Object[] out = new Object[1];
                decode(null, offset, null, "", out);
                return ((String) out[0]).intern();
            }

            @Override
            public final void onSuccess(List<CardAssetInfo> value) {

                String tag = decodeText(127 - Gravity.getAbsoluteGravity(0, 0));
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                // The logged message ends with the card reference from buildQuickAccessCard,
                // passed through SecureLogManager.encodeName.
                String message = decodeText(128 - Long.signum(elapsedCpuTime)) + SecureLogManager.encodeName(internalCardMetaData.buildQuickAccessCard());
                SecureLogManager.writeLog(SecureLogLevel.WARN, tag, message);

                List<CardAsset> assets = new ArrayList<>();

                // The parts of each asset are converted before its type is checked. A part whose
                // MIME type fromString returns null throws from requireNonNull, even when the
                // asset itself would be dropped because its type is null.
                for (CardAssetInfo cardAssetInfo: value) {
                    CardAsset.AssetType t = CardAsset.AssetType.fromString(cardAssetInfo.getTypeName().toString());
                    List<AssetContent> assetParts = new ArrayList<>();
                    for (CardAssetInfo.AssetPart part: cardAssetInfo.getParts()) {
                        AssetContent.MimeType mimeType = AssetContent.MimeType.fromString(part.getMimeTypeName().toString());
                        assetParts.add(new AssetContent(Objects.requireNonNull(mimeType), part.getContent(), part.getFirstValue(), part.getSecondValue()));
                    }
                    if (t != null) {
                        assets.add(new CardAsset(t, assetParts));
                    }
                }
                // Receives an empty list when value is empty or no asset type was recognised.
                callback.onSuccess(assets);
            }

            @Override
            public final void onError(D1CException error) {
                String tag = decodeText(127 - View.MeasureSpec.getMode(0));
                // The message joins decoded separators with the error code, the error message and
                // the encoded card reference.
                String message = decodeText(TextUtils.indexOf("", '0', 0) + 128) + error.getErrorCode().getCode()
                        + decodeText(MotionEvent.axisFromString("") + 128) + error.getMessage()
                        + decodeText((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127)
                        + SecureLogManager.encodeName(internalCardMetaData.buildQuickAccessCard());
                SecureLogManager.writeLog(SecureLogLevel.ERROR, tag, message);
                // The D1CException is converted with CoreWrapper.toCoreError before being
                // forwarded, so the caller never receives the raw exception.
                callback.onError(CoreWrapper.toCoreError(error));

            }

        };


        // The adapter is handed to the card details as its data-changed listener, and nothing here
        // fetches assets directly.
        internalCardMetaData.setDataChangedListener(listD1CCallback);
    }


    /**
     * For display purpose only.
     *
     * @return card expiry date.
     */
    @NonNull
    public final String getExpiryDate() {
        return expiryDate;
    }

    /**
     * For display purpose only.
     *
     * @return the PAN of the card. Only the last 4 digits are returned.
     */
    @NonNull
    public final String getLast4Pan() {
        return last4Pan;
    }

    /**
     * @return card scheme.
     */
    @NonNull
    public final Scheme getScheme() {
        return scheme;
    }

    /**
     * @return Card state representation
     */
    @NonNull
    public final State getState() {
        return state;
    }

    /**
     * Replaces any earlier handle; adapters that are already registered read the new value when
     * they run.
     */
    public final void setInternalCardMetaData(@NonNull CardDetails2 internalCardMetaData) {
        this.internalCardMetaData = internalCardMetaData;
    }
}

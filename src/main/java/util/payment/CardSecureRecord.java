/*
 * Holds a provisioned card's identity and alias through CardInfo2, plus SDK ids, scheme name and
 * two byte arrays for the last four digits and state reason, all fixed at construction.
 */
package util.payment;

import androidx.annotation.NonNull;

public final class CardSecureRecord extends CardInfo2 {
    public CardSecureRecord(@NonNull final String alias,
                            @NonNull final String identity,
                            @NonNull final String sdkIds,
                            @NonNull final String scheme,
                            @NonNull final byte[] last4Bytes,
                            @NonNull final byte[] stateReasonBytes) {
        // Identity goes first and alias second to CardInfo2, not in this constructor's parameter
        // order.
        super(identity, alias);

        this.sdkIds = sdkIds;
        this.scheme = scheme;
        // The arrays are kept as passed, so the getters hand back the caller's own arrays.
        this.last4 = last4Bytes;
        this.stateReasonBytes = stateReasonBytes;
    }

    @NonNull
    public final byte[] getLast4() {
        return last4;
    }
    @NonNull
    public final String getSdkIds() {
        return sdkIds;
    }
    @NonNull
    public final String getScheme() {
        return scheme;
    }

    @NonNull
    public final byte[] getStateReasonBytes() {
        return stateReasonBytes;
    }

    private final byte[] last4;
    private final String sdkIds;
    private final String scheme;
    private final byte[] stateReasonBytes;
}

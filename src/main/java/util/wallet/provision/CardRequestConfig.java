/*
 * Bundles a masked code, the card details and a list of device ids. The second constructor chains
 * to the first, then replaces the default empty array, so deviceIds is never null.
 */
package util.wallet.provision;

import androidx.annotation.NonNull;

public final class CardRequestConfig {
    private static int stateCounter;
    private static int stateFlag = 1;

    private String maskedCode;
    private String[] deviceIds = new String[0];
    private CardDetails2 cardDetails;

    public CardRequestConfig(@NonNull String maskedCode, @NonNull CardDetails2 cardDetails) {
        this.maskedCode = maskedCode;
        this.cardDetails = cardDetails;
    }

    public CardRequestConfig(@NonNull String maskedCode, @NonNull String[] deviceIds, @NonNull CardDetails2 cardDetails) {
        this(maskedCode, cardDetails);
        // @NonNull is not enforced at runtime, so a null array is mapped to an empty one. A
        // non-null array is stored by reference.
        this.deviceIds = deviceIds == null ? new String[0] : deviceIds;
    }
}

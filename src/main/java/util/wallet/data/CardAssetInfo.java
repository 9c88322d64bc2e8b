/*
 * Holds three strings for a card asset, each annotated @NonNull and fixed at construction in a
 * final field, next to two static counters that start at 1 and 0.
 */
package util.wallet.data;

import androidx.annotation.NonNull;

public final class CardAssetInfo {
    private static int selectionState = 1;
    private static int filterCounter;

    private final String assetName;

    private final String assetDescriptor;

    private final String assetDetails;

    public CardAssetInfo(@NonNull String assetName, @NonNull String assetDescriptor, @NonNull String assetDetails) {
        this.assetName = assetName;
        this.assetDescriptor = assetDescriptor;
        this.assetDetails = assetDetails;
    }
}

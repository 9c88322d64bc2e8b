package com.galtador.gemalto.d1.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * One piece of a card's art as the D1 server lists it: what it shows (its type) and its images, one
 * per format the server holds it in.
 */
public final class CardAsset {
    public enum AssetType {
        CARD_BACKGROUND, CARD_FOREGROUND, ICON;

        /** The type named by the text (any case); null for one the SDK doesn't know. */
        @Nullable
        public static AssetType fromString(@Nullable String text) {
            for (AssetType type : values()) {
                if (type.name().equalsIgnoreCase(text)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final AssetType type;
    private final List<AssetContent> contents;

    public CardAsset(@NonNull AssetType type, @NonNull List<AssetContent> contents) {
        this.type = type;
        this.contents = contents;
    }
}

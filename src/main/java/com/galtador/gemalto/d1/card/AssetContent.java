package com.galtador.gemalto.d1.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One image of a card's art: its type, its data as the server encodes it, and its size in pixels.
 */
public final class AssetContent {
    public enum MimeType {
        PNG, SVG, PDF;

        /** The type named by text such as "png" or "image/svg+xml"; null for any other. */
        @Nullable
        public static MimeType fromString(@Nullable String text) {
            if (text != null) {
                String lower = text.toLowerCase(java.util.Locale.ROOT);
                for (MimeType type : values()) {
                    if (lower.contains(type.name().toLowerCase(java.util.Locale.ROOT))) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    private final MimeType mimeType;
    private final String encodedData;
    private final int width;
    private final int height;

    public AssetContent(MimeType mimeType, String encodedData, int width, int height) {
        this.mimeType = mimeType;
        this.encodedData = encodedData;
        this.width = width;
        this.height = height;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    @NonNull
    public String getEncodedData() {
        return encodedData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

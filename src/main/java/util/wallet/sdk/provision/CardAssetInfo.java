package util.wallet.sdk.provision;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One entry of a card's art as the D1 server lists it: its type's name and its parts, one per image
 * format (MIME type name, encoded data, width and height).
 */
public final class CardAssetInfo {
    public static final class AssetPart {
        private final String mimeTypeName;
        private final String content;
        private final int firstValue;
        private final int secondValue;

        public AssetPart(@NonNull String mimeTypeName, @NonNull String content, int firstValue, int secondValue) {
            this.mimeTypeName = mimeTypeName;
            this.content = content;
            this.firstValue = firstValue;
            this.secondValue = secondValue;
        }

        @NonNull
        public CharSequence getMimeTypeName() {
            return mimeTypeName;
        }

        @NonNull
        public String getContent() {
            return content;
        }

        public int getFirstValue() {
            return firstValue;
        }

        public int getSecondValue() {
            return secondValue;
        }
    }

    private final String typeName;
    private final List<AssetPart> parts;

    public CardAssetInfo(@NonNull String typeName, @NonNull List<AssetPart> parts) {
        this.typeName = typeName;
        this.parts = parts;
    }

    @NonNull
    public CharSequence getTypeName() {
        return typeName;
    }

    @NonNull
    public List<AssetPart> getParts() {
        return parts;
    }
}

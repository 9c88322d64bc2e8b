/*
 * Gson-mapped reply to card detection, with the common request fields inherited. The single image
 * lists every card found, and each card gives a label, a bounding box and the id of a transformed
 * image. To reach the cards, callers walk from getImage to getCards.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TVDetectIDCardsResponse extends TVCommonResponse {

    @SerializedName(alternate = "image_android", value = "image")
    public Image image;

    public Image getImage() {
        return image;
    }

    /**
     * One detected card. Setters exist alongside the getters, so a Card can also be built or
     * adjusted outside Gson decoding.
     */
    public static class Card {
        @SerializedName(alternate = "transformed_image_id_android", value = "transformed_image_id")
        public String transformedImageId;
        @SerializedName(alternate = "card_label_android", value = "card_label")
        public String cardLabel;
        /**
         * Uses the shared TVBoundingBox type, not the BoundingBox nested in TVCompareFaceResponse.
         */
        @SerializedName(alternate = "card_box_android", value = "card_box")
        public TVBoundingBox cardBox;

        public TVBoundingBox getCardBox() {
            return cardBox;
        }

        public String getCardLabel() {
            return cardLabel;
        }

        public String getTransformedImageId() {
            return transformedImageId;
        }

        public void setCardBox(final TVBoundingBox cardBox) {
            this.cardBox = cardBox;
        }

        public void setCardLabel(final String cardLabel) {
            this.cardLabel = cardLabel;
        }

        public void setTransformedImageId(final String transformedImageId) {
            this.transformedImageId = transformedImageId;
        }
    }

    /**
     * Inherits id and transformedImageId from TVImage and adds the detected cards.
     */
    public static class Image extends TVImage {
        @SerializedName(alternate = "cards_android", value = "cards")
        public List<Card> cards;

        public List<Card> getCards() {
            return cards;
        }
    }
}

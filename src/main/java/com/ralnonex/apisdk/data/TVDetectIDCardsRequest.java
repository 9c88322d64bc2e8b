/*
 * Request body for detecting identity cards in one image, pairing a card type string with the
 * image file. Gson serializes it with the snake_case value names.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVDetectIDCardsRequest {
    @SerializedName(alternate = "card_type_android", value = "card_type")
    public String cardType;
    @SerializedName(alternate = "image_android", value = "image")
    public TVSyncFile image;

    /**
     * Both values are stored as given, and neither is checked for null.
     */
    public TVDetectIDCardsRequest(String cardType, TVSyncFile image) {
        this.cardType = cardType;
        this.image = image;
    }

    public String getCardType() {
        return cardType;
    }

    public TVSyncFile getImage() {
        return image;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setImage(TVSyncFile image) {
        this.image = image;
    }
}

/*
 * Request body naming a card type, the ids of up to two card images and a list of QR image ids for
 * each image, with Gson writing each field under its snake_case key. There are only setters, and
 * any field never set stays null.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVCardInfoRequest {

    @SerializedName(value = "card_type", alternate = "card_type_android")
    public String cardType;
    @SerializedName(value = "image1_id", alternate = "image1_id_android")
    public String image1Id;
    @SerializedName(value = "image2_id", alternate = "image2_id_android")
    public String image2Id;
    @SerializedName(value = "qr1_image_ids", alternate = "qr1_image_ids_android")
    public List<String> qr1ImageIds;
    @SerializedName(value = "qr2_image_ids", alternate = "qr2_image_ids_android")
    public List<String> qr2ImageIds;

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setImage1Id(String image1Id) {
        this.image1Id = image1Id;
    }

    public void setImage2Id(String image2Id) {
        this.image2Id = image2Id;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the request.
     */
    public void setQr1ImageIds(List<String> qr1ImageIds) {
        this.qr1ImageIds = qr1ImageIds;
    }

    public void setQr2ImageIds(List<String> qr2ImageIds) {
        this.qr2ImageIds = qr2ImageIds;
    }
}

/*
 * Gathers the card type, two card images and two lists of QR images for a card-info request,
 * serialized by Gson under snake_case keys. The same keys with "_android" appended are accepted on
 * reading. Each image is a TVSyncFile, so it can refer to an uploaded file by id or carry base64
 * content.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVSyncCardInfoRequest {

    @SerializedName(alternate = "card_type_android", value = "card_type")
    public String cardType;

    /**
     * Written under the key "image1".
     */
    @SerializedName(alternate = "image1_android", value = "image1")
    public TVSyncFile image1;

    /**
     * Written under "image2"; nothing here requires it to be set.
     */
    @SerializedName(alternate = "image2_android", value = "image2")
    public TVSyncFile image2;

    /**
     * The QR lists have setters but no getters; they reach the JSON through the public fields. A
     * null list is stored as null, not as an empty list.
     */
    @SerializedName(alternate = "qr1_images_android", value = "qr1_images")
    public List<TVSyncFile> qr1Images;

    /**
     * Stored by reference, so later changes to the caller's list appear in this request.
     */
    @SerializedName(alternate = "qr2_images_android", value = "qr2_images")
    public List<TVSyncFile> qr2Images;

    public String getCardType() {
        return cardType;
    }

    public TVSyncFile getImage1() {
        return image1;
    }

    public TVSyncFile getImage2() {
        return image2;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setImage1(TVSyncFile image1) {
        this.image1 = image1;
    }

    public void setImage2(TVSyncFile image2) {
        this.image2 = image2;
    }

    public void setQr1Images(List<TVSyncFile> qr1Images) {
        this.qr1Images = qr1Images;
    }

    public void setQr2Images(List<TVSyncFile> qr2Images) {
        this.qr2Images = qr2Images;
    }
}

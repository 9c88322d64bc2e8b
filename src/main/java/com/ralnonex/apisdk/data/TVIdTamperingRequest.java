/*
 * Request body for checking an identity card for tampering. It takes a card type, one or two card
 * images, two lists of QR images, a level string and video files. There is no constructor with
 * arguments, so a request is built empty and filled through the setters.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TVIdTamperingRequest {
    @SerializedName(alternate = "card_type_android", value = "card_type")
    public String cardType;
    // The first image goes out under the key image, not image1, while the second uses image2.
    @SerializedName(alternate = "image_android", value = "image")
    public TVSyncFile image1;
    @SerializedName(alternate = "image2_android", value = "image2")
    public TVSyncFile image2;
    // qr1Images and qr2Images are separate lists sent as qr1_images and qr2_images, and each stays
    // null unless set.
    @SerializedName(alternate = "qr1_images_android", value = "qr1_images")
    public List<TVSyncFile> qr1Images;
    @SerializedName(alternate = "qr2_images_android", value = "qr2_images")
    public List<TVSyncFile> qr2Images;
    // Passed through as an unchecked string, sent as level.
    @SerializedName(alternate = "level_android", value = "level")
    public String level;
    @SerializedName(alternate = "videos_android", value = "videos")
    public List<TVVideoFile> videos;

    public TVSyncFile getImage1() {
        return image1;
    }

    public TVSyncFile getImage2() {
        return image2;
    }

    public void setCardType(final String cardType) {
        this.cardType = cardType;
    }

    public void setImage1(final TVSyncFile image1) {
        this.image1 = image1;
    }

    public void setImage2(final TVSyncFile image2) {
        this.image2 = image2;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public void setQr1Images(final List<TVSyncFile> qr1Images) {
        this.qr1Images = qr1Images;
    }

    public void setQr2Images(final List<TVSyncFile> qr2Images) {
        this.qr2Images = qr2Images;
    }

    public void setVideos(final List<TVVideoFile> videos) {
        this.videos = videos;
    }
}

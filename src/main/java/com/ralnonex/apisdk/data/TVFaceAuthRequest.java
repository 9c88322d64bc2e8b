/*
 * Request body for face authentication of a customer user. It bundles still face images, gesture
 * images, video files, the selfie and auth type strings, and optional device, app and location
 * details. Both constructors store their arguments unchanged. The shorter one leaves the device,
 * app and coordinate fields null until set.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVFaceAuthRequest {
    /**
     * Identifies the customer-side user being authenticated, sent as cus_user_id.
     */
    @SerializedName(alternate = "cus_user_id_android", value = "cus_user_id")
    public String cusUserId;
    @SerializedName(alternate = "faces_android", value = "faces")
    public List<TVSyncFile> faces;
    /**
     * Each TVGestureImage pairs a gesture name with its own list of images, kept apart from the
     * plain faces list.
     */
    @SerializedName(alternate = "gesture_faces_android", value = "gesture_faces")
    public List<TVGestureImage> gestureFaces;
    @SerializedName(alternate = "videos_android", value = "videos")
    public List<TVVideoFile> videos;
    @SerializedName(alternate = "selfie_type_android", value = "selfie_type")
    public String selfieType;
    @SerializedName(alternate = "auth_type_android", value = "auth_type")
    public String authType;
    @SerializedName(alternate = "device_id_android", value = "device_id")
    public String deviceId;
    @SerializedName(alternate = "app_id_android", value = "app_id")
    public String appId;
    /**
     * Latitude and longitude are kept as strings and sent as lat and lng, so formatting is left to
     * the caller.
     */
    @SerializedName(alternate = "lat_android", value = "lat")
    public String latitude;
    @SerializedName(alternate = "lng_android", value = "lng")
    public String longitude;

    /**
     * Leaves deviceId, appId, latitude and longitude null. Use the setters or the longer
     * constructor to fill them.
     */
    public TVFaceAuthRequest(String cusUserId, List<TVSyncFile> faces, List<TVGestureImage> gestureFaces, List<TVVideoFile> videos, String selfieType, String authType) {
        this.cusUserId = cusUserId;
        this.faces = faces;
        this.gestureFaces = gestureFaces;
        this.videos = videos;
        this.selfieType = selfieType;
        this.authType = authType;
    }

    /**
     * Full form that sets all ten fields. videos, selfieType and authType have no setters, so the
     * constructors are the only way to assign them apart from direct field access.
     */
    @SuppressWarnings("WeakerAccess")
    public TVFaceAuthRequest(String cusUserId, List<TVSyncFile> faces, List<TVGestureImage> gestureFaces, List<TVVideoFile> videos, String selfieType, String authType, String deviceId, String appId, String latitude, String longitude) {
        this.cusUserId = cusUserId;
        this.faces = faces;
        this.gestureFaces = gestureFaces;
        this.videos = videos;
        this.selfieType = selfieType;
        this.authType = authType;
        this.deviceId = deviceId;
        this.appId = appId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAppId() {
        return appId;
    }

    public String getCusUserId() {
        return cusUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<TVSyncFile> getFaces() {
        return faces;
    }

    public List<TVGestureImage> getGestureFaces() {
        return gestureFaces;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFaces(List<TVSyncFile> faces) {
        this.faces = faces;
    }

    public void setGestureFaces(List<TVGestureImage> gestureFaces) {
        this.gestureFaces = gestureFaces;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}

/*
 * Request body for registering a customer user's face. It carries still images, gesture images,
 * videos, the selfie and face type strings, and optional device, app and location details. It
 * mirrors the face authentication request, except that faceType, sent as face_type, takes the
 * place of authType. The shorter constructor leaves the device, app and coordinate fields null.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVFaceRegistrationRequest {
    /**
     * Sent as cus_user_id and ties the registered face data to that user.
     */
    @SerializedName(alternate = "cus_user_id_android", value = "cus_user_id")
    public String cusUserId;
    @SerializedName(alternate = "faces_android", value = "faces")
    public List<TVSyncFile> faces;
    /**
     * Each TVGestureImage pairs a gesture name with its own image list, separate from the plain
     * faces list.
     */
    @SerializedName(alternate = "gesture_faces_android", value = "gesture_faces")
    public List<TVGestureImage> gestureFaces;
    @SerializedName(alternate = "videos_android", value = "videos")
    public List<TVVideoFile> videos;
    @SerializedName(alternate = "selfie_type_android", value = "selfie_type")
    public String selfieType;
    /**
     * Sent as face_type. Where the authentication request has auth_type, this field stands in its
     * place.
     */
    @SerializedName(alternate = "face_type_android", value = "face_type")
    public String faceType;
    @SerializedName(alternate = "device_id_android", value = "device_id")
    public String deviceId;
    @SerializedName(alternate = "app_id_android", value = "app_id")
    public String appId;
    /**
     * Coordinates are plain strings sent as lat and lng, and no parsing or range check is done
     * here.
     */
    @SerializedName(alternate = "lat_android", value = "lat")
    public String latitude;
    @SerializedName(alternate = "lng_android", value = "lng")
    public String longitude;

    /**
     * Leaves deviceId, appId, latitude and longitude null until a setter or the longer constructor
     * supplies them.
     */
    public TVFaceRegistrationRequest(String cusUserId, List<TVSyncFile> faces, List<TVGestureImage> gestureFaces, List<TVVideoFile> videos, String selfieType, String faceType) {
        this.cusUserId = cusUserId;
        this.faces = faces;
        this.gestureFaces = gestureFaces;
        this.videos = videos;
        this.selfieType = selfieType;
        this.faceType = faceType;
    }

    /**
     * Full form that sets all ten fields. videos, selfieType and faceType have no setters, so they
     * are assigned here or by direct field access.
     */
    @SuppressWarnings("WeakerAccess")
    public TVFaceRegistrationRequest(String cusUserId, List<TVSyncFile> faces, List<TVGestureImage> gestureFaces, List<TVVideoFile> videos, String selfieType, String faceType, String deviceId, String appId, String latitude, String longitude) {
        this.cusUserId = cusUserId;
        this.faces = faces;
        this.gestureFaces = gestureFaces;
        this.videos = videos;
        this.selfieType = selfieType;
        this.faceType = faceType;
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

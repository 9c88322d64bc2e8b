package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TVFaceAuthResponse extends TVCommonResponse {
    @SerializedName(alternate = "status_android", value = "status")
    public String status;
    @SerializedName(alternate = "auth_check_android", value = "auth_check")
    public TVFaceAuthCheckResponse faceAuthCheck;

    public TVFaceAuthCheckResponse getFaceAuthCheck() {
        return faceAuthCheck;
    }

    public String getStatus() {
        return status;
    }

    public void setFaceAuthCheck(TVFaceAuthCheckResponse faceAuthCheck) {
        this.faceAuthCheck = faceAuthCheck;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Pairs a gesture name with the images captured for it. toJSONObject converts the pair to an
 * org.json object through the GsonUtils JSON string, so the keys are gesture and images.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;
import com.ralnonex.apisdk.utils.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TVGestureImage {
    @SerializedName(alternate = "gesture_android", value = "gesture")
    public String gesture;
    @SerializedName(alternate = "images_android", value = "images")
    public List<TVSyncFile> images;

    public TVGestureImage(String gesture, List<TVSyncFile> images) {
        this.gesture = gesture;
        this.images = images;
    }

    /**
     * Same round trip as TVFrameFile: the JSON string from GsonUtils is parsed into a JSONObject,
     * and a JSONException is printed and gives null.
     */
    public JSONObject toJSONObject() {
        try {
            return new JSONObject(GsonUtils.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

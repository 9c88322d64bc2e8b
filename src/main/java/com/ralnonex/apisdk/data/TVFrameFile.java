/*
 * One labelled, indexed frame held as a base64 string with optional metadata. Frames are built
 * with createByBase64. Each one becomes an org.json object by round-tripping through the GsonUtils
 * JSON string, and a collection of frames becomes a JSONArray, so the keys written are the
 * SerializedName values.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;
import com.ralnonex.apisdk.utils.GsonUtils;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TVFrameFile {
    @SerializedName(alternate = "id_android", value = "id")
    public String id;
    @SerializedName(alternate = "base64_android", value = "base64")
    public String base64;
    @SerializedName(alternate = "label_android", value = "label")
    public String label;
    // Primitive int, so a frame built without an explicit index or decoded without the key has
    // index 0.
    @SerializedName(alternate = "index_android", value = "index")
    public int index;
    @SerializedName(alternate = "metadata_android", value = "metadata")
    public String metadata;

    // Factory that leaves id null. Only base64, label, index and metadata are set.
    public static TVFrameFile createByBase64(String base64, String label, int index, String metadata) {
        TVFrameFile file = new TVFrameFile();
        file.base64 = base64;
        file.label = label;
        file.index = index;
        file.metadata = metadata;
        return file;
    }

    // A null collection gives null, not an empty array. Null elements are skipped, so three frames
    // with one null produce a two-element array.
    public static JSONArray mapFromTVFrameFile(Collection<TVFrameFile> input) {
        if (input == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (TVFrameFile file : input) {
            if (file == null) {
                continue;
            }
            // toJSONObject can return null when parsing fails, and that result is put into the
            // array as is.
            array.put(file.toJSONObject());
        }
        return array;
    }

    public String getLabel() {
        return label;
    }

    public String getMetadata() {
        return this.metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    // Serializes to a JSON string with GsonUtils, then parses that string into an org.json
    // JSONObject. A JSONException is printed and turned into a null return rather than thrown.
    public JSONObject toJSONObject() {
        try {
            return new JSONObject(GsonUtils.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Describes a video sent to the API either by an existing id or as a list of frames, with a label
 * and optional metadata. Static factories build instances from frames or ids. A helper maps a
 * collection to an org.json array by serializing each video with Gson and re-parsing the text as a
 * JSONObject.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;
import com.ralnonex.apisdk.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVVideoFile {

    @SerializedName(alternate = "base64_android", value = "base64")
    public String base64;

    @SerializedName(alternate = "id_android", value = "id")
    public String id;

    @SerializedName(alternate = "label_android", value = "label")
    public String label;

    @SerializedName(alternate = "metadata_android", value = "metadata")
    public Map<String, String> metadata;

    /**
     * Only createByFrames sets this list; the id-based factories leave it null.
     */
    @SerializedName(alternate = "frames_android", value = "frames")
    public List<TVFrameFile> frames;

    /**
     * The frames list is stored by reference, not copied. id, base64 and metadata stay null.
     */
    public static TVVideoFile createByFrames(List<TVFrameFile> frames, String label) {
        TVVideoFile tvSelfieVideo = new TVVideoFile();
        tvSelfieVideo.frames = frames;
        tvSelfieVideo.label = label;
        return tvSelfieVideo;
    }

    /**
     * A null id returns null instead of an object.
     */
    public static TVVideoFile createById(String id) {
        if (id == null) {
            return null;
        }
        TVVideoFile tvSelfieVideo = new TVVideoFile();
        tvSelfieVideo.id = id;
        return tvSelfieVideo;
    }

    /**
     * Null input returns null. Null ids are skipped, so two ids with one null between them give a
     * list of two.
     */
    public static List<TVVideoFile> createByIds(Collection<String> ids) {
        if (ids == null) {
            return null;
        }
        List<TVVideoFile> tvSelfieVideos = new ArrayList<>();
        for (String str : ids) {
            if (str != null) {
                tvSelfieVideos.add(createById(str));
            }
        }
        return tvSelfieVideos;
    }

    /**
     * The collection must not be null. Any element whose conversion fails adds a null entry.
     */
    public static JSONArray mapFromTVVideoFile(Collection<TVVideoFile> tvVideoFiles) {
        JSONArray jSONArray = new JSONArray();

        for (TVVideoFile file : tvVideoFiles) {
            jSONArray.put(file.toJSONObject());
        }
        return jSONArray;
    }

    public String getId() {
        return id;
    }

    /**
     * Serializes with Gson and parses the text back into a JSONObject. If parsing throws, the
     * trace is printed and null is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(GsonUtils.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

}

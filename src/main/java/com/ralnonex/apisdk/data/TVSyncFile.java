/*
 * Describes a file sent to the API either by an existing id or by inline base64 content, with an
 * optional label and metadata. Static factories build instances from ids or base64. Validity
 * checks treat a file as unusable only when it has neither a non-empty id nor non-empty base64.
 * Mapping helpers turn collections into org.json arrays by serializing each item with Gson and
 * re-parsing the text as a JSONObject.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;
import com.ralnonex.apisdk.TvApiUtils;
import com.ralnonex.apisdk.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVSyncFile {
    @SerializedName(alternate = "base64_android", value = "base64")
    public String base64;
    @SerializedName(alternate = "id_android", value = "id")
    public String id;
    @SerializedName(alternate = "label_android", value = "label")
    public String label;
    @SerializedName(alternate = "metadata_android", value = "metadata")
    public Map<String, String> metadata;

    /**
     * Performs no null checks; every argument is stored as given, and id stays null.
     */
    public static TVSyncFile createByBase64(String base64, String label, Map<String, String> metadata) {
        TVSyncFile tVSyncImage = new TVSyncFile();
        tVSyncImage.base64 = base64;
        tVSyncImage.label = label;
        tVSyncImage.metadata = metadata;
        return tVSyncImage;
    }

    /**
     * Returns null for a null id, so callers of this factory must handle a null result. An empty
     * string still yields a file.
     */
    public static TVSyncFile createById(String id) {
        if (id == null) {
            return null;
        }
        TVSyncFile tVSyncImage = new TVSyncFile();
        tVSyncImage.id = id;
        return tVSyncImage;
    }

    /**
     * Same null rule as createById; label may be null.
     */
    public static TVSyncFile createByIdAndLabel(String id, String label) {
        if (id == null) {
            return null;
        }
        TVSyncFile tVSyncImage = new TVSyncFile();
        tVSyncImage.id = id;
        tVSyncImage.label = label;
        return tVSyncImage;
    }

    /**
     * Returns null for a null collection. Null ids are skipped, so ["a", null, "b"] gives two
     * files. Empty strings are kept.
     */
    public static List<TVSyncFile> createByIds(Collection<String> collection) {
        if (collection == null) {
            return null;
        }
        ArrayList<TVSyncFile> arrayList = new ArrayList<>();
        for (String id : collection) {
            if (id != null) {
                arrayList.add(createById(id));
            }
        }
        return arrayList;
    }

    /**
     * A file passes if either part is present. With an empty id and base64 "abc", the file counts
     * as valid. It is invalid only when it is null or both checks report empty.
     */
    public static boolean isFileInvalid(TVSyncFile tVSyncFile) {
        if (tVSyncFile == null || (tVSyncFile.isIdInvalid() && tVSyncFile.isBase64Empty())) {
            return true;
        }
        return false;
    }

    /**
     * Only the first element is checked. [validFile, null] passes, while an empty or null list
     * fails.
     */
    public static boolean isFilesInvalid(List<TVSyncFile> list) {
        if (list == null || list.isEmpty() || isFileInvalid(list.get(0))) {
            return true;
        }
        return false;
    }

    /**
     * Null input gives null. Each image supplies its own JSONObject, so a null element throws
     * NullPointerException.
     */
    public static JSONArray mapFromTVGestureImages(Collection<TVGestureImage> collection) {
        if (collection == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (TVGestureImage image : collection) {
            jSONArray.put(image.toJSONObject());
        }
        return jSONArray;
    }

    /**
     * Unlike mapFromTVGestureImages, a null collection is not guarded and throws
     * NullPointerException.
     */
    public static JSONArray mapFromTVSyncImagess(Collection<TVSyncFile> collection) {
        JSONArray jSONArray = new JSONArray();
        for (TVSyncFile file : collection) {
            jSONArray.put(file.toJSONObject());
        }
        return jSONArray;
    }

    public final boolean isBase64Empty() {
        return TvApiUtils.isEmpty(this.base64);
    }

    public String getBase64() {
        return this.base64;
    }

    public String getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isIdInvalid() {
        return TvApiUtils.isEmpty(this.id);
    }

    /**
     * Converts the Gson output text into an org.json object, so keys follow the SerializedName
     * values. On a parse failure it prints the stack trace and returns null.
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

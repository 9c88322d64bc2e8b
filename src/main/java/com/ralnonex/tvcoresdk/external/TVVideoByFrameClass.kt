/*
 * A labelled list of video frames that is serialised to org.json objects. Gson writes the object
 * using the "label" and "frames" keys, and the result is parsed back into a JSONObject. The
 * companion turns a list of these into a JSONArray and leaves out null entries and entries with no
 * frames.
 */
package com.ralnonex.tvcoresdk.external

import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.annotations.SerializedName
import com.ralnonex.apisdk.utils.GsonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TVVideoByFrameClass(@SerializedName("label") val label: String?) : Cloneable {

    @SerializedName("frames")
    val frames: MutableList<TVFrameClass> = ArrayList()

    /**
     * Gson output is parsed by JSONObject; a JSONException is printed and gives null instead of
     * being thrown.
     */
    private fun toJSONObject(): JSONObject? {
        return try {
            JSONObject(GsonUtils.toJson(this))
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Object.clone makes a shallow copy, so the copy and the original share the same frames list.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        fun jsonFromList(listVideoByFrame: List<TVVideoByFrameClass?>?): JSONArray? {
            // Null or empty input gives null rather than an empty array; a list whose entries are
            // all skipped still gives an empty array.
            if (CollectionUtils.isEmpty(listVideoByFrame)) {
                return null
            }
            val array = JSONArray()
            for (tvvideoByFrameClass in listVideoByFrame!!) {
                if (tvvideoByFrameClass != null) {
                    if (!CollectionUtils.isEmpty(tvvideoByFrameClass.frames)) {
                        array.put(tvvideoByFrameClass.toJSONObject())
                    }
                }
            }
            return array
        }
    }
}

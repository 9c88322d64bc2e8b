/*
 * Wraps one labelled, indexed base64 frame with optional metadata. It converts lists of frames
 * either to a JSONArray, by going through GsonUtils and the @SerializedName keys, or to
 * TVFrameFile objects.
 */
package com.ralnonex.tvcoresdk.external

import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.annotations.SerializedName
import com.ralnonex.apisdk.data.TVFrameFile
import com.ralnonex.apisdk.utils.GsonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class TVFrameClass(@SerializedName("base64") val framesBase64: String,
                        @SerializedName("index") val index: Int,
                        @SerializedName("label") val label: String,
                        @SerializedName("metadata") val metadata: String? = null) {

    companion object {

        /**
         * A null or empty list gives null rather than an empty JSONArray, so callers must handle
         * null.
         */
        fun jsonArrayFromList(selfieFrames: List<TVFrameClass>): JSONArray? {
            if (CollectionUtils.isEmpty(selfieFrames)) return null

            val jsonArray = JSONArray()
            for (selfieFrameData in selfieFrames) {
                // Elements keep the list's order, and each object's keys are "base64", "index",
                // "label" and "metadata".
                jsonArray.put(selfieFrameData.toJSONObject())
            }

            return jsonArray
        }

        /**
         * A null list gives null, and an empty list gives an empty list. Order is kept, so input
         * frame 0 becomes output file 0.
         */
        fun toFrameFiles(tvFrameClasses: List<TVFrameClass>?): List<TVFrameFile>? {
            if (tvFrameClasses == null) {
                return null
            }

            val tvFrameFiles = ArrayList<TVFrameFile>()
            for (tvFrameClass in tvFrameClasses) {
                tvFrameFiles.add(tvFrameClass.toFrameFile())
            }

            return tvFrameFiles
        }
    }

    /**
     * Matches the data-class contract: a null metadata adds 0, so frames that differ only in null
     * versus non-null metadata still compare unequal through equals.
     */
    override fun hashCode(): Int {
        var result = framesBase64.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (metadata?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TVFrameClass) return false

        if (framesBase64 != other.framesBase64) return false
        if (index != other.index) return false
        if (label != other.label) return false
        if (metadata != other.metadata) return false

        return true
    }

    /**
     * The JSON text is re-parsed into an org.json object. A JSONException is printed and null is
     * returned.
     */
    private fun toJSONObject(): JSONObject? {
        try {
            val jsonString = GsonUtils.toJson(this)
            return JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    fun toFrameFile(): TVFrameFile {
        return TVFrameFile.createByBase64(framesBase64, label, index, metadata)
    }

    /**
     * Omits the base64 payload, so a frame with index 2 and label "left" prints as "2-left".
     */
    override fun toString(): String {
        return "$index-$label"
    }
}

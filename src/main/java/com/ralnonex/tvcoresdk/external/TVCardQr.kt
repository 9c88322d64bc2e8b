/*
 * Describes a card QR requirement using JSON key names. hasId is true only when the instance
 * exists and its first image has a non-null, non-empty imageId; an empty image list gives false.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TVCardQr(
    @SerializedName("is_required")
    val isRequired: Boolean,
    @SerializedName("images")
    val images: List<TVImageClass>
): Serializable{
    companion object{
        @JvmStatic
        fun hasId(tvImageClass: TVCardQr?) =
            tvImageClass != null && tvImageClass.images?.firstOrNull()?.imageId?.isNotEmpty() == true
    }
}

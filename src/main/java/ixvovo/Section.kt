/*
 * Gson model pairing a title label with an image; absent keys leave null.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class Section (
    @SerializedName("title") val title: LabelConfig? = null,
    @SerializedName("image") val image: ImageConfig? = null,
)

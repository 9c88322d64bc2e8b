/*
 * Gson model pairing an animation name with a message label; absent keys leave null.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class ProcessBar (
    @SerializedName("name_animation") val nameAnimation: String? = null,
    @SerializedName("message") val message: LabelConfig? = null,
)

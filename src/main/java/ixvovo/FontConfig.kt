/*
 * Names a font and its fractional size, both optional JSON values.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class FontConfig(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("size")
    val size: Double? = null
)

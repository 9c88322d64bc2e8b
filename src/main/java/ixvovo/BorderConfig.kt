/*
 * Describes a border as an optional color string and integer width.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class BorderConfig(
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("width")
    val width: Int? = null,
)

/*
 * Holds a view's background as one optional color string.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class ViewConfig(
    @SerializedName("background_color")
    val backgroundColor: String? = null
)

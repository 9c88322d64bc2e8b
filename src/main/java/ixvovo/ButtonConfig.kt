/*
 * Groups a button's title label, icon, border and background, where background_color is read as a
 * JSON array of color strings.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class ButtonConfig(
    @SerializedName("title")
    val title: LabelConfig? = null,
    @SerializedName("background_color")
    val backgroundColor: List<String>? = null,
    @SerializedName("icon")
    val icon: IconConfig? = null,
    @SerializedName("border")
    val border: BorderConfig? = null
)

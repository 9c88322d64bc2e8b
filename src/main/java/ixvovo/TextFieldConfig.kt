/*
 * Gson model for a text field's placeholder, color, font, border and right icon, with the border
 * keys read as boder_color and boder_width.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class TextFieldConfig(
    @SerializedName("place_holder") val placeHolder: LabelConfig? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("font") val font: FontConfig? = null,
    @SerializedName("boder_color") val boderColor: String? = null,
    @SerializedName("boder_width") val boderWidth: Double? = null,
    @SerializedName("icon_right") val iconRight: IconConfig? = null,
)

/*
 * Styles one text label, covering text, colour, font, background, underline and corner radius;
 * every value is nullable and filled by Gson.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class LabelConfig (
    @SerializedName("value") val value: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("font") val font: FontConfig? = null,
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("is_under_line") var isUnderLine: Boolean? = false,
    var cornerRadius: Float? = null
) {
    /**
     * Sets underlining after parsing; isUnderLine is a data-class property, so this changes equals
     * and hashCode.
     */
    fun enableUnderLine() {
        isUnderLine = true
    }

    override fun toString(): String {
        return "LabelConfig(value=$value, color=$color, font=$font, backgroundColor=$backgroundColor, isUnderLine=$isUnderLine, cornerRadius=$cornerRadius)"
    }
}

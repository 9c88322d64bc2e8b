/*
 * Holds optional title-label and text-field styling for one input, filled by Gson from snake_case
 * JSON keys.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class FieldStyle(
    @SerializedName("title_label") val titleLabel: LabelConfig? = null,
    @SerializedName("text_field") val textField: TextFieldConfig? = null
) {
    override fun toString(): String {
        return "InputConfig(titleLabel=$titleLabel, textField=$textField)"
    }
}

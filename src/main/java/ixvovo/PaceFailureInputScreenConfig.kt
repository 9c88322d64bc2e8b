/*
 * Styles a screen holding a title, input fields for ID, date of birth and expiry date, and a
 * confirm button, all read from JSON by Gson.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class PaceFailureInputScreenConfig(
    @SerializedName("title_label")
    val titleLabel: LabelConfig? = null,

    @SerializedName("input_id")
    val inputId: FieldStyle? = null,

    @SerializedName("input_date_of_birth")
    val inputDateOfBirth: FieldStyle? = null,

    @SerializedName("input_date_of_expired")
    val inputDateOfExpired: FieldStyle? = null,

    @SerializedName("button_confirm")
    val buttonConfirm: ButtonConfig? = null
)

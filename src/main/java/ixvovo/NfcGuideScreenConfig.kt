package ixvovo

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each field from its snake_case key; all default to null, so omitted keys parse and
 * callers must null-check.
 */
data class NfcGuideScreenConfig(
    @SerializedName("title_label")
    val titleLabel: TextConfig? = null,

    @SerializedName("image_guides")
    val imageGuides: GuideList<ImageConfig>? = null,

    @SerializedName("description_message")
    val descriptionMessage: TextConfig? = null,

    @SerializedName("message_sections")
    val messageSections: List<TextConfig>? = null,

    @SerializedName("warning_label")
    val warningLabel: TextConfig? = null,

    @SerializedName("button_confirm")
    val buttonConfirm: ButtonConfig? = null,

    @SerializedName("button_tutorial")
    val buttonTutorial: ButtonConfig? = null
)

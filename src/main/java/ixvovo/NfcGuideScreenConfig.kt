/*
 * Gson decodes this NFC guide screen's elements from JSON, binding each property to a snake_case
 * key through @SerializedName.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that element unset, and
 * messageSections holds any number of labels.
 */
data class NfcGuideScreenConfig(
    @SerializedName("title_label")
    val titleLabel: LabelConfig? = null,

    @SerializedName("image_guides")
    val imageGuides: PositionNFCConfig<ImageConfig>? = null,

    @SerializedName("description_message")
    val descriptionMessage: LabelConfig? = null,

    @SerializedName("message_sections")
    val messageSections: List<LabelConfig>? = null,

    @SerializedName("warning_label")
    val warningLabel: LabelConfig? = null,

    @SerializedName("button_confirm")
    val buttonConfirm: ButtonConfig? = null,

    @SerializedName("button_tutorial")
    val buttonTutorial: ButtonConfig? = null
)

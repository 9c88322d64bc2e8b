/*
 * Gson model for a guide screen: a skip flag, a title, an image, description labels, warnings and
 * a confirm button, each read from its snake_case JSON key. descriptionMessage is a list, so one
 * key can carry several message labels.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class QRGuideScreenConfig(
    @SerializedName("is_skip_guide") val isSkipGuide: Boolean? = null,
    @SerializedName("title_label") val titleLabel: LabelConfig? = null,
    @SerializedName("image_guide") val imageGuide: ImageConfig? = null,
    @SerializedName("description_title") val descriptionTitle: LabelConfig? = null,
    @SerializedName("description_subtitle") val descriptionSubtitle: LabelConfig? = null,
    @SerializedName("description_message") val descriptionMessage: List<LabelConfig>? = null,
    @SerializedName("warning_sections") val warningSections: WarningSection? = null,
    @SerializedName("button_confirm") val buttonConfirm: ButtonConfig? = null,
)

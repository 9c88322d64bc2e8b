/*
 * Configures the guide screen shown before MRZ scanning: skip flag, title, guide image,
 * description texts, warning section and confirm button, all parsed by Gson from snake_case keys.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

/**
 * descriptionMessage keeps the order of the JSON array; isSkipGuide is a nullable Boolean, so a
 * missing key yields null rather than false.
 */
data class MrzGuideScreenConfig (
    @SerializedName("is_skip_guide") val isSkipGuide: Boolean? = null,
    @SerializedName("title_label") val titleLabel: LabelConfig? = null,
    @SerializedName("image_guide") val imageGuide: ImageConfig? = null,
    @SerializedName("description_title") val descriptionTitle: LabelConfig? = null,
    @SerializedName("description_subtitle") val descriptionSubtitle: LabelConfig? = null,
    @SerializedName("description_message") val descriptionMessage: List<LabelConfig>? = null,
    @SerializedName("warning_sections") val warningSections: WarningSection? = null,
    @SerializedName("button_confirm") val buttonConfirm: ButtonConfig? = null
) {
    override fun toString(): String {
        return "MrzGuideScreenConfig(isSkipGuide=$isSkipGuide, titleLabel=$titleLabel, imageGuide=$imageGuide, descriptionTitle=$descriptionTitle, descriptionSubtitle=$descriptionSubtitle, descriptionMessage=$descriptionMessage, warningSections=$warningSections, buttonConfirm=$buttonConfirm)"
    }
}

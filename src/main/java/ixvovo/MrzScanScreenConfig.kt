/*
 * Configures the MRZ scan screen: skip flag, title, guide and description labels, a background,
 * and three status messages for success, failure and timeout, each nullable and parsed by Gson.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

/**
 * Each outcome has its own LabelConfig, so changing the style of one message leaves the other two
 * untouched; missing keys stay null.
 */
data class MrzScanScreenConfig (
    @SerializedName("is_skip_guide") val isSkipGuide: Boolean? = null,
    @SerializedName("title_label") val titleLabel: LabelConfig? = null,
    @SerializedName("guide_label") val guideLabel: LabelConfig? = null,
    @SerializedName("description_label") val descriptionLabel: LabelConfig? = null,
    @SerializedName("label_message_success") val labelMessageSuccess: LabelConfig? = null,
    @SerializedName("label_message_failure") val labelMessageFailure: LabelConfig? = null,
    @SerializedName("label_message_timeout") val labelMessageTimeout: LabelConfig? = null,
    @SerializedName("background") val background: ViewConfig? = null
) {
    override fun toString(): String {
        return "MrzScanScreenConfig(isSkipGuide=$isSkipGuide, titleLabel=$titleLabel, guideLabel=$guideLabel, descriptionLabel=$descriptionLabel, labelMessageSuccess=$labelMessageSuccess, labelMessageFailure=$labelMessageFailure, labelMessageTimeout=$labelMessageTimeout, background=$background)"
    }
}

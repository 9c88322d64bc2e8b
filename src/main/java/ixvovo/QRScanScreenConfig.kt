/*
 * Gson model for a scan screen's title, guide, description and background, plus one LabelConfig
 * per result message; every property stays null when its JSON key is missing.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

/**
 * labelMessageValidType reads the key label_message_not_valid_type; SerializedName, not the
 * property name, fixes each JSON key.
 */
data class QRScanScreenConfig(
    @SerializedName("title_label") val titleLabel: LabelConfig? = null,
    @SerializedName("guide_label") val guideLabel: LabelConfig? = null,
    @SerializedName("description_label") val descriptionLabel: LabelConfig? = null,
    @SerializedName("label_message_success") val labelMessageSuccess: LabelConfig? = null,
    @SerializedName("label_message_timeout") val labelMessageTimeout: LabelConfig? = null,
    @SerializedName("label_message_not_match") val labelMessageNotMatch: LabelConfig? = null,
    @SerializedName("label_message_not_valid_type") val labelMessageValidType: LabelConfig? = null,
    @SerializedName("background") val background: ViewConfig? = null,
)

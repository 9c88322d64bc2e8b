/*
 * Holds a title, a message and the button_scan_mrz and button_input buttons for this screen; any
 * key missing from the JSON leaves its field null.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class PaceFailureScreenConfig(
    @SerializedName("title_label")
    val titleLabel: LabelConfig? = null,

    @SerializedName("content_message")
    val contentMessage: LabelConfig? = null,

    @SerializedName("button_scan_mrz")
    val buttonScanMrz: ButtonConfig? = null,

    @SerializedName("button_input")
    val buttonInput: ButtonConfig? = null
)

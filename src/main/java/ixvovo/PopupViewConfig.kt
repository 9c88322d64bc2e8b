/*
 * Describes one popup as a title, guide image, progress bar and cancel button; NfcPopupViewConfig
 * reuses this type for each card-reading state.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class PopupViewConfig(
    @SerializedName("title")
    val title: LabelConfig? = null,

    @SerializedName("image_guide")
    val imageGuide: ImageConfig? = null,

    @SerializedName("process_bar")
    val processBar: ProcessBar? = null,

    @SerializedName("button_cancel")
    val buttonCancel: ButtonConfig? = null
)

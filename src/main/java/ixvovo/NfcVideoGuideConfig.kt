/*
 * Holds the NFC video guide screen's icons, seek bar colors, confirm button and videos, decoded
 * from JSON through the @SerializedName keys.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

/**
 * The seek bar colors stay raw strings and are not parsed here; each field is null when its key is
 * absent.
 */
data class NfcVideoGuideConfig(
    @SerializedName("title_label")
    val titleLabel: LabelConfig? = null,

    @SerializedName("icon_play")
    val iconPlay: ImageConfig? = null,

    @SerializedName("icon_pause")
    val iconPause: ImageConfig? = null,

    @SerializedName("floating_icon")
    val floatingIcon: ImageConfig? = null,

    @SerializedName("seek_bar_track_color")
    val seekBarTrackColor: String? = null,

    @SerializedName("seek_bar_progress_color")
    val seekBarProgressColor: String? = null,

    @SerializedName("button_confirm")
    val buttonConfirm: ButtonConfig? = null,

    @SerializedName("video_guides")
    val videoGuides: PositionNFCConfig<VideoConfig>? = null
)

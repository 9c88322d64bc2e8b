/*
 * Holds the root of a per-screen JSON configuration, read through Gson, covering MRZ, NFC, QR,
 * device-connect, method-select and input screens. Each property maps to one snake_case key, and a
 * key absent from the JSON leaves its property null, so every reader must handle null per screen.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

/**
 * The select_method_screen_config and input_info_screen_config keys are read into
 * PaceFailure-typed classes rather than types named after those keys.
 */
data class AppConfig(
    @SerializedName("mrz_guide_screen_config")
    val mrzGuideScreenConfig: MrzGuideScreenConfig? = null,
    @SerializedName("mrz_scan_screen_config")
    val mrzScanScreenConfig: MrzScanScreenConfig? = null,
    @SerializedName("nfc_guide_screen_config")
    val nfcGuideScreenConfig: NfcGuideScreenConfig? = null,
    @SerializedName("qr_scan_screen_config")
    val qrScanScreenConfig: QRScanScreenConfig? = null,
    @SerializedName("qr_guide_screen_config")
    val qrGuideScreenConfig: QRGuideScreenConfig? = null,
    @SerializedName("nfc_popup_view_config")
    val nfcPopupViewConfig: NfcPopupViewConfig? = null,
    @SerializedName("device_connect_screen_config")
    val deviceConnectScreenConfig: DeviceConnectScreenConfig? = null,
    @SerializedName("nfc_video_guide_screen_config")
    val nfcVideoGuideConfig: NfcVideoGuideConfig? = null,
    @SerializedName("select_method_screen_config")
    val selectMethodScreenConfig: PaceFailureScreenConfig? = null,
    @SerializedName("input_info_screen_config")
    val inputInfoScreenConfig: PaceFailureInputScreenConfig? = null
)

/*
 * Top-level Gson payload that combines device info, an SDK info string, optional model score,
 * camera and padding data, and two signature strings.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, it gets equals, hashCode and copy. signatureTime and signatureHash are val,
 * so they are set at construction or through copy. Each instance gets its own default
 * TVExifDeviceInfo.
 */
data class TVExifData(
    @SerializedName(value = "device_info")
    var exifDeviceInfo: TVExifDeviceInfo = TVExifDeviceInfo(),
    @SerializedName(value = "sdk_info")
    var sdkInfo: String = "",
    @SerializedName(value = "model_score")
    var modelScore: TVExifModelScore? = null,
    @SerializedName(value = "v_cam")
    var vCam: TVExifCam? = null,
    @SerializedName(value = "debug_id_padding")
    var debugIdPadding: Map<String, String>? = null,
    @SerializedName(value = "sig_time")
    val signatureTime: String = "",
    @SerializedName(value = "sig_req")
    val signatureHash: String = ""
)

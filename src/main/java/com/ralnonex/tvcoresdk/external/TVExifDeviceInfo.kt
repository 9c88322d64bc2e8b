/*
 * Gson model of device details with empty-string defaults. os has no @SerializedName, so it is
 * written as os with the default Android, and branchName is written as device_brand.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

class TVExifDeviceInfo(
    @SerializedName("device_id")
    var deviceId: String = "",

    @SerializedName("device_brand")
    var branchName: String = "",

    @SerializedName("device_model")
    var deviceModel: String = "",
    var os: String = "Android",

    @SerializedName("os_version")
    var osVersion: String = ""
)

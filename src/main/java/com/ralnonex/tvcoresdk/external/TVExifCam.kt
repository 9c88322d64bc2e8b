/*
 * Gson model of four optional hash strings plus an optional TVProcessInfo under process_info;
 * every field defaults to null.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

class TVExifCam(
    @SerializedName("hash1")
    var hash1: String? = null,

    @SerializedName("hash2")
    var hash2: String? = null,

    @SerializedName("hash3")
    var hash3: String? = null,

    @SerializedName("hash4")
    var hash4: String? = null,

    @SerializedName("process_info")
    var processInfo: TVProcessInfo? = null
)

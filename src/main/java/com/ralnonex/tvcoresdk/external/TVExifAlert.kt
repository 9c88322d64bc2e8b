/*
 * Gson model for one alert, written under the keys alert_code, start_time and end_time.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

class TVExifAlert {
    @SerializedName(value = "alert_code")
    var code: String

    @SerializedName(value = "start_time")
    var startTime:Long = 0

    @SerializedName(value = "end_time")
    var endTime:Long = 0

    constructor(code: String, startTime: Long = 0, endTime: Long = 0) {
        this.code = code
        this.startTime = startTime
        this.endTime = endTime
    }
}

/*
 * Holds a start and end time pair under snake_case JSON keys, both defaulting to zero.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

class TVExifDuration(@SerializedName("start_time") var startTime: Long = 0,
                     @SerializedName("end_time") var endTime: Long = 0)

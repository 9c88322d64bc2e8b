/*
 * Gson-mapped process snapshot holding a pid, optional process rows and an optional string status
 * map.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

class TVProcessInfo(
    @field:SerializedName("pid") val pid: Int,
    @field:SerializedName("processes") var processes: List<Array<String>>? = null,
    @field:SerializedName("status") var status: Map<String, String>? = null
)

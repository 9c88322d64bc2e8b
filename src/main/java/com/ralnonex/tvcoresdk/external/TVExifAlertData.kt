/*
 * Groups alert lists under the Gson keys front_id, back_id, qr_id and selfie. Each list is
 * nullable and defaults to null, and Gson leaves out null fields unless serializeNulls is set.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

class TVExifAlertData(@SerializedName(value = "front_id")
                      var frontIdAlerts: List<TVExifAlert>? = null,
                      @SerializedName(value = "back_id")
                      var backIdAlerts: List<TVExifAlert>? = null,
                      @SerializedName(value = "qr_id")
                      var qrIdAlerts: List<TVExifAlert>? = null,
                      @SerializedName(value = "selfie")
                      var selfieAlerts: List<TVExifAlert>? = null)

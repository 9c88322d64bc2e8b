/*
 * Maps each capture step to an optional TVExifDuration, one per JSON key. A step the JSON does not
 * mention stays null.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

class TVExifUserAction(@SerializedName("front_id") var frontId: TVExifDuration? = null,
                       @SerializedName("back_id") var backId: TVExifDuration? = null,
                       @SerializedName("qr_id") var qrId: TVExifDuration? = null,
                       @SerializedName("selfie") var selfie: TVExifDuration? = null,
                       @SerializedName("selfie.up") var selfieUp: TVExifDuration? = null,
                       @SerializedName("selfie.down") var selfieDown: TVExifDuration? = null,
                       @SerializedName("selfie.left") var selfieLeft: TVExifDuration? = null,
                       @SerializedName("selfie.right") var selfieRight: TVExifDuration? = null,
                       @SerializedName("selfie.frontal") var selfieFrontal: TVExifDuration? = null)

/*
 * Holds quality scores read from JSON, where every score is nullable, so a score absent from the
 * input stays null rather than becoming zero.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName

class TVExifModelScore(@SerializedName("blurry_score") var blurryScore: TVExifBlurryScore? = null,
                       @SerializedName("glare_score") var glareScore: Double? = null,
                       @SerializedName("face_blurry_score") var faceBlurryScore: Double? = null) {
    /**
     * Two blur values keyed "large" and "small", nested under "blurry_score".
     */
    class TVExifBlurryScore(@SerializedName("large") var large: Double? = null,
                            @SerializedName("small") var small: Double? = null)
}

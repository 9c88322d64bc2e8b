package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap

/**
 * Model of a card image
 *
 */
class TVIdCardImage(
    /** The image in Bitmap format.  */
    val bitmap: Bitmap,
    /**
     * The blur result for the image
     */
    val blurScore: TVImageBlur
) {
    /**
     * Glare of an image
     */
    class Glare(
        /**
         * See if there is a glare in the image or not
         */
        val isGlare: Boolean,
        /**
         * The glare score of the image.
         */
        val score: Double
    )
}

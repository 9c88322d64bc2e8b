/*
 * Holds one predicted corner point: its location, an optional position in the padded image and a
 * class value, on top of Prediction.
 */
package com.ralnonex.tvcoresdk.tflite

import android.graphics.PointF

class Corner : Prediction() {
    /**
     * Must be set before toString is called, since reading an unset lateinit property throws.
     */
    lateinit var location: PointF
    var pointInPaddedImage: PointF? = null
    var clazz = 0F

    override fun toString(): String {
        return "Corner{" +
                "coord=" + location +
                ", pointInPaddedImage=" + pointInPaddedImage +
                ", clazz=" + score +
                ", label='" + label + '\'' +
                ", score=" + weight +
                '}'
    }
}

/*
 * Pairs a gesture name with its images. Equality and hashing cover both fields, the same as the
 * generated data-class versions.
 */
package com.ralnonex.tvcoresdk.external

data class TVGestureFace(val gesture: String, val images: List<TVImageClass>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TVGestureFace) return false

        if (gesture != other.gesture) return false
        // List equality is order-sensitive and relies on TVImageClass's own equals for each
        // element.
        if (images != other.images) return false

        return true
    }

    override fun hashCode(): Int {
        var result = gesture.hashCode()
        result = 31 * result + images.hashCode()
        return result
    }
}

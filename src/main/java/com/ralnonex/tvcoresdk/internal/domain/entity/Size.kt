/*
 * Holds an integer width and height and orders sizes by their area.
 */
package com.ralnonex.tvcoresdk.internal.domain.entity

data class Size(
    val width: Int = 0,
    val height: Int = 0
) : Comparable<Size> {

    // Orders sizes by area.
    override fun compareTo(other: Size): Int {
        // Returns the difference in area, so 2x3 against 1x4 gives 6 - 4 = 2, while 2x3 and 3x2
        // compare as 0.
        return width * height - other.width * other.height
    }
}

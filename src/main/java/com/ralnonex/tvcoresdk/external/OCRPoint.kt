/*
 * Holds a box string plus four nullable corner Points that only this class can assign; Parcelize
 * writes only the constructor property box.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class OCRPoint(val box: String) : Parcelable{
    var x1: Point? = null
        private set
    var x2: Point? = null
        private set
    var y1: Point? = null
        private set
    var y2: Point? = null
        private set

}

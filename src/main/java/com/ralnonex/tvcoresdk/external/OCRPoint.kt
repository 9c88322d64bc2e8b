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

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(box)
    }

    init {
        // Expects at least four "x,y" pairs separated by ';', e.g. "10,20;110,20;110,60;10,60".
        val xy = box.split(";").toTypedArray()
        // Pairs after the fourth are ignored.
        if (xy.size < 4) {
            throw Exception("OCR Boxes are not correct.")
        }
        val x1A = xy[0].split(",").toTypedArray()
        val x2A = xy[1].split(",").toTypedArray()
        val y1A = xy[2].split(",").toTypedArray()
        val y2A = xy[3].split(",").toTypedArray()
        // A pair without a comma fails on index 1, and non-integer text makes parseInt throw.
        x1 = Point(Integer.parseInt(x1A[0]), Integer.parseInt(x1A[1]))
        x2 = Point(Integer.parseInt(x2A[0]), Integer.parseInt(x2A[1]))
        y1 = Point(Integer.parseInt(y1A[0]), Integer.parseInt(y1A[1]))
        y2 = Point(Integer.parseInt(y2A[0]), Integer.parseInt(y2A[1]))
    }
}

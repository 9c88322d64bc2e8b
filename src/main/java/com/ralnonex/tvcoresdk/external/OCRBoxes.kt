/*
 * Wraps a JSON object as a Parcelable whose parcel form is only the JSON text: the companion
 * Parceler writes json.toString() and rebuilds the object by parsing that text back. The text, box
 * and info lists start empty on every construction and are exposed only as read-only views.
 */
package com.ralnonex.tvcoresdk.external

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
class OCRBoxes(var json: JSONObject) : Parcelable{
    private val mTexts: MutableList<String> = ArrayList()
    private val mBoxes: MutableList<OCRPoint> = ArrayList()
    private var mInfos: MutableList<OCRInfo> = ArrayList()
    val boxes: List<OCRPoint>
        get() = mBoxes
    val texts: List<String>
        get() = mTexts
    val info: List<OCRInfo>
        get() = mInfos

    companion object : Parceler<OCRBoxes> {
        /**
         * Fails if the parcel holds a null string (the !! operator) or text that JSONObject cannot
         * parse.
         */
        override fun create(parcel: Parcel) = OCRBoxes(JSONObject(parcel.readString()!!))

        override fun OCRBoxes.write(parcel: Parcel, flags: Int) = parcel.writeString(json.toString())
    }
}

package com.ralnonex.tvcoresdk.external

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class OCRInfo(
    val title: String?,
    val value: String?
) : Parcelable {
    /**
     * Writes title and then value, so reading must follow the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(value)
    }
}

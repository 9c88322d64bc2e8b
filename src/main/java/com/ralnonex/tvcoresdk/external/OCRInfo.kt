/*
 * Parcelable pair of a nullable title and a nullable value, both written by Parcelize.
 */
package com.ralnonex.tvcoresdk.external

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class OCRInfo(
    val title: String?,
    val value: String?
) : Parcelable {
}

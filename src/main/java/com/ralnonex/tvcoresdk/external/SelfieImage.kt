/*
 * Holds gesture and frontal images with a face gesture type whose name is mirrored into the public
 * gesture string, both at construction and on each setGestureType. gesture lives in the class
 * body, so Parcelize leaves it out of the parcel.
 */
package com.ralnonex.tvcoresdk.external

import android.os.Parcelable

import com.ralnonex.tvcoresdk.external.selfie.FaceDetectionType

import kotlinx.android.parcel.Parcelize

@Parcelize
@Deprecated("Will remove it in future", ReplaceWith("TVGestureFace"))
data class SelfieImage(
    @Transient
    private var gestureType: FaceDetectionType? = null,
    var gestureImage: TVImageClass? = null,
    var frontalImage: TVImageClass? = null
) : Parcelable {
    var gesture: String? = null

    fun getGestureType(): FaceDetectionType? {
        return gestureType
    }

    // Keeps the gesture text in sync with the gesture type
    fun setGestureType(gestureType: FaceDetectionType?) {
        this.gestureType = gestureType
        updateGestureText()
    }

    private fun updateGestureText() {
        // A null type leaves the previous gesture text unchanged. For example,
        // setGestureType(null) after setting a type keeps that type's name.
        gestureType?.let { gesture = it.toGestureType().name }
    }

    init {
        updateGestureText()
    }
}

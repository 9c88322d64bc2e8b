/*
 * Captures the data, size and format of a camera Frame when it is constructed. getData casts
 * without a check, so the requested type must match dataClass or a ClassCastException surfaces at
 * the call site.
 */
package com.ralnonex.tvcoresdk.external

import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.size.Size

data class QRFrame(val frame: Frame) {

    private var mData: Any
    var size: Size
    val dataClass: Class<*> = frame.dataClass
    val format: Int
    fun <T> getData(): T {
        return mData as T
    }

    init {
        mData = frame.getData()
        size = frame.size
        format = frame.format
    }
}

package com.ralnonex.tvcoresdk.external

import android.content.Context
import org.opencv.android.OpenCVLoader

/** Loads OpenCV's library off the main thread before the blur checks need it. */
object OpenCV {
    @JvmStatic
    fun initAsync(context: Context?) {
        Thread { OpenCVLoader.initDebug() }.start()
    }
}

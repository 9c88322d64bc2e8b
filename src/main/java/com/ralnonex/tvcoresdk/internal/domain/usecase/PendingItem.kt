package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.graphics.Bitmap
import com.otaliastudios.cameraview.frame.Frame

/**
 * A frame or bitmap waiting in [TaskState.getPendingTasks] until processFrames encodes it; [result]
 * is its index in the capture, [eventTime] the time it was queued (the frame's label).
 */
sealed class PendingItem(val metadata: Map<String, String>) {
    var result: Int = -1
        private set
    var eventTime: String = System.currentTimeMillis().toString()
        private set

    fun assignIndex(index: Int) {
        result = index
    }

    fun markQueued() {
        eventTime = System.currentTimeMillis().toString()
    }

    class FrameItem(val frame: Frame, val mirrored: Boolean, metadata: Map<String, String>) : PendingItem(metadata) {
        fun resource(): Frame = frame
    }

    class BitmapFrame(val bitmap: Bitmap, metadata: Map<String, String>) : PendingItem(metadata) {
        fun resource(): Bitmap = bitmap
    }
}

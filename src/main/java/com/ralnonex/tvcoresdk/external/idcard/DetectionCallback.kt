/*
 * Receives the result of a card detection task run through AsyncTaskRunner and passes it to the
 * fragment. On success and on failure it clears the fragment's isDetecting flag under
 * processorLock, so the flag never stays set after a task ends.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.tflite.CardDetection

/**
 * Callback to get a result from card_detector
 */
private class DetectionCallback(
    private val fragment: CoreIDDetectorFragment,
    private val detectionBitmap: Bitmap
) : AsyncTaskRunner.Callback2<CardDetection?> {
    override fun onComplete(result: CardDetection?) {
        notifyIdDetectionTaskCompleted(fragment, detectionBitmap, result)
        synchronized(fragment.processorLock) { fragment.isDetecting = false }
    }

    override fun onError(throwable: Throwable) {
        // An error forwards nothing to the fragment; only the flag is reset.
        synchronized(fragment.processorLock) { fragment.isDetecting = false }
    }

}

private fun notifyIdDetectionTaskCompleted(
    fragment: CoreIDDetectorFragment,
    detectionBitmap: Bitmap, result: CardDetection?
) {
    fragment.onIdDetectionTaskCompleted(detectionBitmap, result)
}

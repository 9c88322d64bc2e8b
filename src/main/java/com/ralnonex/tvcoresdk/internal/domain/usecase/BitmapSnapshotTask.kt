/*
 * Stamps the caller's metadata with the uploader's start time, queues a copy of the bitmap, and
 * returns the item's result.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.graphics.Bitmap

internal class BitmapSnapshotTask(
    val bitmap: Bitmap,
    val metadata: MutableMap<String, String>?,
    val useCase: FrameBatchUploader
) : () -> Int {
    override fun invoke(): Int {
        // An immutable copy is queued, so the queued item does not share the caller's bitmap.
        val bmp = bitmap.copy(bitmap.config, false)
        (metadata ?: mutableMapOf()).apply {
            put("session_id", useCase.startTime.toString())
        }.let {
            val item = PendingItem.BitmapFrame(bmp, it)
            useCase.enqueue(item)
            return item.result
        }
    }
}

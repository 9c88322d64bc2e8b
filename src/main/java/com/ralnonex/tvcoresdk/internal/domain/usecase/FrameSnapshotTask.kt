/*
 * Freezes a camera frame, queues it with its mirror flag and metadata stamped with the uploader's
 * start time as session_id, and returns the item's result.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.otaliastudios.cameraview.frame.Frame

internal class FrameSnapshotTask(
    val frame: Frame,
    val mirrored: Boolean,
    val metadata: MutableMap<String, String>?,
    val useCase: FrameBatchUploader
) : () -> Int {
    override fun invoke(): Int {
        val item = PendingItem.FrameItem(frame.freeze(), mirrored, (metadata ?: mutableMapOf()).apply {
            put("session_id", useCase.startTime.toString())
        })
        useCase.enqueue(item)
        return item.result
    }

}

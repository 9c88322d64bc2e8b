package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.otaliastudios.cameraview.frame.Frame

internal class FrameSnapshotTask(
    val frame: Frame,
    val mirrored: Boolean,
    val metadata: MutableMap<String, String>?,
    val useCase: FrameBatchUploader
) : () -> Any {
    override fun invoke(): Any {
        // freeze() copies the camera frame; processFrames releases it after conversion.
        val item = PendingItem.FrameItem(frame.freeze(), mirrored, (metadata ?: mutableMapOf()).apply {
            put("session_id", useCase.startTime.toString())
        })
        useCase.enqueueItem(item)
        return item.result
    }

}

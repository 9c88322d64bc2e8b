/*
 * Defines a closed set of sync events: images, verification id lists, single video frames, and the
 * end of video or a timed-out wait. Most of them carry a TaskState.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.external.TVFrameClass

sealed interface SyncEvent {
    /**
     * The generated equals compares imageByteArray by reference, not by content.
     */
    data class Image(
        val syncProcess: TaskState,
        val rawImage: Bitmap,
        val imageByteArray: ByteArray,
        val imageBase64: String,
        val label: String,
        val metadata: Map<String, String>
    ) : SyncEvent

    data class Verification(
        val imageIds: List<String>,
        val videoIds: List<String>
    ) : SyncEvent

    data class Video(
        val frame: TVFrameClass,
        val rawBase64: String,
        val syncProcess: TaskState
    ) : SyncEvent

    data class VideoDone(val syncProcess: TaskState): SyncEvent
    data class WaitingTimedOut(val syncProcess: TaskState): SyncEvent
}

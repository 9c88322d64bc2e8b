/*
 * Gathers video sync events into a fixed-size batch keyed by frame index and reports when every
 * slot is filled. It then packages the frames and a content hash into a FrameBatch. isComplete
 * turns true only after batchSize distinct slots have each received one event.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.google.gson.GsonBuilder
import com.ralnonex.tvcoresdk.external.FrameBatch
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVFrameClass

class FrameBatchBuilder(val batchIndex: Int, private val batchSize: Int) {
    private val slots = arrayOfNulls<SyncEvent.Video>(batchSize)
    private var pending = batchSize

    // Each frame goes into the slot given by its index modulo the batch size
    fun addVideo(video: SyncEvent.Video) {
        // With batchSize 4, frame indices 5 and 9 both map to slot 1, so the second of them
        // throws. A batchSize of zero makes this modulo throw ArithmeticException.
        val batchIndex = video.frame.index % batchSize
        if (slots[batchIndex] == null) {
            slots[batchIndex] = video
            --pending
        } else {
            throw IllegalStateException("Error batch index: $batchIndex")
        }
    }

    val isComplete: Boolean get() = pending <= 0

    fun toFrameBatch(
        metadata: Map<String, String>,
        validBatchIds: Set<String>
    ): FrameBatch {
        return FrameBatch(
            id = "",
            frames = frames,
            metadata = metadata,
            validVideoIds = validBatchIds,
            hashContentHexString = generateHash()
        )
    }

    // SHA hash over a JSON array built from the raw base64 of every filled slot
    private fun generateHash(): String {
        val videoEventList = slots.filterNotNull()
        if (videoEventList.isEmpty()) return ""

        val gson = GsonBuilder().disableHtmlEscaping().create()
        // Only base64 differs between entries, since metadata, index and label are constants. The
        // hash therefore depends only on the frame contents and their slot order.
        val toJson =
            videoEventList.toList().map { gson.toJson(
                mapOf(
                    "base64" to it.rawBase64,
                    "metadata" to "",
                    "index" to 0,
                    "label" to ""
                )
            ) }.joinToString(
                prefix = "[", postfix = "]", separator = ","
            )
        return TVCommonUtils.calculateHashSHA(toJson) ?: ""

    }

    val frames: List<TVFrameClass>
        get() = slots.mapNotNull { it?.frame }
}

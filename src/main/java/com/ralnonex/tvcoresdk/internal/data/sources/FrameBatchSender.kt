/*
 * Gives each frame batch a millisecond-based id, packs the frames, metadata and every id issued so
 * far into a FrameBatch, and passes it to the host's capturing callback on the main dispatcher
 * before returning the id.
 */
package com.ralnonex.tvcoresdk.internal.data.sources

import com.ralnonex.tvcoresdk.external.FrameBatch
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.internal.data.service.HostService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FrameBatchSender(
    private val hostService: HostService,
) {
    private val batchIds = ArrayList<String>()
    private var lastBatchTime = 0L

    suspend fun submitFrameBatch(frames: List<TVFrameClass>, metadata: Map<String, String>?): String {
        val now = System.currentTimeMillis()
        // Keeps ids strictly increasing even within one millisecond or after a clock step back:
        // with the last value 1000 and a clock reading of 1000 or 990, the new value is 1001.
        lastBatchTime = if (now > lastBatchTime) now else lastBatchTime + 1
        val id = lastBatchTime.toString()
        batchIds.add(id)
        val frameBatch = FrameBatch(
            id,
            frames,
            metadata.orEmpty(),
            batchIds.toSet()
        )
        // The host callback is delivered on the main thread
        withContext(Dispatchers.Main) {
            hostService.capturingCallback.onNewFrameBatch(frameBatch)
        }
        return id
    }
}

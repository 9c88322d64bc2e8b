/*
 * Turns one SyncEvent into a cold flow of Result-wrapped CaptureState values by dispatching on the
 * event's subtype. Video frames are grouped into batches by frame index, and each batch is
 * uploaded through the FrameBatchUploader once its builder reports complete. VideoDone uploads the
 * stored batches whose ids are not in activeIds. Images go straight to the uploader's repository,
 * and a sanity check runs once the delivered count matches the event count. Upload failures become
 * failed Results instead of thrown exceptions, while request.syncProcess carries the shared
 * builders and delivered ids between events.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.ralnonex.tvcoresdk.external.TVImageClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ImageUploadFlow(
    private val request: SyncEvent,
    private val options: FrameBatchConfig,
    private val session: FrameBatchUploader,
    private val headers: Map<String, String>?
) {
    /**
     * Nothing runs until the flow is collected, and collecting it again repeats the uploads and
     * list additions.
     */
    fun asFlow(): Flow<Result<CaptureState>> = flow {
        when (request) {
            is SyncEvent.VideoDone -> {
                // The builders are walked by position with keyAt and valueAt, so the loop visits
                // every stored batch.
                request.syncProcess.listeners.let { pendingBatches ->
                    // Upload every pending batch that has not been sent yet
                    val count = pendingBatches.size()
                    for (index in 0 until count) {
                        val batchId = pendingBatches.keyAt(index)
                        val pendingBuilder = pendingBatches.valueAt(index)
                        // Batches whose id is in activeIds are skipped; each other batch emits
                        // exactly one Result.
                        if (!request.syncProcess.activeIds.contains(batchId)) {
                            emit(
                                runCatching {
                                    session.uploadBatch(request.syncProcess, pendingBuilder, headers)
                                })
                        }
                    }
                }
            }

            is SyncEvent.Video -> {
                // Integer division groups frames, e.g. batchSize 10 sends frame index 23 to batch
                // 2, together with indices 20 through 29; a batchSize of 0 throws outside
                // runCatching.
                val batchId = request.frame.index.div(options.batchSize)
                // The first frame of a batch creates and registers its builder so later frames of
                // that batch reuse it.
                val builder: FrameBatchBuilder = request.syncProcess.listeners.get(batchId)
                    ?: FrameBatchBuilder(
                        batchId,
                        options.batchSize
                    ).also {
                        request.syncProcess.listeners.put(batchId, it)
                    }
                builder.addVideo(request)
                // Incomplete batches emit nothing for this frame.
                if (builder.isComplete) {
                    emit(
                        runCatching {
                            session.uploadBatch(request.syncProcess, builder, headers)
                        }
                    )
                }
            }

            is SyncEvent.Image -> {
                emit(
                    runCatching {
                        // Copying keeps the request's own metadata free of the added hash entry.
                        val metadata = request.metadata.toMutableMap()
                        val capture = TVImageClass("portrait", request.rawImage).apply {
                            this.metadata = metadata
                            imageByteArray = request.imageByteArray
                            // With a secret key, the base64 text is both recorded on the capture
                            // and sent as the upload bytes.
                            if (session.secretKeyPresent) {
                                encryptedHexString = request.imageBase64
                            }
                        }
                        // A null id fails the `!!`, becomes a failed Result, and adds nothing to
                        // warnings.
                        val delivered = session.repository.uploadImage(
                            if (session.secretKeyPresent) {
                                request.imageBase64.toByteArray()
                            }
                            else {
                                request.imageByteArray
                            }, metadata.apply {
                                put("hash", capture.hashContentHexString)
                            }, headers
                        )!!
                        request.syncProcess.warnings.add(delivered)
                        capture.imageId = delivered
                        // E.g. the third delivered image out of five events reports 3 and 5.
                        CaptureState.ImageDelivery(
                            image = capture,
                            currentImage = request.syncProcess.warnings.size,
                            currentTotal = request.syncProcess.events.size
                        )
                    }
                )
                // This check runs even if the upload above failed; the sanity call uses the most
                // recently added id.
                if (request.syncProcess.events.size == request.syncProcess.warnings.size) {
                    emit(
                        runCatching {
                            val prediction = session.repository.verifySanity(
                                request.syncProcess.warnings.last(),
                                request.label
                            )
                            CaptureState.ImageSanity(sanity = prediction)
                        }
                    )
                }
            }

            is SyncEvent.Verification -> {
                emit(
                    runCatching {
                        val result = session.repository.submitSession(
                            request.imageIds,
                            request.videoIds,
                            session.captureConfig?.metadata,
                            options.batchProps
                        )
                        CaptureState.VerifiedCompleted(result = result)
                    }
                )
            }

            is SyncEvent.WaitingTimedOut -> {
                // The duration falls back to 0 when there is no captureConfig.
                emit(
                    Result.success(
                        CaptureState.TimedOut(
                            duration = session.captureConfig?.timeout ?: 0L,
                            totalDeliveredImages = request.syncProcess.warnings.size,
                            totalDeliveredFrames = request.syncProcess.messages.size
                        )
                    )
                )
            }
        }
    }

}

/*
 * Turns the uploader's pending queue into video events, then captured image events into
 * EXIF-tagged image events, then waits for verification. The first phase loops until the uploader
 * has started and the shared batch state's queue is empty, scaling each item and encoding it as
 * Base64. The second phase reads events from that same state using the capture config or its
 * defaults. The third phase polls the state once a second and emits the verification result, or
 * emits a timeout event and throws.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.os.SystemClock
import android.util.Base64
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.internal.domain.entity.Failure
import com.ralnonex.tvcoresdk.internal.extension.toBitmap
import com.ralnonex.tvcoresdk.internal.extension.toHexString
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import java.nio.charset.StandardCharsets

internal suspend fun FlowCollector<SyncEvent>.processFrames(
    useCase: FrameBatchUploader,
    config: FrameBatchConfig
) {
    // This is replaced with the uploader's current batch state while it is stopping, and the later
    // phases use whichever state was held when the queue loop ended.
    var currentState = useCase.batchState

    val sz = config.scaledSize
    val q  = config.quality

    /* ================================
       PHASE 1: Pull tasks từ queue (Frame hoặc Bitmap)
       ================================ */
    while (true) {
        // The loop ends only after the uploader has started, so before that an empty queue just
        // keeps polling.
        if (useCase.started && synchronized(currentState) { currentState.pendingTasks.isEmpty() }) {
            emit(SyncEvent.VideoDone(currentState))
            break
        }

        if (useCase.stopping) {
            currentState = useCase.batchState
            continue
        }

        // Queue access is guarded by the state object's monitor, and an empty poll simply retries
        // the loop.
        val item = synchronized(currentState) { currentState.pendingTasks.poll() } ?: continue
        val frameBmp = when (item) {
            is PendingItem.FrameItem -> try {
                // The frame is released in finally, so it is returned even if the conversion
                // throws.
                item.frame.toBitmap(item.mirrored, q, sz)
            } finally {
                // an toàn: nhả Frame ngay sau khi convert
                item.frame.release()
            }
            is PendingItem.BitmapFrame -> item.bitmap
        }

        val scaled = useCase.toScaledBytes(frameBmp, config.scaledSize, config.quality)
        frameBmp.recycle()

        // A frame whose bytes fail to encode is dropped without emitting an event.
        val base64 = useCase.encodeBytes(scaled) ?: continue

        // ---- Encrypt metadata (nếu có) ----
        val rawJson = useCase.gson.toJson(item.metadata)
        val metaField = when {
            // The encrypted form is hex ciphertext, two colons, then the hex wrapped key. Without
            // a key or an encryption object, the plain JSON is sent.
            rawJson != null && useCase.secretKeyPresent && rawJson.isNotBlank() -> {
                useCase.metadataEncryption?.let { enc ->
                    val ct   = enc.encrypt(rawJson.toByteArray(StandardCharsets.UTF_8)).toHexString()
                    val wrap = enc.getEncryptedKeyB().toHexString()
                    "$ct::$wrap"
                } ?: rawJson
            }
            else -> rawJson
        }

        val frameClass = TVFrameClass(base64, item.result, item.eventTime, metaField)
        emit(SyncEvent.Video(frameClass, Base64.encodeToString(scaled, Base64.NO_WRAP), currentState))
    }

    /* ================================
       PHASE 2: Capture ảnh (image events)
       ================================ */
    val capture = useCase.captureConfig ?: FinalizeBatchConfig()
    if (capture.isReverseOrder) {
        // This reverses the shared event list in place rather than a copy.
        currentState.events.reverse()
    }

    for (event in currentState.events) {
        val bitmap = event.bitmap
        val bytes = useCase.toScaledBytes(bitmap, capture.scaledSize, capture.quality)

        val metadata = mutableMapOf<String, Any>().apply {
            putAll(event.metadata)
            putAll(capture.additionalExif ?: emptyMap())
        }

        // Only the first result of the EXIF write is used, and a failure skips the event.
        val exifBytes = useCase.addExif.writeExif(metadata, bytes).first().getOrNull()
            ?: continue

        val base64 = useCase.encodeBytes(exifBytes) ?: continue

        emit(
            SyncEvent.Image(
                currentState,
                bitmap,
                exifBytes,
                base64,
                event.eventTime,
                event.metadata
            )
        )
    }

    /* ================================
       PHASE 3: Chờ cảnh báo verify (timeout)
       ================================ */
    val startWait = SystemClock.elapsedRealtime()
    while (capture.timeout > SystemClock.elapsedRealtime() - startWait) {
        delay(1000)
        // For example, three events with three warnings and two listeners with two messages counts
        // as done, but zero events never does.
        val done = currentState.events.isNotEmpty() &&
                currentState.events.size == currentState.warnings.size &&
                currentState.listeners.size() == currentState.messages.size
        if (done) {
            emit(SyncEvent.Verification(currentState.warnings, currentState.messages))
            return
        }
    }

    // This is reached once the elapsed time reaches the timeout; a 5000 ms timeout allows about
    // five one-second checks.
    emit(SyncEvent.WaitingTimedOut(currentState))
    throw Failure.ApiFailure(
        listOf(TVApiError.timeoutError()),
        null
    )
}

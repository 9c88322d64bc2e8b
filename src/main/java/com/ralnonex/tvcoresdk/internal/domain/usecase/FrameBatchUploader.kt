package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.graphics.Bitmap
import android.os.SystemClock
import com.google.gson.Gson
import com.otaliastudios.cameraview.frame.Frame
import com.ralnonex.tvcoresdk.external.ImageEncryption
import com.ralnonex.tvcoresdk.external.MetadataEncryption
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.internal.domain.repository.VerificationRepository
import com.ralnonex.tvcoresdk.internal.extension.toBase64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class FrameBatchUploader(
    internal val repository: VerificationRepository,
    private val imageEncryption: ImageEncryption?,
    internal val metadataEncryption: MetadataEncryption?,
    internal val addExif: ExifFileWriter,
    internal val gson: Gson,
    private val graphicsUtils: TVGraphicsUtils,
    encodeBase64: EmptyUseCase,
) {

    private lateinit var batchConfig: FrameBatchConfig

    internal var captureConfig: FinalizeBatchConfig? = null
        private set

    @Volatile
    internal var started: Boolean = false
        private set

    @Volatile
    internal var stopping: Boolean = false
        private set

    @Volatile private var frameCount: Int = 0
    @Volatile private var lastAttemptTime: Long = 0

    internal var batchState = TaskState()
        private set

    internal var startTime = System.currentTimeMillis()
        private set

    /** Uploads one batch and records the returned message in [state]. */
    internal suspend fun uploadBatch(
        state: TaskState,
        builder: FrameBatchBuilder,
        headers: Map<String, String>?,
    ): CaptureState.BatchDelivery {
        state.activeIds.add(builder.batchIndex)
        val batchProps = batchConfig.batchProps.toMutableMap()
        // Built from the messages of earlier batches only, since the new message is added after
        // the upload.
        val batch = builder.toFrameBatch(batchProps, state.messages.toSet())
        val frames = builder.frames
        batchProps["hash"] = batch.hashContentHexString
        val newBatchMessage = repository.uploadFrames(frames, batchProps, headers)
        state.messages.add(newBatchMessage)
        val newBatch = batch.copy(id = newBatchMessage.orEmpty())
        // The count is read after the add, so indices start at 1.
        val batchIndex = state.messages.size
        // Integer division: frameCount 9 with batchSize 5 gives 10 / 5 = 2. A batchSize of 0
        // throws ArithmeticException.
        val batchCount = (frameCount + 1) / batchConfig.batchSize
        return CaptureState.BatchDelivery(newBatch, batchIndex, batchCount)
    }

    internal val secretKeyPresent: Boolean
        get() = !imageEncryption?.secretKey.isNullOrBlank()

    // encrypts the bytes when a secret key is configured, otherwise base64-encodes them
    internal fun encodeBytes(bytes: ByteArray): String? = if (secretKeyPresent) {
        // secretKeyPresent is true only when imageEncryption is non-null.
        imageEncryption!!.encrypt(bytes)
    } else {
        bytes.toBase64()
    }

    /**
     * Builds the key header map only when a secret key is configured.
     */
    private fun dataKeyHeaders(): Map<String, String>? = if (secretKeyPresent) {
        mapOf("X-TV-Key" to imageEncryption?.secretKey!!)
    } else {
        null
    }

    /** Numbers [item] and appends it to the pending queue of the current batch state. */
    internal fun enqueue(item: PendingItem) {
        // Locks this, then batchState. The index is taken before the increment, so items are
        // numbered from 0 with no gaps.
        synchronized(this) {
            item.assignIndex(frameCount)
            item.markQueued()
            synchronized(batchState) {
                batchState.pendingTasks.offer(item)
            }
            frameCount++
        }
    }

    /** Downscales [bitmap] so its shorter side is at most [maxSize] (when positive) and compresses it. */
    internal fun toScaledBytes(bitmap: Bitmap, maxSize: Int, quality: Int): ByteArray {
        val shortSide = if (bitmap.width > bitmap.height) bitmap.height else bitmap.width
        var source = bitmap
        if (maxSize > 0 && shortSide > maxSize) {
            // A 1920x1080 bitmap with maxSize 720 gives a scale of 0.667 and a 1280x720 result.
            // Sizes are truncated by toInt.
            val scale = maxSize.toFloat() / shortSide
            source = graphicsUtils.getResizedBitmap(
                bitmap,
                (bitmap.width * scale).toInt(),
                (bitmap.height * scale).toInt()
            )
        }
        return TVGraphicsUtils.toByteArray(source, quality)
    }

    /**
     * Streams [CaptureState] results for the batches prepared with [config]; each batch is
     * uploaded in order, with the key header attached when a secret key is configured.
     */
    fun uploadBatches(config: FrameBatchConfig): Flow<Result<CaptureState>> {
        // Set before the flow is built, because throttle and uploadBatch read batchConfig. Calling
        // submitBitmap first throws on the lateinit.
        batchConfig = config
        return flow { processFrames(this@FrameBatchUploader, config) }
            .flowOn(Dispatchers.Default)
            .flatMapConcat { request: SyncEvent ->
                val headers = dataKeyHeaders()
                ImageUploadFlow(request, config, this, headers).asFlow()
            }
    }

    /** Runs [action] unless the previous attempt was less than the configured interval ago; returns -1 when skipped. */
    private fun throttle(now: Long, action: () -> Int): Int {
        // Skips when the interval has not yet passed since the last attempt. With an interval of
        // 200, a last attempt at 1000 and now at 1150, 200 > 150 returns -1 and the attempt time
        // stays 1000.
        if (batchConfig.frameInterval > now - lastAttemptTime) {
            return -1
        }
        lastAttemptTime = now
        return action()
    }

    fun submitBitmap(bitmap: Bitmap, metadata: MutableMap<String, String>?): Int {
        val task = BitmapSnapshotTask(bitmap, metadata, this)
        return throttle(SystemClock.elapsedRealtime(), task)
    }

    /**
     * Frames are not throttled, unlike bitmaps.
     */
    fun submitFrame(frame: Frame, isFinal: Boolean, metadata: MutableMap<String, String>?): Int =
        FrameSnapshotTask(frame, isFinal, metadata, this).invoke()

    fun addImage(image: Bitmap, metadata: Map<String, String>?) {
        val events = batchState.events
        events.add(PendingItem.BitmapFrame(image, metadata ?: LinkedHashMap()))
    }

    /**
     * Registers the capture [config] and marks the uploader as started.
     */
    fun start(config: FinalizeBatchConfig) {
        started = true
        captureConfig = config
        SystemClock.elapsedRealtime()
    }

    /**
     * Resets the state and marks the uploader as started, unless it is already started.
     */
    fun ensureStarted() {
        if (!started) {
            // reset clears started, so the flag is set again afterwards.
            reset()
            started = true
        }
    }

    fun stop() {
        // stopping is true only while reset runs.
        stopping = true
        reset()
        stopping = false
    }

    /**
     * Starts a fresh batch state and clears the previous one, releasing every queued
     * camera frame and recycling every queued bitmap.
     */
    private fun reset() {
        // The state is swapped first, so later enqueues reach the new state while the old one is
        // drained.
        val previous = batchState
        batchState = TaskState()
        startTime = System.currentTimeMillis()
        frameCount = 0
        lastAttemptTime = 0
        started = false
        // Queued items are released only after they leave the old state. Frames and bitmaps are
        // not touched again once reset returns.
        previous.apply {
            messages.clear()
            warnings.clear()
            events.clear()
            activeIds.clear()
            listeners.clear()
            // This locks the previous TaskState, the same lock enqueue holds while offering. An
            // item is either drained here or lands in the new state.
            synchronized(this) {
                while (pendingTasks.isNotEmpty()) {
                    when (val item = pendingTasks.poll()) {
                        is PendingItem.FrameItem -> item.resource().release()
                        is PendingItem.BitmapFrame -> item.resource().recycle()
                        else -> Unit
                    }
                }
            }
        }
    }

}

package com.ralnonex.tvcoresdk.external.selfie.flash

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.otaliastudios.cameraview.frame.Frame
import com.ralnonex.apisdk.data.settings.flash.FlashLivenessSettings
import com.ralnonex.apisdk.data.settings.flash.FlashingMode
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVLivenessResult
import com.ralnonex.tvcoresdk.external.TVSanityResult
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.domain.entity.Failure
import com.ralnonex.tvcoresdk.internal.domain.entity.Size as Size2
import com.ralnonex.tvcoresdk.internal.domain.usecase.BlurScoreUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.CaptureState
import com.ralnonex.tvcoresdk.internal.domain.usecase.DeviceThresholdProvider
import com.ralnonex.tvcoresdk.internal.domain.usecase.EyeCloseUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.FaceDetectUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.FinalizeBatchConfig
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameBatchConfig
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameBatchUploader
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameCountUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.LightSensorReader
import com.ralnonex.tvcoresdk.internal.domain.usecase.SettingsUseCase
import com.ralnonex.tvcoresdk.internal.extension.toBitmap
import com.ralnonex.tvcoresdk.tflite.ObjectDetector
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The flash liveness screen's state: the far and close steps check the face in the oval and save
 * a sharp capture of each, the flash step shows the colours while the camera frames go into frame
 * batches, and finishing waits for the batches, the captures, their sanity and the verification.
 */
class FlashFaceViewModel internal constructor(
    private val faceDetectUseCase: FaceDetectUseCase,
    internal val detectEyeClose: EyeCloseUseCase,
    internal val frameBatchManager: FrameBatchUploader,
    private val logger: LoggerManager,
    private val settingsUseCase: SettingsUseCase,
    private val frameCountUseCase: FrameCountUseCase,
    internal val getLightSensor: LightSensorReader,
    private val deviceThresholdProvider: DeviceThresholdProvider,
) : ViewModel() {

    lateinit var settings: FlashLivenessSettings
    internal var batchConfig = FrameBatchConfig()
    var flashingModes: Map<String, FlashingMode>? = null
    var maxScale = 1f
    var colorInterval = 0
    var flashColor = Color.RED
    var flashColorOff = FLASH_OFF_COLOR
    var config = FaceDetectionConfig()
    var faceDetected = false
    var latestLightSensor = -1f
    var totalFlashBatchFrames = 0
    var closeEyeStartTime = 0L

    val failureState = MutableSharedFlow<Throwable>(extraBufferCapacity = 8)
    val uiState = MutableStateFlow<FlashFaceUiState>(FlashFaceUiState.Nothing)
    val processState = MutableStateFlow<FlashFaceUiState.ProcessState>(FlashFaceUiState.Nothing)
    val uiModificationState = MutableStateFlow<FlashFaceUiState.UiModificationState>(FlashFaceUiState.Nothing)
    val detectionState = MutableStateFlow<FlashFaceUiState.DetectionState>(FlashFaceUiState.Nothing)
    val timingState = MutableStateFlow<FlashFaceUiState.TimeState>(FlashFaceUiState.Nothing)
    val flashState = MutableStateFlow<FlashFaceUiState.FlashState>(FlashFaceUiState.Nothing)
    val debugBm = MutableStateFlow<Bitmap?>(null)
    val debugFace = MutableStateFlow<List<RectF>>(emptyList())
    val debugInfo = MutableStateFlow(FlashFaceUiState.DebugInfo())

    /** Finishing waits on this: true while the verification runs, false once it has come back. */
    internal val process = ProcessWaiting()

    private val blurScore = BlurScoreUseCase()
    private var step = ProcessStep.Far
    private val detecting = AtomicBoolean(false)
    private val jobs = ArrayList<Job>()
    private var flashFrameInterval = 0
    private var lastFlashFrameTime = 0L
    private var flashColors = ""
    private var framesPerColor = 1
    private var colorIndex = 0
    private var colorFrames = 0
    private var flashStartTime = 0L
    private var blurStartTime = 0L
    private var bestBlur: BlurryDetection.Success? = null
    private val captures = ArrayList<TVImageClass>()
    private var timeoutJob: Job? = null
    private var retries = 0

    fun <T> setData(flow: MutableStateFlow<T>, value: T) {
        flow.value = value
    }

    /** Collects [flow]: each success goes to [action], a failure to [failureState]. */
    suspend fun <T> simpleCollect(flow: Flow<Result<T>>, action: (T) -> Unit) {
        flow.collect { result ->
            result.onSuccess(action).onFailure { failureState.emit(it as? Failure ?: Failure.Unknown(it)) }
        }
    }

    /** Reads the server's flash settings; the screen answers their InitState with [initialize]. */
    fun start() {
        jobs += viewModelScope.launch {
            settingsUseCase.observeSettings().collect { result ->
                runCatching { FlashFaceViewModelSettingsLambda(this@FlashFaceViewModel).invoke(result) }
                    .onFailure { failureState.emit(Failure.Unknown(it)) }
            }
        }
    }

    fun stop() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        timeoutJob?.cancel()
        frameBatchManager.stop()
    }

    fun initialize(conf: FaceDetectionConfig) {
        config = conf
        step = if (settings.livenessSettings.isEnableFarStep) ProcessStep.Far else ProcessStep.Close
        jobs += viewModelScope.launch { FlashFaceViewModelFrameCollector(this@FlashFaceViewModel).invoke(this) }
        jobs += viewModelScope.launch { FlashFaceViewModelLightSensorCollector(this@FlashFaceViewModel).invoke(this) }
        uiModificationState.setData(FlashFaceUiState.BrightnessState(deviceThresholdProvider.getThreshold() / 255f))
        processState.setData(FlashFaceUiState.ProcessStepState(stepHint(), timerReset = true))
        startTimeout()
    }

    fun updateWithCameraFps(fps: Float) {
        debugInfo.setData(debugInfo.value.copy(frameInfo = "fps: $fps"))
    }

    fun updateFlashFrameInterval(interval: Int) {
        flashFrameInterval = interval
    }

    /** A camera frame: checked for the face in the far and close steps, shipped while flashing. */
    fun process(frame: Frame) {
        when (step) {
            ProcessStep.Far, ProcessStep.Close -> detect(frame)
            ProcessStep.Flash -> flash(frame)
            else -> Unit
        }
    }

    private fun detect(frame: Frame) {
        if (!detecting.compareAndSet(false, true)) return
        val bitmap = frame.toBitmap(config.cameraSide == CameraSide.FRONT, 100, 0)
        val currentStep = step
        val rotatedBitmap = Ref.ObjectRef<Bitmap?>().apply { element = bitmap }
        val debugTime = Ref.LongRef()
        viewModelScope.launch(Dispatchers.Default) {
            try {
                faceDetectUseCase.detectFaces(bitmap).collect { detection ->
                    detection.onFailure { failureState.emit(Failure.Unknown(it)) }.onSuccess { pair ->
                        processDetectionResult(pair, bitmap, config, settings, rotatedBitmap).collect {
                            handleDetectionResult(it, settings, config, currentStep, rotatedBitmap, debugTime)
                        }
                    }
                }
            } finally {
                detecting.set(false)
            }
        }
    }

    private fun flash(frame: Frame) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastFlashFrameTime < flashFrameInterval) return
        lastFlashFrameTime = now
        val color = flashColors[colorIndex]
        FlashFaceViewModelProcessFrameLambda(step, this, frame)
            .invoke(latestLightSensor.toInt(), mapOf("color" to color.toString(), "light" to latestLightSensor.toString()))
        if (++colorFrames < framesPerColor) return
        colorFrames = 0
        colorIndex++
        if (colorIndex < flashColors.length) {
            showFlash()
        } else {
            finishFlashing()
        }
    }

    private fun startFlashing() {
        val mode = flashingModes?.get(config.flashModeKey) ?: config.defaultFlashMode
        flashColors = mode.colors.ifEmpty { config.defaultFlashMode.colors }
        framesPerColor = maxOf(1, mode.framesPerColor)
        colorIndex = 0
        colorFrames = 0
        flashStartTime = SystemClock.elapsedRealtime()
        timeoutJob?.cancel()
        step = ProcessStep.Flash
        showFlash()
    }

    private fun showFlash() {
        val color = if (flashColors[colorIndex] == ' ') flashColorOff else flashColor
        flashState.setData(FlashFaceUiState.FlashingColor(color))
        flashState.setData(
            FlashFaceUiState.FlashingProgress(
                (SystemClock.elapsedRealtime() - flashStartTime).toInt(),
                maxOf(1, flashColors.length * (framesPerColor * flashFrameInterval + colorInterval)),
                colorIndex + 1,
                flashColors.length
            )
        )
    }

    private fun finishFlashing() {
        step = ProcessStep.Finishing
        flashState.setData(FlashFaceUiState.EndFlashing(SystemClock.elapsedRealtime() - flashStartTime))
        val timeout = settings.timeoutSettings.maxFinishingDurationMs.let { if (it > 0) it else 45000L }
        processState.setData(FlashFaceUiState.Finishing((timeout / 1000).toInt()))
        process.waiting.value = true
        jobs += viewModelScope.launch {
            process.waiting.collect(ProcessFinishingCollector(this@FlashFaceViewModel) {
                step = ProcessStep.Finished
                processState.setData(FlashFaceUiState.Finished)
            })
        }
        frameBatchManager.start(
            FinalizeBatchConfig(
                quality = settings.imageSettings.imageQuality,
                timeout = if (timeout > 0) timeout else 45000L,
                imageScale = settings.imageSettings.imageScale
            )
        )
    }

    /** A result of the frame-batch pipeline: deliveries are counted, the verification ends the step. */
    internal fun process(state: CaptureState, config: FaceDetectionConfig) {
        val session = TVAppState.session
        when (state) {
            is CaptureState.BatchDelivery -> debugInfo.setData(
                debugInfo.value.copy(frameInfo = "batch ${state.currentBatch}/${state.currentTotal}")
            )
            is CaptureState.ImageDelivery -> captures.add(state.image)
            is CaptureState.ImageSanity -> session.selfieSanityBuilder =
                state.sanity?.let { sanity -> TVSanityResult.Builder().apply { copy(sanity) } }
            is CaptureState.VerifiedCompleted -> {
                session.selfieImages = captures.mapTo(ArrayList()) { SelfieImage(frontalImage = it) }
                state.result?.let {
                    session.livenessBuilder = TVLivenessResult.Builder().setLive(it.verified).setScore(it.score)
                }
                process.waiting.value = false
            }
            is CaptureState.TimedOut -> failureState.tryEmit(
                Failure.ApiFailure(emptyList(), "timed out after ${state.duration} ms")
            )
        }
    }

    private fun startTimeout() {
        val timeouts = settings.timeoutSettings
        if (!timeouts.isEnable) return
        timeoutJob?.cancel()
        timeoutJob = viewModelScope.launch {
            startTimer(timeouts.total, { second, total ->
                if (total - second <= timeouts.countdown) timingState.setData(FlashFaceUiState.TimingOut(total - second))
            }) { total ->
                timingState.setData(FlashFaceUiState.TimedOut(total))
                retries++
                if (timeouts.isEnableMaxRetry && retries >= timeouts.maxRetry) {
                    timingState.setData(FlashFaceUiState.TimeOutMaxRetry(TVDetectionError(TVDetectionError.DETECTION_ERROR_TIMEOUT, null, "timed out")))
                } else {
                    faceDetected = false
                    resetBlurryDetection()
                    initialize(config)
                }
            }
        }
    }

    private fun stepHint(): Int = exchangeResId(
        if (step == ProcessStep.Far) R.string.tv_liveness_flash_frontal else R.string.tv_liveness_flash_hint_move_closer
    )

    /** The face is (re)placed for the current step; with [isFaceOk] false the close step's capture is done and flashing starts. */
    fun updateNextProcessStep(isFaceOk: Boolean) {
        if (!isFaceOk && step == ProcessStep.Close) {
            startFlashing()
        } else {
            processState.setData(FlashFaceUiState.ProcessStepState(stepHint()))
        }
    }

    fun faceFail(resId: Int) = FlashFaceUiState.FaceFail(exchangeResId(resId))

    fun exchangeResId(resId: Int): Int = frameCountUseCase.getCount(resId)

    /**
     * Checks the face against the oval: inside it, its chin in [chinArea] and its width ratio in range; hands the
     * hint to fix, or null. [faceRect] is in the view's space; [landmarks] stay in the detector's, so only the face's
     * centre is held against the oval.
     */
    suspend fun checkForCloseFarCondition(
        faceRect: RectF,
        ovalRect: RectF,
        chinArea: RectF,
        landmarks: Array<PointF>,
        ratioMin: Float,
        ratioMax: Float,
        callback: suspend (Int?) -> Unit,
    ) {
        val ratio = faceRect.width() / ovalRect.width()
        debugInfo.setData(debugInfo.value.copy(faceRatio = ratio, stepName = step.toString()))
        val hint = when {
            !ovalRect.contains(faceRect.centerX(), faceRect.centerY()) ->
                R.string.tv_liveness_flash_hint_move_inside
            ratio < ratioMin -> R.string.tv_liveness_flash_hint_move_closer
            ratio > ratioMax -> R.string.tv_liveness_flash_hint_move_further
            faceRect.bottom < chinArea.top -> R.string.tv_liveness_flash_hint_move_down
            else -> null
        }
        callback(hint)
    }

    fun closeFarCallback(
        detectedFace: DetectedFace,
        settings: FlashLivenessSettings,
        viewModel: FlashFaceViewModel,
        debugTime: Ref.LongRef,
        step: ProcessStep,
        config: FaceDetectionConfig,
        rotatedBitmap: Ref.ObjectRef<Bitmap?>,
        blurSettings: FlashLivenessSettings.BlurSettings,
    ): suspend (Int?) -> Unit = { hint ->
        if (hint != null) {
            viewModel.detectionState.setData(viewModel.faceFail(hint))
        } else {
            viewModel.processBlurryResult(detectedFace, settings, debugTime, step, config, rotatedBitmap, blurSettings)
        }
    }

    /** Adds the frame of the far and close steps to the frame batches while a face is found. */
    fun saveFrameBatch(step: ProcessStep, bitmap: Bitmap?, faceDetected: Boolean) {
        if (!faceDetected || bitmap == null || bitmap.isRecycled) return
        frameBatchManager.submitBitmap(bitmap, mutableMapOf("type" to step.toString()))
    }

    fun generateDebugInfo(recognitions: List<ObjectDetector.LandmarkedRecognition>, bitmap: Bitmap) {
        debugBm.setData(bitmap)
        debugInfo.setData(debugInfo.value.copy(frameInfo = "faces: ${recognitions.size}, ${bitmap.width}x${bitmap.height}"))
    }

    fun getValidFacesInArea(faces: List<RectF>, area: RectF): List<RectF> =
        faces.filter { area.contains(it.centerX(), it.centerY()) }

    fun Flow<Result<Boolean>>.mapEyeCloseResult(face: DetectedFace): Flow<Result<DetectedFace>> =
        FlashFaceViewModelDetectionMapFlow(this, face)

    /** Scores the face's sharpness, keeping the best capture until the configured wait is over. */
    suspend fun processBlurryDetection(
        bitmap: Bitmap?,
        blurSettings: FlashLivenessSettings.BlurSettings,
        faceViewLocation: RectF,
    ): BlurryDetection {
        bitmap ?: return BlurryDetection.Failure(0f)
        if (!blurSettings.enable) return BlurryDetection.Success(FaceImage(bitmap, faceViewLocation), 0f)
        val face = faceViewLocation.transform(config.viewPortSize, bitmap.size).apply {
            intersect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        }
        val crop = if (face.width() >= 1f && face.height() >= 1f) {
            Bitmap.createBitmap(bitmap, face.left.toInt(), face.top.toInt(), face.width().toInt(), face.height().toInt())
        } else bitmap
        val score = blurScore.observeBlurScore(crop).first().getOrDefault(0f)
        val now = SystemClock.elapsedRealtime()
        if (blurStartTime == 0L) blurStartTime = now
        if (score > (bestBlur?.score ?: -1f)) bestBlur = BlurryDetection.Success(FaceImage(bitmap, RectF(faceViewLocation)), score)
        if (now - blurStartTime < blurSettings.duration) return BlurryDetection.Waiting(score)
        val best = bestBlur
        return if (best != null && best.score >= blurSettings.threshold) best else {
            resetBlurryDetection()
            BlurryDetection.Failure(score)
        }
    }

    fun resetBlurryDetection() {
        blurStartTime = 0L
        bestBlur = null
    }

    /** The crop that gives the face [validFaceRatio] of its width, in the oval's proportions, at most the view's width. */
    fun calculateImageCropSize(faceWidth: Float, validFaceRatio: Float, viewPortWidth: Int, ovalRect: Size2): Size2 {
        if (validFaceRatio <= 0f || ovalRect.width <= 0) return ovalRect
        val width = min(faceWidth / validFaceRatio, viewPortWidth.toFloat())
        return Size2(width.toInt(), (width * ovalRect.height / ovalRect.width).toInt())
    }

    fun shouldCropCenterImage(imageSettings: FlashLivenessSettings.ImageSettings, step: ProcessStep): Boolean =
        if (step == ProcessStep.Far) imageSettings.isCropCenterFar else imageSettings.isCropCenterClose

    /** Keeps the capture of [step], cut to [area] of [bitmap], as an image of the verification. */
    fun saveAutoCapture(bitmap: Bitmap, step: ProcessStep, area: RectF) {
        val left = area.left.toInt().coerceIn(0, bitmap.width - 1)
        val top = area.top.toInt().coerceIn(0, bitmap.height - 1)
        val width = area.width().toInt().coerceIn(1, bitmap.width - left)
        val height = area.height().toInt().coerceIn(1, bitmap.height - top)
        val capture = Bitmap.createBitmap(bitmap, left, top, width, height)
        frameBatchManager.addImage(capture, mapOf("type" to step.toString()))
    }

    /** Moves from the far step to the close one: the oval grows to its large scale. */
    fun processToCloseState(completion: () -> Unit) {
        step = ProcessStep.Close
        faceDetected = false
        uiModificationState.setData(FlashFaceUiState.OvalScaleState(maxScale))
        completion()
    }

    internal class ProcessWaiting {
        val waiting = MutableStateFlow<Boolean?>(null)

        fun endWaiting() {
            waiting.value = null
        }
    }

    companion object {
        const val FLASH_OFF_COLOR = Color.WHITE

        enum class ProcessStep { Far, Close, Flash, Finishing, Finished }

        data class DetectedFace(
            val faceRect: RectF = RectF(),
            val points: Array<PointF> = emptyArray(),
            val hasNoFace: Boolean = faceRect.isEmpty,
            val isEyeClosed: Boolean = false,
            val landmarks: Array<PointF> = points,
        )

        class FaceImage(val image: Bitmap, val faceRect: RectF)

        sealed class BlurryDetection(val score: Float) {
            class Failure(score: Float) : BlurryDetection(score)
            class Waiting(score: Float) : BlurryDetection(score)
            class Success(val image: FaceImage, score: Float) : BlurryDetection(score)
        }
    }
}

internal fun <T> MutableStateFlow<T>.setData(value: T) {
    this.value = value
}

internal val Bitmap.size: Size2 get() = Size2(width, height)

internal val RectF.size: Size2 get() = Size2(width().toInt(), height().toInt())

/** This rect, given in a space of [from], in the space of [to]. */
internal fun RectF.transform(from: Size2, to: Size2): RectF {
    val sx = to.width.toFloat() / from.width
    val sy = to.height.toFloat() / from.height
    return RectF(left * sx, top * sy, right * sx, bottom * sy)
}

/** A rect of [size] on this rect's centre. */
internal fun RectF.centerExpand(size: Size2): RectF = RectF(
    centerX() - size.width / 2f, centerY() - size.height / 2f,
    centerX() + size.width / 2f, centerY() + size.height / 2f
)

/** This rect's size, moved onto the centre of [cropArea]. */
internal fun RectF.centerCrop(cropArea: RectF): RectF = RectF(
    cropArea.centerX() - width() / 2, cropArea.centerY() - height() / 2,
    cropArea.centerX() + width() / 2, cropArea.centerY() + height() / 2
)

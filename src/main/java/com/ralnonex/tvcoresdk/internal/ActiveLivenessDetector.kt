/*
 * Runs a randomized active-liveness challenge over camera frames: a step list of three distinct
 * gestures drawn from a pool plus a closing frontal step (type 1), walked through by
 * currentStepIndex as each gesture is detected. detectFrame records requireFrontal and passes the
 * frame to the base class, which reports back through the override hooks. The three-argument
 * processFrame keeps the sharpest frame and the gesture frame of each step in a SelfieImage and
 * tells the listener when to move on or finish. trackFace scores landmark motion against
 * thresholds that start or startWithLimits must set first, because both also create the tracker
 * and the callback that scoring needs.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.selfie.FaceDetectionType
import com.ralnonex.tvcoresdk.tflite.ObjectDetector
import java.security.SecureRandom

class ActiveLivenessDetector : LivenessDetector {

    /**
     * Pool of gesture type codes; generateRandomSteps swaps in the defaults when it is null or has
     * fewer than three entries, because it draws three distinct codes.
     */
    private var gestures: List<Int>? = null

    /**
     * Created lazily on the first logged frame, cleared by reset and handed to onDetectionSuccess.
     */
    private var frameLog: ArrayList<VerifyLivenessMetadata.SdkLog.TrackingFrame>? = null

    private var tracker: LandmarkMotionTracker? = null
    private var callback: LivenessCallback? = null
    internal var listener: FaceDetectionListener? = null

    /**
     * Placeholder values until start or startWithLimits replaces them.
     */
    private var passThreshold = Int.MAX_VALUE.toDouble()
    private var warnThreshold = Int.MAX_VALUE.toDouble()

    /**
     * Number of warn-band scores tolerated before a warn-band score fails.
     */
    var maxWarnings = 0
        private set

    /**
     * With EACH_GESTURE the warning count restarts on every step; otherwise it builds up until
     * reset.
     */
    private var limitFor: TVClientSettings.SDKSettings.ActiveLivenessSettings.FaceTrackingSetting.LimitFor? = null

    private var requireFrontal = false

    private var selfieImage: SelfieImage? = null

    /**
     * -1 means the challenge has not begun; the first advanceStep moves it to 0.
     */
    var currentStepIndex = -1
        private set

    constructor(context: Context) : super(context) {
        setGestures(defaultGestures())
    }

    constructor(context: Context, gesturesToRandom: List<Int>) : super(context) {
        setGestures(gesturesToRandom)
    }

    /**
     * Draws a new random step order, so a retry never reuses the previous sequence.
     */
    @Synchronized
    override fun reset() {
        super.reset()
        if (frameLog != null) {
            frameLog!!.clear()
        }
        startTime = System.currentTimeMillis()
        currentStepIndex = -1
        allSteps = generateRandomSteps()
        selfieImage = null
        warningCount = 0
    }

    /**
     * Uses built-in thresholds, three warnings and the base class's faceTrackingLimit.
     */
    fun start(callback: LivenessCallback?) {
        val limitFor = faceTrackingLimit

        tracker = LandmarkMotionTracker()
        passThreshold = 0.007063999772071838
        warnThreshold = 0.04842099919915199
        this.callback = callback
        maxWarnings = 3
        this.limitFor = limitFor
    }

    /**
     * Same as start, but the caller supplies the thresholds, warning budget and limit scope.
     */
    fun startWithLimits(
        passThreshold: Double,
        warnThreshold: Double,
        maxWarnings: Int,
        limitFor: TVClientSettings.SDKSettings.ActiveLivenessSettings.FaceTrackingSetting.LimitFor?,
        callback: LivenessCallback?
    ) {
        tracker = LandmarkMotionTracker()
        this.passThreshold = passThreshold
        this.warnThreshold = warnThreshold
        this.callback = callback
        this.maxWarnings = maxWarnings
        this.limitFor = limitFor
    }

    fun setListener(listener: FaceDetectionListener?) {
        this.listener = listener
    }

    override fun detectFrame(
        originalBitmap: Bitmap,
        baseOrientation: Int,
        isFrontCamera: Boolean,
        requireFrontal: Boolean
    ) {
        this.requireFrontal = requireFrontal
        processFrame(originalBitmap, baseOrientation, isFrontCamera, null)
    }

    override fun onFrameProcessed(
        detectorBitmap: Bitmap,
        faces: List<ObjectDetector.LandmarkedRecognition>,
        originalBitmap: Bitmap
    ) {
        processFrame(detectorBitmap, faces, originalBitmap)
    }

    /**
     * A false return tells the base class to reject this face because the tracking check failed.
     */
    override fun acceptFace(face: ObjectDetector.LandmarkedRecognition, videoIndex: Int): Boolean {
        return trackFace(face, videoIndex)
    }

    // Scores the face movement; returns false once the tracking score fails or the warnings are used up
    private fun trackFace(face: ObjectDetector.LandmarkedRecognition, videoIndex: Int): Boolean {
        // Without a callback no scoring takes place and the face is always accepted.
        if (callback != null) {
            callback!!.onStart()
            val landmarks = face.getLandmarks()
            val xs = FloatArray(landmarks.size)
            val ys = FloatArray(landmarks.size)
            // The box keeps left, top, right, bottom order, as does originalBox in the logged
            // frame.
            val box = FloatArray(4)
            box[0] = face.getRecognition()!!.getLocation().left
            box[1] = face.getRecognition()!!.getLocation().top
            box[2] = face.getRecognition()!!.getLocation().right
            box[3] = face.getRecognition()!!.getLocation().bottom
            for (index in landmarks.indices) {
                val point = landmarks[index]
                xs[index] = point.x
                ys[index] = point.y
            }
            val score = tracker!!.computeDisplacement(xs, ys, box)
            val configDecider = TVAppState.configDecider!!
            if (configDecider.isEnableSelfieFrameLogging) {
                if (frameLog == null) {
                    frameLog = ArrayList()
                }
                val frame = VerifyLivenessMetadata.SdkLog.TrackingFrame()
                val frameLandmarks = ArrayList<FloatArray>()
                val originalLandmarks = ArrayList<FloatArray>()
                val originalBox = FloatArray(4)
                // The same box multiplied by scaleRatio, logged next to the detector-space box.
                originalBox[0] = face.getRecognition()!!.getLocation().left * scaleRatio
                originalBox[1] = face.getRecognition()!!.getLocation().top * scaleRatio
                originalBox[2] = face.getRecognition()!!.getLocation().right * scaleRatio
                originalBox[3] = face.getRecognition()!!.getLocation().bottom * scaleRatio
                for (point in landmarks) {
                    frameLandmarks.add(floatArrayOf(point.x, point.y))
                    originalLandmarks.add(floatArrayOf(point.x * scaleRatio, point.y * scaleRatio))
                }
                frame.boundingBox = box
                frame.originalBoundingBox = originalBox
                frame.landmarks = frameLandmarks
                frame.originalLandmarks = originalLandmarks
                frame.analystTime = System.currentTimeMillis()
                frame.score = score
                frame.videoIndex = videoIndex
                frameLog!!.add(frame)
            }
            TVCommonUtils.logFrameI(TAG, "tracking score : $score")
            callback!!.onScore(score)
            // With start's thresholds, a score of 0.005 passes and 0.02 warns. A score of 0.06
            // fails at once, and with maxWarnings 3 the fourth warn-band score fails because
            // warningCount has reached 3.
            if (score < passThreshold) {
                callback!!.onPassed()
            } else {
                if (!(score < warnThreshold) || warningCount >= maxWarnings) {
                    callback!!.onFailed()
                    return false
                }
                callback!!.onWarning()
                warningCount++
            }
        }
        return true
    }

    private fun processFrame(
        faceBitmap: Bitmap,
        feats: List<ObjectDetector.LandmarkedRecognition>,
        originalBitmap: Bitmap
    ) {
        // The first frame only marks the detector as running and moves to step 0; it is not
        // evaluated.
        if (!isRunning) {
            markRunning()
            advanceStep()
            return
        }

        val currentStep = currentStep
        if (currentStep != null) {
            TVCommonUtils.logFrameE(TAG, "currentstep:$currentStep")

            // Only the first face is used, so the list has to hold at least one entry.
            val recog = feats[0]
            addFace(recog)
            val avgLandmark = buildSmoothedFace()

            val gestureScore = evaluateStep(
                faceBitmap,
                currentStep,
                avgLandmark,
                isLastStep,
                FaceLandmarkDispatcher(this)
            )

            // Among sharp frames the highest blurScore becomes the frontal image; bestBlurScore
            // returns to 0 on each advanceStep, so every step chooses its own best frame.
            if (gestureScore.isSharp) {
                val currentBlur: Float = ImageProccessor.blurScore(originalBitmap)
                if (currentBlur > bestBlurScore) {
                    bestBlurScore = currentBlur

                    val score: Float = gestureScore.score
                    val portrait = TVImageClass("portrait", originalBitmap)
                    portrait.gestureScore = score

                    if (selfieImage == null) {
                        selfieImage = SelfieImage(
                            this.currentStep, null, portrait
                        )
                    } else {
                        selfieImage!!.frontalImage = portrait
                    }
                }
            }

            if (gestureScore.isDetected) {
                val score = gestureScore.score
                TVCommonUtils.logFrameD(
                    TAG, "Matched"
                )

                val stepToCheck = this.currentStep
                // The frontal step at the end keeps its image as the frontal one, not as a gesture
                if (!(stepToCheck != null && isLastStep && stepToCheck.type == 1)) {
                    TVCommonUtils.logFrameD(
                        TAG, "shouldUpdateGestureImage")

                    val gestureImage: TVImageClass = TVImageClass("portrait", originalBitmap)
                    gestureImage.gestureScore = score
                    if (selfieImage == null) {
                        selfieImage =  SelfieImage(this.currentStep, gestureImage, null)
                    } else {
                        selfieImage!!.gestureImage = gestureImage
                    }
                }

                // Without a listener the step never advances and the collected images are kept.
                if (listener != null) {
                    val nextIndex = currentStepIndex + 1
                    // With four steps, detections at indexes 0 to 2 advance. At index 3 nextIndex
                    // is 4, so the success branch runs. When requireFrontal is set but there is no
                    // frontal image yet, the step stays put and must be detected again.
                    if (nextIndex >= 0 && nextIndex < allSteps.size) {
                        if (!requireFrontal || selfieImage?.frontalImage != null) {
                            advanceStep()
                            listener!!.onMovedToNextGesture(
                                this.currentStep!!,
                                selfieImage!!
                            )
                        }
                    } else if (selfieImage != null) {
                        TVCommonUtils.logFrameD(TAG, "onDetectionSuccess()")
                        LoggerManager.logEvent(
                            "selfie", this.eventName, LoggerManager.createLogData(
                                "time_capture_in_seconds",
                                TVCommonUtils.durationToPresentSecond(startTime!!)
                            )
                        )
                        listener!!.onDetectionSuccess(selfieImage!!, frameLog)
                    }
                    // Cleared after every detection, including one held back by requireFrontal, so
                    // the next step collects fresh images.
                    selfieImage = null
                }
            }
        } else {
            TVCommonUtils.logFrameE(TAG, "current step null")
        }
    }

    /**
     * Rebuilds the step list from the new pool and restarts the index and timer.
     */
    private fun setGestures(gestures: List<Int>) {
        this.gestures = gestures
        allSteps = generateRandomSteps()
        synchronized(this) {
            currentStepIndex = -1
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * Logs the elapsed time of the step being left (not when leaving -1), then restarts the
     * per-step timer and the blur baseline.
     */
    private fun advanceStep() {
        if (currentStepIndex >= 0) {
            LoggerManager.logEvent(
                "selfie", this.eventName, LoggerManager.createLogData(
                    "time_capture_in_seconds",
                    TVCommonUtils.durationToPresentSecond(startTime!!)
                )
            )
        }
        startTime = System.currentTimeMillis()
        bestBlurScore = 0f
        if (limitFor == TVClientSettings.SDKSettings.ActiveLivenessSettings.FaceTrackingSetting.LimitFor.EACH_GESTURE) {
            warningCount = 0
        }
        currentStepIndex++
    }

    // Picks three distinct random gestures and ends with a frontal step
    private fun generateRandomSteps(): List<FaceDetectionType> {
        if (gestures != null) {
            if (gestures!!.size < 3) {
                gestures = defaultGestures()
            }
        } else {
            gestures = defaultGestures()
        }
        val pool = ArrayList(gestures!!)
        val steps = ArrayList<FaceDetectionType>()
        for (i in 0 until 3) {
            val randomIndex = SecureRandom().nextInt(pool.size)
            val gestureType = pool[randomIndex]
            steps.add(FaceDetectionType(gestureType))
            pool.removeAt(randomIndex)
        }
        steps.add(FaceDetectionType(1))
        return steps
    }

    private fun defaultGestures(): List<Int> {
        return ArrayList(listOf(7, 8, 5, 6))
    }

    /**
     * Maps the current step type to the analytics event label; a null step and type 1 both fall
     * into the frontal label.
     */
    private val eventName: String
        get() {
            return when (currentStep?.type) {
                5 -> "user_activity.left"
                6 -> "user_activity.right"
                7 -> "user_activity.up"
                8 -> "user_activity.down"
                else -> "user_activity.frontal"
            }
        }

    /**
     * True only on the final frontal step, for example index 3 of four steps.
     */
    private val isLastStep: Boolean
        get() = currentStepIndex == allSteps.size - 1

    /**
     * Runs only on the frontal step with the close-eye setting enabled; any other case restarts
     * the timer and returns false.
     */
    override fun checkCloseEyes(
        face: ObjectDetector.LandmarkedRecognition,
        detectionBitmap: Bitmap,
        originalBitmap: Bitmap
    ): Boolean {
        val type = currentStep
        var result = true
        if (type != null && type.type == 1) {
            val setting = closeEyeSetting
            if (setting != null && setting.isEnable) {
                // Scales landmarks from detector space to the original bitmap by the width ratio,
                // for example 1280 / 320 = 4.
                val scale = originalBitmap.width.toFloat() / detectionBitmap.width
                val scaledLandmarks = ArrayList<PointF>()
                for (point in face.getLandmarks()) {
                    scaledLandmarks.add(PointF(point.x * scale, point.y * scale))
                }
                // 0 means the timer has not started; a null timeout setting gives 5 s, that is
                // 5000 ms.
                if (timerStartMillis == 0L) {
                    timerStartMillis = System.currentTimeMillis()
                }
                val timeoutMillis = (closeEyeSetting?.timeout ?: 5) * 1000
                // Returns false once the timer has run past the timeout.
                if (System.currentTimeMillis() - timerStartMillis > timeoutMillis) {
                    return false
                }
                val detector = closeEyeModel
                // With no model the classification is 0, which keeps the result true.
                val classification = if (detector != null) {
                    val points = scaledLandmarks.toTypedArray()
                    val threshold = closeEyeSetting?.threshold ?: 0.342
                    detector.estimate(originalBitmap, points, threshold.toDouble(), 368)
                } else {
                    0
                }
                if (classification == 1) {
                    result = false
                }
                // A closed-eye classification returns false and restarts the timer.
                if (!result) {
                    timerStartMillis = System.currentTimeMillis()
                }
                return result
            }
        }
        timerStartMillis = System.currentTimeMillis()
        return false
    }

    // The last step may take up to two seconds, the others up to one
    override fun isWithinStartWindow(): Boolean {
        // Elapsed time since startTime, which advanceStep resets on every step.
        val duration = TVCommonUtils.durationToPresentSecond(startTime!!)
        val lastStep = isLastStep
        val seconds = duration.toFloat()
        return if (lastStep) seconds <= 2.0f else seconds <= 1.0f
    }

    /**
     * Null before the first step and past the last index; each read also writes frame logs.
     */
    val currentStep: FaceDetectionType?
        get() {
            TVCommonUtils.logFrameI(TAG, "mCurrentStepIndex $currentStepIndex")
            TVCommonUtils.logFrameI(TAG, "allSteps " + allSteps.size)
            val index = currentStepIndex
            if (index >= 0 && index < allSteps.size) {
                return allSteps[currentStepIndex]
            }
            return null
        }

    /**
     * Share of the step list already passed, for example index 2 of 4 gives 0.5.
     */
    val progress: Float
        get() = currentStepIndex.toFloat() / allSteps.size

    /**
     * Set to zero by reset, and by advanceStep when the limit is EACH_GESTURE.
     */
    private var warningCount = 0

    /**
     * Blur score of the current step's chosen frontal image.
     */
    private var bestBlurScore = 0f

    companion object {
        private val TAG: String = ActiveLivenessDetector::class.java.simpleName
    }
}

package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.os.SystemClock
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.LivenessDetectorInvalidType
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.selfie.FaceDetectionType
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceDetectorListener
import com.ralnonex.tvcoresdk.tflite.ImagePointEstimator
import com.ralnonex.tvcoresdk.tflite.ObjectDetector
import com.ralnonex.tvcoresdk.tflite.ObjectDetector.LandmarkedRecognition
import com.ralnonex.tvcoresdk.tflite.TFLiteClassifier
import com.ralnonex.tvcoresdk.tflite.TensorFlowFaceDetector
import java.io.IOException
import java.nio.BufferOverflowException
import java.util.Collections
import java.util.LinkedList

/**
 * Base face-liveness detector: runs face detection on camera frames and
 * validates the detected face before handing it to subclasses.
 */
open class LivenessDetector @JvmOverloads constructor(
        context: Context, faceDetectorLogTag: String = "selfie") {

    /**
     * Tag used for the face-detector TFLite model.
     */
    private val logTag: String

    /** Recent face detections kept for temporal smoothing of keypoints. */
    private val recentFaces = LinkedList<LandmarkedRecognition>()
    
    /** Android context needed to load model assets. */
    private var context: Context? = null
    
    /** Face landmark detection model. */
    private var landmarkModel: ObjectDetector? = null
    
    /** Closed-eyes classifier. */
    private var closeEyesModel: TFLiteClassifier? = null

    lateinit var allSteps: List<FaceDetectionType>

    protected var startTime: Long? = null

    var closeEyeSetting: TVClientSettings.SDKSettings.ActiveLivenessSettings.CloseEyeDetectorSetting? = null

    /** Timestamp (ms) used by the close-eyes timeout. */
    protected var timerStartMillis: Long = 0

    protected var secondaryListener: ImageBlurDetector? = null
    
    /** Callback notified about the current set of detected faces (used for overlays). */
    var faceListener: FlashFaceDetectorListener? = null

    var detectionListener: LivenessFrameListener? = null

    /** Ratio between original frame width and the downscaled detection bitmap. */
    protected var scaleRatio: Float = 0f
        private set
    protected val closeEyeModel: ImagePointEstimator?
        get() = closeEyesModel

    /** Running flag, cleared by reset(). */
    protected var isRunning: Boolean = false
        private set

    /** Timestamp of the last accepted detection (for interval guard). */
    private var lastDetectionFrameTimestamp: Long = 0

    init {
        // logTag must be set before initialize, because loadModels passes it to the landmark
        // model.
        this.logTag = faceDetectorLogTag
        initialize(context)
    }

    private fun initialize(context: Context) {
        this.context = context
        loadModels()
    }

    /**
     * (Re)load the TFLite landmark / eye models.
     */
    private fun loadModels() {
        try {
            landmarkModel = TensorFlowFaceDetector.create(context!!.assets, logTag)
            closeEyesModel = TFLiteClassifier(context!!, "CloseEyesEncryptedModel", false, 1, 48)
        } catch (e: IOException) {
            Log.e(TAG, "TFLiteFaceLandmarkDetectionModel.create", e)
        }

    }

    /**
     * Process one frame through the detect -> validate chain.
     *
     * @param originalBitmap full-resolution camera frame.
     * @param frameIndex     frame counter, forwarded to the listeners.
     * @param defaultTH      when true, a valid face is reported as
     *                       VERTICAL_CHECK_FAILED.
     * @param emitPixels     not used by this implementation.
     */
    open fun detectFrame(originalBitmap: Bitmap, frameIndex: Int,
                           defaultTH: Boolean, emitPixels: Boolean) {

        processFrame(originalBitmap, frameIndex, defaultTH, null)
    }

    /**
     * Core frame processor. The [onResult] callback only fires after the
     * no-face, accept and validation gates have accepted the frame:
     *
     * @param secondaryBitmap downscaled detection bitmap
     * @param allFaces        detected faces, largest first
     * @param unscaledBitmap  original full-resolution camera frame
     *
     * When [onResult] is null the listener is notified and
     * [onFrameProcessed] is called instead.
     */
    protected fun processFrame(
            originalBitmap: Bitmap, frameIndex: Int, defaultTH: Boolean,
            onResult: ((Bitmap, List<LandmarkedRecognition>, Bitmap) -> Unit)?
    ) {
        try {
            TVCommonUtils.logFrameI(TAG, "frameIndex $frameIndex")

            //resize because of performance
            val unscaledBitmap = originalBitmap
            val secondaryBitmap = TVGraphicsUtils.resizeAndGC(unscaledBitmap, 128, 128)
            // Width-only ratio; the 128x128 resize is assumed to keep one scale for both axes.
            // Example: a 1280-wide frame gives 10, so the FACE_TOO_SMALL limit below is 128 / 10 =
            // 12.8 detector pixels.
            scaleRatio = unscaledBitmap.width / secondaryBitmap.width.toFloat()

            //detect faces with the landmark model
            val faceResults = detectFaces(secondaryBitmap)

            //1st gate: no-face
            if (faceResults.isEmpty()) {
                reportFailure(LivenessDetectorInvalidType.FACE_NOT_FOUND)
                timerStartMillis = 0L
                // An empty list is sent so overlays drop the faces of the previous frame.
                faceListener?.onFacesDetected(emptyList(), secondaryBitmap)
                return
            }

            //sort if multiple face
            sortFacesByArea(faceResults)
            faceListener?.onFacesDetected(faceResults, secondaryBitmap)

            //subclass hook
            if (!acceptFace(faceResults[0], frameIndex)) {
                timerStartMillis = 0L
                return
            }

            // Fires before validateFaces, so this listener also sees frames that are later
            // rejected.
            detectionListener?.onFaceDetected(unscaledBitmap, frameIndex)

            //validate (emits failure via callback)
            if (!validateFaces(faceResults, secondaryBitmap, unscaledBitmap))
                return

            // With defaultTH a fully valid face is still reported as VERTICAL_CHECK_FAILED, and
            // neither onResult nor onFrameProcessed runs.
            if (defaultTH)
                reportFailure(LivenessDetectorInvalidType.VERTICAL_CHECK_FAILED)
            else
                onResult?.invoke(secondaryBitmap, faceResults, unscaledBitmap)
                    ?: run {
                        // Just notify the listener when no callback is present
                        detectionListener?.onValidFaceDetected(unscaledBitmap, null)
                        onFrameProcessed(secondaryBitmap, faceResults, unscaledBitmap)
                    }

        } catch (e: Throwable) {
            Log.e(TAG, "doDetection ", e)
            faceListener?.onDetectionFailed(e)

            // Only a buffer overflow triggers a model reload; any other error is just logged and
            // passed to faceListener.
            if (e is BufferOverflowException) {
                loadModels()
            }
        }

    }
    
    /**
     * Evaluate a challenge step from the face landmarks. Returns the step
     * status for [detectedType], whether the face looks forward, and the
     * horizontal ratio.
     */
    protected fun evaluateStep(faceBitmap: Bitmap, detectedType: FaceDetectionType,
                            face: LandmarkedRecognition?, defaultTH: Boolean,
                            callback: ((Bitmap, Array<PointF>, RectF) -> Unit)?): DetectionResult {
        if (face == null) {
            return DetectionResult()
        }

        val landmarks = face.getLandmarks()

        val pR = landmarks[0]
        val pL = landmarks[1]
        val pP = landmarks[2]
        val pQ = landmarks[3]

        // Notify callback (for debugging/visualization)
        callback?.invoke(faceBitmap, landmarks, landmarksToRect(landmarks))

        // --- Vertical ratio: distance P->Q relative to distance of Q from the R-L line ---
        val originLine = TVGraphicsUtils.linefrom2Points(pR, pL)
        // If Q falls on the R-L line the divisor is zero, and Float division yields Infinity or
        // NaN instead of throwing.
        val ratioLR = TVGraphicsUtils.distance(pP, pQ) / TVGraphicsUtils.distance(pQ, originLine)

        // Negative only when P's x lies strictly between the x of R and L; a head turned far
        // enough to put P outside that span is never treated as forward.
        val forwardDot = (pR.x - pP.x) * (pL.x - pP.x)
        val forward = forwardDot < 0

        val basicUtils = FrameBitmapUtils

        // --- Horizontal ratio of P relative to the eye midpoint ---
        val horizontalAxisVector = basicUtils.pointDifference(pL, pR)
        val horizontalAxisLength = basicUtils.vectorLength(horizontalAxisVector)
        val eMid = PointF(
                (pR.x + pL.x) / 2,
                (pR.y + pL.y) / 2
        )
        val ePP = basicUtils.pointDifference(pP, eMid)
        val ePQ = basicUtils.pointDifference(pQ, eMid)
        val ePQLength = basicUtils.vectorLength(ePQ)
        val dotS = ePP.x * ePQ.x + ePP.y * ePQ.y
        // When the R-L axis is longer than half the midpoint-to-Q length, the ratio is P's
        // projection onto that axis over its squared length. Example: R=(0,0), L=(10,0), P=(7,5)
        // gives eMid=(5,0), ePP=(2,5), dotR=20, ratio 20/10/10 = 0.2.
        val ratio: Float = if (horizontalAxisLength > ePQLength * 0.5f) {
            val dotR = ePP.x * horizontalAxisVector.x + ePP.y * horizontalAxisVector.y
            dotR / horizontalAxisLength / horizontalAxisLength
        } else {
            // Signed distance of P from the midpoint->Q axis, sign from the 2D cross product.
            val projectionFactor = dotS / ePQLength / ePQLength
            val perpendicularDistance = TVGraphicsUtils.distance(ePP,
                    PointF(ePQ.x * projectionFactor, ePQ.y * projectionFactor))
            val rfactor = ePP.x * ePQ.y - ePQ.x * ePP.y
            (if (rfactor >= 0) 1 else -1) * perpendicularDistance / horizontalAxisLength
        }

        // Evidence for certainty
        val detectCondition1Smile = ratioLR > 0.7
        val detectCondition1Neutral = ratioLR < 0.42
        val detectCondition2Left = ratio <= -0.35 && ratio >= -0.60
        val detectCondition2Right = ratio >= 0.35 && ratio <= 0.6

        // Each result excludes the others. Left and right need ratioLR within 0.42..0.7 inclusive.
        // Smile and neutral need the ratio outside both ±0.35..0.6 bands.
        val detectNeutral = detectCondition1Neutral && !detectCondition2Left && !detectCondition2Right
        val detectSmile = detectCondition1Smile && !detectCondition2Left && !detectCondition2Right

        val detectLeft =
                detectCondition2Left && !detectCondition1Smile && !detectCondition1Neutral

        val detectRight =
                detectCondition2Right && !detectCondition1Smile && !detectCondition1Neutral

        // --- Forward certainty ---
        val svbbond_customise = if (defaultTH) 0.1f else 0.25f
        // Forward needs ratioLR in 0.44..0.68 and |ratio| under 0.1 with defaultTH, or under 0.25
        // without it.
        val detectForward = ratioLR >= 0.44 && ratioLR <= 0.68 && ratio > -svbbond_customise && ratio < svbbond_customise && forward

        // During the first second after startTime no step is ever reported as done; only the
        // forward flag and the ratio are returned.
        if (isWithinStartWindow()) return DetectionResult(false, detectForward, ratio)

        TVCommonUtils.logFrameD(TAG, "upDownCond1: $ratioLR")
        TVCommonUtils.logFrameD(TAG, " $detectCondition1Smile $detectCondition1Neutral $detectCondition2Right $detectCondition2Left $detectForward")
        // Type codes: 1 forward, 5 left, 6 right, 7 smile, 8 neutral. Any other type never
        // completes.
        return when (detectedType.type) {
            1 -> DetectionResult(detectForward, detectForward, ratio)
            5 -> DetectionResult(detectLeft, detectForward, ratio)
            6 -> DetectionResult(detectRight, detectForward, ratio)
            7 -> DetectionResult(detectSmile, detectForward, ratio)
            8 -> DetectionResult(detectNeutral, detectForward, ratio)
            else -> DetectionResult(false, detectForward, ratio)
        }
    }

    /**
     * Sorts the faces by bounding-box area, largest first.
     */
    private fun sortFacesByArea(faceResults: MutableList<LandmarkedRecognition>) {
        try {
            if (faceResults.size < 2) {
                return
            }
            // Negated comparison gives descending area. On any exception the error is only logged
            // and the list order is left as is.
            Collections.sort(faceResults) { objectRecognition, objectRecognition1 ->
                -(objectRecognition.getRecognition()!!.getLocation().width() * objectRecognition.getRecognition()!!.getLocation().height()).compareTo(
                        objectRecognition1.getRecognition()!!.getLocation().width() * objectRecognition1.getRecognition()!!.getLocation().height()
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "#sortDescending", e)
        }

    }

    private fun validateFaces(facesFound: List<LandmarkedRecognition>,
                                  secondaryBitmap: Bitmap, unscaledBitmap: Bitmap): Boolean
    {
        val detectorWidth = secondaryBitmap.width
        val detectorHeight = secondaryBitmap.height
        val centerSquare = TVGraphicsUtils.getCenterSquare(detectorWidth, detectorHeight)
        var violation: LivenessDetectorInvalidType

        when {
            // Any second face fails the frame, so the area sort only affects the overlay and the
            // face passed to acceptFace.
            facesFound.size > 1 -> violation = LivenessDetectorInvalidType.MULTIPLE_FACES
            else -> {
                val faceInfo = facesFound[0]
                val faceRect = landmarksToRect(faceInfo.getLandmarks())

                // The face area is Float and the detector area is Int, so the division is floating
                // point. Example: a 64x64 rect on 128x128 gives 0.25.
                val areaRatio: Double = (faceRect.width() * faceRect.height() / (detectorWidth * detectorHeight)).toDouble()
                val tooSmall = faceRect.width() < 128f / scaleRatio
                        || faceRect.height() < 128f / scaleRatio
                val outOfRect = !TVGraphicsUtils.isContainsRect(centerSquare, faceRect, 0.02f)
                // Too large means bigger than the whole detector frame, or over half of it while
                // leaving the center square.
                val tooLarge = (areaRatio > 1.0)
                        || (outOfRect && areaRatio > 0.5)

                // The first matching case wins, so the close-eyes model runs only for a face that
                // passed every size and position check.
                when {
                    // 1. Face too small
                    tooSmall ->
                        violation = LivenessDetectorInvalidType.FACE_TOO_SMALL

                    // 2. Face too big
                    tooLarge ->
                        violation = LivenessDetectorInvalidType.FACE_TOO_LARGE

                    // 3. Face go out of rect
                    outOfRect ->
                        violation = LivenessDetectorInvalidType.FACE_OUT_OF_RECT

                    // 4. Close eyes check.
                    checkCloseEyes(faceInfo, secondaryBitmap, unscaledBitmap) ->
                        violation = LivenessDetectorInvalidType.CLOSE_EYES

                    // All OK => return true
                    else -> return true
                }
            }
        }

        if (violation != LivenessDetectorInvalidType.CLOSE_EYES) timerStartMillis = 0L
        reportFailure(violation)
        return false
    }
    
    /**
     * Build a crop rectangle around the detected keypoints, with horizontal
     * padding chosen from the position of landmark 3 between landmarks 4 and 5.
     */
    protected fun landmarksToRect(landmarks : Array<PointF>): RectF {
        val rightEye = landmarks[0]
        val leftEye = landmarks[1]
        val noseTop = landmarks[2]
        val noseBottom = landmarks[3]
        val rightMouth = landmarks[4]
        val leftMouth = landmarks[5]

        /*
         * Vertical bounds are extrapolated from the eye center and landmarks 2 and 3.
         */
        val eyeCenterY = (rightEye.y + leftEye.y) * 0.5f
        val noseY = noseBottom.y
        val maskRatio = 1.4f
        val chinExpand = 1.2f
        // Top edge is extended above the eyes by 1.4x the eye-to-landmark-3 gap. Example:
        // eyeCenterY=40, noseY=60 gives maskTop 12. With noseTop.y=50, chinTop = 60 + 10*1.2 = 72.
        // min/max make the result independent of which value is higher.
        val maskTop = (eyeCenterY - noseY) * maskRatio + eyeCenterY
        val chinTop = noseY - (noseTop.y - noseY) * chinExpand

        val xCoordinates = arrayOf(rightEye.x, leftEye.x, noseTop.x, noseBottom.x, rightMouth.x, leftMouth.x)
        val minX = Collections.min(listOf(*xCoordinates))
        val minY = Math.min(maskTop, chinTop)
        val maxX = Collections.max(listOf(*xCoordinates))
        val maxY = Math.max(maskTop, chinTop)

        // Division by zero gives Infinity, so onTheSide is true, or NaN, which fails both tests
        // and falls to the 0.05 padding.
        val noseRatio = Math.abs(noseBottom.x - rightMouth.x) / Math.abs(noseBottom.x - leftMouth.x)
        val noseX = noseBottom.x
        val noseToRightMouth = noseX - rightMouth.x
        val pixelRatio = 0.5f
        val leftFactor: Float
        val rightFactor: Float
        /*
         * Asymmetric padding based on where landmark 3 lies relative to
         * landmarks 4 and 5.
         */
        val scaling = noseToRightMouth < 0 && leftMouth.x - noseX > (maxX - minX) * 0.05
        val rotating = noseToRightMouth > 0 && leftMouth.x - noseX < (maxX - minX) * -0.05
        val farAway = noseRatio < pixelRatio
        val onTheSide = noseRatio > 1 / pixelRatio

        // rotating is tested before scaling. Example: with a width of 40, rotating pads 8 px left
        // and 4 px right.
        when{
            rotating -> {
                rightFactor = 0.1f
                leftFactor = 0.2f
            }
            scaling -> {
                leftFactor = 0.1f
                rightFactor = 0.2f
            }
            farAway || onTheSide -> {
                leftFactor = 0.15f
                rightFactor = 0.15f
            }
            else -> {
                leftFactor = 0.05f
                rightFactor = 0.05f
            }
        }

        val face_rect_width = maxX - minX
        return RectF(minX-leftFactor*face_rect_width, minY, maxX+rightFactor*face_rect_width,
                maxY
        )
    }

    /**
     * Collect a specific keypoint's trace across recent frames. Used by
     * [buildSmoothedFace] for temporal smoothing.
     *
     * @param index keypoint index.
     */
    protected fun getLandmarkTrace(index: Int): List<PointF> {
        val traceList = ArrayList<PointF>()
        for (face in recentFaces) {
            val landmarks = face.getLandmarks()
            traceList.add(landmarks[index])
        }

        return traceList
    }
    
    /**
     * Runs the landmark model on [detectorBitmap] and keeps the faces with
     * enough confidence, area and landmarks.
     */
    fun detectFaces(detectorBitmap: Bitmap): MutableList<LandmarkedRecognition> {
        val safeFaces = landmarkModel!!.detect(detectorBitmap)
        val faceRegion = TVGraphicsUtils.getCenterSquare(detectorBitmap.width, detectorBitmap.height)
        val validFaces = ArrayList<LandmarkedRecognition>()
        for (face in safeFaces!!.filterNotNull()) {
            val area = face.getRecognition()!!.getLocation().width() * face.getRecognition()!!.getLocation().height()
            val areaRatio = area / (faceRegion.width() * faceRegion.height())

            val face_landmarks = face.getLandmarks().size
            val widthRatio = face.getRecognition()!!.getLocation().width() / faceRegion.width()
            val heightRatio = face.getRecognition()!!.getLocation().height() / faceRegion.height()

            // Minimum confidence, face area ratio and landmark count
            val logMessage = String.format("confidence: %f, area: %f, areaRatio: %f, widthRatio: %f, heightRatio: %f, numDetectedLandmarks:%d",
                    face.getRecognition()!!.getConfidence(), area, areaRatio, widthRatio, heightRatio, face_landmarks)
            TVCommonUtils.logFrameI(TAG, logMessage)
            // landmarksToRect reads indices 0..5, so six landmarks are required. The area is
            // measured against the center square, with 2% as the minimum.
            if (face.getRecognition()!!.getConfidence()!! >= 0.9f && areaRatio >= 0.02f && face_landmarks >= 6)
                validFaces.add(face)
        }

        return validFaces
    }

    /**
     * Called after a frame passes all gates when no result callback is given.
     * Default no-op.
     */
    protected open fun onFrameProcessed(secondaryBitmap: Bitmap, allFaces: List<LandmarkedRecognition>, unscaledBitmap: Bitmap) {
        // no-op default
    }

    /**
     * Subclass gate for the largest detected face; the base class always accepts.
     */
    protected open fun acceptFace(faceResult: LandmarkedRecognition, frameIndex: Int): Boolean = true

    protected fun reportFailure(invalidType : LivenessDetectorInvalidType) {
        detectionListener?.onDetectionFailed(invalidType)
    }

    /**
     * Maintain a buffer of the latest face detections; only the most recent
     * one is kept.
     */
    protected fun addFace(face: LandmarkedRecognition) {
        // The buffer never holds more than one face, so each trace has at most one point.
        if (recentFaces.size >= 1) {
            recentFaces.pop()
        }

        recentFaces.add(face)
    }

    /**
     * @return true if the frame should be rejected due to closed eyes.
     */
    protected open fun checkCloseEyes(face: LandmarkedRecognition, secondaryBitmap: Bitmap, unscaledBitmap: Bitmap): Boolean {
        if (closeEyeSetting == null || !closeEyeSetting!!.isEnable)
            return false

        //transform the landmark to unscale version
        val unscaleRatio = unscaledBitmap.width/secondaryBitmap.width.toFloat()
        val landmarksInOriginal = ArrayList<PointF>()

        for(point in face.getLandmarks()){
            landmarksInOriginal.add(PointF(point.x*unscaleRatio, point.y*unscaleRatio))
        }

        // The timer starts on the first closed-eye check and restarts whenever the model reports
        // open eyes (1).
        if(timerStartMillis == 0L){
            timerStartMillis = System.currentTimeMillis()
        }

        //detect
        val closeEyeResult = closeEyesModel?.estimate(unscaledBitmap, landmarksInOriginal.toTypedArray(),
                (closeEyeSetting?.threshold ?: 0.3420).toDouble(), 368)

        if(closeEyeResult == 1){
            //reset only if eye open
            timerStartMillis = System.currentTimeMillis()
            return false

        }

        //ignore if we've been timed out
        val timeout = closeEyeSetting?.timeout ?: 5
        // After timeout seconds without an open-eye result the check stops rejecting. Example: the
        // default 5 gives 5000 ms.
        if(System.currentTimeMillis() - timerStartMillis > timeout*1000){
            return false
        }

        return true
    }

    @Synchronized
    open fun reset() {
        isRunning = false
        detectionListener = null
        lastDetectionFrameTimestamp = 0L
        timerStartMillis = 0L
    }

    /**
     * Returns a face whose keypoints are centroids of the recent trace.
     * The detection box and score are not kept.
     */
    protected fun buildSmoothedFace(): LandmarkedRecognition? {
        // Returns null while no face is buffered. The returned face has no recognition, so code
        // that uses recognition!! must not receive it.
        if (recentFaces.size < 1) return null
        val avgRh = FrameBitmapUtils.centroid(getLandmarkTrace(0))
        val avgLh = FrameBitmapUtils.centroid(getLandmarkTrace(1))
        val avgNt = FrameBitmapUtils.centroid(getLandmarkTrace(2))
        val avgN = FrameBitmapUtils.centroid(getLandmarkTrace(3))
        val avgRm = FrameBitmapUtils.centroid(getLandmarkTrace(4))
        val avgLm = FrameBitmapUtils.centroid(getLandmarkTrace(5))
        return LandmarkedRecognition(null, arrayOf(avgRh, avgLh, avgNt, avgN, avgRm, avgLm))
    }

    /** True while at most one second has passed since [startTime]. */
    protected open fun isWithinStartWindow(): Boolean {
        // A null startTime disables the window.
        return startTime != null && TVCommonUtils.durationToPresentSecond(startTime!!) <= 1.0f
    }

    /** Returns false if the frame arrives too soon after the previous accepted one. */
    fun isDetectionIntervalElapsed(): Boolean {
        // uptimeMillis does not advance in deep sleep. The timestamp moves only on accepted
        // frames, so at most one frame passes every 200 ms; after reset the next call always
        // passes.
        val now = SystemClock.uptimeMillis()
        val elapsed = now - lastDetectionFrameTimestamp
        if (elapsed < 200) {
            TVCommonUtils.logFrameD(TAG, "doDetection method: detection interval is smaller than min setting : $elapsed")
            return false
        }
        lastDetectionFrameTimestamp = now
        return true
    }

    protected fun markRunning() {
        isRunning = true
    }

    companion object {
        private const val TAG = "LivenessDetector"

        private val FACE_TRACKING_LIMIT: TVClientSettings.SDKSettings.ActiveLivenessSettings.FaceTrackingSetting.LimitFor =
                TVClientSettings.SDKSettings.ActiveLivenessSettings.FaceTrackingSetting.LimitFor.ALL_FLOW
        @JvmStatic
        val faceTrackingLimit: TVClientSettings.SDKSettings.ActiveLivenessSettings.FaceTrackingSetting.LimitFor
            get() {
                return FACE_TRACKING_LIMIT
            }
    }
}

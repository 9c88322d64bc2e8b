/*
 * Holds the state and behavior shared by selfie capture presenters, and leaves subclasses to
 * supply the final image list and the skip-confirmation path. Each captured SelfieImage arrives
 * through onNewImageTaken, which re-encodes its frontal and gesture images and then encrypts them
 * when encryption is on. When EXIF recording is on, the re-encoding also embeds encrypted EXIF
 * data. The image is then appended to takenImages, which the remaining-count checks compare
 * against the configured quantity. The orientation sensor only exists after onViewCreated; reset
 * and onViewDestroy unregister it and clear the session EXIF data. Frame batches get a millisecond
 * id, which is recorded per tag in the session before the batch is posted to the host callback on
 * the view's main handler.
 */
package com.ralnonex.tvcoresdk.external.selfie

import androidx.annotation.CallSuper
import androidx.exifinterface.media.ExifInterface
import com.ralnonex.apisdk.utils.GsonUtils
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseEncryptImageTask
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.FrameBatch
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVExifData
import com.ralnonex.tvcoresdk.external.TVExifModelScore
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVGestureImage
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.internal.DeviceOrientationSensor
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.TVFileUtils
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator
import com.ralnonex.tvcoresdk.internal.domain.usecase.ExifDataBuilder
import com.ralnonex.tvcoresdk.internal.extension.encryptPayload
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The view is held weakly, and most calls reach it through safe calls, so they are skipped once it
 * has been collected.
 */
abstract class FaceDetectorPresenterImpl(val weakView: WeakReference<BaseFaceDetectorView>,
                                                  val tvAppState: TVAppState)
    : FaceDetectorPresenter {

    private enum class GestureAction {
        START, END
    }

    val configDecider = tvAppState.configDecider
    val configurationByLocal = tvAppState.configurationByLocal
    val configurationByHostApp = tvAppState.configurationByHostApp
    val session = tvAppState.session

    // Resolved from the current scope first, falling back to the global registry
    internal val getCommonExif: ExifDataBuilder = ServiceLocator.getInstance().let { serviceLocator ->
        val kClass = ExifDataBuilder::class
        val simpleName = kClass.java.simpleName
        var instance = serviceLocator.scope?.get(kClass)
        if (instance != null) {
            println("ServiceLocator => Loaded $simpleName from scope")
        } else {
            println("ServiceLocator => Missing $simpleName in scope")
            instance = serviceLocator.get(kClass)
            println("ServiceLocator => Loaded $simpleName from global")
        }
        // The cast throws if neither the scope nor the global lookup returns an ExifDataBuilder.
        instance as ExifDataBuilder
    }

    val logTag = "selfie"

    /**
     * Images accepted in the current attempt; reset clears it, and its size drives the
     * remaining-count arithmetic.
     */
    var takenImages = mutableListOf<SelfieImage>()
    /**
     * Set in onCreate and used to log how many seconds capturing took.
     */
    private var startCapturingTime: Long = 0
    /**
     * Set by the first EXIF-tagged save and cleared by onRestartLivenessDetection, so
     * shouldRecordExifData is true only until an image carries EXIF.
     */
    private var isExifDataSaved: Boolean = false

    /**
     * Both flags are written only by the orientation listener, which exists only when the vertical
     * check is enabled.
     */
    var isFlat = false
    var isVertical = false
    /**
     * Null until onViewCreated, and stays null when neither EXIF recording nor the vertical check
     * is enabled.
     */
    private var sensorUtil: DeviceOrientationSensor? = null

    /**
     * Runs after saveExif in onNewImageTaken, so it encrypts the re-encoded bytes, not the
     * original capture.
     */
    private fun encryptImage(image: TVImageClass?) {
        if (!BaseTrustVisionSDK.shouldEncryptImage()) return
        BaseEncryptImageTask(image?.imageByteArray).call().let {
            image?.encryptedHexString = it
        }
    }

    val quantitySelfieImageToTake: Int
        get() = configDecider.quantitySelfieImagesToTake

    protected abstract val finalSelfieImages: List<SelfieImage>

    /**
     * For example, a quantity of 3 with 1 taken gives 2; a negative result still counts as enough
     * in isEnoughPicturesTaken.
     */
    override fun getQuantityRemainingPicturesToTake(): Int {
        return quantitySelfieImageToTake - takenImages.size
    }

    override fun countNumOfFrontalImage(): Int {
        return takenImages.count { it.frontalImage != null }
    }

    fun isEnoughPicturesTaken(): Boolean {
        return getQuantityRemainingPicturesToTake() <= 0
    }

    @CallSuper
    fun moveToNextStep() {
        session.selfieImages = mutableListOf()
        session.selfieImages?.addAll(finalSelfieImages)

        view?.moveToNextStep()
    }

    val shouldRecordExifData: Boolean
        get() = configDecider.enableSelfieRecordExifData && !isExifDataSaved

    @CallSuper
    override fun onCreate() {
        startCapturingTime = System.currentTimeMillis()
        LoggerManager.logEvent(logTag, "user_activity.show", null)
    }

    var exifData: TVExifData
        get() = session.exifData
        set(value) {
            session.exifData = value
        }

    /**
     * A null view makes the comparison false, so alerts are logged only for a live, unstopped view
     * and never for NONE.
     */
    override fun onErrorMessageChanged(alertCode: BaseFaceDetectorFragment.AlertCode) {
        if (view?.isStopped == false && alertCode != BaseFaceDetectorFragment.AlertCode.NONE) {
            LoggerManager.logEvent(logTag, "sdk_ui.show_alert",
                    LoggerManager.createLogData("alert", alertCode.name))
        }
    }

    @CallSuper
    override fun onFinishFaceDetecting() {
        // While the capture animation is unfinished, nothing navigates or logs; only a later call
        // that finds it finished proceeds.
        if (configurationByLocal.shouldShowCaptureAnimation &&
            view?.isFinishedCapturingAnimation == false
        ) return

        if (configurationByHostApp.isSkipConfirmScreen) {
            onSkipConfirmScreen()
        } else {
            view?.prepareToGoToConfirmFragment(finalSelfieImages)
        }
        // Duration is measured from startCapturingTime, which onCreate set.
        LoggerManager.logEvent(logTag, "user_activity", LoggerManager.createLogData(
                "time_capture_in_seconds", TVCommonUtils.durationToPresentSecond(startCapturingTime)))
    }

    abstract fun onSkipConfirmScreen()

    @CallSuper
    override fun onFirstValidFaceDetected(currentGesture: TVGestureImage.GestureType?) {
        // Builds a fresh EXIF record and replaces the session copy each time a first valid face is
        // reported.
        if (configDecider.enableSelfieRecordExifData) {
            exifData = getCommonExif.buildExifData()
        }
    }

    @CallSuper
    override fun onNewImageTaken(selfieImage: SelfieImage, nextGesture: TVGestureImage.GestureType?) {
        // Each present part is saved before it is encrypted, because saveExif replaces
        // imageByteArray.
        selfieImage.frontalImage?.let {
            saveExif(it)
            encryptImage(it)
        }
        selfieImage.gestureImage?.let {
            saveExif(it)
            encryptImage(it)
        }

        takenImages.add(selfieImage)
    }

    @CallSuper
    override fun onRestartLivenessDetection() {
        // Reverses the unregister done in reset and allows a new EXIF save for the restarted
        // attempt.
        sensorUtil?.registerListeners()
        isExifDataSaved = false
    }

    @CallSuper
    override fun onViewCreated() {
        // Skips creating the sensor when neither feature needs it; the line after fails if the
        // view or its context is missing.
        if (!configDecider.enableSelfieRecordExifData && !configDecider.isEnableSelfieVerticalCheck) return
        sensorUtil = DeviceOrientationSensor(view!!.viewContext!!)
        if (configDecider.isEnableSelfieVerticalCheck) {
            // With only EXIF recording on, the sensor exists but no listener is set, so isFlat and
            // isVertical stay false.
            sensorUtil?.setOrientationListener(object : DeviceOrientationSensor.OrientationListener {
                override fun onDeviceOrientationChanged(isFlat: Boolean, isVertical: Boolean) {
                    this@FaceDetectorPresenterImpl.isFlat = isFlat
                    this@FaceDetectorPresenterImpl.isVertical = isVertical
                    Log.e(TAG, "isVertical $isVertical")
                }
            })
        }

    }

    @CallSuper
    override fun onViewDestroy() {
        sensorUtil?.unregisterListeners()
        // Assigning an empty TVExifData writes through to the session, dropping the recorded data.
        exifData = TVExifData()
    }

    @CallSuper
    override fun reset(resetReason: BaseDetectionFragment.ResetReason) {
        // Does not re-register the sensor; onRestartLivenessDetection does that.
        takenImages.clear()
        sensorUtil?.unregisterListeners()
        exifData = TVExifData()
    }

    protected fun saveExif(selfieImage: TVImageClass) {
        if (!configDecider.enableSelfieRecordExifData) {
            // Without EXIF recording, the image is only re-encoded to a byte array at the
            // configured quality.
            selfieImage.convertDefaultByteArray(TVAppState.configurationByLocal.compressImageQuality)
            return
        }
        isExifDataSaved = true
        // Round-trips through a temporary file: it compresses the bitmap, writes it, stores the
        // encrypted JSON of exifData as the maker note, reloads the bitmap and bytes so they carry
        // the tag, and then deletes the file.
        val compressImage = TVGraphicsUtils.compressBitmap(selfieImage.image!!, TVAppState.configurationByLocal.compressImageQuality)
        val exifFile = TVFileUtils.bitmapToFile(view!!.viewContext, compressImage, "selfie_last_frontal_image.jpg")
        // The blur score is added only when the session has a passive blur result; otherwise
        // modelScore keeps its previous value.
        session.passiveImageBlur?.let {
            exifData.modelScore = TVExifModelScore(null, null, it.manualLeastLargeBlurScore)
        }
        val exif = ExifInterface(exifFile!!)
        val encodedExif = GsonUtils.toJson(exifData).toByteArray(Charsets.UTF_8).encryptPayload()
        exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, encodedExif)
        exif.saveAttributes()
        selfieImage.image = TVGraphicsUtils.bitmapFromFile(exifFile.absolutePath)
        selfieImage.imageByteArray = TVFileUtils.fileToByteArray(exifFile)
        Log.d(TAG, "EXIF data ${exif.getAttribute(ExifInterface.TAG_MAKER_NOTE)}")
        exifFile.delete()
    }

    // region VIEW HELPER
    protected val view: BaseFaceDetectorView?
        get() = weakView.get()
    // endregion
    protected open fun saveFrameBatchId(frameTag: BaseDetectionFragment.FrameTag, id: String) {
        // Both collections are linked, so tags keep their first-seen order and ids keep arrival
        // order without duplicates.
        if (session.mapVideoIds == null)
            session.mapVideoIds = LinkedHashMap()
        if (session.mapVideoIds!!.containsKey(frameTag) && session.mapVideoIds!![frameTag] != null) {
            session.mapVideoIds!![frameTag]?.add(id)
        } else {
            session.mapVideoIds!![frameTag] = LinkedHashSet(listOf(id))
        }
    }

    private var lastFrameBatchTime = 0L

    protected fun sendFrameBatchToHostApp(frameTag: BaseDetectionFragment.FrameTag, frames: MutableList<TVFrameClass>, listener: FrameBatchShippingListener?) {
        // Without a host callback, no id is made or recorded and the listener is simply completed.
        if (view?.tvActivity?.callback != null) {
            // The millisecond time doubles as the batch id, moved on by one when an earlier batch
            // took it.
            val now = System.currentTimeMillis()
            lastFrameBatchTime = if (now > lastFrameBatchTime) now else lastFrameBatchTime + 1
            val timestamp = "$lastFrameBatchTime"
            val meta = HashMap<String, String>()
            // Locale.ROOT keeps the lowercase type the same on every device locale.
            meta["type"] = frameTag.toString().lowercase(Locale.ROOT)
            saveFrameBatchId(frameTag, timestamp)
            view!!.fragmentMainHandler.post {
                // The set passed is the session's live set for this tag, holding every id recorded
                // so far, this one included.
                view?.tvActivity?.callback?.onNewFrameBatch(FrameBatch(timestamp, frames, meta, session.mapVideoIds!![frameTag]))
            }
            // Completes right away, before the posted delivery has run.
            listener?.onCompleted()
        } else {
            listener?.onCompleted()
        }
    }

    override fun shouldShowVerticalError(): Boolean {
        // The error shows only when the check is enabled, a sensor exists and is supported, and
        // the device was last reported as not vertical.
        return configDecider.isEnableSelfieVerticalCheck && sensorUtil != null
                && sensorUtil!!.isSupported() && !isVertical
    }

    companion object {
        private const val TAG = "FaceDetectorPresenterImpl"
    }
}

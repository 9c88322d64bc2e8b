/*
 * Base fragment for camera detection screens: it opens and closes a CameraView with the fragment
 * lifecycle, samples frames at a throttled rate, encodes them off the caller, gathers them into a
 * batch and hands the batch to the subclass. Frame flow: a subclass calls saveFrameIfReady,
 * isReadyToSaveNewFrame checks config, stopSavingFrame and the interval flag, the flag is cleared
 * and restored after savingFrameIntervalTime, the encode task result becomes a TVFrameClass
 * carrying session metadata, then isFrameBatchReadyToShip decides whether onFrameBatchReadyToShip
 * runs. The flags shared by these steps are read and written under processorLock. Error text is
 * shown through showErrorMessage, which holds each message for a minimum time.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.ralnonex.apisdk.utils.GsonUtils
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.internal.ImageEncryptionImpl
import com.ralnonex.tvcoresdk.internal.MetadataEncryptor
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.extension.toHexString

import java.nio.charset.StandardCharsets

abstract class BaseDetectionFragment : BaseFragment(){
    /**
     * Created only in onCreate when configWantToSaveFrame returns true; while null,
     * saveFrameIfReady logs and returns.
     */
    private var bitmapToBase64TaskRunner: AsyncTaskRunner? = null
    /**
     * Throttle flag: false from the moment a frame is accepted until savingFrameIntervalTime ms
     * later; onResume and clearSavedFrames set it back to true so a new cycle can save at once.
     */
    @Volatile
    private var isPassedSaveFramesIntervalTime = true
    /**
     * Read under processorLock in onComplete, so encodes that finish after saving stops are
     * dropped; it also blocks new saves through isAllowedToStartFrameSavingProcess.
     */
    protected var stopSavingFrame = false
    val processorLock = Any()
    enum class FrameTag {
        SELFIE,
        CARD_FRONT,
        CARD_BACK,
        QR_FRONT,
        QR_BACK,
    }
    private var timeForSavingFrameDebug: Long = 0
    private var currentFrameListIndex = 0
    protected var mCurrentFrameIndex = -1
    var numRetry = 0
    protected var frameSessionId: Long = System.currentTimeMillis()
    /**
     * Built on first access and then cached; it is null when BaseTrustVisionSDK.imageEncryption is
     * null, and frame metadata then stays plain JSON.
     */
    protected val metadataEncryption: MetadataEncryption? by lazy {
        BaseTrustVisionSDK.imageEncryption?.let { imageEncryption ->
            var secretKey = TVAppState.configurationByLocal.securityPublicKey
            val sercurityKey = secretKey
            MetadataEncryptor(imageEncryption.secretKey?.let { ImageEncryptionImpl.digestSecret(it) } ?: ByteArray(0), sercurityKey)


        }
    }
    open fun getErrorText(@StringRes errorMessageId: Int): String? {
        return getString(errorMessageId)
    }

    protected abstract fun configWantToSaveFrame(): Boolean
    /**
     * Only the given tags are removed; ids stored under other tags are kept.
     */
    private fun clearVideoIds(frameTags: List<FrameTag>) {
        if (session.mapVideoIds != null) {
            for (frameTag in frameTags) {
                session.mapVideoIds?.remove(frameTag)
            }
        }
    }
    /**
     * Clearing the last error id lets the next showErrorMessage call show any message, even the
     * one shown before the reset.
     */
    protected open fun reset(resetReason: ResetReason) {
        lastErrorMessageResId = 0
        allowChangeErrorUI = true
    }

    /**
     * Remembered so that a repeated call with the same id does not rewrite the text or restart the
     * timer.
     */
    @StringRes
    private var lastErrorMessageResId: Int = 0
    /**
     * False while the current message's minimum show time has not yet passed.
     */
    private var allowChangeErrorUI = true
    private fun finish(result: TVDetectionResult) {
        tvActivity?.finishDetection(result)
    }


    /**
     * Subclasses can return a BaseEncryptBitmapTask subclass with their own encryptBitmap.
     */
    protected open fun getEncryptBitmapTask(bitmap : Bitmap, quality: Int, matrix: Matrix?): BaseEncryptBitmapTask {
        return BaseEncryptBitmapTask(bitmap, quality, matrix)
    }

    enum class ResetReason {
        ON_STOP,

        TIMEOUT,

        GOING_TO_ANOTHER_FRAGMENT,

        FACE_TRACKING_WARNING,

        FACE_TRACKING_TERMINATE,

        NO_FACE,

        SWITCH_CAMERA
    }


    protected abstract val errorTextView: TextView?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The runner is created only here, so configWantToSaveFrame must give its answer by
        // onCreate.
        if (configWantToSaveFrame()) {
            bitmapToBase64TaskRunner = AsyncTaskRunner()
        }
    }

    /**
     * Every side other than BACK selects the front camera.
     */
    protected open  fun changeCameraSide(cameraSide: CameraSide){
        when(cameraSide){
            CameraSide.BACK->mCameraView?.facing = Facing.BACK
            else -> mCameraView?.facing = Facing.FRONT
        }
    }
    var mCameraView: CameraView? = null
        protected set


    protected abstract fun setupCameraView()
    override fun onDestroy() {
        super.onDestroy()
        mCameraView?.destroy()
    }

    override fun onDestroyView() {
        // Drops pending delayed callbacks, namely the interval reset and the error UI unlock, so
        // they do not run after the view is gone.
        fragmentMainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Removing callbacks can leave isPassedSaveFramesIntervalTime false; onResume sets it back
        // to true.
        fragmentMainHandler.removeCallbacksAndMessages(null)
        mCameraView?.close()

    }
    protected var currentFrameList :MutableList<TVFrameClass>?=null
    protected var allowOpenCameraOnResume: Boolean = true
    override fun onResume() {
        super.onResume()
        // The delayed reset may have been cancelled in onPause, so saving is re-enabled here right
        // away.
        synchronized(processorLock) {
            isPassedSaveFramesIntervalTime = true
        }
        // Subclasses can set this to false to keep the camera closed on resume.
        if(allowOpenCameraOnResume){
            mCameraView?.open()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCameraView()
    }

    protected abstract val savingFrameIntervalTime: Int
    protected abstract fun isFrameBatchReadyToShip(): Boolean
    /**
     * Ids per tag are kept in insertion order without duplicates; for example, saving "a", "b",
     * "a" under SELFIE stores {a, b}.
     */
    protected open fun saveFrameBatchId(frameTag: FrameTag, id: String) {
        if (session.mapVideoIds == null) {
            session.mapVideoIds = LinkedHashMap()
        }
        // Also covers a key that is present but mapped to null.
        if (!session.mapVideoIds!!.containsKey(frameTag) || session.mapVideoIds!![frameTag] == null) {
            session.mapVideoIds!![frameTag] = LinkedHashSet(listOf(id))
        } else {
            session.mapVideoIds!![frameTag]?.add(id)
        }
    }
    protected open  fun saveFrameIfReady(
        bitmap: Bitmap,
        index: Int,
        quality: Int,
        matrix: Matrix?,
        frameTag: FrameTag
    ) {
        if (bitmapToBase64TaskRunner == null) {
            TVCommonUtils.logFrameI(TAG, "FrameProcessing savingFrameTaskRunner is uninitialized" + index)
            return
        }
        // Example with an interval of 500: a frame at t=0 is accepted, later calls before t=500
        // only log "not ready", and the next frame is accepted after the handler resets the flag.
        if (isReadyToSaveNewFrame) {
            TVCommonUtils.logFrameI(TAG, "FrameProcessing saveFrame index $index")
            synchronized(processorLock) {
                isPassedSaveFramesIntervalTime = false
            }
            // onPause and onDestroyView cancel this reset.
            fragmentMainHandler.postDelayed({
                synchronized(processorLock) {
                    isPassedSaveFramesIntervalTime = true
                }
            }, savingFrameIntervalTime.toLong())
            bitmapToBase64TaskRunner?.execute(
                getEncryptBitmapTask(bitmap, quality, matrix),
                object : AsyncTaskRunner.Callback2<String?> {
                    override fun onComplete(result: String?) {
                        synchronized(processorLock) {
                            if (stopSavingFrame) {
                                return
                            }
                        }
                        if (currentFrameList == null) {
                            currentFrameList = ArrayList()
                        }
                        var tvFrames: TVFrameClass? = null
                        // frameSessionId changes on every clearSavedFrames, so frames in different
                        // batches carry different session ids.
                        var info: MutableMap<String, Any?>? = hashMapOf("session_id" to frameSessionId.toString())
                        // A null result adds no frame, but batch readiness is still checked below.
                        if (result != null) {
                            var tmpInfo =  GsonUtils.getInstance().toJson(info)
                            // With metadataEncryption present, the metadata becomes hex
                            // ciphertext, then "::", then the hex of the encrypted key; without
                            // it, the plain JSON is sent.
                            metadataEncryption?.let { metadataEncryption ->
                                tmpInfo =  metadataEncryption.encrypt( tmpInfo.toByteArray(StandardCharsets.UTF_8) ).toHexString() + "::" + metadataEncryption.getEncryptedKeyB().toHexString()
                            }
                            tvFrames = TVFrameClass(result, index, "portrait", tmpInfo)
                        }
                        if (tvFrames != null) {
                            currentFrameList?.add(tvFrames)
                        }


                        // Checked after every completed task, including those that added no frame;
                        // no listener is passed.
                        if (isFrameBatchReadyToShip()) {
                            onFrameBatchReadyToShip(frameTag, null)

                        }
                    }

                    override fun onError(throwable: Throwable) {


                        // A failure is only logged: the frame is skipped and the interval throttle
                        // still runs.
                        Log.e(TAG, "FrameProcessing savingFrame error" + throwable.message)
                    }
                })
        } else {
            TVCommonUtils.logFrameI(TAG, "FrameProcessing saveFrame not ready for index $index")
        }
    }

    /**
     * Starts a fresh batch: it clears the frames, optionally resets the index, assigns a new
     * session id, drops the given tags' ids and reopens the throttle.
     */
    protected open fun clearSavedFrames(
        frameTagsToClear: List<FrameTag>,
        shouldResetIndex: Boolean,
    ) {
        Log.i(TAG, "#clearSavedFrames")
        if (currentFrameList?.isNotEmpty() == true) {
            currentFrameList?.clear()
        }
        if (shouldResetIndex) {
            mCurrentFrameIndex = -1
        }
        frameSessionId = System.currentTimeMillis()
        clearVideoIds(frameTagsToClear)

        synchronized(processorLock){
            isPassedSaveFramesIntervalTime = true
        }
    }

    protected open fun isAllowedToStartFrameSavingProcess(): Boolean {
        return configWantToSaveFrame() && !stopSavingFrame
    }

    // Checks whether the central half of the bitmap is entirely black
    @Deprecated(
        message = "Should use TVGraphicsUtils.isBlackBitmap() instead.",
        replaceWith = ReplaceWith(expression = "TVGraphicsUtils.isBlackBitmap(bitmap)")
    )
    open fun isBlackImage(bitmap: Bitmap): Boolean {
        val width = bitmap.width
        val height = bitmap.height
        // A 100x80 bitmap checks x 25..74 and y 20..59 and stops at the first non-black pixel; a
        // bitmap narrower or shorter than 2 px gives an empty range and returns true without
        // checking.
        for (x in width / 4 until width * 3 / 4) {
            for (y in height / 4 until height * 3 / 4) {
                if (bitmap.getPixel(x, y) != Color.BLACK) {
                    return false
                }
            }
        }
        return true
    }


    protected open fun showErrorMessage(
        @StringRes errorId: Int,
        forceToShow: Boolean,
        minShowTime: Int
    ): Boolean {

        // forceToShow skips the minimum-show lock but not the same-id check.
        if (forceToShow) {
            allowChangeErrorUI = true
        }
        // Example: after error A is shown with minShowTime 750, a call for B 300 ms later returns
        // false, and the same call after 750 ms shows B.
        if (!allowChangeErrorUI || lastErrorMessageResId == errorId) {
            return false
        }
        lastErrorMessageResId = errorId
        allowChangeErrorUI = false
        // If onPause or onDestroyView cancels this unlock, changes stay blocked until reset or a
        // forced call.
        fragmentMainHandler.postDelayed({ allowChangeErrorUI = true }, minShowTime.toLong())
        errorTextView?.apply {
            text = getErrorText(errorId)
            // NO_TEXT_RES hides the view with INVISIBLE, so it keeps its layout space; its text is
            // still set.
            if(NO_TEXT_RES == errorId){
                visibility = View.INVISIBLE
            }else{
                visibility = View.VISIBLE
            }
        }

        return true
    }

    /**
     * A camera error ends the detection with DETECTION_ERROR_CAMERA_ERROR and the tv_camera_error
     * string as the detail code.
     */
    protected open fun showCameraError(error: String?) {
        finish(
            TVDetectionResult(
                TVDetectionError(
                    errorCode = TVDetectionError.DETECTION_ERROR_CAMERA_ERROR,
                    detailErrorCode = getStringSDK(R.string.tv_camera_error),
                    errorDescription = error
                )
            )
        )
    }


    protected open fun showFailureDialog(error: TVDetectionError) {
        finish(TVDetectionResult(error))
    }

    /**
     * The subclass reset runs with ON_STOP before the base stop.
     */
    override fun stop() {
        reset(ResetReason.ON_STOP)
        super.stop()
    }

    protected abstract fun onFrameBatchReadyToShip(frameTag: FrameTag, listener: FrameBatchShippingListener?)
    companion object {
        const val MAX_RETRY = 3
        private const val TAG = "BaseDetectionFragment"

        // Values in ms, passed as minShowTime and used by postDelayed.
        @JvmStatic
        protected val ERROR_MIN_SHOW_TIME_SHORT = 750
        @JvmStatic
        protected val ERROR_MIN_SHOW_TIME_LONG = 2000
        @JvmStatic
        protected val NO_TEXT_RES = TVAppState.resourceSDK.getStringSDKResId(R.string.tv_no_error)
    }

    /**
     * All three conditions are read together under processorLock.
     */
    protected val isReadyToSaveNewFrame: Boolean
        get() {
            return synchronized(processorLock){
            isAllowedToStartFrameSavingProcess() && isPassedSaveFramesIntervalTime}
    }

}

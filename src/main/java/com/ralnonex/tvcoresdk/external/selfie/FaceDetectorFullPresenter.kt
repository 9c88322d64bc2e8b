/*
 * Drives the full face-detection flow. It resizes each captured selfie, then either uploads images
 * and frame batches through VerifyLivenessHelper or keeps them locally, as configDecider decides.
 * Detection finishes once enough images, plus the video when one is required, are ready.
 * onViewCreated must run first, because it builds the helper with a listener that fills
 * uploadedSelfieImages, reports errors and marks verification done. currentVerifyStatus moves from
 * NOT_STARTED to PROCESSING in onSkipConfirmScreen and to FINISHED on success, and reset returns
 * it to NOT_STARTED.
 */
package com.ralnonex.tvcoresdk.external.selfie

import android.graphics.Bitmap

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVGestureImage
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.VerifyLivenessHelper
import com.ralnonex.tvcoresdk.internal.TVAppState

import java.lang.ref.WeakReference

class FaceDetectorFullPresenter(
    weakView: WeakReference<BaseFaceDetectorView>,
    tvAppState: TVAppState,
) : FaceDetectorPresenterImpl(weakView, tvAppState) {
    /**
     * Null until onViewCreated; most calls use ?. and do nothing before then.
     */
    private var verifyLivenessHelper: VerifyLivenessHelper? = null
    /**
     * Filled directly when image upload is disabled; otherwise replaced by the helper's list in
     * onAllImagesUploaded.
     */
    private val uploadedSelfieImages: MutableList<SelfieImage> = mutableListOf<SelfieImage>()
    private var currentVerifyStatus: VerifyStatus = VerifyStatus.NOT_STARTED
    /**
     * Example: with 3 images required and 3 held, the result is true unless video upload is on and
     * the video is not yet taken.
     */
    private fun areAllNeededFilesReady(): Boolean {
        Log.e(TAG, "#areAllNeededFilesReady")
        if (configDecider.shouldUploadSelfieVideo) {
            Log.e(
                TAG,
                "#areAllNeededFilesReady isVideoTaken : " + view!!.isVideoTaken
            )
            return isUploadedAllImages && view!!.isVideoTaken
        }
        return isUploadedAllImages
    }

    private fun enableImageUploadListener() {
        if (verifyLivenessHelper != null) {
            verifyLivenessHelper!!.enableImageUploadListener()
        }
    }

    private fun finishWithoutUserConfirmation() {
        if (view == null) {
            return
        }
        // Reached from the success callback right after the status is set to FINISHED.
        if (currentVerifyStatus == VerifyStatus.FINISHED) {
            moveToNextStep()
        }
    }

    private val isUploadedAllImages: Boolean
        private get() {
            Log.e(
                TAG, "isUploadedAllImages : " + (uploadedSelfieImages.size
                        >= quantitySelfieImageToTake)
            )
            // Uses >=, so having more images than required also counts as ready.
            return uploadedSelfieImages.size >= quantitySelfieImageToTake
        }

    private fun resizeBitmapBeforeUpload(selfieBitmap: Bitmap): Bitmap? {
        return TVGraphicsUtils.resizeAndGC(selfieBitmap, 400, 400)
    }

    override fun finishFaceDetectingIfReady() {
        if (view == null) {
            return
        }
        Log.e(TAG, "#finishFaceDetectingIfReady isStopped : " + view!!.isStopped)
        // A stopped view never finishes detection, even when all files are ready.
        if (view!!.isStopped) return
        if (areAllNeededFilesReady()) {
            view!!.finishFaceDetecting()
        }
    }

    override val finalSelfieImages: List<SelfieImage>
        get() = uploadedSelfieImages

    override fun onFirstValidFaceDetected(currentGesture: TVGestureImage.GestureType?) {
        enableImageUploadListener()
        super.onFirstValidFaceDetected(currentGesture)
    }

    override fun onFrameBatchReadyToShip(
        frameTag: BaseDetectionFragment.FrameTag,
        frames: MutableList<TVFrameClass>,
        listener: FrameBatchShippingListener?
    ) {
        // configDecider decides whether frames go to the server through the helper or to the host
        // app.
        if (configDecider.isEnableUploadFrames) {
            verifyLivenessHelper?.uploadFrameBatch(frameTag, frames, listener)
        } else {
            sendFrameBatchToHostApp(frameTag, frames, listener)
        }
    }

    override fun onNewImageTaken(selfieImage: SelfieImage, nextGesture: TVGestureImage.GestureType?) {
        val frontalImage = selfieImage.frontalImage
        if (frontalImage?.image != null) {
            // Resizing happens before super and before upload, so both see the 400x400-bounded
            // bitmaps.
            frontalImage.image = resizeBitmapBeforeUpload(frontalImage.image!!)
        }
        val gestureImage = selfieImage.gestureImage
        if (gestureImage?.image != null) {
            gestureImage.image = resizeBitmapBeforeUpload(gestureImage.image!!)
        }
        super.onNewImageTaken(selfieImage, nextGesture)
        // When upload is on, images reach uploadedSelfieImages only through onAllImagesUploaded.
        if (configDecider.isEnableUploadImages) {
            verifyLivenessHelper?.uploadImage(selfieImage, view!!.cameraSide)
        } else {
            uploadedSelfieImages.add(selfieImage)
        }
    }

    override fun onRestartLivenessDetection() {
        super.onRestartLivenessDetection()
        // After a restart, the upload listener is re-enabled only when the local config keeps the
        // capture button enabled.
        if (configurationByLocal.isAlwaysEnableLivenessCaptureButton) {
            enableImageUploadListener()
        }
    }

    override fun onSkipConfirmScreen() {
        // Only the first call starts verification; later calls while PROCESSING or FINISHED are
        // ignored until reset.
        if (currentVerifyStatus == VerifyStatus.NOT_STARTED) {
            currentVerifyStatus = VerifyStatus.PROCESSING
            view?.showLoading()
            try {
                if (verifyLivenessHelper != null) {
                    // The metadata is set before startCheckingSelfieImage, so the check runs with
                    // it.
                    verifyLivenessHelper!!.setVerifyLivenessMetadata(
                        if (view != null) view!!.verifyLivenessMetadata else null
                    )
                }
                if (verifyLivenessHelper != null) {
                    verifyLivenessHelper!!.startCheckingSelfieImage()
                }
            } catch (e: TVEmptyException) {
                if (view != null) {
                    view!!.onAPIErrors(TVApiError.internalError(e))
                }
                Log.e(TAG, "startCheckingSelfieImage", e)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val verifyLivenessListener: VerifyLivenessHelper.VerifyLivenessListener =
            object : VerifyLivenessHelper.VerifyLivenessListener {
            override fun onAllImagesUploaded(uploadedSelfieImages: List<SelfieImage>) {
                // Replaced rather than appended, so the list mirrors the helper's uploaded set.
                this@FaceDetectorFullPresenter.uploadedSelfieImages.clear()
                this@FaceDetectorFullPresenter.uploadedSelfieImages.addAll(uploadedSelfieImages)
                finishFaceDetectingIfReady()
            }

            override fun onError(errors: List<TVApiError>) {
                // Posted to the fragment's main handler so that view work runs on that handler's
                // thread. Only the first error is shown.
                view?.fragmentMainHandler?.post {
                    view?.hideLoading()
                    view?.onAPIErrors(errors[0])
                }
            }

            override fun onVerifyLivenessSucceed() {
                view?.fragmentMainHandler?.post {
                    // Set inside the posted block, so the status change and the move to the next
                    // step happen together.
                    currentVerifyStatus = VerifyStatus.FINISHED
                    finishWithoutUserConfirmation()
                }
            }
        }
        verifyLivenessHelper = VerifyLivenessHelper(
            quantitySelfieImageToTake,
            view!!.viewContext, view!!.fragmentMainHandler,
            verifyLivenessListener
        )
        // Enabled at once here, and again on the first valid face and on some restarts.
        verifyLivenessHelper!!.enableImageUploadListener()
    }

    override fun reset(resetReason: BaseDetectionFragment.ResetReason) {
        super.reset(resetReason)
        currentVerifyStatus = VerifyStatus.NOT_STARTED
        uploadedSelfieImages.clear()
        verifyLivenessHelper?.reset()
        // On ON_STOP the helper is reset but not cancelled.
        if (resetReason != BaseDetectionFragment.ResetReason.ON_STOP) {
            verifyLivenessHelper?.cancel()
        }
    }

    /**
     * Guards the one-time verification start and the final move to the next step.
     */
    private enum class VerifyStatus {
        NOT_STARTED, PROCESSING, FINISHED
    }

    companion object {
        private val TAG = FaceDetectorFullPresenter::class.java.simpleName
    }
}

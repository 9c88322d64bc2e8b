/*
 * Forwards each frame batch to the host app and waits until every required capture is ready:
 * enough pictures, plus the video when it must be uploaded and the capture animation when it is
 * shown. It then copies the video bytes and liveness metadata into the session and tells the view
 * to finish.
 */
package com.ralnonex.tvcoresdk.external.selfie

import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.TVFileUtils
import java.lang.ref.WeakReference

internal class FaceDetectorUiOnlyPresenter(weakView: WeakReference<BaseFaceDetectorView>,
                                           tvAppState: TVAppState
) : FaceDetectorPresenterImpl(weakView, tvAppState) {

    override fun onFrameBatchReadyToShip(frameTag: BaseDetectionFragment.FrameTag, frames: MutableList<TVFrameClass>, listener: FrameBatchShippingListener?) {
        sendFrameBatchToHostApp(frameTag, frames, listener)
    }

    private val areAllNeededFilesReady: Boolean
        get() {
            return if (configDecider.shouldUploadSelfieVideo) {
                // Dereferences view, so this needs a live view; finishFaceDetectingIfReady checks
                // that first.
                isEnoughPicturesTaken() && view!!.isVideoTaken
            } else isEnoughPicturesTaken()
        }

    private val isFaceDetectionFinished: Boolean
        get() {
            return if (configurationByLocal.shouldShowCaptureAnimation) {
                areAllNeededFilesReady && view!!.isFinishedCapturingAnimation
            } else {
                areAllNeededFilesReady
            }
        }

    private fun prepareDataToReturnToHostApp() {
        // Only the video flag leads to work here; saving frames alone adds nothing.
        if (configDecider.shouldUploadSelfieVideo || configDecider.shouldSaveSelfieFrames) {
            if (configDecider.shouldUploadSelfieVideo) {
                val video = TVFileUtils.getLivenessVideoFile(view!!.viewContext!!)
                val videoAsBytes = TVFileUtils.fileToByteArray(video)
                session.selfieVideos = listOf(videoAsBytes)
                // The bytes are already in the session, so the file on disk is removed.
                TVFileUtils.deleteFile(video)
            }
        }
        // Cleared first so a view without metadata leaves null.
        session.livenessMetadata = null
        if (view!!.verifyLivenessMetadata != null) {
            session.livenessMetadata = view!!.verifyLivenessMetadata!!.toJSONObject()
        }
    }

    override fun finishFaceDetectingIfReady() {
        // Nothing happens once the view is stopped.
        if (view != null && (view!=null && !view!!.isStopped)) {
            if (isFaceDetectionFinished) {
                prepareDataToReturnToHostApp()
                view!!.finishFaceDetecting()
            }
        }
    }

    override val finalSelfieImages: List<SelfieImage>
        get() = takenImages

    override fun onSkipConfirmScreen() {
        moveToNextStep()
    }

}

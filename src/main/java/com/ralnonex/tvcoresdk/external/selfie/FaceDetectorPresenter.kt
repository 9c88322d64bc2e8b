/*
 * Declares the callbacks a selfie face-detection screen sends to its presenter as the screen moves
 * through its lifecycle and capture steps. It also declares the queries the screen asks back: how
 * many pictures remain, how many have a frontal image, and whether a vertical-orientation error
 * should show.
 */
package com.ralnonex.tvcoresdk.external.selfie

import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVGestureImage

interface FaceDetectorPresenter {

    fun onCreate()
    fun onViewCreated()
    fun onFirstValidFaceDetected(currentGesture: TVGestureImage.GestureType?)
    fun onNewImageTaken(selfieImage: SelfieImage, nextGesture: TVGestureImage.GestureType?)
    fun onErrorMessageChanged(alertCode: BaseFaceDetectorFragment.AlertCode)
    fun onRestartLivenessDetection()
    fun onFinishFaceDetecting()
    fun onViewDestroy()

    /**
     * Hands on a tagged batch of captured frames, with an optional listener to be told when
     * shipping is done.
     */
    fun onFrameBatchReadyToShip(frameTag: BaseDetectionFragment.FrameTag, frames: MutableList<TVFrameClass>, listener: FrameBatchShippingListener?)
    fun reset(resetReason: BaseDetectionFragment.ResetReason)
    fun finishFaceDetectingIfReady()
    fun getQuantityRemainingPicturesToTake(): Int
    fun countNumOfFrontalImage(): Int
    fun shouldShowVerticalError(): Boolean
}

package com.ralnonex.tvcoresdk.external.selfie

import com.ralnonex.tvcoresdk.external.BaseTrustVisionActivity
import com.ralnonex.tvcoresdk.external.BaseView
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.internal.VerifyLivenessMetadata

/**
 * Defines the contract a presenter uses to drive the face detector screen. It exposes mutable
 * capture, animation, stop and video state together with the loading, finishing and confirmation
 * navigation calls.
 */
interface BaseFaceDetectorView : BaseView {
    var verifyLivenessMetadata: VerifyLivenessMetadata?
    var isFinishedCapturingAnimation: Boolean
    var isStopped: Boolean
    var cameraSide: CameraSide
    var tvActivity: BaseTrustVisionActivity?
    var isVideoTaken: Boolean
    fun showLoading(isForceShow: Boolean = false)
    fun hideLoading()
    fun finishFaceDetecting()
    fun prepareToGoToConfirmFragment(selfieImage: List<SelfieImage>)
}

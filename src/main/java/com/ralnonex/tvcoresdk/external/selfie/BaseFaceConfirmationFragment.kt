/*
 * Shows the last captured selfie for confirmation and, on confirm, hands every captured image to
 * VerifyLivenessHelper for liveness verification; on retry it goes back. getInstance stores the
 * images in the arguments, and selfieImages reads them back lazily. onCreate builds the helper and
 * a listener that posts results to fragmentMainHandler. bindingView looks up the views, and
 * setupView shows the image and wires the buttons. Results either show the error list or copy the
 * images into session and call tvActivity.doNext. setMetadata must run before onCreate, because
 * mMetadata is given to the helper only there.
 */
package com.ralnonex.tvcoresdk.external.selfie

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseConfirmFragment
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.external.ErrorListAdapter
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.TVSelfieConfirmationTheme
import com.ralnonex.tvcoresdk.external.ThrottledOnClickListener
import com.ralnonex.tvcoresdk.external.VerifyLivenessHelper
import com.ralnonex.tvcoresdk.external.applyLabelStyle
import com.ralnonex.tvcoresdk.external.setImage
import com.ralnonex.tvcoresdk.internal.VerifyLivenessMetadata

open class BaseFaceConfirmationFragment : BaseConfirmFragment() {

    companion object {
        /**
         * The list is stored under "KEY_SELFIE_IMAGES", the same key selfieImages reads, so
         * instances created any other way have no images to read.
         */
        fun getInstance(selfieImages: ArrayList<SelfieImage>): BaseFaceConfirmationFragment {
            val frag = BaseFaceConfirmationFragment()
            val bundle = bundleOf()
            bundle.putParcelableArrayList("KEY_SELFIE_IMAGES", selfieImages)
            frag.arguments = bundle
            return frag
        }
    }

    protected var tvTitle: TextView? = null

    protected var ivSelfie: ImageView? = null
    protected var ivCameraBg: ImageView? = null

    protected var tvTrademark: TextView? = null
    protected var tvTryAgain: TextView? = null
    protected var tvConfirm: TextView? = null

    protected var btnConfirm: AppCompatImageButton? = null
    protected var btnTryAgain: AppCompatImageButton? = null
    protected var btnTryAgainError: AppCompatImageButton? = null

    protected var mRvError: RecyclerView? = null
    protected var groupErrors: androidx.constraintlayout.widget.Group? = null

    protected var verifyLivenessHelper: VerifyLivenessHelper? = null

    /**
     * Read once, on first access, from the arguments; the cast to a non-null List needs the key to
     * be present.
     */
    protected val selfieImages: List<SelfieImage> by lazy {
        arguments?.getParcelableArrayList<SelfieImage>("KEY_SELFIE_IMAGES") as List<SelfieImage>
    }

    private val TAG = BaseFaceConfirmationFragment::class.java.simpleName

    /**
     * Picks how many images the helper expects. With a liveness step and PASSIVE mode it uses
     * quantitySelfieImageToTakePassiveMode; with ACTIVE it uses the active count. Any other mode,
     * or no liveness step at all, falls back to quantityPictureToTakeNoneMode.
     */
    private fun getQuantitySelfieImagesToUpload(): Int = when {
        configurationByHostApp.hasLivenessStep() -> when {
            isPassiveMode
            -> configurationByLocal.quantitySelfieImageToTakePassiveMode
            isActiveMode
            -> configurationByLocal.quantitySelfieImageToTakeActiveMode
            else
            -> configurationByLocal.quantityPictureToTakeNoneMode
        }
        else -> configurationByLocal.quantityPictureToTakeNoneMode
    }

    override val layoutResId: Int = R.layout.tv_fragment_face_confirmation

    protected val currentScreenTheme: TVSelfieConfirmationTheme?
        get() = BaseTrustVisionSDK.theme?.selfieConfirmationTheme

    /**
     * Does nothing when no selfie confirmation theme is set. Each image setter is given the SDK
     * drawable as the fallback to the theme image.
     */
    override fun applyTheme() {
        currentScreenTheme?.let {
            view?.setBackgroundColor(it.backgroundColor)

            tvTitle?.applyLabelStyle(it.titleLabelTheme)
            tvDescription?.applyLabelStyle(it.normalLabelTheme)
            tvTrademark?.applyLabelStyle(it.normalLabelTheme)
            tvTrademark?.visibility = if (it.showTrademark) VISIBLE else GONE
            tvConfirm?.applyLabelStyle(it.confirmLabelTheme)
            tvTryAgain?.applyLabelStyle(it.retryLabelTheme)

            btnTryAgainError?.setImage(
                it.retryButtonImage,
                getDrawableSDKResId(R.drawable.tv_btn_try_again)
            )
            btnTryAgain?.setImage(
                it.retryButtonImage,
                getDrawableSDKResId(R.drawable.tv_btn_try_again)
            )
            btnConfirm?.setImage(
                it.confirmButtonImage,
                getDrawableSDKResId(R.drawable.tv_btn_confirm)
            )

            ivCameraBg?.setImage(
                it.maskViewImage,
                getDrawableSDKResId(R.drawable.tv_bg_camera_mask)
            )

            closeButton?.setImage(
                it.closeButtonImage,
                getDrawableSDKResId(R.drawable.tv_ic_close)
            )

            relocateCloseButton(it.closeButtonLocation)

            progressBar?.setImage(
                it.loadingImage,
                getDrawableSDKResId(R.drawable.tv_loading_image)
            )

        }
    }

    /**
     * In UI-only mode no request is made and the success path runs at once. Otherwise only a
     * TVEmptyException thrown synchronously is caught here; later results arrive through the
     * listener built in onCreate.
     */
    protected open fun onClickConfirmButton() {
        LoggerManager.logEvent("selfie", "user_activity.submit", null)
        if (configurationByLocal.isUiOnly) {
            handleVerifyLivenessSucceed()
            return
        }
        try {
            showLoading()
            verifyLivenessHelper?.startCheckingUploadedSelfieImages(selfieImages)
        } catch (e: TVEmptyException) {
            onAPIErrors(
                TVApiError.internalError(
                    e
                )
            )
            Log.e(TAG, "startCheckingUploadedSelfieImages", e)
        }
    }

    /**
     * Reuses this fragment's onBackPressed, which also resets and cancels the helper.
     */
    protected open fun onClickTryAgainButton() {
        LoggerManager.logEvent("selfie", "user_activity.retry", null)
        onBackPressed()
    }

    /**
     * The error list replaces the confirm actions. hideLoading makes groupConfirmActions visible,
     * so it must run before the last line hides them again.
     */
    protected open fun handleVerifyLivenessError(errors: List<TVApiError>) {
        mRvError?.adapter = ErrorListAdapter(errors)
        hideLoading()
        groupErrors?.visibility = VISIBLE
        groupConfirmActions?.visibility = INVISIBLE
    }

    /**
     * session gets a new list holding the current images, replacing whatever it held, before the
     * flow moves to the next step.
     */
    protected open fun handleVerifyLivenessSucceed() {
        hideLoading()
        groupErrors?.visibility = INVISIBLE
        session.selfieImages = ArrayList()
        session.selfieImages?.addAll(selfieImages)
        tvActivity?.doNext()
    }

    /**
     * The layout manager is set here and again in setupView.
     */
    override fun bindingView(view: View) {
        super.bindingView(view)
        tvTitle = view.findViewById(R.id.tv_selfie_title)
        ivSelfie = view.findViewById(R.id.iv_selfie)
        ivCameraBg = view.findViewById(R.id.iv_camera_bg)
        btnConfirm = view.findViewById(R.id.ib_confirm)
        btnTryAgain = view.findViewById(R.id.ib_try_again)
        btnTryAgainError = view.findViewById(R.id.ib_try_again_error)
        mRvError = view.findViewById(R.id.rv_errors)
        mRvError?.layoutManager = LinearLayoutManager(viewContext)
        groupErrors = view.findViewById(R.id.group_error)
        tvTrademark = view.findViewById(R.id.tv_trademark)
        tvTryAgain = view.findViewById(R.id.tv_try_again)
        tvConfirm = view.findViewById(R.id.tv_confirm)
    }

    /**
     * Reverses showLoading: it re-enables close, shows the confirm actions and restores the
     * confirm description text.
     */
    override fun hideLoading() {
        enableCloseButton()
        progressBar?.visibility = INVISIBLE
        groupConfirmActions?.visibility = VISIBLE

        tvDescription?.text = getStringSDK(R.string.tv_selfie_confirm_text)
    }

    /**
     * Besides leaving the screen, it stops any verification in progress and removes the SELFIE
     * entry from session.mapVideoIds.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        verifyLivenessHelper?.reset()
        verifyLivenessHelper?.cancel()
        session.mapVideoIds
            ?.remove(BaseDetectionFragment.FrameTag.SELFIE)
    }

    /**
     * Both mode flags read the host app configuration on each access, so they reflect its current
     * livenessMode.
     */
    protected val isActiveMode: Boolean
        get() = configurationByHostApp.livenessMode == TVSDKConfiguration.TVLivenessMode.ACTIVE

    protected val isPassiveMode: Boolean
        get() = configurationByHostApp.livenessMode == TVSDKConfiguration.TVLivenessMode.PASSIVE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each result is posted to fragmentMainHandler, so the UI handlers run on that handler's
        // thread rather than in the helper's callback.
        val verifyLivenessListener = object : VerifyLivenessHelper.VerifyLivenessListener {
            override fun onAllImagesUploaded(uploadedSelfieImages: List<SelfieImage>) {
            }

            override fun onError(errors: List<TVApiError>) {
                fragmentMainHandler.post {
                    handleVerifyLivenessError(errors)
                }
            }

            override fun onVerifyLivenessSucceed() {
                fragmentMainHandler.post {
                    handleVerifyLivenessSucceed()
                }
            }
        }

        // tvActivity!! requires the fragment to be attached to its activity when onCreate runs.
        verifyLivenessHelper = VerifyLivenessHelper(
            getQuantitySelfieImagesToUpload(),
            tvActivity!!,
            fragmentMainHandler,
            verifyLivenessListener
        )
        // mMetadata is passed once here; a later call to setMetadata does not reach this helper.
        verifyLivenessHelper?.setVerifyLivenessMetadata(mMetadata)

        LoggerManager.logEvent("selfie", "user_activity.show_confirm", null)
    }

    override fun setupView() {
        super.setupView()

        // With no images the method returns before any button is wired, so none of the three
        // buttons responds.
        if (selfieImages.isEmpty()) return

        ivSelfie?.let {

            // Only the last image's frontal bitmap is shown, after passing through
            // TVGraphicsUtils.flipFacingBitmap; if that image is null, a null bitmap is set.
            val faceImage = selfieImages.lastOrNull()?.frontalImage?.image?.let { image ->
                TVGraphicsUtils.flipFacingBitmap(
                    image
                )
            }

            it.setImageBitmap(faceImage)
        }

        // The throttled listeners limit repeated fast taps, so a double tap does not start two
        // verifications.
        btnTryAgain?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                onClickTryAgainButton()
            }
        })

        btnConfirm?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                onClickConfirmButton()
            }
        })

        // Unlike btnTryAgain, this goes through the activity's onBackPressed and logs no retry
        // event.
        btnTryAgainError?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                tvActivity?.onBackPressed()
            }
        })

        mRvError?.layoutManager = LinearLayoutManager(viewContext)
    }

    /**
     * isForceShow is ignored; loading always disables close and hides both the errors and the
     * confirm actions.
     */
    override fun showLoading(isForceShow: Boolean) {
        disableCloseButton()
        progressBar?.visibility = VISIBLE
        tvDescription?.text = getStringSDK(R.string.tv_uploading_selfie)
        groupErrors?.visibility = INVISIBLE
        groupConfirmActions?.visibility = INVISIBLE
    }

    /**
     * Drops the view references taken in bindingView, so the fragment does not hold views after
     * its layout goes away.
     */
    override fun unbindingView() {
        tvTitle = null
        ivSelfie = null
        ivCameraBg = null
        btnConfirm = null
        btnTryAgain = null
        btnTryAgainError = null
        mRvError = null
        groupErrors = null
    }

    /**
     * mCameraSide starts as FRONT; passing null replaces it with null.
     */
    fun setCameraSide(cameraSide: CameraSide?) {
        mCameraSide = cameraSide
    }

    fun setMetadata(metadata: VerifyLivenessMetadata?) {
        mMetadata = metadata
    }

    protected var mCameraSide: CameraSide? = CameraSide.FRONT
    protected var mMetadata: VerifyLivenessMetadata? = null
}

/*
 * Shows one captured ID card side so the user can confirm it or retake it, and can run server
 * checks before the flow moves on. getInstance packs the side, the image and an optional QR result
 * into arguments, which lazy properties read back. onCreate builds an IdServerConnectionHelper
 * only when API calls are allowed. On confirm, the helper chains sanity check, then tampering
 * check, then the next step, with errors swapping in an error fragment. Close, back and retry all
 * clear this side's session data first so a retake starts clean.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseConfirmFragment
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment.FrameTag
import com.ralnonex.tvcoresdk.external.BaseIDDetectorErrorFragment
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.MaskView
import com.ralnonex.tvcoresdk.external.TVCardQr
import com.ralnonex.tvcoresdk.external.TVCardType
import com.ralnonex.tvcoresdk.external.TVIdConfirmationTheme
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.applyLabelStyle
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.ThrottledOnClickListener
import com.ralnonex.tvcoresdk.external.setImage
import com.ralnonex.tvcoresdk.internal.TVAppState
import kotlin.math.roundToInt

open class CoreIDDetectorConfirmFragment : BaseConfirmFragment() {

    companion object {
        /**
         * The keys here must match those the lazy properties read; the QR entry is added only when
         * non-null, so qrImage resolves to null otherwise.
         */
        fun getInstance(
            isBackSide: Boolean, idCardImage: TVImageClass, qrImages: TVCardQr? = null
        ): CoreIDDetectorConfirmFragment {
            val fragment = CoreIDDetectorConfirmFragment()
            fragment.arguments = bundleOf(
                "KEY_IS_BACK_SIDE" to isBackSide, "KEY_ID_IMAGE" to idCardImage
            )
            qrImages?.let {
                fragment.arguments?.putSerializable("KEY_QR_IMAGE", it)
            }

            return fragment
        }
    }

    /**
     * Falls back to false when arguments are missing, so the front side is assumed.
     */
    protected val isBackSide by lazy {
        arguments?.getBoolean("KEY_IS_BACK_SIDE") ?: false
    }
    protected val idCardImage by lazy {
        arguments?.getSerializable("KEY_ID_IMAGE") as TVImageClass
    }
    protected val qrImage: TVCardQr? by lazy {
        arguments?.getSerializable("KEY_QR_IMAGE") as TVCardQr?
    }
    protected var tvConfirm: TextView? = null
    protected var tvTryAgain: TextView? = null
    protected var tvTitle: TextView? = null

    protected var ivIDCard: ImageView? = null
    protected var maskView: MaskView? = null
    protected var btnConfirm: AppCompatImageButton? = null
    protected var btnTryAgain: AppCompatImageButton? = null
    /**
     * Stays null unless onCreate finds API calls allowed, so every helper call below becomes a
     * no-op in UI-only or capture-only mode.
     */
    protected var tamperingHelper: IdServerConnectionHelper? = null
    protected var tvTrademark: TextView? = null

    protected var groupQrResultOk: Group? = null
    protected var ivQrResult: ImageView? = null
    protected var tvQrResult: TextView? = null

    override val layoutResId = R.layout.tv_fragment_id_detector_confirm

    /**
     * Removes the given frame tags' video ids from the session map; does nothing when the map is
     * null.
     */
    private fun clearVideoIds(tags: List<FrameTag>) {
        session.mapVideoIds?.let {
            for (tag in tags) {
                session.mapVideoIds?.remove(tag)
            }
        }
    }

    /**
     * Event tag shared by the submit and retry log entries.
     */
    private fun getEventTag() = if (isBackSide) "id_back" else "id_front"

    /**
     * clipToOutline exists only from API 21, hence the version guard; CENTER_CROP fills the mask
     * window with the card bitmap.
     */
    private fun loadCardImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivIDCard?.clipToOutline = true
        }
        ivIDCard?.scaleType = ImageView.ScaleType.CENTER_CROP
        ivIDCard?.setImageBitmap(idCardImage.image)
    }

    /**
     * Cancels any pending server work, then drops what this side produced: the back side also
     * clears the NFC image and back QR, the front clears the front QR, and both clear nfcParams
     * and their card and QR video ids.
     */
    private fun onUserCloseFragment() {
        tamperingHelper?.cancel()

        val tags = if (isBackSide) {
            session.nfcImage = null
            session.backIdQr = null
            listOf(FrameTag.CARD_BACK, FrameTag.QR_BACK)
        } else {
            session.frontIdQr = null
            listOf(FrameTag.CARD_FRONT, FrameTag.QR_FRONT)
        }
        session.nfcParams = null
        clearVideoIds(tags)

    }

    /**
     * Re-enables the confirm and close buttons that onClickConfirmButton disabled, then advances;
     * reached directly when no API call is made, or posted after the tampering check succeeds.
     */
    private fun prepareToMoveToNextStep() {
        btnConfirm?.isEnabled = true
        enableCloseButton()
        moveToNextStep()
    }

    /**
     * Stores a new TVImageClass built from the card image in the session slot for this side.
     */
    private fun saveCardImage() {
        if (isBackSide) {
            session.backCardImage = TVImageClass(idCardImage)

        }
        else {
            session.frontCardImage = TVImageClass(idCardImage)
        }
    }

    /**
     * True only when neither the local UI-only flag nor the host's capture-only mode is set;
     * either flag being true skips every server check.
     */
    private fun shouldCallApi(): Boolean {
        return !configurationByLocal.isUiOnly
                && !configurationByHostApp.isIdCaptureOnlyMode
    }

    /**
     * True only when the QR flow is enabled and the label matches "cccd_new.front" ignoring case,
     * so "CCCD_NEW.FRONT" also qualifies.
     */
    private fun shouldHasQRCode(label: String?): Boolean {
        return configDecider.isEnableScanQRFlow && "cccd_new.front".equals(label, ignoreCase = true)
    }

    protected fun getCurrentScreenTheme(): TVIdConfirmationTheme? {
        return BaseTrustVisionSDK.theme?.idConfirmationTheme
    }

    /**
     * Does nothing without a confirmation theme; each setImage call gets the theme image plus an
     * SDK drawable to use as fallback.
     */
    override fun applyTheme() {
        getCurrentScreenTheme()?.let {
            view?.setBackgroundColor(it.backgroundColor)
            tvTitle?.applyLabelStyle(it.titleLabelTheme)
            tvDescription?.applyLabelStyle(it.normalLabelTheme)
            tvTrademark?.applyLabelStyle(it.normalLabelTheme)
            tvTrademark?.isVisible = it.showTrademark
            tvConfirm?.applyLabelStyle(it.confirmLabelTheme)
            tvTryAgain?.applyLabelStyle(it.retryLabelTheme)
            tvQrResult?.applyLabelStyle(it.normalLabelTheme)

            btnTryAgain?.setImage(
                it.retryButtonImage,
                getDrawableSDKResId(R.drawable.tv_btn_try_again)
            )

            btnConfirm?.setImage(
                it.confirmButtonImage,
                getDrawableSDKResId(R.drawable.tv_btn_confirm)
            )

            maskView?.borderImageView?.setImage(
                it.maskViewImage, getDrawableSDKResId(R.drawable.tv_id_bg_portrait_result)
            )

            // The mask gets the theme image as its border bitmap as well as on its border image
            // view.
            maskView?.apply {
                borderBitmap = it.maskViewImage
            }

            // Close button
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
     * ivIDCard is the mask's inner image view rather than an id lookup, so it must be taken after
     * maskView is found.
     */
    override fun bindingView(view: View) {
        super.bindingView(view)
        maskView = view.findViewById(R.id.mask_view)
        ivIDCard = maskView?.imageView

        tvTitle = view.findViewById(R.id.tv_card_side)

        btnConfirm = view.findViewById(R.id.ib_confirm)
        btnTryAgain = view.findViewById(R.id.ib_try_again)
        groupQrResultOk = view.findViewById(R.id.group_qr_success)

        ivQrResult = view.findViewById(R.id.iv_qr_result)
        tvQrResult = view.findViewById(R.id.tv_qr_result)
        tvTrademark = view.findViewById(R.id.tv_trademark)
        tvTryAgain = view.findViewById(R.id.tv_try_again)
        tvConfirm = view.findViewById(R.id.tv_confirm)
    }

    /**
     * Undoes showLoading: actions return, the progress bar goes, and the description text is
     * restored.
     */
    override fun hideLoading() {
        groupConfirmActions?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        tvDescription?.text = getStringSDK(R.string.tv_id_detector_confirm_description)
    }

    /**
     * Session cleanup runs before super so the data is gone before navigation happens.
     */
    override fun onBackPressed() {
        onUserCloseFragment()
        super.onBackPressed()
    }

    override fun onClickCloseButton() {
        super.onClickCloseButton()

        onUserCloseFragment()
    }

    /**
     * Confirm and close are disabled first so a second submit or a close cannot start while server
     * checks are running.
     */
    protected open fun onClickConfirmButton() {
        LoggerManager.logEvent(getEventTag(), "user_activity.submit", null)

        btnConfirm?.isEnabled = false

        disableCloseButton()

        // API path: show loading, then the helper's callbacks drive sanity, tampering and the next
        // step.
        if (shouldCallApi()) {
            showLoading()
            tamperingHelper?.doSanityCheck()
        } else {
            prepareToMoveToNextStep()
        }
    }

    /**
     * Retry reuses the back-press path, so the same session cleanup runs.
     */
    protected open fun onClickTryAgainButton() {
        LoggerManager.logEvent(getEventTag(), "user_activity.retry", null)

        onBackPressed()
    }

    /**
     * Listener callbacks that touch the UI are posted to fragmentMainHandler; upload completion is
     * ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldCallApi()) {
            tamperingHelper = IdServerConnectionHelper(
                object : IdServerConnectionHelper.VerifyIDCardListener {

                    override fun onError(errors: List<TVApiError>) {
                        fragmentMainHandler.post {
                            onIdCardApiError(errors)
                        }
                    }

                    override fun onUploadCompleted() {
                        // Do nothing
                    }

                    // Sanity success starts the tampering check directly without posting, which
                    // keeps the two checks in order.
                    override fun onVerifySanityCompleted() {
                        tamperingHelper?.doDetectIdTampering()
                    }

                    override fun onVerifyTamperingCompleted() {
                        fragmentMainHandler.post {
                            prepareToMoveToNextStep()
                        }
                    }

                }, fragmentMainHandler, isBackSide
            )
        }

        // Uses LoggerManager.getIdEventTag instead of getEventTag for the show event.
        LoggerManager.logEvent(LoggerManager.getIdEventTag(isBackSide), "user_activity.show_confirm", null)
    }

    /**
     * Pops this fragment from the activity back stack, then adds an error fragment carrying the
     * card bitmap and the API errors.
     */
    protected open fun onIdCardApiError(errors: List<TVApiError>) {
        val nextFragment = BaseIDDetectorErrorFragment()
        nextFragment.idCardBitmap = idCardImage.image
        nextFragment.errors = errors
        tvActivity?.supportFragmentManager?.popBackStack()
        addFragment(nextFragment)
    }

    /**
     * Orientation comes from the first configured card type; first() throws NoSuchElementException
     * if cardTypes is empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = view.findViewById<View>(R.id.root_view) as ConstraintLayout
        if (configDecider.cardTypes.first().orientation == TVCardType.TVCardOrientation.HORIZONTAL) {
            maskView?.updateConstraint(MaskView.ViewMode.LANDSCAPE, rootView)
        } else {
            maskView?.updateConstraint(MaskView.ViewMode.PORTRAIT, rootView)
        }
    }

    /**
     * Skipped when viewContext is null; the cast needs a ConstraintLayout parent. Example: an
     * 800x500 image gives a ratio of 1.6, and with a margin of 20 the horizontal margin is
     * 1.6*20*0.85 = 27.2, rounded to 27, while top and bottom stay 20.
     */
    protected open fun setMarginForMaskView() {
        if (viewContext != null) {
            val itemParams = ivIDCard?.layoutParams as ConstraintLayout.LayoutParams
            val margin = resources.getDimensionPixelSize(getDimenSDKResId(R.dimen.tv_id_confirm_margin_image))

            // Horizontal margin scales with the card image's aspect ratio
            val widthHeightRatio = idCardImage.image!!.width * 1.0f / idCardImage.image!!.height
            val marginHorizontal = (widthHeightRatio * margin * 0.85).roundToInt()
            itemParams.setMargins(
                marginHorizontal, margin, marginHorizontal, margin
            )
            ivIDCard?.layoutParams = itemParams
        }
    }

    /**
     * Declared to throw TVEmptyException from setup.
     */
    @Throws(TVEmptyException::class)
    override fun setupView() {
        super.setupView()
        tvTitle?.text = getStringSDK(
            if (isBackSide) R.string.tv_id_detector_txt_back_side else R.string.tv_id_detector_txt_front_side
        )
        // For horizontal cards the ratio is swapped: a 1600x1000 image sets ratioHeight 1600 and
        // ratioWidth 1000; portrait keeps height 1000 and width 1600.
        if (configDecider.cardTypes.first().orientation == TVCardType.TVCardOrientation.HORIZONTAL) {
            maskView?.apply { ratioHeight = idCardImage.image!!.width }
            maskView?.apply { ratioWidth = idCardImage.image!!.height }
        } else {
            maskView?.apply { ratioHeight = idCardImage.image!!.height }
            maskView?.apply { ratioWidth = idCardImage.image!!.width }
        }
        setMarginForMaskView()

        loadCardImage()

        // Throttled listeners keep rapid repeated taps from firing confirm or retry more than
        // once.
        btnConfirm?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                onClickConfirmButton()
            }
        })
        btnTryAgain?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                onClickTryAgainButton()
            }
        })

        // INVISIBLE keeps the QR row's layout space. When a QR is required, an empty or null image
        // list shows the error text and icon; otherwise the success variant is shown.
        if (qrImage == null || ! qrImage!!.isRequired) {
            groupQrResultOk?.visibility = View.INVISIBLE
        } else {
            if (qrImage?.images.isNullOrEmpty()) {
                groupQrResultOk?.visibility = View.VISIBLE
                tvQrResult?.text = getStringSDK(R.string.tv_id_detection_confirm_qr_code_error)

                ivQrResult?.setImage(
                    getCurrentScreenTheme()?.icQrResultErrorImage,
                    getDrawableSDKResId(R.drawable.tv_ic_qr_error)
                )

            } else {
                groupQrResultOk?.visibility = View.VISIBLE
                tvQrResult?.text = getStringSDK(R.string.tv_id_detection_confirm_qr_code_success)
                ivQrResult?.setImage(
                    getCurrentScreenTheme()?.icQrResultSuccessImage,
                    getDrawableSDKResId(R.drawable.tv_ic_qr_success)
                )
            }
        }

        // The helper's task listener is enabled only after the views and listeners are set up.
        tamperingHelper?.enableTaskListener()
    }

    /**
     * In UI-only mode the loader is skipped unless forced. The hint comes from peeking the next
     * queued step without removing it: back capture or selfie gets its own text, READ_CARD_INFO
     * shows the selfie text only in FULL action mode, and a null queue or any other step keeps the
     * generic hint.
     */
    override fun showLoading(isForceShow: Boolean) {
        if (configurationByLocal.isUiOnly && isForceShow != true) {
            return
        }

        groupConfirmActions?.visibility = View.INVISIBLE
        showProgressBar()

        var nextStepHint = getStringSDKResId(R.string.tv_id_detector_loading_next_step_other)

        when (TVAppState.stepQueue?.peek()) {
            TVSDKConfiguration.TVStep.CAPTURE_BACK_ID -> {
                nextStepHint = getStringSDKResId(R.string.tv_id_detector_loading_next_step_back_side)
            }

            TVSDKConfiguration.TVStep.CAPTURE_SELFIE -> {
                nextStepHint = getStringSDKResId(R.string.tv_id_detector_loading_next_step_selfie)
            }

            TVSDKConfiguration.TVStep.READ_CARD_INFO -> {
                if (TVAppState.configurationByHostApp.actionMode == TVSDKConfiguration.TVActionMode.FULL) {
                    nextStepHint =
                        getStringSDKResId(R.string.tv_id_detector_loading_next_step_selfie)
                }
            }
            else -> {
                // Do nothing
            }
        }

        tvDescription?.setText(nextStepHint)
        tvDescription?.setTextColor(getColorSDK(R.color.tv_foreground))
    }

    /**
     * Nulls every view reference, including inherited ones like tvDescription and progressBar, so
     * no views are kept after the view is torn down.
     */
    override fun unbindingView() {
        tvConfirm = null
        tvTryAgain = null
        tvTitle = null
        tvDescription = null
        ivIDCard = null
        maskView = null
        groupConfirmActions = null
        progressBar = null
        btnConfirm = null
        btnTryAgain = null
        tvTrademark = null
        groupQrResultOk = null
        ivQrResult = null
        tvQrResult = null
    }

}

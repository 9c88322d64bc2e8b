package com.ralnonex.tvcoresdk.external.qr

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.TVQrPopupTheme
import com.ralnonex.tvcoresdk.external.applyLabelStyle
import com.ralnonex.tvcoresdk.external.setImage
import com.ralnonex.tvcoresdk.internal.TVAppState

/**
 * Dialog fragment that shows either a QR scan guideline or a retry prompt, builds its view inside
 * onCreateDialog, and reports the outcome through qrDialogListener.
 */
open class BaseScanQrGuidelineDialog : DialogFragment() {

    /**
     * Chooses the theme, the texts, whether the countdown runs and whether the skip link is shown.
     */
    enum class Type {
        GUIDELINE, RETRY
    }

    interface QrDialogListener {
        fun onPositiveButtonClicked()
        fun onNegativeButtonClicked()
        fun onTimeout()
    }

    companion object {
        private const val TAG = "BaseScanQrGuidelineDialog"
        /**
         * With a one-second interval, the label first reads 11 (11000 / 1000). Integer division
         * then truncates each tick, so 10999 ms shows 10.
         */
        private const val COUNT_DOWN_TIME: Long = 11000
        private const val COUNT_DOWN_INTERVAL: Long = 1000

        /**
         * The type travels as its enum name in the arguments bundle, so it can be read back if the
         * fragment is recreated. This factory always builds the base class, not a subclass.
         */
        fun getInstance(dialogType: Type): BaseScanQrGuidelineDialog {
            val fragment = BaseScanQrGuidelineDialog()
            val args = Bundle()
            args.putString("KEY_DIALOG_TYPE", dialogType.name)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A missing bundle or key falls back to GUIDELINE. A stored name that matches no constant
     * makes valueOf throw IllegalArgumentException.
     */
    protected val dialogType: Type by lazy { Type.valueOf(arguments?.getString("KEY_DIALOG_TYPE", Type.GUIDELINE.name) ?: Type.GUIDELINE.name) }
    private val layoutResId = TVAppState.resourceSDK.getLayoutSDKResId(R.layout.tv_dialog_scan_qr_popup)
    private var countDownTimer: CountDownTimer? = null
    private var contentView: View? = null
    open var qrDialogListener: QrDialogListener? = null

    /**
     * Read again on each access. A null theme makes applyTheme skip all styling.
     */
    protected val currentScreenTheme: TVQrPopupTheme?
        get() = if (dialogType == Type.GUIDELINE) {
            BaseTrustVisionSDK.theme?.qrGuidelinePopupTheme
        } else {
            BaseTrustVisionSDK.theme?.qrRetryPopupTheme
        }

    protected var ivHeader: ImageView? = null
    protected var tvTitle: TextView? = null
    protected var tvCountDown: TextView? = null
    protected var tvDescription: TextView? = null
    protected var btnPositive: Button? = null
    protected var tvSkip: TextView? = null

    protected open fun getLayoutResId(): Int {
        return layoutResId
    }

    /**
     * Maps the id through TVAppState.resourceSDK before resolving it, so the SDK can substitute
     * its own string resources.
     */
    protected fun getStringSDK(@StringRes stringId: Int): String {
        return getString(TVAppState.resourceSDK.getStringSDKResId(stringId))
    }

    /**
     * The content view is built here rather than in onCreateView. The transparent window
     * background lets the layout's own background show. Back presses and outside touches do not
     * close the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        builder.setView(createView())
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Cancelling first stops a pending onFinish from firing timeout and dismiss after the views
     * are released. The timer object itself is kept for reuse.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        unbindingView()
        contentView = null
        Log.e(TAG, "onDestroyView")
        super.onDestroyView()
    }

    /**
     * Views are bound before applyTheme and setupView, because both work on the bound fields.
     * contentView is stored first, since the fragment's view is not yet available while the dialog
     * is being created.
     */
    protected open fun createView(): View {
        val dialog = LayoutInflater.from(activity).inflate(getLayoutResId(), null)
        contentView = dialog

        bindingView(dialog)
        applyTheme()
        setupView()
        return dialog
    }

    protected open fun bindingView(view: View) {
        ivHeader = view.findViewById(R.id.iv_card)
        tvTitle = view.findViewById(R.id.tv_qr_title)
        tvCountDown = view.findViewById(R.id.tv_qr_countdown)
        tvDescription = view.findViewById(R.id.tv_qr_description)
        btnPositive = view.findViewById(R.id.btn_qr_positive)
        tvSkip = view.findViewById(R.id.tv_qr_skip)
    }

    protected open fun applyTheme() {
        // Without a theme, the layout keeps its default styling.
        val currentTheme = currentScreenTheme ?: return

        (contentView ?: view)?.setBackgroundColor(currentTheme.backgroundColor)

        tvTitle?.applyLabelStyle(currentTheme.titleLabelTheme)
        tvDescription?.applyLabelStyle(currentTheme.descriptionTheme)
        tvCountDown?.applyLabelStyle(currentTheme.timeoutLabelTheme)

        btnPositive?.applyLabelStyle(currentTheme.primaryButtonTheme)
        tvSkip?.applyLabelStyle(currentTheme.secondaryButtonTheme)

        // The header is hidden only when there is neither a supplied image nor a default resource
        // (0 means none).
        if (currentTheme.headerImage == null && currentTheme.headerImageDefault == 0) {
            ivHeader?.visibility = View.GONE
        } else {
            ivHeader?.visibility = View.VISIBLE
            ivHeader?.setImage(currentTheme.headerImage, currentTheme.headerImageDefault)
        }
    }

    /**
     * Both buttons notify the listener first and then dismiss. So the listener runs before the
     * dialog closes.
     */
    protected open fun setupView() {
        if (dialogType == Type.GUIDELINE) {
            tvTitle?.text = getStringSDK(R.string.tv_id_detector_qr_title)
            btnPositive?.text = getStringSDK(R.string.tv_id_detection_qr_btn_start)
            tvDescription?.text = getStringSDK(R.string.tv_id_detector_qr_guideline_popup)
        } else {
            tvTitle?.text = getStringSDK(R.string.tv_id_detection_qr_retry_title)
            btnPositive?.text = getStringSDK(R.string.tv_id_detection_qr_retry)
            tvDescription?.text = getStringSDK(R.string.tv_id_detection_qr_retry_desc)
        }

        tvCountDown?.visibility= if (shouldCountDown()) VISIBLE else GONE

        // The label is set to the full time right away, so it shows 11 before the first tick
        // arrives.
        if (shouldCountDown()) {
            startCountDownTimer()
            updateCountdownText(COUNT_DOWN_TIME)
        }
        // Only RETRY offers the skip link, which maps to onNegativeButtonClicked.
        tvSkip?.visibility = if (dialogType == Type.GUIDELINE) GONE else VISIBLE

        btnPositive?.setOnClickListener {
            qrDialogListener?.onPositiveButtonClicked()
            dialog?.dismiss()
        }

        tvSkip?.setOnClickListener {
            qrDialogListener?.onNegativeButtonClicked()
            dialog?.dismiss()
        }
    }

    /**
     * Drops view references so the destroyed view hierarchy is not held by the fragment.
     */
    protected open fun unbindingView() {
        ivHeader = null
        tvTitle = null
        tvCountDown = null
        tvDescription = null
        btnPositive = null
        tvSkip = null
    }

    /**
     * The timer is created once and reused. Cancel followed by start restarts it from the full 11
     * seconds rather than resuming.
     */
    private fun startCountDownTimer() {
        if(countDownTimer == null) {
            countDownTimer = object : CountDownTimer(COUNT_DOWN_TIME, COUNT_DOWN_INTERVAL) {
                override fun onTick(millisUntilFinished: Long) {
                    updateCountdownText(millisUntilFinished)
                }

                // Shows 0, reports the timeout, then closes the dialog.
                override fun onFinish() {
                    updateCountdownText(0)
                    qrDialogListener?.onTimeout()
                    dialog?.dismiss()
                }
            }
        }

        countDownTimer?.cancel()
        countDownTimer?.start()
    }

    private fun updateCountdownText(millis: Long) {
        // Does nothing when the countdown label is absent. The format argument is whole seconds,
        // so 7500 ms is passed as 7.
        tvCountDown?.let { view ->
            val timeText = getStringSDK(R.string.tv_id_detector_qr_countdown)
            view.text = String.format(timeText, millis / 1000)
        }
    }

    /**
     * Subclasses can override this to enable or disable the timer independently of the type.
     */
    protected open fun shouldCountDown(): Boolean {
        return dialogType == Type.GUIDELINE
    }
}

/*
 * Shows an NFC ID-card read in a bottom sheet and reports how it ends. onStart starts a countdown
 * and enables reader mode on a background task. The reader then calls onConnected, onProgress,
 * onError and onSuccess, which drive a donut progress animation and status texts. Each path ends
 * by dismissing the sheet and passing the outcome to an NFCBottomSheetListener. Read options come
 * lazily from the shared TVAppState decider, session and host configuration, and they also set the
 * percentage shown while reading. Error and success dismissals are posted with a delay on a
 * main-thread handler, and onDismiss clears that handler.
 */
package com.ralnonex.tvcoresdk.external.nfc

import android.app.Dialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseResourceSDK
import com.ralnonex.tvcoresdk.external.DetectionSession
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.NfcIdCardReader
import com.ralnonex.tvcoresdk.internal.NfcIdCardResult
import com.ralnonex.tvcoresdk.internal.ReadCallback
import com.ralnonex.tvcoresdk.internal.TVAppState
import kotlin.math.abs

/**
 * Serves as the reader's ID-number source through read() and as its callback target; nfcReader
 * registers this same instance as its listener.
 */
open class BaseNfcBottomSheet : BottomSheetDialogFragment(),
    NfcIdCardReader.IdNumberSource, ReadCallback {
    private var tvBtnBack: TextView? = null
    private var tvDescription1: TextView? = null
    private var tvDescription2: TextView? = null
    private var donutProgress: DonutProgress? = null
    private var ivSuccess: ImageView? = null
    private var progressBar: ProgressBar? = null

    private var listener: NFCBottomSheetListener? = null
    /**
     * Counts non-error progress statuses since the last onConnected; the third one starts the
     * final animation to 98.
     */
    private var stepIndex = 0
    /**
     * Holds only the current animation; each showProgress or error cancels the previous one before
     * replacing it.
     */
    private var progressAnimator: Animation? = null

    private var configDecider: ConfigDecider =
        TVAppState.configDecider

    /**
     * Lazy, so the decider is asked only on first use, which is when nfcReader or
     * calculatePercentage runs.
     */
    private val requestReadImage by lazy {
        configDecider.isRequestReadImageNfc()
    }

    private val requestCloneDetection by lazy {
        configDecider.isRequestCloneDetectionNfc()
    }

    private val requestIntegrityCheck by lazy {
        configDecider.isRequestIntegrityCheckNfc()
    }

    private val session: DetectionSession = TVAppState.session

    private var configurationByHostApp: TVSDKConfiguration =
        TVAppState.configurationByHostApp

    private var resourceSDK: BaseResourceSDK = TVAppState.resourceSDK

    /**
     * Uses the session's NFC params when present, and falls back to the host configuration if
     * nfcParams or its cachedFields is null.
     */
    private val cachedField by lazy{
        session.nfcParams?.cachedFields ?: configurationByHostApp.cachedFields
    }

    private val sod by lazy {
        session.nfcParams?.hashSod ?: configurationByHostApp.hashSod
    }

    /**
     * Checks only the host configuration's hashSod, not the session's, so a SOD given only through
     * the session still counts as a new customer.
     */
    private val isNewCustomer by lazy {
        configurationByHostApp.hashSod.isNullOrEmpty()
    }

    /**
     * Total time is scanNfcCodeLimitTime seconds, ticking each second; for example 30 gives 30000
     * ms. onConnected, onSuccess and disconnectNfc cancel it.
     */
    private val timer = object :
        CountDownTimer(configDecider.scanNfcCodeLimitTime.toLong() * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        // Acts only while the spinner is still showing, that is before onConnected swapped it for
        // the donut; otherwise the finish is ignored.
        override fun onFinish() {
            if (progressBar?.visibility == View.VISIBLE) {
                close()
                this@BaseNfcBottomSheet.listener?.onTimeout()
            }
        }
    }

    /**
     * Built on first access, normally inside connectNfc's background task; onDestroy's getState
     * call also builds it if it was never created.
     */
    private val nfcReader by lazy {
        NfcIdCardReader(
            this,
            activity,
            requestReadImage,
            requestCloneDetection,
            requestIntegrityCheck,
            configDecider.isEnableValidateFullCardNumber(),
            sod,
            cachedField
        ).apply {
            setListener(this@BaseNfcBottomSheet)
        }
    }

    /**
     * Takes the session ID number if non-empty, else the host nfcCode if non-empty, else an empty
     * string; read() returns this value to the reader.
     */
    private val nfcCode by lazy {
        session.nfcParams?.idNumber.takeUnless { it.isNullOrEmpty() }
            ?: configurationByHostApp.nfcCode.takeUnless { it.isNullOrEmpty() }
            ?: ""
    }

    private val layoutResId =
        resourceSDK.getLayoutSDKResId(R.layout.tv_bottomsheet_nfc_scan)

    private val fragmentMainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Must run before setupView and before any callback, since every UI update goes through these
     * nullable view fields.
     */
    private fun bindingView(view: View) {
        view.let {
            tvBtnBack = it.findViewById(R.id.tvBtnBack)
            tvDescription1 = it.findViewById(R.id.tvDescription1)
            tvDescription2 = it.findViewById(R.id.tvDescription2)
            donutProgress = it.findViewById(R.id.donutProgress)
            ivSuccess = it.findViewById(R.id.ivSuccess)
            progressBar = it.findViewById(R.id.progressBar)
        }
    }

    /**
     * Target shown after connecting. Examples: all three reads requested gives 80; no image and no
     * clone check gives 90+5 = 95; nothing requested gives 100. An existing customer always gives
     * 100. The result is therefore between 80 and 95, and only onSuccess reaches 100.
     */
    private fun calculatePercentage(): Int {
        var percentage = if (!requestReadImage) 90 else 80
        if (!requestCloneDetection) {
            percentage += 5
        }
        if (!requestIntegrityCheck) {
            percentage += 5
        }

        if (!isNewCustomer) {
            percentage = 100
        }

        // Caps at 95 so the donut never looks finished before onSuccess.
        return if (percentage == 100) {
            percentage - 5
        } else {
            percentage
        }
    }

    /**
     * Allows dismissal after state is saved, as happens from onStop or from delayed handler
     * callbacks.
     */
    private fun close() {
        dismissAllowingStateLoss()
    }

    /**
     * The timer starts before reader mode is enabled, so the timeout also covers time spent
     * waiting for a card. If enableReaderMode throws, onPostExecute shows the generic NFC error on
     * the main thread.
     */
    private fun connectNfc() {
        timer.start()
        object : AsyncTask<Int, Void, Boolean>() {
            override fun doInBackground(vararg params: Int?): Boolean {
                try {
                    nfcReader.enableReaderMode()
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }

            override fun onPostExecute(status: Boolean?) {
                super.onPostExecute(status)
                if (status != true) {
                    updateUiError(TVDetectionError.DETECTION_ERROR_NFC)
                }
            }
        }.execute(1)
    }

    private fun disconnectNfc() {
        nfcReader.disableReaderMode()
        timer.cancel()
    }

    /**
     * Maps the reader's status codes to UI. Codes 1 to 5 are progress steps, the TVDetectionError
     * codes switch to the error screen, and any other code shows the scanning text and still
     * counts as a step.
     */
    private fun updateReadingNfcStatus(status: Int, message: String?) {
        try {
            var readStatusMessage: String? = null
            var hasErrorUiStatus = false
            when (status) {
                1 -> {
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_status_authen)
                }
                2 -> {
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_status_read_data)
                }
                3 -> {
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_status_read_photo)
                }
                4 -> {
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_status_complete)
                }
                5 -> {
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_status_verification)
                }
                TVDetectionError.DETECTION_ERROR_NFC -> {
                    hasErrorUiStatus = true
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_error)
                }
                TVDetectionError.DETECTION_ERROR_NFC_AUTHEN -> {
                    hasErrorUiStatus = true
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_error_authen)
                }
                TVDetectionError.DETECTION_ERROR_NFC_READ_DATA -> {
                    hasErrorUiStatus = true
                    readStatusMessage =
                        getStringSDK(R.string.tv_id_detection_nfc_error_read_data)
                }
                TVDetectionError.DETECTION_ERROR_NFC_READ_AVATAR -> {
                    hasErrorUiStatus = true
                    readStatusMessage =
                        getStringSDK(R.string.tv_id_detection_nfc_error_read_avatar)
                }
                // Exceeding the retry limit leaves the UI and stepIndex unchanged.
                TVDetectionError.DETECTION_ERROR_NFC_EXCEED_MAX_RETRIES -> {
                    return
                }
                TVDetectionError.DETECTION_ERROR_NFC_NOT_MATCH_CARD_NUMBER -> {
                    hasErrorUiStatus = true
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_error_not_match_card_number)
                }
                else -> {
                    // Unknown statuses fall back to the scanning message
                    readStatusMessage = getStringSDK(R.string.tv_id_detection_nfc_scanning)
                }
            }

            Log.e(TAG, "$readStatusMessage")
            // Every branch that reaches here sets a message, so an update is skipped only when the
            // resolved string is empty.
            if (!readStatusMessage.isNullOrEmpty())
                if (hasErrorUiStatus) {
                    updateUiError(status)
                } else {
                    // The 98% animation fires only when the count is exactly 3. It runs longer
                    // when the photo is read (3500 ms versus 500 ms), since that step takes more
                    // time.
                    stepIndex++
                    if (stepIndex == 3) {
                        showProgress(98, if (requestReadImage) 3500 else 500)
                    }
                    tvDescription1?.text = readStatusMessage
                }
        } catch (e: Exception) {
            // Exceptions are logged and dropped, for example getString failing once the fragment
            // is detached.
            Log.e(TAG, "", e)
        }
    }

    /**
     * Replaces progress with the error icon and uses the default error title and description when
     * none are given. After 3 seconds it closes and passes the original status code to
     * listener.onError. The back button becomes INVISIBLE, so it keeps its layout space.
     */
    private fun updateUiError(status: Int, description1: String? = null, description2: String? = null) {
        progressAnimator?.cancel()
        ivSuccess?.visibility = View.VISIBLE
        ivSuccess?.setImageResource(resourceSDK.getDrawableSDKResId(R.drawable.tv_nfc_error_circle))
        donutProgress?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        tvBtnBack?.visibility = View.INVISIBLE
        tvDescription1?.text = description1 ?: getStringSDK(R.string.tv_id_detection_nfc_error_title)
        tvDescription2?.text =
            description2 ?: getStringSDK(R.string.tv_id_detection_nfc_error_description)
        fragmentMainHandler.postDelayed({
            close()
            listener?.onError(status)
        }, 3000)
    }

    protected open fun getLayoutResId(): Int {
        return layoutResId
    }

    @Suppress("SameParameterValue")
    protected open fun getStringSDK(@StringRes stringId: Int): String {
        return getString(resourceSDK.getStringSDKResId(stringId))
    }

    fun setListener(listener: NFCBottomSheetListener) {
        this.listener = listener
    }

    /**
     * From here the timeout no longer applies. The donut restarts its step count and animates from
     * its current value to calculatePercentage over 1500 ms.
     */
    override fun onConnected() {
        stepIndex = 0
        progressBar?.visibility = View.GONE
        donutProgress?.visibility = View.VISIBLE
        tvBtnBack?.visibility = View.INVISIBLE
        timer.cancel()

        showProgress(calculatePercentage(), 1500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, resourceSDK.getStyleSDKResId(R.style.tvBottomSheetDialog))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back press and outside taps do not dismiss; only the back button, timeout, error,
        // success or onStop close the sheet.
        isCancelable = false
        // Once shown, the peek height is set to the sheet's full measured height so it opens
        // fully. The !! throws if the design_bottom_sheet view is absent.
        dialog.setOnShowListener { dialogInt: DialogInterface ->
            val bottomSheetDialog = dialogInt as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val coordinatorLayout =
                bottomSheet!!.parent as CoordinatorLayout
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.peekHeight =
                bottomSheet.height
            coordinatorLayout.parent.requestLayout()
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        bindingView(view)
        setupView()
        return view
    }

    private fun setupView() {
        tvBtnBack?.setOnClickListener {
            disconnectNfc()
            close()
            listener?.onBack()
        }
    }

    /**
     * Skips disabling reader mode only when the reader reports state 4; in every other state it
     * disables reader mode and cancels the timer.
     */
    override fun onDestroy() {
        // 4: reader has already completed reading
        if (nfcReader.getState() != 4) disconnectNfc()
        super.onDestroy()
    }

    /**
     * Cancels the animation and drops any pending delayed close, so no later listener call comes
     * from a queued runnable.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        progressAnimator?.cancel()
        fragmentMainHandler.removeCallbacksAndMessages(null)
    }

    override fun onError(error: TVDetectionError?) {
        // Sends the error code through the same status mapping as progress events.
        updateReadingNfcStatus(error!!.errorCode, error.errorDescription)
    }

    override fun onProgress(status: Int, message: String?) {
        updateReadingNfcStatus(status, message)
    }

    /**
     * Runs on every start. onStop closes the sheet, so a backgrounded sheet is dismissed rather
     * than reconnected.
     */
    override fun onStart() {
        super.onStart()
        connectNfc()
    }

    override fun onStop() {
        super.onStop()
        close()
    }

    /**
     * Animates to 100 in 100 ms, then shows the success icon, and one second later closes and
     * hands the result to the listener.
     */
    override fun onSuccess(result: NfcIdCardResult?) {
        timer.cancel()
        showProgress(100, 100) {
            progressBar?.visibility = View.GONE
            donutProgress?.visibility = View.GONE
            ivSuccess?.visibility = View.VISIBLE
            tvBtnBack?.visibility = View.INVISIBLE
            ivSuccess?.setImageResource(resourceSDK.getDrawableSDKResId(R.drawable.tv_nfc_success_circle))
            tvDescription1?.text = getStringSDK(R.string.tv_id_detection_nfc_status_complete)
            tvDescription2?.text = ""
            fragmentMainHandler.postDelayed({
                close()
                listener?.onSuccess(result)
            }, 1000)
        }
    }

    override fun read(): String? {
        return nfcCode
    }

    @Suppress("SameParameterValue")
    protected fun showProgress(percentage: Int, duration: Long, done: (() -> Unit)? = null) {
        progressAnimator?.cancel()
        progressAnimator = ProgressBarAnimation(donutProgress, percentage, duration).apply {
            duration.let { setDuration(it) }
            interpolator = DecelerateInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    done?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            start()
        }
    }

    /**
     * Moves the donut's progress linearly in interpolated time from its current value to a clamped
     * target.
     */
    class ProgressBarAnimation(
        private val mProgressBar: DonutProgress?,
        progress: Int,
        fullDuration: Long
    ) : Animation() {
        private var mFrom = 0
        private var mTo = 0
        /**
         * Declared before the init block, so it is set when init calls setProgress. With a max of
         * 100 and 1500 ms, each point costs 15 ms, so moving 0 to 80 takes 1200 ms.
         */
        private val mStepDuration = fullDuration / (mProgressBar?.max ?: 100)
        override fun applyTransformation(
            interpolatedTime: Float,
            transformation: Transformation
        ) {
            val value = mFrom + (mTo - mFrom) * interpolatedTime
            mProgressBar?.progress = value.toInt()
        }

        /**
         * Clamps the target to 0 to max; for example -5 becomes 0 and 150 becomes 100 with max
         * 100. A null donut throws here, although applyTransformation tolerates null.
         */
        fun setProgress(progress: Int) {
            var progress = progress
            if (progress < 0) {
                progress = 0
            }
            mTo = if (progress > mProgressBar!!.max) {
                mProgressBar.max
            } else {
                progress
            }
            // Starting from the donut's current value lets a cancelled animation continue from
            // where it stopped.
            mFrom = mProgressBar.progress.toInt()
            duration = abs(mTo - mFrom) * mStepDuration
            mProgressBar.startAnimation(this)
        }

        init {
            setProgress(progress)
        }
    }

    /**
     * onError receives the status code given to updateUiError, which is the TVDetectionError code
     * or DETECTION_ERROR_NFC.
     */
    interface NFCBottomSheetListener {
        fun onSuccess(result: NfcIdCardResult?)
        fun onError(status: Int)
        fun onTimeout()
        fun onBack()
    }

    companion object {
        private const val TAG = "BaseNfcBottomSheet"
        /**
         * Callers must call setListener on the returned sheet; without a listener, outcomes are
         * dropped because every call uses listener?.
         */
        fun show(activity: FragmentActivity): BaseNfcBottomSheet {
            val dialog = BaseNfcBottomSheet()
            dialog.show(activity.supportFragmentManager, TAG)
            return dialog
        }
    }
}

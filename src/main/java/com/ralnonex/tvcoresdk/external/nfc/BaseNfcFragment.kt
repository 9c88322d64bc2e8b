/*
 * Runs an NFC ID-card reading screen as a state machine over Status. Every event, whether a button
 * click, a scan result callback, a return from the NFC settings screen or onStart, sets the shared
 * `status` field and then calls updateUi, which draws that state. The SCAN_NFC state opens
 * BaseNfcBottomSheet with this fragment as its listener. The callbacks onSuccess, onError,
 * onTimeout and afterVerifyNfc drive the next transition. The presenter must be created in
 * onCreate before setupView and onStart use it, and the views exist only between bindingView and
 * unbindingView, which is why every view access is null-safe.
 */
package com.ralnonex.tvcoresdk.external.nfc

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseFragment
import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.ThrottledOnClickListener
import com.ralnonex.tvcoresdk.internal.NfcHelper
import com.ralnonex.tvcoresdk.internal.NfcIdCardResult
import java.lang.ref.WeakReference
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/**
 * Open so that subclasses can supply a different presenter through getNfcPresenter, and can use
 * onFinishNfc and the protected text views.
 */
open class BaseNfcFragment : BaseFragment(), NfcView, BaseNfcBottomSheet.NFCBottomSheetListener {

	enum class Status {
		TIMEOUT, REQUEST_NFC, SCAN_NFC, GUIDELINE, LOADING, MAX_RETRIES, ID_NUMBER_WRONG
	}

	companion object {
		/**
		 * Matched in onActivityResult to recognise a return from the NFC settings screen opened by
		 * requestNfcPermissions.
		 */
		private const val NFC_ACTIVITY_RESULT_CODE = 10000
	}

	protected var tvBtnRight: TextView? = null
	protected var tvNfcTitle: TextView? = null
	protected var tvNfcDescription: TextView? = null

	private lateinit var presenter: BaseNfcPresenter
	private var tvBtnLeft: TextView? = null
	private var ivError: ImageView? = null
	private var layoutButton: View? = null
	private var loadingProgressBar: BaseLoadingProgressBar? = null
	private var animationView1: LottieAnimationView? = null
	private var animationView2: LottieAnimationView? = null
	private var animationView3: LottieAnimationView? = null
	private var animationView4: LottieAnimationView? = null
	/**
	 * Counts both errors and timeouts against maxRetries, and nothing here resets it, so failures
	 * add up over the fragment's lifetime.
	 */
	private var numRetries = 0
	/**
	 * Cancelled before any restart and in onStop, so only one countdown writes to tvBtnRight at a
	 * time.
	 */
	private var guidelineTimer: CountDownTimer? = null
	/**
	 * Becomes true only when a countdown finishes, so a countdown cut short by onStop starts again
	 * on the next guideline render.
	 */
	private var isShowedGuideline = false
	/**
	 * Null means no reader position is configured: setupNfcPosition then does nothing and
	 * animationView3 stays hidden.
	 */
	private val nfcPosition by lazy {
		configDecider.nfcLocation
	}

	private var status = Status.GUIDELINE

	//config
	private val isEnableSkipButton by lazy {
		configDecider.isEnableSkipButton()
	}

	private val isEnableGuideline by lazy {
		configDecider.isEnableGuideline()
	}

	private val maxRetries by lazy {
		configDecider.nfcMaxRetries
	}

	private val guidelineTime by lazy {
		configDecider.nfcGuidelineTimeSecond
	}

	/**
	 * Only NFC_NOT_ENABLED leads to REQUEST_NFC and any other status goes to SCAN_NFC. Callers
	 * must call updateUi afterwards to show the result.
	 */
	private fun handleCheckNfcStatus() {
		val nfcStatus = NfcHelper.getNfcStatus(requireContext())
		toastNfcStatus(nfcStatus)

		status = if (nfcStatus == NfcHelper.NfcStatus.NFC_NOT_ENABLED) {
			Status.REQUEST_NFC
		} else {
			Status.SCAN_NFC
		}
	}

	/**
	 * Picks the most specific settings screen for the API level: the Q+ panel, then NFC settings,
	 * then wireless settings. The return is handled in onActivityResult.
	 */
	private fun requestNfcPermissions() {
		val intent = when {
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Intent(Settings.Panel.ACTION_NFC)
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> Intent(Settings.ACTION_NFC_SETTINGS)
			else -> Intent(Settings.ACTION_WIRELESS_SETTINGS)
		}
		startActivityForResult(intent, NFC_ACTIVITY_RESULT_CODE)
	}

	/**
	 * Takes the midpoint of the configured rectangle as screen fractions and maps it to offsets on
	 * a 1080 design grid, then scales by screen width. Example: x 0.4..0.6 and y 0.4..0.6 give a
	 * midpoint of 0.5/0.5, so x0r = 0 and y0r = 168 − 0.365·724 ≈ −96.3, which yields translationY
	 * ≈ +96.3 on a 1080-wide screen. The !! operators throw if any coordinate is null.
	 */
	private fun setupNfcPosition() {
		if (nfcPosition != null) {
			//from config
			val x1 = ((nfcPosition!!.x1!!.toFloat() - nfcPosition!!.x0!!.toFloat()) / 2 + nfcPosition!!.x0!!.toFloat()).absoluteValue
			val y1 = ((nfcPosition!!.y1!!.toFloat() - nfcPosition!!.y0!!.toFloat()) / 2 + nfcPosition!!.y0!!.toFloat()).absoluteValue

			val pair1 = Pair(x1, y1)
			Log.e("nfc position : ${pair1.first} - ${pair1.second}")

			//percent 1080 - 1080
			var x0r = 88.0f
			// Values below 0.25 keep 88. The range maps linearly from 88 at 0.25 to −88 at 0.75,
			// because 0.5·352 = 176. Values at or above 0.75 clamp to −88.
			if (pair1.first.toDouble() in 0.25..0.75) {
				x0r = 88.0f - ((pair1.first - 0.25f) * 352f)
			} else if (pair1.first >= 0.75f) {
				x0r = -88f
			}

			var y0r = 168f
			// Linear from 168 at 0.135 to about −360.5 at 0.865. The `>= 0.75` branch is reached
			// only above 0.865, since 0.75..0.865 falls inside the range.
			if (pair1.second.toDouble() in 0.135..0.865) {
				y0r = 168f - ((pair1.second - 0.135f) * 724f)
			} else if (pair1.second >= 0.75f) {
				y0r = -360f
			}

			//screen ratio
			val screenHeightMax = Resources.getSystem().displayMetrics.widthPixels.toFloat()

			x0r = x0r / 1080f * screenHeightMax
			y0r = y0r / 1080f * screenHeightMax

			animationView1?.translationX = 0f - x0r
			animationView1?.translationY = 0f - y0r
			animationView3?.translationX = 0f - x0r
			// These fractions are 96 and 24 design pixels of 1080, shifting views 3 and 4 upward
			// relative to view 1.
			animationView3?.translationY = -0.08888889f * screenHeightMax - y0r
			animationView4?.translationX = 0f - x0r
			animationView4?.translationY = -0.022222223f * screenHeightMax - y0r
		}
	}

	private fun toastNfcStatus(nfcStatus: NfcHelper.NfcStatus) {
	}

	/**
	 * Central dispatcher: each state change elsewhere is followed by this call, and each Status
	 * value maps to one renderer.
	 */
	private fun updateUi() {
		when (status) {
			Status.REQUEST_NFC -> updateUiOnRequestNFC()
			Status.SCAN_NFC -> updateUiOnScanNfc()
			Status.GUIDELINE -> updateUiOnGuideline()
			Status.LOADING -> updateUiOnLoading()
			Status.ID_NUMBER_WRONG -> updateUiOnIdNumberWrong()
			Status.TIMEOUT -> updateUiOnTimeout()
			Status.MAX_RETRIES -> updateUiOnMaxRetries()
			else -> {}
		}
	}

	/**
	 * When the config hides this screen, the fragment skips at once. Otherwise the OK button on
	 * the right routes to skipNfc through the click handler.
	 */
	private fun updateUiOnMaxRetries() {
		if (configDecider.isEnableShowMaxRetriesNfcScreen()) {
			animationView1?.visibility = View.GONE
			animationView2?.visibility = View.GONE
			animationView3?.visibility = View.GONE
			animationView4?.visibility = View.GONE

			tvBtnLeft?.visibility = View.GONE

			ivError?.setImageResource(getDrawableSDKResId(R.drawable.tv_nfc_warning))
			ivError?.visibility = View.VISIBLE

			tvBtnRight?.text = getStringSDK(android.R.string.ok)
			tvNfcTitle?.text = getStringSDK(R.string.tv_id_detection_nfc_max_retries_title)
			tvNfcDescription?.text = getStringSDK(R.string.tv_id_detection_nfc_max_retries_description)
		} else {
			skipNfc()
		}
	}

	/**
	 * The "try again" click falls into the handler's else branch, which resets to GUIDELINE. With
	 * the screen disabled, the guideline is redrawn directly.
	 */
	private fun updateUiOnTimeout() {
		if (configDecider.isEnableShowTimeoutNfcScreen()) {
			animationView1?.visibility = View.GONE
			animationView2?.visibility = View.GONE
			animationView3?.visibility = View.GONE
			animationView4?.visibility = View.GONE

			tvBtnRight?.text = getStringSDK(R.string.tv_id_detection_nfc_try_again)

			ivError?.setImageResource(getDrawableSDKResId(R.drawable.tv_nfc_warning))
			ivError?.visibility = View.VISIBLE

			tvNfcTitle?.text = getStringSDK(R.string.tv_id_detection_nfc_timeout_title)
			tvNfcDescription?.text = getStringSDK(R.string.tv_id_detection_nfc_timeout_description)
		} else {
			//back like before
			status = Status.GUIDELINE
			updateUi()
		}
	}

	/**
	 * Only animationView2 is shown. A right-button click in this state opens the settings screen
	 * instead of re-rendering.
	 */
	private fun updateUiOnRequestNFC() {
		animationView1?.visibility = View.GONE
		animationView2?.visibility = View.VISIBLE
		animationView3?.visibility = View.GONE
		animationView4?.visibility = View.GONE
		ivError?.visibility = View.GONE
		animationView2?.setAnimation(getRawSDKResId(R.raw.tv_grant_permission))
		animationView2?.setMinProgress(0.0f)
		animationView2?.playAnimation()

		tvNfcTitle?.text = getStringSDK(R.string.tv_id_detection_nfc_require_permission_title)
		tvNfcDescription?.text = getStringSDK(R.string.tv_id_detection_nfc_require_permission_description)

		tvBtnRight?.text = getStringSDK(R.string.tv_id_detection_nfc_settings)
	}

	private fun updateUiOnScanNfc() {
		// The bottom sheet is shown each time this state is rendered, with the guideline visuals
		// drawn behind it.
		BaseNfcBottomSheet.show(requireActivity()).setListener(this)
		updateUiOnGuideline()
	}

	private fun updateUiOnGuideline() {
		animationView1?.visibility = View.VISIBLE
		animationView2?.visibility = View.VISIBLE
		animationView3?.visibility = if (nfcPosition != null) View.VISIBLE else View.GONE
		animationView4?.visibility = View.VISIBLE

		loadingProgressBar?.visibility = View.GONE
		ivError?.visibility = View.GONE

		animationView1?.setAnimation(getRawSDKResId(R.raw.tv_cccd))
		animationView2?.setAnimation(getRawSDKResId(R.raw.tv_android_phone))
		animationView3?.setAnimation(getRawSDKResId(R.raw.tv_nfc_reader_front))
		animationView4?.setAnimation(getRawSDKResId(R.raw.tv_nfc_reader_back))

		// Starting at 0.17 skips the opening part of each animation.
		animationView1?.setMinProgress(0.17f)
		animationView2?.setMinProgress(0.17f)
		animationView3?.setMinProgress(0.17f)
		animationView4?.setMinProgress(0.17f)

		animationView1?.playAnimation()
		animationView2?.playAnimation()
		animationView3?.playAnimation()
		animationView4?.playAnimation()

		tvNfcTitle?.text = getStringSDK(R.string.tv_id_detector_nfc_title)
		tvNfcDescription?.text = getStringSDK(R.string.tv_id_detector_nfc_description)

		// The start button stays disabled during a one-time countdown. If guidelineTime is 0 or
		// negative, or the countdown has already completed, the button is enabled at once.
		if (!isShowedGuideline && guidelineTime > 0) {
			tvBtnRight?.isEnabled = false
			guidelineTimer?.cancel()
			guidelineTimer = object : CountDownTimer(guidelineTime * 1000L, 1000) {
				override fun onTick(timeMillis: Long) {
					// Ticks arrive slightly under whole seconds, so rounding shows, for example,
					// 4987 ms as 5s.
					val secondsLeft = (timeMillis / 1000f).roundToInt()
					tvBtnRight?.text = getString(
						getStringSDKResId(R.string.tv_id_detection_nfc_start),
						"(${secondsLeft}s)")
				}

				override fun onFinish() {
					isShowedGuideline = true
					tvBtnRight?.text = getString(
						getStringSDKResId(R.string.tv_id_detection_nfc_start),
						"")
					tvBtnRight?.isEnabled = true
				}
			}.start()
		} else {
			tvBtnRight?.text = getString(
				getStringSDKResId(R.string.tv_id_detection_nfc_start),
				"")
			tvBtnRight?.isEnabled = true
		}
	}

	/**
	 * The only way out is the OK button, which calls skipNfc, because the skip button is hidden
	 * here.
	 */
	private fun updateUiOnIdNumberWrong() {
		//hide animation view
		animationView1?.visibility = View.GONE
		animationView2?.visibility = View.GONE
		animationView3?.visibility = View.GONE
		animationView4?.visibility = View.GONE

		//hide skip button
		tvBtnLeft?.visibility = View.GONE

		//replace btn next text while error existed to close
		tvBtnRight?.text = getStringSDK(android.R.string.ok)

		//show error icon
		ivError?.setImageResource(getDrawableSDKResId(R.drawable.tv_nfc_error))
		ivError?.visibility = View.VISIBLE

		tvNfcTitle?.text = getStringSDK(R.string.tv_id_detection_nfc_error_title)
		tvNfcDescription?.text = getStringSDK(R.string.tv_id_detection_nfc_error_not_match_card_number)
	}

	/**
	 * Only the progress bar is shown and other views keep their state. The LOADING status is what
	 * blocks the buttons and the close action.
	 */
	private fun updateUiOnLoading() {
		loadingProgressBar?.visibility = View.VISIBLE
	}

	protected fun onFinishNfc() {
		// Setting LOADING before the API call makes the click handlers and onClickCloseButton
		// ignore input while the request runs.
		status = Status.LOADING
		updateUi()
		presenter.doCallApi()
	}

	fun skipNfc() {
		// The presenter decides whether skipping ends the activity or advances to the next step.
		if (presenter.shouldCancel()) {
			onClickCloseButton()
		} else {
			moveToNextStep()
		}
	}

	/**
	 * Order matters here: set the initial status, attach the listeners, render, position the
	 * animations, then optionally check existing NFC data.
	 */
	@Throws(TVEmptyException::class)
	override fun setupView() {
		super.setupView()
		if (!isEnableSkipButton) {
			tvBtnLeft?.visibility = View.GONE
		}
		if (isEnableGuideline) {
			status = Status.GUIDELINE
		} else {
			handleCheckNfcStatus()
		}

		tvBtnLeft?.setOnClickListener(object : ThrottledOnClickListener() {
			override fun onThrottledClick(v: View?) {
				// Skipping is ignored while loading and otherwise needs confirmation in a dialog.
				if (status == Status.LOADING) return
				NfcHelper.showSkipConfirmDialog(context) {
					skipNfc()
				}
			}
		})

		tvBtnRight?.setOnClickListener(object : ThrottledOnClickListener() {
			override fun onThrottledClick(v: View?) {
				// GUIDELINE rechecks NFC (giving REQUEST_NFC or SCAN_NFC). SCAN_NFC and TIMEOUT
				// fall back to GUIDELINE. The other states act and return without re-rendering.
				when (status) {
					Status.LOADING -> return
					Status.REQUEST_NFC -> {
						requestNfcPermissions()
						return
					}
					Status.MAX_RETRIES -> {
						skipNfc()
						return
					}
					Status.ID_NUMBER_WRONG -> {
						skipNfc()
						return
					}
					Status.GUIDELINE -> handleCheckNfcStatus()
					else -> status = Status.GUIDELINE
				}
				updateUi()
			}
		})

		updateUi()
		setupNfcPosition()

		if (presenter.shouldCheckNfcData) {
			presenter.checkNfcData()
		}
	}

	override fun applyTheme() {

	}

	override fun bindingView(view: View) {
		tvBtnRight = view.findViewById(R.id.tvBtnRight)
		tvBtnLeft = view.findViewById(R.id.tvBtnLeft)
		ivError = view.findViewById(R.id.ivNfcError)
		layoutButton = view.findViewById(R.id.clButtons)
		loadingProgressBar = view.findViewById(R.id.loadingProgressBar)

		animationView1 = view.findViewById(R.id.animationView1)
		animationView2 = view.findViewById(R.id.animationView2)
		animationView3 = view.findViewById(R.id.animationView3)
		animationView4 = view.findViewById(R.id.animationView4)

		tvNfcTitle = view.findViewById(R.id.tvNfcTitle)
		tvNfcDescription = view.findViewById(R.id.tvNfcDescription)
	}

	override val layoutResId = R.layout.tv_fragment_nfc

	protected open fun getNfcPresenter(): BaseNfcPresenter {
		return BaseNfcPresenterImpl(WeakReference(this))
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		if (requestCode == NFC_ACTIVITY_RESULT_CODE) {
			// Re-reads the NFC status 500 ms after returning from settings, then redraws.
			fragmentMainHandler.postDelayed({
				handleCheckNfcStatus()
				updateUi()
			}, 500)
		}
	}

	/**
	 * Sets the state without re-rendering, so the screen changes only on the next updateUi.
	 */
	override fun onBack() {
		status = Status.GUIDELINE
	}

	override fun onBackPressed() {
		// do nothing here
	}

	override fun onClickCloseButton() {
		// The activity is not closed while a request is in flight.
		if (status == Status.LOADING) return
		tvActivity?.finish()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before setupView and onStart, which use the lateinit presenter.
		presenter = getNfcPresenter()

		//pre-load nfc animation
		LottieCompositionFactory.fromRawRes(requireContext(), getRawSDKResId(R.raw.tv_cccd))
		LottieCompositionFactory.fromRawRes(requireContext(), getRawSDKResId(R.raw.tv_android_phone))
		LottieCompositionFactory.fromRawRes(requireContext(), getRawSDKResId(R.raw.tv_nfc_reader_front))
		LottieCompositionFactory.fromRawRes(requireContext(), getRawSDKResId(R.raw.tv_nfc_reader_back))
	}

	override fun afterVerifyNfc() {
		// Posted to the fragment's main handler so navigation runs there, whatever thread calls
		// this method.
		fragmentMainHandler.post {
			moveToNextStep()
		}
	}

	override fun onError(status: Int) {
		// Every error counts as a retry, but a card-number mismatch takes priority over the limit.
		// Example with maxRetries 3: a mismatch on the third error shows ID_NUMBER_WRONG, while
		// any other third error shows MAX_RETRIES.
		numRetries++
		this.status = when {
			status == TVDetectionError.DETECTION_ERROR_NFC_NOT_MATCH_CARD_NUMBER -> {
				Status.ID_NUMBER_WRONG
			}
			numRetries >= maxRetries -> {
				Status.MAX_RETRIES
			}
			else -> {
				Status.GUIDELINE
			}
		}
		updateUi()
	}

	override fun onStart() {
		super.onStart()

		// Any other state, including LOADING, SCAN_NFC and ID_NUMBER_WRONG, restarts at the
		// guideline whenever the fragment becomes visible.
		if (status != Status.MAX_RETRIES && status != Status.TIMEOUT && status != Status.REQUEST_NFC) {
			status = Status.GUIDELINE
			updateUi()
		}

		presenter.reset()
	}

	override fun onStop() {
		super.onStop()

		guidelineTimer?.cancel()
		// Stops the countdown and cancels pending API requests tagged "default".
		TVApi.cancelRequestsOfTypes(listOf("default"))
	}

	override fun onSuccess(result: NfcIdCardResult?) {
		// The result is saved to the session before onFinishNfc moves to LOADING and calls the
		// API.
		status = Status.GUIDELINE
		presenter.saveNfcResultToSession(result)
		onFinishNfc()
	}

	override fun onTimeout() {
		numRetries++
		status = if (numRetries >= maxRetries) {
			Status.MAX_RETRIES
		} else {
			Status.TIMEOUT
		}
		updateUi()
	}

	/**
	 * Releases the view references. Later null-safe calls, such as timer ticks, then do nothing.
	 */
	override fun unbindingView() {
		tvBtnRight = null
		tvBtnLeft = null
		ivError = null
		layoutButton = null
		loadingProgressBar = null

		animationView1 = null
		animationView2 = null
		animationView3 = null
		animationView4 = null

		tvNfcTitle = null
		tvNfcDescription = null
	}
}

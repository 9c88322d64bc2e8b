/*
 * Runs a multi-step identity capture flow inside one activity, covering ID sides, QR codes, selfie
 * liveness, NFC, card reading, face compare, registration and authentication. The ordered step
 * queue comes from TVAppState. doNext polls one step at a time and either swaps in a fragment or
 * calls the server, and each callback calls doNext again. Results collect in the shared
 * DetectionSession; when the queue runs dry, checkFinish waits for any card read still in flight
 * and showResult builds a TVDetectionResult. The host callback is looked up in a static map by a
 * hash code from the intent, and every exit goes through finish, which cleans up and reports a
 * cancel when no result or error was set.
 */
package com.ralnonex.tvcoresdk.external

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.TVAuthorizationProvider
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVCardInfoResponse
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.data.TVFaceAuthRegisterResponse
import com.ralnonex.apisdk.data.TVFaceAuthResponse
import com.ralnonex.apisdk.data.TVInvalidParamException
import com.ralnonex.apisdk.data.TVSyncCardInfoRequest
import com.ralnonex.apisdk.data.TVSyncFile
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment.FrameTag
import com.ralnonex.tvcoresdk.external.TVFaceAuthenticationResult.MatchResult
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVActionMode
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVCardSide
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVStep
import com.ralnonex.tvcoresdk.external.faceauthen.TVAuthMode
import com.ralnonex.tvcoresdk.external.idcard.IDDetectionUtils
import com.ralnonex.tvcoresdk.external.nfc.BaseNfcFragment
import com.ralnonex.tvcoresdk.external.selfie.FaceDetectionType
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceFragment
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.DeviceInfo
import com.ralnonex.tvcoresdk.internal.NfcHelper
import com.ralnonex.tvcoresdk.internal.isTwelveDigits
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.TesseractOcrEngine
import org.json.JSONObject
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseTrustVisionActivity : AppCompatActivity() {
    /**
     * Assigned from TVAppState in loadConfiguration, so it must not be read before onCreate has
     * run; every step writes its results into it.
     */
    internal lateinit var mSession: DetectionSession
    /**
     * Factory for the fragment of each step; the start methods below only pass its output to
     * commitReplaceFragment.
     */
    protected abstract val uiConfig: ClientUiConfig
    /**
     * Replaced by the queue held in TVAppState during loadConfiguration; the head is the next
     * step, which doNext polls and removeStep pops.
     */
    private var mStepQueue = LinkedList<TVStep>()
    /**
     * True while a read-card-info request is in flight; the checkFinish timer thread polls it
     * before it shows the result.
     */
    internal open var isReadingCardInfo = false
    /**
     * Last step taken by doNext, and null once the queue is empty; onSaveInstanceState saves its
     * ordinal so the queue can be rebuilt.
     */
    private var mCurrentStep: TVStep? = null
    /**
     * Key into capturingCallbackMap; it is 0 when neither saved state nor the intent supplies one.
     */
    protected var callbackHashCode = 0
    /**
     * Set by finishWithError and finishDetection before they call finish, so that finish does not
     * report a cancel.
     */
    protected var isEndFlow = false
    /**
     * Written only by finishDetection, just before the activity finishes.
     */
    var detectionResult: TVDetectionResult? = null
        private set
    /**
     * Holds the running OCR or host read task so finish can cancel it.
     */
    private var readIdCardImageForNfcTask: AsyncTaskRunner? = null
    /**
     * Polling timer made by checkFinish; finish cancels it and sets it to null, which also stops a
     * tick that is already running.
     */
    private var checkOcrReadingTimer: Timer? = null
    protected val CAMERA_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA
    )
    protected val REQUEST_CAMERA_PERMISSIONS = 1
    /**
     * Lets only one OCR read run at a time; a call made while one is running gets null at once.
     */
    private val isOcrProcessing = AtomicBoolean()

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // The optional hook, if the SDK set one, receives this activity once the base context is
        // attached; if the hook is null, nothing happens.
        BaseTrustVisionSDK.installDynamicFeatureResource?.invoke(this)
    }

    /**
     * Builds the flow in a fixed order: state is loaded, the layout and language are set, the
     * callback is checked and the camera permission is checked, and only then does the first step
     * start through doNext, either here or from onRequestPermissionsResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var isSuperCreated = false
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Android requires window features to be requested before any content is set, so this
            // comes ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Runs before super.onCreate so the session, the step queue and the API clients exist
            // by the time the superclass restores saved fragments that may read them.
            loadConfiguration(savedInstanceState)
            super.onCreate(savedInstanceState)
            isSuperCreated = true
            setContentView(R.layout.tv_activity_trustvision)
            // The status bar height seeds safeInsetTopScreen on O and later; onAttachedToWindow
            // may replace it with the cutout inset on P and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeInsetTopScreen = statusBarHeight
            }
            DeviceInfo.thisDeviceId = TVCommonUtils.getDeviceId(this)
            setLanguage()
            // The map is static and lives in memory, so after the process is recreated it has no
            // entry and callback is null; in that case handleCallbackNull returns a canceled
            // result and the flow never starts.
            if (callback == null) {
                handleCallbackNull()
                return
            }
            // In SCAN_NFC action mode the camera check is skipped and the flow starts straight
            // away, with or without the permission.
            if (!hasAllPermissionsGranted() && configurationByHostApp.actionMode != TVActionMode.SCAN_NFC) {
                // When no rationale would be shown and a denial was already recorded in this
                // process, the flow ends with error 1004 and the user is not asked again.
                if (!shouldShowRequestCameraPermission() && isChoseDenyPermission) {
                    LoggerManager.logEvent(
                        "cam_permission",
                        "user_activity.cam",
                        JSONObject(mapOf("already_block" to true))
                    )
                    finishWithError(
                        TVDetectionError(
                            TVDetectionError.DETECTION_ERROR_PERMISSION_MISSING, "permission_missing_error", "Missing camera permission"
                        )
                    )
                    return
                }
                LoggerManager.logEvent(
                    "cam_permission",
                    "user_activity.cam",
                    JSONObject(mapOf("show_permission_popup" to true))
                )
                // Stored so that onRequestPermissionsResult can tell how soon after the request a
                // denial came.
                cameraPermissionTime = System.currentTimeMillis()
                requestCameraPermissions()
            } else {
                LoggerManager.logEvent(
                    "cam_permission",
                    "user_activity.cam",
                    JSONObject(mapOf("already_enable" to true))
                )
                Log.removeOldFiles(weakContext)
                doNext()
            }
            // After any back stack change, the fragment now in frame_layout gets onBackFromStack,
            // for example when a pop brings it back to the top.
            supportFragmentManager.addOnBackStackChangedListener {
                Log.i("supportFragmentManager back stack change")
                val fragment =
                    supportFragmentManager.findFragmentById(R.id.frame_layout) as BaseFragment?
                fragment?.onBackFromStack()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            if (!isSuperCreated) super.onCreate(null)
            // Any throwable during setup ends the flow with error 1007, which carries the
            // exception's class name and message.
            handleUnexpectedException(e)
        }
        // The handler set here serves every thread in the process; it logs the exception and then
        // passes it to the handler that was set before.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            Log.e(
                TAG,
                "UncaughtExceptionHandler",
                e
            )
            previousHandler?.uncaughtException(t, e)
        }
    }

    /**
     * Writes flow state only once a step has started; with mCurrentStep null only the superclass
     * state is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (mCurrentStep != null) {
            // The step is stored by ordinal, so reordering the TVStep constants changes which step
            // a saved index restores.
            outState.putInt("currentStep", mCurrentStep!!.ordinal)
            // The server-side settings go in as Gson JSON, and loadConfiguration parses them back
            // into TVClientSettings.
            outState.putString("client_setting", Gson().toJson(BaseTrustVisionSDK.configurationByServer))
            // The endpoint and key pair of the "default" API instance are stored so
            // loadConfiguration can call TVApi.init again; if getInstance throws, these keys are
            // left out and no reinit happens.
            try {
                val apiService = TVApi.getInstance("default")
                if (apiService != null) {
                    val tvRequestType = apiService.apiType
                    if (tvRequestType != null) {
                        outState.putString("end_point", tvRequestType.baseUrl)
                        outState.putString("access_key", tvRequestType.provider?.accessKey)
                        outState.putString("secret_key", tvRequestType.provider?.secretKey)
                    }
                }
            } catch (e: Exception) { // call getInstance catch exception
            }
            // The same is done for the "logger" instance, which is restored through initLogger and
            // not through TVApi.init.
            try {
                val logApiService = TVApi.getInstance("logger")
                if (logApiService != null) {
                    val tvRequestType = logApiService.apiType
                    if (tvRequestType != null) {
                        outState.putString("end_point_logger", tvRequestType.baseUrl)
                        outState.putString("access_key_logger", tvRequestType.provider?.accessKey)
                        outState.putString("secret_key_logger", tvRequestType.provider?.secretKey)
                    }
                }
            } catch (e: Exception) { // call getInstance catch exception
            }
            // The callback key, the upload tag and the host configuration are saved next to the
            // step, so a recreated activity finds the same callback and options.
            outState.putInt("tv_callback_hash_code", callbackHashCode)
            outState.putString("imageUploadTag", mSession.imageUploadTag)
            outState.putSerializable("tv_configuration_by_host_app", configurationByHostApp)
        }
        super.onSaveInstanceState(outState)
    }

    @Throws(TVEmptyException::class)
    private fun loadConfiguration(savedInstanceState: Bundle?) {
        val configurationByHostApp =
            (savedInstanceState?.getSerializable("tv_configuration_by_host_app")
                ?: intent.getSerializableExtra("tv_configuration_by_host_app")) as? TVSDKConfiguration
        // Server settings exist only in saved state and are never read from the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("client_setting")) {
            val clientSettings =
                savedInstanceState.getString("client_setting", "")
            BaseTrustVisionSDK.configurationByServer = Gson().fromJson(
                clientSettings,
                TVClientSettings::class.java
            )
        }
        // The default API client is set up again only when an endpoint was saved; any missing key
        // becomes an empty string.
        if (savedInstanceState != null && savedInstanceState.containsKey("end_point")) {
            val endPoint = savedInstanceState.getString("end_point", "")
            val accessKey = savedInstanceState.getString("access_key", "")
            val secretKey = savedInstanceState.getString("secret_key", "")
            TVApi.init(
                endPoint, DeviceInfo,
                TVAuthorizationProvider(accessKey, secretKey)
            )
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("end_point_logger")) {
            val endPoint = savedInstanceState.getString("end_point_logger", "")
            val accessKey = savedInstanceState.getString("access_key_logger", "")
            val secretKey = savedInstanceState.getString("secret_key_logger", "")
            // Certificate ids are optional; when the array is missing, initLogger gets a null
            // list.
            val certificate = savedInstanceState.getIntArray("certificate_raw_id")
            val certList = certificate?.toList()
            BaseTrustVisionSDK.initLogger(this, certList, endPoint, accessKey, secretKey)
        }
        // A saved hash code is used when present; without one (no step had started) the intent
        // extra is read.
        callbackHashCode = savedInstanceState?.takeIf { it.containsKey("tv_callback_hash_code") }
            ?.getInt("tv_callback_hash_code")
            ?: intent.getIntExtra("tv_callback_hash_code", 0)
        Log.e(TAG, "callbackHashCode = $callbackHashCode")
        val imageUploadTag = savedInstanceState?.getString("imageUploadTag")
            ?: intent.getStringExtra("imageUploadTag")
        // With no configuration from either source, a default built configuration is used.
        TVAppState.init(configurationByHostApp ?: TVSDKConfiguration.Builder().build())
        if (savedInstanceState != null && savedInstanceState.containsKey("currentStep")) {
            // The saved ordinal becomes mCurrentStep and is handed to reloadStepQueue, and the
            // queue read below is taken from TVAppState after that call.
            val index = savedInstanceState.getInt("currentStep")
            mCurrentStep = TVStep.values()[index]
            TVAppState.reloadStepQueue(mCurrentStep!!)
        }
        mSession = TVAppState.session
        mSession.imageUploadTag = imageUploadTag
        mStepQueue = TVAppState.stepQueue
        // The saved bundle and the intent extras are cleared once they have been read.
        savedInstanceState?.clear()
        val intent = intent
        intent.extras?.clear()
    }

    /**
     * Read through TVAppState on every access, so it always reflects the latest init or reset.
     */
    protected val configurationByHostApp: TVSDKConfiguration
        get() = TVAppState.configurationByHostApp

    /**
     * A new weak reference to the application context is made on each access.
     */
    private val weakContext: WeakReference<Context>
        get() = WeakReference(applicationContext)
    /**
     * Null when no callback was registered under callbackHashCode, or after onDestroy has removed
     * it.
     */
    val callback: TVCapturingCallBack?
        get() = capturingCallbackMap[callbackHashCode]

    private val configDecider: ConfigDecider
        get() = TVAppState.configDecider


    /**
     * Copies server card info into the session's card info builder, which is created if missing.
     * It stores cropped image ids and the raw QR, adds every field as an Info, and picks out
     * card_type, id and issue_date by name, ignoring case.
     */
    internal open fun onReceivedCardInfoFromServer(data: TVCardInfoResponse) {
        var cardType = ""
        var dateOfIssue: String? = null
        if (mSession.cardInfoBuilder == null) {
            mSession.cardInfoBuilder = TVCardInfoResult.Builder()
        }
        mSession.cardInfoBuilder?.setRequestId(data.requestId)
        mSession.cardInfoBuilder?.setTimestamp(data.serverInfos?.timestamp)
        if (data.image1 != null) {
            mSession.croppedCardFrontImageId = data.image1!!.transformedImageId
            if (data.image1!!.qr != null) {
                mSession.cardInfoBuilder?.setRawQR(data.image1!!.qr!!.raw)
            }
        }
        if (data.image2 != null) {
            mSession.croppedCardBackImageId = data.image2!!.transformedImageId
        }
        // Once id holds twelve digits, nfcParams is rewritten after every later field, so an issue
        // date listed after the id is still picked up. With fields id=123456789012 and then
        // issue_date=D, the first pass stores the id with null and the next stores the id with D.
        // If id never reaches twelve digits, nfcParams is left as it was.
        if (data.cardInformation != null && data.cardInformation!!.isNotEmpty()) {
            var id = ""
            for (field in data.cardInformation!!) {
                val name = field.field
                val value = normalizeStringValue(field.value)
                val fieldResult = TVCardInfoResult.Info(
                    name, value, field.confidenceVerdict, field.confidenceScore
                )
                mSession.cardInfoBuilder?.addInfo(fieldResult)
                if (name.equals("card_type", ignoreCase = true)) {
                    cardType = value
                } else if (name.equals("id", ignoreCase = true)) {
                    id = value
                } else if (name.equals("issue_date", ignoreCase = true)) {
                    dateOfIssue = value
                }
                if (isTwelveDigits(id)) {
                    mSession.nfcParams = TVNfcParams(id, dateOfIssue)
                }
            }
        }
        // The default returnErrorIfCardType returns false, so error 1006 is set only by
        // subclasses, and showResult acts on it later.
        if (returnErrorIfCardType(cardType)) {
            mSession.error = TVDetectionError(
                1006, "nocard_or_multicard_image", "Unsupported card type"
            )
        }
        // Cleared here as well, so any caller of this method also releases the checkFinish wait.
        isReadingCardInfo = false
    }

    /**
     * Subclasses may reformat field values; the default only turns null into an empty string.
     */
    protected open fun normalizeStringValue(value: String?): String {
        return value ?: ""
    }

    /**
     * Pops only when the given step is at the head; the same step deeper in the queue stays.
     */
    internal fun removeStep(step: TVStep) {
        if (isNextStep(step)) mStepQueue.pop()
    }

    private fun isNextStep(step: TVStep): Boolean {
        return mStepQueue.peekFirst() === step
    }

    /**
     * Dropping the back side also drops SCAN_NFC, but only when SCAN_NFC comes directly after
     * CAPTURE_BACK_ID.
     */
    fun removeBackCardStep() {
        if (isNextStep(TVStep.CAPTURE_BACK_ID)) {
            mStepQueue.pop()
            removeStep(TVStep.SCAN_NFC)
        }
    }

    /**
     * Only the camera permission is checked.
     */
    private fun hasAllPermissionsGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Advances the flow by one step. The head of the queue is polled and dispatched, and each
     * branch shows a fragment or starts a call whose completion calls doNext again. An empty queue
     * leads to checkFinish. A step with no branch is consumed and nothing further happens until
     * something else calls doNext.
     */
    fun doNext() {
        val step = mStepQueue.poll()
        // Assigned even when null, so onSaveInstanceState writes no flow state once the queue is
        // exhausted.
        mCurrentStep = step
        if (step != null) {
            Log.e("doNext", step.name + ", remaining step: " + mStepQueue.size)
            when (step) {
                TVStep.CAPTURE_ID -> {
                    LoggerManager.logEvent(
                        LoggerManager.getIdEventTag(false), "user_activity.start", null
                    )
                    startCaptureID(isBackSide = false)
                }

                TVStep.CAPTURE_BACK_ID -> {
                    LoggerManager.logEvent(
                        LoggerManager.getIdEventTag(true), "user_activity.start", null
                    )
                    startCaptureID(isBackSide = true)
                }

                TVStep.CAPTURE_BACK_QR -> startCaptureQR(isBackSide = true)
                TVStep.CAPTURE_QR -> startCaptureQR(isBackSide = false)
                TVStep.CAPTURE_SELFIE -> {
                    LoggerManager.logEvent("selfie", "user_activity.start", null)
                    startLivenessDetection()
                }

                TVStep.FACE_COMPARE -> faceCompare()
                TVStep.READ_CARD_INFO -> readCardInfo()
                // NFC runs when the device has NFC hardware and the card ids allow it. A disabled
                // adapter still goes to startScanNFC, and only missing hardware makes the step
                // skip.
                TVStep.SCAN_NFC -> {
                    val nfcStatus = if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
                        val nfcAdapter =
                            (getSystemService(NFC_SERVICE) as NfcManager?)?.defaultAdapter
                        if (nfcAdapter != null && nfcAdapter.isEnabled) {
                            NfcHelper.NfcStatus.NFC_ENABLED
                        } else {
                            NfcHelper.NfcStatus.NFC_NOT_ENABLED
                        }
                    } else {
                        NfcHelper.NfcStatus.NFC_NOT_SUPPORT
                    }
                    // NFC is skipped when either captured side has a card id other than the cccd_new one
                    val isNfcCC = !(mSession.backCardImage?.verdictCardId?.let { backCardId ->
                        !backCardId.contains("cccd_new.back")
                    } ?: false) &&
                            !(mSession.frontCardImage?.verdictCardId?.let { frontCardId ->
                                !frontCardId.contains("cccd_new.front")
                            } ?: false)
                    if (nfcStatus != NfcHelper.NfcStatus.NFC_NOT_SUPPORT && isNfcCC) {
                        // The id number comes first from the host configuration, then from
                        // nfcParams filled by card reading; empty strings count as missing.
                        val nfcCode = configurationByHostApp.nfcCode.takeUnless { it.isNullOrEmpty() }
                            ?: mSession.nfcParams?.idNumber.takeUnless { it.isNullOrEmpty() }
                        // Without an id, the back card image is read to find one; a null result,
                        // or no back image, moves on to the next step.
                        if (nfcCode.isNullOrEmpty()) {
                            mSession.backCardImage?.let {
                                readIdCardImageForNfc(it) { nfcParams ->
                                    if (nfcParams != null) {
                                        mSession.nfcParams = nfcParams
                                        startScanNFC()
                                    } else {
                                        doNext()
                                    }
                                }
                            } ?: doNext()
                        } else {
                            startScanNFC()
                        }
                    } else {
                        doNext()
                    }
                }

                TVStep.FACE_REGISTRATION -> faceRegistration()
                TVStep.FACE_AUTHENTICATION -> faceAuthentication()
                else -> {}
            }
        } else {
            checkFinish()
        }
    }

    /**
     * Waits for a pending card read. A timer checks isReadingCardInfo 200 ms after the call and
     * every 500 ms after that; once the flag is clear it cancels itself and runs showResult on the
     * UI thread. For example, a read that ends at 900 ms is noticed at the 1200 ms check. Any
     * earlier timer is cancelled first, so only one polls at a time.
     */
    fun checkFinish() {
        checkOcrReadingTimer?.cancel()
        checkOcrReadingTimer = Timer()
        checkOcrReadingTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (!isReadingCardInfo && checkOcrReadingTimer != null) {
                    checkOcrReadingTimer?.cancel()
                    runOnUiThread { showResult() }
                }
            }
        }, 200, 500)
    }

    /**
     * Ends the flow. A stored session error takes priority and is returned through
     * finishWithError; otherwise each image is converted, every builder present in the session is
     * built into the result, and finishDetection hands it to the host.
     */
    fun showResult() {
        val builder =
            TVDetectionResult.DetectionResultBuilder()
        if (mSession.error != null) {
            finishWithError(mSession.error!!)
            return
        }
        // Each image held by the session, including selfie frontal and gesture images and every QR
        // image, is converted before it is put in the result.
        if (mSession.backCardImage != null) {
            mSession.backCardImage!!.convertDefaultByteArray()
        }
        if (mSession.frontCardImage != null) {
            mSession.frontCardImage!!.convertDefaultByteArray()
        }
        if (mSession.nfcImage != null) {
            mSession.nfcImage!!.convertDefaultByteArray()
        }
        if (mSession.selfieImages != null) {
            for (selfie in mSession.selfieImages!!) {
                selfie.frontalImage?.convertDefaultByteArray()
                selfie.gestureImage?.convertDefaultByteArray()
            }
        }
        if (mSession.backIdQr != null && mSession.backIdQr!!.images != null) {
            for (backIdQR in mSession.backIdQr!!.images!!) {
                backIdQR.convertDefaultByteArray()
            }
        }
        if (mSession.frontIdQr != null && mSession.frontIdQr!!.images != null) {
            for (backIdQR in mSession.frontIdQr!!.images!!) {
                backIdQR.convertDefaultByteArray()
            }
        }
        builder.setCardType(mSession.verdictCardType)
            .setActionMode(configurationByHostApp.actionMode)
            .setFrontCardImage(mSession.frontCardImage).setBackCardImage(mSession.backCardImage)
            .setFrontIdQr(mSession.frontIdQr).setBackIdQr(mSession.backIdQr)
            .setNfcImage(mSession.nfcImage).setDetectIDCardsResult(mSession.idDetectionResult)
            .setSelfieImages(mSession.selfieImages)
            .setLivenessMetadata(mSession.livenessMetadata)
            .setCroppedCardFrontImageId(mSession.croppedCardFrontImageId)
            .setCroppedCardBackImageId(mSession.croppedCardBackImageId)
            .setSelfieVideos(mSession.selfieVideos)
        prepareFrameBatchIdsToReturnToHostApp(builder)
        if (mSession.livenessBuilder != null) builder.setLivenessResult(mSession.livenessBuilder!!.build())
        if (mSession.compareFacesBuilder != null) builder.setFaceCompareResult(
            mSession.compareFacesBuilder!!.build()
        )
        if (mSession.cardInfoBuilder != null) {
            builder.setCardInfoResult(mSession.cardInfoBuilder!!.build())
        }
        mSession.nfcInfoBuilder?.build()?.let { builder.setNfcInfoResult(it) }
        // In ID-capture-only mode, a missing sanity or tampering result is reported as good
        // instead of being left out.
        if (mSession.idSanityBuilder != null) {
            builder.setIdSanityResult(mSession.idSanityBuilder!!.build())
        } else if (configurationByHostApp.isIdCaptureOnlyMode) {
            builder.setIdSanityResult(TVSanityResult.Builder().apply { isGood = true }.build())
        }
        if (mSession.selfieSanityBuilder != null) {
            builder.setSelfieSanityResult(mSession.selfieSanityBuilder!!.build())
        }
        if (mSession.idTamperingBuilder != null) {
            builder.setIdTamperingResult(mSession.idTamperingBuilder!!.build())
        } else if (configurationByHostApp.isIdCaptureOnlyMode) {
            builder.setIdTamperingResult(TVSanityResult.Builder().apply { isGood = true }.build())
        }
        mSession.faceAuthenticationBuilder?.build()?.let { builder.setFaceAuthenticationResult(it) }
        mSession.faceRegistrationBuilder?.build()?.let { builder.setFaceAuthRegisterResult(it) }
        // The hook runs last on the builder, so subclasses can add or override fields before the
        // result is built.
        finishDetectionSpecializedForClient(builder)
        finishDetection(
            builder.build()
        )
    }

    protected open fun finishDetectionSpecializedForClient(
        builder: TVDetectionResult.DetectionResultBuilder
    ) {
    }

    /**
     * Attaches uploaded frame batch ids per tag. QR tags are removed from the map when the
     * matching QR result has no images, so QR batch ids are returned only together with QR images.
     * Card and QR lists are copied into LinkedHashSet, which keeps their order and drops
     * duplicates.
     */
    private fun prepareFrameBatchIdsToReturnToHostApp(builder: TVDetectionResult.DetectionResultBuilder) {
        // Without a frame map, nothing is attached.
        if (mSession.mapVideoIds == null) return
        val livenessFrameFiles = mSession.mapVideoIds?.get(FrameTag.SELFIE)
        if (livenessFrameFiles != null) {
            builder.setLivenessFrameBatchIds(livenessFrameFiles)
        }
        var qr1Images = mSession.frontIdQr?.images
        if (qr1Images.isNullOrEmpty()) {
            mSession.mapVideoIds?.remove(FrameTag.QR_FRONT)
        }
        val frontFrameFiles = mSession.mapVideoIds?.get(FrameTag.CARD_FRONT)
        val frontQrImageFiles = mSession.mapVideoIds?.get(FrameTag.QR_FRONT)
        if (frontFrameFiles != null) {
            builder.setFrontCardFrameBatchIds(LinkedHashSet(frontFrameFiles))
        }
        if (frontQrImageFiles != null) {
            builder.setFrontCardQrFrameBatchIds(LinkedHashSet(frontQrImageFiles))
        }
        qr1Images = mSession.backIdQr?.images
        if (qr1Images.isNullOrEmpty()) {
            mSession.mapVideoIds?.remove(FrameTag.QR_BACK)
        }
        val backFrameFiles = mSession.mapVideoIds?.get(FrameTag.CARD_BACK)
        val backQrImageFiles = mSession.mapVideoIds?.get(FrameTag.QR_BACK)
        if (backFrameFiles != null) {
            builder.setBackCardFrameBatchIds(LinkedHashSet(backFrameFiles))
        }
        if (backQrImageFiles != null) {
            builder.setBackCardQrFrameBatchIds(LinkedHashSet(backQrImageFiles))
        }
    }

    // return nfc params which contains id no info
    private fun readIdCardImageAtHostApp(
        idCardImage: TVImageClass, onCompleted: (TVNfcParams?) -> Unit
    ) {
        // Runs the host callback's readIdCardImage on a background task; an exception gives null,
        // and so does a missing callback. The task is stored so finish can cancel it.
        val task = AsyncTaskRunner()
        readIdCardImageForNfcTask = task
        task.execute(
            Callable {
                readIdCardImage(idCardImage)
            }, object : AsyncTaskRunner.Callback2<TVNfcParams?> {
                override fun onComplete(result: TVNfcParams?) {
                    onCompleted(result)
                }

                override fun onError(throwable: Throwable) {
                    onCompleted(null)
                }
            }
        )
    }

    // return nfc params which contains id no info
    private fun readIdCardImageForNfc(idCardImage: TVImageClass, onCompleted: (TVNfcParams?) -> Unit) {
        // Uses OCR inside the SDK when the config decider enables it, and otherwise asks the host
        // app through the callback.
        if (configDecider.isEnableOcrAtSdk()) {
            readIdNumberByTesseract(idCardImage, onCompleted)
        } else {
            readIdCardImageAtHostApp(idCardImage, onCompleted)
        }
    }

    private fun readIdNumberByTesseract(
        idCardImage: TVImageClass,
        onCompleted: (TVNfcParams?) -> Unit
    ) {
        // compareAndSet lets only one OCR run at a time. A call made while another runs gets null
        // immediately, which the SCAN_NFC step treats as no id and skips.
        if (isOcrProcessing.compareAndSet(false, true)) {
            val ocrEngine: TesseractOcrEngine = TesseractOcrEngine(this)
            readIdCardImageForNfcTask = AsyncTaskRunner()
            // The card image is expected to be present; it is passed to the OCR task as non-null.
            val unskewedBitmap = idCardImage.image
            readIdCardImageForNfcTask?.execute(
                IDDetectionUtils.OcrTask(ocrEngine, unskewedBitmap!!, true),
                object : AsyncTaskRunner.Callback2<String?> {
                    override fun onComplete(result: String?) {
                        // The flag is released on both completion and error, so a later call can
                        // run OCR again.
                        isOcrProcessing.getAndSet(false)
                        Log.i("ocr result: $result")
                        val idNo = IDDetectionUtils.extractIDNumber(result)
                        // Only an id of exactly twelve digits becomes NFC params; any other text
                        // gives null.
                        val params = if (isTwelveDigits(idNo)) {
                            TVNfcParams(idNo)
                        } else null
                        onCompleted(params)
                    }

                    override fun onError(throwable: Throwable) {
                        isOcrProcessing.getAndSet(false)
                        onCompleted(null)
                    }
                })
        } else {
            onCompleted(null)
        }
    }

    /**
     * Asks the server to read the captured card and QR images. It first works out the side,
     * whether the card passed checks and whether reading is enabled, and may drop SCAN_NFC or end
     * the flow early.
     */
    private fun readCardInfo() {
        // The side is BACK as soon as a back image exists, whichever capture finished last.
        val cardSide =
            if (mSession.backCardImage != null) TVCardSide.BACK else TVCardSide.FRONT
        val enableBothSidesReadIdCardInfoAtSpecialCase =
            cardSide === TVCardSide.BACK && configDecider.isEnableBothSidesReadIdCardInfo()
        // Always true when the decider forces a pass. Otherwise it is false only when a tampering
        // or sanity result exists and is not good; missing results count as passing.
        val cardTampered = if (configDecider.isEnableAlwaysPass) true else mSession.idTamperingBuilder?.isGood != false && mSession.idSanityBuilder?.isGood != false
        val enableReadIdCardInfo = configDecider.isEnableReadIdCardInfo(cardSide) || enableBothSidesReadIdCardInfoAtSpecialCase
        // SCAN_NFC is dropped, if it is next, when reading the back with idFlowIndex at 1 or when
        // the NFC flow is disabled.
        if ((cardSide === TVCardSide.BACK && TVAppState.idFlowIndex == 1) || !configDecider.isEnableScanNfcFlow) {
            removeStep(TVStep.SCAN_NFC)
        }
        // A card that fails clears every remaining step; doNext then finds an empty queue and goes
        // to checkFinish, which shows what was collected.
        if (!cardTampered) {
            mStepQueue.clear()
            doNext()
            return
        }
        if (!enableReadIdCardInfo) {
            doNext()
            return
        }
        // Set before the request so that checkFinish keeps waiting for the callback.
        isReadingCardInfo = true
        val syncCardInfoRequest = TVSyncCardInfoRequest().apply {
            cardType = mSession.verdictCardType?.cardId
        }
        // Uses the cached front image when the session holds no current one; a front image counts
        // only if it has an id and the side is FRONT or both-sides mode applies.
        val cachedFrontImage = mSession.frontCardImage ?: mSession.cachedFrontCardImage
        val frontImage = cachedFrontImage?.takeIf { image ->
            TVImageClass.hasId(image) && (enableBothSidesReadIdCardInfoAtSpecialCase || cardSide === TVCardSide.FRONT)
        }?.let { image ->
            TVSyncFile.createByIdAndLabel(image.imageId, image.label)
        }
        val backImage = mSession.backCardImage?.takeIf { image ->
            TVImageClass.hasId(image)
        }?.let { image -> TVSyncFile.createByIdAndLabel(image.imageId, image.label) }
        // A usable front image goes into image1 with the back as image2. With no usable front, the
        // back moves into image1 and image2 stays unset; for example, reading the back without
        // both-sides mode gives image1 = back.
        val uploadImage1 = frontImage ?: backImage
        syncCardInfoRequest.image1 = uploadImage1
        if (frontImage != null) syncCardInfoRequest.image2 = backImage
        run {
            // QR lists follow the same rule. Empty lists become null, the front QR counts only on
            // the front side or in both-sides mode, and the back QR moves into qr1 when there is
            // no front QR.
            val qrImages1 = (mSession.frontIdQr ?: mSession.cachedFrontCardQr)?.images?.map { image ->
                TVSyncFile.createById(image.imageId)
            }?.filterNotNull()?.toCollection(ArrayList())?.takeIf { list ->
                list.isNotEmpty() && (enableBothSidesReadIdCardInfoAtSpecialCase || cardSide === TVCardSide.FRONT)
            }
            val qrImages2 = mSession.backIdQr?.images?.map { image ->
                TVSyncFile.createById(image.imageId)
            }?.filterNotNull()?.toCollection(ArrayList())?.takeIf { list -> list.isNotEmpty() }
            syncCardInfoRequest.qr1Images = qrImages1 ?: qrImages2
            if (qrImages1?.isNotEmpty() == true) syncCardInfoRequest.qr2Images = qrImages2
        }
        // This side label is used only in the log calls for the request.
        val image = if (cardSide === TVCardSide.BACK) "id_back" else "id_front"
        val t0 = System.currentTimeMillis()
        try {
            // Server errors arrive in ReadCardInfoCallback. The two catches cover exceptions
            // thrown before anything is sent; both clear the flag and end the flow with error
            // 1007.
            TVApi.getInstance().syncReadIdCardInfo(
                syncCardInfoRequest, false,
                ReadCardInfoCallback(image, t0, this)
            )
        } catch (e: TVEmptyException) {
            Log.e(TAG, "syncReadIdCardInfo", e)
            isReadingCardInfo = false
            LoggerManager.logApiSubmitError(
                image, "api_read_id_card_info_sync", t0,
                listOf(TVApiError.internalError(e))
            )
            finishWithError(
                TVDetectionError(
                    TVDetectionError.DETECTION_ERROR_SDK_INTERNAL,
                    e.message, ""
                )
            )
        } catch (e: TVInvalidParamException) {
            Log.e(TAG, "syncReadIdCardInfo", e)
            isReadingCardInfo = false
            LoggerManager.logApiSubmitError(
                image, "api_read_id_card_info_sync", t0,
                listOf(TVApiError.internalError(e))
            )
            finishWithError(
                TVDetectionError(
                    TVDetectionError.DETECTION_ERROR_SDK_INTERNAL,
                    e.message, ""
                )
            )
        }
    }

    /**
     * True when an image encryption has been set in the SDK.
     */
    protected open fun shouldEncryptImage(): Boolean {
        return BaseTrustVisionSDK.imageEncryption != null
    }

    /**
     * Null when the platform defines no status_bar_height dimension.
     */
    private val statusBarHeight: Int?
        get() {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId <= 0) {
                null
            } else {
                resources.getDimensionPixelSize(resourceId)
            }
        }

    /**
     * Picks the liveness fragment by mode, and any mode whose name starts with "flash" gets the
     * flash UI. Any other mode, or a null mode, shows no fragment, and the flow waits.
     */
    protected open fun startLivenessDetection() {
        var livenessFragment: Fragment? = null
        val livenessMode = configurationByHostApp.livenessMode
        if (livenessMode != null) {
            when (livenessMode) {
                // A selfie without liveness (FACE_MATCHING's) is taken on the passive screen.
                TVLivenessMode.PASSIVE, TVLivenessMode.NONE -> {
                    livenessFragment = uiConfig.createPassiveUi(livenessMode)
                }

                TVLivenessMode.ACTIVE -> {
                    livenessFragment = uiConfig.createActiveUi(livenessMode)
                }

                else -> {
                    if (livenessMode.name.lowercase().startsWith("flash")) {
                        livenessFragment = uiConfig.createFlashUi(livenessMode) as FlashFaceFragment
                    }
                }
            }
        }
        if (livenessFragment != null) {
            // Every intent extra is copied into the fragment's arguments, with a new arguments
            // bundle created if the fragment has none.
            val bundle = intent.extras
            if (bundle != null) {
                val flashFaceBundle = livenessFragment.arguments
                    ?: Bundle().apply { livenessFragment.arguments = this }
                flashFaceBundle.putAll(bundle)
            }
            commitReplaceFragment(livenessFragment)
        }
    }

    /**
     * The action mode name in lower case, or empty when there is none; it becomes the second part
     * of log actions such as sdk_mode followed by the mode.
     */
    private val actionModeString: String
        get() = "${configurationByHostApp.actionMode?.name?.lowercase() ?: ""}"

    /**
     * isEndFlow is set before finish so that finish skips the cancel report. The cleanup in finish
     * runs before the host hears of the error, and the error is logged and sent only if a host
     * callback still exists.
     */
    private fun finishWithError(error: TVDetectionError) {
        isEndFlow = true
        finish()
        val callback = this.callback
        if (callback != null) {
            val action = String.format(
                "%s.%s", "sdk_mode", actionModeString
            )
            val logData = LoggerManager.createLogData("error", error.detailErrorCode)
            LoggerManager.logEvent("result", action, logData)
            BaseTrustVisionSDK.returnError(callback, error, "finishWithError")
        }
    }

    /**
     * Stores the result and marks the flow ended, then runs the finish cleanup, submits the result
     * log, and returns success through the host callback if one is present.
     */
    fun finishDetection(result: TVDetectionResult) {
        detectionResult = result
        isEndFlow = true
        finish()
        LoggerManager.submitSdkResultLog(result)
        val callback = this.callback
        if (callback != null) {
            BaseTrustVisionSDK.returnSuccess(callback, result, "finishDetection")
        }
    }

    protected open fun startScanNFC() {
        commitReplaceFragment(uiConfig.createNfcUi())
    }

    protected open fun startCaptureQR(isBackSide: Boolean) {
        commitReplaceFragment(uiConfig.createQrCapturingUi(isBackSide))
    }

    protected open fun startCaptureID(isBackSide: Boolean) {
        commitReplaceFragment(uiConfig.createIdCapturingUi(isBackSide))
    }

    /**
     * Shown while face compare waits for the server.
     */
    protected open fun goToScanningScreen() {
        commitReplaceFragment(uiConfig.createScanningIdUi())
    }

    /**
     * Compares the card face with the latest selfie. The NFC image id replaces the front card id
     * when present, keeping the front card's label, and the selfie is the frontal image of the
     * last selfie. The answer arrives in FaceCompareCallback, and a TVEmptyException thrown before
     * sending ends the flow with error 1007.
     */
    private fun faceCompare() {
        goToScanningScreen()
        mSession.compareFacesBuilder = TVCompareFacesResult.Builder()
        val t0 = System.currentTimeMillis()
        try {
            var idCard: TVSyncFile? =
                TVSyncFile.createByIdAndLabel(mSession.frontCardImage?.imageId, mSession.frontCardImage?.label)
            if (mSession.nfcImage?.imageId != null) {
                idCard = TVSyncFile.createByIdAndLabel(mSession.nfcImage!!.imageId, idCard?.label)
            }
            TVApi.getInstance().syncCompareFaces(
                idCard, TVSyncFile.createById(mSession.selfieImages?.lastOrNull()?.frontalImage?.imageId),
                FaceCompareCallback(t0, this)
            )
        } catch (e: TVEmptyException) {
            Log.e(TAG, "faceCompare", e)
            LoggerManager.logApiSubmitError(
                "selfie", "api_compare_faces_sync", t0,
                listOf(TVApiError.internalError(e))
            )
            finishWithError(
                TVDetectionError(
                    TVDetectionError.DETECTION_ERROR_SDK_INTERNAL,
                    e.message, ""
                )
            )
        }
    }

    /**
     * Skips when there is no customer user id or face authentication is disabled. The request
     * holds the selfies and, when frame upload is on, the uploaded selfie frame ids. On a server
     * error, the first error is stored on the session and the flow continues, so showResult later
     * ends with that error.
     */
    private fun faceAuthentication() {
        val cusUserId = configurationByHostApp.cusUserId
        if (cusUserId.isNullOrEmpty() || !configDecider.isEnableFaceAuthentication()) {
            doNext()
            return
        }
        val selfieFrames =
            if (configDecider.isEnableUploadFrames && mSession.mapVideoIds != null) {
                mSession.mapVideoIds!![FrameTag.SELFIE]?.toList()
            } else null
        val request = TVApiUtils.buildFaceAuthRequest(
            cusUserId, mSession.selfieImages ?: listOf(), selfieFrames,
            configurationByHostApp.faceAuthMode
        )
        TVApi.getInstance().faceAuth(request, object : TVCallback<TVFaceAuthResponse> {
            override fun onError(errors: List<TVApiError>) {
                mSession.error = TVDetectionError(errors[0])
                doNext()
            }

            override fun onSuccess(result: TVFaceAuthResponse?) {
                if (result != null) {
                    // The server's match text is upper-cased with the default locale and mapped
                    // with valueOf, and the score is converted to a double.
                    val authenticationResult =
                        TVFaceAuthenticationResult.Builder().setStatus(result.status)
                            .setRequestId(result.requestId)
                            .setScore(result.faceAuthCheck.score.toDouble())
                            .setMatchResult(
                                MatchResult.valueOf(
                                    result.faceAuthCheck.result.uppercase(
                                        Locale.getDefault()
                                    )
                                )
                            )
                    mSession.faceAuthenticationBuilder = authenticationResult
                }
                // doNext runs even for a null result, which leaves no authentication builder in
                // the session.
                doNext()
            }
        })
    }

    /**
     * Registers the user's face, using the NFC chip image when one exists and the captured selfies
     * otherwise.
     */
    private fun faceRegistration() {
        val nfcImage = mSession.nfcImage
        // Only in NFC auth mode must the NFC read have succeeded: a builder must exist with no
        // error code, a good verification result and an NFC image. The first check that fails
        // becomes error 2001, and other modes never fail here.
        fun getFinishErrorIfAny(): TVDetectionError? {
            return if (configurationByHostApp.faceAuthMode is TVAuthMode.Nfc) {
                val nfcInfoResult = mSession.nfcInfoBuilder
                    ?: return TVDetectionError(
                        TVDetectionError.DETECTION_ERROR_NFC,
                        "nfc_reader_error", "Scanning NFC is not successful"
                    )
                if (!nfcInfoResult.errorCode.isNullOrEmpty()) {
                    return TVDetectionError(
                        TVDetectionError.DETECTION_ERROR_NFC, nfcInfoResult.errorCode,
                        nfcInfoResult.errorMessage
                    )
                }
                if (nfcInfoResult.verificationResult?.isGood != true) {
                    return TVDetectionError(
                        TVDetectionError.DETECTION_ERROR_NFC, "nfc_verification_error",
                        "NFC verification is not good"
                    )
                }
                if (nfcImage == null) {
                    return TVDetectionError(
                        TVDetectionError.DETECTION_ERROR_NFC, "nfc_reader_error",
                        "NFC image is null"
                    )
                }
                null
            } else null
        }
        val cusUserId = configurationByHostApp.cusUserId
        // The enable check comes first, so when registration is disabled it is skipped even if the
        // NFC data is bad.
        if (!configDecider.isEnableFaceRegistration()) {
            doNext()
            return
        }
        val error = getFinishErrorIfAny()
        if (error != null) {
            finishWithError(error)
            return
        }
        // With an NFC image, its id stands in as the only frontal selfie and no frames are sent;
        // otherwise the captured selfies are used, with selfie frame ids when frame upload is on.
        val request = if (nfcImage != null) {
            TVApiUtils.buildFaceRegistrationRequest(
                cusUserId, listOf(
                    SelfieImage(
                        FaceDetectionType(1),
                        frontalImage = TVImageClass(nfcImage.imageId, null, null)
                    )
                ), listOf(), configurationByHostApp.faceAuthMode
            )
        } else {
            val selfieFrames =
                if (configDecider.isEnableUploadFrames && mSession.mapVideoIds != null) {
                    mSession.mapVideoIds!![FrameTag.SELFIE]?.toList()
                } else null
            TVApiUtils.buildFaceRegistrationRequest(
                cusUserId, mSession.selfieImages ?: listOf(), selfieFrames,
                configurationByHostApp.faceAuthMode
            )
        }
        TVApi.getInstance().faceAuthRegister(request, object : TVCallback<TVFaceAuthRegisterResponse> {
            // As with face authentication, the first error is stored and the flow continues.
            // Success stores a status and request id, which are null when the result is null.
            override fun onError(errors: List<TVApiError>) {
                mSession.error = TVDetectionError(errors[0])
                doNext()
            }

            override fun onSuccess(result: TVFaceAuthRegisterResponse?) {
                val registrationResult =
                    TVFaceRegistrationResult.Builder().setStatus(result?.status)
                        .setRequestId(result?.requestId)
                mSession.faceRegistrationBuilder = registrationResult
                doNext()
            }
        })
    }

    private fun requestCameraPermissions() {
        ActivityCompat.requestPermissions(
            this, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSIONS
        )
    }

    /**
     * Any denied entry ends the flow with error 1004, and the flow starts only when every entry is
     * granted. An empty result array, which Android delivers when the request is interrupted or
     * another request is still pending (as after a recreation while the popup shows), is ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            if (grantResults.isEmpty()) return
            for (grantResult in grantResults) {
                val shouldShowRequestCameraPermission = shouldShowRequestCameraPermission()
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    LoggerManager.logEvent("cam_permission", "user_activity.allow", null)
                } else {
                    // A denial that comes more than 500 ms after the request, from a user not yet
                    // marked or while a rationale can still be shown, is logged as a block on the
                    // popup. A faster denial, or a repeat with no rationale, is logged as already
                    // blocked and marks the user as having denied.
                    if (System.currentTimeMillis() - cameraPermissionTime > 500 && (!isChoseDenyPermission || shouldShowRequestCameraPermission)) {
                        LoggerManager.logEvent(
                            "cam_permission",
                            "user_activity.cam",
                            JSONObject(mapOf("click_block_on_popup" to true))
                        )
                        // Here the mark is set only while a rationale can still be shown; onCreate
                        // reads it, together with the rationale state, on the next launch in this
                        // process.
                        if (shouldShowRequestCameraPermission) isChoseDenyPermission = true
                    } else {
                        isChoseDenyPermission = true
                        LoggerManager.logEvent(
                            "cam_permission",
                            "user_activity.cam",
                            JSONObject(mapOf("already_block" to true))
                        )
                    }
                    finishWithError(
                        TVDetectionError(
                            TVDetectionError.DETECTION_ERROR_PERMISSION_MISSING, "permission_missing_error", "Missing camera permission"
                        )
                    )
                    return
                }
            }
            doNext()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Applies the SDK language code to the base context's resources; without a code, the system
     * locale stays.
     */
    private fun setLanguage() {
        val languageCode = BaseTrustVisionSDK.languageCode ?: return
        val locale = Locale(languageCode)
        val config = baseContext.resources.configuration
        config.locale = locale
        baseContext.resources.updateConfiguration(
            config, baseContext.resources.displayMetrics
        )
    }

    private fun shouldShowRequestCameraPermission(): Boolean {
        // Before M there is no runtime permission rationale, so true is returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) shouldShowRequestPermissionRationale(
            Manifest.permission.CAMERA
        ) else true
    }

    private fun showErrorsToast(errors: List<TVApiError>?) {
        // Error codes are joined with no separator, so the codes a and b give "ReadCardInfo error
        // ab".
        val errorBuilder = StringBuilder()
        if (errors != null) {
            for (error in errors) {
                errorBuilder.append(error.code)
            }
        }
        // The toast is posted to the UI thread, so this method can be called from any thread.
        runOnUiThread {
            Toast.makeText(
                applicationContext,
                "ReadCardInfo error $errorBuilder", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Subclasses return true to reject a card type, which makes onReceivedCardInfoFromServer set
     * error 1006.
     */
    protected open fun returnErrorIfCardType(cardType: String?): Boolean {
        return false
    }

    /**
     * use a light status bar for flash face and NFC fragments, a dark one otherwise
     */
    protected open fun changeStatusBarColor(fragment: Fragment) {
        val isLightMode = fragment is FlashFaceFragment ||
                fragment is BaseNfcFragment
        // Posted with runOnUiThread so the window can be changed from any calling thread.
        runOnUiThread {
            if (isLightMode) {
                window?.setLightStatusBar()
            } else {
                window?.setDarkStatusBar()
            }
        }
    }

    /**
     * replace animation
     */
    @JvmOverloads
    fun commitReplaceFragment(
        fragment: Fragment, @AnimatorRes @AnimRes enter: Int =
            android.R.anim.fade_in, @AnimatorRes @AnimRes exit: Int =
            android.R.anim.fade_out, @AnimatorRes @AnimRes popEnter: Int =
            android.R.anim.fade_in, @AnimatorRes @AnimRes popExit: Int =
            android.R.anim.fade_out
    ) {
        changeStatusBarColor(fragment)
        val trans = supportFragmentManager.beginTransaction()
        trans.setCustomAnimations(enter, exit, popEnter, popExit)
        trans.replace(R.id.frame_layout, fragment)
        // commitAllowingStateLoss lets the swap happen even after onSaveInstanceState, for example
        // when a server callback arrives while the activity is stopped; such a change may be
        // missing after recreation.
        trans.commitAllowingStateLoss()
    }

    /**
     * replace animation, added to the back stack
     */
    @JvmOverloads
    fun commitReplaceAddToBackStackFragment(
        fragment: Fragment, @AnimatorRes @AnimRes enter: Int = android.R.anim.fade_in, @AnimatorRes @AnimRes exit: Int = android.R.anim.fade_out, @AnimatorRes @AnimRes popEnter: Int = android.R.anim.fade_in, @AnimatorRes @AnimRes popExit: Int = android.R.anim.fade_out
    ) {
        val trans = supportFragmentManager.beginTransaction()
        trans.setCustomAnimations(enter, exit, popEnter, popExit)
        trans.replace(R.id.frame_layout, fragment)
        // The entry is named with an empty string, while commitAddFragment names its entry by the
        // fragment class.
        trans.addToBackStack("")
        trans.commitAllowingStateLoss()
    }

    /**
     * add animation
     */
    @JvmOverloads
    fun commitAddFragment(
        fragment: Fragment, @AnimatorRes @AnimRes enter: Int = android.R.anim.fade_in, @AnimatorRes @AnimRes exit: Int = android.R.anim.fade_out, @AnimatorRes @AnimRes popEnter: Int = android.R.anim.fade_in, @AnimatorRes @AnimRes popExit: Int = android.R.anim.fade_out
    ) {
        val trans = supportFragmentManager.beginTransaction()
        trans.setCustomAnimations(enter, exit, popEnter, popExit)
        // Adds on top of the current fragment instead of replacing it, so both stay in
        // frame_layout until the entry is popped.
        trans.add(R.id.frame_layout, fragment)
        trans.addToBackStack(fragment.javaClass.simpleName)
        trans.commitAllowingStateLoss()
    }

    fun clearFragments() {
        // Pops synchronously once for each entry counted at the start, which leaves the back stack
        // empty.
        for (i in 0 until supportFragmentManager.backStackEntryCount) {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * super.finish runs first, and if the activity is already destroyed nothing more happens.
     * Otherwise NFC reader mode is turned off, the timer and the read task are stopped, TVAppState
     * is reset with the two listed names, and cached SDK data is cleared. When neither a result
     * nor an error set isEndFlow, the exit is logged as a cancel and reported through
     * returnCancel.
     */
    override fun finish() {
        super.finish()
        if (isDestroyed) return
        NfcAdapter.getDefaultAdapter(this)?.disableReaderMode(this)
        checkOcrReadingTimer?.cancel()
        checkOcrReadingTimer = null
        readIdCardImageForNfcTask?.cancelCurrentTask()
        readIdCardImageForNfcTask = null
        TVAppState.reset(listOf("default", "infinite_retry_start_transaction"))
        BaseTrustVisionSDK.clearCachedData(applicationContext)
        if (!isEndFlow) {
            val action = String.format(
                "%s.%s", "user_activity.cancel",
                actionModeString
            )
            LoggerManager.logEvent("result", action, null)
            Log.i(TAG, "#finish onCanceled")
            val callback = this.callback
            if (callback != null) {
                BaseTrustVisionSDK.returnCancel(callback, "finish")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Only when the activity is stopped without finishing are background API tasks and pending
        // "default" requests cancelled.
        if (!isFinishing) {
            TVApiUtils.cancelAsyncTasks()
            TVApi.cancelRequestsOfTypes(listOf("default"))
        }
    }

    override fun onDestroy() {
        checkOcrReadingTimer?.cancel()
        checkOcrReadingTimer = null
        // Kept while the activity is only recreated; once it finishes, the callback property
        // returns null for this hash code.
        if (isFinishing) capturingCallbackMap.remove(callbackHashCode)
        super.onDestroy()
    }

    fun readIdCardImage(image: TVImageClass): TVNfcParams? {
        // Runs on the calling thread, which is a background task when reached from
        // readIdCardImageAtHostApp; it gives null when there is no callback.
        return callback?.readIdCardImage(image)
    }

    /**
     * Used when the host callback is gone. It puts a low_memory error of code 1007 in the "error"
     * extra, sets RESULT_CANCELED and finishes; finish still logs a cancel, but no callback can
     * receive it.
     */
    internal fun handleCallbackNull() {
        val returnIntent = Intent()
        val err = TVDetectionError(
            TVDetectionError.DETECTION_ERROR_SDK_INTERNAL, "low_memory",
            "The application's memory has been released when system resources become low"
        )
        returnIntent.putExtra("error", err as Serializable)
        setResult(RESULT_CANCELED, returnIntent)
        finish()
    }

    fun handleUnexpectedException(throwable: Throwable) {
        // Every unexpected throwable ends the flow with error 1007, which carries the class name
        // and the message.
        throwable.printStackTrace()
        finishWithError(
            TVDetectionError(
                TVDetectionError.DETECTION_ERROR_SDK_INTERNAL,
                throwable.javaClass.simpleName, throwable.message
            )
        )
    }

    /**
     * A BaseFragment handles back itself; any other fragment, or none, falls through to
     * handleBackPressed.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.frame_layout)
        if (fragment is BaseFragment) {
            fragment.onBackPressed()
        } else {
            handleBackPressed()
        }
    }

    /**
     * With an empty back stack the default back action runs and finishes the activity, and because
     * no result was set, finish reports a cancel. Otherwise the back action is logged and the top
     * entry is popped.
     */
    fun handleBackPressed() {
        if (supportFragmentManager.backStackEntryCount < 1) {
            super.onBackPressed()
        } else {
            val action = String.format(
                "%s.%s", "user_activity.back",
                actionModeString
            )
            LoggerManager.logEvent("result", action, null)
            supportFragmentManager.popBackStack()
        }
    }

    companion object {
        private val TAG = BaseTrustVisionActivity::class.java.simpleName
        /**
         * Static, so a recorded denial is remembered across activity instances in the same process
         * until it ends.
         */
        private var isChoseDenyPermission = false
        /**
         * Static time of the last permission request, in milliseconds, compared against in
         * onRequestPermissionsResult.
         */
        private var cameraPermissionTime: Long = 0
        /**
         * Top inset in pixels, shared with other SDK code; it is set in onCreate and refined in
         * onAttachedToWindow.
         */
        internal var safeInsetTopScreen: Int? = null

        @JvmStatic
        internal val capturingCallbackMap: MutableMap<Int, TVCapturingCallBack> = HashMap()
    }

    /**
     * On P and later, the display cutout's top inset is used first, then any value already stored,
     * then 52.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window: Window? = this.window
            val tempSafeInsetTopScreen: Int =
                window?.decorView?.rootWindowInsets?.displayCutout
                    ?.safeInsetTop ?: safeInsetTopScreen ?: 52
            safeInsetTopScreen = tempSafeInsetTopScreen
        }
    }
}

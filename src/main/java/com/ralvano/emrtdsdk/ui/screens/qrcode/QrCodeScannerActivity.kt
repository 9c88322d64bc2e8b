/*
 * Shows an optional, configurable guide and then scans QR codes with the back camera, matching
 * each code against identity data before moving on to an NFC read or device-connect screen. A
 * LiveData flag switches between the guide and the scanner. Its observer binds CameraX preview and
 * analysis use cases, and analysis frames go through a single-thread executor to the QR scanner,
 * which reports back through onQrCodes. Two handlers cycle the status label between normal and
 * timeout until a match arrives. The first match sets a flag, unbinds the camera and launches the
 * next screen after a delay.
 */
package com.ralvano.emrtdsdk.ui.screens.qrcode

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.NFCMode
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.common.EmrtdError
import com.ralvano.emrtdsdk.ui.screens.deviceconnect.DeviceConnectActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import com.ralvano.emrtdsdk.ui.views.FrameCutOutView
import com.google.common.util.concurrent.ListenableFuture
import base.BaseEmrtdActivity
import viewmodel.ResultViewModel
import sdk.EmrtdSdk
import ocr.MrzParser
import input.InputSource
import reader.QrCodeScanner
import reader.QrScanning
import scan.ScanStatus
import ixvovo.ImageConfig
import ixvovo.QRGuideScreenConfig
import ixvovo.QRScanScreenConfig
import ixvovo.LabelConfig
import ixvovo.Section
import ixvovo.WarningSection
import melrobex.ButtonStyler
import melrobex.DateFormatSpec
import melrobex.DateUtils
import melrobex.LottieLoader
import melrobex.StatusBarUtils
import melrobex.TextStyler
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

 /**
  * Acts as the QR callback for its own scanner. The guide/scanner switch is driven only by
  * showGuideLiveData, so any change of mode should post to it rather than toggle views directly.
  */
 class QrCodeScannerActivity : BaseEmrtdActivity<ResultViewModel>(), QrScanning.QrCallback {

    companion object {

        /**
         * Companion storage outlives any single instance. onCreate overwrites it from the intent
         * on each launch, and onQrCodes prefers it over retryPace's id as the document number.
         */
        internal var mrzCardId: String? = null

        /**
         * The permissions checked by hasCameraPermission and requested with request code 100.
         */
        private val requiredPermissions = mutableListOf(
            Manifest.permission.CAMERA
        ).toTypedArray()
    }

    private lateinit var mrzReaderCameraFrame: FrameCutOutView
    private lateinit var qrGuide: ConstraintLayout
    private lateinit var mrzScan: ConstraintLayout
    internal var camera: Camera? = null

    /**
     * Read from the "IS_RETRY_PACE" extra. When it is non-null, the guide is skipped, both back
     * buttons finish instead of cancelling, matching uses the document number, and the value is
     * passed on to ReadNFCActivity.
     */
    private var retryPace: InputSource? = null

    private lateinit var qrcodeScannerManager: QrCodeScanner
    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null
    private lateinit var cameraSelector: CameraSelector
    private lateinit var imagePreview: Preview
    private lateinit var imageAnalyzer: ImageAnalysis
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    /**
     * Set by the first accepted code so that frames still in flight before unbindAll cannot
     * navigate twice. onResume clears it and restarts scanning.
     */
    private var isResultHandled = false

    /**
     * One half of the status loop. timeoutRunnable shows the timeout label after 5 s, and 1 s
     * later this runnable returns to normal and arms the next 5 s timeout, so the label cycles
     * roughly every 6 s.
     */
    private val normalStatusRunnable: Runnable = Runnable {
        updateStatus(ScanStatus.NORMAL)
        timeoutHandler.postDelayed(timeoutRunnable, 5000L)
    }

    private lateinit var header: View
    private lateinit var qrHeaderGuide: View

    private lateinit var btnUnderstood: AppCompatButton

    private val scanHandler = Handler()

    internal lateinit var previewCamera: PreviewView
    private lateinit var frameCutOut: FrameLayout

    /**
     * onCreate sets at most one of these two. Either one being non-null selects the identity-data
     * match mode in onQrCodes.
     */
    private var cardNfcInput: EmrtdSDK.CardNfcInput? = null
    private var mrzData: MrzParser? = null

    override fun createViewModel(): ResultViewModel {
        return ViewModelProvider(this, viewModelFactory).get(ResultViewModel::class.java)
    }

    override fun layoutResId() = R.layout.emrtd_activity_qrcode_scanner

    override fun setupViews() {
        val component = EmrtdSdk.injector
        viewModelFactory = component.viewModelFactory()
        emrtd = component.sdk
    }

    /**
     * Runs once: it unregisters itself before doing anything else, so later layout passes do not
     * resize the cut-out again.
     */
    private val previewLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Size the frame cut-out relative to the screen width.
        previewCamera.viewTreeObserver.removeOnGlobalLayoutListener(previewLayoutListener)

        // Calculate the height of the frame cut-out based on its width.
        val params = frameCutOut.layoutParams
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        // The cut-out is the screen width minus 300 px on both sides of the square. For example, a
        // 1080 px wide screen gives 780 x 780.
        val width = screenWidth - 300
        val height = (width * 220 / 220)
        params.height = height
        params.width = width

        // Set the adjusted layout parameters to the frame cut-out view.
        frameCutOut.layoutParams = params
        frameCutOut.requestLayout()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Captures the cut-out's on-screen rectangle for the overlay. It is called from
     * frameLayoutListener, so it runs on every layout pass until that listener is removed.
     */
    private fun setupScanFrame() {
        val headerHeight = StatusBarUtils.getStatusBarHeight(this)

        val frameCutOutLocation = Rect()
        frameCutOut.getGlobalVisibleRect(frameCutOutLocation)
        val frameCutOutLocationInLeft = frameCutOutLocation.left
        val frameCutOutLocationInTop = frameCutOutLocation.top
        val frameCutOutLocationInRight = frameCutOutLocation.right
        val frameCutOutLocationInBottom = frameCutOutLocation.bottom
        // Shifts top and bottom up by the status bar height. For example, top 600 and bottom 1380
        // with an 80 px status bar become 520 and 1300, while left and right stay unchanged.
        val generatedFrameRect = Rect(
            frameCutOutLocationInLeft,
            frameCutOutLocationInTop - headerHeight,
            frameCutOutLocationInRight,
            frameCutOutLocationInBottom - headerHeight
        )

        mrzReaderCameraFrame.innerRect = generatedFrameRect
        mrzReaderCameraFrame.invalidate()
        // The listener is removed only after 500 ms, so layout passes within that window recompute
        // the rect. Each call also queues its own removal, and removing an already-removed
        // listener has no effect.
        Handler().postDelayed({
            frameCutOut.viewTreeObserver.removeOnGlobalLayoutListener(frameLayoutListener)
            mainHandler.post {
                // Apply the calculated rect to the camera frame
                mrzReaderCameraFrame.innerRect = generatedFrameRect
            }
        }, 500)

    }

    private val frameLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        setupScanFrame()
    }

    @SuppressLint("RestrictedApi")
    private fun startCamera() {
        // The provider arrives asynchronously, so binding happens in the listener on the main
        // executor. The status timers below are reset immediately, before binding completes.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            cameraProvider = cameraProviderFuture.get()

            // Set up the camera selector
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            val previewBuilder = Preview.Builder()
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so QR
            // decoding never falls behind the live image.
            val analysisBuilder = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)

            // Use the largest JPEG output size of all cameras as the target resolution
            val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Scans every camera, not only the selected back camera, and keeps the JPEG size with
            // the largest pixel area. For example, 4032x3024 (about 12.2M) beats 3840x2160 (about
            // 8.3M). Ties keep the first size found because the comparison is strict.
            val cameraIds = manager.cameraIdList
            var bestResolution: Size? = null
            for (cameraId in cameraIds) {
                val characteristics = manager.getCameraCharacteristics(cameraId)
                val configurationMap =
                    characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        ?: continue
                val outputSizes = configurationMap.getOutputSizes(ImageFormat.JPEG) ?: continue
                for (size in outputSizes) {
                    if (bestResolution == null || size.width * size.height > bestResolution.width * bestResolution.height) {
                        bestResolution = size
                    }
                }
            }

            // If no camera reports JPEG sizes, no target resolution is set and CameraX chooses its
            // defaults.
            if (bestResolution != null) {
                analysisBuilder.setTargetResolution(bestResolution)
                previewBuilder.setTargetResolution(bestResolution)
            }

            imagePreview = previewBuilder.build()
            imagePreview.setSurfaceProvider(previewCamera.surfaceProvider)

            imageAnalyzer = analysisBuilder.build()
            imageAnalyzer.setAnalyzer(cameraExecutor) { imageProxy -> analyzeImage(imageProxy) }

            try {
                // Unbinding first lets startCamera be called again from onResume or after a
                // permission grant without binding a second set of use cases.
                cameraProvider?.unbindAll()
                camera = cameraProvider?.bindToLifecycle(
                    this, cameraSelector, imagePreview, imageAnalyzer
                )
            } catch (e: Exception) {
                // Any binding failure is reported as an unknown SDK error rather than being
                // retried.
                showError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
            }
        }, ContextCompat.getMainExecutor(this))

        // Clearing both runnables before posting a fresh 5 s timeout keeps repeated calls from
        // stacking several status loops.
        scanHandler.removeCallbacks(normalStatusRunnable)
        timeoutHandler.removeCallbacks(timeoutRunnable)
        timeoutHandler.postDelayed(timeoutRunnable, 5000L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        qrcodeScannerManager = QrCodeScanner()
        cameraExecutor = Executors.newSingleThreadExecutor()

        header = findViewById(R.id.iHeader)
        previewCamera = findViewById(R.id.pvPreviewCamera)
        frameCutOut = findViewById(R.id.frameCutOut)
        mrzReaderCameraFrame =
            findViewById(R.id.mrzReaderCameraFrame)
        mrzCardId = intent.getStringExtra("MRZ_CARD_ID")
        retryPace = intent.getSerializableExtra("IS_RETRY_PACE") as InputSource?

        showGuideLiveData.postValue(retryPace == null)

        // View references must be bound before setupListeners, because the observer and the button
        // listener use them.
        bindViews()

        with(header) {
            findViewById<AppCompatImageView>(R.id.ivLeftAction).let { ibBack ->
                ibBack.setImageDrawable(
                    (AppCompatResources.getDrawable(
                        this@QrCodeScannerActivity,
                        R.drawable.emrtd_ic_arrow_revert_white
                    ))
                )
                // Back from the scanner finishes quietly when retrying or when the config scans
                // MRZ. Otherwise it reports a cancel, and unlike the guide's back button it sets
                // no result code.
                ibBack.setOnClickListener {
                    if (retryPace != null || (emrtd.checkCardConfig?.isScanMrz
                            ?: false)
                    ) {
                        finish()
                    } else showError(EmrtdError.SDK_CANCEL)
                }
            }
            findViewById<AppCompatTextView>(R.id.tvTitle).let { tvTitle ->
                tvTitle.text = getString(R.string.scan_qr)
                tvTitle.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }

        setupListeners()
        // Identity data is loaded only when MRZ scanning is off and either a non-empty MRZ string
        // or a card input is present. The MRZ string wins: if mrz is "" and a card input is set,
        // the card input is used.
        if ((emrtd.checkCardConfig?.isScanMrz == true).not() && (emrtd.checkCardConfig?.mrz.isNullOrEmpty() && emrtd.checkCardConfig?.cardNfcInput == null).not()) {
            if(emrtd.checkCardConfig?.mrz != null && emrtd.checkCardConfig?.mrz!!.isNotEmpty())
              mrzData = MrzParser(emrtd.checkCardConfig!!.mrz!!, application.applicationContext)
            else
              cardNfcInput = emrtd.checkCardConfig?.cardNfcInput
        }
    }

    private fun bindViews() {
        qrGuide = findViewById(R.id.qrGuide)
        mrzScan = findViewById(R.id.mrzScan)

        qrHeaderGuide = findViewById(R.id.qrHeaderGuide)
        qrHeaderGuide.findViewById<AppCompatImageView>(R.id.ivLeftAction).let { ibBack ->
            ibBack.setOnClickListener {
                if (retryPace != null || (emrtd.checkCardConfig?.isScanMrz
                        ?: false)
                ) {
                    // The guide's back button returns result code 5009 before finishing.
                    setResult(5009)
                    finish()
                } else showError(EmrtdError.SDK_CANCEL)
            }
        }
        qrHeaderGuide.findViewById<AppCompatTextView>(R.id.tvTitle).let { tvTitle ->
            tvTitle.text = getString(R.string.instructions_for_scan_qr)
            tvTitle.setTextColor(Color.parseColor("#000000"))
        }

        btnUnderstood = findViewById(R.id.btnUnderstood)

        findViewById<TextView>(R.id.warningMessage1)
        findViewById<TextView>(R.id.warningMessage2)
        findViewById<TextView>(R.id.warningMessage3)
        findViewById<TextView>(R.id.descriptionMessage1)
        findViewById<TextView>(R.id.descriptionMessage2)
        findViewById<TextView>(R.id.descriptionMessage3)
        findViewById<TextView>(R.id.descriptionSubTitle)
        findViewById<TextView>(R.id.descriptionTitle)

        findViewById<LottieAnimationView>(R.id.imageViewWarning1)
        findViewById<LottieAnimationView>(R.id.imageViewWarning2)
        findViewById<LottieAnimationView>(R.id.imageViewWarning3)
    }

    private val timeoutHandler = Handler()
    private val timeoutRunnable: Runnable = Runnable {
        updateStatus(ScanStatus.TIMEOUT_QR)
        scanHandler.postDelayed(normalStatusRunnable, 1000)
    }

    /**
     * Posted to from onCreate, the skip-guide check, the "understood" button and onActivityResult.
     * Every switch between guide and scanner goes through this one value.
     */
    private val showGuideLiveData: MutableLiveData<Boolean> = MutableLiveData(true)

    private val showGuideObservable: LiveData<Boolean> = showGuideLiveData
    private fun setupListeners() {
        showGuideObservable.observe(
            this
        ) { showGuide ->
            if (showGuide) {
                // Fallback values, used field by field wherever the SDK's guide config is missing
                // or leaves a field null.
                val defaultConfig = QRGuideScreenConfig(
                    false,
                    LabelConfig(getString(R.string.instructions_for_scan_qr)),
                    ImageConfig("emrtd_img_qr"),
                    LabelConfig(getString(R.string.scan_qr_is_valid)),
                    LabelConfig(getString(R.string.move_the_phone_and_put_the_qr_into_the_camera_frame)),
                    null,
                    WarningSection(
                        Section(image = ImageConfig("emrtd_ic_qr_warning_1")),
                        Section(image = ImageConfig("emrtd_ic_qr_warning_2")),
                        Section(image = ImageConfig("emrtd_ic_qr_warning_3"))
                    ),
                    null
                )
                val qrCodeSettingConfig = emrtd.screenConfig?.qrGuideScreenConfig

                // When the guide is skipped, false is posted, but the rest of this pass still
                // shows the guide views until that posted value is delivered.
                if ((qrCodeSettingConfig?.isSkipGuide ?: defaultConfig.isSkipGuide) == true) {
                    showGuideLiveData.postValue(false)
                } else {
                    // titleLabel
                    val tvGuideTitle = qrHeaderGuide.findViewById<AppCompatTextView>(R.id.tvTitle)
                    TextStyler.applyTextStyle(tvGuideTitle, emrtd.context, qrCodeSettingConfig?.titleLabel ?: defaultConfig.titleLabel)

                    // warning

                    val warning = qrCodeSettingConfig?.warningSections

                    findViewById<LottieAnimationView>(R.id.imageViewWarning1).apply {
                        // A configured image is loaded with the SDK's context. The default is
                        // loaded with this activity's context, and the last argument is true only
                        // in the default case. The same pattern repeats for each warning image and
                        // the guide image.
                        LottieLoader.loadAnimation(this, if (warning?.section1?.image != null) emrtd.context else this@QrCodeScannerActivity, (warning?.section1?.image ?: defaultConfig.warningSections?.section1?.image), warning?.section1?.image == null)
                    }

                    findViewById<LottieAnimationView>(R.id.imageViewWarning2).apply {
                        LottieLoader.loadAnimation(this, if (warning?.section2?.image != null) emrtd.context else this@QrCodeScannerActivity, (warning?.section2?.image ?: defaultConfig.warningSections?.section2?.image), warning?.section2?.image == null)
                    }

                    findViewById<LottieAnimationView>(R.id.imageViewWarning3).apply {
                        LottieLoader.loadAnimation(this, if (warning?.section3?.image != null) emrtd.context else this@QrCodeScannerActivity, (warning?.section3?.image ?: defaultConfig.warningSections?.section3?.image), warning?.section3?.image == null)
                    }

                    findViewById<TextView>(R.id.warningMessage1).apply {
                        TextStyler.applyTextStyle(this, emrtd.context, warning?.section1?.title ?: defaultConfig.warningSections?.section1?.title)
                    }

                    findViewById<TextView>(R.id.warningMessage2).apply {
                        TextStyler.applyTextStyle(this, emrtd.context, warning?.section2?.title ?: defaultConfig.warningSections?.section2?.title)
                    }

                    findViewById<TextView>(R.id.warningMessage3).apply {
                        TextStyler.applyTextStyle(this, emrtd.context, warning?.section3?.title ?: defaultConfig.warningSections?.section3?.title)
                    }

                    // description
                    findViewById<TextView>(R.id.descriptionMessage1).apply {
                        TextStyler.applyTextStyle(this, emrtd.context, qrCodeSettingConfig?.descriptionMessage?.get(0) ?: defaultConfig.descriptionMessage?.get(0))
                    }

                    findViewById<TextView>(R.id.descriptionMessage2).apply {
                        TextStyler.applyTextStyle(this, emrtd.context, qrCodeSettingConfig?.descriptionMessage?.get(1) ?: defaultConfig.descriptionMessage?.get(1))
                    }

                    findViewById<TextView>(R.id.descriptionMessage3).apply {
                        TextStyler.applyTextStyle(this, emrtd.context, qrCodeSettingConfig?.descriptionMessage?.get(2) ?: defaultConfig.descriptionMessage?.get(2))
                    }

                    findViewById<TextView>(R.id.descriptionSubTitle).apply {
                        TextStyler.applyTextStyle(this, emrtd.context, qrCodeSettingConfig?.descriptionSubtitle ?: defaultConfig.descriptionSubtitle)
                    }

                    findViewById<TextView>(R.id.descriptionTitle).apply {
                        TextStyler.applyTextStyle(this, emrtd.context, qrCodeSettingConfig?.descriptionTitle ?: defaultConfig.descriptionTitle)
                    }

                    findViewById<LottieAnimationView>(R.id.imageViewGuide).apply {
                        LottieLoader.loadAnimation(this, if (qrCodeSettingConfig?.imageGuide != null) emrtd.context else this@QrCodeScannerActivity, qrCodeSettingConfig?.imageGuide ?: defaultConfig.imageGuide, qrCodeSettingConfig?.imageGuide == null)
                    }


                    // button
                    val buttonConfig = qrCodeSettingConfig?.buttonConfirm ?: defaultConfig.buttonConfirm
                    buttonConfig?.let { btnConfig ->
                        btnConfig.title?.cornerRadius = 18f
                        btnUnderstood.let {
                            ButtonStyler.styleButton(it, emrtd.context, btnConfig)
                        }
                    }
                }

                // The camera and the status loop are stopped while the guide is visible, so no
                // codes are decoded and no timeout label appears behind it.
                cameraProvider?.unbindAll()
                scanHandler.removeCallbacks(normalStatusRunnable)
                timeoutHandler.removeCallbacks(timeoutRunnable)
                findViewById<View>(R.id.qrGuide).visibility = View.VISIBLE
                findViewById<View>(R.id.mrzScan).visibility = View.INVISIBLE
                findViewById<View>(R.id.iHeader).visibility = View.INVISIBLE
            } else {
                qrGuide.visibility = View.GONE
                mrzScan.visibility = View.VISIBLE
                findViewById<View>(R.id.iHeader).visibility = View.VISIBLE

                val defaultHeaderConfig = QRScanScreenConfig()
                val headerConfig = emrtd.screenConfig?.qrScanScreenConfig
                TextStyler.applyTextStyle(header.findViewById<AppCompatTextView>(R.id.tvTitle), emrtd.context, headerConfig?.titleLabel ?: defaultHeaderConfig.titleLabel)
                TextStyler.applyTextStyle(findViewById<TextView>(R.id.tvGuide), emrtd.context, headerConfig?.guideLabel ?: defaultHeaderConfig.guideLabel)
                (headerConfig?.guideLabel ?: defaultHeaderConfig.guideLabel)?.let { guideConfig ->
                    guideConfig.cornerRadius = 18f
                    TextStyler.applyTextStyle(findViewById<TextView>(R.id.tvGuide), emrtd.context, guideConfig)
                }

                findViewById<FrameCutOutView>(R.id.mrzReaderCameraFrame).setColorFillHex(headerConfig?.background?.backgroundColor ?: defaultHeaderConfig.background?.backgroundColor)

                // These are added on each switch to the scanner. The preview listener removes
                // itself after one run, and the frame listener removes itself 500 ms after a run.
                frameCutOut.viewTreeObserver.addOnGlobalLayoutListener(frameLayoutListener)
                previewCamera.viewTreeObserver.addOnGlobalLayoutListener(previewLayoutListener)
                // Without permission, camera start is deferred to onRequestPermissionsResult,
                // which handles request code 100.
                if (hasCameraPermission().not()) {
                    ActivityCompat.requestPermissions(this, requiredPermissions, 100)
                    return@observe
                }
                startCamera()
            }
        }
        btnUnderstood.setOnClickListener {
            showGuideLiveData.postValue(false)
        }
    }

    /**
     * Runs on cameraExecutor for each frame that survives backpressure. The scanner reports
     * results through onQrCodes or onError on this activity.
     */
    private fun analyzeImage(imageProxy: ImageProxy) {
        qrcodeScannerManager.scan(imageProxy, this)
    }

    /**
     * Has two match modes. With identity data, the check-card flow not scanning MRZ, and no retry,
     * codes must match an id number and birth date. Otherwise they must match a document number
     * from mrzCardId or the retry input.
     */
    override fun onQrCodes(qrCodes: List<EmrtdSDK.QrCodeInformation>) {

        if (emrtd.checkCardConfig?.isScanMrz == false && (cardNfcInput != null || mrzData != null) && retryPace == null) {

            var idNumber: String?
            var dob: String?

            if (mrzData != null) {
                // Takes the 12 characters just before the first '<' of the MRZ line as the id
                // number. For example, '<' at index 30 gives characters 18 to 29. If '<' is at
                // index 12 or lower, or is missing (index -1), the start index is not positive and
                // the id is null.
                val mrzCode = mrzData!!.mrzCode.line
                val endIndex = mrzCode.indexOf("<")
                val startIndex = endIndex - 12
                idNumber = if (startIndex > 0 && mrzCode.length > endIndex) {
                    mrzCode.substring(startIndex, endIndex)
                } else null

                // The first six characters of the birth date, in YYMMDD order, are converted
                // through DateUtils.
                dob = mrzData!!.mrzCode.dateOfBirth?.substring(0, 6)
                dob = dob?.let { DateUtils.convertDate(it, DateFormatSpec.YYMMDD) }
            } else {
                idNumber = cardNfcInput!!.getIdCard(this.application.applicationContext)
                dob = cardNfcInput!!.getDateOfBirth(this.application.applicationContext)
            }

            // Only the first code that passes the check is acted on, and any other matches in the
            // same frame are ignored.
            val validQrList = mutableListOf<EmrtdSDK.QrCodeInformation>()
            for (qrCode in qrCodes) {
                if (qrCode.isValid(idNumber, dob)) {
                    validQrList.add(qrCode)
                }
            }

            if (validQrList.isNotEmpty()) {
                if (validQrList.first().isValid(idNumber, dob)) {
                    handleValidQr(validQrList.first())
                }
            } else if (qrCodes.isNotEmpty()) {
                updateStatus(ScanStatus.INVALID_INPUT)
            }

        } else {
            val documentNumber = mrzCardId ?: retryPace?.id
            val validQrList = mutableListOf<EmrtdSDK.QrCodeInformation>()
            for (qrCode in qrCodes) {
                if (qrCode.isValid(documentNumber)) {
                    validQrList.add(qrCode)
                }
            }

            if (validQrList.isNotEmpty()) {
                if (validQrList.first().isValid(documentNumber)) {
                    handleValidQr(validQrList.first())
                }
            } else if (qrCodes.isNotEmpty()) {
                // Both statuses show the mismatch label. INVALID_INPUT, used when retrying, can
                // select the card-data wording in updateStatusMessage.
                updateStatus(if (retryPace != null) ScanStatus.INVALID_INPUT else ScanStatus.INVALID)
            }
        }
    }

    /**
     * The timers are cancelled before the flag check, so even a duplicate call stops the status
     * loop. Only the first call goes past the check.
     */
    private fun handleValidQr(information: EmrtdSDK.QrCodeInformation) {
        // Stop all callbacks
        scanHandler.removeCallbacks(normalStatusRunnable)
        timeoutHandler.removeCallbacks(timeoutRunnable)
        if (isResultHandled) {
            return
        }

        // Set the flag to true to prevent further processing
        isResultHandled = true

        updateStatus(ScanStatus.SUCCESS)
        cameraProvider?.unbindAll()

        // Wait for a while before starting the new activity
        Handler(Looper.getMainLooper()).postDelayed({
            navigate(information)
        }, 500)
    }

    override fun onRestart() {
        super.onRestart()
        // Rebinds the use cases that unbindAll released when a result was handled or the guide was
        // shown.
        cameraProvider?.bindToLifecycle(this, cameraSelector, imagePreview, imageAnalyzer)
    }

    override fun onResume() {
        super.onResume()
        // Coming back after a handled result resets the label, clears the flag and restarts the
        // camera, which also restarts the 5 s timeout loop.
        if (isResultHandled) {
            updateStatus(ScanStatus.NORMAL)
            isResultHandled = false
            startCamera()
        }
    }

    /**
     * Callers include the analyzer path and the handlers, so the view update is always routed
     * through runOnUiThread.
     */
    private fun updateStatus(status: ScanStatus) =
        // This must run on the UI thread, otherwise the view will not be able to update
        runOnUiThread {
            updateStatusMessage(status)
        }


    private fun navigate(information: EmrtdSDK.QrCodeInformation) {
        emrtd.apply {
            // The id card is formatted through DateUtils before being stored. The whole QR record
            // is kept on the SDK object next to it.
            idCard = information.idCard?.let { DateUtils.formatIdCard(it) }
            qrCodeInformation = information
        }

        // If Bluetooth mode is set in either the check-card or the passport config, the
        // device-connect screen is opened. Otherwise the NFC reader opens, carrying the retry
        // input.
        if ( emrtd.checkCardConfig?.nfcMode == NFCMode.BLUETOOTH ||  emrtd.readPassportConfig?.nfcMode == NFCMode.BLUETOOTH)
            resultLauncher.launch(Intent(this, DeviceConnectActivity::class.java))
        else {
            val intent = Intent(this, ReadNFCActivity::class.java)
            intent.putExtra("IS_RETRY_PACE", retryPace)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            resultLauncher.launch(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 5000 re-shows the guide and 5001 returns to the scanner. Any other code
        // leaves the mode unchanged.
        if (resultCode == 5000 || resultCode == 5001)
            showGuideLiveData.postValue(resultCode == 5000)
    }

    private fun hasCameraPermission(): Boolean {
        // Returns true only when every entry in requiredPermissions is granted.
        return requiredPermissions.all {
            ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 100 matches the request made in the scanner branch of the observer. A
        // denial is reported as a camera connection error.
        if (requestCode == 100) {
            if (hasCameraPermission()) {
                startCamera()
            } else {
                showError(EmrtdError.SDK_ERROR_NO_CONNECT_TO_CAMERA)
            }
        }
    }

    override fun onError(errorCode: Int) {
        // Every scanner error code is reported the same way, as an unknown SDK error.
        showError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
    }

    override fun onCompleted() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending status runnables are removed so they cannot touch views after destroy. The
        // analysis executor is then shut down.
        scanHandler.removeCallbacks(normalStatusRunnable)
        timeoutHandler.removeCallbacks(timeoutRunnable)
        cameraExecutor.shutdown()
    }

    private fun updateStatusMessage(status: ScanStatus) {
        // The frame colour follows every status, including NORMAL, before the label is handled.
        FrameCutOutView.setColorByStatus(mrzReaderCameraFrame, status)
        val tvStatusMessage = findViewById<TextView>(R.id.textViewMessage)

        var config : LabelConfig? = null
        when (status) {
            ScanStatus.NORMAL -> {
                tvStatusMessage.visibility = View.GONE
                return
            }
            ScanStatus.SUCCESS -> {
                // A configured label gets its corner radius forced to 10 on the SDK's object. The
                // fallback is built with the same radius.
                config = emrtd.screenConfig?.qrScanScreenConfig?.labelMessageSuccess
                config?.cornerRadius = 10F
                if (config == null) {
                    config = LabelConfig(getString(R.string.scan_mrz_success_title), "#FFFFFF", null, "#1EC84E", null, 10F)
                }
            }
            ScanStatus.INVALID, ScanStatus.INVALID_INPUT -> {
                config = emrtd.screenConfig?.qrScanScreenConfig?.labelMessageNotMatch
                config?.cornerRadius = 10F
                if (config == null) {
                    // The card-data wording is used only for INVALID_INPUT with no MRZ data and a
                    // retry input that is not MRZ. For example, INVALID in the normal flow always
                    // gets the MRZ wording.
                    config = LabelConfig(getString(if (status == ScanStatus.INVALID_INPUT && this.mrzData == null && this.retryPace !is InputSource.MRZ) R.string.scan_qr_invalid_input_card_data else R.string.scan_qr_invalid_input_mrz), "#FFFFFF", null, "#D82626", null, 10F)
                }
            }
            ScanStatus.TIMEOUT_QR -> {
                config = emrtd.screenConfig?.qrScanScreenConfig?.labelMessageTimeout
                config?.cornerRadius = 10F
                if (config == null) {
                    config = LabelConfig(getString(R.string.scan_qr_timout_title), "#FFFFFF", null, "#525252", null, 10F)
                }
            }
            else -> {}
        }
        (config ?: return).let {
            tvStatusMessage.visibility = View.VISIBLE
            TextStyler.applyTextStyle(tvStatusMessage, emrtd.context, it)
        }

    }
}

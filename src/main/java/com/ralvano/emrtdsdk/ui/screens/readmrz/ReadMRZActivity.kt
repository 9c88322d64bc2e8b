/*
 * Runs the machine-readable-zone scan step: it shows an instruction panel and then a live
 * back-camera view whose frames go to MrzReaderManager, and it passes the first zone read on to
 * the next reading screen. The showGuide LiveData switches between the two panels, and switching
 * to the scan panel styles the header, sizes the cut-out frame and starts the camera, asking for
 * permission first if needed. Each analysed frame calls mrzReaderManager.analyze with this
 * activity as the MrzCallback. onMrzDetected shows success, unbinds the camera after 500 ms and
 * launches DeviceConnectActivity, ReadNFCActivity or QrCodeScannerActivity. Until a read arrives,
 * two main-thread handlers alternate a timeout message and a reset, and onResume re-arms scanning
 * when the user comes back.
 */
package com.ralvano.emrtdsdk.ui.screens.readmrz

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.ralvano.emrtdsdk.NFCMode
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.common.EmrtdError
import com.ralvano.emrtdsdk.ui.screens.deviceconnect.DeviceConnectActivity
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import com.ralvano.emrtdsdk.ui.views.FrameCutOutView
import com.google.common.util.concurrent.ListenableFuture

import base.BaseEmrtdActivity
import syteria.MrzReaderManager.DocumentType
import syteria.MrzScanning
import syteria.MrzReaderManager
import ixvovo.LabelConfig
import viewmodel.MrzViewModel
import mrz.ScanBackScreen
import mrz.ScanMrzScreen
import scan.ScanStatus
import melrobex.ButtonStyler
import melrobex.LottieLoader
import melrobex.StatusBarUtils
import melrobex.TextStyler
import sdk.EmrtdSdk
import input.InputSource

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Implements MrzScanning.MrzCallback so the reader can report a detected zone, an error code or
 * completion straight back to this screen.
 */
class ReadMRZActivity : BaseEmrtdActivity<MrzViewModel>(), MrzScanning.MrzCallback {

    private lateinit var mrzReaderManager: MrzReaderManager
    /**
     * Single analysis thread that receives camera frames; it is created in onCreate and shut down
     * in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Stays null until the provider future in startCamera completes, so the null-safe calls
     * elsewhere do nothing if the camera was never started.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private lateinit var cameraSelector: CameraSelector
    private lateinit var imagePreview: Preview
    private lateinit var imageAnalyzer: ImageAnalysis
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var headerGuideView: View
    private lateinit var headerView: View
    private lateinit var previewCamera: PreviewView
    private lateinit var frameCutOut: FrameLayout
    private lateinit var mrzReaderCameraFrame: FrameCutOutView
    /**
     * Guards against handling more than one detection per scan session; it is set by the first
     * onMrzDetected and cleared in onResume before the camera restarts.
     */
    private var mrzScanned = false
    /**
     * Taken from the "IS_RETRY_PACE" Boolean extra; when true, the guide is skipped, the guide's
     * back button is hidden and Back finishes the activity instead of reporting a cancel.
     */
    private var retryPace = false
    /**
     * true shows the instruction panel and false shows the camera scan panel; the observer in
     * onCreate does all the view switching and setup for each value.
     */
    private val showGuide = MutableLiveData(true)
    override fun createViewModel(): MrzViewModel =
        ViewModelProvider(this, viewModelFactory)[MrzViewModel::class.java]

    /**
     * createViewModel reads viewModelFactory, so the factory has to be taken from the injector
     * before the view model is created.
     */
    override fun setupViews() {
        val injector = EmrtdSdk.injector
        this.viewModelFactory = injector.viewModelFactory()
        this.emrtd = injector.sdk
    }

    /**
     * Works out where the cut-out hole sits so mrzReaderCameraFrame can draw its fill around it.
     * The visible rect is shifted up by the status bar height, with left and right unchanged. For
     * example, a global rect from top 400 to bottom 620 with a 24 px status bar gives an inner
     * rect from 376 to 596.
     */
    private fun updateCutOutRect() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val rect = Rect()
        frameCutOut.getGlobalVisibleRect(rect)
        val left = rect.left
        val top = rect.top - statusBarHeight
        val right = rect.right
        val bottom = rect.bottom - statusBarHeight
        val cutOutRect = Rect(left, top, right, bottom)
        mrzReaderCameraFrame.innerRect = cutOutRect
        mrzReaderCameraFrame.invalidate()
        // The layout listener stays attached for 500 ms so the rect can follow any further layout
        // passes, such as the resize from previewLayoutListener. After that the listener is
        // removed so it stops recomputing on every layout.
        Handler(Looper.getMainLooper()).postDelayed({
            frameCutOut.viewTreeObserver.removeOnGlobalLayoutListener(frameCutOutLayoutListener)
        }, 500L)
    }

    override fun layoutResId(): Int {
        return R.layout.emrtd_activity_read_mrz
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // Setup continues in the listener, which runs on the main executor once the provider is
        // ready, so the view and lifecycle calls inside it happen on the UI thread.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            {
                cameraProvider = cameraProviderFuture.get()
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                imagePreview = Preview.Builder()
                    .build().apply {
                        setSurfaceProvider(previewCamera.getSurfaceProvider())
                    }

                // KEEP_ONLY_LATEST drops frames that arrive while analysis is still busy, so the
                // reader always sees the newest frame instead of a growing backlog.
                imageAnalyzer = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .setTargetResolution(
                        Size(1280, 720)
                    )
                    .build()
                // Frames are analysed on cameraExecutor, so the callbacks from mrzReaderManager
                // may come from that thread; setStatus and the delayed launch in onMrzDetected
                // both move their work to the main thread.
                imageAnalyzer.setAnalyzer(cameraExecutor) { imageProxy ->
                    mrzReaderManager.analyze(imageProxy, this)
                }
                try {
                    // Clears any use cases bound by an earlier call, such as one from onResume or
                    // the permission result, before binding the preview and analyzer again.
                    cameraProvider?.unbindAll()
                    cameraProvider?.bindToLifecycle(
                        this,
                        cameraSelector,
                        imagePreview,
                        imageAnalyzer
                    )
                } catch (e: Exception) {
                    showError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
                }
            },
            ContextCompat.getMainExecutor(this)
        )
        // Both pending runnables are removed first so that calling startCamera again does not run
        // two timeout loops at once. 50_00 is 5000 ms until the first timeout message.
        statusHandler.removeCallbacks(resetToNormal)
        timeoutHandler.removeCallbacks(showTimeout)
        timeoutHandler.postDelayed(
            showTimeout,
            50_00
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the LiveData and header setup below, because those depend on whether this is
        // a PACE retry.
        retryPace = intent.getBooleanExtra("IS_RETRY_PACE", false)
        // postValue delivers the value asynchronously; the observer registered below gets the
        // latest value once the activity is active.
        showGuide.postValue(!retryPace)
        viewModel.showBackAction = !retryPace
        mrzReaderManager = MrzReaderManager(this)
        cameraExecutor = Executors.newSingleThreadExecutor()
        headerGuideView = findViewById(R.id.iHeaderGuide)
        headerView = findViewById(R.id.iHeader)
        previewCamera = findViewById(R.id.pvPreviewCamera)
        frameCutOut = findViewById(R.id.frameCutOut)
        mrzReaderCameraFrame = findViewById(R.id.mrzReaderCameraFrame)
        // Runs every time showGuide changes. Each switch to the scan panel restyles the header and
        // starts the camera again, while a switch to the guide only restyles the guide views.
        showGuide.observe(this) { show ->
            if (show) {
                findViewById<View>(R.id.mrzGuide).visibility = View.VISIBLE
                findViewById<View>(R.id.mrzScan).visibility = View.GONE
            } else {
                findViewById<View>(R.id.mrzGuide).visibility = View.GONE
                findViewById<View>(R.id.mrzScan).visibility = View.VISIBLE
            }
            if (!show) {
                // Supplies the fallback label and background values for each field that
                // viewModel.config leaves null.
                val guideDefault = ScanBackScreen(this, viewModel.documentType)
                // A config value wins over the default even when it is false. When the result is
                // true, the guide is shown again and none of the scan-panel styling below runs.
                val transitionGuide = viewModel.config?.mrzGuideScreenConfig?.isSkipGuide ?: guideDefault.content.isSkipGuide
                if (transitionGuide == true) {
                    showGuide.postValue(true)
                } else {
                    val tvGuide = headerView.findViewById<AppCompatTextView>(R.id.tvTitle)
                    val tvMessage = headerView.findViewById<AppCompatTextView>(R.id.tvGuide)
                    TextStyler.applyTextStyle(
                        tvGuide,
                        viewModel.appContext,
                        viewModel.config?.mrzScanScreenConfig?.titleLabel ?: guideDefault.content.titleLabel
                    )
                    (viewModel.config?.mrzScanScreenConfig?.guideLabel
                        ?: guideDefault.content.guideLabel)?.let {
                            TextStyler.applyTextStyle(
                                tvMessage,
                                viewModel.appContext,
                                it
                            )
                        }
                    // This lookup runs on the whole activity, not on headerView, and returns the
                    // first view in the hierarchy with that id.
                    val titleDescription = findViewById<TextView>(R.id.tvGuide)
                    TextStyler.applyTextStyle(titleDescription, viewModel.appContext, viewModel.config?.mrzScanScreenConfig?.descriptionLabel ?: guideDefault.content.descriptionLabel)
                    (viewModel.config?.mrzScanScreenConfig?.descriptionLabel
                        ?: guideDefault.content.descriptionLabel)?.let {
                            // This sets cornerRadius on the label object held by the config or the
                            // default itself, so the change stays on that object after this call.
                            it.cornerRadius = 18.0f
                            TextStyler.applyTextStyle(
                                titleDescription,
                                viewModel.appContext,
                                it
                            )
                        }
                    val colorFrame = viewModel.config?.mrzScanScreenConfig?.background?.backgroundColor ?: guideDefault.content.background?.backgroundColor
                    findViewById<FrameCutOutView>(R.id.mrzReaderCameraFrame).setColorFillHex(colorFrame)
                    // previewLayoutListener resizes the frame first, and frameCutOutLayoutListener
                    // then recomputes the hole each time the frame is laid out.
                    frameCutOut.viewTreeObserver.addOnGlobalLayoutListener(frameCutOutLayoutListener)
                    previewCamera.viewTreeObserver.apply {
                        this.addOnGlobalLayoutListener(previewLayoutListener)
                    }
                }
                // Reached whether or not the skip-guide branch above ran, so the camera starts, or
                // permission is requested, on every switch to false.
                if (hasCameraPermission()) {
                    startCamera()
                } else {
                    // Request code 100 must match the check in onRequestPermissionsResult, which
                    // is where the camera is started once access is granted.
                    ActivityCompat.requestPermissions(
                        this,
                        CAMERA_PERMISSIONS,
                        100
                    )
                }
            } else {
                val btnBack = headerGuideView.findViewById<AppCompatImageView>(R.id.ivLeftAction)
                // showBackAction starts as the opposite of retryPace and becomes false once the
                // guide is dismissed, so the back arrow is shown only on the first guide of a
                // normal run.
                btnBack.visibility = if (viewModel.showBackAction) View.VISIBLE else View.GONE
                val defaultInfo = ScanMrzScreen(this, viewModel.documentType)
                val tvTitle = headerGuideView.findViewById<AppCompatTextView>(R.id.tvTitle)
                TextStyler.applyTextStyle(tvTitle, viewModel.appContext, viewModel.config?.mrzGuideScreenConfig?.titleLabel ?: defaultInfo.content.titleLabel)
                val imageView = findViewById<LottieAnimationView>(R.id.imageViewGuide)
                // Animations from the config load with the app context, and the built-in defaults
                // load with this activity; the last argument to loadAnimation tells it which
                // source was used.
                val context = if (viewModel.config?.mrzGuideScreenConfig?.imageGuide != null) viewModel.appContext else this
                LottieLoader.loadAnimation(imageView, context, viewModel.config?.mrzGuideScreenConfig?.imageGuide ?: defaultInfo.content.imageGuide, viewModel.config?.mrzGuideScreenConfig?.imageGuide == null)
                TextStyler.applyTextStyle(
                    findViewById(R.id.descriptionTitle),
                    viewModel.appContext,
                    viewModel.config?.mrzGuideScreenConfig?.descriptionTitle ?: defaultInfo.content.descriptionTitle
                )

                findViewById<TextView>(R.id.descriptionSubTitle).apply {
                    TextStyler.applyTextStyle(
                        this,
                        viewModel.appContext,
                        viewModel.config?.mrzGuideScreenConfig?.descriptionSubtitle
                            ?: defaultInfo.content.descriptionSubtitle
                    )
                }

                findViewById<TextView>(R.id.descriptionMessage1).apply {
                    TextStyler.applyTextStyle(
                        this,
                        viewModel.appContext,
                        viewModel.config?.mrzGuideScreenConfig?.descriptionMessage?.get(0) ?: defaultInfo.content.descriptionMessage?.get(0)
                    )
                }

                findViewById<TextView>(R.id.descriptionMessage2).apply {
                    TextStyler.applyTextStyle(
                        this,
                        viewModel.appContext,
                        viewModel.config?.mrzGuideScreenConfig?.descriptionMessage?.get(1) ?: defaultInfo.content.descriptionMessage?.get(1)
                    )
                }

                findViewById<TextView>(R.id.descriptionMessage3).apply {
                    TextStyler.applyTextStyle(
                        this,
                        viewModel.appContext,
                        viewModel.config?.mrzGuideScreenConfig?.descriptionMessage?.get(2) ?: defaultInfo.content.descriptionMessage?.get(2)
                    )
                }

                findViewById<TextView>(R.id.warningMessage1).apply {
                    TextStyler.applyTextStyle(
                        this,
                        viewModel.appContext,
                        viewModel.config?.mrzGuideScreenConfig?.warningSections?.section1?.title ?: defaultInfo.content.warningSections?.section1?.title
                    )
                }


                findViewById<TextView>(R.id.warningMessage2).apply {
                    TextStyler.applyTextStyle(
                        this,
                        viewModel.appContext,
                        viewModel.config?.mrzGuideScreenConfig?.warningSections?.section2?.title ?: defaultInfo.content.warningSections?.section2?.title
                    )
                }


                findViewById<TextView>(R.id.warningMessage3).apply {
                    TextStyler.applyTextStyle(
                        this,
                        viewModel.appContext,
                        viewModel.config?.mrzGuideScreenConfig?.warningSections?.section3?.title ?: defaultInfo.content.warningSections?.section3?.title
                    )
                }

                val imageViewWarning1 = findViewById<LottieAnimationView>(R.id.imageViewWarning1)
                val context1 = if (viewModel.config?.mrzGuideScreenConfig?.warningSections?.section1?.image != null) viewModel.appContext else this
                LottieLoader.loadAnimation(imageViewWarning1, context1, viewModel.config?.mrzGuideScreenConfig?.warningSections?.section1?.image ?: defaultInfo.content.warningSections?.section1?.image, viewModel.config?.mrzGuideScreenConfig?.warningSections?.section1?.image == null)


                val imageViewWarning2 = findViewById<LottieAnimationView>(R.id.imageViewWarning2)
                val context2 = if (viewModel.config?.mrzGuideScreenConfig?.warningSections?.section2?.image != null) viewModel.appContext else this
                LottieLoader.loadAnimation(imageViewWarning2, context2, viewModel.config?.mrzGuideScreenConfig?.warningSections?.section2?.image ?: defaultInfo.content.warningSections?.section2?.image, viewModel.config?.mrzGuideScreenConfig?.warningSections?.section2?.image == null)


                val imageViewWarning3 = findViewById<LottieAnimationView>(R.id.imageViewWarning3)
                val context3 = if (viewModel.config?.mrzGuideScreenConfig?.warningSections?.section3?.image != null) viewModel.appContext else this
                LottieLoader.loadAnimation(imageViewWarning3, context3, viewModel.config?.mrzGuideScreenConfig?.warningSections?.section3?.image ?: defaultInfo.content.warningSections?.section3?.image, viewModel.config?.mrzGuideScreenConfig?.warningSections?.section3?.image == null)
                val containerButton = findViewById<Button>(R.id.btnUnderstood)
                // The button is styled only when a config or default exists. Its title gets an 18
                // px corner radius first, and that value stays on the shared label object.
                val buttonConfig = viewModel.config?.mrzGuideScreenConfig?.buttonConfirm ?: defaultInfo.content.buttonConfirm
                if (buttonConfig != null) {
                    buttonConfig.title?.cornerRadius = 18.0f
                    ButtonStyler.styleButton(
                        containerButton,
                        viewModel.appContext,
                        buttonConfig
                    )
                }

            }
        }
        val buttonUnderstood = findViewById<AppCompatButton>(R.id.btnUnderstood)
        // Dismissing the guide posts false, which makes the observer build the scan panel and
        // start the camera. It also hides the guide's back arrow for any later return to the
        // guide.
        buttonUnderstood.setOnClickListener {
            showGuide.postValue(false)
            viewModel.showBackAction = false
        }

        // region Activity Header Custom
        val btnBack = headerView.findViewById<AppCompatImageView>(R.id.ivLeftAction)
        val tvTitle = headerView.findViewById<AppCompatTextView>(R.id.tvTitle)
        val tvGuide = headerView.findViewById<AppCompatTextView>(R.id.tvGuide)
        btnBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.emrtd_ic_arrow_revert_white))
        btnBack.setOnClickListener {
            onBackPressed()
        }
        tvTitle.text = getString(R.string.scan_mrz)
        tvTitle.setTextColor(Color.parseColor("#FFFFFF"))
        tvGuide.visibility = View.VISIBLE
        // The two-argument Html.fromHtml exists from API 24 (N) onward; older devices use the
        // single-argument form.
        tvGuide.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                getString(R.string.emrtd_guide),
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            Html.fromHtml(getString(R.string.emrtd_guide))
        }
        // Tapping the guide link in the scan header goes back to instructions and stops the
        // camera. The camera is bound again only when the guide is dismissed, since the true
        // branch of the observer never starts it.
        tvGuide.setOnClickListener {
            showGuide.postValue(true)
            cameraProvider?.unbindAll()
        }
        // endregion

        // region GuideView Header Custom
        val tvTitleGuide = headerGuideView.findViewById<AppCompatTextView>(R.id.tvTitle)
        val btnBackGuide = headerGuideView.findViewById<AppCompatImageView>(R.id.ivLeftAction)
        tvTitleGuide.text = getString(R.string.instructions_for_scan_mrz)
        // Uses the same back handling as the scan header, so a normal run reports a cancel and a
        // PACE retry just finishes.
        btnBackGuide.setOnClickListener {
            onBackPressed()
        }
        // endregion
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timeout loop so its runnables cannot touch views after the activity is
        // destroyed, and stops the analysis thread from taking new frames.
        statusHandler.removeCallbacks(resetToNormal)
        timeoutHandler.removeCallbacks(showTimeout)
        cameraExecutor.shutdown()
    }

    override fun onMrzDetected(mrz: String) {
        // Any detection stops the timeout loop, even a repeat that the guard below then ignores.
        statusHandler.removeCallbacks(resetToNormal)
        timeoutHandler.removeCallbacks(showTimeout)
        // Several frames can yield a zone before the camera is unbound 500 ms later, so only the
        // first one is handled.
        if (mrzScanned) {
            return
        }
        mrzScanned = true
        setStatus(ScanStatus.SUCCESS)

        // Delay to show scanned
        val handlerSuccess = Handler(Looper.getMainLooper())
        handlerSuccess.postDelayed(
            {
                cameraProvider?.unbindAll()
                viewModel.scannedMrz = mrz
                // Bluetooth mode in either config goes to device pairing. Otherwise isScanQR must
                // be explicitly false, or the document must be a passport, to go straight to NFC.
                // For example, a null checkCardConfig with a non-passport document compares null
                // == false, which is false, so the QR scanner is chosen.
                val intent = if (viewModel.checkCardConfig?.nfcMode == NFCMode.BLUETOOTH || viewModel.readPassportConfig?.nfcMode == NFCMode.BLUETOOTH) {
                    Intent(this, DeviceConnectActivity::class.java)
                } else {
                    if (viewModel.checkCardConfig?.isScanQR == false || viewModel.documentType == DocumentType.PASSPORT) {
                        Intent(this, ReadNFCActivity::class.java)
                    } else {
                        Intent(this, QrCodeScannerActivity::class.java)
                    }
                }
                // On a PACE retry the extra "IS_RETRY_PACE" carries an InputSource.MRZ, not the
                // Boolean this activity reads under that key. Otherwise the number read from the MRZ goes
                // under "MRZ_CARD_ID".
                if (retryPace) {
                    intent.putExtra(
                        "IS_RETRY_PACE",
                        InputSource.MRZ(mrz)
                    )
                    // SINGLE_TOP reuses the target activity if it is already at the top of the
                    // stack instead of creating a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    resultLauncher.launch(intent)
                } else {
                    intent.putExtra("MRZ_CARD_ID", mrz)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    resultLauncher.launch(intent)
                }
            },
            500
        )
    }

    /**
     * Every error code from the reader is reported as the same unknown SDK error, and the code
     * itself is not passed on.
     */
    override fun onError(code: Int) {
        showError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
    }

    /**
     * Completion needs no handling here, because the flow moves forward from onMrzDetected.
     */
    override fun onCompleted() = Unit

    @SuppressLint("SetTextI18n")
    private fun setStatus(status: ScanStatus) {
        // Wrapped in runOnUiThread because setStatus is called both from the main-thread handlers
        // and from onMrzDetected, which may run on the analysis thread.
        runOnUiThread {
            FrameCutOutView.setColorByStatus(mrzReaderCameraFrame, status)
            val tvMessage = findViewById<TextView>(R.id.textViewMessage)
            when (status) {
                ScanStatus.SUCCESS -> {
                    tvMessage.visibility = View.VISIBLE
                    // A success label from the config is used with a 10 px corner radius forced
                    // onto it. Otherwise a built-in white-on-green label with the success string
                    // is applied.
                    viewModel.config?.mrzScanScreenConfig?.labelMessageSuccess
                        ?.let {
                            it.cornerRadius = 10.0f
                            TextStyler.applyTextStyle(
                                tvMessage,
                                viewModel.appContext,
                                it
                            )
                        }
                        ?: TextStyler.applyTextStyle(
                            tvMessage,
                            viewModel.appContext,
                            LabelConfig(
                                value = this@ReadMRZActivity.getString(R.string.scan_mrz_success_title),
                                color = "#FFFFFF",
                                font = null,
                                backgroundColor = "#1EC84E",
                                isUnderLine = null,
                                cornerRadius = 10.0f
                            )
                        )
                }

                ScanStatus.TIMEOUT -> {
                    tvMessage.visibility = View.VISIBLE
                    // TIMEOUT and ERROR share the config's labelMessageFailure. Only their
                    // built-in fallbacks differ, in text and background colour.
                    viewModel.config?.mrzScanScreenConfig?.labelMessageFailure
                        ?.let {
                            it.cornerRadius = 10.0f
                            TextStyler.applyTextStyle(
                                tvMessage,
                                viewModel.appContext,
                                it
                            )
                        }
                        ?: TextStyler.applyTextStyle(
                            tvMessage,
                            viewModel.appContext,
                            LabelConfig(
                                value = this@ReadMRZActivity.getString(R.string.scan_mrz_timout_title),
                                color = "#FFFFFF",
                                font = null,
                                backgroundColor = "#525252",
                                isUnderLine = null,
                                cornerRadius = 10.0f
                            )
                        )

                }

                ScanStatus.ERROR -> {
                    tvMessage.visibility = View.VISIBLE
                    viewModel.config?.mrzScanScreenConfig?.labelMessageFailure
                        ?.let {
                            it.cornerRadius = 10.0f
                            TextStyler.applyTextStyle(
                                tvMessage,
                                viewModel.appContext,
                                it
                            )
                        }
                        ?: TextStyler.applyTextStyle(
                            tvMessage,
                            viewModel.appContext,
                            LabelConfig(
                                value = this@ReadMRZActivity.getString(R.string.scan_qr_invalid_input_mrz),
                                color = "#FFFFFF",
                                font = null,
                                backgroundColor = "#D82626",
                                isUnderLine = null,
                                cornerRadius = 10.0f
                            )
                        )

                }

                ScanStatus.NORMAL -> {
                    // NORMAL only hides the message. The frame colour is still reset by
                    // setColorByStatus above.
                    tvMessage.visibility = View.GONE
                }

                else -> Unit
            }
        }
    }

    /**
     * Two separate handlers let the timeout and reset runnables be posted and removed on their
     * own. Both run on the main looper.
     */
    private val statusHandler = Handler(Looper.getMainLooper())
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Together with showTimeout this forms a loop of about 6 s: the timeout message shows for 1 s,
     * then the status returns to normal for 5 s, and so on until a detection or onDestroy removes
     * both runnables.
     */
    private val resetToNormal: Runnable = Runnable {
        setStatus(ScanStatus.NORMAL)
        timeoutHandler.postDelayed(showTimeout, 5000) // reset lại 5s
    }

    private val showTimeout: Runnable = Runnable {
        setStatus(ScanStatus.TIMEOUT)
        statusHandler.postDelayed(resetToNormal, 1000) // giữ 1s rồi reset
    }

    /**
     * True only when every entry in CAMERA_PERMISSIONS is granted, which at present means the
     * camera permission alone.
     */
    private fun hasCameraPermission() = CAMERA_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(
            baseContext,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // On a PACE retry, Back just closes this screen and returns to the caller. In a normal run
        // it reports SDK_CANCEL through showError.
        if (retryPace) {
            finish()
        } else {
            showError(EmrtdError.SDK_CANCEL)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        if (requestCode == 100) {
            // Rechecks the live permission state rather than reading grantResults, so granting or
            // denying is judged the same way as in onCreate.
            if (hasCameraPermission()) {
                startCamera()
            } else {
                showError(EmrtdError.SDK_ERROR_NO_CONNECT_TO_CAMERA)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // A non-null provider means the startCamera listener has already run, and that listener
        // sets cameraSelector, imagePreview and imageAnalyzer right after the provider, so these
        // lateinit fields are ready here.
        cameraProvider?.bindToLifecycle(
            this,
            cameraSelector,
            imagePreview,
            imageAnalyzer
        )
    }

    override fun onResume() {
        super.onResume()
        // mrzScanned is still true only after a detection launched the next screen. On return, the
        // message is cleared and the guard reset, and the camera and timeout loop start again for
        // a new scan.
        if (mrzScanned) {
            setStatus(ScanStatus.NORMAL)
            mrzScanned = false
            startCamera()
        }
    }

    /**
     * Runs once, because it removes itself on the first layout of the preview. It sizes the frame
     * to the screen width minus 100 px, with height = width × 220 / 326. For example, a 1080 px
     * screen gives 980 × 661, since 215600 / 326 truncates to 661.
     */
    private val previewLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        previewCamera.viewTreeObserver.removeOnGlobalLayoutListener(previewLayoutListener)
        val layoutParams = frameCutOut.layoutParams
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val desiredWidth = screenWidth - 100
        val desiredHeight = (desiredWidth * 220) / 326
        layoutParams.height = desiredHeight
        layoutParams.width = desiredWidth
        frameCutOut.layoutParams = layoutParams
        frameCutOut.requestLayout()
    }

    /**
     * Runs on every layout pass of frameCutOut until updateCutOutRect removes it, so the hole
     * follows the size set by previewLayoutListener.
     */
    private val frameCutOutLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateCutOutRect()
    }

    companion object {
        /**
         * The list passed both to the permission request and to hasCameraPermission.
         */
        private val CAMERA_PERMISSIONS = mutableListOf(
            Manifest.permission.CAMERA
        ).toTypedArray()
    }
}

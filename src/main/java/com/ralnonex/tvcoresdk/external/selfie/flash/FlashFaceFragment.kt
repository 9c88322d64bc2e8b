/*
 * Runs a face-liveness flash capture screen: it configures a front camera, sends every camera
 * frame to FlashFaceViewModel and draws that view model's state flows onto the oval mask, hints,
 * timer, progress bar and full-screen flash overlay. The layout id and the view model factory come
 * from ServiceLocator, with the fragment's scope swapped in for each lookup. setupView registers
 * every collector. Process states are drawn only after the first global layout. An InitState
 * configures the mask, then attaches the frame processor after a 500 ms delay and the title
 * animation, and Finished detaches it. The view model is started in onStart and stopped in onStop.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast

import androidx.core.animation.doOnEnd
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.WhiteBalance
import com.otaliastudios.cameraview.frame.FrameProcessor
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelector
import com.otaliastudios.cameraview.size.SizeSelectors
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator
import com.ralnonex.tvcoresdk.internal.domain.entity.Failure
import com.ralnonex.tvcoresdk.internal.domain.entity.Size as Size2
import com.ralnonex.tvcoresdk.internal.extension.ColorParser.parseColorOrNull as parseColor
import com.ralnonex.tvcoresdk.internal.extension.setClickAction

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

open class FlashFaceFragment : BaseDetectionFragment() {

    // Resolved from the fragment's scope first, then from the global locator
    override val layoutResId: Int = run {
        // The locator's current scope is swapped for the lookup and restored in finally, so the
        // locator is never left on this fragment's scope, even if the lookup throws.
        val locator = ServiceLocator.getInstance()
        val ownerScope = locator.getScope(this)
        val previousScope = locator.scope
        try {
            if (ownerScope != null) locator.scope = ownerScope
            val globalLocator = ServiceLocator.getInstance()
            // The lookup key is the KClass built from the boxed java.lang.Integer class, not the
            // primitive int class.
            val kClass = Int::class.javaObjectType.kotlin
            val simpleName = kClass.java.simpleName
            // With no scope, or nothing under this key in it, the global get is used; if that also
            // yields null, the Number cast below throws while the fragment is being constructed.
            var value: Any? = globalLocator.scope?.get(kClass)
            if (value != null) {
                println("ServiceLocator => Loaded $simpleName from scope")
            } else {
                println("ServiceLocator => Missing $simpleName in scope")
                value = globalLocator.get(kClass)
                println("ServiceLocator => Loaded $simpleName from global")
            }
            (value as Number).toInt()
        } finally {
            locator.scope = previousScope
        }
    }

    /**
     * The factory lambda runs only when vm is first read, and it swaps and restores the scope the
     * same way as layoutResId.
     */
    protected val vm: FlashFaceViewModel by viewModels {
        // The factory is resolved from the fragment's scope first, then from the global locator
        val locator = ServiceLocator.getInstance()
        val ownerScope = locator.getScope(this)
        val previousScope = locator.scope
        try {
            if (ownerScope != null) locator.scope = ownerScope
            val globalLocator = ServiceLocator.getInstance()
            val kClass = ViewModelProvider.Factory::class
            val simpleName = kClass.java.simpleName
            var factory: Any? = globalLocator.scope?.get(kClass)
            if (factory != null) {
                println("ServiceLocator => Loaded $simpleName from scope")
            } else {
                println("ServiceLocator => Missing $simpleName in scope")
                factory = globalLocator.get(kClass)
                println("ServiceLocator => Loaded $simpleName from global")
            }
            factory as ViewModelProvider.Factory
        } finally {
            locator.scope = previousScope
        }
    }

    /**
     * Built once per fragment view from `view`; accessing it while `view` is null or not a
     * ViewGroup throws.
     */
    protected open val binding: FlashHolder
        get() {
            val currentView = view
            // The cache is valid only for the exact root view instance, so a recreated fragment
            // view builds a fresh holder instead of reusing stale child views.
            bindingHolder?.takeIf { bindingRoot === currentView }?.let { return it }
            val viewGroup = currentView as? ViewGroup
                ?: throw IllegalArgumentException("Need a ViewGroup instead of $currentView")
            return generateViewHolder(viewGroup).also {
                bindingHolder = it
                bindingRoot = currentView
            }
        }

    private var bindingRoot: View? = null
    private var bindingHolder: FlashHolder? = null

    /**
     * Holds the flash colour with alpha 0x50; it stays null until an InitState supplies a colour
     * that parses.
     */
    private var shapeErrorColorValue: Int? = null
    protected open val initiateMaskConfig = OvalMaskConfig()

    /**
     * Written inside the frame processor, which can run off the main thread; volatile keeps the
     * one-time null check visible across threads.
     */
    @Volatile
    private var cameraFps: Float? = null
    /**
     * Set to true once, on the first global layout in onViewCreated; nothing in this class sets it
     * back to false.
     */
    private val isViewLayout = MutableStateFlow(false)

    /**
     * Lazy caches the first result, so if no activity is attached at first use the toast stays
     * null and debug toasts are skipped for good.
     */
    private val toast by lazy {
        activity?.let { act -> Toast.makeText(act, "", Toast.LENGTH_LONG) }
    }

    /**
     * Computed once, on the first InitState; later InitStates reuse the mask rect, camera side and
     * brightness captured then. A 60 Hz display gives 1000 / 60 = 16.67, truncated to a
     * frameInterval of 16 ms; 90 Hz gives 11. flashModeKey prefers the fragment argument, then the
     * host app's mode name in lowercase, then "flash".
     */
    private val initialConfig by lazy {
        val refreshRate = (requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
            .displays[0]
            .refreshRate
        FaceDetectionConfig(
            ovalRect = binding.mask.detectionRect,
            cameraSide = if (mCameraView?.facing == Facing.FRONT) {
                CameraSide.FRONT
            } else {
                CameraSide.BACK
            },
            viewPortSize = Size2(binding.mask.width, binding.mask.height),
            isDeviceLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
            frameInterval = (1000 / refreshRate).toInt(),
            brightness = currentBrightness,
            flashModeKey = arguments
                ?.getString(ARG_LIVE_NESS_MODE)?.let { value ->
                    value
                } ?: configurationByHostApp.livenessMode?.let { mode ->
                mode.name.lowercase(Locale.ROOT)
            } ?: "flash"
        )
    }

    private val frameProcessor = FrameProcessor {
        // The maximum preview frame rate is read on the first frame where cameraOptions is
        // available; until then it stays null and is retried on each frame. Every frame is passed
        // on to vm.process.
        if (cameraFps == null) {
            cameraFps = binding.cameraView.cameraOptions?.previewFrameRateMaxValue
            cameraFps?.run { vm.updateWithCameraFps(this) }
        }

        vm.process(frame = it)
    }

    @Throws(TVEmptyException::class)
    override fun setupView() {
        super.setupView()

        binding.btnBack.setClickAction { onBackPressed() }
        registerUiState()
    }

    /**
     * Override point for subclasses that need a holder bound to a different layout.
     */
    protected open fun generateViewHolder(root: ViewGroup): FlashHolder = FlashHolder(root)

    /**
     * completion runs either after the 1000 ms slide ends or at once when the animation is off;
     * callers rely on it to start frame processing.
     */
    protected open fun initializeHintTitle(completion: () -> Unit) {
        binding.apply {
            hintTitle.isVisible = true

            if (titleAnimationEnabled) {
                // Start halfway between the oval's top and its center, relative to the top guideline
                val titleStartPosition = ((mask.cy + mask.shapeTop) / 2).toInt() - topGuideline.top

                ObjectAnimator.ofFloat(
                    hintTitle,
                    "translationY",
                    titleStartPosition.toFloat(),
                    0F
                ).apply {
                    duration = 1000L
                    doOnEnd { completion() }
                    start()
                }
            } else {
                completion()
            }

        }
    }

    /**
     * Read from the system setting on every access; Settings.System.getInt without a default
     * throws SettingNotFoundException when the value is absent.
     */
    private val currentBrightness: Int
        get() = Settings.System.getInt(requireActivity().contentResolver, Settings.System.SCREEN_BRIGHTNESS)

    private fun delayStart(delay: Long = 2000, execution: () -> Unit) {
        // Posted to the root view's handler, so execution runs on the main thread after the delay.
        binding.root.postDelayed({ execution() }, delay)
    }

    /**
     * Puts the camera in picture mode on the front lens with automatic white balance, before
     * mCameraView is set in bindingView.
     */
    private fun initialize(cameraView: CameraView) {
        cameraView.apply {
            mode = Mode.PICTURE

            val pictureSizeSelector: SizeSelector = SizeSelectors.and(
                SizeSelectors.maxWidth(640),
                SizeSelectors.aspectRatio(AspectRatio.of(4, 3), 0.2f)
            )

            facing = Facing.FRONT

            whiteBalance = WhiteBalance.AUTO
        }
    }

    private fun registerUiState() {

        // An ApiFailure reports only its first error and is ignored when the list is empty;
        // Unknown is wrapped as an internal error; any other failure is rethrown inside the
        // collector.
        vm.failureState.safeCollect {
            when (it) {
                is Failure.ApiFailure -> it.errors.takeIf { list -> list.isNotEmpty() }?.run { onAPIErrors(this[0]) }
                is Failure.Unknown -> {
                    onAPIErrors(TVApiError.internalError(Exception(it.throwable)))
                }
                else -> throw it
            }
        }

        vm.uiState.safeCollect { }

        // Process states are only handled once the view has been laid out
        vm.processState
            .combine(isViewLayout) { state, isOk -> isOk to state }
            .safeCollect {
                // combine pairs the latest process state with the layout flag, so a state that
                // arrives before layout is drawn once the flag turns true, while earlier states
                // that were replaced are never drawn.
                if (it.first) process(it.second)
            }

        vm.uiModificationState.safeCollect { state ->
            process(state)
        }

        vm.detectionState.safeCollect { state ->
            process(state)
        }

        vm.timingState.safeCollect { state ->
            process(state)
        }

        vm.flashState.safeCollect { state ->
            process(state)
        }

        vm.debugBm.safeCollect { }

        vm.debugFace.safeCollect {
            // Face indicators are drawn only while the debug switch is both visible and checked.
            if (debuggable) {
                binding.mask.apply {
                    indicators = it
                    invalidate()
                }
            }
        }

        vm.debugInfo.safeCollect {
            binding.debugInfo.isVisible = debuggable
            if (debuggable) binding.debugInfo.text = it.toString()
        }
    }

    private val Int.stringSDK: String
        @JvmName("resIdToStringSDK") get() = getStringSDK(this)

    /**
     * Read from the switch on every access, so toggling it takes effect on the next emission.
     */
    private val debuggable: Boolean
        get() = binding.debugSwitch.run { isVisible && isChecked }

    private fun process(state: FlashFaceUiState.UiModificationState) {
        // OvalScaleState rescales the mask; BrightnessState changes the window brightness; other
        // modification states are ignored.
        when (state) {
            is FlashFaceUiState.OvalScaleState -> scaleOval(factor = state.factor)
            is FlashFaceUiState.BrightnessState -> setBrightness(state.brightness)
            else -> Unit
        }
    }

    protected open fun process(state: FlashFaceUiState.DetectionState) {
        binding.run {
            // The second hint is visible only while the face check fails; FaceDetected removes the
            // error tint, and other states leave the tint unchanged.
            secondHint.isVisible = state is FlashFaceUiState.FaceFail

            when (state) {
                is FlashFaceUiState.FaceFail -> {
                    binding.run {
                        secondHint.text = state.resId.stringSDK
                        mask.shapeColor = getShapeErrorColor()
                    }
                }
                is FlashFaceUiState.FaceDetected -> {
                    binding.mask.shapeColor = Color.TRANSPARENT
                }
                else -> Unit
            }
        }
    }

    protected open fun process(state: FlashFaceUiState.ProcessState) {
        when (state) {
            is FlashFaceUiState.InitState -> {
                // With the far step on, the oval starts at smallScale; otherwise it starts at
                // largeScale.
                val isEnableFarStep = state.flashSettings.livenessSettings.isEnableFarStep
                parseColor(state.flashSettings.flashSettings.flashColor)?.let { setShapeErrorColor(it) }

                val maskSettings = state.flashSettings.maskSettings
                // A background colour that does not parse falls back to -1, the ARGB int for
                // opaque white.
                val backgroundColor = parseColor(maskSettings.backgroundColor) ?: -1
                // The arguments are positional, so their order must match OvalMaskConfig's
                // constructor parameters.
                val maskConfig = initiateMaskConfig.copy(
                    if (isEnableFarStep) maskSettings.smallScale else maskSettings.largeScale,
                    maskSettings.ovalHorizontalPadding,
                    maskSettings.ovalVerticalPadding,
                    maskSettings.ovalHorizontalOffset,
                    maskSettings.ovalVerticalOffset,
                    backgroundColor
                )

                binding.apply {
                    root.setBackgroundColor(backgroundColor)
                    mask.config = maskConfig
                    // Aligns the guideline with the oval's centre in root coordinates: a container
                    // top of 120 and cy of 480 put it at 600.
                    centerMaskGuideline.setGuidelineBegin(cameraContainer.top + mask.cy.toInt())
                }
                setMaxWidthForSecondHint()
                // Frames reach the view model only after the delay and the title animation;
                // clearing first stops a repeated InitState from adding the processor twice.
                delayStart(delay = 500) {
                    initializeHintTitle {
                        mCameraView?.clearFrameProcessors()
                        mCameraView?.addFrameProcessor(frameProcessor)
                    }
                }

                // Runs right away, so the view model is initialised before any frame is processed.
                vm.initialize(conf = initialConfig)
            }
            FlashFaceUiState.Finished -> {
                // Detaches the frame processor so no frames reach the view model after the step
                // has ended.
                mCameraView?.clearFrameProcessors()
                moveToNextStep()
            }
            is FlashFaceUiState.Finishing -> showLoading()
            is FlashFaceUiState.ProcessStepState -> updateUiProcessStepState(state)
            else -> Unit
        }
    }

    protected open fun updateUiProcessStepState(state: FlashFaceUiState.ProcessStepState) {
        binding.apply {
            hintTitle.isVisible = true
            hintTitle.text = state.resId.stringSDK
            // A timer reset hides the timer, flash overlay, third hint, loader and progress, and
            // sets the progress bar back to zero.
            if (state.timerReset) {
                hintTimer?.isVisible = false
                flashView.isVisible = false
                thirdHint.isVisible = false
                hideLoading()
                progressContainer?.isVisible = false
                hintProgressBar?.progress = 0
            }
        }
    }

    protected open fun process(state: FlashFaceUiState.FlashState) {
        // Any flash state other than EndFlashing counts as running, so the overlay and progress
        // stay visible until the end state arrives.
        val flashingIsFinished = state is FlashFaceUiState.EndFlashing
        val flashingIsRunning = !flashingIsFinished
        binding.hintTitle.isVisible = false
        binding.run {
            thirdHint.isVisible = flashingIsRunning

            progressContainer?.isVisible = flashingIsRunning

            flashView.isVisible = flashingIsRunning

            when (state) {
                is FlashFaceUiState.FlashingColor -> flashView.setBackgroundColor(state.color)
                is FlashFaceUiState.FlashingProgress -> {
                    // A flashingTime of 1500 with an estimatedTime of 2000 gives 75; once the
                    // elapsed time passes the estimate, the value is capped at 100.
                    val percentage = minOf(
                        state.flashingTime.times(ONE_HUNDRED).div(state.estimatedTime),
                        ONE_HUNDRED
                    )
                    progressText?.text = getString(
                        this@FlashFaceFragment.resourceSDK.getStringSDKResId(R.string.tv_progress),
                        percentage
                    )
                    // Scales the percentage to the bar's max: with max 1000, 75 percent becomes
                    // 750.
                    hintProgressBar?.run { progress = this.max * percentage / ONE_HUNDRED }
                }
                is FlashFaceUiState.EndFlashing -> showDebugToast(
                    "Flashing time: ${state.totalTimeInMilliseconds}",
                    debuggable
                )
                else -> Unit
            }
        }
    }

    protected open fun process(state: FlashFaceUiState.TimeState) {
        // The timer is shown for every time state, including ones handled by else.
        binding.hintTimer?.run { isVisible = true }

        when (state) {
            is FlashFaceUiState.TimingOut -> binding
                .hintTimer
                ?.run {
                    text = getString(
                        this@FlashFaceFragment.resourceSDK.getStringSDKResId(R.string.tv_liveness_flash_mode_timer),
                        state.seconds.toString()
                    )
                }
            is FlashFaceUiState.TimedOut -> {
                binding
                    .hintTimer
                    ?.run {
                        text = getString(
                            this@FlashFaceFragment.resourceSDK.getStringSDKResId(R.string.tv_liveness_flash_mode_timedout),
                            state.totalSeconds
                        )
                    }
                // The timed-out message stays on screen for one second, then the timer is hidden.
                delayStart(1000) { binding.hintTimer?.isVisible = false }
            }
            is FlashFaceUiState.TimeOutMaxRetry -> onError(state.error)
            else -> Unit
        }
    }

    private fun setBrightness(brightness: Float) {
        // The attributes object must be assigned back to the window for the brightness change to
        // take effect.
        val layout = requireActivity().window.attributes
        layout.screenBrightness = brightness
        requireActivity().window.attributes = layout
    }

    protected open fun scaleOval(factor: Float) {
        // invalidate forces the mask to redraw with the new scale.
        binding.mask.scaleFactor = factor
        binding.mask.invalidate()

        binding.mask.detectionRect
    }

    private fun showDebugToast(msg: String, debuggable: Boolean = false) {
        // The single cached toast is reused, so a new message replaces the text of the one already
        // showing.
        if (!debuggable) return
        toast?.run {
            setText(msg)
            show()
        }
    }

    /**
     * Falls back to transparent, so a failed face check draws no tint until a flash colour has
     * been set.
     */
    protected open fun getShapeErrorColor() = shapeErrorColorValue ?: Color.TRANSPARENT

    private fun setShapeErrorColor(color: Int?) {
        color?.run {
            // Keeps the RGB values and sets alpha to 0x50: opaque green 0xFF00FF00 becomes
            // 0x5000FF00.
            shapeErrorColorValue = Color.argb(
                0x50,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
        }
    }

    /**
     * Subclasses override this to turn on the title slide in initializeHintTitle.
     */
    protected open val titleAnimationEnabled: Boolean = false

    override fun hideLoading() {
        // The holder's progress bar is nullable, so layouts without one simply skip this.
        binding.progressBar?.run { isVisible = false }
    }

    override fun showLoading(isForceShow: Boolean) {
        binding.progressBar?.run { isVisible = true }
    }

    /**
     * Left empty because the camera is configured in bindingView instead.
     */
    override fun setupCameraView() {}

    fun setLivenessMode(livenessMode: TVSDKConfiguration.TVLivenessMode) {
        // Ignored once the state is saved, since fragment arguments can no longer be replaced
        // then. The mode is read only when initialConfig is first built, so it must be set before
        // the first InitState.
        if (isStateSaved) return
        val args = (arguments ?: Bundle()).apply {
            putString(ARG_LIVE_NESS_MODE, livenessMode.name.lowercase(Locale.ROOT))
        }
        arguments = args
    }

    protected open fun setMaxWidthForSecondHint() {
        binding.secondHint.maxWidth = binding.mask.shapeWidth.toInt() - 40
    }

    override fun onStart() {
        super.onStart()
        // The view model's processing follows the fragment's started lifecycle, running from
        // onStart until onStop.
        vm.start()
    }

    override fun onStop() {
        super.onStop()
        vm.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first callback, so the flag is set exactly
                // once per registration.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                isViewLayout.value = true
            }
        })

    }

    /**
     * Stores the configured camera view in mCameraView, which initialConfig reads and which frame
     * processors are attached to.
     */
    override fun bindingView(view: View) = binding.cameraView.run {
        initialize(this)
        mCameraView = this
    }

    override fun unbindingView() {}

    override fun applyTheme() {}

    /**
     * Frame saving is on with an interval of 0, and every batch is reported as ready to ship.
     */
    override fun configWantToSaveFrame() = true

    override val savingFrameIntervalTime: Int = 0

    override fun isFrameBatchReadyToShip(): Boolean = true

    override fun onFrameBatchReadyToShip(
        frameTag: BaseDetectionFragment.FrameTag,
        listener: FrameBatchShippingListener?
    ) {
    }

    override val errorTextView: TextView? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the holder built for this fragment view once the view is destroyed.
        binding.clear()
    }

    companion object {
        /**
         * Key for the liveness mode string written by setLivenessMode and read by initialConfig.
         */
        private const val ARG_LIVE_NESS_MODE = "ARG_LIVE_NESS_MODE"

        private const val ONE_HUNDRED = 100
    }
}

/*
 * Drives the on-screen row of step icons, the moving focus marker and the instruction label for an
 * active liveness check, where the user performs a sequence of face gestures. setSteps rebuilds
 * the row from a list of FaceDetectionType values, giving each step view active and inactive icons
 * taken from the global selfie theme when it supplies them, or from SDK vector drawables
 * otherwise. start activates the first step, and each finishCurrentStep call stamps the captured
 * frame on the current step, advances curShowIndex and animates the marker to the next step while
 * changing the label. The calls must come in the order setSteps, start, then finishCurrentStep per
 * completed step; destroy drops the context and root view.
 */
package com.ralnonex.tvcoresdk.external.selfie

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseResourceSDK
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.TVSelfieCapturingTheme
import com.ralnonex.tvcoresdk.external.applyLabelStyle
import com.ralnonex.tvcoresdk.external.setImage
import com.ralnonex.tvcoresdk.internal.TVAppState

/**
 * Views are looked up once from rootView during construction, so rootView must already contain the
 * liveness layout ids; context is nullable because destroy clears it.
 */
open class BaseLivenessActiveModeUIHelper(protected var context: Context?, rootView: View?) {

    /**
     * Set from the constructor argument in init before initView runs, and nulled by destroy.
     */
    protected var rootView: View?
    private var contentView: LinearLayout? = null
    protected var gestureImageGroup: View? = null
    protected var textView: TextView? = null
    protected var ivSelected: ImageView? = null                            // focus on current step.

    @DrawableRes
    protected var icOppositeResId: Int = 0

    @DrawableRes
    protected var icTurnLeftResId: Int = 0

    @DrawableRes
    protected var icTurnRightResId: Int = 0

    @DrawableRes
    protected var icFaceUpResId: Int = 0

    @DrawableRes
    protected var icFaceDownResId: Int = 0

    @DrawableRes
    protected var icInactiveOppositeResId: Int = 0

    @DrawableRes
    protected var icInactiveTurnLeftResId: Int = 0

    @DrawableRes
    protected var icInactiveTurnRightResId: Int = 0

    @DrawableRes
    protected var icInactiveFaceUpResId: Int = 0

    @DrawableRes
    protected var icInactiveFaceDownResId: Int = 0

    @DrawableRes
    protected var activeBackgroundResId: Int = 0

    @DrawableRes
    protected var inactiveBackgroundResId: Int = 0

    /**
     * Parallel to stepsView: index i of stepsView displays step i, because setSteps adds exactly
     * one view per step; reset clears both together.
     */
    protected var stepsOfCurrentFlow = mutableListOf<FaceDetectionType>()
    protected val stepsView = mutableListOf<BaseLivenessStepView>()
    /**
     * -1 means not started; start sets 0 and each finishCurrentStep adds one, so a value equal to
     * the step count means every step is done.
     */
    protected var curShowIndex = -1

    private var drawableCache: HashMap<Int, Drawable?> = HashMap()

    /**
     * Theme bitmaps are read from the global theme on every access and are null when no theme or
     * image is set, which sends the setup methods to their vector-drawable fallback.
     */
    protected val icTurnRight: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.turnRightActiveImage
        }

    protected val icTurnLeft: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.turnLeftActiveImage
        }

    protected val icOpposite: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.lookStraightActiveImage
        }

    protected val icInactiveTurnRight: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.turnRightInactiveImage
        }

    protected val icInactiveTurnLeft: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.turnLeftInactiveImage
        }

    protected val icInactiveOpposite: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.lookStraightInactiveImage
        }

    protected val icInactiveFaceUp: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.turnUpInactiveImage
        }


    protected val icInactiveFaceDown: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.turnDownInactiveImage
        }

    protected val icFaceUp: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.turnUpActiveImage
        }

    protected val icFaceDown: Bitmap?
        get() {
            return currentScreenTheme?.gestureTheme?.turnDownActiveImage
        }

    /**
     * Builds a new view on every read, which setSteps relies on to give each step its own view;
     * subclasses override it to supply a custom step view.
     */
    protected open val livenessStepView: BaseLivenessStepView
        get() {
            return BaseLivenessStepView(context)
        }

    /**
     * Read from BaseTrustVisionSDK.theme on each access, so a theme set after construction still
     * affects later setSteps and applyTheme calls.
     */
    protected val currentScreenTheme: TVSelfieCapturingTheme?
        get() {
            return BaseTrustVisionSDK.theme?.selfieCapturingTheme
        }

    protected val resourceSDK: BaseResourceSDK
        get() {
            return TVAppState.resourceSDK
        }

    /**
     * initView and applyTheme are open and run here during construction, so a subclass override
     * executes before the subclass's own properties are initialized.
     */
    init {
        this.rootView = rootView
        // Each library drawable id is mapped through resourceSDK so the vector fallbacks resolve
        // to the SDK's resource ids.
        icOppositeResId = getDrawableSDKResId(R.drawable.tv_ic_opposite)
        icTurnLeftResId = getDrawableSDKResId(R.drawable.tv_ic_left)
        icTurnRightResId = getDrawableSDKResId(R.drawable.tv_ic_right)
        icFaceUpResId = getDrawableSDKResId(R.drawable.tv_ic_up)
        icFaceDownResId = getDrawableSDKResId(R.drawable.tv_ic_down)
        icInactiveOppositeResId = getDrawableSDKResId(R.drawable.tv_ic_inactive_opposite)
        icInactiveTurnLeftResId = getDrawableSDKResId(R.drawable.tv_ic_inactive_left)
        icInactiveTurnRightResId = getDrawableSDKResId(R.drawable.tv_ic_inactive_right)
        icInactiveFaceUpResId = getDrawableSDKResId(R.drawable.tv_ic_inactive_up)
        icInactiveFaceDownResId = getDrawableSDKResId(R.drawable.tv_ic_inactive_down)
        activeBackgroundResId = getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
        inactiveBackgroundResId = getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
        initView()
        initAnimation()
    }

    private fun initAnimation() {
        drawableCache = HashMap()
    }

    /**
     * Does nothing when there is no theme; otherwise styles the label and hands the focus marker
     * both the theme image and the SDK focus drawable id.
     */
    open fun applyTheme() {
        currentScreenTheme?.let { theme ->
            textView?.let {
                it.applyLabelStyle(theme.instructionLabelTheme)
            }
            ivSelected?.let {
                it.setImage(
                        theme.gestureTheme.currentStepFocusImage,
                        getDrawableSDKResId(R.drawable.tv_ic_focus)
                )
            }
        }
    }

    /**
     * After this, getStringSDK returns an empty string and any setup path that uses context!!
     * would throw, so no other method should be called.
     */
    fun destroy() {
        rootView = null
        context = null
        drawableCache.clear()
        stepsView.clear()
    }


    /**
     * Example with three steps and curShowIndex 2: step 2 gets the frame and FINISH mode, the
     * index becomes 3, which is outside the steps, so the marker is hidden. Called before start
     * (index -1), the first block is skipped and step 0 becomes active without the start
     * animation.
     */
    open fun finishCurrentStep(bitmap: Bitmap) {
        Log.d(TAG, "#finishCurrentStep mCurShowIndex : $curShowIndex")
        if (curShowIndex in stepsView.indices) {
            // The frame passes through TVGraphicsUtils.flipFacingBitmap before it is shown in the
            // step view.
            stepsView[curShowIndex].setBitmap(TVGraphicsUtils.flipFacingBitmap(bitmap))
            stepsView[curShowIndex].setMode(BaseLivenessStepView.Mode.FINISH)
        }

        curShowIndex++

        if (curShowIndex in stepsOfCurrentFlow.indices) {
            // The range is checked against stepsOfCurrentFlow but stepsView is indexed; the two
            // have the same size because setSteps fills them one-for-one.
            stepsView[curShowIndex].setMode(BaseLivenessStepView.Mode.ACTIVE)
            updateView(stepsOfCurrentFlow[curShowIndex])
        }
        else {
            ivSelected?.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns to the not-started state: index back to -1, gestures hidden, the generic prompt
     * shown and every step view removed from the layout.
     */
    open fun reset() {
        curShowIndex = -1

        stepsView.clear()
        stepsOfCurrentFlow.clear()

        gestureImageGroup?.visibility = View.INVISIBLE
        textView?.text = getStringSDK(R.string.tv_liveness_detection_prompt)
        contentView?.removeAllViews()
    }

    /**
     * Needs setSteps with at least one step first; with no steps, stepsView[0] throws
     * IndexOutOfBoundsException.
     */
    open fun start() {
        // The gesture group is hidden only when the theme explicitly sets isHidden to true; a
        // missing theme leaves it visible.
        gestureImageGroup?.visibility =
                if (currentScreenTheme?.gestureTheme?.isHidden == true) View.INVISIBLE else View.VISIBLE
        playStartAnimation()

        curShowIndex = 0
        stepsView[curShowIndex].setMode(BaseLivenessStepView.Mode.ACTIVE)
        updateView(stepsOfCurrentFlow[curShowIndex])
    }

    /**
     * reset runs first, so calling this again replaces the previous row instead of appending to
     * it.
     */
    open fun setSteps(steps: List<FaceDetectionType>) {
        reset()

        stepsOfCurrentFlow.addAll(steps)

        stepsOfCurrentFlow.forEach {
            // Each read of livenessStepView creates a new view, so each step gets a separate
            // instance.
            livenessStepView.also { stepView ->
                setUpResourceForStepView(stepView, it)
                stepView.setMode(BaseLivenessStepView.Mode.INACTIVE)

                contentView?.addView(stepView)
                // The cast depends on addView having given the child LinearLayout.LayoutParams;
                // the margins are raw pixels, putting 20 px between neighbouring icons.
                with(stepView.layoutParams as LinearLayout.LayoutParams) {
                    leftMargin = 10
                    rightMargin = 10
                    stepView.layoutParams = this
                }

                stepsView.add(stepView)
            }

        }

    }

    /**
     * Only the head-pose codes 1, 5, 6, 7 and 8 have sounds; eye, mouth and smile codes, like any
     * other code, return -1.
     */
    fun getSoundID(detectionType: FaceDetectionType): Int {
        val soundID = when (detectionType.type) {
            1 -> R.raw.tv_look_straight
            6 -> R.raw.tv_right_face
            5 -> R.raw.tv_left_face
            7 -> R.raw.tv_face_up
            8 -> R.raw.tv_face_down
            else -> null
        }

        return if (soundID != null) resourceSDK.getRawSDKResId(soundID) else -1
    }

    /**
     * The gesture group starts hidden and is shown later only by start.
     */
    protected open fun initView() {
        contentView = rootView?.findViewById(R.id.liveness_content_view)
        gestureImageGroup = rootView?.findViewById(R.id.gesture_image_group)
        textView = rootView?.findViewById(R.id.tv_step_instruction)
        ivSelected = rootView?.findViewById(R.id.iv_selected)
        gestureImageGroup?.visibility = View.INVISIBLE
        applyTheme()
    }

    /**
     * Loads the SDK-mapped fade-out animation and assigns it to the root view.
     */
    protected open fun playStartAnimation() {
        val animationFadeOut = AnimationUtils.loadAnimation(
                context, resourceSDK
                .getAnimSDKResId(R.anim.tv_fade_out)
        )
        rootView?.animation = animationFadeOut
    }

    /**
     * Moves the focus marker so it is centred on the current step view. Example: a 100 px wide
     * step, a 60 px wide marker gives x = 20; with the step 110 px from contentView's left and
     * contentView 30 px from its parent's left, translationX animates to 160. Widths and positions
     * are only meaningful once the views have been laid out.
     */
    protected open fun updateView(detectionType: FaceDetectionType) {
        val itemView = stepsView[curShowIndex]
        val x = (itemView.width - ivSelected!!.width) / 2
        val y = (itemView.height - ivSelected!!.height) / 2

        val leftContent = contentView?.left ?: 0
        val topContent = contentView?.top ?: 0
        val objectAnimator: ObjectAnimator =
                ObjectAnimator.ofFloat(ivSelected, "translationX", (

                        (this.stepsView[curShowIndex].left) + leftContent + x).toFloat())
        val objectAnimator2: ObjectAnimator =
                ObjectAnimator.ofFloat(ivSelected, "translationY", (

                        (this.stepsView[curShowIndex].top) + topContent + y).toFloat())
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objectAnimator, objectAnimator2)
        // Both translations run together over 500 ms.
        animatorSet.duration = 500
        animatorSet.start()
        // Codes with no label give null, which empties the instruction text.
        textView?.text = getDetectionName(detectionType)
    }

    /**
     * Codes outside 1 and 5–8 fall back to the look-straight vector icons and never use theme
     * bitmaps.
     */
    protected open fun setUpResourceForStepView(
            stepView: BaseLivenessStepView,
            detectionType: FaceDetectionType
    ) {
        when (detectionType.type) {
            1 -> setupNeutralStepView(stepView)
            5 -> setupLeftStepView(stepView)
            6 -> setupRightStepView(stepView)
            7 -> setupUpStepView(stepView)
            8 -> setupDownStepView(stepView)
            else -> {
                stepView.activeIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icOppositeResId)
                stepView.activeDrawableBackground = activeBackgroundResId
                stepView.inactiveIcon =
                        TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icInactiveOppositeResId)
                stepView.inactiveDrawableBackground = inactiveBackgroundResId
            }
        }
    }

    /**
     * Theme bitmaps are shown with no background (0), while vector fallbacks get the
     * rounded-corner background; active and inactive icons are chosen independently, so one may
     * come from the theme and the other from the fallback.
     */
    private fun setupNeutralStepView(stepView: BaseLivenessStepView) {
        if (icOpposite != null) {
            stepView.activeIcon = icOpposite
            stepView.activeDrawableBackground = 0
        }
        else {
            stepView.activeIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icOppositeResId)
            stepView.activeDrawableBackground = activeBackgroundResId
        }

        // The run branch executes only when the theme has no inactive look-straight bitmap,
        // because the let block evaluates to Unit rather than null.
        icInactiveOpposite?.let {
            stepView.inactiveIcon = it
            stepView.inactiveDrawableBackground = 0
        } ?: run {
            stepView.inactiveIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icInactiveOppositeResId)
            stepView.inactiveDrawableBackground = inactiveBackgroundResId
        }
    }

    private fun setupLeftStepView(stepView: BaseLivenessStepView) {
        if (icTurnLeft != null) {
            stepView.activeIcon = icTurnLeft
            stepView.activeDrawableBackground = 0
        }
        else {
            stepView.activeIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icTurnLeftResId)
            stepView.activeDrawableBackground = activeBackgroundResId
        }

        icInactiveTurnLeft?.let {
            stepView.inactiveIcon = it
            stepView.inactiveDrawableBackground = 0
        } ?: run {
            stepView.inactiveIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icInactiveTurnLeftResId)
            stepView.inactiveDrawableBackground = inactiveBackgroundResId
        }
    }

    private fun setupRightStepView(stepView: BaseLivenessStepView) {
        if (icTurnRight != null) {
            stepView.activeIcon = icTurnRight
            stepView.activeDrawableBackground = 0
        }
        else {
            stepView.activeIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icTurnRightResId)
            stepView.activeDrawableBackground = activeBackgroundResId
        }

        if (icInactiveTurnRight != null) {
            stepView.inactiveIcon = icInactiveTurnRight
            stepView.inactiveDrawableBackground = 0
        }
        else {
            stepView.inactiveIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icInactiveTurnRightResId)
            stepView.inactiveDrawableBackground = inactiveBackgroundResId
        }
    }

    private fun setupUpStepView(stepView: BaseLivenessStepView) {
        if (icFaceUp != null) {
            stepView.activeIcon = icFaceUp
            stepView.activeDrawableBackground = 0
        }
        else {
            stepView.activeIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icFaceUpResId)
            stepView.activeDrawableBackground = activeBackgroundResId
        }

        if (icInactiveFaceUp != null) {
            stepView.inactiveIcon = icInactiveFaceUp
            stepView.inactiveDrawableBackground = 0
        }
        else {
            stepView.inactiveIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icInactiveFaceUpResId)
            stepView.inactiveDrawableBackground = inactiveBackgroundResId
        }
    }

    private fun setupDownStepView(stepView: BaseLivenessStepView) {
        if (icFaceDown != null) {
            stepView.activeIcon = icFaceDown
            stepView.activeDrawableBackground = 0
        }
        else {
            stepView.activeIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icFaceDownResId)
            stepView.activeDrawableBackground = activeBackgroundResId
        }

        if (icInactiveFaceDown != null) {
            stepView.inactiveIcon = icInactiveFaceDown
            stepView.inactiveDrawableBackground = 0
        }
        else {
            stepView.inactiveIcon = TVGraphicsUtils.getBitmapFromVectorDrawable(context!!, icInactiveFaceDownResId)
            stepView.inactiveDrawableBackground = inactiveBackgroundResId
        }
    }

    /**
     * Returns an empty string instead of failing when the context is null.
     */
    protected open fun getStringSDK(stringId: Int): String {
        return context?.getString(resourceSDK.getStringSDKResId(stringId)).orEmpty()
    }

    @DrawableRes
    protected fun getDrawableSDKResId(drawableId: Int): Int {
        return resourceSDK.getDrawableSDKResId(drawableId)
    }

    /**
     * Covers more codes than the icon and sound mappings: eye (2, 3, 10), mouth (4) and smile (9)
     * steps get labels, and anything else gives null.
     */
    protected open fun getDetectionName(detectionType: FaceDetectionType): String? {
        val name = when (detectionType.type) {
            1 -> R.string
                .tv_liveness_detection_neutral
            5 -> R.string
                .tv_liveness_detection_turn_left
            6 -> R.string
                .tv_liveness_detection_turn_right
            7 -> R.string
                .tv_liveness_detection_turn_up
            8 -> R.string
                .tv_liveness_detection_turn_down
            2 -> R.string
                .tv_liveness_detection_left_eye_open_closed
            3 -> R.string
                .tv_liveness_detection_right_eye_open_closed
            10 -> R.string
                .tv_liveness_detection_eye_open_closed
            4 -> R.string
                .tv_liveness_detection_mouth_open_closed
            9 -> R.string
                .tv_liveness_detection_mouth_smile
            else -> null
        }
        return if (name != null) getStringSDK(name) else null
    }

    companion object {
        /**
         * Log tag used by finishCurrentStep, taken from this base class name even in subclasses.
         */
        private val TAG: String = BaseLivenessActiveModeUIHelper::class.java.simpleName
    }
}

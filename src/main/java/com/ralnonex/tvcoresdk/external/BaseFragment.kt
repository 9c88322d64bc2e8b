/*
 * Provides the shared base for the SDK's screens: it inflates each screen's layout through the SDK
 * resource mapping, binds views, wires and positions the close button, and routes navigation,
 * errors and step completion to the hosting activity captured in onAttach. Configuration, session
 * and resource lookup are read from the shared TVAppState object when the fragment is constructed,
 * so every screen sees the same session. Subclasses supply the layout id, binding, unbinding and
 * theming. onViewCreated runs bindingView, looks up the close button, then setupView (which
 * applies the theme), and finally adjusts for the display notch. Flows are collected through
 * safeCollect, which ties collection to the fragment's lifecycle and turns failures into API
 * errors.
 */
package com.ralnonex.tvcoresdk.external

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.TVAppState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Implements BaseView, so presenters can reach this screen through viewContext, the main-thread
 * handler, onError, onAPIErrors and moveToNextStep.
 */
abstract class BaseFragment() : Fragment(), BaseView {

    protected var closeButton: ImageView? = null

    @get:LayoutRes
    protected abstract val layoutResId: Int
    var tvActivity: BaseTrustVisionActivity? = null

    /**
     * Copies the SDK-wide server settings reference when the fragment is constructed; a later
     * reassignment of the SDK property is not seen by this field.
     */
    protected var configurationByServer: TVClientSettings? = BaseTrustVisionSDK.configurationByServer
    protected val tvAppState = TVAppState

    /**
     * These values are taken from TVAppState at construction, so they reflect the shared state at
     * the moment the fragment object is created.
     */
    protected var configurationByHostApp: TVSDKConfiguration =
        tvAppState.configurationByHostApp
    protected var configurationByLocal: LocalClientConfig =
        tvAppState.configurationByLocal
    var configDecider: ConfigDecider = tvAppState.configDecider
        protected set
    protected val session: DetectionSession = tvAppState.session
    protected val resourceSDK: BaseResourceSDK = tvAppState.resourceSDK

    protected abstract fun bindingView(view: View)
    protected abstract fun unbindingView()
    protected abstract fun applyTheme()

    /**
     * Main-thread handler for delayed UI work; onDestroy clears all of its pending messages, so
     * posted work never outlives the fragment.
     */
    override val fragmentMainHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        private val TAG = "BaseFragment"
    }

    @CallSuper
    @Throws(TVEmptyException::class)
    protected open fun setupView() {
        applyTheme()
    }

    private fun setCloseButton() {
        closeButton?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                onClickCloseButton()
            }
        })
    }

    override val viewContext: Context? get() {
        return context
    }

    protected open fun addFragment(fragment: Fragment) {
        tvActivity?.commitAddFragment(fragment)
    }

    protected open fun replaceFragment(fragment: Fragment) {
        tvActivity?.commitReplaceFragment(fragment)
    }

    protected open fun replaceAddFragment(fragment: Fragment) {
        tvActivity?.commitReplaceAddToBackStackFragment(fragment)
    }

    protected open fun clearFragments() {
        tvActivity?.clearFragments()
    }

    /**
     * Any throwable from binding or setup is logged and handed to the activity's
     * unexpected-exception handling instead of crashing. bindingView must come first so setupView
     * can use the bound views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            Log.i(TAG, "onViewCreated")
            super.onViewCreated(view, savedInstanceState)
            bindingView(view)
            closeButton = view.findViewById(R.id.btn_close)
            setCloseButton()
            setupView()
            // When the top inset is still unknown on API 28+, the margin adjustment waits until
            // the view is attached. The listener removes itself after either callback, so it fires
            // at most once. Otherwise the adjustment runs immediately and does nothing if the
            // inset is still null.
            if (BaseTrustVisionActivity.safeInsetTopScreen == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // We need to create a custom OnAttachStateChangeListener to adjust screen when
                // onViewAttachedToWindow is called and remove listener when onViewDetachedFromWindow is called.
                view.addOnAttachStateChangeListener(object :
                    View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        adjustMarginForNotch(v)
                        v.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                    }
                })
            } else {
                adjustMarginForNotch(view)
            }
        } catch (e: Throwable) {
            Log.e(TAG, "onViewCreated", e)
            tvActivity?.handleUnexpectedException(e)
        }
    }

    @SuppressLint("NewApi")
    protected open fun adjustMarginForNotch(view: View) {
        // Adds the stored top inset to the close button's existing top margin. For example, a
        // margin of 16 and an inset of 80 give 96. A null or zero inset leaves the margin
        // unchanged.
        BaseTrustVisionActivity.safeInsetTopScreen?.let {
            if (it != 0) {
                val layoutParams = closeButton?.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin + it,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
                )
                closeButton?.layoutParams = layoutParams
            }
        }
    }

    open fun getColorSDKResId(colorId: Int): Int {
        return resourceSDK.getColorSDKResId(colorId)
    }

    /**
     * Maps the caller's color id through resourceSDK before resolving it. requireContext throws if
     * the fragment is not attached.
     */
    open fun getColorSDK(colorId: Int): Int {
        val context = requireContext()
        val colorRes = resourceSDK.getColorSDKResId(colorId)
        return ContextCompat.getColor(context, colorRes)
    }

    open fun getDrawableSDKResId(drawableId: Int): Int {
        return resourceSDK.getDrawableSDKResId(drawableId)
    }

    open fun getRawSDKResId(rawId: Int): Int {
        return resourceSDK.getRawSDKResId(rawId)
    }

    open fun getStringSDKResId(@StringRes stringId: Int): Int {
        return resourceSDK.getStringSDKResId(stringId)
    }

    /**
     * Resolves the mapped string id, so subclasses get the SDK-selected text for a logical string
     * id.
     */
    open fun getStringSDK(@StringRes stringId: Int): String {
        val r = resourceSDK.getStringSDKResId(stringId)
        return getString(r)
    }

    open fun getDimenSDKResId(dimenId: Int): Int {
        return resourceSDK.getDimenSDKResId(dimenId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The subclass's layout id is translated by resourceSDK before inflation. Passing false
        // lets the fragment manager attach the view to the container.
        val resId = resourceSDK.getLayoutSDKResId(this.layoutResId)
        return inflater.inflate(resId, container, false)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws ClassCastException if the host is not a BaseTrustVisionActivity, so
        // these screens can only live in that activity type.
        tvActivity = activity as BaseTrustVisionActivity
    }

    /**
     * Records the error on the shared session, then asks the activity on the UI thread to decide
     * whether to finish. This makes the method callable from background threads.
     */
    override fun onError(error: TVDetectionError) {
        session.error = error
        tvActivity?.runOnUiThread {
            tvActivity?.checkFinish()
        }
    }

    override fun onAPIErrors(apiError: TVApiError) {
        onError(TVDetectionError(apiError))
    }

    protected open fun onClickCloseButton() {
        tvActivity?.finish()
    }

    /**
     * The close button reference is dropped with the view, so the fragment holds no view after the
     * view is destroyed. unbindingView then lets subclasses release their own references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        closeButton = null
        // clear binding view
        unbindingView()
    }

    /**
     * Advances the flow through the activity on the UI thread, so callers on background threads
     * are allowed.
     */
    override fun moveToNextStep() {
        tvActivity?.runOnUiThread {
            tvActivity?.doNext()
        }
    }

    /**
     * Called from onStop to return the screen to an idle, closable state: loading hidden and close
     * button enabled.
     */
    open fun stop() {
        hideLoading()
        enableCloseButton()
    }

    protected open fun showLoading(isForceShow: Boolean = false) {

    }

    protected open fun hideLoading() {

    }

    /**
     * An alpha of 255 makes the icon fully opaque; disableCloseButton dims it to 130 of 255 to
     * signal it is inactive.
     */
    protected open fun enableCloseButton() {
        closeButton?.run {
            isEnabled = true
            imageAlpha = 255
        }
    }

    protected open fun disableCloseButton() {
        closeButton?.run {
            isEnabled = false
            imageAlpha = 130
        }
    }

    override fun onDestroy() {
        // Remove all Callbacks and Messages
        fragmentMainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        stop()
    }

    open fun onBackFromStack() {

    }

    open fun onBackPressed() {
        tvActivity?.handleBackPressed()
    }

    /**
     * Only a ConstraintLayout or RelativeLayout parent is handled; other parents leave the button
     * where it is.
     */
    protected fun relocateCloseButton(buttonLocation: ButtonLocation) {
        when (buttonLocation) {
            ButtonLocation.NONE -> {
                closeButton?.visibility = View.INVISIBLE
            }
            ButtonLocation.TOP_RIGHT -> {
                // Shadows the property with a non-null local; the method returns early when the
                // button was not found in the layout.
                val closeButton = closeButton ?: return
                val parent = closeButton.parent
                if (parent is ConstraintLayout) {
                    val constraintLayout = parent
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintLayout)
                    constraintSet.clear(closeButton.id, ConstraintSet.START)
                    constraintSet.clear(closeButton.id, ConstraintSet.LEFT)
                    // Drops any start or left anchoring and pins the button's end to the parent's
                    // end, with a 10-pixel margin.
                    constraintSet.connect(
                        closeButton.id, ConstraintSet.END,
                        ConstraintSet.PARENT_ID, ConstraintSet.END, 10
                    )
                    constraintSet.applyTo(constraintLayout)
                } else if (parent is RelativeLayout) {
                    // Mirrors the constraint case for RelativeLayout: left and start rules are
                    // removed, the button aligns to the parent end, and the end margin is 10
                    // pixels.
                    val layoutParams = closeButton.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                    layoutParams.setMarginEnd(10)
                    closeButton.layoutParams = layoutParams
                }
            }
            else -> {
            }
        }
    }

    /**
     * Collection runs in lifecycleScope, so it is cancelled when the fragment is destroyed. Any
     * thrown error goes to failure. The default failure prints the error, ignores cancellation,
     * and reports everything else to onAPIErrors as an internal error.
     */
    protected fun <T> Flow<T>.safeCollect(
        context: CoroutineContext = EmptyCoroutineContext,
        skipInitializeValue: Boolean = true,
        failure: ((Throwable) -> Unit) = {
            it.printStackTrace()
            if (it !is CancellationException) {
                val error =
                    TVApiError.internalError(Exception("UnknownError", it))
                onAPIErrors(error)
            }
        },
        collection: suspend (value: T) -> Unit
    ) {
        lifecycleScope.launch(context) {
            try {
                // With skipInitializeValue, the first emission is dropped. For example, a flow
                // emitting A then B delivers only B to collection.
                val flow = if (skipInitializeValue) this@safeCollect.drop(1) else this@safeCollect
                flow.collect { collection.invoke(it) }
            } catch (e: Throwable) {
                failure.invoke(e)
            }
        }
    }
}

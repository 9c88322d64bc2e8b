/*
 * Collects a selfie flash layout's views into fields once, when the holder is built, and lets
 * those references be dropped later. The init block finds each id by searching the subtrees of
 * root's direct children. Required views throw if they are absent. The hint timer, hint progress
 * bar and progress views stay null when the layout lacks them. clear() then releases references
 * through reflection.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Guideline
import com.otaliastudios.cameraview.CameraView
import com.ralnonex.tvcoresdk.R

open class FlashHolder(val root: ViewGroup) {

    lateinit var cameraContainer: FrameLayout
    lateinit var cameraView: CameraView
    lateinit var centerMaskGuideline: Guideline
    lateinit var contentPlaceholder: FrameLayout
    lateinit var debugBitmap: ImageView
    lateinit var debugInfo: TextView
    lateinit var debugSwitch: SwitchCompat
    lateinit var flashView: View
    var hintProgressBar: ProgressBar? = null
    var hintTimer: TextView? = null
    lateinit var hintTitle: TextView
    lateinit var mask: CameraMaskView
    var progressBar: View? = null
    var progressContainer: View? = null
    var progressText: TextView? = null
    lateinit var secondHint: TextView
    lateinit var thirdHint: TextView
    lateinit var title: TextView
    lateinit var topGuideline: View
    lateinit var btnClose: AppCompatImageButton
    lateinit var btnBack: AppCompatImageButton

    init {
        // These lookups run during construction, so a missing required id makes the constructor
        // fail with a NullPointerException.
        btnClose = root.findChildViewById(R.id.btn_close)
        btnBack = root.findChildViewById(R.id.btn_back)
        cameraContainer = root.findChildViewById(R.id.camera_container)
        cameraView = root.findChildViewById(R.id.camera_view)
        centerMaskGuideline = root.findChildViewById(R.id.center_mask_guideline)
        contentPlaceholder = root.findChildViewById(R.id.content_placeholder)
        debugBitmap = root.findChildViewById(R.id.debug_bitmap)
        debugInfo = root.findChildViewById(R.id.debug_info)
        debugSwitch = root.findChildViewById(R.id.debug_switch)
        flashView = root.findChildViewById(R.id.flash_view)
        hintProgressBar = root.findNullableChildViewById(R.id.hint_progress_bar)
        hintTimer = root.findNullableChildViewById(R.id.hint_timer)
        hintTitle = root.findChildViewById(R.id.hint_title)
        mask = root.findChildViewById(R.id.mask)
        progressBar = root.findNullableChildViewById(R.id.progress_bar)
        progressContainer = root.findNullableChildViewById(R.id.progress_container)
        progressText = root.findNullableChildViewById(R.id.progress_text)
        secondHint = root.findChildViewById(R.id.second_hint)
        thirdHint = root.findChildViewById(R.id.third_hint)
        title = root.findChildViewById(R.id.title)
        topGuideline = root.findChildViewById(R.id.top_guideline)
    }

    private fun <T : View?> ViewGroup.findChildViewById(@IdRes id: Int): T {
        // Turns a failed lookup into an exception that carries the raw integer resource id rather
        // than its name.
        return this.findNullableChildViewById(id) ?: throw NullPointerException("Missing id $id")
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> ViewGroup.findNullableChildViewById(@IdRes id: Int): T? {
        var result: T? = null
        val size = this.childCount
        // Scans direct children in index order and stops at the first hit, so if two subtrees
        // share an id, the one under the lower-indexed child wins; root itself is never matched.
        for (index in 0 until size) {
            // The cast to T is unchecked, so a view of the wrong type surfaces as a
            // ClassCastException where the result is assigned to a typed field.
            result = this.getChildAt(index).findViewById<T>(id)
            if (result != null) {
                break
            }
        }
        return result
    }

    /** Nulls out every public View field via reflection so the views can be released. */
    fun clear() {
        // Class.fields lists public fields, inherited ones included; for Kotlin properties these
        // are the lateinit backing fields, so subclass fields are reached too.
        for (field in javaClass.fields) {
            if (View::class.java.isAssignableFrom(field.type)) {
                try {
                    field.isAccessible = true
                    // After this, reading a cleared lateinit property throws
                    // UninitializedPropertyAccessException.
                    field[this] = null
                } catch (e: ReflectiveOperationException) {
                    // A field that cannot be written is logged and skipped, and the loop goes on
                    // to the rest.
                    e.printStackTrace()
                }
            }
        }
    }

}

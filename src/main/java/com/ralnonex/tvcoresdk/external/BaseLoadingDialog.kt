/*
 * Builds and shows a loading dialog in one call. The dialog uses the SDK's mapped loading style.
 * Its content is an inflated loading layout holding a rotating image and an optional message.
 */
package com.ralnonex.tvcoresdk.external

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.internal.TVAppState

/**
 * The !! throws NullPointerException for a null context, even though the parameter type accepts
 * null.
 */
open class BaseLoadingDialog(context: Context?) : Dialog(context!!, TVAppState.resourceSDK.getStyleSDKResId(R.style.tvLoadingDialog)) {

    companion object {
        @JvmOverloads
        fun show(
            context: Context?,
            title: CharSequence?,
            message: CharSequence?,
            loadingImage: Bitmap?,
            indeterminate: Boolean = false,
            cancelable: Boolean = false,
            cancelListener: DialogInterface.OnCancelListener? = null
        ):BaseLoadingDialog {
            val dialog = BaseLoadingDialog(context)
            dialog.setTitle(title)
            dialog.setCancelable(cancelable)
            dialog.setOnCancelListener(cancelListener)

            // Inflated with no parent and added below with wrap_content size, so the dialog wraps
            // its content.
            val view = View.inflate(context, TVAppState.resourceSDK.getLayoutSDKResId(R.layout.tv_layout_loading), null)
            val loadingProgressBar = view.findViewById<BaseLoadingProgressBar>(R.id.prograss_bar)
            loadingProgressBar.setImage(loadingImage, TVAppState.resourceSDK.getDrawableSDKResId(R.drawable.tv_loading_image))

            val tvProgress = view.findViewById<TextView>(R.id.progress)
            // A null or empty message leaves the layout's default text in place.
            if (tvProgress != null && message != null && "" != message) {
                tvProgress.text = message
            }

            dialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            // The dialog is already showing when it is returned; the caller must dismiss it.
            dialog.show()
            return dialog
        }

    }

}

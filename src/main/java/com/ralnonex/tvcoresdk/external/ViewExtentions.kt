/*
 * Extension helpers for views and windows. The image and background helpers show a bitmap when one
 * is given and fall back to a drawable resource when it is null. The two window helpers make the
 * status bar transparent with content laid out under it, and differ only in whether the
 * light-status-bar flag, which gives dark icons, is set. Each step checks the API level: the UI
 * flags need Marshmallow and the bar colour needs Lollipop.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.DrawableRes

fun ViewGroup.setBackgroundImage(bitmap: Bitmap?, @DrawableRes defaultDrawableRes: Int) {
    if (bitmap == null) {
        setBackgroundResource(defaultDrawableRes)
    } else {
        // Wrapping the bitmap with the view's resources gives the drawable the display density.
        background = BitmapDrawable(resources, bitmap)
    }
}

fun ImageView.setImage(bitmap: Bitmap?, @DrawableRes defaultDrawableRes: Int) {
    if (bitmap == null) {
        setImageResource(defaultDrawableRes)
    } else {
        setImageBitmap(bitmap)
    }
}

fun Window.setLightStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Dark status bar icons, content laid out behind the status bar.
        decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The window must draw the system bar backgrounds itself for the statusBarColor on the
        // next line to take effect.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        statusBarColor = Color.TRANSPARENT
    }
}

fun Window.setDarkStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Content laid out behind the status bar, default (light) icons.
        decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    // Same as in setLightStatusBar, so the bar stays transparent over the content.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        statusBarColor = Color.TRANSPARENT
    }
}

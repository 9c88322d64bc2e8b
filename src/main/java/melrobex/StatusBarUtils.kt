package melrobex

import android.content.Context

object StatusBarUtils {
    /** The system's status bar height in pixels, 0 when the system declares none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}

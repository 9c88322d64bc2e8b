package util

import android.content.Context
import utils.SdkUtils

/**
 * The SDK's settings of the current run: the licence and secret key given in EmrtdSDKOptions and
 * the merchant code read from the licence.
 */
class SdkSettings {
    var license: String = ""
    var merchantCode: String? = null
    var secretKey: String? = null

    fun setLocale(context: Context, language: String) = SdkUtils.setAppLocale(context, language)

    companion object {
        /** The merchant code when no licence is given. */
        const val DEFAULT = "DEFAULT"
        val store = SdkSettings()
    }
}

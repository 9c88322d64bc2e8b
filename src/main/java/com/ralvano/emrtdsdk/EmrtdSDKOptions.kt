package com.ralvano.emrtdsdk

import android.content.Context

/**
 * - @context: Context
 * - @license: License Key
 * - @language: (LanguageEnum - VI/EN) - Default is "VI"
 * - @secretKey: Secret Key (Optional)
 * - @channel: Channel (Optional)
 * - @exitIfError: Auto Exit if Error (true) - Otherwise (false) - Default is "true"
 * - @jsonString: JSON string for translate SDK - Default is null
 * - @errorCodeJsonString: JSON string for error code - Default is null
 * */
class EmrtdSDKOptions(
    var context: Context,
    var language: LanguageEnum = LanguageEnum.VI,
    var license: String,
    var secretKey: String? = null,
    var channel: String? = null,
    var exitIfError: Boolean? = true,
    var jsonString: String? = null,
    var errorCodeJsonString: String? = null
) {
    /**
     * The empty companion lets extension functions be declared on EmrtdSDKOptions.Companion and
     * called through the class name.
     */
    companion object
}

/*
 * Sets up the SDK and holds the shared state that screens read during a session. Building it
 * installs a new AppComponent as the static injector. It then stores the license, a merchant code
 * taken from the license, and the secret key in SdkSettings.store. Last it parses the optional
 * screen-config and error-message JSON; a parse failure is logged and rethrown from the
 * constructor. Results reach callback through internalCallback.
 */
package sdk

import android.app.Application
import android.content.Context
import android.util.Log
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.EmrtdSDKOptions
import com.ralvano.emrtdsdk.LanguageEnum
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.common.EmrtdError
import com.google.gson.Gson
import ixvovo.AppConfig
import di.AppComponent
import license.LicenseDecoder
import org.json.JSONObject
import syteria.MrzReaderManager.DocumentType
import utils.ErrorMessages
import util.SdkSettings

class EmrtdSdk(val application: Application, val options: EmrtdSDKOptions) {

    internal lateinit var context: Context
    /**
     * BaseEmrtdActivity.showError reports failures through this object, not through callback
     * directly.
     */
    internal val internalCallback = InternalCallback(this@EmrtdSdk)

    var state: DocumentType = DocumentType.ID
    var ready: Boolean = true
    /**
     * Set by InternalCallback on the first result; while it is true, later results are dropped.
     */
    var completed: Boolean = false
    var callback: EmrtdSDK.EmrtdCallback? = null
    var merchantCode: String? = null
    var readPassportConfig: EmrtdSDK.ReadPassportConfig? = null
    var qrCodeInformation: EmrtdSDK.QrCodeInformation? = null
    var checkCardConfig: EmrtdSDK.CheckCardConfig? = null
    var screenConfig: AppConfig? = null
    var canCode: String? = null
    var idCard: String? = null

    init {
        // Assigned before setupSdk runs. Each new instance replaces the previous injector.
        injector = AppComponent(this)

        context = options.context
        setupSdk()
    }

    companion object {
        /**
         * Reading this before any EmrtdSdk has been built throws
         * UninitializedPropertyAccessException.
         */
        lateinit var injector: AppComponent
    }

    private fun setupSdk() {
        SdkSettings.store.apply {
            license = if (options.license.isEmpty()) "" else options.license
            merchantCode = merchantCodeFrom(SdkSettings.store.license)
            secretKey = options.secretKey
        }

        try {
            // A null or empty jsonString leaves screenConfig null; otherwise Gson maps it to
            // AppConfig.
            screenConfig = if (options.jsonString.isNullOrEmpty()) {
                null
            } else {
                Gson().fromJson(options.jsonString!!, AppConfig::class.java)
            }

            // A null errorCodeJsonString sets customErrorMessage to null, which clears any earlier
            // value.
            ErrorMessages.customErrorMessage = options.errorCodeJsonString?.let {
                JSONObject(it)
            }

        } catch (e: Exception) {
            Log.d("Emrtd", "Decode JSON Failed")
            throw e
        }
    }

    /**
     * Null or empty license returns SdkSettings.DEFAULT. A decoded JSON object that has
     * merchantCode returns that value. A missing key, or any exception from decoding or parsing,
     * returns "".
     */
    private fun merchantCodeFrom(license: String?): String {
        return try {
            if (license.isNullOrEmpty()) {
                SdkSettings.DEFAULT
            } else {
                val json = JSONObject(LicenseDecoder.decode(license))

                if (json.has("merchantCode")) {
                    json.getString("merchantCode")
                } else {
                    ""
                }
            }

        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Uses the application context, so it works without an activity.
     */
    internal fun sdkError(): EmrtdError {
        return EmrtdError.mapError(application.applicationContext, EmrtdError.SDK_ERROR_SYSTEM_FAIL)
    }


    /**
     * Only EN and VI change the stored locale; any other value leaves it unchanged.
     */
    fun applyLanguage() {
        when (options.language) {
            LanguageEnum.EN -> SdkSettings.store.setLocale(
                application.applicationContext,
                "en"
            )

            LanguageEnum.VI -> SdkSettings.store.setLocale(
                application.applicationContext,
                "vi"
            )

            else -> {
            }
        }
    }

    // Forwards only the first result to the caller's callback, followed by onCompleted.
    class InternalCallback(private val sdk: EmrtdSdk) : EmrtdSDK.EmrtdCallback {

        override fun onSuccess(result: BaseRequestData) {
            if (sdk.completed) return
            sdk.completed = true

            sdk.callback?.onSuccess(result)
            sdk.callback?.onCompleted()
        }

        override fun onFailure(errorCode: Int, errorMessage: String) {
            if (sdk.completed) return
            sdk.completed = true

            sdk.callback?.onFailure(errorCode, errorMessage)
            sdk.callback?.onCompleted()
        }

        override fun onCompleted() {
        }
    }
}

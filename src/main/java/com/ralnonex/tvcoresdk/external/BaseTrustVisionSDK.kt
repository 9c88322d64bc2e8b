/*
 * Initializes the SDK in one of two modes and routes the host app's calls afterwards. Full mode
 * talks to the server; UI-only mode is driven by settings the caller supplies. After init it
 * validates capture configurations, launches the capture activity, and forwards server calls such
 * as face matching, transactions and image download to TVApi. Every init overload ends in
 * initUiOnlyMode or initFullMode, and both first run initializeCommon, which fills the
 * companion-level state: local and server configuration, theme, language, image encryption, event
 * listeners and the init result. That companion state is static, so all instances and subclasses
 * share it, and isInitialized, the camera, card and liveness getters, startTrustVisionSDK and the
 * transaction calls all depend on init having completed. Results reach host callbacks through the
 * companion return helpers, which post to the main looper.
 */
package com.ralnonex.tvcoresdk.external

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.gson.JsonSyntaxException
import com.ralnonex.apisdk.ApiService
import com.ralnonex.apisdk.ApiServiceOptions
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.TVAuthorizationProvider
import com.ralnonex.apisdk.TvApiUtils
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.data.TVCommonMetadata
import com.ralnonex.apisdk.data.TVDetectIDCardsRequest
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.data.TVRequestType
import com.ralnonex.apisdk.data.TVSyncFile
import com.ralnonex.apisdk.data.request.ClientApiRequest
import com.ralnonex.apisdk.data.settings.flows.IdFlowCaseSettings
import com.ralnonex.apisdk.utils.GsonUtils
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.apisdk.utils.Utils
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.deps.diInitialization
import com.ralnonex.tvcoresdk.external.faceauthen.TVAuthMode
import com.ralnonex.tvcoresdk.external.faceauthen.TVFaceAuthenticationConfiguration
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.ImageEncryptionImpl
import com.ralnonex.tvcoresdk.internal.NfcHelper
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.TVFileUtils
import com.ralnonex.tvcoresdk.internal.TvSdkMode
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator
import com.ralnonex.tvcoresdk.internal.domain.usecase.DeviceInfoProvider
import com.ralnonex.tvcoresdk.internal.domain.usecase.ExifTimestampParser
import com.ralnonex.tvcoresdk.internal.extension.toDeviceInfo
import com.ralnonex.tvcoresdk.internal.framework.HostConfigStore
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

/**
 * Abstract base: subclasses supply getConfigurationByLocal and getTrustVisionActivityClass, and
 * everything else implements ITrustVisionSDK on top of the shared companion state.
 */
abstract class BaseTrustVisionSDK : ITrustVisionSDK {

    companion object {

        internal const val TAG = "BaseTrustVisionSDK"

        /**
         * No-op listener used whenever a caller passes a null listener, so the return helpers
         * never need a null check; lazy makes it one shared object.
         */
        internal val EmptyInitListener: TVInitializeListener by lazy {
            object : TVInitializeListener {
                override fun onInitSuccess() = Unit

                override fun onInitError(error: TVDetectionError) = Unit
            }
        }

        /**
         * Listeners from every init call and from addEventListener accumulate here; only
         * clearEventListeners removes them, and notifyEvent calls them in insertion order.
         */
        private val eventListeners = mutableListOf<EventListener>()

        /**
         * Set by initializeCommon and by the clientName setter from the subclass; reading it
         * before either runs throws UninitializedPropertyAccessException, which is why
         * isInitialized checks isConfigurationByLocalSet first.
         */
        lateinit var configurationByLocal: LocalClientConfig
        /**
         * Server-side settings, null until init stores them or a fallback copy is loaded.
         * Full-mode init first overwrites it with the parsed jsonConfigurationByServer, which is
         * null when none was given, so settings from an earlier init are not reused as a fallback.
         */
        internal var configurationByServer: TVClientSettings? = null
        /**
         * Device clock minus server clock in milliseconds, learned from a request_time_too_skewed
         * error; reset to 0 on each full-mode init and handed to TVAuthorizationProvider on the
         * retry.
         */
        private var durationFromCurrentToServerTimestamp: Long = 0L

        /**
         * Holds the data of the latest startTransaction call, or a default-built object when that
         * call received null.
         */
        private var startTransactionData: StartTransactionData? = null

        /**
         * changeLanguageCode and init store whatever value they get here, including null or a code
         * outside supportedLanguages.
         */
        internal var languageCode: String? = "en"
        /**
         * Only initializeCommon assigns it; a non-null value makes shouldEncryptImage return true.
         */
        internal var imageEncryption: ImageEncryption? = null
            private set

        /**
         * Volatile so a block stored by installDynamicFeature on one thread is visible to readers
         * on other threads.
         */
        @Volatile
        internal var installDynamicFeatureResource: ((Context) -> Unit)? = null
        internal var theme: TVTheme? = null
        /**
         * Rebuilt by initializeCommon with the NFC support flag and device info; returnInitSuccess
         * reads it when the posted runnable runs, not when the call is made.
         */
        private var initResult = TVInitResult()

        /**
         * Every result and error helper posts through this handler, so host callbacks run on the
         * main thread even when the network layer completes on another thread.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
        private val sdkMainHandler = Handler(Looper.getMainLooper())

        /**
         * Registers a separate request type named logger on TVApi for log upload, with its own
         * endpoint and keys. It returns at once when logging is disabled, and it builds the
         * service with max retry 0 and no log sent on retry. needTransactionId is read from
         * configurationByServer at call time, so settings must already be stored; the UI-only init
         * path calls this only after initUiOnlyMode has stored them.
         */
        internal fun initLogger(
            context: Context,
            sslCertificates: List<Int>?,
            endpoint: String,
            accessKeyId: String,
            accessKeySecret: String,
            xRequestId: String? = null,
            xRequestId2: String? = null,
            headers: Map<String, String>? = null,
        ) {
            if (!LoggerManager.isEnableLog()) return
            val service = ApiServiceOptions.Builder().setMaxRetry(0)
                .setNeedToSendLogWhenRetry(false)
                .setShouldGenerateXRequestId(true)
                .setNeedTransactionId(configurationByServer?.settings?.supportTransaction == true)
            // Unlike initTVApi, an empty but non-null list still goes to getTrustManagerFactory
            // here; only null skips it.
            sslCertificates?.let { sslCertificateResourceIds ->
                service.setTrustManagerFactory(
                    TvApiUtils.getTrustManagerFactory(context.resources, sslCertificateResourceIds)
                )
            }
            TVApi.init(
                TVRequestType(
                    "logger",
                    endpoint,
                    TVAuthorizationProvider(accessKeyId, accessKeySecret),
                    com.ralnonex.tvcoresdk.internal.DeviceInfo,
                    null,
                    xRequestId,
                    xRequestId2,
                    null,
                    headers
                ),
                service.build()
            )
        }


        /**
         * Logs the method name and posts onCanceled to the main thread.
         */
        fun returnCancel(
            callback: TVCapturingCallBack,
            methodName: String,
        ) {
            Log.w(TAG, "#returnCancel methodName = $methodName")
            sdkMainHandler.post { callback.onCanceled() }
        }

        /**
         * Both returnError overloads log the error code, detail code and message together with the
         * calling method name, then post onError to the main thread; they differ only in the
         * callback type.
         */
        fun returnError(
            callback: TVCapturingCallBack,
            error: TVDetectionError,
            methodName: String,
        ) {
            Log.e(TAG, "#returnError methodName = $methodName, errorCode = ${error.errorCode}, detailErrorCode = ${error.detailErrorCode}, message = ${error.errorDescription}")
            sdkMainHandler.post { callback.onError(error) }
        }

        fun <T> returnError(
            callback: TVSDKCallback<T>,
            error: TVDetectionError,
            methodName: String,
        ) {
            Log.e(TAG, "#returnError methodName = $methodName, errorCode = ${error.errorCode}, detailErrorCode = ${error.detailErrorCode}, message = ${error.errorDescription}")
            sdkMainHandler.post { callback.onError(error) }
        }

        /**
         * Same pattern for init failures: onInitError runs on the main thread.
         */
        internal fun returnInitError(
            listener: TVInitializeListener,
            error: TVDetectionError,
            methodName: String,
        ) {
            Log.e(TAG, "#returnInitError methodName = $methodName, errorCode = ${error.errorCode}, detailErrorCode = ${error.detailErrorCode}, message = ${error.errorDescription}")
            sdkMainHandler.post { listener.onInitError(error) }
        }

        /**
         * Posts the result variant of onInitSuccess; a listener that implements only the
         * no-argument method is still reached through the interface default.
         */
        internal fun <T> returnInitSuccess(
            listener: TVInitializeListener,
        ) {
            Log.d(TAG, "#returnInitSuccess")
            sdkMainHandler.post { listener.onInitSuccess(initResult) }
        }

        /**
         * Both returnSuccess overloads log the method name and post onSuccess with the result to
         * the main thread.
         */
        fun returnSuccess(
            callback: TVCapturingCallBack,
            result: TVDetectionResult,
            methodName: String,
        ) {
            Log.d(TAG, "#returnSuccess methodName = $methodName")
            sdkMainHandler.post { callback.onSuccess(result) }
        }

        fun <T> returnSuccess(
            callback: TVSDKCallback<T>,
            result: T,
            methodName: String,
        ) {
            Log.d(TAG, "#returnSuccess methodName = $methodName")
            sdkMainHandler.post { callback.onSuccess(result) }
        }

        /**
         * Removes the recorded liveness video; endTransaction calls it before ending the
         * transaction, and the delete result is ignored here.
         */
        fun clearCachedData(context: Context) {
            deleteRecordedVideo(context)
        }

        /**
         * Returns whatever TVFileUtils.deleteFile reports for the liveness video file.
         */
        protected fun deleteRecordedVideo(context: Context): Boolean {
            return TVFileUtils.deleteFile(TVFileUtils.getLivenessVideoFile(context))
        }

        /**
         * True exactly when init supplied an ImageEncryption, whether it was built from a key or
         * passed in directly.
         */
        internal fun shouldEncryptImage(): Boolean {
            return imageEncryption != null
        }

        /**
         * Uses the property-reference check because reading an uninitialized lateinit property
         * throws.
         */
        private fun isConfigurationByLocalSet(): Boolean {
            return ::configurationByLocal.isInitialized
        }
    }

    /**
     * Setting a name immediately re-reads configurationByLocal from the subclass. Setting it after
     * init replaces the object init configured, so tvSdkMode and securityPublicKey become whatever
     * the subclass returns.
     */
    var clientName: String? = null
        set(value) {
            field = value
            configurationByLocal = getConfigurationByLocal()
        }

    /**
     * Advertised languages; changeLanguageCode does not check against this list.
     */
    override val supportedLanguages = listOf("vi", "en")

    /**
     * Requires a non-empty endpoint and both keys; otherwise it throws TVEmptyException naming
     * them, and the exception propagates out of initFullMode and the public init call. With them
     * present it re-initializes the default TVApi instance with the shared DeviceInfo and returns
     * true. An empty certificate list is treated like null and adds no trust manager factory.
     */
    private fun initTVApi(
        context: Context,
        sslCertificates: List<Int>?,
        endpoint: String?,
        accessKeyId: String?,
        accessKeySecret: String?,
    ): Boolean {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
            Log.e(TAG, "Missing authentication info")
            throw TVEmptyException("endpoint, accessKeyId or accessKeySecret")
        }
        val authorization = TVAuthorizationProvider(accessKeyId, accessKeySecret)
        val service = ApiServiceOptions.Builder()
        if (!sslCertificates.isNullOrEmpty()) {
            service.setTrustManagerFactory(
                TvApiUtils.getTrustManagerFactory(context.resources, sslCertificates)
            )
        }
        TVApi.init(endpoint, com.ralnonex.tvcoresdk.internal.DeviceInfo, authorization, service.build())
        return true
    }

    /**
     * Returns the first rule the host configuration breaks as a TVDetectionError, or null when it
     * passes; startTrustVisionSDK calls it before launching the activity. A null configuration
     * passes, because every branch compares actionMode through a safe call.
     */
    protected fun checkValidConfiguration(
        context: Context,
        configuration: TVSDKConfiguration?,
    ): TVDetectionError? {
        // && binds tighter than ||, so the Nfc auth mode condition applies only to
        // FACE_REGISTRATION, while the other four modes always need at least one card type. Null
        // and empty lists both fail.
        if (configuration?.actionMode == TVSDKConfiguration.TVActionMode.SCAN_QR_CODE ||
            configuration?.actionMode == TVSDKConfiguration.TVActionMode.FULL ||
            configuration?.actionMode == TVSDKConfiguration.TVActionMode.READ_CARD_INFO_ONE_SIDE ||
            configuration?.actionMode == TVSDKConfiguration.TVActionMode.READ_CARD_INFO_TWO_SIDE ||
            configuration?.actionMode == TVSDKConfiguration.TVActionMode.FACE_REGISTRATION && configuration.faceAuthMode is TVAuthMode.Nfc
        ) {
            if (configuration.cardTypes.isNullOrEmpty()) {
                return TVDetectionError(TVDetectionError.CONFIGURATION_ERROR, "card_types_is_empty", "Card types is empty")
            }
        }
        when (configuration?.actionMode) {
            TVSDKConfiguration.TVActionMode.SCAN_QR_CODE -> {
                // QR scanning needs exactly one card type: a null list gives a null size and two
                // types give 2, and both are rejected.
                if (configuration.cardTypes?.size != 1) {
                    return TVDetectionError(TVDetectionError.CONFIGURATION_ERROR, "multi_card_type", "Please configure only one card type for QR code scanning")
                }
                val cardType = configuration.cardTypes?.first()
                // Only the front and back sides are checked for a QR code; any other side passes
                val isQrSupported = when (configuration.cardSide) {
                    TVSDKConfiguration.TVCardSide.FRONT -> cardType?.frontQr?.isExist == true
                    TVSDKConfiguration.TVCardSide.BACK -> cardType?.backQr?.isExist == true
                    else -> true
                }
                // Example: a FRONT scan on a card type whose frontQr is null or not present
                // returns DETECTION_ERROR_QR_CODE with detail not_supported.
                if (!isQrSupported) {
                    return TVDetectionError(TVDetectionError.DETECTION_ERROR_QR_CODE, "not_supported", "The SDK does not support QR code scanning for the ${configuration.cardSide?.name} side of the card")
                }
            }

            // Reading only the back side needs at least one configured card type with
            // requireBackside. findLast is only used to test that one exists, and a null list also
            // fails.
            TVSDKConfiguration.TVActionMode.READ_CARD_INFO_ONE_SIDE -> {
                if (configuration.cardSide == TVSDKConfiguration.TVCardSide.BACK) {
                    if (configuration.cardTypes?.findLast { it.requireBackside } == null) {
                        return TVDetectionError(TVDetectionError.CONFIGURATION_ERROR, "not_have_back_side", "The card type doesn't have back side")
                    }
                }
            }

            TVSDKConfiguration.TVActionMode.SCAN_NFC -> {
                // A null code becomes empty and fails. Example: 012345678901 passes with 12
                // digits, 12345 fails on length, and 01234567890A fails the digits check.
                val nfcCode = configuration.nfcCode ?: ""
                if (nfcCode.isNullOrEmpty() || !TextUtils.isDigitsOnly(nfcCode) || nfcCode.length != 12) {
                    return TVDetectionError(TVDetectionError.DETECTION_ERROR_NFC, "nfc_reader_error", "The NFC code must be numeric and contain 12 characters")
                }
                // Only missing NFC hardware is an error: a device whose adapter is present but
                // switched off yields NFC_NOT_ENABLED, which this branch does not reject.
                val nfcStatus = if (!context.packageManager.hasSystemFeature("android.hardware.nfc")) {
                    NfcHelper.NfcStatus.NFC_NOT_SUPPORT
                } else {
                    val nfcAdapter: NfcAdapter? = (context.getSystemService("nfc") as NfcManager?)?.defaultAdapter
                    if (nfcAdapter?.takeIf { it.isEnabled } != null) NfcHelper.NfcStatus.NFC_ENABLED
                    else NfcHelper.NfcStatus.NFC_NOT_ENABLED
                }
                if (nfcStatus == NfcHelper.NfcStatus.NFC_NOT_SUPPORT) {
                    return TVDetectionError(
                        TVDetectionError.DETECTION_ERROR_NFC,
                        "nfc_reader_error",
                        "NFC is not supported on this device"
                    )
                }
            }

            TVSDKConfiguration.TVActionMode.FACE_REGISTRATION -> {
                // Face registration checks NFC hardware only when the auth mode is Nfc, and no NFC
                // code is validated on this path.
                if ((configuration.faceAuthMode as? TVAuthMode.Nfc) != null) {
                    val nfcStatus = if (!context.packageManager.hasSystemFeature("android.hardware.nfc")) {
                        NfcHelper.NfcStatus.NFC_NOT_SUPPORT
                    } else {
                        val nfcAdapter: NfcAdapter? = (context.getSystemService("nfc") as NfcManager?)?.defaultAdapter
                        if (nfcAdapter?.takeIf { it.isEnabled } != null) NfcHelper.NfcStatus.NFC_ENABLED
                        else NfcHelper.NfcStatus.NFC_NOT_ENABLED
                    }
                    if (nfcStatus == NfcHelper.NfcStatus.NFC_NOT_SUPPORT) {
                        return TVDetectionError(
                            TVDetectionError.DETECTION_ERROR_NFC,
                            "nfc_reader_error",
                            "NFC is not supported on this device"
                        )
                    }
                }
            }

            else -> {
                // Do nothing
            }
        }

        return null
    }

    /**
     * Fetches settings for configs.flowId and reports them to listener; on success it also stores
     * them in configurationByServer and in SharedPreferences. With
     * shouldUseDefaultSettingsWhenConnectionFailed, a fallback is loaded before the request so
     * that errors and exceptions can still report success. allowRetry permits a single clock-skew
     * retry, and the retry itself passes false.
     */
    @Throws(TVEmptyException::class)
    protected fun getClientSettings(
        applicationContext: Context,
        configs: TVInitializeConfiguration,
        shouldUseDefaultSettingsWhenConnectionFailed: Boolean,
        listener: TVCallback<TVClientSettings>,
        allowRetry: Boolean,
    ) {
        // The fallback comes from the settings saved by the last successful fetch, or else from
        // the bundled default_client_setting.json asset. It is parsed into configurationByServer
        // now, so the error handlers below can find it.
        if (shouldUseDefaultSettingsWhenConnectionFailed) {
            val defaultClientSetting =
                TVFileUtils.loadJSONFromAsset(applicationContext, "default_client_setting.json")
            val sharedPreferences =
                applicationContext.getSharedPreferences("tv_shared_preferences", Context.MODE_PRIVATE)
            val currentClientSetting =
                sharedPreferences.getString("client_settings", defaultClientSetting)
            configurationByServer = GsonUtils.fromJson(currentClientSetting, TVClientSettings::class.java)
            Log.d(
                TAG,
                "#getClientSettings ${
                    if (configurationByServer == null) {
                        "no default configuration"
                    } else {
                        "${if (currentClientSetting == defaultClientSetting){
                            "embedded settings = "
                        }else {
                            "latest succeed initialisation settings = "
                        }}$currentClientSetting"
                    }
                }"
            )
        }
        // Used only to log how long the request took.
        val logStartTime = System.currentTimeMillis()
        val request = ClientApiRequest(configs.flowId)
        TVApi.getInstance()
            .getClientSettings(request, object : TVCallback<TVClientSettings> {
                override fun onSuccess(response: TVClientSettings) {
                    Log.d(TAG, "#getClientSettings succeeded in ${System.currentTimeMillis() - logStartTime} ms")
                    configurationByServer = response
                    // Persisting the response makes it the fallback for the next init that allows
                    // one; apply writes asynchronously.
                    applicationContext.getSharedPreferences("tv_shared_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .putString("client_settings", GsonUtils.toJson(response))
                        .apply()
                    listener.onSuccess(response)
                }

                override fun onError(errors: List<TVApiError>) {
                    // On a clock-skew error, one rebuilt request is started and this handler
                    // returns without notifying; the retried getClientSettings reports to the same
                    // listener. Any other error falls through to the fallback or to onError.
                    if (allowRetry && isRetryGetClientSettings(
                            errors,
                            applicationContext,
                            configs,
                            shouldUseDefaultSettingsWhenConnectionFailed,
                            listener
                        )
                    ) {
                        return
                    }
                    // The fallback is used only when it was requested and something was parsed.
                    // Without the flag, initFullMode has just set configurationByServer from JSON
                    // that was missing here, so the errors are passed on.
                    val cachedSettings = configurationByServer
                    if (shouldUseDefaultSettingsWhenConnectionFailed && cachedSettings != null) {
                        listener.onSuccess(cachedSettings)
                    } else {
                        listener.onError(errors)
                    }
                }

                // Exceptions get no clock-skew retry, only the same fallback rule as errors.
                override fun onException(t: Throwable) {
                    val cachedSettings = configurationByServer
                    if (shouldUseDefaultSettingsWhenConnectionFailed && cachedSettings != null) {
                        listener.onSuccess(cachedSettings)
                    } else {
                        listener.onException(t)
                    }
                }
            })
    }

    /**
     * UI-only init: common setup, then the caller's settings become configurationByServer without
     * any network call, and success is posted. A null clientSettings still reports success, but
     * isInitialized stays false until settings are present.
     */
    private fun initUiOnlyMode(
        context: Context,
        configs: TVInitializeConfiguration,
        clientSettings: TVClientSettings?,
        imageEncryption: ImageEncryption?,
        listener: TVInitializeListener,
    ) {
        initializeCommon(context, configs, imageEncryption)
        configurationByLocal.tvSdkMode = TvSdkMode.UI_ONLY
        configurationByServer = clientSettings
        returnInitSuccess<TVInitResult>(listener)
    }

    /**
     * Full init: common setup, then the default TVApi and app state are reset and rebuilt from the
     * endpoint and keys, and request ids and headers are applied. Settings then come either from
     * jsonConfigurationByServer or from the server.
     */
    private fun initFullMode(
        context: Context,
        initConfigs: TVInitializeConfiguration,
        shouldUseDefaultSettingsWhenConnectionFailed: Boolean,
        imageEncryption: ImageEncryption?,
        listener: TVInitializeListener,
    ) {
        // configs is the copy returned by initializeCommon, which carries a generated xRequestId
        // when the caller left it blank; initConfigs is still used for jsonConfigurationByServer.
        val configs = initializeCommon(context, initConfigs, imageEncryption)
        configurationByLocal.tvSdkMode = TvSdkMode.FULL
        // The resets run before initTVApi, so nothing from an earlier init, including the clock
        // offset, carries into the new session.
        TVApi.reset()
        TVAppState.reset(null)
        durationFromCurrentToServerTimestamp = 0L
        val applicationContext = context.applicationContext
        // initTVApi throws TVEmptyException on missing credentials, and that exception propagates
        // out of init.
        if (!initTVApi(
                context,
                configs.sslCertificates,
                configs.endpoint,
                configs.accessKeyId,
                configs.accessKeySecret,
            )
        ) {
            val errorReturnInit = TVDetectionError(
                TVDetectionError.DETECTION_ERROR_AUTHENTICATION_MISSING,
                "access_denied_exception",
                applicationContext.getString(
                    R.string.tv_authentication_missing
                )
            )
            LoggerManager.logEvent(
                "result",
                "sdk_mode.init",
                LoggerManager.createLogData("error", errorReturnInit.detailErrorCode)
            )
            returnInitError(
                listener,
                errorReturnInit,
                "initTVApi",
            )
            return
        }
        if (!Utils.isEmptyString(configs.xRequestId)) {
            TVApi.setXRequestId(configs.xRequestId)
        }
        if (!Utils.isEmptyString(configs.xRequestId2)) {
            TVApi.setXRequestId2(configs.xRequestId2)
        }
        // Headers are applied only when non-empty; an empty map makes no setHeaders call.
        if (!configs.headers.isNullOrEmpty()) {
            TVApi.setHeaders(configs.headers)
        }
        // Caller-supplied JSON wins and skips the network fetch; blank or invalid JSON gives null
        // and falls through to getClientSettings.
        configurationByServer = getClientSettingsFromJson(initConfigs.jsonConfigurationByServer)
        if (configurationByServer != null) {
            returnInitSuccess<TVInitResult>(listener)
        } else {
            // allowRetry is true here, so this first call may retry once on clock skew.
            getClientSettings(
                applicationContext,
                configs,
                shouldUseDefaultSettingsWhenConnectionFailed,
                object : TVCallback<TVClientSettings> {
                    override fun onSuccess(response: TVClientSettings) {
                        configurationByServer = response
                        returnInitSuccess<TVInitResult>(listener)
                    }

                    override fun onError(errors: List<TVApiError>) {
                        // API errors map to code 1000 with detail api_error and the first error's
                        // text, which is the string null when the list is empty. Exceptions map to
                        // 1001 with detail http_error.
                        returnInitError(
                            listener,
                            TVDetectionError(
                                1000,
                                "api_error",
                                errors.firstOrNull().toString()
                            ),
                            "#getClientSettings apiError",
                        )
                    }

                    override fun onException(t: Throwable) {
                        returnInitError(
                            listener,
                            TVDetectionError(
                                1001,
                                "http_error",
                                t.localizedMessage ?: "$t",
                            ),
                            "#getClientSettings httpError",
                        )
                    }
                },
                true,
            )
        }
    }

    /**
     * Handles one clock-skew response. When the first error's code is request_time_too_skewed (any
     * case), it computes the offset from the server_timestamp detail and rebuilds the default
     * TVApi with an authorization provider carrying that offset and the same certificates. It then
     * calls getClientSettings again with allowRetry false and returns true. An empty error list, a
     * non-string timestamp or any other exception is printed, and the method returns false so the
     * caller falls back normally.
     */
    internal fun isRetryGetClientSettings(
        errors: List<TVApiError>,
        context: Context,
        configs: TVInitializeConfiguration,
        shouldUseDefaultSettingsWhenConnectionFailed: Boolean,
        callback: TVCallback<TVClientSettings>,
    ): Boolean {
        try {
            val e = errors[0]
            if (e.code.equals("request_time_too_skewed", true)) {
                // Without a timestamp the offset is 0 and the retry still runs.
                val serverTimestamp = e.detail["server_timestamp"] as String?
                durationFromCurrentToServerTimestamp =
                    if (serverTimestamp != null) calculateTimeDuration(serverTimestamp) else 0L
                val authorization = TVAuthorizationProvider(
                    configs.accessKeyId,
                    configs.accessKeySecret,
                    durationFromCurrentToServerTimestamp
                )
                val service = ApiServiceOptions.Builder()
                configs.sslCertificates?.let { sslCertificateResourceIds ->
                    if (sslCertificateResourceIds.isNotEmpty())
                        service.setTrustManagerFactory(
                            TvApiUtils.getTrustManagerFactory(
                                context.resources,
                                configs.sslCertificates
                            )
                        )
                }
                // Uses configs.endpoint and the shared DeviceInfo, as initTVApi does.
                TVApi.init(
                    configs.endpoint,
                    com.ralnonex.tvcoresdk.internal.DeviceInfo,
                    authorization,
                    service.build()
                )
                getClientSettings(
                    context,
                    configs,
                    shouldUseDefaultSettingsWhenConnectionFailed,
                    callback,
                    false
                )
                return true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Offset is now minus the parsed server time, in milliseconds. Example: a device clock at
     * 1,000,120,000 and a server time of 1,000,000,000 give 120,000, meaning the device is two
     * minutes ahead. A parse result of 0 gives an offset of 0.
     */
    private fun calculateTimeDuration(serverTime: String): Long {
        val time = ExifTimestampParser().parseRfc3339(serverTime)
        Log.e(TAG, "parseserver time $time")
        return if (time != 0L) (System.currentTimeMillis() - time) else 0L
    }

    /**
     * Runs only when the server enables the NFC flow, the action mode is one of the ID modes and
     * the host enabled NFC scanning. It then sets TVAppState.idFlowIndex to 1 when the device
     * supports NFC and to 0 otherwise. It returns a configuration error when the server's ID flow
     * setting is explicitly disabled; a null setting passes. The log prints the index plus one, so
     * index 0 is logged as flow 1.
     */
    private fun checkIdFlow(activity: Activity, configs: TVSDKConfiguration): TVDetectionError? {
        val isIdFlowMode = listOf(
            TVSDKConfiguration.TVActionMode.READ_CARD_INFO_ONE_SIDE,
            TVSDKConfiguration.TVActionMode.READ_CARD_INFO_TWO_SIDE,
            TVSDKConfiguration.TVActionMode.CAPTURE_FRONT_CARD_SCAN_NFC,
            TVSDKConfiguration.TVActionMode.FULL,
        ).contains(configs.actionMode) ||
            (configs.actionMode == TVSDKConfiguration.TVActionMode.FACE_REGISTRATION && configs.faceAuthMode is TVAuthMode.Nfc)
        if (ConfigDecider.isEnableScanNfcFlowFromServer && isIdFlowMode && configs.isEnableScanNfc) {
            TVAppState.idFlowIndex = if (isNfcSupport(activity)) 1 else 0
            val idFlowSetting: IdFlowCaseSettings? = ConfigDecider.idFlowSetting
            if (idFlowSetting?.isEnable == false) {
                return TVDetectionError(
                    TVDetectionError.CONFIGURATION_ERROR,
                    "id_flow_is_not_enabled",
                    "ID flow ${TVAppState.idFlowIndex} is not enabled"
                )
            }
            Log.d(TAG, "start id flow ${TVAppState.idFlowIndex + 1}")
        }
        return null
    }

    /**
     * Null or blank JSON gives null without parsing; malformed JSON is logged and also gives null,
     * so callers cannot tell the two cases apart.
     */
    private fun getClientSettingsFromJson(jsonConfigurationByServer: String?): TVClientSettings? {
        return if (jsonConfigurationByServer.isNullOrBlank()) {
            null
        } else {
            try {
                GsonUtils.fromJson(jsonConfigurationByServer, TVClientSettings::class.java)
            } catch (exception: JsonSyntaxException) {
                Log.e(TAG, "#init", exception)
                null
            }
        }
    }

    /**
     * Shared first step of both init modes, in a fixed order: configurationByLocal is fetched
     * before diInitialization reads its diRegistration, and HostConfigStore receives the final
     * configs before device info is read. Returns the configuration actually stored, which callers
     * use instead of their input.
     */
    private fun initializeCommon(
        context: Context,
        configs: TVInitializeConfiguration,
        imageEncryption: ImageEncryption?,
    ): TVInitializeConfiguration {
        configurationByLocal = getConfigurationByLocal()
        diInitialization(context, configurationByLocal.diRegistration)
        // A blank key leaves the subclass's securityPublicKey untouched.
        configs.securityPublicKey.takeIf { !it.isNullOrBlank() }?.let { securityPublicKey ->
            configurationByLocal.securityPublicKey = securityPublicKey
        }
        // Appended, not replaced: the same listener passed to several init calls is registered
        // once per call and notified that many times.
        configs.eventListener?.let { eventListeners.add(it) }
        theme = configs.theme
        BaseTrustVisionSDK.imageEncryption = imageEncryption
        languageCode = configs.languageCode
        // A blank xRequestId is replaced on a copy; the caller's configuration object is left as
        // it was.
        val finalConfigs = if (configs.xRequestId.isBlank()) {
            configs.copy(
                xRequestId = TVCommonUtils.generateRandomId()
            )
        } else {
            configs
        }
        HostConfigStore.setInitConfigs(finalConfigs)

        val deviceInfo = getDeviceInfo(context)
        // The device id goes onto the shared DeviceInfo that initTVApi, isRetryGetClientSettings
        // and initLogger pass to TVApi.
        com.ralnonex.tvcoresdk.internal.DeviceInfo.thisDeviceId = TVCommonUtils.getDeviceId(context)

        // copy fills the first two properties positionally with the NFC support flag and the
        // device info.
        initResult = initResult.copy(
            isNfcSupport(context.applicationContext), deviceInfo
        )

        return finalConfigs
    }

    /**
     * Supplied by subclasses; called on every init and on every clientName change.
     */
    protected abstract fun getConfigurationByLocal(): LocalClientConfig

    /**
     * Activity class that startTrustVisionSDK launches.
     */
    protected abstract fun getTrustVisionActivityClass(): Class<*>

    /**
     * Adds to the same static list that init uses, so listeners are shared across all SDK
     * instances.
     */
    override fun addEventListener(eventListener: EventListener) {
        eventListeners.add(eventListener)
    }

    /**
     * Stored without validation.
     */
    override fun changeLanguageCode(languageCode: String?) {
        Companion.languageCode = languageCode
    }

    override fun clearEventListeners() {
        eventListeners.clear()
    }

    /**
     * Sends the card type and an already uploaded image id to the default TVApi instance;
     * DetectIdCardsCallback receives the start time together with the host callback.
     */
    @Throws(TVEmptyException::class)
    override fun detectIdCards(cardType: String, imageId: String, callBack: TVCapturingCallBack) {
        val logStartTime = System.currentTimeMillis()
        TVApi.getInstance().detectIdCards(
            TVDetectIDCardsRequest(cardType, TVSyncFile.createById(imageId)),
            DetectIdCardsCallback(logStartTime, callBack))
    }

    /**
     * The image id goes both into the request and into DownloadImageCallback.
     */
    @Throws(TVEmptyException::class)
    override fun downloadImage(imageId: String, callback: TVSDKCallback<Bitmap>) {
        val logStartTime = System.currentTimeMillis()
        TVApi.getInstance().downloadImage(imageId, DownloadImageCallback(logStartTime, imageId, callback)
        )
    }

    /**
     * Ends the transaction with no vilCafNumber and no status code.
     */
    @Throws(TVEmptyException::class)
    override fun endTransaction(context: Context, callback: TVSDKCallback<String>) {
        endTransaction(context, null, null, callback)
    }

    /**
     * Requires a transaction id on the default TVApi's request type and throws TVEmptyException
     * without one, before anything is deleted. The cached liveness video is removed before the
     * request is sent, whatever the request's outcome.
     */
    @Throws(TVEmptyException::class)
    override fun endTransaction(
        context: Context,
        vilCafNumber: String?,
        statusCode: Int?,
        callback: TVSDKCallback<String>
    ) {
        val api = TVApi.getInstance()
        if (api.apiType.transactionId == null) {
            throw TVEmptyException("Transaction id")
        }
        clearCachedData(context)
        val logStartTime = System.currentTimeMillis()
        api.endTransaction(
            api.apiType.transactionId!!,
            vilCafNumber,
            statusCode,
            EndTransactionCallback(logStartTime, callback)
        )
    }

    /**
     * Builds the request with TVApiUtils and sends it on the default TVApi; FaceAuthCallback gets
     * no start time, unlike the detect, download and matching calls.
     */
    @Throws(TVEmptyException::class)
    override fun faceAuth(
        cusUserId: String,
        selfieImages: List<SelfieImage>,
        videoIds: List<String>?,
        callBack: TVSDKCallback<TVFaceAuthenticationResult>
    ) {
        val request = TVApiUtils.buildFaceAuthRequest(
            cusUserId,
            selfieImages,
            videoIds
        )
        TVApi.getInstance().faceAuth(
            request,
            FaceAuthCallback(callBack))
    }

    /**
     * @param cusUserId: (required) id of the user to register
     * @param selfieImages: (required) face images
     * @param videoIds: (optional) video ids
     * @param callBack: return result
     */
    @Throws(TVEmptyException::class)
    override fun faceAuthRegister(
        cusUserId: String,
        selfieImages: List<SelfieImage>,
        videoIds: List<String>?,
        callBack: TVSDKCallback<TVFaceRegistrationResult>
    ) {
        // Same flow as faceAuth, using the registration request builder and callback.
        val request = TVApiUtils.buildFaceRegistrationRequest(
            cusUserId,
            selfieImages,
            videoIds
        )
        TVApi.getInstance().faceAuthRegister(
            request,
            FaceAuthRegisterCallback(callBack))
    }

    /**
     * Uses the defaults: no result is required when no faces are found, and no comparison type is
     * given.
     */
    @Throws(TVEmptyException::class)
    override fun faceMatching(imageId1: String, imageId2: String, callBack: TVCapturingCallBack) {
        faceMatching(imageId1, imageId2, false, null, callBack)
    }

    /**
     * Compares two uploaded images by id through syncCompareFaces; isNoFacesResultRequired goes to
     * FaceMatchingCallback, not into the request.
     */
    @Throws(TVEmptyException::class)
    override fun faceMatching(
        imageId1: String,
        imageId2: String,
        isNoFacesResultRequired: Boolean,
        type: String?,
        callBack: TVCapturingCallBack
    ) {
        val logStartTime = System.currentTimeMillis()
        TVApi.getInstance().syncCompareFaces(
            TVSyncFile.createById(imageId1),
            TVSyncFile.createById(imageId2),
            type,
            FaceMatchingCallback(logStartTime, callBack, isNoFacesResultRequired))
    }

    /**
     * Derived from the server's selfieOptions: a single BACK entry gives BACK and any two entries
     * give BOTH. Everything else gives FRONT, including a single FRONT entry, no settings or three
     * entries.
     */
    override val cameraOption: TVSDKConfiguration.TVCameraOption get() {
        configurationByServer?.let {
            if (it.settings.selfieOptions != null) {
                val selfieOptions = it.settings.selfieOptions!!
                if (selfieOptions.size == 1) {
                    if (selfieOptions[0] == TVClientSettings.TVSelfieOption.BACK)
                        return TVSDKConfiguration.TVCameraOption.BACK
                } else if (selfieOptions.size == 2) {
                    return TVSDKConfiguration.TVCameraOption.BOTH
                }
            }
        }
        return TVSDKConfiguration.TVCameraOption.FRONT
    }

    /**
     * Server card types are mapped through TVCardType.mapFrom, and entries that map to null are
     * dropped. Only a missing list gives the single default card for ConfigDecider's country; an
     * empty server list stays empty.
     */
    override val cardTypes: List<TVCardType> get() {
        configurationByServer?.cardTypes?.let { cardTypes ->
            return cardTypes.mapNotNull {
                TVCardType.mapFrom(it)
            }
        } ?: return listOf(TVCardType.default(ConfigDecider.getCountry()))
    }

    /**
     * Converts the provider's result with toDeviceInfo. Each lookup step is printed to standard
     * output rather than to the SDK log.
     */
    override fun getDeviceInfo(context: Context): DeviceInfo {
        val serviceLocator = ServiceLocator.getInstance()
        val serviceClass = DeviceInfoProvider::class
        val simpleName = serviceClass.java.simpleName
        // Prefer the instance registered in the current scope, fall back to the global one
        var deviceInfoProvider = serviceLocator.scope?.get(serviceClass)
        if (deviceInfoProvider != null) {
            println("ServiceLocator => Loaded $simpleName from scope")
        } else {
            println("ServiceLocator => Missing $simpleName in scope")
            deviceInfoProvider = serviceLocator.get(serviceClass)
            println("ServiceLocator => Loaded $simpleName from global")
        }
        return (deviceInfoProvider as DeviceInfoProvider).getDeviceInfo().toDeviceInfo()
    }

    /**
     * Server liveness options are mapped through TVLivenessMode.mapFrom, and unknown entries are
     * dropped. The result is never empty: with no settings or nothing mappable it is a list
     * holding only NONE.
     */
    override val livenessOptions: List<TVSDKConfiguration.TVLivenessMode> get() {
        val livenessOptions: List<TVSDKConfiguration.TVLivenessMode>? =
            configurationByServer?.settings?.livenessOptions?.mapNotNull {
                TVSDKConfiguration.TVLivenessMode.mapFrom(it)
            }
        val mutableList =
            (livenessOptions?.toMutableList() ?: mutableListOf<TVSDKConfiguration.TVLivenessMode>())
        if (mutableList.isEmpty()) mutableList.add(TVSDKConfiguration.TVLivenessMode.NONE)
        return mutableList
    }

    /**
     * Null until server settings exist.
     */
    override val zoomIssueDevices: List<String>? get() {
        return configurationByServer?.settings?.zoomIssueDevices
    }

    /**
     * UI-only init from an already parsed TVClientSettings. A non-null key is wrapped in
     * ImageEncryptionImpl, whose construction may raise the declared encoding or algorithm
     * exceptions; null means no encryption.
     */
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    override fun init(
        context: Context,
        clientSettings: TVClientSettings?,
        languageCode: String?,
        imageEncryptionKey: String?,
        theme: TVTheme?,
        listener: TVInitializeListener?,
        eventListener: EventListener?
    ) {
        val configuration = TVInitializeConfiguration(
            theme = theme,
            languageCode = languageCode ?: "",
            imageEncryptionKey = imageEncryptionKey ?: "",
            eventListener = eventListener
        )
        return initUiOnlyMode(
            context,
            configuration,
            clientSettings,
            if (imageEncryptionKey == null) null else ImageEncryptionImpl(imageEncryptionKey),
            listener ?: EmptyInitListener
        )
    }

    /**
     * Main configuration-based init. Without usable jsonConfigurationByServer it checks endpoint,
     * accessKeyId and accessKeySecret in that order and reports the first missing one. A blank
     * accessKeyId then selects UI-only mode, and a logger is added when all three logger values
     * are present. A non-blank accessKeyId selects full mode even when settings were parsed;
     * initFullMode then uses those settings and skips the fetch.
     */
    @JvmOverloads
    @Throws(TVEmptyException::class, UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun init(
        context: Context,
        configuration: TVInitializeConfiguration,
        listener: TVInitializeListener? = null,
    ) {
        val actualListener = listener ?: EmptyInitListener
        val clientSettings = getClientSettingsFromJson(configuration.jsonConfigurationByServer)
        var validationError: TVDetectionError? = null
        if (clientSettings == null) {
            // Example: invalid JSON with the endpoint set and accessKeyId blank reports
            // access_key_id_missing.
            validationError = when {
                configuration.endpoint.isBlank() -> TVDetectionError(
                    TVDetectionError.CONFIGURATION_ERROR,
                    "endpoint_missing",
                    "endpoint is missing"
                )

                configuration.accessKeyId.isBlank() -> TVDetectionError(
                    TVDetectionError.CONFIGURATION_ERROR,
                    "access_key_id_missing",
                    "accessKeyId is missing"
                )

                configuration.accessKeySecret.isBlank() -> TVDetectionError(
                    TVDetectionError.CONFIGURATION_ERROR,
                    "access_key_secret_missing",
                    "accessKeySecret is missing"
                )

                else -> null
            }
        }
        // When all three values are blank, client_settings_invalid replaces endpoint_missing and
        // points at the JSON instead.
        if (clientSettings == null && configuration.accessKeyId.isBlank() && configuration.accessKeySecret.isBlank() && configuration.endpoint.isBlank()) {
            validationError = TVDetectionError(
                TVDetectionError.CONFIGURATION_ERROR,
                "client_settings_invalid",
                "jsonConfigurationByServer is missing or invalid"
            )
        }

        if (validationError != null) {
            returnInitError(actualListener, validationError, "init")
            return
        }
        // Reaching here with a blank accessKeyId means clientSettings was parsed, because the null
        // case was rejected above.
        if (configuration.accessKeyId.isBlank()) {

            initUiOnlyMode(
                context, configuration, clientSettings,
                (configuration.imageEncryptionKey.takeIf { !it.isNullOrBlank() }
                    ?.let { ImageEncryptionImpl(it) }),
                actualListener
            )
            // The logger uses its own endpoint and keys plus this configuration's request ids and
            // headers; it runs after initUiOnlyMode, so its transaction flag reads the settings
            // just stored.
            if (configuration.endpointLogger.isNotBlank() && configuration.accessKeyIdLogger.isNotBlank() && configuration.accessKeySecretLogger.isNotBlank()) {
                initLogger(
                    context,
                    configuration.sslCertificates,
                    configuration.endpointLogger,
                    configuration.accessKeyIdLogger,
                    configuration.accessKeySecretLogger,
                    configuration.xRequestId,
                    configuration.xRequestId2,
                    configuration.headers
                )
            }
        } else {
            // Fallback settings are off on this path: the third argument is false.
            initFullMode(
                context, configuration, false,
                (configuration.imageEncryptionKey.takeIf { !it.isNullOrBlank() }
                    ?.let { ImageEncryptionImpl(it) }),
                actualListener
            )
        }
    }

    /**
     * Convenience UI-only init with no encryption key and no theme.
     */
    @JvmOverloads
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun init(
        context: Context,
        jsonConfigurationByServer: String?,
        languageCode: String?,
        listener: TVInitializeListener? = null,
        eventListener: EventListener? = null
    ) {
        // The explicit casts select the overload that takes an encryption key string rather than
        // an ImageEncryption.
        init(context, jsonConfigurationByServer, languageCode, null as String?, null as TVTheme?, listener, eventListener)
    }

    /**
     * UI-only init from a JSON string; blank or invalid JSON still reports success but leaves
     * isInitialized false.
     */
    override fun init(
        context: Context,
        jsonConfigurationByServer: String?,
        languageCode: String?,
        imageEncryption: ImageEncryption?,
        theme: TVTheme?,
        listener: TVInitializeListener?,
        eventListener: EventListener?
    ) {
        val configuration = TVInitializeConfiguration(
            jsonConfigurationByServer = jsonConfigurationByServer ?: "",
            languageCode = languageCode ?: "",
            theme = theme,
            eventListener = eventListener
        )
        val actualListener = listener ?: EmptyInitListener
        initUiOnlyMode(
            context,
            configuration,
            getClientSettingsFromJson(jsonConfigurationByServer),
            imageEncryption,
            actualListener
        )
    }

    /**
     * With nine arguments this resolves to the overload taking a language code and two request
     * ids, all null here, which ends in the complete endpoint-based init.
     */
    @Throws(TVEmptyException::class)
    override fun init(
        context: Context,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        listener: TVInitializeListener
    ) {
        init(context, endpoint, accessKeyId, accessKeySecret, null, null, null, listener, null)
    }

    /**
     * Every endpoint-based overload ends in the thirteen-parameter init with
     * shouldUseDefaultSettingsWhenConnectionFailed set to false; only a direct call to that
     * overload enables the fallback.
     */
    @Throws(TVEmptyException::class)
    override fun init(
        context: Context,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        imageEncryption: ImageEncryption?,
        listener: TVInitializeListener
    ) {
        init(
            context,
            endpoint,
            accessKeyId,
            accessKeySecret,
            null,
            null,
            null,
            null,
            null,
            false,
            imageEncryption,
            listener,
            null
        )
    }

    /**
     * Wraps a non-null key in ImageEncryptionImpl and delegates to the ImageEncryption overload.
     */
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    override fun init(
        context: Context,
        jsonConfigurationByServer: String?,
        languageCode: String?,
        imageEncryptionKey: String?,
        theme: TVTheme?,
        listener: TVInitializeListener?,
        eventListener: EventListener?
    ) {
        init(
            context,
            jsonConfigurationByServer,
            languageCode,
            if (imageEncryptionKey == null) null else ImageEncryptionImpl(imageEncryptionKey),
            theme,
            listener,
            eventListener
        )
    }

    /**
     * A non-null key is wrapped in ImageEncryptionImpl before entering the full-mode chain.
     */
    @Throws(TVEmptyException::class, UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    override fun init(
        context: Context,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        imageEncryptionKey: String?,
        listener: TVInitializeListener
    ) {
        init(
            context,
            endpoint,
            accessKeyId,
            accessKeySecret,
            null,
            null,
            null,
            null,
            null,
            false,
            if (imageEncryptionKey == null) null else ImageEncryptionImpl(imageEncryptionKey),
            listener,
            null
        )
    }

    /**
     * Nine arguments with two nulls resolve to the request-id overload, not to the encryption
     * ones.
     */
    @Throws(TVEmptyException::class)
    override fun init(
        context: Context,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        languageCode: String?,
        listener: TVInitializeListener?,
        eventListener: EventListener?
    ) {
        init(
            context,
            endpoint,
            accessKeyId,
            accessKeySecret,
            languageCode,
            null,
            null,
            listener,
            eventListener
        )
    }

    /**
     * Passes the ImageEncryption on with no theme, request ids or headers.
     */
    @Throws(TVEmptyException::class)
    override fun init(
        context: Context,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        languageCode: String?,
        imageEncryption: ImageEncryption?,
        listener: TVInitializeListener?,
        eventListener: EventListener?
    ) {
        init(
            context,
            endpoint,
            accessKeyId,
            accessKeySecret,
            languageCode,
            null,
            null,
            null,
            null,
            false,
            imageEncryption,
            listener,
            eventListener
        )
    }

    /**
     * Complete endpoint-based init: builds a TVInitializeConfiguration from these values, leaving
     * its other fields at their defaults, and keeps the ImageEncryption separate. Null language
     * and request ids become empty strings, and initializeCommon then replaces a blank primary
     * request id.
     */
    @Throws(TVEmptyException::class)
    override fun init(
        context: Context,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        languageCode: String?,
        theme: TVTheme?,
        xRequestId: String?,
        xRequestId2: String?,
        headers: Map<String, String>?,
        shouldUseDefaultSettingsWhenConnectionFailed: Boolean,
        imageEncryption: ImageEncryption?,
        listener: TVInitializeListener?,
        eventListener: EventListener?
    ) {
        val configuration = TVInitializeConfiguration(
            endpoint = endpoint,
            accessKeyId = accessKeyId,
            accessKeySecret = accessKeySecret,
            theme = theme,
            languageCode = languageCode ?: "",
            xRequestId = xRequestId ?: "",
            xRequestId2 = xRequestId2 ?: "",
            headers = headers,
            eventListener = eventListener
        )
        val actualListener = listener ?: EmptyInitListener
        initFullMode(
            context,
            configuration,
            shouldUseDefaultSettingsWhenConnectionFailed,
            imageEncryption,
            actualListener
        )
    }

    /**
     * Key-string variant: a non-null key becomes ImageEncryptionImpl and everything else follows
     * the full-mode chain.
     */
    @Throws(TVEmptyException::class, UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    override fun init(
        context: Context,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        languageCode: String?,
        imageEncryptionKey: String?,
        listener: TVInitializeListener?,
        eventListener: EventListener?
    ) {
        init(
            context,
            endpoint,
            accessKeyId,
            accessKeySecret,
            languageCode,
            null,
            null,
            null,
            null,
            false,
            if (imageEncryptionKey == null) null else ImageEncryptionImpl(imageEncryptionKey),
            listener,
            eventListener
        )
    }

    /**
     * Null request ids become empty strings in the configuration, so initializeCommon generates
     * the primary one.
     */
    @Throws(TVEmptyException::class)
    override fun init(
        context: Context,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        languageCode: String?,
        xRequestId: String?,
        xRequestId2: String?,
        listener: TVInitializeListener?,
        eventListener: EventListener?
    ) {
        init(
            context,
            endpoint,
            accessKeyId,
            accessKeySecret,
            languageCode,
            null,
            xRequestId,
            xRequestId2,
            null,
            false,
            null,
            listener,
            eventListener
        )
    }

    /**
     * True only after a complete init: the local config is set, server settings are present, and
     * either the mode is UI-only or TVApi is initialized. A UI-only init without settings
     * therefore reads as not initialized.
     */
    override val isInitialized: Boolean get() {
        return (isConfigurationByLocalSet() && configurationByServer != null) && (configurationByLocal.isUiOnly || TVApi.isInitialized())
    }

    /**
     * Only NFC_NOT_SUPPORT gives false, so a device with NFC switched off still counts as
     * supported.
     */
    override fun isNfcSupport(context: Context): Boolean {
        return NfcHelper.getNfcStatus(context) != NfcHelper.NfcStatus.NFC_NOT_SUPPORT
    }

    /**
     * False until server settings say otherwise; it also decides whether the start-transaction
     * service sends a transaction id.
     */
    override val isSupportTransaction: Boolean get() {
        return configurationByServer?.settings?.supportTransaction ?: false
    }

    /**
     * Runs listeners on the caller's thread; unlike the result helpers, nothing is posted to the
     * main looper.
     */
    override fun notifyEvent(event: Event) {
        eventListeners.forEach {
            it.onEvent(event)
        }
    }

    /**
     * For the Selfie auth mode, extra configs go onto the calling activity's intent first, because
     * startTrustVisionSDK copies that intent's extras into the launch intent. A null configuration
     * uses a default TVFaceAuthenticationConfiguration.
     */
    override fun startFaceAuthentication(
        activity: Activity,
        configuration: TVFaceAuthenticationConfiguration?,
        callBack: TVCapturingCallBack,
    ) {
        (configuration?.authMode as? TVAuthMode.Selfie)?.config?.extraConfigs?.let {
            activity.attachExtras(it)
        }
        startTrustVisionSDK(
            activity, TVSDKConfiguration(
                configuration ?: TVFaceAuthenticationConfiguration()
            ), callBack
        )
    }

    /**
     * Delegates entirely to TVApiUtils; the SDK's initialization state is not checked here.
     */
    override fun startFullApi(
        cardType: String,
        frontIdImageId: String?,
        backIdImageId: String?,
        qrImageId: String?,
        videoIds: List<String>?,
        levelIdTampering: String?,
        callBack: TVSDKCallback<TVDetectionResult>
    ) {
        TVApiUtils.startFullApi(
            cardType,
            frontIdImageId,
            backIdImageId,
            qrImageId,
            videoIds,
            levelIdTampering,
            callBack
        )
    }

    /**
     * A null configuration becomes a default build; the ID, NFC and QR start methods differ only
     * in the configuration type wrapped in TVSDKConfiguration.
     */
    override fun startIDCapturing(
        activity: Activity,
        tvIdConfiguration: TVIDConfiguration?,
        callBack: TVCapturingCallBack,
    ) {
        startTrustVisionSDK(
            activity,
            TVSDKConfiguration(tvIdConfiguration ?: TVIDConfiguration.Builder().build()),
            callBack
        )
    }

    override fun startNfcScanning(
        activity: Activity,
        tvNfcConfiguration: TVNfcConfiguration?,
        callBack: TVCapturingCallBack,
    ) {
        startTrustVisionSDK(
            activity,
            TVSDKConfiguration(tvNfcConfiguration ?: TVNfcConfiguration.Builder().build()),
            callBack
        )
    }

    override fun startQRScanning(
        activity: Activity,
        tvQrConfiguration: TVQRConfiguration?,
        callBack: TVCapturingCallBack,
    ) {
        startTrustVisionSDK(
            activity,
            TVSDKConfiguration(tvQrConfiguration ?: TVQRConfiguration.Builder().build()),
            callBack
        )
    }

    /**
     * Applies the same extras rule as startFaceAuthentication before launching.
     */
    override fun startSelfieCapturing(
        activity: Activity,
        tvSelfieConfiguration: TVSelfieConfiguration?,
        callBack: TVCapturingCallBack,
    ) {
        (tvSelfieConfiguration?.extraConfigs)?.let {
            activity.attachExtras(it)
        }
        startTrustVisionSDK(
            activity,
            TVSDKConfiguration(tvSelfieConfiguration ?: TVSelfieConfiguration.Builder().build()),
            callBack
        )
    }

    /**
     * Adds to the activity's existing intent; keys already present are overwritten by the new
     * values.
     */
    private fun Activity.attachExtras(extras: Map<String, Any>) {
        val bundle = Bundle()
        bundle.collect(extras)
        intent.putExtras(bundle)
    }

    /**
     * String and Parcelable are tested before Serializable, so a String goes through putString and
     * an object that is both Parcelable and Serializable goes through putParcelable. Values of any
     * other type are logged and left out of the bundle.
     */
    private fun Bundle.collect(data: Map<String, Any>) {
        data.entries.forEach {
            when (val value = it.value) {
                is String -> this.putString(it.key, value)
                is Boolean -> this.putBoolean(it.key, value)
                is Int -> this.putInt(it.key, value)
                is Long -> this.putLong(it.key, value)
                is Float -> this.putFloat(it.key, value)
                is Double -> this.putDouble(it.key, value)
                is Parcelable -> this.putParcelable(it.key, value)
                is Serializable -> this.putSerializable(it.key, value)
                else -> {
                    Log.d("Bundle.collect", "Unknown type: ${value.javaClass.name}")
                }
            }
        }
    }

    /**
     * Stores the data, cancels pending requests on the given service and on the limited-retry
     * service when that exists, then starts the transaction with every field of the data. Null
     * data becomes a default-built StartTransactionData.
     */
    @Throws(TVEmptyException::class)
    override fun startTransaction(
        data: StartTransactionData?,
        apiService: ApiService,
        callback: TVSDKCallback<TVTransactionData>,
    ) {
        startTransactionData = data ?: StartTransactionData.Builder().build()
        // Cancel pending requests before starting the transaction
        apiService.cancelAllRequests()
        TVApi.getInstance("limited_retry_start_transaction")?.cancelAllRequests()
        val logStartTime = System.currentTimeMillis()
        // Read back from the shared field; the non-null assertion holds because the field was just
        // assigned.
        val transactionData = startTransactionData!!
        apiService.startTransaction(
            transactionData.referenceID,
            transactionData.channelName,
            transactionData.tvMetadata,
            transactionData.agentNumber,
            transactionData.agentName,
            transactionData.customerName,
            transactionData.clientTransactionId,
            transactionData.clientApkVersionNumber,
            transactionData.brandIdentifier,
            StartTransactionCallback(logStartTime, callback)
        )
    }

    /**
     * Starts a transaction with only a reference id, without a channel name or metadata.
     */
    @Throws(TVEmptyException::class)
    override fun startTransaction(
        referenceID: String?,
        callback: TVSDKCallback<TVTransactionData>
    ) {
        startTransaction(referenceID, null, null, callback)
    }

    /**
     * Builds the data from three fields and always uses the limited-retry service, which is
     * created on first use.
     */
    @Throws(TVEmptyException::class)
    override fun startTransaction(
        referenceID: String?,
        channelName: String?,
        tvMetadata: TVCommonMetadata?,
        callback: TVSDKCallback<TVTransactionData>
    ) {
        val data = StartTransactionData.Builder()
            .setReferenceID(referenceID)
            .setChannelName(channelName)
            .setTvMetadata(tvMetadata)
            .build()
        startTransaction(data, getApiServiceForStartTransaction("limited_retry_start_transaction"), callback)
    }

    /**
     * Creates the named ApiService once, from the default TVApi instance's request type, so
     * full-mode init must have run first. Later calls reuse it, so options such as the transaction
     * flag are fixed at creation. Timeouts are 3 seconds; max retry is Int.MAX_VALUE for
     * infinite_retry_start_transaction and 5 for any other name.
     */
    private fun getApiServiceForStartTransaction(requestType: String): ApiService {
        if (TVApi.getInstance(requestType) == null) {
            val service = ApiServiceOptions.Builder()
                .setNeedToSendLogWhenRetry(true)
                .setShouldGenerateXRequestId(true)
                .setConnectionTimeoutSecond(3)
                .setNormalReadWriteTimeoutSecond(3)
                .setMultiplePartTimeoutSecond(3)
                .setNeedTransactionId(isSupportTransaction)
                .setMaxRetry(if ("infinite_retry_start_transaction" == requestType) Int.MAX_VALUE else 5)
            TVApi.createApiService(
                TVRequestType(requestType, TVApi.getInstance().apiType),
                service.build()
            )
        }
        return TVApi.getInstance(requestType)
    }

    /**
     * Launch sequence: reject the call when the SDK is not initialized, validate the
     * configuration, log a start event, and store the callback and configuration in
     * HostConfigStore. Only then is the activity started for result. On any error the error is
     * posted to the callback and nothing is launched.
     */
    override fun startTrustVisionSDK(
        activity: Activity,
        configurationByHostApp: TVSDKConfiguration?,
        callBack: TVCapturingCallBack,
    ) {
        if (!isInitialized) {
            Log.e(TAG, "startTrustVisionSDK: SDK is not initialized")
            returnError(
                callBack,
                TVDetectionError(
                    TVDetectionError.DETECTION_ERROR_SDK_INTERNAL,
                    "sdk_is_not_initialized",
                    "SDK is not initialized"
                ),
                "startTrustVisionSDK"
            )
            return
        }
        val configuration = configurationByHostApp ?: TVSDKConfiguration.Builder().build()
        val error = checkValidConfiguration(activity, configuration)
        if (error != null) {
            returnError(callBack, error, "startTrustVisionSDK")
            return
        }
        // The event name is common. followed by the lowercase action mode, or just common. when
        // the host passed no configuration.
        val eventName =
            "${"common"}.${configurationByHostApp?.actionMode?.name?.lowercase() ?: ""}"
        LoggerManager.logEvent(
            eventName, "user_activity.start",
            null
        )

        HostConfigStore.setCapturingCallback(callBack)
        HostConfigStore.setConfigs(configuration)

        val intent = Intent(activity, getTrustVisionActivityClass())
        // The host activity's extras, including those added by attachExtras, are copied first, so
        // the explicit entries below take precedence.
        activity.intent?.extras?.let {
            intent.putExtras(it)
        }
        intent.putExtra("tv_configuration_by_host_app", configuration)
        // The callback is kept in the activity's static capturingCallbackMap, keyed by its hash
        // code, and the launched activity receives that key as an extra; a callback with the same
        // hash code replaces the stored one.
        callBack.hashCode().let { callbackHashCode ->
            intent.putExtra("tv_callback_hash_code", callbackHashCode)
            BaseTrustVisionActivity.capturingCallbackMap[callbackHashCode] = callBack
        }
        // requestCode must be non-null, because it is forced with !!.
        @Suppress("WrongConstant")
        activity.startActivityForResult(intent, configuration.requestCode!!)
    }

    /**
     * Synchronized on this instance; the block is stored in the shared volatile field.
     */
    @Synchronized
    fun installDynamicFeature(block: (Context) -> Unit) {
        installDynamicFeatureResource = block
    }

    /**
     * Host listener for init. Implementations may override either success method, because the
     * result variant, which the SDK calls, defaults to the deprecated no-argument one.
     * onInitSuccess(result) receives the companion's initResult.
     */
    interface TVInitializeListener {
        @Deprecated(
            message = "",
            replaceWith = ReplaceWith("TVInitializeListener.onInitSuccess(TvInitResult)", "TvInitResult")
        )
        fun onInitSuccess()
        fun onInitSuccess(result: TVInitResult) {
            onInitSuccess()
        }

        fun onInitError(error: TVDetectionError)
    }
}

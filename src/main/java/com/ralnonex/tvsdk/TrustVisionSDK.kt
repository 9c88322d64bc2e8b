/*
 * Provides the SDK entry point for the client named "msb". The configuration and activity class
 * come from loadConfig keyed by that name. The init overloads fill in nulls and defaults and pass
 * everything on to the fuller init the base class provides. The initLogger overloads set up TVApi
 * with a "logger" request type, but only while logging is enabled. initSDKAndLogger runs SDK
 * initialization first and logger setup second.
 */
package com.ralnonex.tvsdk

import android.app.Activity
import com.ralnonex.apisdk.ApiServiceOptions
import com.ralnonex.apisdk.IDeviceInfo
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.TVAuthorizationProvider
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.data.TVRequestType
import com.ralnonex.internal.loadConfig
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.EventListener
import com.ralnonex.tvcoresdk.external.LocalClientConfig
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.internal.DeviceInfo
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

object TrustVisionSDK : BaseTrustVisionSDK() {

    /**
     * loadConfig returns a pair: first is the local configuration, second the activity class. Each
     * override calls it again.
     */
    override fun getConfigurationByLocal(): LocalClientConfig = loadConfig(clientName)
            .first

    override fun getTrustVisionActivityClass(): Class<*> = loadConfig(clientName).second

    init {
        // Sets the key that both overrides pass to loadConfig.
        clientName = "msb"
    }

    @JvmStatic
    @Throws(TVEmptyException::class)
    fun initLogger(
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        options: ApiServiceOptions? = null,
        deviceInfo: IDeviceInfo? = null
    ) {
        // With logging disabled, this returns before TVApi is touched, so the credentials are
        // never used.
        if (!LoggerManager.isEnableLog()) {
            return
        }
        // The default options mean no retries, no log sent on retry, a generated X-Request-Id, and
        // a transaction id only when isSupportTransaction holds.
        TVApi.init(
            TVRequestType(
                "logger",
                endpoint,
                TVAuthorizationProvider(
                    accessKeyId,
                    accessKeySecret
                ),
                deviceInfo ?: DeviceInfo
            ),
            options ?: ApiServiceOptions.Builder()
                .setMaxRetry(0)
                .setNeedToSendLogWhenRetry(false)
                .setShouldGenerateXRequestId(true)
                .setNeedTransactionId(isSupportTransaction)
                .build()
        )
    }

    @Throws(TVEmptyException::class)
    fun init(
        context: Activity,
        endpoint: String?,
        accessKeyId: String,
        accessKeySecret: String,
        listener: TVInitializeListener
    ) {
        // Passes null for languageCode and xRequestId and no event listener.
        init(
            context,
            endpoint,
            accessKeyId,
            accessKeySecret,
            null,
            null,
            listener,
            null,
        )
    }

    @Throws(TVEmptyException::class)
    fun init(
        context: Activity,
        endpoint: String?,
        accessKeyId: String,
        accessKeySecret: String,
        listener: TVInitializeListener,
        eventListener: EventListener?
    ) {
        // Same as the shorter overload, but forwards the event listener.
        init(
            context,
            endpoint,
            accessKeyId,
            accessKeySecret,
            null,
            null,
            listener,
            eventListener,
        )
    }

    /**
     * The shorter init overloads end here; this one adds a null before the listener and passes
     * nine arguments on.
     */
    @Throws(TVEmptyException::class)
    fun init(
        context: Activity,
        endpoint: String?,
        accessKeyId: String,
        accessKeySecret: String,
        languageCode: String?,
        xRequestId: String?,
        listener: TVInitializeListener,
        eventListener: EventListener?
    ) {
        // A null endpoint is passed on empty, so it is refused as a missing one (TVEmptyException).
        init(
            context,
            endpoint ?: "",
            accessKeyId,
            accessKeySecret,
            languageCode,
            xRequestId,
            null,
            listener,
            eventListener,
        )
    }

    @JvmStatic
    @Throws(TVEmptyException::class)
    fun initLogger(
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String
    ) {
        // The options and DeviceInfo passed here equal the defaults the fuller overload uses when
        // given null, so the result is the same.
        initLogger(
            endpoint,
            accessKeyId,
            accessKeySecret,
            ApiServiceOptions.Builder()
                .setMaxRetry(0)
                .setNeedToSendLogWhenRetry(false)
                .setShouldGenerateXRequestId(true)
                .setNeedTransactionId(isSupportTransaction)
                .build(),
            DeviceInfo
        )
    }

    @JvmStatic
    @Throws(TVEmptyException::class)
    fun initLogger(
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        xRequestId: String? = null,
    ) {
        // Arguments are positional: after DeviceInfo and xRequestId come nulls for transactionId,
        // xSessionId and sourceId, and customHeaders keeps its null default.
        initLogger(
            endpoint,
            accessKeyId,
            accessKeySecret,
            ApiServiceOptions.Builder()
                .setMaxRetry(0)
                .setNeedToSendLogWhenRetry(false)
                .setShouldGenerateXRequestId(true)
                .setNeedTransactionId(isSupportTransaction)
                .build(),
            DeviceInfo,
            xRequestId,
            null,
            null,
            null,
        )
    }

    @JvmStatic
    @Throws(TVEmptyException::class)
    fun initLogger(
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        options: ApiServiceOptions? = null,
        deviceInfo: IDeviceInfo? = null,
        xRequestId: String? = null,
        transactionId: String? = null,
        xSessionId: String? = null,
        sourceId: String? = null,
        customHeaders: Map<String, String>? = null
    ) {
        if (!LoggerManager.isEnableLog()) {
            return
        }
        // TVRequestType takes transactionId before xRequestId, so the argument order here matters.
        TVApi.init(
            TVRequestType(
                "logger",
                endpoint,
                TVAuthorizationProvider(
                    accessKeyId,
                    accessKeySecret
                ),
                deviceInfo ?: DeviceInfo,
                transactionId,
                xRequestId,
                xSessionId,
                sourceId,
                customHeaders
            ),
            options ?: ApiServiceOptions.Builder()
                .setMaxRetry(0)
                .setNeedToSendLogWhenRetry(false)
                .setShouldGenerateXRequestId(true)
                .setNeedTransactionId(isSupportTransaction)
                .build()
        )
    }

    /**
     * Takes a server JSON configuration in place of an endpoint, and passes deviceInfo and
     * loggerOptions only to the logger setup.
     */
    @JvmStatic
    @Throws(TVEmptyException::class, UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun initSDKAndLogger(
        activity: Activity,
        jsonConfigurationByServer: String?,
        languageCode: String?,
        loggerEndpoint: String,
        loggerAccessKeyId: String,
        loggerAccessKeySecret: String,
        deviceInfo: IDeviceInfo? = null,
        listener: TVInitializeListener,
        loggerOptions: ApiServiceOptions? = null
    ) {
        // This four-argument init is none of this object's overloads. If it throws, the logger
        // below is never set up.
        init(
            activity,
            jsonConfigurationByServer,
            languageCode,
            listener
        )
        // Runs after SDK initialization; with null options or device info, the defaults from the
        // fuller initLogger apply.
        initLogger(
            loggerEndpoint,
            loggerAccessKeyId,
            loggerAccessKeySecret,
            loggerOptions,
            deviceInfo
        )
    }
}

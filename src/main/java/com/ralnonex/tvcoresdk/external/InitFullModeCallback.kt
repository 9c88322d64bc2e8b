/*
 * Receives the client-settings reply during initialization and reports the outcome to the init
 * listener. On error, only the first API error is wrapped as an API-type detection error and
 * passed to returnInitError. On success, the logger is set up from the configuration, and then
 * returnInitSuccess is called.
 */
package com.ralnonex.tvcoresdk.external

import android.content.Context

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVClientSettings

internal class InitFullModeCallback(
    private val context: Context,
    private val configuration: TVInitializeConfiguration,
    private val listener: BaseTrustVisionSDK.TVInitializeListener
) : TVCallback<TVClientSettings> {

    override fun onError(errors: List<TVApiError>) {
        // With an empty error list nothing is reported, so the listener is never called.
        errors.firstOrNull()?.also { error ->
            // Error while getting client settings
            val initError =
                TVDetectionError(TVDetectionError.DETECTION_ERROR_API_ERROR, error.code, error.message)
            BaseTrustVisionSDK.returnInitError(listener, initError, "getClientSettings")
        }
    }

    /**
     * The returned settings are not read; logger setup depends only on the configuration.
     */
    override fun onSuccess(data: TVClientSettings?) {
        // Each logger-specific value is used only when it is non-null and non-blank. For example,
        // a blank endpointLogger falls back to endpoint.
        BaseTrustVisionSDK.initLogger(
            context,
            configuration.sslCertificates,
            // check endpoint logger first
            configuration.endpointLogger?.takeIf { it.isNotBlank() } ?: configuration.endpoint,
            // check access key logger first
            configuration.accessKeyIdLogger?.takeIf { it.isNotBlank() } ?: configuration.accessKeyId,
            // check secret logger first
            configuration.accessKeySecretLogger?.takeIf { it.isNotBlank() } ?: configuration.accessKeySecret,
            configuration.xRequestId,
            configuration.xRequestId2,
            configuration.headers
        )
        // Runs after initLogger, so the logger is configured before the listener hears of success.
        BaseTrustVisionSDK.returnInitSuccess<TVInitResult>(listener)
    }
}

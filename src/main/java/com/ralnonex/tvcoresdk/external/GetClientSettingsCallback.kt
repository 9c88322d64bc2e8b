/*
 * Receives the client-settings API response and passes settings on to a listener. On error it
 * first asks the SDK whether to retry, and stops if a retry was chosen. Otherwise it logs the
 * failure and gives the listener the settings last stored in
 * BaseTrustVisionSDK.configurationByServer, or the errors when none are stored. On success it
 * stores the new settings in that shared field and, when the fallback flag is set, saves them as
 * JSON through SettingsStore. It then logs the call and notifies the listener.
 */
package com.ralnonex.tvcoresdk.external

import android.content.Context
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.utils.GsonUtils
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.internal.SettingsStore

internal class GetClientSettingsCallback(
    private val shouldUseDefaultSettingsWhenConnectionFailed: Boolean,
    private val applicationContext: Context,
    private val startApiTimeMs: Long,
    private val listener: TVCallback<TVClientSettings>,
    private val allowRetry: Boolean,
    private val sdk: BaseTrustVisionSDK,
    private val configs: TVInitializeConfiguration,
) : TVCallback<TVClientSettings> {
    override fun onError(errors: MutableList<TVApiError>) {
        // When allowRetry is false, isRetryGetClientSettings is never called. When it returns
        // true, this callback reports nothing itself; the listener is passed to it instead.
        if (allowRetry &&
            sdk.isRetryGetClientSettings(
                errors,
                applicationContext,
                configs,
                shouldUseDefaultSettingsWhenConnectionFailed,
                listener,
            )
        ) {
            Log.d(BaseTrustVisionSDK.TAG, "#getClientSettings retrying")
            return
        }

        // if all failed, fall back to the last known settings or return the error
        LoggerManager.logApiSubmitError("common", "api_client_settings", startApiTimeMs, errors)
        Log.d(BaseTrustVisionSDK.TAG, "#getClientSettings from server has failed")
        // After any earlier success, a failed call reaches the listener through onSuccess with the
        // earlier settings, so the listener cannot tell stored settings from fresh ones.
        if (BaseTrustVisionSDK.configurationByServer != null) {
            listener.onSuccess(BaseTrustVisionSDK.configurationByServer!!)
        } else {
            listener.onError(errors)
        }
    }

    override fun onSuccess(result: TVClientSettings) {
        // The shared field is set before the listener is called, so the listener and any later
        // failed call both see these settings.
        BaseTrustVisionSDK.configurationByServer = result
        if (shouldUseDefaultSettingsWhenConnectionFailed) {
            // The settings are saved to storage only when
            // shouldUseDefaultSettingsWhenConnectionFailed is true.
            SettingsStore.saveClientSettings(applicationContext, GsonUtils.toJson(result))
        }
        LoggerManager.logApiSubmitSuccess(
            "common", "api_client_settings", startApiTimeMs, null, result.serverInfos?.timestamp
        )
        Log.d(BaseTrustVisionSDK.TAG, "#getClientSettings succeed")
        listener.onSuccess(result)
    }
}

/*
 * Reads, stores and fetches client settings, keeping them in the static
 * BaseTrustVisionSDK.configurationByServer field that every instance shares. fetchSettings turns
 * the callback-based getClientSettings into a suspending call but does not write the cache, so a
 * caller must pass its result to saveSettings.
 */
package com.ralnonex.tvcoresdk.internal.data.repository

import com.ralnonex.apisdk.ApiService
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.internal.data.callback.ContinuationCallback
import com.ralnonex.tvcoresdk.internal.domain.repository.SettingsRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * ConfigRepositoryImpl is responsible for fetching and caching Trust Vision SDK settings.
 *
 * @property apiService Used to call backend API and fetch client configuration.
 */
internal class ConfigRepositoryImpl(
    private val apiService: ApiService,
    localService: String
) : SettingsRepository {

    /**
     * Null while nothing has been stored in the shared field.
     */
    override fun getCachedSettings(): TVClientSettings? {
        return BaseTrustVisionSDK.configurationByServer
    }

    /**
     * Replaces any earlier value for every reader of the shared field.
     */
    override fun saveSettings(settings: TVClientSettings) {
        BaseTrustVisionSDK.configurationByServer = settings
    }

    /**
     * Suspends until the ApiService calls back; an error resumes with the exception built by
     * ContinuationCallback.onError.
     */
    override suspend fun fetchSettings(): TVClientSettings = suspendCoroutine { continuation ->
        apiService.getClientSettings(ClientSettingsCallback(continuation))
    }

    /**
     * Keeps the base class's empty tag and eventName, so errors from this fetch are never logged.
     */
    private class ClientSettingsCallback(private val continuation: Continuation<TVClientSettings>) :
        ContinuationCallback<TVClientSettings, TVClientSettings>(continuation) {
        override fun onSuccess(data: TVClientSettings) {
            continuation.resume(data)
        }
    }
}

/*
 * Serves client settings as a one-shot flow that emits either the cached copy or a newly fetched
 * one. It fetches when forceRefresh skips the cache, when the cache is empty, or when 24 hours
 * have passed on the monotonic clock since lastFetchTime. lastFetchTime starts at construction, so
 * a cached value counts as fresh for its first day.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.os.SystemClock

import com.google.gson.Gson
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.domain.repository.SettingsRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SettingsUseCase(
    private val repo: SettingsRepository,
    appState: TVAppState,
    gson: Gson
) {

    private var lastFetchTime = SystemClock.elapsedRealtime()

    fun observeSettings(forceRefresh: Boolean = false): Flow<Result<TVClientSettings>> = flow {
        val cachedSettings = if (forceRefresh) {
            null
        } else {
            repo.getCachedSettings() as TVClientSettings?
        }
        
        val currentTimestamp = SystemClock.elapsedRealtime()
        
        // We check if we need a fresh fetch
        val shouldFetch = cachedSettings == null || 
                         (currentTimestamp - lastFetchTime >= CACHE_EXPIRATION_TIME_MS)
        
        if (shouldFetch) {
            val fetchResult = runCatching { 
                // If the fetch returns null, it throws here and is emitted as a failure.
                // lastFetchTime advances only after the save succeeds.
                val freshSettings = repo.fetchSettings()!!
                repo.saveSettings(freshSettings)
                lastFetchTime = currentTimestamp
                freshSettings
            }
            emit(fetchResult)
        } else {
            emit(Result.success(cachedSettings!!))
        }
    }
}

/**
 * 86,400,000 ms is 24 hours.
 */
private const val CACHE_EXPIRATION_TIME_MS = 86_400_000L

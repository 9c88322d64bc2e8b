/*
 * Fetches, reads cached and saves client settings. fetchSettings takes a Kotlin Continuation, so
 * from Java it returns either the settings or a suspension marker.
 */
package com.ralnonex.tvcoresdk.internal.domain.repository;

import com.ralnonex.apisdk.data.TVClientSettings;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SettingsRepository {
    @Nullable Object fetchSettings(@NotNull Continuation<? super TVClientSettings> continuation);

    /**
     * Cached and save calls take no continuation and return a nullable Object.
     */
    @Nullable Object getCachedSettings();

    @Nullable Object saveSettings(@NotNull TVClientSettings settings);
}

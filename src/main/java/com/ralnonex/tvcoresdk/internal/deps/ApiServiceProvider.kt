/*
 * Supplies the shared ApiService and returns the NoOpApiService object instead when
 * TVApi.getInstance throws TVEmptyException; any other exception still propagates.
 */
package com.ralnonex.tvcoresdk.internal.deps

import com.ralnonex.apisdk.ApiService
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.internal.data.service.NoOpApiService

internal object ApiServiceProvider : () -> ApiService {
    override fun invoke(): ApiService {
        return try {
            TVApi.getInstance()
        } catch (err: TVEmptyException) {
            NoOpApiService
        }
    }
}

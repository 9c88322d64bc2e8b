/*
 * Handles the end-transaction API response for a TVSDKCallback that receives the transaction id. A
 * failure is logged and returned as an API-error TVDetectionError built from the first error. A
 * success logs the timing, returns the transaction id, and then clears the transaction and channel
 * ids held by TVApi.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVTransaction

internal class EndTransactionCallback(
    private val startApiTimeMs: Long,
    private val callback: TVSDKCallback<String>,
) : TVCallback<TVTransaction> {
    override fun onError(errors: List<TVApiError>) {
        val error = errors[0]
        LoggerManager.logApiSubmitError("common", "api_end_transaction", startApiTimeMs, errors)
        BaseTrustVisionSDK.returnError(
            callback,
            TVDetectionError(TVDetectionError.DETECTION_ERROR_API_ERROR, error.code, error.message),
            "endTransaction"
        )
    }

    override fun onSuccess(result: TVTransaction) {
        LoggerManager.logApiSubmitSuccess(
            "common", "api_end_transaction", startApiTimeMs, result.id, result.serverInfos?.timestamp
        )
        BaseTrustVisionSDK.returnSuccess(callback, result.id, "endTransaction")
        // The stored ids are reset only on success; after an error they stay set.
        TVApi.setTransactionId(null)
        TVApi.setChannelId(null)
    }
}

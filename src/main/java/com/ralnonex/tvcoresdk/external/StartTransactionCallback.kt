/*
 * Receives the start-transaction reply, logging each outcome through LoggerManager with the start
 * time given at construction. On success, the transaction and channel ids are stored on TVApi and
 * then passed on as TVTransactionData. On error, the first API error becomes an API-type detection
 * error. The callback is optional: when it is null, logging still happens and the ids are still
 * stored, but nothing is reported.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVTransaction
import com.ralnonex.apisdk.utils.Log

internal class StartTransactionCallback(
    private val startApiTimeMs: Long,
    private val callback: TVSDKCallback<TVTransactionData>?
) : TVCallback<TVTransaction> {

    override fun onError(errors: List<TVApiError>) {
        LoggerManager.logApiSubmitError(
            "common",
            "api_start_transaction",
            startApiTimeMs,
            errors
        )
        // The return comes after logging, so a failure is logged even when there is no callback.
        val callback = this.callback ?: return
        // Can not create transaction
        val apiError = errors[0]
        val trustVisionError = TVDetectionError(
            TVDetectionError.DETECTION_ERROR_API_ERROR,
            apiError.code,
            apiError.message
        )
        BaseTrustVisionSDK.returnError(callback, trustVisionError, "startTransaction")
    }

    override fun onSuccess(data: TVTransaction) {
        // Set transactionId and channelId to request
        TVApi.setTransactionId(data.id)
        TVApi.setChannelId(data.channelId)
        LoggerManager.logApiSubmitSuccess(
            "common",
            "api_start_transaction",
            startApiTimeMs,
            data.id,
            data.serverInfos?.timestamp
        )
        Log.d(
            BaseTrustVisionSDK.TAG,
            "#TrustVisionSDK.startTransaction id = ${data.id}, channel_id = ${data.channelId}"
        )
        this.callback?.let {
            BaseTrustVisionSDK.returnSuccess(
                it, TVTransactionData(data.id, data.channelId), "startTransaction"
            )
        }
    }
}

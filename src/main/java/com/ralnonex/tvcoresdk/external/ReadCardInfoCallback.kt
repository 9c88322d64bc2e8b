/*
 * Handles the reply of the card info request, logging under the tag given by the caller, and
 * always advances the flow with doNext() after updating the activity.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVCardInfoResponse
import com.ralnonex.apisdk.utils.Log

class ReadCardInfoCallback(
    private val tag: String,
    private val startApiTimeMs: Long,
    private val activity: BaseTrustVisionActivity,
): TVCallback<TVCardInfoResponse> {

    override fun onError(errors: MutableList<TVApiError>) {
        Log.e("readCardInfo", "error")
        LoggerManager.logApiSubmitError(tag, "api_read_id_card_info_sync", startApiTimeMs, errors)
        // errors[0] throws if the list is empty. SCAN_NFC is removed before doNext(), so that step
        // is already gone when the flow advances.
        activity.mSession.error = TVDetectionError(errors[0])
        activity.isReadingCardInfo = false
        activity.removeStep(TVSDKConfiguration.TVStep.SCAN_NFC)
        activity.doNext()
    }

    override fun onSuccess(data: TVCardInfoResponse) {
        LoggerManager.logApiSubmitSuccess(tag, "api_read_id_card_info_sync", startApiTimeMs,
            data.requestId, data.serverInfos?.timestamp)
        activity.onReceivedCardInfoFromServer(data)
        activity.doNext()
    }
}

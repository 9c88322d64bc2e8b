/*
 * Receives the result of the synchronous ID-card detection API call and forwards it to a
 * TVCapturingCallBack. On failure it logs the API error and a result event with the first error's
 * code, then returns an API-error TVDetectionError. On success it logs the call timing and copies
 * each card label into a TVDetectIDCardsResult. It wraps that result in a TVDetectionResult tagged
 * with DETECT_ID_CARDS mode, returns it, and then submits it to the result log.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVDetectIDCardsResponse
import com.ralnonex.apisdk.utils.Utils

/**
 * startTimeMs is when the request was sent; both log calls pass it as startApiTime to measure the
 * call.
 */
internal class DetectIdCardsCallback(
    private val startTimeMs: Long,
    private val callBack: TVCapturingCallBack,
) : TVCallback<TVDetectIDCardsResponse> {
    override fun onError(errors: List<TVApiError>) {
        // Only the first error sets the logged error code and the returned error; the full list
        // goes to logApiSubmitError.
        val error = errors[0]
        LoggerManager.logApiSubmitError(
            tag = "common",
            eventName = "api_detect_id_cards_sync",
            startApiTime = startTimeMs,
            errors = errors
        )
        LoggerManager.logEvent(
            "result",
            "sdk_mode.detect_id_cards",
            LoggerManager.createLogData("error", error.code)
        )
        BaseTrustVisionSDK.returnError(
            callBack,
            TVDetectionError(TVDetectionError.DETECTION_ERROR_API_ERROR, errors[0].code, errors[0].message),
            "detectIdCards"
        )
    }

    override fun onSuccess(data: TVDetectIDCardsResponse) {
        LoggerManager.logApiSubmitSuccess(
            tag = "common",
            eventName = "api_detect_id_cards_sync",
            startApiTime = startTimeMs,
            requestId = data.requestId,
            serverTimestamp = data.serverInfos?.timestamp
        )
        val detectionBuilder = TVDetectionResult.DetectionResultBuilder()
        val detectIDCardsResultBuilder = TVDetectIDCardsResult.Builder()
        val image = data.image
        // Cards are set only when the image exists and its card list is not empty per
        // Utils.isEmptyList; otherwise the result has no cards but still gets the request id and
        // timestamp.
        if (image != null && !Utils.isEmptyList(image.cards)) {
            val cardInfos = mutableListOf<TVDetectIDCardsResult.CardInfo>()
            image.cards.forEach { cardInfos.add(TVDetectIDCardsResult.CardInfo(it.cardLabel)) }
            detectIDCardsResultBuilder.setCards(cardInfos)
        }
        detectIDCardsResultBuilder.setRequestId(data.requestId)
        detectIDCardsResultBuilder.setTimestamp(data.serverInfos?.timestamp)
        detectionBuilder.setDetectIDCardsResult(detectIDCardsResultBuilder.build())
        detectionBuilder.setActionMode(TVSDKConfiguration.TVActionMode.DETECT_ID_CARDS)

        val result = detectionBuilder.build()
        BaseTrustVisionSDK.returnSuccess(callBack, result, "detectIdCards")
        LoggerManager.submitSdkResultLog(result)
    }
}

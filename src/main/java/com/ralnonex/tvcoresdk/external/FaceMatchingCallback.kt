/*
 * Handles the synchronous face-comparison API result for a TVCapturingCallBack. On success it logs
 * the timing. When the response has comparisons, the first one becomes a TVCompareFacesResult with
 * score, match result, server timestamp and request id, tagged FACE_MATCHING mode. With no
 * comparisons, an empty TVDetectionResult is returned. On error, isNoFacesResultRequired lets an
 * "image_has_no_faces" error be delivered as a success. Every other error is logged as a result
 * event and returned as an API-error TVDetectionError. Each result delivered as a success is also
 * sent to submitSdkResultLog.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVCompareFaceResponse
import com.ralnonex.apisdk.utils.Log
import java.util.Locale

internal class FaceMatchingCallback(
    private val startTimeMs: Long,
    private val callBack: TVCapturingCallBack,
    private val isNoFacesResultRequired: Boolean,
) : TVCallback<TVCompareFaceResponse> {
    override fun onError(errors: List<TVApiError>) {
        val error = errors[0]
        LoggerManager.logApiSubmitError(
            tag = "common",
            eventName = "api_compare_faces_sync",
            startApiTime = startTimeMs,
            errors = errors
        )
        // A "no faces" error is reported as an unmatched result with score -1 when requested
        if (isNoFacesResultRequired && "image_has_no_faces" == error.code) {
            val detectionBuilder = TVDetectionResult.DetectionResultBuilder()
            // This substitute result has only a score and a match result. No action mode, request
            // id or timestamp is set, unlike the normal success path.
            val tvCompareFaceResult = TVCompareFacesResult.Builder()
                .setScore(-1.0)
                .setMatchResult(TVCompareFacesResult.MatchResult.UNMATCHED)
                .build()
            detectionBuilder.setFaceCompareResult(tvCompareFaceResult)
            val result = detectionBuilder.build()
            LoggerManager.submitSdkResultLog(detectionBuilder.build())
            Log.d(BaseTrustVisionSDK.TAG, "faceMatching onSuccess")
            BaseTrustVisionSDK.returnSuccess(callBack, result, "faceMatching")
        } else {
            LoggerManager.logEvent(
                "result",
                "sdk_mode.compare_face",
                LoggerManager.createLogData("error", error.code)
            )
            BaseTrustVisionSDK.returnError(
                callBack,
                TVDetectionError(TVDetectionError.DETECTION_ERROR_API_ERROR, errors[0].code, errors[0].message),
                "faceMatching"
            )
        }
    }

    override fun onSuccess(response: TVCompareFaceResponse) {
        LoggerManager.logApiSubmitSuccess(
            tag = "common",
            eventName = "api_compare_faces_sync",
            startApiTime = startTimeMs,
            requestId = response.requestId,
            serverTimestamp = response.serverInfos?.timestamp
        )
        val detectionBuilder: TVDetectionResult.DetectionResultBuilder
        if (response.compareFaces != null && response.compareFaces.size > 0) {
            // Only the first entry of compareFaces is used; any further entries are ignored.
            val faceResponse = response.compareFaces[0]
            val result = TVCompareFacesResult.Builder()
                .setScore(faceResponse.score.toDouble())
                .setMatchResult(
                    TVCompareFacesResult.MatchResult.valueOf(
                        faceResponse.getResult().value.uppercase(Locale.getDefault())
                    )
                )
                .setTimeStamp(response.serverInfos?.timestamp)
            result.setRequestId(response.requestId)
            detectionBuilder = TVDetectionResult.DetectionResultBuilder()
            detectionBuilder
                .setFaceCompareResult(result.build())
                .setActionMode(TVSDKConfiguration.TVActionMode.FACE_MATCHING)
        } else {
            // With a null or empty compareFaces list the caller still gets a success, but the
            // result has no compare-faces data and no action mode.
            detectionBuilder = TVDetectionResult.DetectionResultBuilder()
        }
        val result = detectionBuilder.build()
        // The result is sent to the result log before it is returned to the caller.
        LoggerManager.submitSdkResultLog(result)
        BaseTrustVisionSDK.returnSuccess(callBack, result, "faceMatching")
    }
}

/*
 * Receives the selfie face comparison result, logs it against startApiTime, and records score,
 * match result and timestamp on the session's compareFacesBuilder. Both the success and the error
 * path end with activity.doNext(), so the flow moves on whatever the outcome.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVCompareFaceResponse

import java.util.Date
import java.util.Locale

class FaceCompareCallback(private val startApiTime: Long,
                          private val activity: BaseTrustVisionActivity
): TVCallback<TVCompareFaceResponse> {
    override fun onError(errors: MutableList<TVApiError>) {
        LoggerManager.logApiSubmitError("selfie", "api_compare_faces_sync", startApiTime, errors)
        // On error the score is -1.0 with UNMATCHED and a local-clock timestamp; a null builder
        // skips all three setters.
        activity.mSession.compareFacesBuilder?.setScore(-1.0)
            ?.setMatchResult(TVCompareFacesResult.MatchResult.UNMATCHED)
            ?.setTimeStamp(
                TVCommonUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
                    .format(Date(System.currentTimeMillis())))
        activity.doNext()
    }

    override fun onSuccess(data: TVCompareFaceResponse) {
        LoggerManager.logApiSubmitSuccess(
            "selfie",
            "api_compare_faces_sync",
            startApiTime,data.requestId,
            data.serverInfos?.timestamp
        )
        activity.mSession.compareFacesBuilder?.setRequestId(data.requestId)
        val compareFaces = data.compareFaces
        // Only the first comparison is used. Its result is upper-cased with Locale.ROOT and passed
        // to valueOf, which throws IllegalArgumentException if no MatchResult constant has that
        // name.
        if (compareFaces != null && compareFaces.size > 0) {
            activity.mSession.compareFacesBuilder!!
                .setScore(compareFaces[0].score.toDouble())
                .setMatchResult(
                    TVCompareFacesResult.MatchResult.valueOf(compareFaces[0].result.uppercase(Locale.ROOT))
                )
                .setTimeStamp(data.serverInfos?.timestamp)
        } else {
            // A null or empty list gives score 0.0 and UNMATCHED with the server timestamp, unlike
            // the -1.0 set on error.
            activity.mSession.compareFacesBuilder?.setScore(0.0)
                ?.setMatchResult(TVCompareFacesResult.MatchResult.UNMATCHED)
                ?.setTimeStamp(data.serverInfos?.timestamp)
        }
        activity.doNext()

    }
}

/*
 * Maps a face-authentication API response into a TVFaceAuthenticationResult for a TVSDKCallback.
 * Errors are returned as an API-error TVDetectionError built from the first error, with no
 * logging. For a non-null response, the status, request id, score and match result are copied into
 * the builder and returned.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVFaceAuthResponse
import java.util.Locale

internal class FaceAuthCallback(
    private val callBack: TVSDKCallback<TVFaceAuthenticationResult>,
) : TVCallback<TVFaceAuthResponse> {
    override fun onError(errors: List<TVApiError>) {
        BaseTrustVisionSDK.returnError(
            callBack,
            TVDetectionError(TVDetectionError.DETECTION_ERROR_API_ERROR, errors[0].code, errors[0].message),
            "faceAuthRegister"
        )
    }

    override fun onSuccess(response: TVFaceAuthResponse?) {
        response?.let {
            BaseTrustVisionSDK.returnSuccess(
                callBack,
                TVFaceAuthenticationResult.Builder()
                    .setStatus(it.status)
                    .setRequestId(it.requestId)
                    .setScore(it.faceAuthCheck.score.toDouble())
                    .setMatchResult(
                        TVFaceAuthenticationResult.MatchResult
                            .valueOf(it.faceAuthCheck.result.uppercase(Locale.getDefault()))
                    ).build(),
                "faceAuthRegister"
            )
        }
    }
}

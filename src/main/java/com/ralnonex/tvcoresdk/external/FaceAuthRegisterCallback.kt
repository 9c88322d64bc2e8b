/*
 * Turns a face-registration API response into a TVFaceRegistrationResult for a TVSDKCallback.
 * Errors become an API-error TVDetectionError built from the first error, and neither path logs
 * anything.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVFaceAuthRegisterResponse

internal class FaceAuthRegisterCallback(
    private val callBack: TVSDKCallback<TVFaceRegistrationResult>,
) : TVCallback<TVFaceAuthRegisterResponse> {
    override fun onError(errors: List<TVApiError>) {
        BaseTrustVisionSDK.returnError(
            callBack,
            TVDetectionError(TVDetectionError.DETECTION_ERROR_API_ERROR, errors[0].code, errors[0].message),
            "faceAuthRegister"
        )
    }

    override fun onSuccess(response: TVFaceAuthRegisterResponse?) {
        // A null response still produces a success result, with a null status and a null request
        // id.
        BaseTrustVisionSDK.returnSuccess(
            callBack,
            TVFaceRegistrationResult.Builder()
                .setStatus(response?.status)
                .setRequestId(response?.requestId).build(),
            "faceAuthRegister"
        )
    }
}

/*
 * Turns downloaded image bytes into a Bitmap for a TVSDKCallback. An API error is logged and
 * returned as a TVDetectionError built from the first error. On success the bytes are decoded, the
 * success is logged with the image id as the request id, and the bitmap is returned. Any exception
 * on that path becomes an internal-error TVDetectionError, which is logged as a result event and
 * returned.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback

internal class DownloadImageCallback(
    private val startApiTimeMs: Long,
    private val imageId: String?,
    private val callback: TVSDKCallback<Bitmap>,
) : TVCallback<ByteArray> {
    override fun onError(errors: List<TVApiError>) {
        val error = errors[0]
        LoggerManager.logApiSubmitError("common", "api_download_image", startApiTimeMs, errors)
        BaseTrustVisionSDK.returnError(callback, TVDetectionError(error), "downloadImage")
    }

    override fun onSuccess(data: ByteArray) {
        try {
            // The whole array is decoded, from offset 0 to data.size.
            val imgBitMap = BitmapFactory.decodeByteArray(data, 0, data.size)
            LoggerManager.logApiSubmitSuccess(
                "common", "api_download_image", startApiTimeMs, imageId, null
            )
            BaseTrustVisionSDK.returnSuccess(callback, imgBitMap, "downloadImage")
        } catch (e: Exception) {
            val detectionError: TVDetectionError = TVDetectionError(TVApiError.internalError(e))
            LoggerManager.logEvent(
                "result", "sdk_mode.download_image",
                LoggerManager.createLogData("error", detectionError.detailErrorCode)
            )
            BaseTrustVisionSDK.returnError(callback, detectionError, "downloadImage")
        }
    }
}

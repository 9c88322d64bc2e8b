/*
 * Turns callback-based ApiService requests into suspend functions. Each method starts a request
 * inside suspendCoroutine and passes an anonymous ApiResponseCallback whose onSuccess resumes the
 * coroutine with a mapped result and then logs the success. Failure handling is left to
 * ContinuationCallback, which ApiResponseCallback extends with the shared logger, the LogInfo tag
 * and a per-call event name. Sanity and liveness checks take their event names from LogInfo, while
 * both uploads use "api_upload".
 */
package com.ralnonex.tvcoresdk.internal.data.sources

import com.ralnonex.apisdk.ApiService
import com.ralnonex.apisdk.data.TVCommonMetadata
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.data.TVSelfieSanityResponse
import com.ralnonex.apisdk.data.TVSyncFile
import com.ralnonex.apisdk.data.TVUploadImageResponse
import com.ralnonex.apisdk.data.TVUploadMediaFileResponse
import com.ralnonex.apisdk.data.TVVerifyLivenessResponse
import com.ralnonex.apisdk.data.TVVideoFile
import com.ralnonex.apisdk.data.request.LivenessVerificationRequest
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVSanityResult
import com.ralnonex.tvcoresdk.external.createBuilder
import com.ralnonex.tvcoresdk.internal.data.callback.ContinuationCallback
import com.ralnonex.tvcoresdk.internal.domain.entity.LogInfo
import com.ralnonex.tvcoresdk.internal.domain.entity.VerificationResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

internal class VerificationRemoteSource(
    private val apiService: ApiService,
    logger: LoggerManager,
    logInfo: LogInfo,
) {
    /**
     * Stored as properties so the inner ApiResponseCallback and the anonymous onSuccess bodies can
     * reach them.
     */
    private val logger: LoggerManager = logger
    private val logInfo: LogInfo = logInfo

    @Throws(TVEmptyException::class)
    suspend fun verifySelfieSanity(selfieId: String, sessionId: String): TVSanityResult {
        // The coroutine stays suspended until the callback resumes it, and a Continuation may be
        // resumed only once.
        return suspendCoroutine { continuation ->
            apiService.syncVerifySelfieSanity(
                TVSyncFile.createById(selfieId), sessionId,
                object : ApiResponseCallback<TVSelfieSanityResponse, TVSanityResult>(
                    continuation, logInfo.sanityEventName
                ) {
                    override fun onSuccess(response: TVSelfieSanityResponse) {
                        continuation.resume(response.createBuilder().build())
                        // Logging runs after the resume, using tag, eventName and startTime, which
                        // are inherited from ContinuationCallback rather than declared here.
                        logger.logApiSubmitSuccess(
                            tag, eventName, startTime,
                            response.requestId, response.serverInfos?.timestamp
                        )
                    }
                }
            )
        }
    }

    @Throws(TVEmptyException::class)
    suspend fun verifyLiveness(
        images: List<String>,
        videos: List<String>?,
        metaData: TVCommonMetadata?,
        configuration: Map<String, String>?,
    ): VerificationResult {
        return suspendCoroutine { continuation ->
            apiService.verifyLiveness(
                LivenessVerificationRequest.Builder()
                    .withImages(images.map {
                        TVSyncFile.createById(it)
                    })
                    .withVideos(videos?.map {
                        TVVideoFile.createById(it)
                    })
                    .withMetadata(metaData)
                    .withSelfieType(configuration?.get("selfie_type"))
                    .build(),
                object : ApiResponseCallback<TVVerifyLivenessResponse, VerificationResult>(
                    continuation, logInfo.verificationEventName
                ) {
                    override fun onSuccess(response: TVVerifyLivenessResponse) {
                        // Only the server's score and isLive flag reach the caller, and the
                        // remaining response fields are used just for logging.
                        continuation.resume(
                            VerificationResult(
                                score = response.score,
                                verified = response.isLive
                            )
                        )
                        logger.logApiSubmitSuccess(
                            tag, eventName, startTime,
                            response.requestId, response.serverInfos?.timestamp
                        )
                    }
                }
            )
        }
    }

    suspend fun uploadVideoFrames(
        frames: List<TVFrameClass>,
        metadata: Map<String, String>?,
        headers: Map<String, String>?,
    ): String {
        // The callback is built first because uploadFrames takes it as an argument ahead of the
        // headers.
        return suspendCoroutine { continuation ->
            val callback = object :
                ApiResponseCallback<TVUploadMediaFileResponse, String>(
                    continuation, "api_upload"
                ) {
                override fun onSuccess(response: TVUploadMediaFileResponse) {
                    continuation.resume(response.fileId)
                    // The log entry carries a descriptor built from the media type "video" and the
                    // file id the server returned.
                    logger.logUploadSuccess(
                        tag, startTime,
                        response.serverInfos?.timestamp,
                        logger.createUploadedFrameBatch(
                            "video",
                            response.fileId
                        )
                    )
                }
            }
            // Each frame is converted with toFrameFile and uploaded under the media type "video",
            // and the coroutine resumes with the server's fileId.
            apiService.uploadFrames(
                frames.map { frame ->
                    frame.toFrameFile()
                },
                "video",
                metadata,
                callback,
                headers
            )
        }
    }

    suspend fun uploadImage(
        image: ByteArray,
        metadata: Map<String, String>?,
        headers: Map<String, String>?,
    ): String {
        return suspendCoroutine { continuation ->
            apiService.uploadImage(
                image,
                "portrait",
                metadata,
                null,
                headers,
                null,
                object :
                    ApiResponseCallback<TVUploadImageResponse, String>(
                        continuation, "api_upload"
                    ) {
                    override fun onSuccess(response: TVUploadImageResponse) {
                        continuation.resume(response.imageId)
                        logger.logUploadSuccess(
                            tag, startTime,
                            response.serverInfos?.timestamp,
                            JSONObject().apply {
                                put("file_id", response.imageId)
                            }
                        )
                    }
                })
        }
    }

    /**
     * Declared inner so it can read the outer logger and logInfo. It fixes the logger and tag for
     * every call and leaves each caller to supply the continuation, the event name and onSuccess.
     */
    private abstract inner class ApiResponseCallback<T : Any, R>(
        continuation: Continuation<R>, eventName: String,
    ) : ContinuationCallback<T, R>(continuation, logger, logInfo.tag, eventName)
}

/*
 * Satisfies the ApiService contract without doing any network work: each callback-style method
 * returns without touching its callback, and each method with a return value returns null. Nothing
 * is stored, so calls can be made in any order and repeated. Code that waits on a callback, such
 * as a coroutine suspended through suspendCoroutine, is never resumed by this object.
 */
package com.ralnonex.tvcoresdk.internal.data.service

import com.ralnonex.apisdk.ApiService
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVCardInfoResponse
import com.ralnonex.apisdk.data.TVCheckNfcRequest
import com.ralnonex.apisdk.data.TVCheckNfcResponse
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.data.TVCommonMetadata
import com.ralnonex.apisdk.data.TVCompareFaceResponse
import com.ralnonex.apisdk.data.TVDetectIDCardsRequest
import com.ralnonex.apisdk.data.TVDetectIDCardsResponse
import com.ralnonex.apisdk.data.TVFaceAuthRegisterResponse
import com.ralnonex.apisdk.data.TVFaceAuthRequest
import com.ralnonex.apisdk.data.TVFaceAuthResponse
import com.ralnonex.apisdk.data.TVFaceRegistrationRequest
import com.ralnonex.apisdk.data.TVFrameFile
import com.ralnonex.apisdk.data.TVGestureImage
import com.ralnonex.apisdk.data.TVIDSanityResponse
import com.ralnonex.apisdk.data.TVIdTamperingRequest
import com.ralnonex.apisdk.data.TVIdTamperingResponse
import com.ralnonex.apisdk.data.TVIndexFacesRequest
import com.ralnonex.apisdk.data.TVIndexFacesResponse
import com.ralnonex.apisdk.data.TVNfcRequest
import com.ralnonex.apisdk.data.TVNfcResponse
import com.ralnonex.apisdk.data.TVRequestType
import com.ralnonex.apisdk.data.TVResponseData
import com.ralnonex.apisdk.data.TVSearchFacesRequest
import com.ralnonex.apisdk.data.TVSearchFacesResponse
import com.ralnonex.apisdk.data.TVSelfieSanityResponse
import com.ralnonex.apisdk.data.TVSyncCardInfoRequest
import com.ralnonex.apisdk.data.TVSyncFile
import com.ralnonex.apisdk.data.TVTransaction
import com.ralnonex.apisdk.data.TVUploadImageResponse
import com.ralnonex.apisdk.data.TVUploadMediaFileResponse
import com.ralnonex.apisdk.data.TVVerifyLivenessResponse
import com.ralnonex.apisdk.data.TVVideoFile
import com.ralnonex.apisdk.data.request.ClientApiRequest
import com.ralnonex.apisdk.data.request.LivenessVerificationRequest
import com.ralnonex.apisdk.data.request.UploadBase64ImageRequest
import org.json.JSONObject

/**
 * A single shared instance with no fields, so calls from different threads share no state.
 */
object NoOpApiService : ApiService {
    /**
     * ConfigRepositoryImpl.fetchSettings passes its ClientSettingsCallback here, and since that
     * callback is never called, the coroutine stays suspended while this service is in use.
     */
    override fun getClientSettings(callback: TVCallback<TVClientSettings>?) {
    }

    /**
     * The request is ignored as well, and no settings are produced.
     */
    override fun getClientSettings(request: ClientApiRequest, callback: TVCallback<TVClientSettings>?) {
    }

    /**
     * A null or non-null request behaves the same; no TVVerifyLivenessResponse reaches the
     * callback.
     */
    override fun verifyLiveness(request: LivenessVerificationRequest?, callback: TVCallback<TVVerifyLivenessResponse>?) {
    }

    /**
     * No TVTransaction is delivered, so callers never receive a transaction from this service to
     * continue with.
     */
    override fun startTransaction(
        cusUserId: String?,
        accessToken: String?,
        deviceInfo: TVCommonMetadata?,
        callback: TVCallback<TVTransaction>?
    ) {
    }

    /**
     * Accepts any transactionId, including null, without checking that a transaction was started.
     */
    override fun endTransaction(transactionId: String?, callback: TVCallback<TVTransaction>?) {
    }

    /**
     * The status and accessToken are discarded along with the id.
     */
    override fun endTransaction(
        transactionId: String?,
        accessToken: String?,
        status: Int?,
        callback: TVCallback<TVTransaction>?
    ) {
    }

    /**
     * The longer overload with host, key and app details drops all of them, as the shorter one
     * does.
     */
    override fun startTransaction(
        cusUserId: String?,
        accessToken: String?,
        deviceInfo: TVCommonMetadata?,
        host: String?,
        publicKey: String?,
        prefix: String?,
        appId: String?,
        sdkVersion: String?,
        additionalInfo: String?,
        callback: TVCallback<TVTransaction>?
    ) {
    }

    /**
     * None of the uploadImage overloads sends bytes, base64 data or metadata, and none reports a
     * TVUploadImageResponse.
     */
    override fun uploadImage(
        metaData: UploadBase64ImageRequest?,
        headers: Map<String?, String?>?,
        callback: TVCallback<TVUploadImageResponse>?
    ) {
    }

    /**
     * Media bytes and params are discarded; the callback gets no TVUploadMediaFileResponse.
     */
    override fun uploadMediaFile(
        bytes: ByteArray?, fileName: String?, resVideoId: String?, headers: Map<String?, String?>?, params: JSONObject?,
        callback: TVCallback<TVUploadMediaFileResponse>?
    ) {
    }

    override fun uploadImage(
        bytes: ByteArray?,
        fileName: String?,
        headers: Map<String?, String?>?,
        resImageId: String?,
        metaData: Map<String?, String?>?,
        otherData: JSONObject?,
        callback: TVCallback<TVUploadImageResponse>?
    ) {
    }

    /**
     * Both uploadFrames overloads ignore the frame lists, including any null entries.
     */
    override fun uploadFrames(
        sessionFiles: List<TVFrameFile?>?, method: String?, headers: Map<String?, String?>?,
        callback: TVCallback<TVUploadMediaFileResponse>?
    ) {
    }

    override fun uploadFrames(
        sessionFiles: List<TVFrameFile?>?, method: String?, headers: Map<String?, String?>?,
        callback: TVCallback<TVUploadMediaFileResponse>?, metaData: Map<String?, String?>?
    ) {
    }

    /**
     * Returns null instead of a TVResponseData, so synchronous callers must handle a null result.
     */
    override fun readIdCardInfo(imageDataBase64: TVSyncCardInfoRequest?): TVResponseData<TVCardInfoResponse>? {
        return null
    }

    override fun syncReadIdCardInfo(imageDataBase64: TVSyncCardInfoRequest?, mock: Boolean?, callback: TVCallback<TVCardInfoResponse>?) {
    }

    override fun downloadImage(url: String?, callback: TVCallback<ByteArray?>?) {
    }

    override fun uploadImage(
        bytes: ByteArray?, fileName: String?, headers: Map<String?, String?>?, resImageId: String?,
        callback: TVCallback<TVUploadImageResponse>?
    ) {
    }

    override fun uploadImage(
        bytes: ByteArray?, fileName: String?, headers: Map<String?, String?>?,
        callback: TVCallback<TVUploadImageResponse>?
    ) {
    }

    override fun uploadImage(
        imageDataBase64: String?, fileName: String?, data: Map<String?, String?>?,
        otherData: MutableMap<String?, String?>?,
        callback: TVCallback<TVUploadImageResponse>?
    ) {
    }

    /**
     * The blocking uploadImage variant likewise returns null.
     */
    override fun uploadImage(
        bytes: ByteArray?, fileName: String?, headers: Map<String?, String?>?
    ): TVResponseData<TVUploadImageResponse>? {
        return null
    }

    override fun uploadMediaFile(
        bytes: ByteArray?,
        fileName: String?,
        resVideoId: String?,
        headers: Map<String?, String?>?,
        callback: TVCallback<TVUploadMediaFileResponse>?
    ) {
    }

    /**
     * Files, gestures, videos and metadata are not inspected, so no liveness result is ever
     * reported.
     */
    override fun syncVerifyLiveness(
        files: List<TVSyncFile?>?,
        gestures: List<TVGestureImage?>?,
        sessionVideos: List<TVVideoFile?>?,
        metadata: TVCommonMetadata?,
        callback: TVCallback<TVVerifyLivenessResponse>?
    ) {
    }

    /**
     * Selfie sanity is never checked, and the tags string is ignored.
     */
    override fun syncVerifySelfieSanity(selfieFile: TVSyncFile?, tags: String?, callback: TVCallback<TVSelfieSanityResponse>?) {
    }

    override fun syncVerifyIDSanity(imageDataBase64: TVSyncCardInfoRequest?, callback: TVCallback<TVIDSanityResponse>?) {
    }

    override fun checkVerifyLiveness(transactionId: String?, callback: TVCallback<TVVerifyLivenessResponse>?) {
    }

    override fun checkReadIdCardInfo(request: String?, callback: TVCallback<TVCardInfoResponse>?) {
    }

    /**
     * No request is ever in flight, so there is nothing to cancel.
     */
    override fun cancelAllRequests() {
    }

    /**
     * Events are dropped without being queued or logged.
     */
    override fun pushEvent(eventName: String?, data: String?, metadata: JSONObject?) {
    }

    /**
     * Face authentication and registration produce no response.
     */
    override fun faceAuth(request: TVFaceAuthRequest?, callback: TVCallback<TVFaceAuthResponse>?) {
    }

    override fun faceAuthRegister(request: TVFaceRegistrationRequest?, callback: TVCallback<TVFaceAuthRegisterResponse>?) {
    }

    override fun syncIndexFaces(request: TVIndexFacesRequest?, callback: TVCallback<TVIndexFacesResponse>?) {
    }

    override fun syncSearchFaces(request: TVSearchFacesRequest?, callback: TVCallback<TVSearchFacesResponse>?) {
    }

    /**
     * Both syncCompareFaces overloads ignore the images and, in the second, the imageType.
     */
    override fun syncCompareFaces(selfieFile: TVSyncFile?, avatarFile: TVSyncFile?, callback: TVCallback<TVCompareFaceResponse>?) {

    }

    override fun syncCompareFaces(selfieFile: TVSyncFile?, avatarFile: TVSyncFile?, imageType: String?, callback: TVCallback<TVCompareFaceResponse>?) {
    }

    /**
     * No NFC verification result ever arrives at the callback.
     */
    override fun syncVerifyNfc(request: TVNfcRequest?, callback: TVCallback<TVNfcResponse>?) {
    }

    override fun detectIdCards(request: TVDetectIDCardsRequest?, callback: TVCallback<TVDetectIDCardsResponse>?) {
    }

    /**
     * Both syncDetectIdTampering overloads discard their input, whether it comes as separate files
     * or as a request object.
     */
    override fun syncDetectIdTampering(
        file: TVSyncFile?, frontCardFile: TVSyncFile?, side: String?, selfieImageId: String?, videos: List<TVVideoFile?>?,
        callback: TVCallback<TVIdTamperingResponse>?
    ) {
    }

    override fun syncDetectIdTampering(
        request: TVIdTamperingRequest?,
        callback: TVCallback<TVIdTamperingResponse>?
    ) {
    }

    override fun checkCompareFaces(selfieImageId: String?, callback: TVCallback<TVCompareFaceResponse>?) {
    }

    /**
     * Returns null for any NFC check request, like the other synchronous methods.
     */
    override fun checkNfcData(tVCheckNfcRequest: TVCheckNfcRequest?): TVResponseData<TVCheckNfcResponse>? {
        return null
    }

    override fun syncCheckNfcData(tVCheckNfcRequest: TVCheckNfcRequest?, callback: TVCallback<TVCheckNfcResponse>?) {

    }

    /**
     * Returns null, so code reading the request type must handle its absence.
     */
    override fun getApiType(): TVRequestType? {
        return null
    }
}

/*
 * Declares the calls a client makes to a remote API: ID card reading and sanity checks, NFC
 * checks, tamper detection, face compare, search, index and auth, liveness, image, media and frame
 * uploads, client settings, and transaction start and end. Most operations deliver their result
 * through a TVCallback typed by the response class. readIdCardInfo, checkNfcData and one
 * uploadImage overload return a TVResponseData directly instead. Overloads mostly add optional
 * arguments to a shorter form, such as an image unique id, extra headers, a tag or a JSON
 * parameter object. TVApi keeps one implementation per request type name, reaches its settings
 * through getApiType, and stops work through cancelAllRequests.
 */
package com.ralnonex.apisdk;

import com.ralnonex.apisdk.data.TVCallback;
import com.ralnonex.apisdk.data.TVCardInfoResponse;
import com.ralnonex.apisdk.data.TVCheckNfcRequest;
import com.ralnonex.apisdk.data.TVCheckNfcResponse;
import com.ralnonex.apisdk.data.TVClientSettings;
import com.ralnonex.apisdk.data.TVCommonMetadata;
import com.ralnonex.apisdk.data.TVCompareFaceResponse;
import com.ralnonex.apisdk.data.TVDetectIDCardsRequest;
import com.ralnonex.apisdk.data.TVDetectIDCardsResponse;
import com.ralnonex.apisdk.data.TVEmptyException;
import com.ralnonex.apisdk.data.TVFaceAuthRegisterResponse;
import com.ralnonex.apisdk.data.TVFaceAuthRequest;
import com.ralnonex.apisdk.data.TVFaceAuthResponse;
import com.ralnonex.apisdk.data.TVFaceRegistrationRequest;
import com.ralnonex.apisdk.data.TVFrameFile;
import com.ralnonex.apisdk.data.TVGestureImage;
import com.ralnonex.apisdk.data.TVIDSanityResponse;
import com.ralnonex.apisdk.data.TVIdTamperingRequest;
import com.ralnonex.apisdk.data.TVIdTamperingResponse;
import com.ralnonex.apisdk.data.TVIndexFacesRequest;
import com.ralnonex.apisdk.data.TVIndexFacesResponse;
import com.ralnonex.apisdk.data.TVInvalidParamException;
import com.ralnonex.apisdk.data.TVNfcRequest;
import com.ralnonex.apisdk.data.TVNfcResponse;
import com.ralnonex.apisdk.data.TVRequestType;
import com.ralnonex.apisdk.data.TVResponseData;
import com.ralnonex.apisdk.data.TVSearchFacesRequest;
import com.ralnonex.apisdk.data.TVSearchFacesResponse;
import com.ralnonex.apisdk.data.TVSelfieSanityResponse;
import com.ralnonex.apisdk.data.TVSyncCardInfoRequest;
import com.ralnonex.apisdk.data.TVSyncFile;
import com.ralnonex.apisdk.data.TVTransaction;
import com.ralnonex.apisdk.data.TVUploadImageResponse;
import com.ralnonex.apisdk.data.TVUploadMediaFileResponse;
import com.ralnonex.apisdk.data.TVVerifyLivenessResponse;
import com.ralnonex.apisdk.data.TVVideoFile;
import com.ralnonex.apisdk.data.request.ClientApiRequest;
import com.ralnonex.apisdk.data.request.LivenessVerificationRequest;
import com.ralnonex.apisdk.data.request.UploadBase64ImageRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ApiService {

    /**
     * Returns the card info wrapped in TVResponseData rather than through a callback, and callers
     * must handle both declared checked exceptions.
     */
    TVResponseData<TVCardInfoResponse> readIdCardInfo(TVSyncCardInfoRequest request) throws TVEmptyException, TVInvalidParamException;

    /**
     * Callback form of readIdCardInfo. The extra ignoreOldInput flag is a boxed Boolean, so null
     * is a legal argument alongside true and false.
     */
    void syncReadIdCardInfo(TVSyncCardInfoRequest request, Boolean ignoreOldInput, final TVCallback<TVCardInfoResponse> callback)
            throws TVEmptyException, TVInvalidParamException;

    /**
     * Direct-return counterpart of syncCheckNfcData. Unlike the card-info pair, it declares only
     * TVEmptyException.
     */
    TVResponseData<TVCheckNfcResponse> checkNfcData(TVCheckNfcRequest request) throws TVEmptyException;

    void syncCheckNfcData(TVCheckNfcRequest request, final TVCallback<TVCheckNfcResponse> callback)
            throws TVEmptyException;

    void syncDetectIdTampering(TVIdTamperingRequest request, final TVCallback<TVIdTamperingResponse> callback) throws TVEmptyException;

    /**
     * Takes the front and back images, card type, image unique id and videos as separate arguments
     * instead of a TVIdTamperingRequest, and it also declares TVInvalidParamException.
     */
    void syncDetectIdTampering(TVSyncFile frontImage, TVSyncFile backImage, String cardType, String imageUniqueId, List<TVVideoFile> videos, final TVCallback<TVIdTamperingResponse> callback) throws TVEmptyException, TVInvalidParamException;

    void syncSearchFaces(TVSearchFacesRequest request, final TVCallback<TVSearchFacesResponse> callback) throws TVEmptyException;

    void syncIndexFaces(TVIndexFacesRequest request, final TVCallback<TVIndexFacesResponse> callback) throws TVEmptyException;

    /**
     * Has no callback and no return value, so the caller gets no signal of delivery or failure.
     */
    void pushEvent(String eventName, String eventType, JSONObject eventData);

    /**
     * Delivers the raw image bytes for the given card id to the callback.
     */
    void downloadImage(final String cardId, final TVCallback<byte[]> callback);

    /**
     * The only uploadImage overload that returns its result directly instead of through a
     * callback.
     */
    TVResponseData<TVUploadImageResponse> uploadImage(final byte[] data, String label, Map<String, String> metadata);

    void uploadImage(final byte[] data, String label, final Map<String, String> metadata, final TVCallback<TVUploadImageResponse> callback);

    /**
     * Takes an image that is already Base64-encoded as a string, plus request headers, instead of
     * raw bytes. The overload two below carries the same data inside one UploadBase64ImageRequest
     * object.
     */
    void uploadImage(final String base64, String label, final Map<String, String> metadata, final Map<String, String> headers, final TVCallback<TVUploadImageResponse> callback);

    void uploadImage(final byte[] data, String label, final Map<String, String> metadata, String tag, final TVCallback<TVUploadImageResponse> callback);

    void uploadImage(final UploadBase64ImageRequest uploadBase64ImageRequest, final Map<String, String> headers, final TVCallback<TVUploadImageResponse> callback);

    /**
     * The widest byte-array overload, combining the tag, extra headers and a JSON parameter
     * object. Each shorter byte-array form omits some of these.
     */
    void uploadImage(final byte[] data, String label, final Map<String, String> metadata, String tag, final Map<String, String> headers, JSONObject param, final TVCallback<TVUploadImageResponse> callback);

    /**
     * Uploads an arbitrary file's bytes together with its filename. The second overload adds a
     * JSON parameter object.
     */
    void uploadMediaFile(byte[] data, String filename, String label, Map<String, String> metadata, final TVCallback<TVUploadMediaFileResponse> callback)
            throws TVEmptyException;

    void uploadMediaFile(byte[] data, String filename, String label, Map<String, String> metadata, JSONObject param, final TVCallback<TVUploadMediaFileResponse> callback)
            throws TVEmptyException;

    /**
     * Uploads a list of frames for a named operation. In the overload below, the extra headers
     * come last, after the callback, unlike in the uploadImage overloads.
     */
    void uploadFrames(final List<TVFrameFile> frames, String operation, final Map<String, String> metadata, final TVCallback<TVUploadMediaFileResponse> callback)
            throws TVEmptyException;

    void uploadFrames(final List<TVFrameFile> frames, String operation, final Map<String, String> metadata, final TVCallback<TVUploadMediaFileResponse> callback, final Map<String, String> headers)
            throws TVEmptyException;

    /**
     * Fetches TVClientSettings. The second overload sends a ClientApiRequest with the call.
     */
    void getClientSettings(final TVCallback<TVClientSettings> clientSettingsTVCallback);

    void getClientSettings(ClientApiRequest request, final TVCallback<TVClientSettings> clientSettingsTVCallback);

    /**
     * extraInfo is passed as common metadata. The longer overload also carries the agent, the
     * customer name, the client's transaction id, app version and brand.
     */
    void startTransaction(String policyKey, String transactionRef, TVCommonMetadata extraInfo, final TVCallback<TVTransaction> transactionTVCallback);

    void startTransaction(String policyKey, String transactionRef, TVCommonMetadata commonMetadata, String agentPhoneNumber, String agentName, String customerName, String clientTransactionId, String appVersion, String brandIdentifier, final TVCallback<TVTransaction> transactionTVCallback);

    /**
     * The shorter form passes only the policy key. The longer one also reports a status string and
     * a boxed Integer code, which may be null.
     */
    void endTransaction(String policyKey, final TVCallback<TVTransaction> transactionTVCallback);

    void endTransaction(String policyKey, String status, Integer code, final TVCallback<TVTransaction> transactionTVCallback);

    void syncCompareFaces(final TVSyncFile image1, final TVSyncFile image2, final TVCallback<TVCompareFaceResponse> callback)
            throws TVEmptyException;

    /**
     * Adds an image unique id to the two-image comparison. checkCompareFaces below takes a
     * comparison id instead of images and reports the same response type.
     */
    void syncCompareFaces(final TVSyncFile image1, final TVSyncFile image2, String imageUniqueId, final TVCallback<TVCompareFaceResponse> callback)
            throws TVEmptyException;

    void checkCompareFaces(String compareFaceId, final TVCallback<TVCompareFaceResponse> callback);

    void syncVerifySelfieSanity(final TVSyncFile image, String imageUniqueId, final TVCallback<TVSelfieSanityResponse> callback)
            throws TVEmptyException;

    /**
     * Runs the liveness call from a single LivenessVerificationRequest. The deprecated
     * syncVerifyLiveness below takes images, gesture images, videos and metadata as separate
     * arguments and reports the same response type.
     */
    void verifyLiveness(LivenessVerificationRequest request, final TVCallback<TVVerifyLivenessResponse> callback)
            throws TVEmptyException;

    @Deprecated
    void syncVerifyLiveness(final List<TVSyncFile> images, final List<TVGestureImage> gestureImages, final List<TVVideoFile> videos, final TVCommonMetadata commonMetadata, final TVCallback<TVVerifyLivenessResponse> callback)
            throws TVEmptyException;

    /**
     * checkReadIdCardInfo and checkVerifyLiveness take a reference string instead of a request.
     * They report the same response types as readIdCardInfo and verifyLiveness, and they declare
     * no checked exceptions.
     */
    void checkReadIdCardInfo(String syncCardReference, final TVCallback<TVCardInfoResponse> callback);

    void checkVerifyLiveness(String checkLivenessReference, final TVCallback<TVVerifyLivenessResponse> callback);

    void syncVerifyIDSanity(TVSyncCardInfoRequest request, final TVCallback<TVIDSanityResponse> callback)
            throws TVEmptyException, TVInvalidParamException;

    void detectIdCards(TVDetectIDCardsRequest request, final TVCallback<TVDetectIDCardsResponse> callback) throws TVEmptyException;

    void syncVerifyNfc(TVNfcRequest request, final TVCallback<TVNfcResponse> callback)
            throws TVEmptyException;

    /**
     * Face registration and face authentication declare no checked exceptions, unlike most of the
     * request-based calls here.
     */
    void faceAuthRegister(final TVFaceRegistrationRequest request, final TVCallback<TVFaceAuthRegisterResponse> callback);

    void faceAuth(final TVFaceAuthRequest request, final TVCallback<TVFaceAuthResponse> callback);

    /**
     * TVApi reads the base URL from this object to name the environment. It also writes the
     * channel id, headers, transaction id and X-Request-Id values onto it for every registered
     * service.
     */
    TVRequestType getApiType();

    /**
     * Called by TVApi.cancelAllRequests for every registered service and by cancelRequestsOfTypes
     * for the listed ones.
     */
    void cancelAllRequests();

}

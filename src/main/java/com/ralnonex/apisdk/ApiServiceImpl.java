/*
 * Maps each service call onto a fixed relative path and hands the HTTP work to the one
 * ApiServiceHelper built in the constructor. Most calls first check their input and throw
 * TVEmptyException or TVInvalidParamException before any request is made. They then send one of
 * three things: a request object, a map of params, or a multipart form body. Most calls report
 * their outcome through a TVCallback, while uploadImage(byte[], String, Map), checkNfcData and
 * readIdCardInfo return a TVResponseData directly. The validation helpers at the end are shared,
 * and validateCardInfoRequest chains card type, front image and optional back image checks.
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
import com.ralnonex.apisdk.utils.GsonUtils;
import com.ralnonex.apisdk.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServiceImpl implements ApiService {
  public static final String ROOT_PATH = "/";

  public static final String FACE_AUTH_PATH = "/v1/face_auth";
  public static final String COMPARE_FACES_PATH = "/v1/compare_faces";
  public static final String IMAGES_PATH = "/v1/images";
  public static final String VERIFY_FACE_LIVENESS_PATH = "/v1/verify_face_liveness";
  public static final String READ_ID_CARD_INFO_PATH = "/v1/read_id_card_info";
  public static final String CLIENT_SETTINGS_PATH = "/v1/client_settings";
  public static final String VERIFY_PORTRAIT_SANITY_PATH = "/v1/verify_portrait_sanity";
  public static final String VERIFY_ID_CARD_SANITY_PATH = "/v1/verify_id_card_sanity";

  // Synchronous API
  public static final String VERIFY_FACE_LIVENESS_SYNC_PATH = "/v1/verify_face_liveness_sync";
  public static final String COMPARE_FACES_SYNC_PATH = "/v1/compare_faces_sync";
  public static final String VERIFY_ID_CARD_SANITY_SYNC_PATH = "/v1/verify_id_card_sanity_sync";
  public static final String VERIFY_PORTRAIT_SANITY_SYNC_PATH = "/v1/verify_portrait_sanity_sync";
  public static final String READ_ID_CARD_INFO_SYNC_PATH = "/v1/read_id_card_info_sync";
  public static final String DETECT_ID_CARD_TAMPERING_SYNC_PATH = "/v1/detect_id_card_tampering_sync";

  public static final String TRANSACTIONS_PATH = "/v1/transactions";
  public static final String VERIFY_NFC_PATH = "/v1/verify_nfc";
  public static final String CHECK_NFC_PATH = "/v1/check_nfc";
  /**
   * Same value as IMAGES_PATH: uploads POST to this path, while downloadImage sends a GET to
   * IMAGES_PATH followed by an image id.
   */
  public static final String IMAGES_UPLOAD_PATH = "/v1/images";
  public static final String FILES_PATH = "/v1/files";

  // Log events api path
  public static final String LOG_EVENTS_PATH = "/v1/log_events";

  public static final String INDEX_FACES_SYNC_PATH = "/v1/index_faces_sync";
  public static final String SEARCH_FACES_SYNC_PATH = "/v1/search_faces_sync";
  public static final String DETECT_ID_CARDS_SYNC_PATH = "/v1/detect_id_cards_sync";
  public static final String FACE_AUTH_REGISTER_PATH = "/v1/face_auth_register";

  /**
   * Kept so getApiType can return it and so the blocking uploadImage can read the transaction id
   * to send with its request.
   */
  public final TVRequestType requestType;
  /**
   * Every request in this class goes through this helper, so cancelAllRequests only needs to
   * delegate to it.
   */
  public final ApiServiceHelper executor;

  public ApiServiceImpl(TVRequestType requestType, IAuthorizationProvider authProvider, ApiServiceOptions options) {
      this.requestType = requestType;
      this.executor = new ApiServiceHelper(requestType, authProvider, options);
  }

  /**
   * Same as the other constructor, but it passes a caller-supplied SSL socket factory and trust
   * manager on to the helper.
   */
  public ApiServiceImpl(final TVRequestType requestType,
                        final IAuthorizationProvider authProvider,
                        final ApiServiceOptions options,
                        final SSLSocketFactory sslSocketFactory,
                        final X509TrustManager x509TrustManager) {
      this.requestType = requestType;
      this.executor = new ApiServiceHelper(requestType, authProvider, options, sslSocketFactory, x509TrustManager);
  }

  @Override
  public void cancelAllRequests() {
      executor.cancelAll();
  }

  @Override
  public void detectIdCards(final TVDetectIDCardsRequest request, final TVCallback<TVDetectIDCardsResponse> callBack) throws TVEmptyException {
    // The null check must come first, because the next line calls request.getImage() and a null
    // request would fail there instead of raising TVEmptyException.
    validateNotNull(request);
    validateImage(request.getImage(), "image");
    executor.postAsync(DETECT_ID_CARDS_SYNC_PATH, request, callBack, TVDetectIDCardsResponse.class);
  }

  @Override
  public void syncIndexFaces(final TVIndexFacesRequest request, final TVCallback<TVIndexFacesResponse> callBack) throws TVEmptyException {
    validateNotNull(request);
    validateImage(request.getImage(), "image");
    executor.postAsync(INDEX_FACES_SYNC_PATH, request, callBack, TVIndexFacesResponse.class);
  }

  @Override
  public void syncSearchFaces(final TVSearchFacesRequest request,
                              final TVCallback<TVSearchFacesResponse> callBack) throws TVEmptyException {
    validateNotNull(request);
    validateImage(request.getImage(), "image");
    executor.postAsync(SEARCH_FACES_SYNC_PATH, request, callBack, TVSearchFacesResponse.class);
  }

  @Override
  public void uploadFrames(List<TVFrameFile> frameFiles, String label, Map<String, String> metadata,
                           TVCallback<TVUploadMediaFileResponse> callBack) throws TVEmptyException {
    uploadFrames(frameFiles, label, metadata, callBack, null);
  }

  @Override
  public void uploadFrames(List<TVFrameFile> frameFiles, String label, Map<String, String> metadata,
                           TVCallback<TVUploadMediaFileResponse> callBack, Map<String, String> headers
  ) throws TVEmptyException {
    // Only frameFiles and label are required. A null metadata just leaves out the metadata part,
    // and null headers come from the shorter overload.
    if (frameFiles == null || label == null) {
      throw new TVEmptyException("frames or label");
    }

    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    // The frame list is turned into JSON by mapFromTVFrameFile and sent as the bytes of that text,
    // with an application/json content type.
    RequestBody frameBody = RequestBody.create(MediaType.parse("application/json"), TVFrameFile.mapFromTVFrameFile(frameFiles).toString().getBytes());

    // The part's file name is the current time in milliseconds, an underscore and the label; for
    // example, time 12345 and label "selfie" give "12345_selfie.json".
    builder.addFormDataPart("file", System.currentTimeMillis() + "_" + label + ".json", frameBody);
    builder.addFormDataPart("label", label);
    if (metadata != null) {
      String extrasJson = GsonUtils.toJson(metadata);
      builder.addFormDataPart("metadata", extrasJson);
    }

    // The caller's headers are forwarded with this request, but no extra JSON body is sent (null).
    executor.requestWithHeaders("POST", FILES_PATH, builder.build(), headers, null, callBack, TVUploadMediaFileResponse.class);
  }

  @Override
  public void faceAuthRegister(TVFaceRegistrationRequest params, TVCallback<TVFaceAuthRegisterResponse> callBack) {
    // No check is made on the client side; params go straight to the helper and may be null.
    executor.postAsync(FACE_AUTH_REGISTER_PATH, params, callBack, TVFaceAuthRegisterResponse.class);
  }

  @Override
  public void faceAuth(TVFaceAuthRequest params, TVCallback<TVFaceAuthResponse> callBack) {
    executor.postAsync(FACE_AUTH_PATH, params, callBack, TVFaceAuthResponse.class);
  }

  // Requests compare_faces/:id to get the result of an earlier request.
  @Override
  public void checkCompareFaces(final String compareFacesId, final TVCallback<TVCompareFaceResponse> callBack) {
    // The id is joined to the path as given, with no encoding, and the answer reaches callBack
    // parsed as TVCompareFaceResponse.
    final String url = COMPARE_FACES_PATH + "/" + compareFacesId;
    executor.get(url, callBack, TVCompareFaceResponse.class);
  }

  // Requests verify_face_liveness/:id to get the result of an earlier request.
  @Override
  public void checkVerifyLiveness(final String verifyLivenessId, final TVCallback<TVVerifyLivenessResponse> callBack) {
    final String url = VERIFY_FACE_LIVENESS_PATH + "/" + verifyLivenessId;
    executor.get(url, callBack, TVVerifyLivenessResponse.class);
  }

  // Requests read_id_card_info/:id to get the result of an earlier request.
  @Override
  public void checkReadIdCardInfo(final String readIdCardInfoId, final TVCallback<TVCardInfoResponse> callBack) {
    final String url = READ_ID_CARD_INFO_PATH + "/" + readIdCardInfoId;
    executor.get(url, callBack, TVCardInfoResponse.class);
  }

  /**
   * Download image by id
   *
   * @param imageId   id of image
   * @param callback  callback binding a byte array of image download from id
   */
  @Override
  public void downloadImage(final String imageId, final TVCallback<byte[]> callback) {
    String url = IMAGES_PATH + "/" + imageId;
    // Passing byte[].class types the callback for raw image bytes instead of a parsed response
    // model.
    executor.get(url, callback, byte[].class);
  }

  @Override
  public void uploadImage(final byte[] imageBytes,
                          final String label,
                          final Map<String, String> metadata,
                          final TVCallback<TVUploadImageResponse> callback) {
    // Delegates to the full overload with tag, headers and jsonBody all null.
    uploadImage(imageBytes, label, metadata, null, null, null, callback);
  }

  @Override
  public void uploadImage(final byte[] imageBytes,
                          final String label,
                          final Map<String, String> metadata,
                          final String tag,
                          final TVCallback<TVUploadImageResponse> callback) {
    uploadImage(imageBytes, label, metadata, tag, null, null, callback);
  }

  @Override
  public void uploadImage(final byte[] imageBytes,
                          final String label,
                          final Map<String, String> metadata,
                          final String tag,
                          final Map<String, String> headers,
                          final JSONObject jsonBody,
                          final TVCallback<TVUploadImageResponse> callback) {
    // Builds a form with an optional label, the image file, metadata and an optional tag, then
    // sends it with the caller's headers and JSON body.
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    // The label part is skipped when it is empty. The file name below still uses the label, so a
    // null label gives a name such as "12345_null.jpg".
    if (!TvApiUtils.isEmpty(label)) {
      builder.addFormDataPart("label", label);
    }

    // The content type is always image/jpg, whatever format the bytes really have.
    RequestBody fileBody = RequestBody.create(MediaType.get("image/jpg"), imageBytes);
    builder.addFormDataPart("file", System.currentTimeMillis() + "_" + label + ".jpg", fileBody);
    // Unlike uploadFrames, the metadata part is added even when metadata is null.
    builder.addFormDataPart("metadata", GsonUtils.toJson(metadata));
    if (!TvApiUtils.isEmpty(tag)) {
      builder.addFormDataPart("tag", tag);
    }

    executor.requestWithHeaders("POST", IMAGES_UPLOAD_PATH, builder.build(), headers, jsonBody, callback, TVUploadImageResponse.class);
  }

  /**
   * Upload base64 image
   *
   * @param base64Image    the base64 string that encodes an image
   * @param label          the label of the image
   * @param metadata       metadata of the image
   * @param extraHeaders   custom headers
   * @param callback       callback binding a TVUploadImageResponse object
   */
  @Override
  public void uploadImage(final String base64Image,
                          final String label,
                          final Map<String, String> metadata,
                          final Map<String, String> extraHeaders,
                          final TVCallback<TVUploadImageResponse> callback) {
    // Wraps the base64 text, label and metadata in an UploadBase64ImageRequest and sends it
    // through the request-object overload below.
    UploadBase64ImageRequest uploadRequest = new UploadBase64ImageRequest.Builder()
        .withBase64Image(base64Image)
        .withLabel(label)
        .withMetadata(metadata)
        .build();

    uploadImage(uploadRequest, extraHeaders, callback);
  }

  /**
   * Upload base64 image
   * @param request        the object that contain details about base64 image
   * @param extraHeaders   custom headers
   * @param callback       callback binding a TVUploadImageResponse object
   */
  @Override
  public void uploadImage(UploadBase64ImageRequest request, Map<String, String> extraHeaders, final TVCallback<TVUploadImageResponse> callback) {
    // Posts the request's body() as params to the same images path that the multipart uploads use,
    // adding the caller's extra headers.
    executor.postParamsWithHeaders(IMAGES_UPLOAD_PATH, request.body(), callback, TVUploadImageResponse.class, extraHeaders);
  }

  @Override
  public  TVResponseData<TVUploadImageResponse> uploadImage(
      final byte[] imageBytes,
      final String label,
      final Map<String, String> metadata) {
    // Blocking variant: the form comes from buildImageMultipartBody, which, unlike the callback
    // overloads, turns null metadata into an empty map.
    MultipartBody body = buildImageMultipartBody(imageBytes, label, metadata);
    // The transaction id is read from requestType when each call is made and passed with the
    // request; the response is returned to the caller instead of going to a callback.
    return executor.execute2("POST", IMAGES_UPLOAD_PATH, body, TVUploadImageResponse.class, requestType.getTransactionId(), null);
  }

  @Override
  public void uploadMediaFile(byte[] fileBytes, String label, String mimeType, Map<String, String> metadata,
                              TVCallback<TVUploadMediaFileResponse> callBack) throws TVEmptyException {
    uploadMediaFile(fileBytes, label, mimeType, metadata, null, callBack);
  }

  @Override
  public void uploadMediaFile(byte[] fileBytes, String label, String mimeType, Map<String, String> metadata,
                              JSONObject jsonBody, TVCallback<TVUploadMediaFileResponse> callBack) throws TVEmptyException {
    // The mime type is checked before MediaType.get below, which needs a well-formed type string.
    // The metadata map may still be null.
    if (fileBytes == null || label == null || TvApiUtils.isEmpty(mimeType)) {
      throw new TVEmptyException("uploadMediaFile");
    }

    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    builder.addFormDataPart("label", label);
    // Here the file name is the label followed by the timestamp, with no extension; for example,
    // label "doc" at time 12345 gives "doc_12345".
    builder.addFormDataPart("file", label + "_" + System.currentTimeMillis(),
        RequestBody.create(MediaType.get(mimeType), fileBytes));
    builder.addFormDataPart("metadata", GsonUtils.toJson(metadata));

    // The casts only pick the requestWithHeaders overload. No extra headers are sent, but the
    // caller's jsonBody is passed on.
    executor.requestWithHeaders("POST", FILES_PATH, (RequestBody) builder.build(), (Map<String, String>) null, jsonBody, callBack,
        TVUploadMediaFileResponse.class);
  }

  @Override
  public void getClientSettings(TVCallback<TVClientSettings> callBack) {
    // Uses a ClientApiRequest built from an empty string when the caller supplies none.
    getClientSettings(new ClientApiRequest(""), callBack);
  }

  @Override
  public void getClientSettings(ClientApiRequest clientApiRequest, TVCallback<TVClientSettings> callBack) {
    executor.postAsync(CLIENT_SETTINGS_PATH, clientApiRequest, callBack, TVClientSettings.class);
  }

  @Override
  public void verifyLiveness(LivenessVerificationRequest request, TVCallback<TVVerifyLivenessResponse> callBack) throws TVEmptyException {
    // The request is rejected before sending when it reports invalid images; no other field of the
    // request is checked here.
    if (request.isInvalidImages()) {
      throw new TVEmptyException("images or images' element");
    }
    executor.postParams(VERIFY_FACE_LIVENESS_SYNC_PATH, request.body(), callBack, TVVerifyLivenessResponse.class);
  }

  @Override
  public void syncVerifyNfc(TVNfcRequest nfcRequest, TVCallback<TVNfcResponse> callBack) throws TVEmptyException {
    // No validation is done: the NFC request is posted as it is.
    executor.postAsync(VERIFY_NFC_PATH, nfcRequest, callBack, TVNfcResponse.class);
  }

  @Override
  public void syncCompareFaces(TVSyncFile image1, TVSyncFile image2, TVCallback<TVCompareFaceResponse> callBack) throws TVEmptyException {
    // Delegates with forSafe null, so the "type" entry is put with a null value.
    syncCompareFaces(image1, image2, null, callBack);
  }

  @Override
  public void syncCompareFaces(TVSyncFile image1, TVSyncFile image2, String forSafe, TVCallback<TVCompareFaceResponse> callBack) throws TVEmptyException {
    // Both images are checked before either is turned into JSON, so the request object is never
    // built with a missing or invalid image.
    validateImage(image1, "image1");
    validateImage(image2, "image2");

    HashMap<String, Object> params = new HashMap<>();
    params.put("image1", image1.toJSONObject());
    params.put("image2", image2.toJSONObject());
    params.put("type", forSafe);

    executor.postParams(COMPARE_FACES_SYNC_PATH, params, callBack, TVCompareFaceResponse.class);
  }

  @Override
  public void syncVerifyLiveness(
      List<TVSyncFile> images,
      List<TVGestureImage> gestureImages,
      List<TVVideoFile> videos,
      TVCommonMetadata metadata,
      TVCallback<TVVerifyLivenessResponse> callBack
  ) throws TVEmptyException {
      // Builds a LivenessVerificationRequest and passes it to verifyLiveness, so the same
      // invalid-images check applies here.
      verifyLiveness(new LivenessVerificationRequest.Builder()
              .withImages(images)
              .withMetadata(metadata)
              .withGestures(gestureImages)
              .withVideos(videos)
              .build(),
          callBack);
  }

  @Override
  public TVResponseData<TVCheckNfcResponse> checkNfcData(TVCheckNfcRequest checkNfcRequest) throws TVEmptyException {
    // Blocking call: it returns the parsed response directly, while syncCheckNfcData posts to the
    // same path with a callback.
    return executor.postJson(CHECK_NFC_PATH, checkNfcRequest, TVCheckNfcResponse.class);
  }

  @Override
  public void syncCheckNfcData(TVCheckNfcRequest checkNfcRequest, TVCallback<TVCheckNfcResponse> callBack) throws TVEmptyException {
    executor.postAsync(CHECK_NFC_PATH, checkNfcRequest, callBack, TVCheckNfcResponse.class);
  }

  @Override
  public TVResponseData<TVCardInfoResponse> readIdCardInfo(TVSyncCardInfoRequest cardInfoRequest) throws TVEmptyException, TVInvalidParamException {
    // The full card check runs before the blocking post: non-null request, card type, front image
    // and label, then back image if there is one.
    validateCardInfoRequest(cardInfoRequest);
    return executor.postJson(READ_ID_CARD_INFO_SYNC_PATH, cardInfoRequest, TVCardInfoResponse.class);
  }

  @Override
  public void startTransaction(String clientId, String clientSession, TVCommonMetadata metaData, TVCallback<TVTransaction> callBack) {
    // Delegates with all the agent, customer, transaction-id, version and brand fields set to
    // null.
    startTransaction(clientId, clientSession, metaData, null, null, null, null, null, null, callBack);
  }

  @Override
  public void startTransaction(String clientId, String clientSession, TVCommonMetadata metaData,
                               String agentPhoneNumber, String agentName, String customerName, String clientTransactionId, String appVersion,
                               String brandIdentifier, TVCallback<TVTransaction> callBack) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("reference_id", clientId);
    params.put("channel_name", clientSession);
    // Only metadata is left out when null. The other optional fields below are put even when null,
    // so how they are sent depends on the helper.
    if (metaData != null) {
      params.put("metadata", metaData.toJSONObject());
    }
    params.put("customer_name", customerName);
    params.put("agent_number", agentPhoneNumber);
    params.put("agent_name", agentName);
    params.put("client_transaction_id", clientTransactionId);
    params.put("client_apk_version_number", appVersion);
    params.put("brand_identifier", brandIdentifier);
    executor.postParams(TRANSACTIONS_PATH, params, callBack, TVTransaction.class);
  }

  @Override
  public void endTransaction(String transactionId, TVCallback<TVTransaction> callBack) {
    endTransaction(transactionId, null, null, callBack);
  }

  @Override
  public void endTransaction(String transactionId, String vilcafNumber, Integer statusCode, TVCallback<TVTransaction> callBack) {
    // vilcaf_number is always put, even when null, while status_code is added only when it is
    // given.
    HashMap<String, Object> params = new HashMap<>();
    params.put("vilcaf_number", vilcafNumber);
    if (statusCode != null) {
      params.put("status_code", statusCode);
    }
    // For example, transactionId "abc" gives "/v1/transactions/abc/finish".
    String endTransactionUrl = TRANSACTIONS_PATH + "/" + transactionId + "/finish";
    executor.postParams(endTransactionUrl, params, callBack, TVTransaction.class);
  }

  @Override
  public void pushEvent(String eventTag, String eventName, JSONObject params) {
    HashMap<String, Object> eventParams = new HashMap<>();
    eventParams.put("tag", eventTag);
    eventParams.put("event", eventName);
    // When params is given, that same object is used, so the caller's JSONObject gains a
    // device_time key.
    JSONObject jsonBody = (params == null) ?  new JSONObject(): params;
    try {
      // A JSONException is only printed, and the event is still sent without device_time.
      jsonBody.put("device_time", TvApiUtils.getCurrentDateTime());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    eventParams.put("log", jsonBody);
    // With a null callback the result is not delivered to anyone, so this is a send-and-forget log
    // post.
    executor.postParams(LOG_EVENTS_PATH, eventParams, null, String.class);
  }

  @Override
  public TVRequestType getApiType() {
    return this.requestType;
  }

  @Override
  public void syncVerifyIDSanity(final TVSyncCardInfoRequest request, final TVCallback<TVIDSanityResponse> callBack) throws TVEmptyException, TVInvalidParamException {
    // Uses the same card check as readIdCardInfo before posting to the ID sanity path.
    validateCardInfoRequest(request);
    executor.postAsync(VERIFY_ID_CARD_SANITY_SYNC_PATH, request, callBack, TVIDSanityResponse.class);
  }

  @Override
  public void syncReadIdCardInfo(TVSyncCardInfoRequest request, Boolean skipValidation, TVCallback<TVCardInfoResponse> callBack) throws TVEmptyException, TVInvalidParamException {
    // skipValidation is unboxed from a Boolean, so it must not be null. Only false runs the card
    // check.
    if (!skipValidation) {
      validateCardInfoRequest(request);
    }
    executor.postAsync(READ_ID_CARD_INFO_SYNC_PATH, request, callBack, TVCardInfoResponse.class);
  }

  @Override
  public void syncVerifySelfieSanity(TVSyncFile image, String type, TVCallback<TVSelfieSanityResponse> callBack) throws TVEmptyException {
    // Only the image is checked; the selfie type may be null and is put into the params as is.
    validateImage(image, "selfie image");

    HashMap<String, Object> params = new HashMap<>();
    params.put("image", image.toJSONObject());
    params.put("selfie_type", type);

    executor.postParams(VERIFY_PORTRAIT_SANITY_SYNC_PATH, params, callBack, TVSelfieSanityResponse.class);
  }

  @Override
  public void syncDetectIdTampering(
      final TVIdTamperingRequest request,
      final TVCallback<TVIdTamperingResponse> callBack
  ) throws TVEmptyException {
    // This overload checks only that image1 exists and has a valid id. It does not check card type
    // or labels, unlike the overload below.
    if (request == null || request.getImage1() == null || request.getImage1().isIdInvalid()) {
      throw new TVEmptyException("syncDetectIdTampering");
    }
    executor.postAsync(DETECT_ID_CARD_TAMPERING_SYNC_PATH, request, callBack, TVIdTamperingResponse.class);
  }

  @Override
  public void syncDetectIdTampering(final TVSyncFile frontImage, final TVSyncFile backImage, final String label, final String level,
                                    List<TVVideoFile> videos,
                                    final TVCallback<TVIdTamperingResponse> callBack) throws TVEmptyException, TVInvalidParamException {
    // The card type is checked first because the front and back label checks test that the label
    // contains it. validateFrontImage also makes sure frontImage is non-null before toJSONObject
    // is called.
    validateCardType(label);
    validateFrontImage(frontImage, label);

    HashMap<String, Object> map = new HashMap<>();
    map.put("image", frontImage.toJSONObject());
    map.put("card_type", label);
    // Returns true only for a valid back file whose label matches the card type. A missing back is
    // left out without error, while a bad label throws.
    if (validateOptionalBackImage(backImage, label)) {
      map.put("image2", backImage.toJSONObject());
    }
    if (level != null) {
      map.put("level", level);
    }
    // videos is added only when the list is non-empty, so an empty list and null behave the same.
    if (videos != null && videos.size() > 0) {
      map.put("videos", TVVideoFile.mapFromTVVideoFile(videos));
    }

    executor.postParams(DETECT_ID_CARD_TAMPERING_SYNC_PATH, map, callBack, TVIdTamperingResponse.class);
  }

  /**
   * Used by the blocking uploadImage to wrap the bytes as an image/jpg part before building the
   * shared form.
   */
  public final MultipartBody buildImageMultipartBody(byte[] imageBytes, String label, Map<String, String> metadata) {
    return buildMultipartBody(RequestBody.create(MediaType.get("image/jpg"), imageBytes), label, metadata);
  }

  public final MultipartBody buildMultipartBody(RequestBody body, String label, Map<String, String> metadata) {
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    // The label part is skipped when the label is empty, but the file name below still contains
    // it.
    if (!Utils.isEmptyString(label)) {
      builder.addFormDataPart("label", label);
    }
    builder.addFormDataPart("file", System.currentTimeMillis() + "_" + label + ".jpg", body);

    // Copying into a new map means the metadata part is always built from a map, which is empty
    // when metadata is null.
    Map<String, String> metaData = new HashMap<>();
    if (metadata != null) {
      metaData.putAll(metadata);
    }

    builder.addFormDataPart("metadata", GsonUtils.toJson(metaData));
    return builder.build();
  }

  /**
   * Checks run in order: request not null, card type, front image with its label, then the
   * optional back image. The card type must come before the label checks, which depend on it.
   */
  public final void validateCardInfoRequest(final TVSyncCardInfoRequest info) throws TVEmptyException, TVInvalidParamException {
    if (info == null) {
      throw new TVEmptyException("cardInfoRequest");
    }

    String cardType = info.getCardType();
    validateCardType(cardType);

    TVSyncFile front = info.getImage1();
    validateFrontImage(front, cardType);

    TVSyncFile back = info.getImage2();
    validateOptionalBackImage(back, cardType);
  }

  public final void validateNotNull(final Object object) throws TVEmptyException {
    if (object == null) {
      throw new TVEmptyException("Object must be not null");
    }
  }

  public final void validateCardType(final String cardType) throws TVEmptyException {
    if (TvApiUtils.isEmpty(cardType)) {
      throw new TVEmptyException("Card type");
    }
  }

  /**
   * The check is a substring test: label "passport_front" with card type "passport" passes.
   * imageLabel must be non-null, and both callers check it for emptiness first.
   */
  public final void validateImageLabel(final String imageLabel, final String cardType) throws TVInvalidParamException {
    if (!imageLabel.contains(cardType)) {
      throw new TVInvalidParamException("image's label is mismatched with card type");
    }
  }

  /**
   * A missing or invalid back image is allowed and gives false with no exception. A valid back
   * must have a non-empty label that contains cardType.
   */
  public final boolean validateOptionalBackImage(final TVSyncFile back, final String cardType) throws TVEmptyException, TVInvalidParamException {
    boolean isValid = !TVSyncFile.isFileInvalid(back);
    if (isValid) {
      if (TvApiUtils.isEmpty(back.getLabel())) {
        throw new TVEmptyException("back side image's label");
      } else {
        validateImageLabel(back.getLabel(), cardType);
      }
    }
    return isValid;
  }

  public final void validateFrontImage(final TVSyncFile front, final String cardType) throws TVEmptyException, TVInvalidParamException {
    String error = "front side image";
    // This runs first so that front is known to be non-null before getLabel is called.
    validateImage(front, error);
    String label = front.getLabel();
    if (TvApiUtils.isEmpty(label)) {
      throw new TVEmptyException(error.concat("'s label"));
    } else {
      validateImageLabel(label, cardType);
    }
  }

  /**
   * Two messages: null gives the error text alone, while an invalid file gives it with a prefix,
   * for example "id or base64 of image1".
   */
  public final void validateImage(final TVSyncFile cardImage, final String error) throws TVEmptyException {
    if (cardImage == null) {
      throw new TVEmptyException(error);
    } else if (TVSyncFile.isFileInvalid(cardImage)) {
      throw new TVEmptyException("id or base64 of ".concat(error));
    }
  }
}

/*
 * OkHttp interceptor that replaces a JSON request body with an encrypted envelope when encryption
 * is on, then decrypts the response whenever the server marks it with X-Tv-Encrypted: true.
 * intercept runs encryptRequest, then proceeds, then runs decryptResponse, and both helpers can
 * also be called on their own. Keys come from the TVRequestType passed in: deriveKey of the
 * provider secret for requests, and the secret plus the transaction id for responses.
 */
package com.ralnonex.apisdk.utils;

import com.ralnonex.apisdk.data.TVApiError;
import com.ralnonex.apisdk.data.TVEncryptedRequest;
import com.ralnonex.apisdk.data.TVEncryptedResponse;
import com.ralnonex.apisdk.data.TVRequestType;
import com.ralnonex.apisdk.data.TVResponseData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * intercept encrypts requests (when encryption is enabled) and decrypts responses.
 */
public class EncryptionDecryptionInterceptor implements Interceptor {
    public static final String TAG = "EncryptionDecryptionInterceptor";
    public static final String HEADER_ENCRYPTED = "X-Tv-Encrypted";
    public TVRequestType requestType;
    /**
     * Checked in both encryptRequest and encryptRequestBody, so each is a no-op when this is
     * false; the one-argument constructor leaves it false.
     */
    public boolean encryptionEnabled = false;

    public EncryptionDecryptionInterceptor(TVRequestType requestType) {
        this(requestType, false);
    }

    public EncryptionDecryptionInterceptor(TVRequestType requestType, boolean enableEncryption) {
        this.requestType = requestType;
        this.encryptionEnabled = enableEncryption;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = encryptRequest(chain.request());

        // Send request and get response
        Response response = chain.proceed(request);

        // Decrypt incoming response
        return decryptResponse(response);
    }

    /**
     * Encrypts the outgoing request body.
     */
    public final Request encryptRequest(Request request) {
        if (!encryptionEnabled) {
            return request;
        }

        // Only the body changes; URL, method and headers are copied, and a null body stays null.
        return request.newBuilder()
                .url(request.url())
                .method(request.method(), encryptRequestBody(request.body()))
                .headers(request.headers())
                .build();
    }

    /**
     * Decrypts the incoming response body.
     */
    public final Response decryptResponse(Response response) throws IOException {
        // Decryption depends only on this header, not on encryptionEnabled, so an encrypted reply
        // is decrypted even when the request went out plain.
        String encryptedHeader = response.header(HEADER_ENCRYPTED, "false");
        if (!Boolean.parseBoolean(encryptedHeader)) {
            return response;
        }

        // string() reads and closes the body, which is why each branch below attaches a new one.
        String encryptedData = response.body().string().trim();
        TVEncryptedResponse encryptedResponse = GsonUtils.fromJson(encryptedData, TVEncryptedResponse.class);
        String encryptedDataContent = encryptedResponse.getData();

        String tvTransactionId = requestType.getTransactionId();
        String secretKey = requestType.getProvider().getSecretKey();

        Response.Builder responseBuilder;

        // Both values need at least 16 characters; otherwise the reply becomes status 500 with a
        // client-error TVResponseData body, and the original headers are kept.
        if (Utils.isEmptyString(secretKey) || secretKey.length() < 16 || Utils.isEmptyString(tvTransactionId)
                || tvTransactionId.length() < 16) {
            responseBuilder = response.newBuilder().code(500)
                    .body(ResponseBody.create(Utils.JSON, GsonUtils.toJson(new TVResponseData<>(TVApiError.clientError()))));
        } else {
            String key = secretKey.substring(0, 16) + requestType.getTransactionId().substring(0, 16);
            String decryptedData = Utils.decrypt(encryptedDataContent, key);
            ResponseBody decryptedBody = ResponseBody.create(Utils.JSON, decryptedData);
            responseBuilder = response.newBuilder().body(decryptedBody);
        }

        return responseBuilder.build();
    }

    /**
     * Derives the encryption key from the first and last 16 characters of the secret key.
     */
    public final String deriveKey(String secretKey) {
        // A 32-character secret gives itself back; a 20-character one gives characters 0–15 and
        // then 4–19, so the middle overlaps. A secret shorter than 16 characters throws.
        return secretKey.substring(0, 16) + secretKey.substring(secretKey.length() - 16);
    }

    /**
     * Encrypts the JSON request body.
     */
    public RequestBody encryptRequestBody(RequestBody originalBody) {
        if (!encryptionEnabled) {
            return originalBody;
        }

        if (originalBody == null) {
            return null;
        }

        // Only bodies whose media subtype is json, in any letter case, are encrypted; other bodies
        // are sent as they are.
        if ("json".equalsIgnoreCase(originalBody.contentType().subtype())) {
            Buffer buffer = new Buffer();
            try {
                originalBody.writeTo(buffer);
                byte[] rawBytes = buffer.readByteArray();

                // Derive the key from the secret key
                String secretKey = deriveKey(requestType.getProvider().getSecretKey());

                // Encrypt the request body
                String encryptedData = Utils.encrypt(rawBytes, secretKey);
                TVEncryptedRequest encryptedRequest = new TVEncryptedRequest(encryptedData);

                return RequestBody.create(Utils.JSON, GsonUtils.toJson(encryptedRequest));
            } catch (Exception e) {
                // Any failure here, including a null or too-short secret key, is logged and
                // rethrown as IllegalStateException, so the call fails instead of sending the
                // unencrypted body.
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
                throw new IllegalStateException("Request body encryption failed", e);
            }
        }

        return originalBody;
    }
}

/*
 * OkHttp interceptor that sends the request unchanged and, when the response carries
 * X-Tv-Encrypted: true, replaces its body with the decrypted JSON. The key comes from the
 * TVRequestType given at construction, namely its provider's secret key and its transaction id,
 * read when the response arrives.
 */
package com.ralnonex.apisdk.utils;

import com.ralnonex.apisdk.data.TVApiError;
import com.ralnonex.apisdk.data.TVEncryptedResponse;
import com.ralnonex.apisdk.data.TVRequestType;
import com.ralnonex.apisdk.data.TVResponseData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptiontInterceptor implements Interceptor {
    public static final String TAG = DecryptiontInterceptor.class.getSimpleName();

    public static final String HEADER_ENCRYPTED = "X-Tv-Encrypted";
    public TVRequestType requestType;

    public DecryptiontInterceptor(TVRequestType requestType) {
        this.requestType = requestType;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);

        // A missing header defaults to "false", and Boolean.parseBoolean accepts only "true" in
        // any letter case, so any other value returns the response untouched.
        String encryptedHeader = response.header(HEADER_ENCRYPTED, "false");

        if (!Boolean.parseBoolean(encryptedHeader)) {
            return response;
        }

        // Get response data
        String encryptedData = response.body().string().trim();
        Log.e(TAG, "encryptedData: " + encryptedData);

        TVEncryptedResponse encryptedResponse = GsonUtils.fromJson(encryptedData, TVEncryptedResponse.class);
        String encryptedDataContent = encryptedResponse.getData();

        // Get tvTransactionId and secretKey values from the request
        String tvTransactionId = requestType.getTransactionId();
        // The body has already been consumed by string(), so every branch below must attach a new
        // one.
        String secretKey = requestType.getProvider().getSecretKey();

        Response.Builder responseBuilder;

        // Decryption needs a secret key and a transaction id of at least 16 characters each
        if (Utils.isEmptyString(secretKey) || secretKey.length() < 16 || Utils.isEmptyString(tvTransactionId)
                || tvTransactionId.length() < 16) {

            // The status becomes 500 and the original headers are kept; the body is an error envelope.
            responseBuilder = response.newBuilder()
                    .code(500)
                    .body(ResponseBody.create(Utils.JSON, GsonUtils.toJson(new TVResponseData<>(TVApiError.clientError()))));
        } else {
            // 32-character key: the first 16 characters of the secret key, then the first 16 of
            // the transaction id; a 20-character secret and a 36-character id lose 4 and 20
            // characters.
            String key = secretKey.substring(0, 16) + requestType.getTransactionId().substring(0, 16);
            String decryptedData = Utils.decrypt(encryptedDataContent, key);
            ResponseBody decryptedBody = ResponseBody.create(Utils.JSON, decryptedData);

            // Status code and headers are kept; only the body is replaced.
            responseBuilder = response.newBuilder()
                    .body(decryptedBody);
        }

        // Build new update response
        Response fullDecryptedResponse = responseBuilder.build();
        return fullDecryptedResponse;
    }

}

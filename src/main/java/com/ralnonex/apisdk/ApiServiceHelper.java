/*
 * Wraps two OkHttp clients to send signed, header-decorated HTTP requests to the base URL that a
 * TVRequestType supplies, either blocking or through callbacks. Blocking calls go through
 * execute2, which encrypts the body, asks the authorization provider for a signature and parses
 * the reply into TVResponseData. The asynchronous helpers (get, getWithQuery, postAsync,
 * postParams and the header variants) all funnel into enqueueAuthorized. It first obtains an
 * authorization for the path without its query string, then enqueueWithHeaders builds the request
 * and picks the client. Calls started this way are recorded in activeCalls so cancelAll can cancel
 * them together.
 */
package com.ralnonex.apisdk;

import com.ralnonex.apisdk.data.TVApiError;
import com.ralnonex.apisdk.data.TVAuthorization;
import com.ralnonex.apisdk.data.TVCallback;
import com.ralnonex.apisdk.data.TVRequestType;
import com.ralnonex.apisdk.data.TVResponseData;
import com.ralnonex.apisdk.data.request.BaseRequest;
import com.ralnonex.apisdk.utils.DecryptiontInterceptor;
import com.ralnonex.apisdk.utils.EncryptionDecryptionInterceptor;
import com.ralnonex.apisdk.utils.GsonUtils;
import com.ralnonex.apisdk.utils.Log;
import com.ralnonex.apisdk.utils.Utils;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiServiceHelper {

    /**
     * Log tag taken from ApiServiceImpl's simple name rather than from this class, so log lines
     * from here appear under that name.
     */
    public static final String TAG = ApiServiceImpl.class.getSimpleName();
    /**
     * Built in the constructor only after both clients exist, so it stays null if client setup
     * throws first.
     */
    public EncryptionDecryptionInterceptor encryptionInterceptor = null;
    public OkHttpClient client;
    /**
     * Derived from client through newBuilder, so it shares the same interceptors, connect timeout
     * and TLS setup and differs only in its read and write timeouts.
     */
    public OkHttpClient multipartClient;
    /**
     * Source of the base URL, device info, transaction and request ids, channel id and extra
     * headers used when building every request.
     */
    public TVRequestType requestType;
    public IAuthorizationProvider authorizationProvider;
    /**
     * Synchronized wrapper because calls are added from callback threads; iteration over it still
     * needs an explicit lock, as cancelAll takes.
     */
    public final List<Call> activeCalls = Collections.synchronizedList(new ArrayList<>());
    public ApiServiceOptions options;

    public ApiServiceHelper(TVRequestType requestType,
                            IAuthorizationProvider authorizationProvider,
                            ApiServiceOptions options
    ) {
        this.requestType = requestType;
        this.options = options;
        this.authorizationProvider = authorizationProvider;

        // Any failure during setup, including TLS context errors, is logged and rethrown as an
        // unchecked RuntimeException, so construction either yields both clients or fails.
        try {

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(options.getNormalReadWriteTimeoutSecond(), TimeUnit.SECONDS)
                    .writeTimeout(options.getNormalReadWriteTimeoutSecond(), TimeUnit.SECONDS)
                    .connectTimeout(options.getConnectionTimeoutSecond(), TimeUnit.SECONDS)
                    .addInterceptor(new DecryptiontInterceptor(requestType))
                    .fastFallback(true)
                    .retryOnConnectionFailure(true);
            X509TrustManager trustManager;
            SSLSocketFactory sslSocketFactory;
            // Without a TrustManagerFactory the builder keeps OkHttp's default TLS configuration.
            if (options.getTrustManagerFactory() != null) {
                trustManager = null;
                // OkHttp needs one X509TrustManager paired with the socket factory, so the first
                // one the factory returns is used and later ones are ignored.
                for (TrustManager trustManager2 : options.getTrustManagerFactory().getTrustManagers()) {
                    if (trustManager2 instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) trustManager2;
                        break;
                    }
                }
                // A factory that returns no X509TrustManager ends construction here, through the
                // catch below.
                if (trustManager == null) {
                    throw new NullPointerException("trustManager is null");
                }

                SSLContext sslContext = SSLContext.getInstance("TLS");
                // The SSL context itself is given every trust manager from the factory, not just
                // the one picked above.
                sslContext.init(null, options.getTrustManagerFactory().getTrustManagers(), new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            }

            // The DecryptiontInterceptor added above runs on every call made through this client
            // and, via newBuilder, through multipartClient as well.
            client = builder.build();

            // Only the timeouts are overridden, using the multipart timeout so uploads get their
            // own limit, for example 60 seconds against a 15 second normal limit.
            multipartClient = client.newBuilder()
                    .readTimeout(options.getMultiplePartTimeoutSecond(), TimeUnit.SECONDS)
                    .writeTimeout(options.getMultiplePartTimeoutSecond(), TimeUnit.SECONDS)
                    .fastFallback(true)
                    .build();

            // This interceptor is not installed on either client. execute2 calls it by hand to
            // encrypt the request body for execute2 and postJson.
            encryptionInterceptor = new EncryptionDecryptionInterceptor(requestType);
        } catch (Exception e) {
            Log.eApi(TAG, "ApiServiceHelper constructor", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Same setup as the first constructor, except the caller supplies the TLS socket factory and
     * trust manager directly instead of a TrustManagerFactory.
     */
    public ApiServiceHelper(TVRequestType requestType,
                            IAuthorizationProvider authorizationProvider,
                            ApiServiceOptions options,
                            SSLSocketFactory mSSLSocketFactory,
                            X509TrustManager tm
    ) {
        this.requestType = requestType;
        this.options = options;
        this.authorizationProvider = authorizationProvider;

        try {

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(options.getNormalReadWriteTimeoutSecond(), TimeUnit.SECONDS)
                    .writeTimeout(options.getNormalReadWriteTimeoutSecond(), TimeUnit.SECONDS)
                    .connectTimeout(options.getConnectionTimeoutSecond(), TimeUnit.SECONDS)
                    .addInterceptor(new DecryptiontInterceptor(requestType))
                    .fastFallback(true)
                    .retryOnConnectionFailure(true);
            // Both values must be non-null to take effect; if either is null the default TLS
            // configuration is kept without any error.
            if (mSSLSocketFactory != null && tm != null) {
                builder.sslSocketFactory(mSSLSocketFactory, tm);
            }
            client = builder.build();

            multipartClient = client.newBuilder()
                    .readTimeout(options.getMultiplePartTimeoutSecond(), TimeUnit.SECONDS)
                    .writeTimeout(options.getMultiplePartTimeoutSecond(), TimeUnit.SECONDS)
                    .fastFallback(true)
                    .build();

            encryptionInterceptor = new EncryptionDecryptionInterceptor(requestType);
        } catch (Exception e) {
            Log.eApi(TAG, "ApiServiceHelper constructor", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Blocking JSON POST: serializes the model with Gson and sends it through execute2, using the
     * request type's current transaction id and no extra headers.
     */
    public <T> TVResponseData<T> postJson(String path, Object model, Class<T> type) {
        String bodyJson = GsonUtils.toJson(model);
        RequestBody body = RequestBody.create(Utils.JSON, bodyJson);
        Log.dApi(TAG, String.format("path : %s \nbody: %s", getBaseUrl() + path, bodyJson));
        return execute2("POST", path, body, type, requestType.getTransactionId(), null);
    }

    /**
     * Runs on the calling thread and never throws once the request is built: network and parse
     * failures come back as a TVResponseData carrying a client_error.
     */
    public <T> TVResponseData<T> execute2(String httpMethod, String path, RequestBody body,
                                          Class<T> type, String transactionId, Map<String, String> headers) {
        // Building the request is outside the try: its failures propagate to the caller
        RequestBody encryptedBody = encryptionInterceptor.encryptRequestBody(body);
        // Authorization is obtained synchronously here, whereas the asynchronous path uses the
        // callback form of getAuthorization with the query string removed.
        Request request = buildRequestWithTransaction(httpMethod, path, encryptedBody,
                authorizationProvider.getAuthorization(httpMethod, path), transactionId, headers);
        Response response = null;
        ResponseBody tempBody = null;
        try {

            response = client.newCall(request).execute();
            if (response != null) {
                ResponseBody responseBody = response.body();
                tempBody = responseBody;
                // A byte[] result skips JSON parsing and wraps the raw body bytes directly as the
                // response data.
                if (type == byte[].class) {
                    byte[] byteContent = responseBody.bytes();
                    TVResponseData<T> responseData = new TVResponseData<>((T) byteContent);
                    return responseData;
                }

                String json = responseBody.string().trim();
                // Builds the parameterized type TVResponseData<type> so Gson can fill the generic
                // payload; passing type alone would lose the payload's real class.
                Type rawType = GsonUtils.getType(TVResponseData.class, type);
                TVResponseData<T> data = GsonUtils.fromJson(json, rawType);
                return data;
            } else {
                return new TVResponseData<>(TVApiError.clientError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a parse error from fromJson, is turned into an error result
            // whose message is the exception message.
            TVResponseData data = new TVResponseData<>(new TVApiError("client_error", e.getMessage()));
            return data;
        } finally {
            // Closes the body and then the response; errors while closing are only printed, so
            // they cannot replace the value already returned.
            try {
                if (tempBody != null) {
                    tempBody.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the request with only the request type's headers and starts it asynchronously. It
     * returns the Call, or null after reporting a failure to the callback.
     */
    public final <T> Call enqueue(String httpMethod, String path, RequestBody body, TVAuthorization authorization,
                                  JSONObject jsonData, TVCallback<T> callback, Class<T> type) {
        try {
            final Request req = buildRequest(httpMethod, path, body,
                    authorization);
            OkHttpClient currentClient = client;
            // Multipart uploads are routed to the client with the longer multipart timeouts; all
            // other bodies use the normal client.
            if (body instanceof MultipartBody) {
                currentClient = multipartClient;
            }
            Call call = currentClient.newCall(req);
            // The hook passed in lets TVOkHttpCallback register any further Call it reports into
            // activeCalls, so cancelAll also reaches those calls.
            TVOkHttpCallback<T> tsCallback =
                    new TVOkHttpCallback<>(requestType, callback, type, jsonData, options, new TVOkHttpCallback.OnEnqueueNewCall() {
                        @Override
                        public void onEnqueue(Call call) {
                            activeCalls.add(call);
                        }
                    });
            call.enqueue(tsCallback);

            return call;
        } catch (Exception e) {
            TVApiError error = new TVApiError("internal_error", e.getMessage());
            callback.onError(Collections.singletonList(error));
        }
        return null;
    }

    /**
     * Same as enqueue, but the caller's extra headers are appended after those coming from the
     * request type.
     */
    public final <T> Call enqueueWithHeaders(String httpMethod, String path, RequestBody body, TVAuthorization authorization,
                                             JSONObject jsonData, TVCallback<T> callback, Class<T> type, Map<String, String> headers) {
        try {
            final Request req = buildRequestWithHeaders(httpMethod, path, body,
                    authorization, headers);
            OkHttpClient currentClient = client;
            if (body instanceof MultipartBody) {
                currentClient = multipartClient;
            }
            Call call = currentClient.newCall(req);
            TVOkHttpCallback<T> tsCallback =
                    new TVOkHttpCallback<>(requestType, callback, type, jsonData, options, activeCalls::add);
            call.enqueue(tsCallback);

            return call;
        } catch (Exception e) {
            TVApiError error = new TVApiError("internal_error", e.getMessage());
            callback.onError(Collections.singletonList(error));
        }
        return null;
    }

    public final Request buildRequest(
            String httpMethod, String path, RequestBody body,
            TVAuthorization authorization) {
        return buildRequestWithHeaders(httpMethod, path, body, authorization, null);
    }

    /**
     * Used by execute2. Unlike buildRequestWithHeaders it takes the transaction id from its
     * argument and omits the device id, the request-id headers and the request type's own headers.
     */
    public final Request buildRequestWithTransaction(
            String httpMethod, String path, RequestBody body,
            TVAuthorization authorization, String transactionId, Map<String, String> headers) {
        // Header value has the form TV <keyId>:<signature>; for key k1 and signature s it becomes
        // TV k1:s. Only the key id is logged, the signature is masked.
        String auth = "TV " + authorization.getApiKeyId() + ":" + authorization.getSignature();
        Log.d(TAG, "Authorization: TV " + authorization.getApiKeyId() + ":***");
        Log.d(TAG, "Timestamp: " + authorization.getTimestamp());

        // The path is joined to the base URL by plain string concatenation, so any separator must
        // already be present in one of them.
        Request.Builder builder = new Request.Builder()
                .url(getBaseUrl() + path)
                .method(httpMethod, body)
                .addHeader("Authorization", auth)
                .addHeader("X-TV-Timestamp", authorization.getTimestamp());

        IDeviceInfo deviceInfo = requestType.getDeviceInfo();

        if (deviceInfo != null) {
            builder.addHeader("X-TV-OS-Platform", deviceInfo.getPlatform());
            builder.addHeader("X-TV-OS-Version", deviceInfo.getOSVersion());
            builder.addHeader("X-TV-SDK-Version", deviceInfo.getSDKVersion());
            builder.addHeader("X-TV-Device-Model", deviceInfo.getDeviceModel());
        }

        if (!Utils.isEmptyString(transactionId)) {
            builder.addHeader("X-TV-Transaction", transactionId);
        }

        String channelId = requestType.getChannelId();
        if (!Utils.isEmptyString(channelId)) {
            builder.addHeader("X-TV-Channel", channelId);
        }

        // addHeader appends rather than replaces, so a caller header with the same name as one set
        // above produces two values.
        if (headers != null) {
            for (Map.Entry<String, String> items : headers.entrySet()) {
                builder.addHeader(items.getKey(), items.getValue());
            }
        }

        return builder.build();
    }

    /**
     * Header order: auth and timestamp, device fields, transaction, both request ids, channel,
     * request-type headers, then caller headers. Empty ids are skipped.
     */
    public final Request buildRequestWithHeaders(
            String httpMethod, String path, RequestBody body,
            TVAuthorization authorization, Map<String, String> headers) {
        String auth = "TV " + authorization.getApiKeyId() + ":" + authorization.getSignature();
        Log.dApi(TAG, "Authorization: TV " + authorization.getApiKeyId() + ":***");
        Log.dApi(TAG, "Timestamp: " + authorization.getTimestamp());

        Request.Builder builder = new Request.Builder()
                .url(getBaseUrl() + path)
                .method(httpMethod, body)
                .addHeader("Authorization", auth)
                .addHeader("X-TV-Timestamp", authorization.getTimestamp());

        IDeviceInfo deviceInfo = requestType.getDeviceInfo();

        if (deviceInfo != null) {
            builder.addHeader("X-TV-OS-Platform", deviceInfo.getPlatform());
            builder.addHeader("X-TV-OS-Version", deviceInfo.getOSVersion());
            builder.addHeader("X-TV-SDK-Version", deviceInfo.getSDKVersion());
            builder.addHeader("X-TV-Device-Model", deviceInfo.getDeviceModel());
            builder.addHeader("X-TV-Device-Id", deviceInfo.getDeviceId());
        }

        String transactionId = requestType.getTransactionId();
        if (!Utils.isEmptyString(transactionId)) {
            builder.addHeader("X-TV-Transaction", transactionId);
        }

        String xRequestId = requestType.getXRequestId();
        if (!Utils.isEmptyString(xRequestId)) {
            builder.addHeader("X-Request-Id", xRequestId);
        }

        String xRequestId2 = requestType.getXRequestId2();
        if (!Utils.isEmptyString(xRequestId2)) {
            builder.addHeader("X-Request-Id2", xRequestId2);
        }

        String channelId = requestType.getChannelId();
        if (!Utils.isEmptyString(channelId)) {
            builder.addHeader("X-TV-Channel", channelId);
        }

        // Headers attached to the request type are sent on every asynchronous request, before any
        // per-call headers.
        final Map<String, String> requestHeaders = requestType.getHeaders();
        if (requestHeaders != null && requestHeaders.size() > 0) {
            for (Map.Entry<String, String> items : requestHeaders.entrySet()) {
                builder.addHeader(items.getKey(), items.getValue());
            }
        }

        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> items : headers.entrySet()) {
                builder.addHeader(items.getKey(), items.getValue());
            }
        }

        return builder.build();
    }

    /**
     * Holds the list's lock while iterating, because the synchronized wrapper does not lock
     * iteration itself and callbacks may add calls at the same time.
     */
    public void cancelAll() {
        synchronized (activeCalls) {
            for (Call call : activeCalls) {
                // Null entries can occur because enqueueAuthorized stores whatever
                // enqueueWithHeaders returns, which is null on failure.
                if (call != null) {
                    call.cancel();
                }
            }
            activeCalls.clear();
        }
    }

    public <T> void get(String path, TVCallback<T> callback, Class<T> type) {
        getWithQuery(path, (BaseRequest) null, callback, type);
    }

    /**
     * For path /items and query a=1 the request path becomes /items?a=1; a null params object or
     * an empty query leaves /items unchanged.
     */
    public <T> void getWithQuery(String path, BaseRequest paramsObject, TVCallback<T> callback, Class<T> type) {
        String paramsJson = paramsObject != null ? paramsObject.queryParameters() : "";
        String additionalPath = paramsJson.isEmpty() ? "" : "?" + paramsJson;
        final String reqPath = path + additionalPath;
        Log.dApi(TAG, String.format("path : %s", getBaseUrl() + reqPath));
        request("GET", reqPath, null, callback, type);
    }

    public <T> void postAsync(String path, Object model, TVCallback<T> callback, Class<T> type) {
        String bodyJson = GsonUtils.toJson(model);
        RequestBody body = RequestBody.create(Utils.JSON, bodyJson);
        Log.dApi(TAG, String.format("path : %s \nbody: %s", getBaseUrl() + path, bodyJson));
        request("POST", path, body, callback, type);
    }

    public <T> void request(
            String httpMethod, final String path, RequestBody body,
            TVCallback<T> callback, Class<T> type) {
        requestWithHeaders(httpMethod, path, body, null, null, callback, type);
    }

    public <T> void requestWithHeaders(
            String httpMethod, final String path, RequestBody body, Map<String, String> headers, JSONObject jsonData,
            TVCallback<T> callback, Class<T> type) {
        enqueueAuthorized(httpMethod, path, body, jsonData, callback, type, headers);
    }

    /**
     * For /items?a=1 the signature covers GET /items, while the request itself is still sent to
     * /items?a=1.
     */
    public final <T> void enqueueAuthorized(
            String httpMethod, final String path, RequestBody body, JSONObject jsonData,
            TVCallback<T> callback, Class<T> type, Map<String, String> headers) {
        // The query string is not part of the signed path
        int indexInterrogation = path.indexOf('?');
        String pureUrl = indexInterrogation >= 0 ? path.substring(0, indexInterrogation) : path;
        authorizationProvider.getAuthorization(httpMethod, pureUrl, new TVCallback<TVAuthorization>() {
            @Override
            public void onSuccess(TVAuthorization authorization) {
                // The request is only built once the authorization arrives, so authorization
                // errors reach the caller's callback and no request is started.
                Call call = enqueueWithHeaders(httpMethod, path, body, authorization, jsonData, callback, type, headers);
                activeCalls.add(call);

            }

            @Override
            public void onError(List<TVApiError> errors) {
                callback.onError(errors);
            }
        });
    }

    /**
     * Serializes the map with org.json rather than Gson, so values are encoded the way JSONObject
     * converts them.
     */
    public <T> void postParams(String path, Map<String, Object> params, TVCallback<T> callback, Class<T> type) {
        JSONObject bodyJson = new JSONObject(params);
        RequestBody body = RequestBody.create(Utils.JSON, bodyJson.toString());
        Log.dApi(TAG, String.format("path : %s \nbody: %s", getBaseUrl() + path, bodyJson));
        request("POST", path, body, callback, type);
    }

    /**
     * Like postParams but carries extra headers and goes straight to enqueueAuthorized, skipping
     * request and requestWithHeaders.
     */
    public <T> void postParamsWithHeaders(String path, Map<String, Object> params, TVCallback<T> callback, Class<T> type, Map<String, String> headers) {
        JSONObject bodyJson = new JSONObject(params);
        RequestBody body = RequestBody.create(Utils.JSON, bodyJson.toString());
        Log.dApi(TAG, String.format("path : %s \nbody: %s", getBaseUrl() + path, bodyJson.toString()));
        enqueueAuthorized("POST", path, body, null, callback, type, headers);
    }


    public final String getBaseUrl() {
        return this.requestType.getBaseUrl();
    }

    /**
     * Returns the live tracking list itself, so callers see later additions and the clearing done
     * by cancelAll.
     */
    public List<Call> listCalls() {
        return activeCalls;
    }
}

/*
 * Turns the result of an OkHttp call into either a typed or raw-bytes success value or a list of
 * TVApiError, delivered to a TVCallback, and re-enqueues a copy of the call on some failures.
 * onFailure goes through handleFailure. onResponse picks raw or parsed handling, and any
 * unsuccessful body goes through handleJsonResponse, which retries when a returned error code is
 * internal_server_error and the inherited policy still allows it. Retries sleep on the calling
 * thread, cancel the old call, hand the clone to enqueueListener and enqueue it with this same
 * object, so attempts and requestStartTime carry across attempts. logRetryEvent emits an event
 * only after at least one retry has happened.
 */
package com.ralnonex.apisdk;

import com.ralnonex.apisdk.data.TVApiError;
import com.ralnonex.apisdk.data.TVCallback;
import com.ralnonex.apisdk.data.TVRequestType;
import com.ralnonex.apisdk.data.TVResponseData;
import com.ralnonex.apisdk.utils.GsonUtils;
import com.ralnonex.apisdk.utils.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TVOkHttpCallback<T> extends RetryPolicy implements Callback {

    public static final String logTag = "TVOkHttpCallback";

    public final TVRequestType requestType;
    public final Class<T> responseClass;
    public final TVCallback<T> callback;
    public final JSONObject uploadData;
    public final ApiServiceOptions options;
    public final OnEnqueueNewCall enqueueListener;

    /**
     * Start time of the current attempt; logRetryEvent subtracts it from the current time for
     * time_in_ms, and retry resets it before each re-enqueue.
     */
    public long requestStartTime;

    /**
     * @param requestType      request
     * @param callback         if not null onSuccess or onError will be called.
     * @param responseClass    response class. class to convert json from response body
     */
    public TVOkHttpCallback(TVRequestType requestType, TVCallback<T> callback, Class<T> responseClass, JSONObject uploadData, ApiServiceOptions options, OnEnqueueNewCall enqueueListener) {
        this.requestType = requestType;
        this.callback = callback;
        this.responseClass = responseClass;
        this.uploadData = uploadData;
        this.options = options;
        this.enqueueListener = enqueueListener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.eApi(logTag, "onFailure: " + call.request().url(), e);
        handleFailure(call, e);
    }

    /**
     * response body can't be read twice or more
     */
    @Override
    public void onResponse(Call call, Response response) {
        Log.eApi(logTag, "onResponse: " + call.request().url());
        // Without a callback the response is closed unread and nothing is reported.
        if (callback == null) {
            response.close();
            return;
        }
        try {
            // When T is byte[] the body is passed through unparsed; the cast matches because
            // responseClass is exactly byte[].class.
            if (responseClass == byte[].class) {
                handleRawResponse(call, response, (TVCallback<byte[]>) callback);
            } else {
                handleParsedResponse(call, response, callback, responseClass);
            }
        } catch (Exception exception) {
            // Exceptions from reading or parsing the body reach here and are reported as a single
            // internal error; exceptions thrown by onSuccess are caught inside the handlers and
            // never get this far.
            logRetryEvent(call, "fail", TVApiError.internalError(exception));
            callback.onError(Collections.singletonList(TVApiError.internalError(exception)));
            Log.eApi(logTag, exception.getMessage(), exception);
        }
    }

    public final void handleRawResponse(Call call, Response response, TVCallback<byte[]> callback)
            throws Exception {
        byte[] responseBytes;
        ResponseBody body = response.body();
        if (response.isSuccessful()) {
            // The body is read only once, as bytes here or as a string in the error branch.
            responseBytes = body.bytes();
            logRetryEvent(call, "success", null);
            try {
                callback.onSuccess(responseBytes);
            } catch (RuntimeException e) {
                Log.eApi(logTag, "onSuccess", e);
            }
        } else {
            // Even for raw requests, an unsuccessful body is read as text and handled as JSON
            // error data.
            String responseString = body.string().trim();
            Log.eApi(logTag, "response: " + responseString);
            handleJsonResponse(call, responseString);
        }
    }

    public final void handleParsedResponse(Call call, Response response, TVCallback<T> callback,
            Class<T> responseClass) throws Exception {
        String responseString;
        TVResponseData<T> responseData;
        responseString = response.body().string().trim();
        Log.eApi(logTag, "response: " + responseString);
        // The type passed to fromJson combines TVResponseData with responseClass, so the data
        // field is read as T rather than a generic map.
        Type responseType = GsonUtils.getType(TVResponseData.class, responseClass);
        responseData = GsonUtils.fromJson(responseString, responseType);

        // All four checks must hold: a 2xx status, a parsed object, no errors list and non-null
        // data. For example, a 200 response whose data is null takes the error path.
        if (response.isSuccessful() && responseData != null
                && responseData.getErrors() == null && responseData.getData() != null) {
            logRetryEvent(call, "success", null);
            try {
                callback.onSuccess(responseData.getData());
            } catch (RuntimeException e) {
                Log.eApi(logTag, "onSuccess", e);
            }
        } else {
            handleJsonResponse(call, responseString);
        }

    }


    public final void handleFailure(Call call, IOException e) {
        // Results for a null or cancelled call are dropped, so a call replaced by a retry reports
        // nothing.
        if (isCallActive(call)) {
            boolean timeout = false;
            TVApiError error = TVApiError.networkError();
            if (e instanceof SocketTimeoutException) {
                error = TVApiError.timeoutError();
                timeout = true;
            }
            // Passes the network error type and the configured maximum retry count to the
            // inherited policy before canRetry is asked.
            reset(RetryPolicy.ErrorType.NETWORK, options.getMaxRetry());

            logRetryEvent(call, "fail", error);

            // timeouts are reported directly, other network errors may be retried
            if (super.canRetry() && !timeout) {
                retry(call);
            } else {
                if (callback != null) {
                    callback.onError(Collections.singletonList(error));
                }
            }

        }
    }

    public final void handleJsonResponse(Call call, String responseString) {
        if (isCallActive(call)) {

            // The body is parsed again without a type parameter, since only the errors list is
            // needed here.
            TVResponseData responseData = GsonUtils.fromJson(responseString, TVResponseData.class);
            if (responseData == null) {
                Log.eApi(logTag, "responseData is null");
                // A body that is not valid JSON is retried while the policy allows; after that it
                // is reported as exception_error with the raw body as its message.
                if (super.canRetry()) {
                    retry(call);
                } else {
                    callback.onError(Collections.singletonList(new TVApiError("exception_error", responseString)));
                }
                return;
            } else {
                Log.eApi(logTag, GsonUtils.getInstance().toJson(responseData));
            }

            List<TVApiError> errors = responseData.getErrors();
            // Server-reported errors are handed to the policy with a limit of 1, unlike the
            // configured limit used for network failures.
            reset(RetryPolicy.ErrorType.INTERNAL_SERVER, 1);
            if (errors != null && !errors.isEmpty()) {
                logRetryEvent(call, "fail", errors.get(0));
            }
            // hasInternalServerError returns false once canRetry is false, so exhausted retries
            // fall through to onError with the server's errors.
            if (hasInternalServerError(errors)) {
                retry(call);
            } else {
                callback.onError(errors);
            }
        }
    }

    public final void retry(Call call) {
        // Counted before the delay, so hasRetried and the retry_time field already include this
        // attempt.
        this.attempts++;
        try {
            // Blocks the thread running this callback for the policy's delay; an interruption is
            // only logged and the retry still proceeds.
            Thread.sleep(nextDelay());
        } catch (InterruptedException e) {
            Log.eApi(logTag, "Thread.sleep", e);
        }
        Log.eApi(logTag, "Previous call isCanceled=" + call.isCanceled() + ", isExecuted=" + call.isExecuted());
        if (isCallActive(call)) {
            // An executed OkHttp call cannot be enqueued again, so a clone is sent; cancelling the
            // original makes isCallActive false for it, so any later result on it is ignored.
            Call newCall = call.clone();
            call.cancel();
            enqueueListener.onEnqueue(newCall);
            Log.dApi(logTag, "Retry api : " + newCall.request().method() + " " + newCall.request().url());
            requestStartTime = System.currentTimeMillis();
            // Enqueued with this object, so the new attempt reuses the same retry counter and
            // callback.
            newCall.enqueue(this);
        }
    }

    public final boolean isCallActive(Call call) {
        return call != null && !call.isCanceled();
    }

    public final boolean hasInternalServerError(List<TVApiError> errors) {
        if (errors == null || !super.canRetry()) {
            return false;
        }

        for (TVApiError error : errors) {
            if (error == null) {
                continue;
            }
            // Codes match case-insensitively, and null entries in the list are skipped.
            if ("internal_server_error".equalsIgnoreCase(error.getCode())) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasRetried() {
        return attempts > 0;
    }

    public final boolean isTransactionIdSatisfied() {
        // Satisfied when the options do not require a transaction id, or when the request type
        // carries one.
        return !options.isNeedTransactionId() || requestType.getTransactionId() != null;
    }

    public final boolean shouldSendRetryLog() {
        return options.isNeedToSendLogWhenRetry() && isTransactionIdSatisfied() && hasRetried();
    }

    public final void logRetryEvent(Call call, String requestStatus, TVApiError apiError) {
        if (!shouldSendRetryLog()) {
            return;
        }
        String url = call.request().url().toString();
        // The API name is the last URL path segment: for a URL ending in /v1/users the event is
        // api_users.retry, while one ending in files or images is logged as api_upload.retry.
        String[] paths = url.split("/");
        final String apiName = paths[paths.length - 1];

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("request_status", requestStatus);
            jsonData.put("time_in_ms", System.currentTimeMillis() - requestStartTime);
            jsonData.put("retry_time", this.attempts);
            if (apiError != null) {
                jsonData.put("error_code", apiError.getCode());
                jsonData.put("error_message", apiError.getMessage());
            }
            if (uploadData != null) {
                jsonData.put("upload_data", uploadData);
            }
        } catch (JSONException e) {
            // On a JSON error the event is still logged, with whichever fields were added before
            // the failure.
            Log.e(logTag, "create log jsonData ex", e);
        }
        Log.logEvent("sdk_api", String.format("%s_%s.%s", "api",
                "files".equalsIgnoreCase(apiName) || "images".equalsIgnoreCase(apiName) ? "upload" : apiName, "retry"), jsonData);
    }

    /**
     * Receives each cloned call before it is enqueued.
     */
    public interface OnEnqueueNewCall {
        void onEnqueue(Call newCall);
    }
}

package util.crypto.engine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns what the TSH client's HTTP calls return into the SDK's results: the body's text, or the
 * TPC error for a failed call (the request terminated) or an error answer (its HTTP status),
 * each tagged with the request id. The operation's name is the message of a failed call's cause.
 */
public final class ResponseUtils {
    private ResponseUtils() {
    }

    @NonNull
    public static String readBody(@NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        return body != null ? body.string() : "";
    }

    @NonNull
    public static TPCSDKException errorFromException(@NonNull IOException e, @Nullable String operation, @Nullable String requestId) {
        return new TPCSDKException(TPCSDKExceptionType.TPC_REQUEST_TERMINATED, new IOException(operation, e), requestId);
    }

    @NonNull
    public static TPCSDKException fromIOException(@NonNull IOException e, @Nullable String operation, @Nullable String requestId) {
        return errorFromException(e, operation, requestId);
    }

    @NonNull
    public static TPCSDKException errorFromResponse(@NonNull Response response, @Nullable String operation, @Nullable String requestId) {
        return new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE, response.code(), requestId);
    }

    @NonNull
    public static TPCSDKException fromResponse(@NonNull Response response, @Nullable String operation, @Nullable String requestId) {
        return errorFromResponse(response, operation, requestId);
    }
}

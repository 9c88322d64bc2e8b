/*
 * Turns an OkHttp response whose body is a JSON array into a listener result. Transport failures
 * and non-2xx responses go to the listener's onError through ResponseUtils, tagged with the
 * request's encoded path and request id. A 2xx body is parsed by Gson into the array type and
 * handed to onSuccess through result, which subclasses override to wrap the items.
 */
package util.callback;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import util.crypto.engine.ResponseUtils;

/**
 * A TSH server answer that is a JSON array of items (tokens, cards, token requestors, assets).
 */
public class JsonArrayCallback<T> implements Callback {
    private final TPCSDKListener<T[]> listener;
    private final Class<T[]> type;
    private final String requestId;

    public JsonArrayCallback(TPCSDKListener<T[]> listener, Class<T[]> type, String requestId) {
        this.listener = listener;
        this.type = type;
        this.requestId = requestId;
    }

    /**
     * By default the result is a lambda that returns the parsed array as it is.
     */
    protected TPCResult<T[]> result(T[] items) {
        return () -> items;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onError(ResponseUtils.errorFromException(e, call.request().url().encodedPath(), requestId));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful holds only for codes 200 to 299, so a 404 body is never parsed as an array.
        if (!response.isSuccessful()) {
            listener.onError(ResponseUtils.errorFromResponse(response, call.request().url().encodedPath(), requestId));
            return;
        }
        T[] items;
        try {
            items = new Gson().fromJson(ResponseUtils.readBody(response), type);
        } catch (JsonParseException e) {
            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE, requestId));
            return;
        }
        listener.onSuccess(result(items));
    }
}

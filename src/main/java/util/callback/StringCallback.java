/*
 * Turns an OkHttp callback into calls on a TPCSDKListener<String>. A successful response body is
 * parsed as a JSON object, and one string field is delivered through onSuccess. Failures and
 * unsuccessful statuses become ResponseUtils errors carrying the request id. decodeKey builds each
 * key and message while holding CipherCursor.lock.
 */
package util.callback;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import util.crypto.engine.ResponseUtils;
import util.cipher.CipherCursor;

public class StringCallback implements Callback {
    TPCSDKListener<String> listener;
    private String requestId;
    private static final String CLASS_NAME;

    static {
        initDefaults();
        CLASS_NAME = StringCallback.class.getSimpleName();
    }

    public StringCallback(TPCSDKListener<String> listener, String requestId) {
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        // The message is decoded on each failure and interned before ResponseUtils wraps the
        // IOException with it.
        listener.onError(ResponseUtils.fromIOException(e, decodeKey("", 44100 - ImageFormat.getBitsPerPixel(0)).intern(), requestId));
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // A null body leaves this default, so onSuccess still fires with it.
            String object = "";
            if (response.body() != null) {
                try {
                    JSONObject json = new JSONObject(ResponseUtils.readBody(response));
                    // getString throws JSONException for a missing key, and a missing key is
                    // reported the same way as malformed JSON.
                    object = json.getString(decodeKey("", 16619 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern());
                } catch (JSONException ex) {
                    listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE, requestId));
                    // The return stops onSuccess from also firing after the error.
                    return;
                }
                TextUtils.isEmpty(object);
            }
            final String value = object;
            listener.onSuccess(new TPCResult<String>() {
                @Override
                public String getResult() {
                    return value;
                }
            });
        } else {
            listener.onError(
                ResponseUtils.fromResponse(
                    response,
                    decodeKey("", (android.os.Process.myPid() >> 22) + 56269).intern(),
                    requestId
                )
            );
        }
    }

    /**
     * There is no initializer here on purpose: an initializer would run after the static block
     * above and replace the value set by initDefaults.
     */
    private static long seed;

    static void initDefaults() {
        seed = 300352270144330638L;
    }

    // XOR-decodes each character with a position-dependent key and the seed
    private static String decodeKey(String r, int o) {
        // Each character is XORed with o times its index and then with seed. For o = 3, the
        // character at index 2 is XORed with 6, and the char cast keeps the low 16 bits of the
        // long result.
        char[] chars = r != null ? r.toCharArray() : null;
        // cursor and the loop index are shared static fields of CipherCursor, so concurrent
        // callers have to be serialised here.
        synchronized (CipherCursor.lock) {
            CipherCursor.cursor = o;
            char[] result = new char[chars.length];
            for (
                CipherCursor.limit = 0;
                CipherCursor.limit < chars.length;
                CipherCursor.limit++
            ) {
                result[CipherCursor.limit] =
                    (char) (
                        (chars[CipherCursor.limit] ^ (CipherCursor.cursor * CipherCursor.limit)) ^ seed
                    );
            }
            return new String(result);
        }
    }
}

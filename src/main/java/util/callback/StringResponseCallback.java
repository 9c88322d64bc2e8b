/*
 * Adapts an OkHttp callback to a listener that receives one string field read from a JSON response
 * body. Transport failures and unsuccessful responses go to the listener as ResponseUtils errors
 * with a decoded message and the constructor's tag. On success the body is read once and parsed as
 * a JSON object, and a key, itself decoded, is looked up. A missing or empty body or a
 * JSONException leaves the result as an empty string, and success is still reported. The decode
 * helper reads the static table, shift and mode flags that initStatics sets at class load.
 */
package util.callback;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import util.crypto.engine.ResponseUtils;
import util.cipher.CipherBuffers;

public class StringResponseCallback implements Callback {
    private static final String TAG = StringResponseCallback.class.getSimpleName();

    /**
     * Decode settings read under the CipherBuffers lock; useBytes is checked before useChars, and
     * when both are false the int index array is used.
     */
    private static int shiftKey;
    private static char[] charTable;
    private static boolean useBytes;
    private static boolean useChars;

    TPCSDKListener<String> listener;

    private String tag;

    public StringResponseCallback(TPCSDKListener<String> cbHttpData, String tag) {
        this.listener = cbHttpData;
        this.tag = tag;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        listener.onError(ResponseUtils.errorFromException(e,
                decode(null, TextUtils.getOffsetBefore("", 0) + 127, null, "").intern(), tag));
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        if (!response.isSuccessful()) {
            listener.onError(ResponseUtils.errorFromResponse(response,
                    decode(null, (ViewConfiguration.getDoubleTapTimeout() >> 16) + 127, null, "").intern(), tag));
            return;
        }
        // Default result, reported when no field can be extracted.
        String data = "";
        if (response.body() != null) {
            // OkHttp response bodies can be consumed only once, so the text is kept in a local.
            String body = ResponseUtils.readBody(response);
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getString throws JSONException when the key is absent, and the catch below
                    // keeps the empty default.
                    data = jsonObject.getString(decode(null, TextUtils.indexOf("", "", 0, 0) + 127, null, "").intern());
                } catch (JSONException ex) {
                    // result stays empty when the body is not the expected JSON
                }
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        String finalData = data;
        listener.onSuccess(() -> finalData);
    }

    // Maps each encoded element, read back to front, through the char table and subtracts the shift key.
    private static String decode(String s, int offset, int[] indices, String key) {
        // Any failure, including checked exceptions, is passed up unchanged through rethrow.
        try {
            byte[] encodedBytes = key != null ? key.getBytes("") : null;
            char[] encodedChars = s != null ? s.toCharArray() : null;
            // CipherBuffers' static index and length fields act as loop counters, so the lock
            // keeps concurrent decodes from corrupting each other.
            synchronized (CipherBuffers.lock) {
                final char[] cipher = charTable;
                final int weakKey = shiftKey;
                final char[] output;
                // Input is read back to front: with three elements, output[0] comes from the last
                // and output[2] from the first; the byte mode adds offset before the table lookup,
                // while the other two modes subtract it.
                if (useBytes) {
                    CipherBuffers.bufferIndex = encodedBytes.length;
                    output = new char[CipherBuffers.bufferIndex];
                    CipherBuffers.bufferLength = 0;
                    while (CipherBuffers.bufferLength < CipherBuffers.bufferIndex) {
                        output[CipherBuffers.bufferLength] =
                                (char) (cipher[encodedBytes[CipherBuffers.bufferIndex - 1 - CipherBuffers.bufferLength] + offset] - weakKey);
                        ++CipherBuffers.bufferLength;
                    }
                } else if (useChars) {
                    CipherBuffers.bufferIndex = encodedChars.length;
                    output = new char[CipherBuffers.bufferIndex];
                    CipherBuffers.bufferLength = 0;
                    while (CipherBuffers.bufferLength < CipherBuffers.bufferIndex) {
                        output[CipherBuffers.bufferLength] =
                                (char) (cipher[encodedChars[CipherBuffers.bufferIndex - 1 - CipherBuffers.bufferLength] - offset] - weakKey);
                        ++CipherBuffers.bufferLength;
                    }
                } else {
                    CipherBuffers.bufferIndex = indices.length;
                    output = new char[CipherBuffers.bufferIndex];
                    CipherBuffers.bufferLength = 0;
                    while (CipherBuffers.bufferLength < CipherBuffers.bufferIndex) {
                        output[CipherBuffers.bufferLength] =
                                (char) (cipher[indices[CipherBuffers.bufferIndex - 1 - CipherBuffers.bufferLength] - offset] - weakKey);
                        ++CipherBuffers.bufferLength;
                    }
                }
                return new String(output);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Called from the static block at class load, so the mode flags, shift and table are set
     * before any callback decodes.
     */
    static void initStatics() {
        useBytes = true;
        useChars = true;
        shiftKey = 30;
        charTable = new char[]{};
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of generic erasure the cast is not checked at runtime, so a checked exception
        // passes through without a throws clause; the RuntimeException return type lets callers
        // write throw rethrow(t).
        throw (T) thrown;
    }

    static {
        initStatics();
    }

}

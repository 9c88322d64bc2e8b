/*
 * Adapts an OkHttp callback to a listener that only reports whether a request succeeded. A
 * transport failure and an unsuccessful response both become listener errors built by
 * ResponseUtils, each with a decoded message string and the tag given at construction. A
 * successful response yields a result whose value is always true, and the body is not read. The
 * decode helper depends on the static key, which the static block sets through initStatics when
 * the class loads, before any instance can receive a callback.
 */
package util.callback;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import util.crypto.engine.ResponseUtils;
import util.cipher.CharShuffle;

public class BooleanResponseCallback implements Callback {
    private static final String TAG = BooleanResponseCallback.class.getSimpleName();

    /**
     * Shared by every decode call and set once in initStatics; decode mixes it into each
     * character.
     */
    private static long key;

    TPCSDKListener<Boolean> listener;

    private String tag;

    public BooleanResponseCallback(TPCSDKListener<Boolean> cbHttpData, String tag) {
        this.listener = cbHttpData;
        this.tag = tag;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        // The decoded message is interned, so equal texts share one String instance.
        listener.onError(ResponseUtils.errorFromException(e,
                decode("", 1 - Drawable.resolveOpacity(0, 0)).intern(), tag));
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // Only the status check decides the outcome; the response body stays unread.
            listener.onSuccess(new TPCResult<Boolean>() {
                @Override
                public Boolean getResult() {
                    return true;
                }
            });
        } else {
            listener.onError(ResponseUtils.errorFromResponse(response,
                    decode("", 1 - Gravity.getAbsoluteGravity(0, 0)).intern(), tag));
        }
    }

    // The first four chars of the shuffled buffer act as a rolling key for the rest.
    private static String decode(String encodedInput, int token) {
        char[] encryptedData = encodedInput != null ? encodedInput.toCharArray() : null;
        // CharShuffle's static offset and position fields serve as loop counters, so the lock
        // keeps concurrent callbacks from interleaving them.
        synchronized (CharShuffle.lock) {
            char[] buffer = CharShuffle.shuffle(key, encryptedData, token);

            // Each char from index 4 on is XORed with one of the four leading chars, picked by
            // offset mod 4, and with its distance from index 4 times the key; for example, index 6
            // uses buffer[2] and position 2.
            for (CharShuffle.offset = 4; CharShuffle.offset < buffer.length; ++CharShuffle.offset) {
                CharShuffle.position = CharShuffle.offset - 4;
                buffer[CharShuffle.offset] =
                        (char) (buffer[CharShuffle.offset] ^ buffer[CharShuffle.offset % 4] ^ CharShuffle.position * key);
            }

            // The four leading key chars are dropped from the returned text.
            return new String(buffer, 4, buffer.length - 4);
        }
    }

    static void initStatics() {
        key = 2605190431987045335L;
    }

    static {
        initStatics();
    }
}

/*
 * Turns an OkHttp callback for a media request into calls on a TPCSDKListener<MediaData>, tagging
 * every error with the request id given at construction. A transport failure or an unsuccessful
 * status becomes an error built by ResponseUtils. A successful body is parsed as a JSON object
 * whose fields fill a MediaData passed to onSuccess. Every JSON key and error message comes from
 * decodeText at call time; decodeText reads the static fields set by initDefaults and locks
 * CipherPairs.lock because its loop runs in shared static fields.
 */
package util.callback;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.TPCResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import util.crypto.engine.ResponseUtils;
import util.cipher.CipherPairs;

public class MediaDataCallback implements Callback {
    /**
     * On each path through onFailure and onResponse that completes, this listener gets exactly one
     * call, either onSuccess or onError.
     */
    TPCSDKListener<MediaData> listener;
    private String requestId;

    private static char separator;
    private static long baseTime;
    private static int mode;
    private static final String CLASS_NAME;

    static {
        // This must run before any decodeText call, because every decoded character is XORed with
        // baseTime, mode and separator.
        initDefaults();
        CLASS_NAME = MediaDataCallback.class.getSimpleName();
    }

    public MediaDataCallback(TPCSDKListener<MediaData> listener, String requestId) {
        this.listener = listener;
        this.requestId = requestId;
    }

    static void initDefaults() {
        separator = (char) 0;
        baseTime = 0L;
        mode = 1281321525;
    }

    // Multiply-with-carry keystream over a four-word state, XORed with the data
    private static String decodeText(
        int k,
        String r,
        String p,
        String q,
        char c
    ) {
        // Output has p's length: each character is p[i] XORed with a fresh state word and the
        // three static fields, where r seeds the four state words and q the four carry words.
        char[] keyChars = q != null ? q.toCharArray() : null;
        char[] dataChars = p != null ? p.toCharArray() : null;
        char[] seedChars = r != null ? r.toCharArray() : null;
        // The loop index and the intermediate word are static CipherPairs fields, so without this
        // lock callers on different threads would overwrite each other's index.
        synchronized (CipherPairs.lock) {
            // The loop rewrites these working copies, so every call restarts from the values in r
            // and q.
            char[] state = seedChars.clone();
            char[] carry = keyChars.clone();
            // c changes only the first state word and k only the third carry word, so the same r,
            // p and q decode differently for each (k, c) pair.
            state[0] = (char) (c ^ state[0]);
            carry[2] += (char) k;
            int length = dataChars.length;
            char[] result = new char[length];
            for (
                CipherPairs.pairIndex = 0;
                CipherPairs.pairIndex < length;
                CipherPairs.pairIndex++
            ) {
                // The four words rotate: for i = 5 the step reads state[1] and carry[3] and writes
                // word 0 of both arrays.
                int carryIndex = (CipherPairs.pairIndex + 2) % 4;
                int stateIndex = (CipherPairs.pairIndex + 3) % 4;
                // The new word is the remainder for state[i % 4]; for example a word of 2 with
                // carry 5 gives (2*32718+5) % 65535 = 65441.
                CipherPairs.pairChar =
                    (char) (
                        (state[CipherPairs.pairIndex % 4] * 32718 + carry[carryIndex]) % 65535
                    );
                // The carry uses the old state[stateIndex], so it has to be computed before the
                // next line overwrites that word.
                carry[stateIndex] =
                    (char) (
                        (state[stateIndex] * 32718 + carry[carryIndex]) / 65535
                    );
                state[stateIndex] = CipherPairs.pairChar;
                // The char cast keeps only the low 16 bits, so only the low halves of baseTime and
                // mode affect the result.
                result[CipherPairs.pairIndex] =
                    (char) (
                        dataChars[CipherPairs.pairIndex] ^ state[stateIndex] ^ baseTime ^ mode ^ separator
                    );
            }
            return new String(result);
        }
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        TPCSDKListener<MediaData> listener = this.listener;
        // The key offset and seed character come from framework calls made on each failure, so the
        // message is decoded again every time.
        String message = decodeText(ViewConfiguration.getLongPressTimeout() >> 16, "", "", "", (char) View.resolveSize(0, 0));

        listener.onError(ResponseUtils.fromIOException(e, message.intern(), requestId));
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        if (response.isSuccessful()) {
            final MediaData mediaData = new MediaData();
            // With a null body no JSON is read, and onSuccess still gets a MediaData on which no
            // setter was called.
            if (response.body() != null) {
                try {
                    // A body that is not a JSON object throws JSONException here, and the handler
                    // below treats that like a missing field.
                    JSONObject json = new JSONObject(ResponseUtils.readBody(response));
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    // getString throws when the key is absent, so type and data are both required.
                    mediaData.setType(
                        json.getString(
                            decodeText(
                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1,
                                "",
                                "",
                                "",
                                (char) (47218 - TextUtils.lastIndexOf("", '0', 0))
                            ).intern()
                        )
                    );
                    float minVolume = AudioTrack.getMinVolume();
                    mediaData.setData(
                        json.getString(
                            decodeText(
                                minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1,
                                "",
                                "",
                                "",
                                (char) (30251 - (ViewConfiguration.getEdgeSlop() >> 16))
                            ).intern()
                        )
                    );
                    // optInt gives 0 for an absent or non-numeric key, so height and width are
                    // optional.
                    mediaData.setHeight(
                        json.optInt(
                            decodeText(
                                -1 - ImageFormat.getBitsPerPixel(0),
                                "",
                                "",
                                "",
                                (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 59437)
                            ).intern()
                        )
                    );
                    mediaData.setWidth(
                        json.optInt(
                            decodeText(
                                -1618126139 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                "",
                                "",
                                "",
                                (char) (AndroidCharacter.getMirror('0') + 56398)
                            ).intern()
                        )
                    );
                } catch (JSONException ex) {
                    // Any JSON problem produces one invalid-response error, and the return keeps
                    // the partly filled MediaData from also reaching onSuccess.
                    listener.onError(
                        new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE, requestId)
                    );
                    return;
                }
            }
            listener.onSuccess(new TPCResult<MediaData>() {
                @Override
                public MediaData getResult() {
                    return mediaData;
                }
            });
        } else {
            // The error is built from the unsuccessful Response itself together with a decoded
            // message and the request id.
            listener.onError(
                ResponseUtils.fromResponse(
                    response,
                    decodeText(
                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 572888253,
                        "",
                        "",
                        "",
                        (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 9364)
                    ).intern(),
                    requestId
                )
            );
        }
    }
}

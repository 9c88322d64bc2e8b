package util.crypto5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1CUiCallbacks;
import java.util.List;

import org.json.JSONException;
import util.auth.client.D1CClient;
import util.tls.codec.TextConstants;
import util.y.j.ErrorInfo;
import util.net.http.CardException2;
import util.codec3.FiveFieldToken;
import util.codec3.InitiatingPartyResponse;
import util.codec3.ListRequest;
import util.codec3.SecureSession;
import util.auth.session.D1CSession;
import util.wallet.d1.client.D1Client;
import util.wallet.sdk.ui.UiRequest;

// Authorizer that runs on top of the D1C client.
public class D1CAuthorizer extends D1CClient {
    public static char keyChar;
    public static int keyInt;
    public static long keyLong;
    @Nullable
    public D1Client d1Client;
    @Nullable
    public String sessionToken;
    // Control-flow counters.
    private static int flowState = 1;
    private static int flowOffset;

    // Decodes a scrambled string; the result is stored in out[0].
    private static void unscramble(String seedText, String keyText, char keyMask, int seedOffset, String data, Object[] out) {
        char[] input = (char[]) (data != null ? data.toCharArray() : data);
        char[] keys = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
        char[] seeds = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
        String newString;
        synchronized (TextConstants.lock) {
            // Works on copies, so the key and seed arrays keep their values for the next call.
            char[] keyState = (char[]) keys.clone();
            char[] seedState = (char[]) seeds.clone();
            keyState[0] = (char) (keyMask ^ keyState[0]);
            seedState[2] = (char) (seedState[2] + seedOffset);
            int length = input.length;
            char[] output = new char[length];
            TextConstants.position = 0;
            while (TextConstants.position < length) {
                int feedIndex = (TextConstants.position + 2) % 4;
                int slot = (TextConstants.position + 3) % 4;
                // The product is at most 65535 * 32718 + 65535 = 2,144,239,665, which stays below
                // Integer.MAX_VALUE, so the int arithmetic cannot overflow.
                TextConstants.scrambleState = (char) (((keyState[TextConstants.position % 4] * '\u7fce') + seedState[feedIndex]) % 65535);
                seedState[slot] = (char) (((keyState[slot] * '\u7fce') + seedState[feedIndex]) / 65535);
                keyState[slot] = TextConstants.scrambleState;
                // The output also depends on the static keyChar, keyInt and keyLong, so the same
                // input decodes the same way only while those are unchanged.
                output[TextConstants.position] = (char) (input[TextConstants.position] ^ ((keyState[slot] ^ ((int) keyLong)) ^ keyInt));
                int pos = TextConstants.position;
                output[pos] = (char) (((int) output[pos]) ^ ((int) keyChar));
                TextConstants.position++;
            }
            newString = new String(output);
        }
        out[0] = newString;
    }

    /**
     * A null d1Client here throws NullPointerException, so setD1Client must run first.
     */
    private <T> void launchFlow(String value, ForwardingCallback<T> callback) {
        this.d1Client.launch(context, new UiRequest.Builder(value).setConfig(config).build(), new D1CUiCallbacks(), callback);
        int seed = flowOffset;
        // Keeps the counter in 0..127; for example, flowOffset 0 gives 51.
        flowState = (seed + 51) % 128;
        int parity = (seed + 51) % 2;
    }

    private void authorize(@NonNull String value, @NonNull String extra, @NonNull String data, @NonNull D1CCallback<Void> callback) {
        String appInstanceId;
        try {
            appInstanceId = D1CSession.getAppInstanceId(context);
            new InitiatingPartyResponse(transport, new FiveFieldToken(config, value, this.sessionToken, appInstanceId, data, extra)).send();
            // The authorized flag is set only after send() returns. On any caught exception it
            // stays as it was, and the caller gets onError instead.
            setAuthorized(true);
            callback.onSuccess(null);
        } catch (CardException2 | ErrorInfo | JSONException | D1CException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int seed = flowOffset;
        flowState = (seed + 65) % 128;
        int parity = (seed + 65) % 2;
    }

    public final void setD1Client(@NonNull D1Client d1Client) {
        int seed = flowOffset;
        flowState = (seed + 15) % 128;
        int parity = (seed + 15) % 2;
        this.d1Client = d1Client;
        int next = seed + 71;
        flowState = next % 128;
        if (next % 2 != 0) {
            return;
        }
        throw null;
    }

    private void sendListRequest(@NonNull List<String> list, String value, D1CCallback<Void> callback) {
        try {
            new SecureSession(transport, new ListRequest(config, value, this.sessionToken, list)).send();
            callback.onSuccess(null);
        } catch (CardException2 | ErrorInfo | JSONException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int seed = flowState;
        flowOffset = (seed + 79) % 128;
        int parity = (seed + 79) % 2;
    }
}

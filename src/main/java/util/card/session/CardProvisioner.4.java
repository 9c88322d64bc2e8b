package util.card.session;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1CUiCallbacks;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

import util.cardcodec.CardErrorInfo;
import util.cardcodec.CardFailure;
import util.codec5.SecureBytes;
import util.y.j.ErrorInfo;
import util.messaging.SecureMessageClient;
import util.net.http.CardException2;
import util.tls.codec.MixedConstants;
import util.tls.codec.ValueConstants;
import util.wallet.client.Config;
import util.wallet.d1.client.D1Client;
import util.wallet.data.CardAssetRecord;

public final class CardProvisioner {

    public static long pushKey;
    public static char modulus;
    public static char[] alphabet;
    public static int requestParam;
    private static int state = 1;
    public static byte[] keyBytes;
    private static int guard;
    private final Context context;
    private final D1Client d1Client;
    private final String failureTag;
    private final String authnToken;
    private final String cardToken;
    private final SecureMessageClient cardClient;

    // Builds the request from the asset record, runs it and reports the outcome to the callback.
    @WorkerThread
    private void provisionCard(
            @NonNull String publicKey,
            String ownerAccessToken,
            String userId,
            CardAssetRecord cardAssetRecord,
            @NonNull D1CCallback<Void> onCardProvisioned
    ) {
        try {
            String guid = D1Client.getAppInstanceId(context);
            CardErrorInfo request = new CardErrorInfo(publicKey, authnToken, cardToken, guid, ownerAccessToken, userId,
                    cardAssetRecord.getAssetType(), cardAssetRecord.getContentType(),
                    cardAssetRecord.getEncoding(), cardAssetRecord.getContent());
            new CardFailure(failureTag, request).getTransactionHistory();
            // Reached only when the request completed without throwing.
            onCardProvisioned.onSuccess(null);
        } catch (D1CException | CardException2 | ErrorInfo | JSONException e) {
            // The return skips the counter update, which runs only on success.
            onCardProvisioned.onError(D1CException.from(e));
            return;
        }
        guard = (state + 65) % 128;
        boolean isDone = guard % 2 == 0;
    }

    // Builds the config for the alias and hands the byte result to the given callback
    private <T> void tapAndPay(String vcAlias, ByteResultCallback<T> onTapAndPay) {
        Config config = new Config.Builder(vcAlias)
                .setAuthnToken(authnToken)
                .build();
        d1Client.requestSecureData(
                context,
                config,
                new D1CUiCallbacks(),
                onTapAndPay
        );
        // With state 1, guard becomes 10 and nothing is thrown, but with state 2 it would be 11.
        guard = (state + 9) % 128;
        // Deliberate trap when the counter is odd
        if (guard % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public final void setMsUrl(byte[] serverConfig) throws D1CException {
        guard = (state + 7) % 128;
        boolean zero = guard % 2 == 0;
        try {
            if (!zero) {
                cardClient.setCode(serverConfig);
            } else {
                cardClient.setCode(serverConfig);
            }
        } catch (Exception e) {
            // Any failure from the client reaches callers as a D1CException.
            throw D1CException.from(e);
        }
        state = (guard + 55) % 128;
        boolean flag = state % 2 == 0;
    }

    public final void setTenantId(byte[] data) throws D1CException {
        guard = (state + 109) % 128;
        boolean isEmpty = guard % 2 == 0;
        try {
            if (isEmpty) {
                cardClient.getCode(data);
            } else {
                cardClient.getCode(data);
            }
        } catch (Exception e) {
            throw D1CException.from(e);
        }
        state = (guard + 15) % 128;
        boolean isNotResponding = state % 2 == 0;
    }

    private static void unscramble(String data, int len, byte key, Object[] output) {
        char[] chars = data == null ? null : data.toCharArray();
        String result = "";
        synchronized (MixedConstants.lock) {
            char[] matrix = alphabet;         // 6x6 substitution matrix
            char dim = modulus;               // matrix dimension (6)
            char[] out = new char[len];

            int count = len;
            // With an odd len, the last char is not paired and is only shifted back by the key.
            // Data must hold at least len chars, and null data throws once len is above 0.
            if (count % 2 != 0) {
                count--;
                out[count] = (char) (chars[count] - key);
            }
            if (count > 1) {
                int pos = 0;
                while (pos < count) {
                    int i0 = chars[pos];
                    int i1 = chars[pos + 1];

                    if (i0 == i1) {
                        // equal pair: both shifted back by the key
                        out[pos]     = (char) (i0 - key);
                        out[pos + 1] = (char) (i1 - key);
                    } else {
                        // row/col indices in the matrix
                        int r0 = i0 / dim, c0 = i0 % dim;
                        int r1 = i1 / dim, c1 = i1 % dim;

                        if (c0 == c1) {
                            // same column: step each row back by one
                            r0 = (r0 + dim - 1) % dim;
                            r1 = (r1 + dim - 1) % dim;
                            out[pos]     = matrix[r0 * dim + c0];
                            out[pos + 1] = matrix[r1 * dim + c1];
                        } else if (r0 == r1) {
                            // cycle left in the same row
                            c0 = (c0 + dim - 1) % dim;
                            c1 = (c1 + dim - 1) % dim;
                            out[pos]     = matrix[r0 * dim + c0];
                            out[pos + 1] = matrix[r1 * dim + c1];
                        } else {
                            // rectangle flip (swap the other corners)
                            out[pos]     = matrix[r0 * dim + c1];
                            out[pos + 1] = matrix[r1 * dim + c0];
                        }
                    }

                    pos += 2;
                }
            }

            // Final XOR with 0x359a
            for (int i = 0; i < len; i++) {
                // The XOR runs over every output char, including the unpaired tail char and equal
                // pairs, after all substitution is done.
                out[i] ^= 0x359a;
            }

            result = new String(out);
        }
        output[0] = result;
    }

    // XORs each char with key * index and the push key
    private static void unscrambleWithKey(String source, int keyChar, Object[] output) {
        char[] src = source == null ? null : source.toCharArray();
        String result;
        synchronized (ValueConstants.lock) {
            // Source must not be null.
            char[] dst = new char[src.length];
            for (int index = 0; index < src.length; index++) {
                char s = src[index];
                // The char cast keeps the low 16 bits, e.g. keyChar 3 at index 2 gives 6.
                char k = (char) (keyChar * index);
                // The XOR widens to long, and the cast below keeps only the low 16 bits of
                // pushKey.
                long mix = s ^ k ^ pushKey;
                dst[index] = (char) mix;
            }
            result = new String(dst);
        }
        output[0] = result;
    }

    static void initKeyBytes() {
        state = (guard + 65) % 128;
        boolean isIn = state % 2 == 0;

        // Has 29 entries, and decodeShorts's offsets must stay within that length.
        keyBytes = new byte[]{12, -58, -104, -91, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -40, -21, -1, -21, 0, 10, 16, -18, -16, 7, -14, -1};
        requestParam = 12;

        state = (guard + 91) % 128;
        boolean isReady = state % 2 == 0;
    }

    static void initAlphabet() {
        // Holds 36 entries, which is modulus 6 squared, as unscramble indexes it by row * dim +
        // col.
        alphabet = new char[]{'\u35e0', '\u35ff', '\u35d3', '\u35fe', '\u35fd', '\u35d8', '\u35ed', '\u35f5', '\u35db', '\u35eb', '\u35f4', '\u35f2', '\u35f9', '\u35ee', '\u35de', '\u35fc', '\u35e8', '\u35e2', '\u35fb', '\u35f1', '\u35d1', '\u35ce', '\u35e9', '\u35f3', '\u35e1', '\u35ef', '\u35dc', '\u35e3', '\u35f6', '\u35e4', '\u35ec', '\u35f7', '\u35ea', '\u35d9', '\u35df', '\u35c9'};
        modulus = 6;
        pushKey = -2679217735871359837L;
    }

    // Builds a string byte by byte, each step lowered by the next key byte and 3
    private static void decodeShorts(short param1, short param2, short param3, Object[] param4) {
        guard = (state + 61) % 128;
        boolean hasKeyBytes = keyBytes != null;
        // With param3 = 0 the length is 26, and with param2 = 0 varB starts at 3. The reads then
        // cover indices 4 to 28, the last entry of keyBytes's 29.
        int length = 26 + (param3 * 4);
        int varA = 106 + (param1 * 4);
        int varB = 3 - (param2 * 4);

        byte[] result = new byte[length];
        int i = 0; // Index for result array

        // initKeyBytes must run first, because the loop reads keyBytes whenever length exceeds 1.
        if (!hasKeyBytes) {
            guard = (state + 105) % 128;
            varA += -varB - 3;
        }

        while (true) {
            result[i] = (byte) varA;
            if (i == length - 1) break;
            // Each byte is the previous one minus the key byte minus 3, e.g. 100 with key byte 10
            // gives 87.
            varA += -keyBytes[++varB] - 3;
            i++;
        }

        // Each byte becomes a char with high byte 0, so -1 maps to U+00FF.
        String decoded = new String(result, 0);
        guard = (state + 13) % 128;
        boolean isEven = guard % 2 == 0;

        if (isEven) {
            param4[0] = decoded;
        } else {
            param4[0] = decoded;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable ist) throws T {
        // The unchecked cast lets a checked throwable pass undeclared. The return type lets
        // callers write throw rethrow(e).
        throw (T) ist;
    }

    // Decodes the byte result as UTF-8, wipes the bytes and passes the text on
    abstract static class ByteResultCallback<T> implements D1CCallback<byte[]> {
        private final D1CCallback<T> delegate;

        ByteResultCallback(D1CCallback<T> delegate) {
            this.delegate = delegate;
        }

        private static int guard = 0;
        private static int state = 1;

        @Override
        public void onError(D1CException e) {
            state = (guard + 83) % 128;

            delegate.onError(e);

            state = (guard + 39) % 128;
        }

        @Override
        public void onSuccess(@NonNull byte[] result) {
            state = (guard + 49) % 128;

            try {
                onResult(new String(result, StandardCharsets.UTF_8));
            } finally {
                // Runs in finally so the bytes are cleared even when onResult throws.
                SecureBytes.wipe(result);
            }

            state = (guard + 63) % 128;

            // Each success moves guard by 54 modulo 128 (0, 54, 108, ...), so it keeps its parity.
            guard = (state + 119) % 128;
            // Deliberate trap when the counter is odd
            if (guard % 2 != 0) {
                throw new NullPointerException();
            }
        }

        protected abstract void onResult(@NonNull String result);
    }
}

/*
 * Sends a consumer-info update for the D1 e-commerce interface. pushToClick2PayMC first checks its
 * five arguments on the calling thread. It then queues a runnable on MainThreadDispatcher's
 * executor, and that runnable forwards the arguments to the CardProvisioner given at construction.
 * Bad input surfaces as an IllegalArgumentException whose message is produced by decode.
 */
package util.provisioning;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.ConsumerInfo;
import com.galtador.gemalto.d1.card.D1PushToECommerce;

import util.d1async.MainThreadDispatcher;
import util.cipher.internal.CharShuffler;

public final class PushToClick2PayClient implements D1PushToECommerce {
    // Counters that drive the parity checks in this class.
    private static int branchState;
    /**
     * Only read in this class, so it stays 1 and every parity test here sees the same counter
     * values.
     */
    private static int branchSeed = 1;
    /**
     * Public and mutable: decode mixes it into every output character, so changing it changes
     * every message decoded afterwards.
     */
    public static long xorKey = -820935488430508495L;
    /**
     * Set once by the constructor and read later inside the queued runnable.
     */
    CardProvisioner provisioner;

    public PushToClick2PayClient(CardProvisioner cardProvisioner) {
        this.provisioner = cardProvisioner;
    }

    // Decodes an obfuscated string literal into result[0].
    private static void decode(String encoded, int seed, Object[] result) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // CharShuffler.index and relativeIndex are static and serve as this loop's cursor, so the
        // lock keeps two concurrent decodes from moving each other's positions.
        synchronized (CharShuffler.lock) {
            char[] chars = CharShuffler.shuffle(xorKey, source, seed);
            // The first four shuffled characters act as a prefix: the loop starts after them and
            // XORs each later character with one of them, e.g. character 6 with chars[2] and 2 *
            // xorKey, the result cut to 16 bits by the char cast.
            CharShuffler.index = 4;
            while (true) {
                int position = CharShuffler.index;
                if (position >= chars.length) {
                    break;
                }
                position -= 4;
                CharShuffler.relativeIndex = position;
                int current = CharShuffler.index;
                chars[current] = (char) (int) (chars[current] ^ chars[current % 4] ^ CharShuffler.relativeIndex * xorKey);
                CharShuffler.index++;
            }
            // Drops the four prefix characters, so the text is four shorter than the shuffled
            // array.
            decoded = new String(chars, 4, chars.length - 4);
        }
        // The result goes back through result[0]; callers read index 0 and intern it.
        result[0] = decoded;
    }

    // Throws if any of the first five parameters is null, an empty string or an empty byte array.
    private static void verifyParams(Object... params) {
        // branchSeed is 1, so counter is 34, which is even, and position starts at 0, so indices 0
        // to 4 are all checked.
        int counter = branchSeed + 33;
        branchState = counter % 128;
        int position;
        if ((counter % 2 != 0 ? 0 : 1) != 1) {
            position = 1;
        } else {
            position = 0;
        }
        // Only indices below 5 are read, so fewer than five arguments end in
        // ArrayIndexOutOfBoundsException and extra arguments are ignored.
        while (position < 5) {
            Object param = params[position];
            boolean isString = param instanceof String;
            int marker = 56;
            int invalid;
            check: {
                // Only strings take this test; a non-empty string falls through to the byte-array
                // and null checks and passes them.
                if ((isString ? 42 : 56) != 56) {
                    int next = branchSeed + 5;
                    branchState = next % 128;
                    int parity = next % 2;
                    if ((!TextUtils.isEmpty((String) param) ? 0 : 1) == 1) {
                        invalid = 1;
                        break check;
                    }
                }
                if (param instanceof byte[]) {
                    // With branchSeed at 1, next is 98 and even, so the branch comparing the
                    // length with zero is the one taken.
                    int next = branchSeed + 97;
                    branchState = next % 128;
                    if ((next % 2 != 0 ? 1 : 0) != 1) {
                        if (((byte[]) param).length == 0) {
                            invalid = 1;
                            break check;
                        }
                    } else {
                        int length = ((byte[]) param).length;
                        int lengthMarker;
                        try {
                            int unused = 76 / 0;
                            lengthMarker = length != 0 ? 36 : 84;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (lengthMarker == 84) {
                            invalid = 1;
                            break check;
                        }
                    }
                }
                // Anything not flagged above is rejected only when null; other types, such as the
                // ConsumerInfo or the callback, pass by being non-null.
                if (param != null) {
                    marker = 46;
                }
                if (marker == 46) {
                    invalid = 0;
                } else {
                    invalid = 1;
                }
            }
            if (invalid == 0) {
                position++;
                continue;
            }
            // makeMeasureSpec(0, 0) is 0, so the seed is 1 on every call and the message is always
            // the same.
            int seed = 1 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] output = new Object[1];
            decode("",
                    seed, output);
            String message = ((String) output[0]).intern();
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public final void pushToClick2PayMC(@NonNull final String merchantId, @NonNull final ConsumerInfo consumerInfo,
            @NonNull final String totalAmount, @NonNull final String currency,
            @NonNull final D1Task.Callback<Void> callback) {
        // Checking here makes bad input throw straight to the caller before any work is queued.
        verifyParams(merchantId, consumerInfo, totalAmount, currency, callback);
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // The provisioner receives the callback only after it has been passed through
                // MainThreadDispatcher.wrapOnMainThread, never the caller's object itself.
                PushToClick2PayClient.this.provisioner.updateConsumerInfo(merchantId, consumerInfo, totalAmount,
                        currency, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
        // Updates branchState after queuing; the queued work does not depend on it.
        int counter = branchSeed + 43;
        branchState = counter % 128;
        int parity = counter % 2;
    }

}

package util.d1c.secure;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import util.wallet.provision.SecureBundle;
import util.auth.client.D1CClient;
import util.payment.CardAsset;
import util.payment.CardDataFetcher;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.card.summary.CardDetailsParams;
import util.card.summary.CardSettingsResult;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    // Counters stepped by the opaque arithmetic in each method.
    static int sequence = 1;

    static int lastSequence;

    @NonNull
    private final String region;

    private final byte[] publicKey;

    private final byte[] iv;

    private void fetch(@NonNull String app, @NonNull String last4Digits, @NonNull final D1CCallback<SecureBundle> callback) {
        new CardDataFetcher(build, new CardAsset(app, ownerId, region, last4Digits, publicKey, iv)).from(new Callback2() {
            // These shadow the outer counters, so the callbacks never change
            // CardSettingsFetcher.sequence or lastSequence.
            private static int lastSequence;
            private static int sequence = 1;

            @Override
            public final void onSuccess(Object result) {
                int current = sequence;
                // This works out to current + 0x57; with sequence 1 it gives 88.
                int step = ((current ^ 0x57 | current & 0x57) << 1)
                        - ~-(~current & 0x57 | current & ~0x57) - 1;
                lastSequence = step % 128;
                int parity = step % 2;
                // A result that is not a SecureBundle throws ClassCastException here, before the
                // callback runs.
                onSuccess((SecureBundle) result);
                int raised = sequence + 120;
                // This works out to raised - 1, i.e. sequence + 119; with sequence 1 that is 120,
                // which is even, so the method returns.
                int next = ((raised | 0xffffffff) << 1) - ~raised;
                lastSequence = next % 128;
                if ((next % 2 == 0 ? 0 : 1) == 0) {
                    return;
                }
                // Depending on the counter's parity this ends in a NullPointerException.
                try {
                    throw null;
                } catch (Throwable t) {
                    throw t;
                }
            }

            private void onSuccess(SecureBundle data) {
                int last = lastSequence;
                // This works out to last + 0x79.
                int step = ((last | 0x79) << 1) - ~-(last ^ 0x79) - 1;
                sequence = step % 128;
                int parity = step % 2;
                callback.onSuccess(data);
                int current = sequence;
                int diff = current ^ 0x51;
                int doubled = (current & 0x51 | diff) << 1;
                int negated = -diff;
                // This works out to current + 0x51, since (a & b) + (a | b) equals a + b.
                int next = (doubled & negated) + (doubled | negated);
                lastSequence = next % 128;
                int nextParity = next % 2;
            }

            @Override
            public final void onError(CardException2 error) {
                int current = sequence;
                int common = current & 0xb;
                int diff = (current | 0xb) & ~common;
                int carry = -(-(common << 1));
                // This works out to current + 0xb.
                int step = ((diff | carry) << 1) - (diff ^ carry);
                lastSequence = step % 128;
                int parity = step % 2;
                callback.onError(D1CException.from(error));
                int next = sequence;
                int shared = next & 0x17;
                int merged = next ^ 0x17 | shared;
                // This works out to next + 0x17.
                int result = ((shared | merged) << 1) - (merged ^ shared);
                lastSequence = result % 128;
                int resultParity = result % 2;
            }
        });
        // This runs as soon as the request is started, before any callback.
        int step = lastSequence + 75;
        sequence = step % 128;
        int parity = step % 2;
    }

    private void fetchSettings(@NonNull String app, @NonNull String last4Digits, @NonNull D1CCallback<Void> callback) {
        try {
            new CardSettingsResult(build, new CardDetailsParams(app, ownerId, region, last4Digits)).execute();
            // The caller is told of success before the parity check, so it is notified even when
            // the method then throws.
            callback.onSuccess(null);
        } catch (CardException2 e) {
            sendError(e, callback);
            return;
        }
        // With sequence 1 the step is 94, which is even, so the method returns.
        int step = sequence + 93;
        lastSequence = step % 128;
        if ((step % 2 != 0 ? 0 : 1) == 1) {
            return;
        }
        // Depending on the counter's parity this ends in a NullPointerException.
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }
}

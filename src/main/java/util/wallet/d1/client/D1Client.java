/*
 * Wraps one session built from a client id and secret. requestData, logout and notifyDataChanged
 * each queue a Runnable on the shared ThreadDispatcher executor and return at once; the Runnable
 * fetches the session through getSession() and forwards the arguments, so results reach the caller
 * only through the given callback. getAppInstanceId and reset are static and call the session
 * class directly on the caller's thread, letting its D1CException propagate. Each method and each
 * Runnable also advances its own static seqA/seqB pair modulo 128.
 */
package util.wallet.d1.client;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1CUiCallbacks;

import util.executor.ThreadDispatcher;
import util.auth.session.D1CSession;

public class D1Client {
    /**
     * Set once in the constructor; getSession() is its only reader, and the Runnables reach it
     * through D1Client.this.
     */
    private final D1CSession session;
    private static int seqA;
    private static int seqB = 1;

    @AnyThread
    public final void requestData(@NonNull final Context context, @NonNull final Config2 listener, @NonNull final D1CUiCallbacks uiCallbacks, @NonNull final D1CCallback<byte[]> callback) {
        // The Runnable captures the final parameters and passes context, the Config2 and callback
        // to requestToken.
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            private static int seqA;
            private static int seqB = 1;

            @Override
            public final void run() {
                int counter = seqA;
                int next = (counter & ~0x17 | ~counter & 0x17) + ((counter & 0x17) << 1);
                seqB = next % 128;
                if (next % 2 == 0) {}
                D1Client.this.getSession().requestToken(context, listener, callback);
            }
        });
        // Runs on the caller's thread right after queueing, so it may finish before or after
        // run(); the expression equals counter + 0x47.
        int counter = seqA;
        int next = ((counter ^ 0x47 | counter & 0x47) << 1) - (~counter & 0x47 | counter & ~0x47);
        seqB = next % 128;
        int parity = next % 2;
    }

    @AnyThread
    public final void logout(@NonNull final Context context, @NonNull final D1CCallback<Void> callback) {
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            private static int seqA;
            private static int seqB = 1;

            @Override
            public final void run() {
                int counter = seqA;
                int next = (counter & 0x1b) + (counter | 0x1b);
                seqB = next % 128;
                int parity = next % 2;
                D1Client.this.getSession().logout(context, callback);
                int after = seqA;
                int step = (after & 0x59) + (after | 0x59);
                seqB = step % 128;
                int stepParity = step % 2;
            }
        });
        int counter = seqB;
        int next = (counter ^ 0x33) + ((counter & 0x33) << 1);
        seqA = next % 128;
        int parity = next % 2;
    }

    @AnyThread
    public final void notifyDataChanged(@NonNull final Context context, @NonNull final byte[] servicesBlob, @NonNull final D1CUiCallbacks uiCallbacks, @NonNull final D1CCallback<Void> callback) {
        // With submit, an exception thrown by run() is captured in the returned Future rather than
        // reaching the executor thread's uncaught-exception handler.
        ThreadDispatcher.getInstance().getExecutor().submit(new Runnable() {
            private static int seqA;
            private static int seqB = 1;

            @Override
            public final void run() {
                int counter = seqB;
                int mixed = counter ^ 0x67;
                int shifted = (counter & 0x67 | mixed) << 1;
                int negated = -mixed;
                // These steps sum to counter + 0x67, so with seqB at 1, seqA becomes 104 before
                // the blob and callback go to the session's onError.
                int next = ((shifted | negated) << 1) - (shifted ^ negated);
                seqA = next % 128;
                int parity = next % 2;
                D1Client.this.getSession().onError(context, servicesBlob, callback);
                int after = seqA;
                int low = after & ~0x1d | ~after & 0x1d;
                int high = (after & 0x1d) << 1;
                // low + high equals after + 0x1d, so 104 gives 133 and seqB becomes 5 after the
                // modulo.
                int step = (low ^ high) + ((high & low) << 1);
                seqB = step % 128;
                int stepParity = step % 2;
            }
        });
        int next = seqA + 81;
        seqB = next % 128;
        int parity = next % 2;
    }

    final D1CSession getSession() {
        int counter = seqA;
        // Equals counter + 15, and seqB is then overwritten with counter + 65; the session is
        // returned whatever the counters hold.
        int next = (counter ^ 0x10) + ((counter & 0x10) << 1) - 1;
        seqB = next % 128;
        int parity = next % 2;
        D1CSession current = this.session;
        int step = counter + 65;
        seqB = step % 128;
        int stepParity = step % 2;
        return current;
    }

    public D1Client(@NonNull String clientId, @NonNull String clientSecret) throws D1CException {
        // Any D1CException from creating the session propagates, and no client is constructed.
        this.session = new D1CSession(clientId, clientSecret);
    }

    public static String getAppInstanceId(@NonNull Context context) throws D1CException {
        int counter = seqA;
        int low = counter & 0x73;
        int next = low + (counter ^ 0x73 | low);
        seqB = next % 128;
        int parity = next % 2;
        String appInstanceId = D1CSession.getAppInstanceId(context);
        int after = seqB;
        int mixed = after ^ 0x17;
        int step = ((after & 0x17 | mixed) << 1) - mixed;
        seqA = step % 128;
        int stepParity = step % 2;
        return appInstanceId;
    }

    public static void reset(@NonNull Context context) throws D1CException {
        int counter = seqB;
        int mixed = counter ^ 0x6f;
        int shifted = (counter & 0x6f | mixed) << 1;
        int negated = -mixed;
        // These steps reduce to counter + 0x6f; with seqB at 1, next is 112, which is even, so
        // flag is 1 and the method returns right after D1CSession.reset.
        int next = ((shifted | negated) << 1) - (shifted ^ negated);
        seqA = next % 128;
        int flag = next % 2 != 0 ? 0 : 1;
        D1CSession.reset(context);
        if (flag == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}

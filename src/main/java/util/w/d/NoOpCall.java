/*
 * Singleton remote call whose accept leaves the task source untouched, so nothing completes the
 * task here.
 */
package util.w.d;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class NoOpCall implements RemoteCall {
    public static final NoOpCall INSTANCE = new NoOpCall();

    private NoOpCall() {
    }

    // Intentionally does nothing.
    @Override
    public final void accept(Object client, Object taskSource) {
    }
}

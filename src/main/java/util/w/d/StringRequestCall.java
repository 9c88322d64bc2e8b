/*
 * Forwards the stored environment string to the bound service's requestString, with a
 * StatusStringResultCallback given the listener and the task source, so the service's answer
 * settles the caller's task.
 */
package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StringRequestCall implements RemoteCall {
    public final TapAndPayClientImpl listener;
    /**
     * Sent exactly as given; no null or empty check happens here.
     */
    public final String environment;

    public StringRequestCall(TapAndPayClientImpl listener, String environment) {
        this.listener = listener;
        this.environment = environment;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient)client).getService().requestString(this.environment, new StatusStringResultCallback(this.listener, (TaskCompletionSource)source));
    }
}

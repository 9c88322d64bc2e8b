/*
 * Requests a status string from the bound tap-and-pay service, passing only a StatusStringCallback
 * that receives the listener and the task source cast from accept's second argument.
 */
package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusStringCall implements RemoteCall {
    public final TapAndPayClientImpl listener;

    public StatusStringCall(TapAndPayClientImpl listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient)client).getService().requestStatusString(new StatusStringCallback(this.listener, (TaskCompletionSource)source));
    }
}

/*
 * Remote call that registers a listener with the tap-and-pay service and completes its task as
 * soon as that registration call returns.
 */
package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ListenerHolderCall implements RemoteCall {
    public final ListenerHolder listenerHolder;

    public ListenerHolderCall(ListenerHolder listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void accept(Object client, Object taskSource)
            throws RemoteException {
        ListenerHolder listenerHolder = this.listenerHolder;
        TaskCompletionSource source = (TaskCompletionSource) taskSource;

        // The holder is wrapped with a null first argument before it goes to the service.
        com.google.android.gms.tapandpay.zzd listener = new com.google.android.gms.tapandpay.zzd(null, listenerHolder);
        ((TapAndPayGmsClient) client).getService().zzl(listener);
        // The task gets a null result right after zzl returns, not from a later callback; if zzl
        // throws RemoteException, this line is skipped.
        source.setResult(null);
    }
}

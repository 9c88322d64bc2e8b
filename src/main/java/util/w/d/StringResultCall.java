/*
 * Remote call that asks the service, through zzf, for a string result that goes to a
 * StringResultCallback.
 */
package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StringResultCall implements RemoteCall {
    public final TapAndPayClientImpl listener;

    public StringResultCall(TapAndPayClientImpl listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        // The callback keeps this client and the task source, which is cast to
        // TaskCompletionSource.
        TapAndPayClientImpl listener = this.listener;

        ((TapAndPayGmsClient) client).getService().zzf(new StringResultCallback(listener, (TaskCompletionSource) taskSource));
    }
}

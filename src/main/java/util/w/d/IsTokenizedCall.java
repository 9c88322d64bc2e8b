/*
 * Sends the stored isTokenized request to the service bound by a TapAndPayGmsClient, giving a
 * BooleanResultCallback the task source so the reply completes the caller's task.
 */
package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class IsTokenizedCall implements RemoteCall {
    public final TapAndPayClientImpl listener;
    public final IsTokenizedRequest request;

    public IsTokenizedCall(TapAndPayClientImpl listener, IsTokenizedRequest request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * The unchecked casts throw ClassCastException for any other argument types.
     */
    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient)client).getService().isTokenized(this.request, new BooleanResultCallback(this.listener, (TaskCompletionSource)source));
    }
}

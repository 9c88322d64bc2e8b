/*
 * Sends the stored view-token request to the bound service's viewToken with a ViewTokenCallback
 * given the listener and the task source, so the reply completes the caller's task.
 */
package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ViewTokenCall implements RemoteCall {
    public final TapAndPayClientImpl listener;
    public final ViewTokenRequest request;

    public ViewTokenCall(TapAndPayClientImpl listener, ViewTokenRequest request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * client must be a TapAndPayGmsClient and source a TaskCompletionSource, or the casts throw.
     */
    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient)client).getService().viewToken(this.request, new ViewTokenCallback(this.listener, (TaskCompletionSource)source));
    }
}

/*
 * Wraps a push-provisioning session request so that, when the API runs the call, the bound
 * service's createPushProvisionSession gets the request plus a PushProvisionSessionCallback that
 * settles the caller's task.
 */
package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.CreatePushProvisionSessionRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CreatePushProvisionSessionCall implements RemoteCall {
    public final TapAndPayClientImpl listener;
    public final CreatePushProvisionSessionRequest request;

    public CreatePushProvisionSessionCall(TapAndPayClientImpl listener, CreatePushProvisionSessionRequest request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * Both arguments are cast without checks, so anything but a TapAndPayGmsClient and a
     * TaskCompletionSource throws ClassCastException.
     */
    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient)client).getService().createPushProvisionSession(this.request, new PushProvisionSessionCallback(this.listener, (TaskCompletionSource)source));
    }
}

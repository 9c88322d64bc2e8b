/*
 * Sends a server push-provisioning request to the bound tap-and-pay service; unlike the task-based
 * calls, accept ignores its source argument and hands the reply to a ResolutionResultCallback
 * built from the activity and request code.
 */
package util.w.d;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.ServerPushProvisionRequest;

public final class ServerPushProvisionCall implements RemoteCall {
    public final Activity activity;
    /**
     * Passed on, with the activity, to the ResolutionResultCallback.
     */
    public final int requestCode;
    public final ServerPushProvisionRequest request;

    public ServerPushProvisionCall(ServerPushProvisionRequest request, Activity activity, int requestCode) {
        this.request = request;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient)client).getService().serverPushProvision(this.request, new ResolutionResultCallback(this.activity, this.requestCode));
    }
}

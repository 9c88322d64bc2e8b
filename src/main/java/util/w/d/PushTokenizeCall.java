/*
 * Remote call that forwards a push-tokenize request to the service, together with a callback built
 * from the activity and request code.
 */
package util.w.d;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;

public final class PushTokenizeCall implements RemoteCall {
    public final PushTokenizeRequest request;
    public final Activity activity;
    public final int requestCode;

    public PushTokenizeCall(PushTokenizeRequest request, Activity activity, int requestCode) {
        this.request = request;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        // taskSource is never used, so this method does not complete the task; the outcome is
        // routed to the ResolutionResultCallback.
        PushTokenizeRequest request = this.request;
        Activity activity = this.activity;
        int requestCode = this.requestCode;

        ((TapAndPayGmsClient) client).getService().zzh(request, new ResolutionResultCallback(activity, requestCode));
    }
}

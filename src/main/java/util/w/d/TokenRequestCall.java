/*
 * Remote call that passes a token type and id to the service's zzd, with a callback bound to the
 * activity and request code. TokenChangeCall has the same shape but calls zze.
 */
package util.w.d;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class TokenRequestCall implements RemoteCall {
    public final int tokenType;
    public final String tokenId;
    public final Activity activity;
    public final int requestCode;

    public TokenRequestCall(int tokenType, String tokenId, Activity activity, int requestCode) {
        this.tokenType = tokenType;
        this.tokenId = tokenId;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void accept(Object client, Object taskSource)
            throws RemoteException {
        // Fields are copied to locals before the service call. The task source is ignored, so any
        // result is routed through ResolutionResultCallback.
        int tokenType = this.tokenType;
        String tokenId = this.tokenId;
        Activity activity = this.activity;
        int requestCode = this.requestCode;

        ((TapAndPayGmsClient) client).getService().zzd(tokenType, tokenId, new ResolutionResultCallback(activity, requestCode));
    }
}

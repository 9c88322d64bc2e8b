/*
 * Remote call that passes a token type and id to the service's zze, with a callback bound to the
 * activity and request code. TokenRequestCall has the same shape but calls zzd.
 */
package util.w.d;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class TokenChangeCall implements RemoteCall {
    public final int tokenType;
    public final String tokenId;
    public final Activity activity;
    public final int requestCode;

    public TokenChangeCall(int tokenType, String tokenId, Activity activity, int requestCode) {
        this.tokenType = tokenType;
        this.tokenId = tokenId;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void accept(Object client, Object taskSource)
            throws RemoteException {
        // Fields are copied to locals before the service call. taskSource is not used, so this
        // method never completes the task.
        int tokenType = this.tokenType;
        String tokenId = this.tokenId;
        Activity activity = this.activity;
        int requestCode = this.requestCode;

        ((TapAndPayGmsClient) client).getService().zze(tokenType, tokenId, new ResolutionResultCallback(activity, requestCode));
    }
}

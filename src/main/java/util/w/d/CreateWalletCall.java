package util.w.d;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

/**
 * Asks the service to create a wallet; the wallet's screen answers the activity with the request
 * code through a ResolutionResultCallback, so the task source is never completed here.
 */
public final class CreateWalletCall implements RemoteCall {
    public final Activity activity;
    public final int requestCode;

    public CreateWalletCall(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient) client).getService().createWallet(new ResolutionResultCallback(this.activity, this.requestCode));
    }
}

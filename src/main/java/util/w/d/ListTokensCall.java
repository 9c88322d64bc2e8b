/*
 * Asks the bound tap-and-pay service to list tokens with no request object, only a
 * TokenInfosResultCallback built from the listener and the task source that the reply completes.
 */
package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ListTokensCall implements RemoteCall {
    public final TapAndPayClientImpl listener;

    public ListTokensCall(TapAndPayClientImpl listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient)client).getService().listTokens(new TokenInfosResultCallback(this.listener, (TaskCompletionSource)source));
    }
}

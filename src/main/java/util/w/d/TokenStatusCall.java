package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Reads the status of one token, named by its token service provider and issuer token id; the
 * answer reaches source through TokenStatusCallback.
 */
public final class TokenStatusCall implements RemoteCall {
    public final TapAndPayClientImpl listener;
    public final int tokenServiceProvider;
    public final String issuerTokenId;

    public TokenStatusCall(TapAndPayClientImpl listener, int tokenServiceProvider, String issuerTokenId) {
        this.listener = listener;
        this.tokenServiceProvider = tokenServiceProvider;
        this.issuerTokenId = issuerTokenId;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ((TapAndPayGmsClient) client).getService().getTokenStatus(this.tokenServiceProvider, this.issuerTokenId, new TokenStatusCallback(this.listener, (TaskCompletionSource) source));
    }
}

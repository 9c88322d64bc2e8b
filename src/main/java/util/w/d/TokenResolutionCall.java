/*
 * Starts token resolution on the bound tap-and-pay service for one provider, account and token,
 * routing the reply to a ResolutionResultCallback built from an activity and callbackId rather
 * than to a task source, which accept ignores.
 */
package util.w.d;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class TokenResolutionCall implements RemoteCall {
    public final int providerId;
    public final String accountId;
    public final String tokenId;
    /**
     * requestCode goes to the service while callbackId goes to the callback; swapping them changes
     * which code each side receives.
     */
    public final int requestCode;
    public final Activity activity;
    public final int callbackId;

    public TokenResolutionCall(int providerId, String accountId, String tokenId, int requestCode, Activity activity, int callbackId) {
        this.providerId = providerId;
        this.accountId = accountId;
        this.tokenId = tokenId;
        this.requestCode = requestCode;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        TapAndPay.TokenServiceProvider service = ((TapAndPayGmsClient)client).getService();
        // Fields are read into locals in the order of startTokenResolution's parameters.
        int providerId = this.providerId;
        String accountId = this.accountId;
        String tokenId = this.tokenId;
        int requestCode = this.requestCode;
        Activity activity = this.activity;
        int callbackId = this.callbackId;
        service.startTokenResolution(providerId, accountId, tokenId, requestCode, new ResolutionResultCallback(activity, callbackId));
    }
}

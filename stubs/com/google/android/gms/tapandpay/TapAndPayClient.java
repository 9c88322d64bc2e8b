// Stand-in for Google's TapAndPay client interface (play-services-tapandpay is not served): the methods the
// in-tree client implements and the provisioning code calls.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.app.PendingIntent;

import com.google.android.gms.tapandpay.issuer.CreatePushProvisionSessionRequest;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushProvisionSessionContext;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.ServerPushProvisionRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Google's TapAndPayClient is a class built on GoogleApi; this stub makes it an interface, so
 * InMemoryWallet and the in-tree client implement it rather than extend it.
 */
public interface TapAndPayClient {
    Task<PushProvisionSessionContext> createPushProvisionSession(CreatePushProvisionSessionRequest request);

    void createWallet(Activity activity, int requestCode);

    Task<String> getActiveWalletId();

    Task<String> getEnvironment();

    Task<String> getLinkingToken(String id);

    Task<String> getStableHardwareId();

    Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId);

    Task<Boolean> isTokenized(IsTokenizedRequest request);

    Task<List<TokenInfo>> listTokens();

    void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode);

    Task<Void> registerDataChangedListener(TapAndPay.DataChangedListener listener);

    Task<Void> removeDataChangedListener(TapAndPay.DataChangedListener listener);

    void requestDeleteToken(Activity activity, String issuerTokenId, int tokenServiceProvider, int requestCode);

    void requestSelectToken(Activity activity, String issuerTokenId, int tokenServiceProvider, int requestCode);

    void serverPushProvision(Activity activity, ServerPushProvisionRequest request, int requestCode);

    void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName, int network, int requestCode);

    Task<PendingIntent> viewToken(ViewTokenRequest request);
}

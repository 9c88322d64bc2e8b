/*
 * Implements the Tap and Pay client on top of GoogleApi. Each request method packs its arguments
 * into a call object and wraps it in a TaskApiCall tagged with a numeric method key and, for some
 * calls, required service features; the method then hands the call to doRead. Methods that return
 * a Task give the caller the eventual result. The void methods discard that Task and pass an
 * activity and request code to the call object instead. Listener registration uses GoogleApi's
 * listener-holder mechanism, keyed by a fixed name.
 */
package util.w.d;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tapandpay.issuer.CreatePushProvisionSessionRequest;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushProvisionSessionContext;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.ServerPushProvisionRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tapandpay.zza;
import com.google.android.gms.tasks.Task;

import java.util.List;

public final class TapAndPayClientImpl extends GoogleApi implements com.google.android.gms.tapandpay.TapAndPayClient {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Uses the same API, options and default settings as the Context constructor at the end; only
     * the activity binding differs.
     */
    public TapAndPayClientImpl(Activity activity) {
        super(activity, com.google.android.gms.tapandpay.TapAndPay.zza, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<PushProvisionSessionContext> createPushProvisionSession(CreatePushProvisionSessionRequest request) {
        // setFeatures names the service features the call needs, which GoogleApi checks against
        // the connected service before running the call.
        return this.doRead(TaskApiCall.builder().run(new CreatePushProvisionSessionCall(this, request)).setFeatures(zza.zzm).setMethodKey(2107).build());
    }

    @Override
    public final void createWallet(Activity activity, int requestCode) {
        // The returned Task is ignored, so createWallet gives its caller nothing back except
        // through the activity and requestCode held by CreateWalletCall.
        this.doRead(TaskApiCall.builder().run(new CreateWalletCall(activity, requestCode)).setMethodKey(2112).build());
    }

    @Override
    public final Task<String> getActiveWalletId() {
        return this.doRead(TaskApiCall.builder().run(new StatusStringCall(this)).setMethodKey(2103).build());
    }

    @Override
    public final Task<String> getEnvironment() {
        return this.doRead(TaskApiCall.builder().run(new StringResultCall(this)).setMethodKey(2110).build());
    }

    @Override
    public final Task<String> getLinkingToken(String id) {
        // The id is forwarded unchanged inside StringRequestCall, and the call depends on the zzb
        // feature being available.
        return this.doRead(TaskApiCall.builder().run(new StringRequestCall(this, id)).setFeatures(zza.zzb).setMethodKey(2111).build());
    }

    @Override
    public final Task<String> getStableHardwareId() {
        return this.doRead(TaskApiCall.builder().run(new TokenizeCall(this)).setMethodKey(2109).build());
    }

    @Override
    public final Task<TokenStatus> getTokenStatus(int provider, String tokenId) {
        // provider and tokenId travel together to TokenStatusCall, and the task resolves to the
        // TokenStatus the service reports.
        return this.doRead(TaskApiCall.builder().run(new TokenStatusCall(this, provider, tokenId)).setMethodKey(2102).build());
    }

    @Override
    public final Task<Boolean> isTokenized(IsTokenizedRequest request) {
        // isTokenized and listTokens require the same feature set, so a service that lacks it
        // fails both.
        return this.doRead(TaskApiCall.builder().run(new IsTokenizedCall(this, request)).setFeatures(zza.zzw).setMethodKey(2164).build());
    }

    @Override
    public final Task<List<TokenInfo>> listTokens() {
        return this.doRead(TaskApiCall.builder().run(new ListTokensCall(this)).setFeatures(zza.zzw).setMethodKey(2163).build());
    }

    @Override
    public final void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        this.doRead(TaskApiCall.builder().run(new PushTokenizeCall(request, activity, requestCode)).setMethodKey(2106).build());
    }

    @Override
    public final Task<Void> registerDataChangedListener(com.google.android.gms.tapandpay.TapAndPay.DataChangedListener listener) {
        // registerListener wraps the listener in a ListenerHolder keyed by the listener and this
        // fixed name; removeDataChangedListener must rebuild the same key to find it.
        ListenerHolder holder = this.registerListener(listener, "tapAndPayDataChangedListener");
        // Registration runs ListenerHolderCall with that holder, and the returned Task completes
        // when the registration does.
        return this.doRegisterEventListener(RegistrationMethods.builder().withHolder(holder).register(new ListenerHolderCall(holder)).unregister(NoOpCall.INSTANCE).setMethodKey(2155).build());
    }

    @Override
    public final Task<Void> removeDataChangedListener(com.google.android.gms.tapandpay.TapAndPay.DataChangedListener listener) {
        // The key must use the same name as registration; if nothing is registered under it, the
        // unregister task yields false, and toVoidTaskThatFailsOnFalse turns that into a failed
        // Task.
        return TaskUtil.toVoidTaskThatFailsOnFalse(this.doUnregisterEventListener(ListenerHolders.createListenerKey(listener, "tapAndPayDataChangedListener"), 2152));
    }

    @Override
    public final void requestDeleteToken(Activity activity, String tokenId, int provider, int requestCode) {
        // TokenRequestCall takes provider before tokenId, which is the reverse of this method's
        // parameter order.
        this.doRead(TaskApiCall.builder().run(new TokenRequestCall(provider, tokenId, activity, requestCode)).setMethodKey(2104).build());
    }

    @Override
    public final void requestSelectToken(Activity activity, String tokenId, int provider, int requestCode) {
        // The same argument order applies here: TokenChangeCall receives provider first, then
        // tokenId.
        this.doRead(TaskApiCall.builder().run(new TokenChangeCall(provider, tokenId, activity, requestCode)).setMethodKey(2105).build());
    }

    @Override
    public final void serverPushProvision(Activity activity, ServerPushProvisionRequest request, int requestCode) {
        this.doRead(TaskApiCall.builder().run(new ServerPushProvisionCall(request, activity, requestCode)).setFeatures(zza.zzm).setMethodKey(2108).build());
    }

    @Override
    public final void tokenize(Activity activity, String tokenId, int provider, String displayName, int network, int requestCode) {
        // All tokenize arguments, plus the activity and request code, go to TokenResolutionCall;
        // as with the other void methods, the doRead Task is dropped.
        this.doRead(TaskApiCall.builder().run(new TokenResolutionCall(provider, tokenId, displayName, network, activity, requestCode)).setMethodKey(2101).build());
    }

    @Override
    public final Task<PendingIntent> viewToken(ViewTokenRequest request) {
        return this.doRead(TaskApiCall.builder().run(new ViewTokenCall(this, request)).setMethodKey(2160).setFeatures(zza.zzj).build());
    }

    /**
     * Context-only variant; the flows that need an activity take it as a method argument, as
     * createWallet and pushTokenize do.
     */
    public TapAndPayClientImpl(Context context) {
        super(context, com.google.android.gms.tapandpay.TapAndPay.zza, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}

// Stand-in for the Google Pay wallet behind TapAndPay.getClient (no Google Play services on this host): it keeps
// the wallet's state in memory. createWallet makes the active wallet; pushTokenize adds a token for the card; both
// answer RESULT_OK through the calling activity's onActivityResult with their request code, as the wallet's screen
// does when it closes (posted to the main thread);
// listTokens, isTokenized and getTokenStatus read the tokens; each change reaches the registered listeners.
// Calls that need the wallet app's own screens (select, delete, view, server push, sessions) fail as unavailable.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.CreatePushProvisionSessionRequest;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushProvisionSessionContext;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.ServerPushProvisionRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InMemoryWallet implements TapAndPayClient {
    /** Status codes the provisioning code tells apart: no active wallet, token not found, wallet unavailable. */
    public static final int NO_ACTIVE_WALLET = 15002, TOKEN_NOT_FOUND = 15003, UNAVAILABLE = 15009;
    /** Token state of a token the wallet has provisioned. */
    public static final int TOKEN_STATE_ACTIVE = 5;

    private static final InMemoryWallet WALLET = new InMemoryWallet();

    private final Map<String, TokenInfo> tokens = new LinkedHashMap<>();
    private final List<TapAndPay.DataChangedListener> listeners = new CopyOnWriteArrayList<>();
    private final String hardwareId = UUID.randomUUID().toString();
    private String walletId;

    public static InMemoryWallet get() {
        return WALLET;
    }

    /** Empties the wallet (a new device). */
    public synchronized void reset() {
        tokens.clear();
        listeners.clear();
        walletId = null;
    }

    private static <T> Task<T> failure(int statusCode) {
        return Tasks.forException(new ApiException(new Status(statusCode)));
    }

    private void changed() {
        for (TapAndPay.DataChangedListener listener : listeners) {
            listener.onDataChanged();
        }
    }

    /** The wallet's screen closing: the activity that started it gets RESULT_OK for its request. */
    private static void finishScreen(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private synchronized void ensureWallet() {
        if (walletId == null) {
            walletId = UUID.randomUUID().toString();
        }
    }

    @Override
    public void createWallet(Activity activity, int requestCode) {
        ensureWallet();
        finishScreen(activity, requestCode);
    }

    @Override
    public synchronized Task<String> getActiveWalletId() {
        return walletId != null ? Tasks.forResult(walletId) : failure(NO_ACTIVE_WALLET);
    }

    @Override
    public Task<String> getStableHardwareId() {
        return Tasks.forResult(hardwareId);
    }

    @Override
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        synchronized (this) {
            ensureWallet();
            String id = UUID.randomUUID().toString();
            String dpan = String.format("%04d", Math.floorMod(id.hashCode(), 10000));
            tokens.put(id, new TokenInfo(id, TOKEN_STATE_ACTIVE, dpan, request.getLastDigits()));
        }
        changed();
        finishScreen(activity, requestCode);
    }

    @Override
    public void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName, int network, int requestCode) {
        synchronized (this) {
            TokenInfo token = tokens.get(issuerTokenId);
            if (token == null) {
                return;
            }
            tokens.put(issuerTokenId, new TokenInfo(issuerTokenId, TOKEN_STATE_ACTIVE, token.getDpanLastFour(), token.getFpanLastFour()));
        }
        changed();
    }

    @Override
    public synchronized Task<List<TokenInfo>> listTokens() {
        return walletId != null ? Tasks.forResult(new ArrayList<>(tokens.values())) : failure(NO_ACTIVE_WALLET);
    }

    @Override
    public synchronized Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        TokenInfo token = tokens.get(issuerTokenId);
        return token != null ? Tasks.forResult(new TokenStatus(token.getTokenState())) : failure(TOKEN_NOT_FOUND);
    }

    @Override
    public synchronized Task<Boolean> isTokenized(IsTokenizedRequest request) {
        return failure(UNAVAILABLE);
    }

    @Override
    public Task<Void> registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        listeners.add(listener);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeDataChangedListener(TapAndPay.DataChangedListener listener) {
        return listeners.remove(listener) ? Tasks.forResult(null) : failure(UNAVAILABLE);
    }

    @Override
    public Task<PushProvisionSessionContext> createPushProvisionSession(CreatePushProvisionSessionRequest request) {
        return failure(UNAVAILABLE);
    }

    @Override
    public Task<String> getEnvironment() {
        return failure(UNAVAILABLE);
    }

    @Override
    public Task<String> getLinkingToken(String id) {
        return failure(UNAVAILABLE);
    }

    @Override
    public void requestDeleteToken(Activity activity, String issuerTokenId, int tokenServiceProvider, int requestCode) {
    }

    @Override
    public void requestSelectToken(Activity activity, String issuerTokenId, int tokenServiceProvider, int requestCode) {
    }

    @Override
    public void serverPushProvision(Activity activity, ServerPushProvisionRequest request, int requestCode) {
    }

    @Override
    public Task<PendingIntent> viewToken(ViewTokenRequest request) {
        return failure(UNAVAILABLE);
    }
}

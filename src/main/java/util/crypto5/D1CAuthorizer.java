package util.crypto5;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;
import java.util.List;

import org.json.JSONException;
import util.codec3.CurrencyProvider;
import util.codec3.EntryLoader;
import util.codec3.FourFieldToken;
import util.codec3.LabelSet;
import util.codec3.ServiceConfig;
import util.codec3.SessionToken;
import util.codec3.TransactionDecoder;
import util.codec3.WalletDecoder;
import util.auth.client.D1CClient;
import util.d1.device.AppInstance;
import util.y.j.ErrorInfo;
import util.net.http.CardException2;
import util.token.store.D1cTokenStore;
import util.wallet.d1.client.D1Client;
import util.d1client.NotificationRecord;

public class D1CAuthorizer extends D1CClient {
    public static final int CONTENT_DEFAULT = 0;
    public static byte[] routeTypes = null;
    private static final String MAX_VISIBLE;

    // Counters stepped by every method; whether a value is even or odd picks a branch.
    private static int filterCounter;
    private static int stateCounter = 1;

    static {
        initTables();
        initKeys();
        int size = 21 - TextUtils.indexOf("", '0');
        Object[] decoded = new Object[1];
        decodeString("", size, decoded);
        MAX_VISIBLE = ((String) decoded[0]).intern();
        int i = (stateCounter + 81) % 128;
        filterCounter = i;
        int i2 = i % 2;
    }

    public static char lightFlag;

    public static char extendedFlag;

    public static char titleFlag;

    public static long colorBits;

    public static char appWidgetFlag;

    public static char visibilityFlag;

    public static int attemptCount;

    private final D1cTokenStore tokenStore = D1cTokenStore.getInstance();
    @Nullable
    public String idCloudErrorCode;
    @Nullable
    public D1Client d1ErrorMessage;

    public D1CAuthorizer(@NonNull String issuerId, @NonNull String issuerToken) throws D1CException {
        super(issuerId, issuerToken, D1Core.getApplicationContext());
    }

    public final void setIdCloudErrorCode(@NonNull String idCloudErrorCode) {
        int counter = filterCounter;
        stateCounter = (counter + 9) % 128;
        this.idCloudErrorCode = idCloudErrorCode;
        stateCounter = (counter + 125) % 128;
    }

    private boolean isRegistered() {
        int i = (filterCounter + 41) % 128;
        stateCounter = i;
        boolean registered;
        try {
            registered = this.tokenStore.isTokenRegistered(this.idCloudErrorCode, this.userId);
        } catch (D1CException unused) {
            return false;
        }
        int i2 = (filterCounter + 27) % 128;
        stateCounter = i2;
        if (i2 % 2 != 0) {
            return registered;
        }
        throw null;
    }

    private void clearRegistrationState() {
        int i = (filterCounter + 49) % 128;
        stateCounter = i;
        int i2 = i % 2;
        try {
            this.tokenStore.deleteTokenRegistrationState(this.idCloudErrorCode, this.userId);
            this.tokenStore.deleteRetryUpdateAfterLogin();
            int i3 = (stateCounter + 79) % 128;
            filterCounter = i3;
            int i4 = i3 % 2;
        } catch (D1CException unused) {
        }
    }

    private void sendTokenRequest(@NonNull String pushToken, @NonNull D1CCallback<Void> callback) {
        try {
            new TransactionDecoder(this.client,
                    new LabelSet(this.userId, pushToken, this.idCloudErrorCode, D1Client.getAppInstanceId(this.issuerId))).send();
            clearRegistrationState();
            callback.onSuccess(null);
        } catch (CardException2 | D1CException | ErrorInfo | JSONException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int i = (stateCounter + 87) % 128;
        filterCounter = i;
        int i2 = i % 2;
    }

    @Nullable
    private String getPushToken() {
        String str;
        int i = (filterCounter + 77) % 128;
        stateCounter = i;
        int i2 = i % 2;
        try {
            str = this.tokenStore.getPushToken();
            int i3 = (stateCounter + 31) % 128;
            filterCounter = i3;
            int i4 = i3 % 2;
        } catch (D1CException unused) {
            str = null;
        }
        return str;
    }

    private void loadNotifications(@NonNull String routeType, @NonNull D1CCallback<List<NotificationRecord>> callback) {
        try {
            List<NotificationRecord> notificationRecords = new EntryLoader(this.client, new ServiceConfig(this.idCloudErrorCode, this.userId, routeType)).fetch();
            callback.onSuccess(notificationRecords);
            int i = (filterCounter + 1) % 128;
            stateCounter = i;
            int i2 = i % 2;
        } catch (CardException2 | ErrorInfo | JSONException e) {
            callback.onError(D1CException.from(e));
        }
    }

    private boolean isRetryUpdateAfterLogin() {
        boolean z;
        int i = (filterCounter + 57) % 128;
        stateCounter = i;
        int i2 = i % 2;
        try {
            z = this.tokenStore.isRetryUpdateAfterLogin();
            int i3 = (stateCounter + 5) % 128;
            filterCounter = i3;
            int i4 = i3 % 2;
        } catch (D1CException unused) {
            z = false;
        }
        return z;
    }

    private void setCurrency(@NonNull String idCloudServiceUser, @NonNull D1CCallback<Void> callback) {
        try {
            new CurrencyProvider(this.client, new SessionToken(this.userId, idCloudServiceUser)).send();
            callback.onSuccess(null);
            int i = (stateCounter + 87) % 128;
            filterCounter = i;
            int i2 = i % 2;
        } catch (CardException2 | ErrorInfo e) {
            callback.onError(D1CException.from(e));
        }
    }

    private void setMerchant(@NonNull String merchantId, @NonNull String authorizeIdToken, @NonNull D1CCallback<Void> callback) {
        try {
            new WalletDecoder(this.client,
                    new FourFieldToken(this.userId, merchantId, this.idCloudErrorCode, AppInstance.getAppInstanceId(this.issuerId), authorizeIdToken)).send();
            onTokenUpdated(false);
            callback.onSuccess(null);
        } catch (CardException2 | D1CException | ErrorInfo | JSONException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int i = (stateCounter + 113) % 128;
        filterCounter = i;
        if (i % 2 == 0) {
            return;
        }
        throw null;
    }

}

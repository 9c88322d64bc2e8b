package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import org.json.JSONException;
import util.tls.codec.SyncLock;
import util.auth.client.D1CClient;
import util.d1c.net.ApiException;
import util.d1c.net.RequestCallback;
import util.payment.CardNumberHolder;
import util.payment.CardRequest2;
import util.payment.CardSecureRecord;
import util.payment.CardSession;
import util.d1c.payment.GeographyParams;
import util.d1c.payment.GeographyRequest;
import util.d1c.payment.SecretParams;
import util.d1c.payment.SecretRequest;
import util.payment.TokenFetcher;
import util.d1c.security.ByteArrays;
import util.d1c.security.RequestCleaner;
import util.d1c.wallet.DigitalCardParams;
import util.d1c.wallet.DigitalCardRequest;
import util.d1c.wallet.WalletNameParams;
import util.d1c.wallet.WalletNameRequest;
import util.wallet.provision.model.CardGeography;
import util.wallet.provision.model.WalletCardInfo;
import util.wallet.provision.WalletConfigHolder;

@SuppressLint({"ObsoleteSdkInt"})
public class CardSettingsFetcher extends D1CClient {

    @NonNull
    private final String geography;
    private final byte[] merchantIv;
    private final byte[] geographyIv;

    @WorkerThread
    private void applySettings(@NonNull String cardId,
                               @NonNull String deviceId,
                               @NonNull WalletConfigHolder walletConfig,
                               @NonNull D1CCallback<Void> callback) {
        final CardSecureRecord CardSecureRecord = new CardSecureRecord(cardId, apiEndpoint, geography, deviceId, merchantIv, geographyIv);
        final TokenFetcher fetcher = new TokenFetcher(build, CardSecureRecord);
        fetcher.execute(new TransactionCallback(this, walletConfig, callback));
        int next = savedCounter + 113;
        counter = next % 128;
        int parity = next % 2;
    }

    @WorkerThread
    private void fetchGeography(@NonNull String cardId,
                                @NonNull String deviceId,
                                @NonNull D1CCallback<CardGeography> callback) {
        final GeographyParams k = new GeographyParams(cardId,
                apiEndpoint,
                geography,
                deviceId);
        final GeographyRequest request = new GeographyRequest(build, k);
        request.execute(new RequestCallback() {
            private static int savedState;
            private static int state = 1;

            @Override
            public final void onSuccess(Object result) {
                int current = state;
                int masked = current & 0x1b;
                int merged = -(-(current ^ 0x1b | masked));
                int total = (masked & merged) + (merged | masked);
                savedState = total % 128;
                int parity = total % 2;
                handleResult((CardNumberHolder) result);
                int after = state;
                int shifted = (after ^ 0x43 | after & 0x43) << 1;
                int negated = -(~after & 0x43 | after & ~0x43);
                int total2 = (shifted & negated) + (negated | shifted);
                savedState = total2 % 128;
                int parity2 = total2 % 2;
            }

            @Override
            public final void onError(ApiException error) {
                int current = savedState;
                int masked = current & 0x31;
                int total = masked - ~-(-(current ^ 0x31 | masked)) - 1;
                state = total % 128;
                if ((total % 2 == 0 ? 37 : 5) == 5) {
                    callback.onError(D1CException.from(error));
                    int after = savedState;
                    int masked2 = after & 0x6b;
                    int shifted = (after ^ 0x6b | masked2) << 1;
                    int negated = -((after | 0x6b) & ~masked2);
                    int total2 = ((shifted | negated) << 1) - (negated ^ shifted);
                    state = total2 % 128;
                    int parity = total2 % 2;
                    return;
                }
                callback.onError(D1CException.from(error));
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }

            private void handleResult(CardNumberHolder holder) {
                int current = savedState;
                int masked = current & 0x5b;
                int total = ((current | 0x5b) & ~masked) + (masked << 1);
                state = total % 128;
                if (total % 2 == 0) {}
                final CardGeography geography = holder.getGeography();
                BackgroundConfig.store(deviceId, geography);
                callback.onSuccess(geography);
                int after = savedState;
                int total2 = ((after ^ 0x47 | after & 0x47) << 1) - (~after & 0x47 | after & ~0x47);
                state = total2 % 128;
                int parity = total2 % 2;
            }
        });
        int next = counter + 75;
        savedCounter = next % 128;
        int parity = next % 2;
    }

    private void setDigitalCard(@NonNull String cardId, @NonNull String deviceId, @NonNull WalletCardInfo info, @NonNull D1CCallback<Void> callback) {
        try {
            DigitalCardParams params = new DigitalCardParams(cardId,
                    apiEndpoint,
                    geography,
                    deviceId, info);
            DigitalCardRequest request = new DigitalCardRequest(build, params);
            request.execute();
            callback.onSuccess(null);
        } catch (ApiException | JSONException x) {
            reportError(x, callback);
            return;
        }
        int next = counter + 65;
        savedCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    private void updateWalletName(@NonNull String cardId, @NonNull String deviceId, @NonNull WalletCardInfo info, @NonNull D1CCallback<Void> callback) {
        try {
            WalletNameParams params = new WalletNameParams(cardId,
                    apiEndpoint,
                    geography,
                    deviceId, info);
            WalletNameRequest request = new WalletNameRequest(build, params);
            request.execute();
            callback.onSuccess(null);
        } catch (ApiException | JSONException x) {
            reportError(x, callback);
            return;
        }
        int next = savedCounter + 27;
        counter = next % 128;
        int parity = next % 2;
    }

    private void sendKey(@NonNull String cardId,
                         @NonNull String deviceId,
                         @NonNull D1CCallback<Void> callback,
                         @NonNull byte[] key) {
        final SecretParams k = new SecretParams(cardId,
                apiEndpoint,
                geography,
                deviceId,
                merchantIv,
                geographyIv,
                key);
        final SecretRequest request = new SecretRequest(build, k);
        try {
            request.execute(new RequestCallback() {
                private static int savedState;
                private static int state = 1;

                @Override
                public final void onSuccess(Object result) {
                    int next = state + 127 - 1 + 0 - 1;
                    savedState = next % 128;
                    int parity = next % 2;
                    complete();
                    int current = state;
                    int masked = current & 0xb;
                    int merged = -(-(current ^ 0xb | masked));
                    int total = ((masked | merged) << 1) - (merged ^ masked);
                    savedState = total % 128;
                    int parity2 = total % 2;
                }

                @Override
                public final void onError(ApiException error) {
                    int current = savedState;
                    int xored = current & ~0x13 | ~current & 0x13;
                    int one = 1;
                    int carry = (current & 0x13) << 1;
                    int total = (xored ^ carry) + ((carry & xored) << 1);
                    state = total % 128;
                    if (total % 2 == 0) {}
                    callback.onError(D1CException.from(error));
                    int after = state;
                    int sum = (after ^ 0x48) + ((after & 0x48) << 1);
                    int total2 = (sum & ~0) + (sum | 0xffffffff);
                    savedState = total2 % 128;
                    if ((total2 % 2 == 0 ? 0 : one) == 0) {
                        return;
                    }
                    try {
                        throw null;
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }

                private void complete() {
                    int current = savedState;
                    int masked = current & 0x33;
                    int shifted = (current ^ 0x33 | masked) << 1;
                    int negated = -((current | 0x33) & ~masked);
                    int total = (shifted & negated) + (negated | shifted);
                    state = total % 128;
                    int parity = total % 2;
                    ByteArrays.wipe(key);
                    callback.onSuccess(null);
                    int after = state;
                    int masked2 = after & 0x61;
                    int merged = after ^ 0x61 | masked2;
                    int total2 = (masked2 & merged) + (merged | masked2);
                    savedState = total2 % 128;
                    int parity2 = total2 % 2;
                }
            });
        } finally {
            RequestCleaner.wipe(k);
        }
        int next = savedCounter + 61;
        counter = next % 128;
        int parity = next % 2;
    }

    @WorkerThread
    private void submitSecure(@NonNull String cardId, @NonNull String deviceId, @NonNull byte[] key, @NonNull D1CCallback<Void> callback) {
        final CardSession session = new CardSession(cardId,
                apiEndpoint,
                geography,
                deviceId,
                merchantIv,
                geographyIv,
                key);
        ByteArrays.wipe(key);
        final CardRequest2 request = new CardRequest2(build, session);
        request.execute(new RequestCallback<Object>() {
            private static int savedState;
            private static int state = 1;

            @Override
            public final void onSuccess(Object result) {
                int current = state;
                int sum = (current ^ 0x56) + ((current & 0x56) << 1);
                int total = (sum & ~0) + (sum | 0xffffffff);
                savedState = total % 128;
                if (total % 2 != 0) {}
                complete();
            }

            @Override
            public final void onError(ApiException error) {
                int current = savedState;
                int total = ((current | 0x63) << 1) - (current ^ 0x63);
                state = total % 128;
                if (total % 2 == 0) {}
                D1CException exception = CardSettingsFetcher.mapError(error);
                callback.onError(exception);
                session.wipe();
            }

            private void complete() {
                int current = state;
                int masked = current & 0x59;
                int total = ((current | 0x59) & ~masked) + (masked << 1);
                savedState = total % 128;
                if (total % 2 != 0) {}
                callback.onSuccess(null);
                session.wipe();
            }
        });
        int next = savedCounter + 49;
        counter = next % 128;
        int parity = next % 2;
    }

    // Maps 403/404 responses to the matching SDK error codes.
    @VisibleForTesting
    public static D1CException mapError(ApiException error) {
        if ((error.getResponse().getStatusCode() == 403 ? 0 : 1) != 0) {
            if (error.getResponse().getStatusCode() == 404) {
                return new D1CException(D1CException.ErrorCode.ERROR_CARD_NOT_FOUND);
            }
        } else {
            int next = counter + 27;
            savedCounter = next % 128;
            pinCheck: {
                if ((next % 2 != 0 ? 80 : 69) != 69) {
                    String message = error.getResponse().getMessage();
                    char seed = (char) (ViewConfiguration.getDoubleTapTimeout() << 8);
                    int offset = TextUtils.indexOf("", "", 1);
                    Object[] decoded = new Object[1];
                    decodeText(seed, "", "",
                            "",
                            offset, decoded);
                    if (!message.contains(((String) decoded[0]).intern())) {
                        break pinCheck;
                    }
                } else {
                    String message = error.getResponse().getMessage();
                    char seed = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                    int offset = TextUtils.indexOf("", "", 0);
                    Object[] decoded = new Object[1];
                    decodeText(seed, "", "",
                            "",
                            offset, decoded);
                    if (!message.contains(((String) decoded[0]).intern())) {
                        break pinCheck;
                    }
                }
                D1CException exception = new D1CException(D1CException.ErrorCode.ERROR_PIN_CHANGE_FORBIDDEN);
                int after = counter + 5;
                savedCounter = after % 128;
                int parity = after % 2;
                return exception;
            }
            String message = error.getResponse().getMessage();
            char seed = (char) (9763 - View.MeasureSpec.getMode(0));
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int offset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1134988509;
            Object[] decoded = new Object[1];
            decodeText(seed, "", "",
                    "", offset,
                    decoded);
            if (message.contains(((String) decoded[0]).intern())) {
                return new D1CException(D1CException.ErrorCode.ERROR_NOT_ACTIVE);
            }
        }
        return D1CException.from(error);
    }

    private static <T> void reportError(Exception error, D1CCallback<T> callback) {
        D1CException ex = D1CException.from(error);
        if (error instanceof ApiException) {
            int invalidStatus = ApiException.ErrorType.INVALID_REQUEST.getStatusCode();
            final ApiException customEx = (ApiException) error;
            if (invalidStatus == customEx.getResponse().getStatusCode()) {
                String message = customEx.getResponse().getMessage();
                int length = 19 - TextUtils.indexOf("", '0', 0, 0);
                float complexToFloat = TypedValue.complexToFloat(0);
                int offset = 150 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                char seed = (char) (466 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                Object[] decoded = new Object[1];
                decode(length, offset, seed, decoded);
                if (message.contains(((String) decoded[0]).intern())) {
                    int next = savedCounter + 53;
                    counter = next % 128;
                    int parity = next % 2;
                    ex = D1CException.with(D1CException.ErrorCode.ERROR_CARD_SETTINGS_INVALID_FORMAT, error);
                } else {
                    String otherMessage = customEx.getResponse().getMessage();
                    char otherSeed = (char) (AndroidCharacter.getMirror('0') + 2752);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int otherOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1786611405;
                    Object[] otherDecoded = new Object[1];
                    decodeText(otherSeed, "", "",
                            "",
                            otherOffset, otherDecoded);
                    if ((otherMessage.contains(((String) otherDecoded[0]).intern()) ? 30 : 66) != 66) {
                        ex = D1CException.with(D1CException.ErrorCode.ERROR_CARD_SETTINGS_INVALID_VALUE, error);
                    }
                }
            } else if ((ApiException.ErrorType.NOT_ALLOWED.getStatusCode() == customEx.getResponse().getStatusCode() ? 0 : 1) == 0) {
                int next = savedCounter + 55;
                counter = next % 128;
                int parity = next % 2;
                String message = customEx.getResponse().getMessage();
                int length = Color.green(0) + 21;
                int offset = (ViewConfiguration.getTapTimeout() >> 16) + 170;
                char seed = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 42119);
                Object[] decoded = new Object[1];
                decode(length, offset, seed, decoded);
                if (message.contains(((String) decoded[0]).intern())) {
                    int after = savedCounter + 121;
                    counter = after % 128;
                    int afterParity = after % 2;
                    ex = D1CException.with(D1CException.ErrorCode.ERROR_CARD_SETTINGS_OPERATION_NOT_ALLOWED, error);
                }
            }
        }
        callback.onError(ex);
    }

    private static int geographyCode(CardGeography d1cCardControlSettingsGeography) {
        int next = counter + 115;
        savedCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            switch (d1cCardControlSettingsGeography) {
                case CARDCONTROL_SETTINGS_SERVICE_POINT:
                    break;
                case CARDCONTROL_SETTINGS_EUROPE:
                    return 3;
                default:
                    return 0;
            }
        } else {
            switch (d1cCardControlSettingsGeography) {
                case CARDCONTROL_SETTINGS_SERVICE_POINT:
                    break;
                case CARDCONTROL_SETTINGS_EUROPE:
                    return 3;
                default:
                    return 0;
            }
        }
        int after = counter + 85;
        savedCounter = after % 128;
        int parity = after % 2;
        return 4;
    }


    public static long cipherKey;
    public static char[] cipherChars;
    static int counter = 1;
    static int savedCounter;
    public static long cipherLong;
    public static char cipherMask;
    public static int cipherInt;

    // Decodes an obfuscated string from the cipher table into out[0].
    private static void decode(int length, int offset, char seed, Object[] out) {
        String decoded;
        synchronized (SyncLock.lock) {
            char[] chars = new char[length];
            SyncLock.index = 0;
            while (SyncLock.index < length) {
                chars[SyncLock.index] = ((char) ((((char) (cipherChars[offset + SyncLock.index] ^
                        ((char) (SyncLock.index * cipherKey)))) ^ seed)));
                ++SyncLock.index;
            }
            decoded = new String(chars);
        }
        out[0] = decoded;
    }

    static void initStatics() {
        cipherKey = -5113718033309077431L;
        cipherChars = new char[]{};
        cipherLong = 2989321773053948796L;
        cipherMask = '\0';
        cipherInt = 0;
    }

}

package util.wallet.card.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.CardDetailsUI;
import com.galtador.gemalto.d1.CardPINUI;
import com.galtador.gemalto.d1.ChangePINOptions;
import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.EntryUI;
import com.galtador.gemalto.d1.PINEntryUI;
import com.galtador.gemalto.d1.SecureEditText;
import com.galtador.gemalto.d1.card.CardActivationMethod;
import com.galtador.gemalto.d1.card.CardDetails;
import com.galtador.gemalto.d1.card.CardMetadata;
import com.galtador.gemalto.d1.card.Scheme;
import com.galtador.gemalto.d1.card.State;
import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1CUiCallbacks;

import util.d1client.D1Session;
import util.d1c.secure.PinEntryController;
import util.secure.widget.ChainLink;
import util.wallet.d1.client.D1Client;
import util.wallet.provision.CardDetails2;
import util.wallet.provision.CardDigitizationFacade;
import util.wallet.provision.CardErrorCode;
import util.wallet.provision.SecureBundle;
import util.wallet.provision.WalletConfigHolder;

/**
 * The card SDK's side of the D1 Core: D1Task and the card wrapper call the core only through it.
 * {@link #configure} builds the core's objects for the configured service and issuer (the
 * D1Client with its session, the D1Session whose authorizer talks to the D1 server, and the card
 * facade over them); each later call hands its request to one of them and turns the core's
 * D1CCallback answer into the D1Task.Callback the caller gave, its errors through
 * {@link #toCoreError}.
 */
public final class CoreWrapper {
    /** Which D1 Core request a card-data fetch makes. */
    public enum Request {TOKEN_REQUESTORS, DIGITIZATION_STATE, PUSH_PROVISIONING, CONSUMER_INFO}

    /** Which wallet-side request a card-data request is for. */
    public enum RequestType {LIST_CARDS, CHECK_DIGITIZED}

    /** What a provisioning request asks the D1 server for. */
    public enum Mode {PROVISION}

    /**
     * A step run on the core's answer: the answer goes to {@link #onResult}, an error to the
     * caller's callback as a D1Exception.
     */
    public abstract static class CallbackTask implements D1CCallback<Object> {
        private final D1Task.Callback callback;

        protected CallbackTask(@NonNull D1Task.Callback callback) {
            this.callback = callback;
        }

        protected abstract void onResult(Object result);

        @Override
        public final void onSuccess(Object result) {
            onResult(result);
        }

        @Override
        public final void onError(D1CException error) {
            callback.onError(toCoreError(error));
        }
    }

    /** The wrapper configured last; the static calls (push token) go to its session. */
    @Nullable
    private static CoreWrapper current;

    public final String serviceUrl;
    public final String issuerId;
    @Nullable
    private String appProfileId;
    @Nullable
    private D1Client client;
    @Nullable
    private D1Session session;
    @Nullable
    private CardDigitizationFacade facade;
    private volatile boolean loggedIn;

    public CoreWrapper(@NonNull String serviceUrl, @NonNull String issuerId) {
        this.serviceUrl = serviceUrl;
        this.issuerId = issuerId;
    }

    public void setAppProfileId(@Nullable String appProfileId) {
        this.appProfileId = appProfileId;
    }

    /**
     * Builds the core for the service with the configuration payload and the service's RSA key.
     */
    public void configure(@NonNull String payload, @NonNull byte[] rsaExponent, @NonNull byte[] rsaModulus) throws D1Exception {
        try {
            D1Client d1Client = new D1Client(serviceUrl, issuerId);
            D1Session d1Session = new D1Session(issuerId, payload);
            d1Session.applyClient(d1Client);
            facade = new CardDigitizationFacade(d1Client, serviceUrl, issuerId,
                    appProfileId != null ? appProfileId : payload, rsaExponent, rsaModulus);
            client = d1Client;
            session = d1Session;
            current = this;
        } catch (D1CException e) {
            throw toCoreError(e);
        }
    }

    public boolean isInitialized() {
        return facade != null;
    }

    /** Configured and logged in: the card calls need both. */
    public boolean isReady() {
        return isInitialized() && loggedIn;
    }

    public void login(@NonNull Context context, @NonNull byte[] issuerToken, @NonNull final D1Task.Callback<Void> callback) {
        client.notifyDataChanged(context, issuerToken, new D1CUiCallbacks(), new D1CCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                loggedIn = true;
                callback.onSuccess(result);
            }

            @Override
            public void onError(D1CException error) {
                callback.onError(toCoreError(error));
            }
        });
    }

    public void logout(@NonNull Context context, @NonNull final D1Task.Callback<Void> callback) {
        loggedIn = false;
        client.logout(context, toCore(callback));
    }

    /** Wipes what the core keeps on the device (its session and instance). */
    public static void reset(@NonNull Context context) {
        try {
            D1Client.reset(context);
        } catch (D1CException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void updatePushToken(@NonNull String pushToken, @NonNull D1Task.Callback<Void> callback) {
        CoreWrapper wrapper = current;
        if (wrapper == null || wrapper.session == null) {
            callback.onError(toCoreError(new D1CException(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN)));
            return;
        }
        wrapper.session.sendRequest(pushToken);
        callback.onSuccess(null);
    }

    /**
     * The PIN entry over the two fields: once both PINs match, the new PIN typed in the second field
     * goes to the core for the card as the physical card's activation code does (the facade's
     * secure-field submit); its events reach the listener under their own names.
     */
    public PINEntryUI changePin(@NonNull final String cardId, @NonNull SecureEditText oldPin, @NonNull final SecureEditText newPin,
                                @NonNull ChangePINOptions options, @NonNull final PINEntryUI.PINEventListener listener) {
        return new PinEntryController(oldPin, newPin, options,
                (event, error) -> listener.onPinEvent(PINEntryUI.PINEvent.valueOf(event.name()),
                        error == null ? null : toCoreError(error)),
                (pin, callback) -> facade.dispatchValues(cardId, new ChainLink(newPin), callback));
    }

    public void activatePhysicalCard(@NonNull String activationCode, @NonNull EntryUI entryUI, @NonNull D1Task.Callback<Void> callback) {
        facade.dispatchValues(activationCode, new ChainLink(entryUI.getEntryEditText()), toCore(callback));
    }

    public void displayPhysicalCardPin(@NonNull String cardId, @NonNull CardPINUI cardPINUI, @NonNull D1Task.Callback<Void> callback) {
        facade.dispatchError(cardId, new WalletConfigHolder(cardPINUI.getPinTextView()), toCore(callback));
    }

    public void getCardActivationMethod(@NonNull String cardId, @NonNull final D1Task.Callback<CardActivationMethod> callback) {
        facade.dispatchWith(cardId, new D1CCallback<CardErrorCode>() {
            @Override
            public void onSuccess(CardErrorCode result) {
                callback.onSuccess(new CardActivationMethod(EnumSwitchMaps.paymentTypeOrdinals[result.ordinal()]));
            }

            @Override
            public void onError(D1CException error) {
                callback.onError(toCoreError(error));
            }
        });
    }

    public void getCardMetadata(@NonNull String cardId, @NonNull final D1Task.Callback<CardMetadata> callback) {
        facade.reportSuccess(cardId, new D1CCallback<CardDetails2>() {
            @Override
            public void onSuccess(CardDetails2 details) {
                callback.onSuccess(new CardMetadata(Scheme.fromString(details.getScheme().name()), details.getLast4(),
                        details.getExp(), State.valueOf(details.getDetails().name())));
            }

            @Override
            public void onError(D1CException error) {
                callback.onError(toCoreError(error));
            }
        });
    }

    public void getCardDetails(@NonNull String cardId, @NonNull final D1Task.Callback<CardDetails> callback) {
        facade.fetchBundle(cardId, new D1CCallback<SecureBundle>() {
            @Override
            public void onSuccess(SecureBundle bundle) {
                callback.onSuccess(new CardDetails(bundle.getPayload(), bundle.getNonce(), bundle.getKey(), bundle.getAad()));
            }

            @Override
            public void onError(D1CException error) {
                callback.onError(toCoreError(error));
            }
        });
    }

    public void displayCardDetails(@NonNull String cardId, @NonNull CardDetailsUI cardDetailsUI, @NonNull D1Task.Callback<Void> callback) {
        facade.enroll(cardId, ((CardDetailsAdapter) cardDetailsUI).getCardEnrollment(), toCore(callback));
    }

    public void activateDigitalCard(@NonNull String cardId, @NonNull final D1Task.Callback<Void> callback) {
        facade.setCode(cardId, new D1CCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(D1CException error) {
                callback.onError(toCoreError(error));
            }
        });
    }

    /** The card's secret data (SecureBytes) for a card or token. */
    public void fetchCardData(@NonNull String cardId, @Nullable String detail, @NonNull CallbackTask task) {
        facade.reportErrorDetail(cardId, detail, relay(task));
    }

    /** A card-data request of the given kind for the card and wallet type (SecureTokenData). */
    public void fetchCardData(@NonNull String cardId, @NonNull String type, @NonNull Request request, @NonNull CallbackTask task) {
        facade.BuildConstants(cardId, type, false, request.name(), relay(task));
    }

    public void request(@NonNull String walletId, @NonNull String type, @NonNull RequestType requestType, @NonNull CallbackTask task) {
        facade.BuildConstants(walletId, type, true, requestType.name(), relay(task));
    }

    public void requestProvisioning(@NonNull String cardId, @NonNull String type, @NonNull Mode mode, @NonNull CallbackTask task) {
        facade.BuildConstants(cardId, type, true, mode.name(), relay(task));
    }

    /** The secret for a token's state change (SecureBytes). */
    public void requestTokenUpdate(@NonNull String serviceName, @NonNull String tokenId, @NonNull CallbackTask task) {
        facade.reportErrorDetail(tokenId, serviceName, relay(task));
    }

    /**
     * The public error for a core error: each error a caller can act on keeps its name (the
     * switch table EnumSwitchMaps.errorCodeOrdinals lists them), any other is ERROR_CORE; the
     * core error is the cause and its code the cause code.
     */
    @NonNull
    public static D1Exception toCoreError(@NonNull D1CException error) {
        D1CException.ErrorCode coreCode = error.getErrorCode();
        D1Exception.ErrorCode code = EnumSwitchMaps.errorCodeOrdinals[coreCode.ordinal()] == 0
                ? D1Exception.ErrorCode.ERROR_CORE : D1Exception.ErrorCode.valueOf(coreCode.name());
        return new D1Exception(code, error, coreCode.getCode());
    }

    /** The core's answer, of whatever type the request gives, handed to the task. */
    private static <T> D1CCallback<T> relay(@NonNull final CallbackTask task) {
        return new D1CCallback<T>() {
            @Override
            public void onSuccess(T result) {
                task.onSuccess(result);
            }

            @Override
            public void onError(D1CException error) {
                task.onError(error);
            }
        };
    }

    private static <T> D1CCallback<T> toCore(@NonNull final D1Task.Callback<T> callback) {
        return new D1CCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(D1CException error) {
                callback.onError(toCoreError(error));
            }
        };
    }
}

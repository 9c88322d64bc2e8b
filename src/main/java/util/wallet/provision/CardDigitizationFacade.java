/*
 * Wraps a single CardSettingsFetcher, built in the constructor from the client, the device
 * identity strings, the iv and the static key, and routes the card digitization calls to it. Each
 * public method except enroll forwards its arguments to one fetcher method. dispatchError,
 * dispatchWith and dispatchValues queue that call on ThreadDispatcher's executor and return at
 * once. The other methods call the fetcher on the caller's thread. Results come back through the
 * D1CCallback passed in, except in TapAndPay, which returns the fetcher's CardNavigation directly.
 * enroll instead hands this fetcher to a CardEnrollment, which then runs the fetch.
 */
package util.wallet.provision;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import util.d1c.secure.CardSettingsFetcher;
import util.executor.ThreadDispatcher;
import util.wallet.d1.client.D1Client;
import util.secure.widget.CardNavigation;
import util.secure.widget.ChainLink;
import util.secure.widget.SecureWidget;

public final class CardDigitizationFacade {
    private static int stateCounter;
    private static int stateFlag = 1;
    /**
     * Created once in the constructor and final, so every call and every queued runnable on this
     * facade works against the same fetcher, and through it the same client and keys.
     */
    private final CardSettingsFetcher CardDigitizationState;

    public CardDigitizationFacade(@NonNull D1Client client, @NonNull String deviceSerialNumber, @NonNull String model, @NonNull String deviceName,
                                  @NonNull byte[] iv, @NonNull byte[] staticKey) throws D1CException {
        // This is the only call in the constructor, so any D1CException comes from the fetcher's
        // construction and propagates, and no facade exists when the fetcher cannot be built.
        CardDigitizationState = new CardSettingsFetcher(client, deviceSerialNumber, model, deviceName, iv, staticKey);
    }

    // Gives the background runnables access to the fetcher.
    static CardSettingsFetcher stateOf(CardDigitizationFacade facade) {
        int stateCounter = CardDigitizationFacade.stateCounter;
        int i = (stateCounter ^ 7) + ((stateCounter & 7) << 1);
        int i1 = i % 128;
        stateFlag = i1;
        int i2 = i % 2;
        // Reads the instance field, so a runnable queued by one facade always reaches that
        // facade's fetcher, not another instance's.
        CardSettingsFetcher fetcher = facade.CardDigitizationState;
        int i3 = i1 & 0xb;
        int i4 = -(-(i1 ^ 0xb | i3));
        int i5 = (i3 & i4) + (i4 | i3);
        CardDigitizationFacade.stateCounter = i5 % 128;
        int i6 = i5 % 2;
        return fetcher;
    }

    public final void BuildConstants(
            @NonNull String credentials,
            @NonNull String enrollmentFirstName,
            boolean forceRefresh,
            @NonNull String enrollmentLastName,
            @NonNull D1CCallback<SecureTokenData> callback) {
        int stateCounter = CardDigitizationFacade.stateCounter;
        int i = ((stateCounter | 0x55) << 1) - (stateCounter ^ 0x55);
        stateFlag = i % 128;
        int i1 = i % 2;
        // The argument order differs from this method's own parameters: forceRefresh moves to the
        // front, followed by credentials, first name and last name. Swapping the name strings here
        // would not be caught by the compiler.
        CardDigitizationState.onError(forceRefresh, credentials, enrollmentFirstName, enrollmentLastName, callback);
        int i2 = stateFlag + 24 - 1;
        CardDigitizationFacade.stateCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    @AnyThread
    public final CardNavigation TapAndPay(@NonNull String cardViewCode, @NonNull SecureWidget cardNumUiField, @NonNull SecureWidget expirationDateUiField, @NonNull SdkConfig sdkConfig, @NonNull CardNavigation.Listener mListener) {
        int stateFlag = CardDigitizationFacade.stateFlag;
        int i = stateFlag ^ 0xd;
        int i1 = ((stateFlag & 0xd | i) << 1) - i;
        stateCounter = i1 % 128;
        // Both branches make the identical call with the same arguments, so the result does not
        // depend on the counter's parity.
        if ((i1 % 2 == 0 ? 0 : 1) != 0) {
            return CardDigitizationState.onError(cardViewCode, cardNumUiField, expirationDateUiField, sdkConfig, mListener);
        }
        return CardDigitizationState.onError(cardViewCode, cardNumUiField, expirationDateUiField, sdkConfig, mListener);
    }

    public final void reportSuccess(@NonNull String code, @NonNull D1CCallback<CardDetails2> d1CCallback) {
        int i = stateFlag + 7;
        CardDigitizationFacade.stateCounter = i % 128;
        int i1 = i % 2;
        // Runs synchronously on the caller's thread. The outcome reaches d1CCallback on whatever
        // thread the fetcher uses, because nothing here wraps it.
        CardDigitizationState.onSuccess(code, d1CCallback);
        int stateCounter = CardDigitizationFacade.stateCounter;
        int i2 = (stateCounter ^ 0x35) + ((stateCounter & 0x35) << 1);
        stateFlag = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Returns as soon as the task is queued on ThreadDispatcher's executor, so the fetcher runs
     * later on that executor. The callback is passed through ThreadDispatcher.mainThreadCallback before
     * it reaches the fetcher.
     */
    @AnyThread
    public final void dispatchError(@NonNull String cardViewCode, @NonNull WalletConfigHolder error, @NonNull D1CCallback<Void> callback) {
        // cardViewCode, error and callback are captured by the runnable, which reads them later on
        // the executor thread, after this method has returned.
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            private static int stateCounter;
            private static int stateFlag = 1;

            @Override
            public final void run() {
                int stateCounter1 = stateCounter;
                int i2 = stateCounter1 & 1;
                int i3 = i2 + (stateCounter1 ^ 1 | i2);
                stateFlag = i3 % 128;
                if (i3 % 2 == 0) {}
                // With a Void callback, the caller learns only whether requestUpdate succeeded or
                // failed.
                CardDigitizationFacade.stateOf(CardDigitizationFacade.this)
                        .requestUpdate(cardViewCode, error, ThreadDispatcher.mainThreadCallback(callback));
                int stateCounter2 = stateCounter;
                int i4 = stateCounter2 & 0x61;
                int i5 = i4 + (stateCounter2 ^ 0x61 | i4);
                stateFlag = i5 % 128;
                int i6 = i5 % 2;
            }
        });
        int stateFlag1 = stateFlag;
        int i = (stateFlag1 & 0x65) - ~-(-(stateFlag1 | 0x65)) - 1;
        stateCounter = i % 128;
        int i1 = i % 2;
    }

    /**
     * Returns as soon as the task is queued, like dispatchError. The fetcher receives the callback
     * only after ThreadDispatcher.mainThreadCallback has wrapped it.
     */
    @AnyThread
    public final void dispatchWith(@NonNull String errorCode, @NonNull D1CCallback<CardErrorCode> callback) {
        // The runnable's static counters are its own, separate from the facade's fields of the
        // same names.
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            private static int stateCounter;
            private static int stateFlag = 1;

            @Override
            public final void run() {
                int stateFlag2 = stateFlag;
                int i5 = stateFlag2 & 0x21;
                int i6 = (stateFlag2 | 0x21) & ~i5;
                int i7 = -(-(i5 << 1));
                int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
                stateCounter = i8 % 128;
                int i9 = i8 % 2;
                // errorCode goes to fetchSettings unchanged. The CardErrorCode result is delivered
                // through the wrapped callback.
                CardDigitizationFacade.stateOf(CardDigitizationFacade.this).fetchSettings(errorCode, ThreadDispatcher.mainThreadCallback(callback));
                int stateCounter1 = stateCounter;
                int i10 = (stateCounter1 & 0x49) + (stateCounter1 | 0x49);
                stateFlag = i10 % 128;
                int i11 = i10 % 2;
            }
        });
        int stateFlag1 = stateFlag;
        int i = stateFlag1 & 0xb;
        int i1 = (stateFlag1 ^ 0xb | i) << 1;
        int i2 = -((stateFlag1 | 0xb) & ~i);
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * The serial number passed here is per call and independent of the one given to the
     * constructor. The call runs synchronously, with no executor hop or main thread wrapping.
     */
    public final void setCode(@NonNull String deviceSerialNumber, @NonNull D1CCallback<String> error) {
        int stateFlag = CardDigitizationFacade.stateFlag;
        int i = (stateFlag & 0x5d) + (stateFlag | 0x5d);
        stateCounter = i % 128;
        if (i % 2 != 0) {}
        CardDigitizationState.requestAfterChecks(deviceSerialNumber, error);
    }

    public final void reportErrorDetail(@NonNull String serviceRequestId, @Nullable String failureDetails, @NonNull D1CCallback<SecureBytes> callback) {
        int stateFlag = CardDigitizationFacade.stateFlag;
        int i = stateFlag ^ 0xf;
        int i1 = -(-((stateFlag & 0xf) << 1));
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        stateCounter = i2 % 128;
        int i3 = i2 % 2 == 0 ? 0 : 1;
        // The third argument is always null. failureDetails is nullable and passes through as
        // given.
        CardDigitizationState.onError(serviceRequestId, failureDetails, null,
                callback);
        if (i3 == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e1) {
            throw e1;
        }
    }

    @AnyThread
    public final void dispatchValues(@NonNull String phoneNumber, @NonNull ChainLink phoneCountryCode, @NonNull D1CCallback<Void> callback) {
        // Like the other dispatch methods, this returns before updateCardSettings runs, so the
        // caller must wait for the callback to see the outcome.
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            private static int stateCounter;
            private static int stateFlag = 1;

            @Override
            public final void run() {
                int stateFlag1 = stateFlag;
                int i2 = stateFlag1 & ~5 | ~stateFlag1 & 5;
                int i3 = -(-((stateFlag1 & 5) << 1));
                int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
                stateCounter = i4 % 128;
                int i5 = i4 % 2;
                // The phone number and its ChainLink country code are handed together to
                // updateCardSettings.
                CardDigitizationFacade.stateOf(CardDigitizationFacade.this)
                        .updateCardSettings(phoneNumber, phoneCountryCode,
                        ThreadDispatcher.mainThreadCallback(callback));
                int stateFlag2 = stateFlag;
                int i6 = stateFlag2 | 0x2f;
                int i7 = (i6 << 1) - ~-(~(stateFlag2 & 0x2f) & i6) - 1;
                stateCounter = i7 % 128;
                int i8 = i7 % 2;
            }
        });
        int i = stateFlag + 9;
        stateCounter = i % 128;
        int i1 = i % 2;
    }

    public final void fetchBundle(@NonNull String cardRequestId, @NonNull D1CCallback<SecureBundle> cardRequestCallback) {
        int i = CardDigitizationFacade.stateFlag + 107;
        stateCounter = i % 128;
        int i1 = i % 2;
        // Synchronous: cardRequestCallback goes to the fetcher unwrapped, so it is not moved to
        // the main thread the way the dispatch methods' callbacks are.
        CardDigitizationState.fetchCardSettings(cardRequestId, cardRequestCallback);
        int stateFlag = CardDigitizationFacade.stateFlag;
        int i2 = stateFlag & 0x33;
        int i3 = stateFlag ^ 0x33 | i2;
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        stateCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * fetchCardSettings receives only the callback. The enrollment must therefore be bound to the
     * fetcher and given cardId first, or it has neither.
     */
    public final void enroll(@NonNull String cardId, @NonNull CardEnrollment cardEnrollment, @NonNull D1CCallback<Void> callback) {
        int stateFlag = CardDigitizationFacade.stateFlag;
        int i = stateFlag & 0x37;
        int i1 = i - ~-(-(stateFlag ^ 0x37 | i)) - 1;
        stateCounter = i1 % 128;
        if ((i1 % 2 != 0 ? 56 : 58) != 56) {
            // This binds the facade's own fetcher rather than a new one, so the enrollment uses
            // the device identity and keys given to the constructor. cardId is passed through as
            // the card scheme.
            cardEnrollment.setCardSettingsFetcher(CardDigitizationState);
            cardEnrollment.setCardScheme(cardId);
            cardEnrollment.fetchCardSettings(callback);
            return;
        }
        cardEnrollment.setCardSettingsFetcher(CardDigitizationState);
        cardEnrollment.setCardScheme(cardId);
        cardEnrollment.fetchCardSettings(callback);
        try {
            throw null;
        } catch (Throwable e1) {
            throw e1;
        }
    }
}

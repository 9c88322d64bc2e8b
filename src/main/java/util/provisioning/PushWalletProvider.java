/*
 * Adapts a wallet push-provisioning interface onto a TPC SDK manager, a CardProvisioner and a
 * CoreWrapper. Each callback-based card operation first validates its arguments, then requires the
 * core wrapper to be ready, then resolves a PushProvisioning for the pay type. Only after that
 * does it post the real work to the MainThreadDispatcher executor, with the callback passed
 * through wrapOnMainThread. The Samsung Pay methods instead call the resolved provisioning
 * directly and let D1Exception propagate. Error messages come from decodeString, which reads the
 * shared static char table under AmountFlags.lock.
 */
package util.provisioning;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.CardDigitizationState;
import com.galtador.gemalto.d1.card.D1PushWallet;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.provisioning.PushProvisioning;

import util.cipher.internal.AmountFlags;
import util.d1async.MainThreadDispatcher;
import util.wallet.card.ui.CoreWrapper;

public final class PushWalletProvider implements D1PushWallet {
    /**
     * Package-private so the anonymous Runnables below can reach it through
     * PushWalletProvider.this.
     */
    CardProvisioner cardProvisioner;
    CoreWrapper coreWrapper;
    /**
     * Set once from TPCManager.getInstance(); resolveProvisioning treats a null value as a failure
     * rather than dereferencing it.
     */
    private TPCManager manager;

    public PushWalletProvider(CardProvisioner cardProvisioner, CoreWrapper wrapper) {
        super();
        this.manager = TPCManager.getInstance();
        this.cardProvisioner = cardProvisioner;
        this.coreWrapper = wrapper;
    }

    /**
     * Has three failure paths. An SDK exception and a null result both become a D1Exception with
     * ERROR_CARD, while a null manager or type becomes an unchecked IllegalArgumentException that
     * the callers' catch of D1Exception does not intercept.
     */
    private PushProvisioning resolveProvisioning(OEMPayType type) throws D1Exception {
        PushProvisioning pushProvisioning;
        // Reads the field into a local so the null check and the later call use the same
        // reference.
        TPCManager manager = this.manager;
        if(manager != null && type != null) {
            try {
                // The D1 pay type is mapped through CardProvisioner.convertPayType before the SDK
                // lookup.
                pushProvisioning = manager.getPushProvisioning(CardProvisioner.convertPayType(type));
            }
            catch(TPCSDKException e) {
                Object[] message = new Object[1];
                decodeString(new int[]{}, false, "", message);
                throw new D1Exception(D1Exception.ErrorCode.ERROR_CARD, new Exception(((String) message[0]).intern()));
            }

            if(pushProvisioning != null) {
                return pushProvisioning;
            }

            Object[] message = new Object[1];
            decodeString(new int[]{}, false, "", message);
            throw new D1Exception(D1Exception.ErrorCode.ERROR_CARD, new Exception(((String) message[0]).intern()));
        }

        Object[] message = new Object[1];
        decodeString(new int[]{}, false, "", message);
        throw new IllegalArgumentException(((String) message[0]).intern());
    }

    /**
     * Throws an unchecked IllegalStateException, so a wrapper that is not ready reaches the caller
     * directly rather than through the callback.
     */
    private void requireCoreWrapper() {
        if(this.coreWrapper.isReady()) {
            return;
        }

        Object[] message = new Object[1];
        decodeString(new int[]{}, false, "", message);
        throw new IllegalStateException(((String) message[0]).intern());
    }

    @Override  // com.galtador.gemalto.d1.card.D1PushWallet
    public final void activateDigitalCard(@NonNull String cardId, @NonNull OEMPayType payType, @NonNull D1Task.Callback<Void> callback) {
        // Throws IllegalArgumentException synchronously for a null argument or an empty cardId.
        verifyParams(cardId, callback, payType);
        this.requireCoreWrapper();
        try {
            // The result is discarded; the call only acts as a pre-check so an unavailable
            // provisioning is reported through callback.onError and nothing is queued.
            this.resolveProvisioning(payType);
        }
        catch(D1Exception exception) {
            callback.onError(exception);
            return;
        }

        // The method returns before the listener is registered, since registration runs later on
        // the executor.
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override  // java.lang.Runnable
            public final void run() {
                PushWalletProvider.this.cardProvisioner.registerCardDataChangedListener(cardId, payType, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
    }

    @Override  // com.galtador.gemalto.d1.card.D1PushWallet
    public final void activateSamsungPay() throws D1Exception {
        // Unlike the callback methods, this skips verifyParams and requireCoreWrapper, and
        // failures surface as a thrown D1Exception.
        PushProvisioning provisioning = this.resolveProvisioning(OEMPayType.SAMSUNG_PAY);
        provisioning.activateSamsungPay();
    }

    @Override  // com.galtador.gemalto.d1.card.D1PushWallet
    public final void addDigitalCardToOEM(@NonNull String cardId, @NonNull OEMPayType payType, @Nullable Activity activity, @NonNull D1Task.Callback<Object> callback) {
            // activity is left out of the check because it is nullable and is forwarded as is.
            verifyParams(cardId, callback);
            this.requireCoreWrapper();
            try {
                this.resolveProvisioning(payType);
            }
            catch(D1Exception exception) {
                callback.onError(exception);
                return;
            }

            MainThreadDispatcher.getExecutor().execute(new Runnable() {
                @Override  // java.lang.Runnable
                public final void run() {
                    PushWalletProvider.this.cardProvisioner.provisionToken(cardId, payType, activity, MainThreadDispatcher.wrapOnMainThread(
                            callback));
                }
            });
    }

    @Override  // com.galtador.gemalto.d1.card.D1PushWallet
    public final void getCardDigitizationState(@NonNull String cardId, @NonNull OEMPayType payType, @NonNull D1Task.Callback<CardDigitizationState> callback) {
        // payType is not passed to verifyParams here; a null type is instead rejected by
        // resolveProvisioning with IllegalArgumentException.
        verifyParams(cardId, callback);
        this.requireCoreWrapper();
        try {
            this.resolveProvisioning(payType);
        }
        catch(D1Exception exception) {
            callback.onError(exception);
            return;
        }

        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override  // java.lang.Runnable
            public final void run() {
                PushWalletProvider.this.cardProvisioner.loadUserInfo(cardId, payType, 
                        MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
    }

    @Override  // com.galtador.gemalto.d1.card.D1PushWallet
    public final void updateSamsungPay() throws D1Exception {
        this.resolveProvisioning(OEMPayType.SAMSUNG_PAY).updateSamsungPay();
    }

    /**
     * This overload never resolves a PushProvisioning and delegates to the coreWrapper instead of
     * the cardProvisioner.
     */
    @Override  // com.galtador.gemalto.d1.card.D1PushWallet
    public final void activateDigitalCard(@NonNull String value, @NonNull final D1Task.Callback<Void> callback) {
        // The explicit array becomes the varargs array itself, so both values are checked.
        verifyParams(new Object[]{value, callback});
        this.requireCoreWrapper();
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                PushWalletProvider.this.coreWrapper.activateDigitalCard(value, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
    }

    static {
        // The static block runs before any decodeString call and supplies the table that
        // decodeString slices by offset.
        PushWalletProvider.encoded = new char[]{};
    }
    public static char[] encoded;

    // Decodes a string from the encoded table and stores it in outParam[0].
    private static void decodeString(int[] params, boolean reverse, String key, Object[] outParam) {
        // params is read as start offset, length, a subtracted shift and a rotation amount, in
        // that order.
        char[] chars;
        try {
            byte[] keyBytes;
            if(key != null) {
                // When a key is given, each byte selects which formula is applied to the character
                // at the same position.
                keyBytes = key.getBytes("");
            }
            else {
                keyBytes = null;
            }

            // AmountFlags.flagD is a shared static loop counter, so holding this lock stops
            // concurrent calls from advancing each other's index.
            synchronized(AmountFlags.lock) {
                int startindex = params[0];
                int len = params[1];
                int index1 = params[2];
                int index2 = params[3];
                char[] encoded = PushWalletProvider.encoded;
                char[] decodedChars = new char[len];
                System.arraycopy(encoded, startindex, decodedChars, 0, len);
                if(keyBytes != null) {
                    chars = new char[len];
                    AmountFlags.flagD = 0;
                    char tmp = 0;
                    while(AmountFlags.flagD < len) {
                        if(keyBytes[AmountFlags.flagD] == 1) {
                            // Each output depends on the previous output held in tmp, so
                            // characters must be produced in order. For example, with inputs 3
                            // then 5 and key bytes other than 1, the outputs are 6 - 0 = 6 and
                            // then 10 - 6 = 4; a key byte of 1 gives 2c + 1 - tmp.
                            chars[AmountFlags.flagD] = (char)(decodedChars[AmountFlags.flagD] + (decodedChars[AmountFlags.flagD] + 1) - tmp);
                        }
                        else {
                            chars[AmountFlags.flagD] = (char)(decodedChars[AmountFlags.flagD] * 2 - tmp);
                        }

                        tmp = chars[AmountFlags.flagD];
                        ++AmountFlags.flagD;
                    }
                }
                else {
                    chars = decodedChars;
                }

                // Rotates left by index2 using a copy; for len 5 and index2 2, "abcde" becomes
                // "cdeab".
                if(index2 > 0) {
                    char[] newChar = new char[len];
                    System.arraycopy(chars, 0, newChar, 0, len);
                    System.arraycopy(newChar, 0, chars, len - index2, index2);
                    System.arraycopy(newChar, index2, chars, 0, len - index2);
                }

                // Reversal is applied after the rotation, so the order of these steps changes the
                // result.
                if(reverse) {
                    char[] newChar = new char[len];
                    AmountFlags.flagD = 0;
                    while(AmountFlags.flagD < len) {
                        newChar[AmountFlags.flagD] = chars[len - AmountFlags.flagD - 1];
                        ++AmountFlags.flagD;
                    }

                    chars = newChar;
                }

                // Subtracts params[2] from every character, but only when that value is positive.
                if(index1 > 0) {
                    AmountFlags.flagD = 0;
                    while(AmountFlags.flagD < len) {
                        chars[AmountFlags.flagD] = (char)(chars[AmountFlags.flagD] - params[2]);
                        ++AmountFlags.flagD;
                    }
                }

                outParam[0] = new String(chars);
            }
        }
        catch(Throwable throwable) {
            // Routes any failure, including checked exceptions from getBytes, out without
            // declaring them.
            throw rethrow(throwable);
        }

    }

    // Rejects null values, empty strings and empty byte arrays.
    private static void verifyParams(Object... values) {
        // An empty argument list passes without any check.
        if(values.length == 0) {
        }
        else {
            int len = values.length;
            int i1 = 0;
            while(i1 < len) {
                Object object = values[i1];
                // A value passes only if it is non-null, not an empty String and not an empty byte
                // array; the first failing value stops the loop with an exception.
                if(!(object instanceof String && TextUtils.isEmpty(((CharSequence)object))) && !(object instanceof byte[] && ((
                        byte[])object).length == 0) && object != null) {
                    ++i1;
                    continue;
                }

                Object[] message = new Object[1];
                decodeString(new int[]{}, false, "", message);
                throw new IllegalArgumentException(((String) message[0]).intern());
            }
        }

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

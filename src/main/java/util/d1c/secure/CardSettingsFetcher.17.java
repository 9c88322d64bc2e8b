package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import java.util.Locale;
import org.json.JSONException;
import util.payment.CardRequest;
import util.payment.PaymentDetails;
import util.payment.PaymentFormatter;
import util.payment.ServiceConfig;
import util.auth.client.D1CClient;
import util.d1c.crypto.CipherState;
import util.net.http.CardException2;
import util.d1c.net.ResultStream1;
import util.card.summary.CardAccountLimits;
import util.card.summary.PurchaseRequest;
import util.secure.widget.ChainLink;
import util.wallet.provision.CardDetails2;
import util.wallet.provision.SecureBytes;
import util.wallet.provision.SecureTokenData;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    /**
     * Builds a request from the given values and conversion rate and passes its result to the callback.
     *
     * @param approve        first request value
     * @param purchaseValue  second request value
     * @param conversionRate conversion rate sent with the request
     * @param callback       receives the result or the mapped error
     */
    private void valueOf(@NonNull final String approve,
                         @NonNull final String purchaseValue,
                         @NonNull final CardDetails2.ConversionRate conversionRate,
                         @NonNull final D1CCallback<String> callback)
    {
        try {
            CardAccountLimits cardLimits = new CardAccountLimits(approve, A2AuthorizeRequest$1, getGeography, purchaseValue, conversionRate);
            String authentication = new PurchaseRequest(build, cardLimits).setPurchase().setCurrencyCode();
            callback.onSuccess(authentication);
        } catch (CardException2 | JSONException e) {
            D1CCallback(e, callback);
        }
    }

    /**
     * Sends a request built from the given values and reports the returned token data.
     *
     * @param approve                           first request value
     * @param mail                              second request value
     * @param order                             third request value
     * @param onWillPresentPromptForCredentials fourth request value
     * @param callback                          receives the token data or the error
     */
    private void values(@NonNull final String approve,
                        @NonNull final String mail, @NonNull final String order, @NonNull final String onWillPresentPromptForCredentials, @NonNull final D1CCallback<SecureTokenData> callback) {
        ServiceConfig serviceConfig = new ServiceConfig(approve, A2AuthorizeRequest$1, getGeography, mail, order, onWillPresentPromptForCredentials);
        new CardRequest(build, serviceConfig).D1CException$ErrorCode(new ResultStream1() {
            @Override
            public final void onSuccess(Object secureTokenData) {
                callback.onSuccess((SecureTokenData) secureTokenData);
            }

            @Override
            public final void D1CCallback(CardException2 e) {
                callback.onError(D1CException.from(e));
            }
        });
    }

    /**
     * Decodes an obfuscated string with a rolling four-char state and stores it in {@code result[0]}.
     */
    private static void values(char seed, String carryKey, String stateKey, String encoded, int shift, Object[] result) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        char[] stateChars = stateKey != null ? stateKey.toCharArray() : null;
        char[] carryChars = carryKey != null ? carryKey.toCharArray() : null;
        String decoded;
        synchronized (CipherState.getErrorCodeTrace) {
            char[] state = stateChars.clone();
            char[] carry = carryChars.clone();
            state[0] = (char) (seed ^ state[0]);
            carry[2] += (char) shift;
            int length = input.length;
            char[] output = new char[length];
            CipherState.index = 0;
            while (true) {
                int current = CipherState.index;
                if (current >= length) {
                    break;
                }
                int next = (current + 2) % 4;
                int last = (current + 3) % 4;
                char mixed = CipherState.getText = (char) ((state[current % 4] * 32718 + carry[next]) % 65535);
                carry[last] = (char) ((state[last] * 32718 + carry[next]) / 65535);
                state[last] = mixed;
                int position = CipherState.index;
                output[position] = (char) (int) (input[position] ^ state[last] ^ getWithdrawal ^ setAbroadPayment ^ getMagstripe);
                CipherState.index = position + 1;
            }
            decoded = new String(output);
        }
        result[0] = decoded;
    }

    /**
     * Sends a request built from the given values and reports the returned card data.
     *
     * @param accountDetails first request value
     * @param amount         second request value
     * @param purchaseValue  optional third request value
     * @param optionalData   optional fourth request value
     * @param callback       receives the card data or the error
     */
    private void valueOf(@NonNull final String accountDetails,
                         @NonNull final String amount, @Nullable final String purchaseValue, @Nullable final String optionalData,
                         @NonNull final D1CCallback<SecureBytes> callback) {
        PaymentDetails paymentDetails = new PaymentDetails(accountDetails, A2AuthorizeRequest$1, getGeography, amount, purchaseValue, optionalData);
        new PaymentFormatter(build, paymentDetails).onError(new ResultStream1() {
            @Override
            public final void onSuccess(Object testSessionDetails) {
                callback.onSuccess((SecureBytes) testSessionDetails);
            }

            @Override
            public final void D1CCallback(CardException2 e) {
                callback.onError(D1CException.from(e));
            }
        });
    }

    /**
     * Hands the given values to a task that runs on the main thread.
     *
     * @param approve                             first value passed to the task
     * @param secureSsoProvisioningRequestPayload second value passed to the task
     * @param paymentContext                      data passed to the task
     * @param callback                            callback passed to the task
     */
    @WorkerThread
    private void valueOf(@NonNull final String approve,
                         @NonNull final String secureSsoProvisioningRequestPayload, @NonNull final ChainLink paymentContext, @NonNull final D1CCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(new ProvisioningTask(this, secureSsoProvisioningRequestPayload, paymentContext, callback, approve));
    }

    /**
     * Reports the given exception to the callback. A server error of the matching type whose
     * message contains both decoded patterns is reported as a card-not-found error.
     *
     * @param provisioningResponse exception to report
     * @param code                 callback that receives the error
     */
    private static <T> void valueOf(Exception provisioningResponse, D1CCallback<T> code) {
        D1CException e = D1CException.from(provisioningResponse);
        if (CardException2.ErrorType.setOnClickListener.login() == ((CardException2) provisioningResponse).authorize().login()) {
            CardException2 cardException = (CardException2) provisioningResponse;
            String message = cardException.authorize().getMessage().toLowerCase(Locale.US);
            Object[] firstPattern = new Object[1];
            values((char) (ViewConfiguration.getKeyRepeatDelay() >> 16), "", "",
                    "", Color.blue(0), firstPattern);
            if (message.contains(((String) firstPattern[0]).intern())) {
                String sameMessage = cardException.authorize().getMessage().toLowerCase(Locale.US);
                char secondSeed = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                long threadTime = SystemClock.currentThreadTimeMillis();
                Object[] secondPattern = new Object[1];
                values(secondSeed, "", "",
                        "", Long.compare(threadTime, -1L) - 1, secondPattern);
                if (sameMessage.contains(((String) secondPattern[0]).intern())) {
                    e = D1CException.with(D1CException.ErrorCode.ERROR_CARD_NOT_FOUND, provisioningResponse);
                }
            }
        }
        code.onError(e);
    }

    // Key parts mixed into every decoded character.
    public static char getMagstripe;
    public static long getWithdrawal;
    public static int setAbroadPayment;
    static int setTextIsSelectable = 1;
    static int getFilters;

    @NonNull
    private final String getGeography;
}

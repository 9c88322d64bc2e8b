package util.d1c.secure;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import org.json.JSONException;

import util.payment.CardIdentity;
import util.payment.CardLoader;
import util.card.summary.CardLabels;
import util.card.summary.DecodedStrings;
import util.card.summary.ServiceConfig;
import util.card.summary.TransactionParser;
import util.auth.client.D1CClient;
import util.d1c.error.ServiceException;
import util.wallet.provision.CardEnrollment;
import util.wallet.provision.PayRequest;
import util.wallet.provision.TransactionData;

/**
 * Only silences a lint check; behavior is unchanged.
 */
@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
        // Counters stepped by the branch arithmetic around each call.
        static int flowState = 1;
        /**
         * Starts at 0, Java's default for a static int; both counters stay within 0..127 because
         * every update is taken modulo 128.
         */
        static int flowStep;
        @NonNull
        private final String geography;

        /**
         * Get the card
         *
         * @param cardId The card id
         * @param cardHolderName Second request value
         * @param callback D1C callback object
         */
        private void fetchPayRequest(@NonNull final String cardId, @NonNull final String cardHolderName,
                                     @NonNull final D1CCallback<PayRequest> callback) {
            // The result always reaches the callback: onSuccess with the request, or onError if a
            // ServiceException is thrown.
            try {
                ServiceConfig cardSpec = new ServiceConfig(cardId, requestContext, geography, cardHolderName);
                PayRequest card = new DecodedStrings(build, cardSpec).request();

                callback.onSuccess(card);
            } catch (ServiceException ce) {
                callback.onError(D1CException.from(ce));
                // Returning here means the counters step only after a successful call.
                return;
            }
            // Starting from flowStep 0, next is 23, so flowState becomes 23.
            int next = flowStep + 23;
            flowState = next % 128;
            int parity = next % 2;
        }

        /**
         * Get the asset content string
         *
         * @param cardId The card id
         * @param cardHolderName Second request value
         * @param callback Callback object
         */
        private void fetchAssetContent(@NonNull final String cardId, @NonNull final String cardHolderName,
                                       @NonNull final D1CCallback<String> callback) {
            try {
                CardIdentity cs = new CardIdentity(cardId, requestContext, geography, cardHolderName);
                String sTemp = new CardLoader(build, cs).loadAsset().getContent();
                callback.onSuccess(sTemp);
            } catch (ServiceException ce) {
                CardSettingsFetcher.dispatchError(ce, callback);
                return;
            }
            // Starting from flowState 1, next is 120, so flowStep becomes 120.
            int next = flowState + 119;
            flowStep = next % 128;
            int parity = next % 2;
        }

        /**
         * Get the transaction history
         *
         * @param cardId The card id
         * @param cardHolderName Second request value
         * @param callback D1C callback object
         */
        private void fetchTransactionHistory(@NonNull final String cardId, @NonNull final String cardHolderName,
                                             @NonNull final D1CCallback<TransactionData> callback) {
            try {
                CardLabels cp = new CardLabels(cardId, requestContext, geography, cardHolderName);
                TransactionData c = new TransactionParser(build, cp).fetchHistory();

                callback.onSuccess(c);
            } catch (ServiceException | JSONException ce) {
                CardSettingsFetcher.dispatchException(ce, callback);
                return;
            }
            int next = flowState + 119;
            flowStep = next % 128;
            int parity = next % 2;
        }

        /**
         * Submit the card object
         *
         * @param card The card object.
         * @param callback The D1C Callback object
         */
        public static void submitEnrollment(@NonNull CardEnrollment card,
                                            @NonNull final D1CCallback<Void> callback) {
            // Starting from flowState 1, next is 98, so flowStep becomes 98.
            int next = flowState + 97;
            flowStep = next % 128;
            int parity = next % 2;
            // The outcome arrives only through the callback; this method returns nothing.
            card.submit(callback);
            // With flowStep 98, after is 115, so flowState becomes 115.
            int after = flowStep + 17;
            flowState = after % 128;
            int afterParity = after % 2;
        }
    }

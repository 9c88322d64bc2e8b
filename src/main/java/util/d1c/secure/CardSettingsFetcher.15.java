package util.d1c.secure;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import java.io.File;
import util.auth.client.D1CClient;
import util.d1c.error.ServiceException;
import util.d1c.payment.CardDetailsResponse;
import util.payment.CardExpiryRequest;
import util.payment.CardTextRecord;
import util.wallet.d1.client.D1Client;
import util.wallet.api.model.CardDetails2;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {

    static int branchIndex = 1;
    static int branchState;

    @NonNull
    private final D1Client d1Client;
    @NonNull
    private final String geography;

    /**
     * Builds the card's files directory, runs the card-details request and returns the result
     * through the callback. Only ServiceException is caught and reported; any other exception
     * reaches the caller.
     */
    private void fetchCardDetails(@NonNull String applicationId,
                                  @NonNull String geography,
                                  @NonNull D1CCallback<CardDetails2> callback) {
        try {
            File filesDir = context.getFilesDir();
            Object[] decoded = new Object[1];
            decryptString(8 - Long.compare(SystemClock.uptimeMillis(), 0L),
                    125 - View.MeasureSpec.getMode(0),
                    (char) (47493 - (ViewConfiguration.getTapTimeout() >> 16)), decoded);
            // The directory name is the string decryptString writes into decoded[0]. The result of
            // mkdirs is not checked, so the request runs even if the directory could not be
            // created.
            final File dir = new File(filesDir, ((String) decoded[0]).intern());
            if (!dir.exists()) {
                int next = branchState + 107;
                branchIndex = next % 128;
                dir.mkdirs();
            }
            CardDetails2 cardDetails = new CardDetails2();
            // execute() returns the response directly, so this method waits for the request before
            // it fills cardDetails.
            final CardDetailsResponse response =
                    new CardExpiryRequest(buildInfo, new CardTextRecord(applicationId,
                            this.applicationId, this.geography, geography)).execute();
            cardDetails.setPan(response.getPan());
            cardDetails.setCardholderName(response.getCardholderName());
            cardDetails.setExpiryDate(response.getExpiryDate());
            cardDetails.setSecurityCode(response.getSecurityCode());
            // Card metadata is applied before creator metadata. Swapping these calls changes which
            // one is applied last.
            cardDetails.applyMetadata(response.getCardMetadata());
            cardDetails.applyMetadata(response.getCreatorMetadata());
            cardDetails.setAssets(response.getAssets());
            // The result carries the caller's geography, not the instance field.
            cardDetails.setGeography(geography);
            cardDetails.setApplicationId(this.applicationId);
            cardDetails.setIssuerId(response.getIssuerId());
            cardDetails.setBuildInfo(buildInfo);
            cardDetails.setClient(this.d1Client);
            callback.onSuccess(cardDetails);
        } catch (final ServiceException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int next = branchState + 73;
        branchIndex = next % 128;
    }

    // Maps specific service errors to dedicated D1C error codes before reporting them.
    private static <T> void reportError(Exception error, D1CCallback<T> callback) {
        int next = branchIndex + 87;
        branchState = next % 128;
        D1CException exception = D1CException.from(error);
        if (error instanceof ServiceException) {
            next = branchIndex + 105;
            branchState = next % 128;
            ServiceException serviceException = (ServiceException) error;
            boolean mapped = false;
            // Error types are compared by getCode(), not by enum identity.
            if (ServiceException.ErrorType.OPERATION_NOT_ALLOWED.getCode()
                    == serviceException.getErrorType().getCode()) {
                next = branchState + 35;
                branchIndex = next % 128;
                String message = serviceException.getErrorType().getMessage();
                Object[] decoded = new Object[1];
                decryptString(TextUtils.indexOf("", '0', 0) + 19,
                        132 - (ViewConfiguration.getScrollBarSize() >> 8),
                        (char) (TextUtils.indexOf("", "", 0) + 20934), decoded);
                // A matching error type alone is not enough. The message must also contain the
                // decoded text, or the generic exception from D1CException.from is kept.
                if (message.contains(((String) decoded[0]).intern())) {
                    exception = D1CException.with(D1CException.ErrorCode.ERROR_CARD_OPERATION_NOT_ALLOWED, error);
                    mapped = true;
                }
            }
            // The mapped flag stops this check from replacing an exception that was already mapped
            // to OPERATION_NOT_ALLOWED.
            if (!mapped && ServiceException.ErrorType.INVALID_REASON.getCode()
                    == serviceException.getErrorType().getCode()) {
                String message = serviceException.getErrorType().getMessage();
                Object[] decoded = new Object[1];
                decryptString(20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (ViewConfiguration.getTapTimeout() >> 16) + 150,
                        (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 465), decoded);
                if (message.contains(((String) decoded[0]).intern())) {
                    exception = D1CException.with(D1CException.ErrorCode.ERROR_CARD_OPERATION_INVALID_REASON, error);
                }
            }
        }
        // The callback gets exactly one onError call on every path.
        callback.onError(exception);
        next = branchState + 13;
        branchIndex = next % 128;
    }
}

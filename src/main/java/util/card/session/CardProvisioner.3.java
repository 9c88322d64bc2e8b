package util.card.session;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;

import org.json.JSONException;

import util.card.callback.ServiceCallback;
import util.card.callback.ServiceException;
import util.y.j.ErrorInfo;
import util.messaging.SecureMessageClient;
import util.cardcodec.CardDataRequest;
import util.cardcodec.CardEnrollment;
import util.cardcodec.CardErrorInfo;
import util.cardcodec.CardFailure;
import util.cardcodec.CardListConfig;
import util.codec5.SecureBytes;
import util.card.storage.StorageException;
import util.wallet.d1.client.D1Client;
import util.wallet.data.CardAssetInfo;

/** Sends card requests to the cloud service. */
public final class CardProvisioner {

  // Control-flow state shared with the other sections of this class.
  private static int flowKey = 1;
  private static int flowIndex;

  private final Context context;
  private final String serviceUrl;
  private final String authnToken;
  private final String tenantCode;

  /** Returns the stored ms url, or null when none is stored or it cannot be read. */
  public static String getMsUrl() {
    byte[] bytes = null;
    try {
      bytes = SecureMessageClient.getInstance(D1Core.getApplicationContext()).readMsUrl();
      // The bytes are decoded with the platform default charset.
      return bytes == null ? null : new String(bytes);
    } catch (StorageException ex) {
      return null;
    } finally {
      // The finally block runs after the return value has been built, so the String is a copy made
      // before the buffer is wiped. It also runs when the read throws, in which case bytes may
      // still be null.
      SecureBytes.wipe(bytes);
    }
  }

  /** Returns the stored tenant id, or null when none is stored or it cannot be read. */
  public static String getTenantId() {
    byte[] bytes = null;
    try {
      bytes = SecureMessageClient.getInstance(D1Core.getApplicationContext()).readTenantId();
      return bytes == null ? null : new String(bytes);
    } catch (StorageException ex) {
      return null;
    } finally {
      SecureBytes.wipe(bytes);
    }
  }

  /**
   * Requests the asset of a card.
   *
   * @param cardPan Card number.
   * @param callback Callback for asynchronous invocation.
   */
  @WorkerThread
  private void requestCardAsset(
      @NonNull final String cardPan, @NonNull final D1CCallback<CardAssetInfo> callback) {
    try {
      String appInstanceId = D1Client.getAppInstanceId(context);
      CardListConfig request =
          new CardListConfig(cardPan, authnToken, tenantCode, appInstanceId);
      CardDataRequest req = new CardDataRequest(serviceUrl, request);
      req.execute(new ServiceCallback() {
        private void deliver(CardEnrollment response) {
          callback.onSuccess(
              new CardAssetInfo(
                  response.getEnrollmentToken(),
                  response.getAssetData(),
                  response.getAssetMetadata()));
        }

        @Override
        public void onError(ServiceException exception) {
          callback.onError(D1CException.from(exception));
        }

        @Override
        public void onSuccess(Object response) {
          // The service must deliver a CardEnrollment here. Any other type throws
          // ClassCastException inside the service callback instead of reaching onError.
          deliver((CardEnrollment) response);
        }
      });
    } catch (D1CException | ErrorInfo ex) {
      callback.onError(D1CException.from(ex));
    }
  }

  /**
   * Submits a card request.
   *
   * @param cardPan Card number.
   * @param callback Callback for asynchronous invocation.
   */
  @WorkerThread
  private void submitCardRequest(
          @NonNull final String cardPan, final String atc, final String bytes, @NonNull
          final D1CCallback<Void> callback) {
    try {
      String appInstanceId = D1Client.getAppInstanceId(context);
      CardErrorInfo request =
              new CardErrorInfo(cardPan, authnToken, tenantCode, appInstanceId, atc, bytes, 0, null, 0, null);
      CardFailure failure = new CardFailure(serviceUrl, request);
      failure.execute();
      // Success is reported only after execute returns without throwing. No response data is
      // passed on.
      callback.onSuccess(null);
    } catch (D1CException | ServiceException | ErrorInfo | JSONException ex) {
      callback.onError(D1CException.from(ex));
    }
  }
}

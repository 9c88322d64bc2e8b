/*
 * Implements TSHProxy by turning each method into an asynchronous OkHttp POST. Each method makes a
 * fresh request id, calls the listener's onStart at once, and serializes its arguments with Gson,
 * mostly as a field map built by fields. It then enqueues the call on one shared client, with a
 * callback object that is given the same id and the caller's listener. The base URL is fixed when
 * the proxy is built. matchSamsungTokens is a separate helper that flags tokens in place without
 * any request.
 */
package util.provisioning2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Click2PayUserDetails;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import util.callback.BooleanResponseCallback;
import util.callback.CardService2;
import util.callback.JsonArrayCallback;
import util.callback.MediaDataCallback;
import util.callback.StringCallback;
import util.callback.StringResponseCallback;
import util.callback.TokenService;
import util.callback.VoidResultCallback;

/**
 * The TSH client: each call is a JSON POST to an endpoint under the configured TSH URL, tagged with a request id,
 * whose answer its callback reads. The system property {@link #URL_SETTING}, when set, is the base URL in place of
 * the configured one (a local TSH server).
 */
public class ProvisioningProxy implements TSHProxy {
    /**
     * Read once, in the constructor, so setting it later leaves existing proxies on their base
     * URL.
     */
    public static final String URL_SETTING = "tpcsdk.tsh.url";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One OkHttpClient shared by every proxy instance, so all calls use the same connection pool
     * and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String baseUrl;

    public ProvisioningProxy(Context context, String url) {
        // Endpoint paths are appended with no slash of their own, so the base must end in '/': a
        // base ending in '/' plus 'tokens' gives '.../tokens'.
        this.baseUrl = System.getProperty(URL_SETTING, url);
    }

    /**
     * Builds the JSON object from alternating name and value arguments, keeping their order, so
     * fields("assetId", id) gives an object with one member, assetId. Names must be Strings and
     * the count even, since an odd count makes the read of namesAndValues[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> fields(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    private void post(String path, String requestId, Object body, Callback callback) {
        // The request id rides in the X-Request-ID header and is also handed to the answer's
        // callback; any object Gson can serialize can be the body.
        Request request = new Request.Builder().url(baseUrl + path).header("X-Request-ID", requestId)
                .post(RequestBody.create(new Gson().toJson(body), JSON)).build();
        // enqueue returns at once and OkHttp runs the callback on its own thread, so each listener
        // hears the answer away from the caller's thread.
        CLIENT.newCall(request).enqueue(callback);
    }

    private static String newRequestId() {
        // A fresh random UUID for each call.
        return UUID.randomUUID().toString();
    }

    @Override
    public void addCard(CardInfo cardDetails, String requestorId, boolean assuranceToBeRequested,
                        CallbackObject callbackObject, String callbackObjectPin, TPCSDKListener<String> listener) {
        String id = newRequestId();
        // onStart runs synchronously before the request is queued, so a listener sees the start
        // even when the request later fails.
        listener.onStart();
        // callbackObjectPin is sent under the name instanceId.
        post("cards/provision", id, fields("card", cardDetails, "requestorId", requestorId,
                "assurance", assuranceToBeRequested, "callback", callbackObject, "instanceId", callbackObjectPin),
                new StringCallback(listener, id));
    }

    @Override
    public void getTokenList(CardInfo cardInfo, TPCSDKListener<Token[]> listener) {
        String id = newRequestId();
        listener.onStart();
        // Here the CardInfo itself is the body, not a field map; TokenService gets a
        // TokenListListener built from this proxy and the caller's listener rather than the
        // listener itself.
        post("tokens", id, cardInfo, new TokenService(new TokenListListener(this, listener), id));
    }

    @Override
    public void getPayload(String tokenGuid, String sdkVersion, String secureElementId, TPCSDKListener<String> listener) {
        String id = newRequestId();
        listener.onStart();
        post("tokens/payload", id, fields("tokenId", tokenGuid, "sdkVersion", sdkVersion,
                "secureElementId", secureElementId), new StringResponseCallback(listener, id));
    }

    @Override
    public void updateTokenState(String tokenAlias, String action, String actionCode, String actionReason,
                                 TokenAction tokenAction, TPCSDKListener<Boolean> listener) {
        String id = newRequestId();
        listener.onStart();
        // The action is sent twice, as the string and as the TokenAction enum, which Gson writes
        // by its name.
        post("tokens/state", id, fields("tokenId", tokenAlias, "action", action, "actionCode", actionCode,
                "reason", actionReason, "tokenAction", tokenAction), new BooleanResponseCallback(listener, id));
    }

    @Override
    public void getEligibleTokenRequestors(String secureDeviceId, String secureElementId, String walletProviderId,
                                           TPCSDKListener<TokenRequestor[]> listener) {
        String id = newRequestId();
        listener.onStart();
        post("token-requestors", id, fields("deviceId", secureDeviceId, "secureElementId", secureElementId,
                "walletProviderId", walletProviderId), new JsonArrayCallback<>(listener, TokenRequestor[].class, id));
    }

    @Override
    public void getCardList(String secureDeviceId, String apiVersion, String secureElementId, DeviceInfo deviceInfoType,
                            TPCSDKListener<Card[]> listener) {
        String id = newRequestId();
        listener.onStart();
        post("cards", id, fields("deviceId", secureDeviceId, "apiVersion", apiVersion,
                "secureElementId", secureElementId, "device", deviceInfoType), new CardService2(listener, id));
    }

    @Override
    public void getAsset(String assetId, TPCSDKListener<MediaData[]> listener) {
        String id = newRequestId();
        listener.onStart();
        post("assets", id, fields("assetId", assetId), new JsonArrayCallback<>(listener, MediaData[].class, id));
    }

    @Override
    public void getCardArt(String cardAlias, String apiVersion, String secureElementId, TPCSDKListener<MediaData> listener) {
        String id = newRequestId();
        listener.onStart();
        post("cards/art", id, fields("cardId", cardAlias, "apiVersion", apiVersion, "secureElementId", secureElementId),
                new MediaDataCallback(listener, id));
    }

    @Override
    public void addCardToClick2PayMC(@NonNull Click2PayUserDetails userDetails, @NonNull String src,
                                     @NonNull String srcDigitalCardID, @NonNull String countryCode,
                                     @NonNull String srciTransactionID, @NonNull String srcCorrelationID,
                                     @NonNull TPCSDKListener<Void> sdkListener) {
        String id = newRequestId();
        sdkListener.onStart();
        post("click2pay/cards", id, fields("user", userDetails, "src", src, "cardId", srcDigitalCardID,
                "countryCode", countryCode, "transactionId", srciTransactionID, "correlationId", srcCorrelationID),
                new VoidResultCallback(sdkListener, id));
    }

    /** Marks the tokens the Samsung Pay wallet of this device holds: those issued to its device id. */
    void matchSamsungTokens(Token[] tokens, List cards, String walletDeviceId) {
        // Flags tokens in place and only ever sets true: a null entry, a token without a device,
        // another device's id or a null walletDeviceId leaves the flag as it was.
        for (Token token : tokens) {
            if (token != null && token.getDevice() != null && walletDeviceId != null
                    && walletDeviceId.equals(token.getDevice().getId())) {
                token.setIsOnCurrentDevice(true);
            }
        }
    }
}

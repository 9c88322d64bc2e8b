package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;
import java.util.ArrayList;
import java.util.List;
import util.wallet.d1.client.D1Client;
import util.wallet.provision.CardDetails2;
import util.wallet.provision.CardPolicy;
import util.wallet.provision.CardRequestConfig;
import util.auth.client.D1CClient;
import util.payment.MerchantInfo;
import util.payment.MerchantRegionRequest;
import util.payment.CardEntryList;
import util.card.summary.CardSettings;
import util.card.summary.LimitsRecord;
import util.card.summary.TextFormatter;
import util.net.http.CardException2;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {

    // State of the string decoder
    public static char[] decodeTable;
    public static char decodeKey;
    public static long decodeSeed;
    public static int decodeIndex;
    public static long decodeFactor;

    // Counters driving the opaque branches below
    static int flowCounter = 1;

    private static final String alphaText;
    private static final String bravoText;
    private static final String charlieText;
    private static final String deltaText;
    private static final String echoText;
    private static final String foxtrotText;
    private static final String golfText;
    private static final String hotelText;
    private static final String indiaText;

    static int flowState;

    private final String instanceText;
    @NonNull
    private final D1Client d1Client;
    @NonNull
    private final String sessionId;
    private final byte[] encryptionKey;
    private final byte[] signingKey;

    static {
        initDecoder();
        char key = (char) (android.os.Process.getGidForName("") + 696);
        int seed = 1181164702 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] result = new Object[1];
        decodeString(key, "", "", "", seed, result);
        alphaText = ((String) result[0]).intern();

        key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        seed = -719209776 - TextUtils.indexOf("", '0', 0);
        result = new Object[1];
        decodeString(key, "", "", "", seed, result);
        bravoText = ((String) result[0]).intern();

        key = (char) (41158 - android.os.Process.getGidForName(""));
        seed = 1441783691 - (ViewConfiguration.getLongPressTimeout() >> 16);
        result = new Object[1];
        decodeString(key, "", "", "", seed, result);
        charlieText = ((String) result[0]).intern();

        int length = 17 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int offset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 192;
        float complexValue = TypedValue.complexToFloat(0);
        key = (char) (29327 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1));
        result = new Object[1];
        decodeTableString(length, offset, key, result);
        deltaText = ((String) result[0]).intern();

        length = 30 - Color.argb(0, 0, 0, 0);
        offset = 95 - Color.argb(0, 0, 0, 0);
        key = (char) TextUtils.indexOf("", "", 0, 0);
        result = new Object[1];
        decodeTableString(length, offset, key, result);
        echoText = ((String) result[0]).intern();

        length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 31;
        offset = TextUtils.lastIndexOf("", '0', 0) + 65;
        key = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 10508);
        result = new Object[1];
        decodeTableString(length, offset, key, result);
        foxtrotText = ((String) result[0]).intern();

        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        key = (char) ((elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 60220);
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        seed = 1 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
        result = new Object[1];
        decodeString(key, "", "", "", seed, result);
        golfText = ((String) result[0]).intern();

        actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        key = (char) (2544 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1));
        float maxVolume = AudioTrack.getMaxVolume();
        seed = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 565646839;
        result = new Object[1];
        decodeString(key, "", "", "", seed, result);
        hotelText = ((String) result[0]).intern();

        length = Color.alpha(0) + 7;
        offset = 125 - Drawable.resolveOpacity(0, 0);
        key = (char) (ExpandableListView.getPackedPositionChild(0L) + 47494);
        result = new Object[1];
        decodeTableString(length, offset, key, result);
        indiaText = ((String) result[0]).intern();

        int counter = flowCounter + 45;
        flowState = counter % 128;
        int parity = counter % 2;
    }

    public CardSettingsFetcher(@NonNull D1Client d1Client, @NonNull String walletId, @NonNull String tid,
                               @NonNull String sessionId, @NonNull byte[] encryptionKey,
                               @NonNull byte[] signingKey) throws D1CException {

        super(tid, walletId, D1Core.getApplicationContext());
        int length = Color.argb(0, 0, 0, 0) + 64;
        int offset = TextUtils.indexOf("", '0', 0, 0) + 1;
        char key = (char) (ExpandableListView.getPackedPositionType(0L) + 59822);
        Object[] result = new Object[1];
        decodeTableString(length, offset, key, result);
        this.instanceText = ((String) result[0]).intern();
        this.d1Client = d1Client;
        this.sessionId = sessionId;
        this.encryptionKey = encryptionKey;
        this.signingKey = signingKey;
    }

    static void invokeLoadPolicy(CardSettingsFetcher fetcher, String token, String argument, D1CCallback callback) {
        int counter = flowCounter + 69;
        flowState = counter % 128;
        int parity = counter % 2;
        fetcher.loadPolicy(token, argument, callback);
        int exitCounter = flowCounter + 17;
        flowState = exitCounter % 128;
        if ((exitCounter % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        throw null;
    }

    static void invokeLoadText(CardSettingsFetcher fetcher, String token, String argument, D1CCallback callback) {
        int counter = flowState + 41;
        flowCounter = counter % 128;
        int parity = counter % 2;
        fetcher.loadText(token, argument, callback);
        int exitCounter = flowCounter + 27;
        flowState = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }

    static void invokeLoadDetails(CardSettingsFetcher fetcher, String token, String argument, D1CCallback callback) {
        int counter = flowState + 55;
        flowCounter = counter % 128;
        int parity = counter % 2;
        fetcher.loadDetails(token, argument, callback);
        int exitCounter = flowCounter + 19;
        flowState = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }

    private void fetchCardSettings(@NonNull String token, @NonNull D1CCallback<List<CardRequestConfig>> callback) {
        try {
            List<CardRequestConfig> entries = new ArrayList<>();
            LimitsRecord request = new LimitsRecord(token, walletId, sessionId);
            CardSettings settings = new TextFormatter(build, request).execute();

            for (int index = 0; index < settings.getItems().length; index++) {
                int counter = flowState + 105;
                flowCounter = counter % 128;
                int parity = counter % 2;

                CardSettings.Item item = settings.getItems()[index];
                if (item.isValid()) {
                    CardDetails2 req = new CardDetails2();
                    req.setScheme(item.getScheme());
                    req.setLast4(item.getLast4());
                    req.setExpiryDate(item.getExpiryDate());
                    req.setState(item.getState());
                    req.setAsset(item.getAsset());
                    req.setAsset(item.getBackgroundAsset());
                    req.setAssetType(item.getAssetType());
                    req.setCardId(item.getCardId());
                    req.setWalletId(walletId);
                    req.setTokenId(item.getTokenId());
                    req.setBuild(build);
                    req.setClient(d1Client);

                    entries.add(new CardRequestConfig(item.getCardId(), req));

                    int validCounter = flowState + 93;
                    flowCounter = validCounter % 128;
                    int validParity = validCounter % 2;
                }
            }
            callback.onSuccess(entries);
        } catch (CardException2 d1CException) {
            callback.onError(D1CException.from(d1CException));
        }
    }

    static void invokeLoadStatus(CardSettingsFetcher fetcher, String token, String argument, D1CCallback callback) {
        int counter = flowCounter + 111;
        flowState = counter % 128;
        int parity = counter % 2 != 0 ? 0 : 1;
        fetcher.loadStatus(token, argument, callback);
        if (parity == 1) {
            int exitCounter = flowCounter + 9;
            flowState = exitCounter % 128;
            int exitParity = exitCounter % 2;
            return;
        }
        throw null;
    }

    @WorkerThread
    private void fetchCardEntries(@NonNull String token, @NonNull D1CCallback<List<CardRequestConfig>> callback) {
        MerchantInfo merchantInfo = new MerchantInfo(token, walletId, sessionId);
        MerchantRegionRequest request = new MerchantRegionRequest(build, merchantInfo);

        try {
            List<CardRequestConfig> entries = new ArrayList<>();
            CardEntryList cardEntryList = request.execute();

            if (cardEntryList.isValid()) {
                int counter = flowState + 67;
                flowCounter = counter % 128;
                int parity = counter % 2;

                if (cardEntryList.getCards() != null) {
                    int listCounter = flowState + 89;
                    flowCounter = listCounter % 128;
                    int listParity = listCounter % 2;

                    for (CardEntryList.CardEntry entry : cardEntryList.getCards()) {
                        CardDetails2 req = new CardDetails2();
                        req.setScheme(entry.getScheme());
                        req.setLast4(entry.getLast4());
                        req.setExpiryDate(entry.getExpiryDate());
                        req.setState(entry.getState());
                        req.setCardId(entry.getCardId());
                        req.setWalletId(walletId);
                        req.setTokenId(entry.getTokenId());
                        req.setBuild(build);
                        req.setClient(d1Client);

                        entries.add(new CardRequestConfig(entry.getCardId(), entry.getCardReference(), req));
                    }
                }
            }
            callback.onSuccess(entries);
        } catch (CardException2 d1CException) {
            callback.onError(D1CException.from(d1CException));
        }
    }

    static int invokePolicyCode(CardSettingsFetcher fetcher, CardPolicy policy) {
        int counter = flowState + 27;
        flowCounter = counter % 128;
        if ((counter % 2 == 0 ? 97 : 42) == 42) {
            return policyCode(policy);
        }
        policyCode(policy);
        throw null;
    }

    static void invokeFetchCardEntries(CardSettingsFetcher fetcher, String token, D1CCallback callback) {
        int counter = flowCounter + 15;
        flowState = counter % 128;
        int parity = counter % 2;
        fetcher.fetchCardEntries(token, callback);
        int exitCounter = flowState + 31;
        flowCounter = exitCounter % 128;
        if ((exitCounter % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        throw null;
    }

    static void invokeSubmitRequest(CardSettingsFetcher fetcher, String token, String argument, D1CCallback callback) {
        int counter = flowState + 51;
        flowCounter = counter % 128;
        int parity = counter % 2;
        fetcher.submitRequest(token, argument, callback);
        int exitCounter = flowCounter + 15;
        flowState = exitCounter % 128;
        if ((exitCounter % 2 != 0 ? 85 : 13) == 13) {
            return;
        }
        throw null;
    }

    static void invokeFetchCardSettings(CardSettingsFetcher fetcher, String token, D1CCallback callback) {
        int counter = flowCounter + 37;
        flowState = counter % 128;
        int parity = counter % 2;
        fetcher.fetchCardSettings(token, callback);
        int exitCounter = flowCounter + 95;
        flowState = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }
}

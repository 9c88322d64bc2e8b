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
import util.wallet.provision.CardRequestConfig;
import util.auth.client.D1CClient;
import util.card.summary.CardSettings;
import util.card.summary.LimitsRecord;
import util.card.summary.TextFormatter;
import util.net.http.CardException2;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import util.wallet.provision.SecureBundle;
import util.d1c.codec.DecodeState;
import util.payment.CardDataFetcher;
import util.net.http.HttpTransport;
import util.async.TaskDispatcher;
import util.crypto.engine.MethodCollector;
import util.crypto.engine.EngineFactory;
import util.pinning.PinningTrustManager;
import util.pinning.CertificatePinner;
import util.y.j.ErrorInfo;
import util.tls.codec.CharConstants;
import util.tls.codec.ShuffleTables;
import util.tls.codec.TextLock;
import util.executor.ThreadDispatcher;
import util.payment.CardLoader;
import util.d1c.codec.PairCipherState;
import util.d1c.codec.XorCipherState;
import util.d1c.core.CoreService;
import util.wallet.provision.CardErrorCode;
import util.d1c.codec.TableDecoderState;
import util.d1c.codec.XorDecoderState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.d1c.codec.PairCodecState;
import util.d1c.codec.XorCodecState;
import util.card.summary.TransactionParser;
import util.wallet.provision.TransactionData;
import util.wallet.provision.PayRequest;
import util.card.summary.CardSummary;
import util.payment.CardIdentity;
import util.card.summary.CardLabels;
import util.card.summary.DecodedStrings;
import util.wallet.provision.CardEnrollment;
import util.d1c.codec.CharDecoder;
import util.d1c.codec.ShuffleDecoder;
import util.d1c.pinning.PinningValidator;
import com.galtador.gemalto.d1.core.D1CUiCallbacks;
import util.d1c.module.ModuleManager;
import util.d1c.net.NetworkService;
import util.d1c.verify.IntegrityReporter;
import util.d1c.verify.IntegrityVerifier;
import util.wallet.d1.client.Config2;
import util.payment.CardAsset;
import util.net.http.Callback2;
import util.card.summary.CardDetailsParams;
import util.card.summary.CardSettingsResult;
import util.d1c.codec.ShiftDecoderState;
import util.y.j.ErrorInfo.ErrorCode;
import util.payment.TokenFetcher;
import util.d1c.codec.DeltaDecoderState;
import util.d1c.codec.PairDecoderState;
import util.card.summary.CardInfoLabels;
import util.secure.widget.ChainLink;
import util.tls.codec.IntTables;
import java.io.File;
import util.d1c.payment.CardDetailsResponse;
import util.payment.CardExpiryRequest;
import util.payment.CardTextRecord;
import util.cache.XorByteStore;
import util.tls.codec.StateConstants;
import util.tls.codec.SyncLock;
import util.payment.CardRequest;
import util.wallet.provision.SecureTokenData;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import java.util.Locale;
import util.payment.PaymentDetails;
import util.payment.PaymentFormatter;
import util.payment.ServiceConfig;
import util.d1c.crypto.CipherState;
import util.card.summary.CardAccountLimits;
import util.card.summary.PurchaseRequest;
import util.wallet.provision.SecureBytes;
import util.d1c.card.CardOperations;
import util.d1c.codec.DeltaCipherState;
import util.d1c.error.SecurityCheckException;
import util.d1c.session.SessionOperations;
import util.d1c.vault.VaultReader;
import util.d1c.vault.VaultWriter;
import util.d1c.card.CardService;
import util.d1c.codec.BlockCipherState;
import util.d1c.codec.ShuffleCipherState;
import util.d1c.error.D1CError;
import util.d1c.network.NetworkClient;
import util.d1c.verify.VerifyClient;
import util.d1c.verify.VerifyStore;
import util.wallet.provision.WalletConfigHolder;
import util.tls.codec.ErrorConstants;
import util.tls.codec.TextConstants;
import util.d1c.model.ModelComponent;
import util.d1c.service.ServiceComponent;
import util.d1c.vault.VaultComponent;
import util.d1c.vault.VaultHelper;
import util.wallet.provision.ProvisionRequest;
import androidx.annotation.VisibleForTesting;
import util.payment.CardNumberHolder;
import util.payment.CardSecureRecord;
import util.payment.CardRecord;
import util.payment.CardRequest3;
import util.payment.StringHolder;
import util.tls.payment.OnlinePaymentInfo;
import util.tls.payment.PaymentCall;
import util.codec5.Wiper;
import util.card.summary.WalletRequest;
import util.d1c.wallet.DigitalCardRequest;
import util.d1c.wallet.WalletNameRequest;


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
        this.geography = sessionId;
        this.merchantIv = encryptionKey;
        this.geographyIv = signingKey;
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

    private void fetchCardRequestConfigs(@NonNull String token, @NonNull D1CCallback<List<CardRequestConfig>> callback) {
        try {
            List<CardRequestConfig> entries = new ArrayList<>();
            LimitsRecord request = new LimitsRecord(token, clientId, geography);
            CardSettings settings = new TextFormatter(builtUri, request).execute();

            for (int index = 0; index < settings.getCards().length; index++) {
                int counter = flowState + 105;
                flowCounter = counter % 128;
                int parity = counter % 2;

                CardSettings.CardDetails2 item = settings.getCards()[index];
                if (item.isValid()) {
                    CardDetails2 req = new CardDetails2();
                    req.setScheme(item.getScheme());
                    req.setLast4(item.getLast4());
                    req.setExpiryDate(item.getExp());
                    req.setState(item.getState());
                    req.setAsset(item.getAsset());
                    req.setBackgroundAsset(item.getBackgroundAsset());
                    req.setAssetType(item.getAssetType());
                    req.setCardId(item.getCardId());
                    req.setWalletId(clientId);
                    req.setTokenId(item.getTokenId());
                    req.setBuild(builtUri);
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
        LimitsRecord merchantInfo = new LimitsRecord(token, clientId, geography);
        TextFormatter request = new TextFormatter(builtUri, merchantInfo);

        try {
            List<CardRequestConfig> entries = new ArrayList<>();
            CardSettings cardEntryList = request.execute();

            if (cardEntryList.isValid()) {
                int counter = flowState + 67;
                flowCounter = counter % 128;
                int parity = counter % 2;

                if (cardEntryList.getCards() != null) {
                    int listCounter = flowState + 89;
                    flowCounter = listCounter % 128;
                    int listParity = listCounter % 2;

                    for (CardSettings.CardDetails2 entry : cardEntryList.getCards()) {
                        CardDetails2 req = new CardDetails2();
                        req.setScheme(entry.getScheme());
                        req.setLast4(entry.getLast4());
                        req.setExpiryDate(entry.getExp());
                        req.setState(entry.getState());
                        req.setCardId(entry.getCardId());
                        req.setWalletId(clientId);
                        req.setTokenId(entry.getTokenId());
                        req.setBuild(builtUri);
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

    static int invokePolicyCode(CardSettingsFetcher fetcher, CardErrorCode policy) {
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
        fetcher.fetchCardRequestConfigs(token, callback);
        int exitCounter = flowCounter + 95;
        flowState = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }
    static int guardCounter;
    static int guardState = 1;

    /**
     * Runs the integrity checks and then fetches the data for the given card.
     */
    public final void fetchCardSettings(@NonNull String cardIDToken, @NonNull D1CCallback<SecureBundle> callback) {
        int key = ExpandableListView.getPackedPositionGroup(0L) + 30;
        int keyLength = 95 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        char seedChar = (char) (Color.rgb(0, 0, 0) + 16777216);
        Object[] decodedName = new Object[1];
        decodeString(key, keyLength, seedChar, decodedName);
        onError(((String) decodedName[0]).intern(), new ForwardingCallback<SecureBundle>(callback) {
            public static int charOffset;
            public static int indexOffset;
            public static boolean useCharInput;
            public static boolean useByteInput;
            public static final int tableTag;
            public static int charShift;
            public static int lengthOffset;
            public static char[] charTable;
            public static byte[] lookupBytes;
            public static final byte[] tokenTable;
            public static short[] lookupShorts;
            private static int flowState = 1;
            private static int flowCounter;

            static {
                initConstants();
                tokenTable = new byte[]{};
                tableTag = 210;
                int step = flowState + 29;
                flowCounter = step % 128;
                int parity = step % 2;
            }

            // Decodes a string from the character table, reading the input from its end.
            private static void decodeChars(int[] codes, String chars, int offset, String bytes, Object[] result)
                    throws UnsupportedEncodingException {
                byte[] byteInput = bytes != null ? bytes.getBytes("") : null;
                char[] charInput = chars != null ? chars.toCharArray() : null;
                String decoded;
                synchronized (DecodeState.lock) {
                    char[] table = charTable;
                    int shift = charShift;
                    if (useByteInput) {
                        char[] out = new char[DecodeState.length = byteInput.length];
                        DecodeState.index = 0;
                        while (DecodeState.index < DecodeState.length) {
                            int position = DecodeState.index;
                            out[position] = (char) (table[byteInput[DecodeState.length - 1 - position] + offset] - shift);
                            DecodeState.index = position + 1;
                        }
                        decoded = new String(out);
                    } else if (useCharInput) {
                        char[] out = new char[DecodeState.length = charInput.length];
                        DecodeState.index = 0;
                        while (DecodeState.index < DecodeState.length) {
                            int position = DecodeState.index;
                            out[position] = (char) (table[charInput[DecodeState.length - 1 - position] - offset] - shift);
                            DecodeState.index = position + 1;
                        }
                        decoded = new String(out);
                    } else {
                        char[] out = new char[DecodeState.length = codes.length];
                        DecodeState.index = 0;
                        while (DecodeState.index < DecodeState.length) {
                            int position = DecodeState.index;
                            out[position] = (char) (table[codes[DecodeState.length - 1 - position] - offset] - shift);
                            DecodeState.index = position + 1;
                        }
                        decoded = new String(out);
                    }
                }
                result[0] = decoded;
            }

            // Builds a string where each character is the previous one plus a masked table value.
            private static void buildString(int first, int length, short shift, byte mask, int start, Object[] result) {
                String built;
                synchronized (CharConstants.lock) {
                    StringBuilder builder = new StringBuilder();
                    int lengthBase = lengthOffset;
                    int size = length + lengthBase;
                    boolean lengthFromTable = size == -1;
                    if (lengthFromTable) {
                        byte[] bytes = lookupBytes;
                        if (bytes != null) {
                            size = (byte) (bytes[indexOffset + start] + lengthBase);
                        } else {
                            size = (short) (lookupShorts[indexOffset + start] + lengthBase);
                        }
                    }
                    if (size > 0) {
                        CharConstants.sourceIndex = start + size - 2 + indexOffset + (lengthFromTable ? 1 : 0);
                        builder.append(CharConstants.current = (char) (first + charOffset));
                        CharConstants.previous = CharConstants.current;
                        CharConstants.count = 1;
                        while (CharConstants.count < size) {
                            byte[] bytes = lookupBytes;
                            if (bytes != null) {
                                byte value = bytes[CharConstants.sourceIndex--];
                                CharConstants.current = (char) (CharConstants.previous + ((byte) (value + shift) ^ mask));
                            } else {
                                short value = lookupShorts[CharConstants.sourceIndex--];
                                CharConstants.current = (char) (CharConstants.previous + ((short) (value + shift) ^ mask));
                            }
                            builder.append(CharConstants.current);
                            CharConstants.previous = CharConstants.current;
                            CharConstants.count++;
                        }
                    }
                    built = builder.toString();
                }
                result[0] = built;
            }

            private void retryFetch(final String suffix, final String cardIDToken, final D1CCallback callback) {
                int step = flowCounter + 103;
                flowState = step % 128;
                int parity = step % 2;
                CardSettingsFetcher.this.fetch(suffix, cardIDToken, callback);
                int nextStep = flowState + 85;
                flowCounter = nextStep % 128;
                int nextParity = nextStep % 2;
            }

            @Override
            protected final void onError(@NonNull final String suffix) {
                try {
                    Class byteArrayType = byte[].class;
                    int nameFirst = View.resolveSizeAndState(0, 0, 0) + 2048241289;
                    int nameLength = -42 - AndroidCharacter.getMirror('0');
                    short nameShift = (short) Color.red(0);
                    byte nameMask = (byte) (ViewConfiguration.getTapTimeout() >> 16);
                    int nameStart = MotionEvent.axisFromString("") - 710135295;
                    Object[] setupName = new Object[1];
                    buildString(nameFirst, nameLength, nameShift, nameMask, nameStart, setupName);
                    String setupMethodName = ((String) setupName[0]).intern();
                    int tableOffset = (ViewConfiguration.getTouchSlop() >> 8) + 127;
                    Object[] factoryName = new Object[1];
                    decodeChars(null, null, tableOffset, "", factoryName);
                    String factoryMethodName = ((String) factoryName[0]).intern();
                    byte[] seed = new byte[16];
                    byte[] table;
                    Random random;
                    try {
                        table = tokenTable;
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeTokens(tableByte, tableByte, tableByte, className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int firstValue = random.nextInt(255);
                    Random secondRandom;
                    try {
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeTokens(tableByte, tableByte, tableByte, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int secondValue = secondRandom.nextInt(255);
                    Random seedRandom;
                    try {
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeTokens(tableByte, tableByte, tableByte, className);
                        seedRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    seedRandom.nextBytes(seed);
                    byte[] report = EngineFactory.getEngine(D1Core.getApplicationContext())
                            .transform(seed, firstValue, secondValue);
                    int common = firstValue & secondValue;
                    int checksumIndex = ((firstValue | secondValue) ^ common) % 16;
                    int resultIndex = (firstValue ^ secondValue | common) % 16;
                    if (checksumIndex == resultIndex) {
                        int step = flowCounter + 85;
                        flowState = step % 128;
                        if (step % 2 != 0) {
                            checksumIndex++;
                            checksumIndex %= 16;
                        } else {
                            checksumIndex = checksumIndex * 1 % 103;
                        }
                    }
                    int index = 0;
                    int sum = 0;
                    while (index < 16) {
                        int step = flowCounter + 9;
                        flowState = step % 128;
                        if (step % 2 == 0) {
                            sum -= report[index];
                            index += 33;
                            continue;
                        }
                        sum += report[index];
                        index++;
                    }
                    int checksum = (sum - report[checksumIndex]) % 255;
                    if (report[checksumIndex] == (byte) checksum) {
                        switch (report[resultIndex]) {
                            case 19:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_19)));
                                return;
                            case 20:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_20)));
                                return;
                            case 21: {
                                // Classes and methods handed to the engine for the second check.
                                MethodCollector methodCollector = new MethodCollector<>();
                                methodCollector.add(CardSettingsFetcher.class);
                                methodCollector.add(CardDataFetcher.class);
                                methodCollector.add(HttpTransport.class);
                                methodCollector.add(PinningTrustManager.class);
                                methodCollector.add(CertificatePinner.class);
                                try {
                                    int first = (ViewConfiguration.getJumpTapTimeout() >> 16) + 2048241299;
                                    int length = -91 - android.os.Process.getGidForName("");
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    short shift = (short) (1
                                            - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    byte mask = (byte) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                    int start = -710135315 - ExpandableListView.getPackedPositionGroup(0L);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - (android.os.Process.myTid() >> 22);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(TrustManagerFactory.class.getMethod(factoryMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(TrustManagerFactory.class.getMethod(setupMethodName, KeyStore.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Class[] types = new Class[3];
                                    types[0] = KeyManager[].class;
                                    types[1] = TrustManager[].class;
                                    byte tableByte = tokenTable[12];
                                    Object[] className = new Object[1];
                                    decodeTokens(tableByte, tableByte, tableByte, className);
                                    types[2] = Class.forName((String) className[0]);
                                    methodCollector.add(SSLContext.class.getMethod(setupMethodName, types));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(SSLContext.class.getMethod(factoryMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(Cipher.class.getMethod(factoryMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                                    int step = flowCounter + 77;
                                    flowState = step % 128;
                                    int parity = step % 2;
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(Cipher.class
                                            .getMethod(setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = android.os.Process.getGidForName("") + 2048241285;
                                    int length = TextUtils.indexOf("", "", 0, 0) - 90;
                                    short shift = (short) (TextUtils.indexOf("", '0') + 1);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    byte mask = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int start = -710135291
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayType));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = KeyEvent.keyCodeFromString("") + 2048241284;
                                    int length = -90 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    short shift = (short) (ViewConfiguration.getEdgeSlop() >> 16);
                                    byte mask = (byte) KeyEvent.normalizeMetaState(0);
                                    int start = KeyEvent.keyCodeFromString("") - 710135292;
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(Cipher.class
                                            .getMethod(((String) name[0]).intern(), byteArrayType, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - Drawable.resolveOpacity(0, 0);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(String.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - (ViewConfiguration.getScrollBarSize() >> 8);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(System.class.getMethod(((String) name[0]).intern(),
                                            Object.class, int.class, Object.class, int.class, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 127;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = (ViewConfiguration.getWindowTouchSlop() >> 8) + 2048241291;
                                    int length = KeyEvent.getDeadChar(0, 0) - 90;
                                    short shift = (short) (KeyEvent.getMaxKeyCode() >> 16);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    byte mask = (byte) (1
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                    int start = -710135285 - TextUtils.getCapsMode("", 0, 0);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2048241299;
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int length = -90 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    short shift = (short) (1
                                            - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    byte mask = (byte) (KeyEvent.getMaxKeyCode() >> 16);
                                    int start = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 710135279;
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = TextUtils.getOffsetBefore("", 0) + 2048241283;
                                    int length = Color.argb(0, 0, 0, 0) - 90;
                                    long threadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    short shift = (short) ((threadTimeMillis < -1L ? -1
                                            : threadTimeMillis == -1L ? 0 : 1) - 1);
                                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    byte mask = (byte) ((childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 1);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int start = -710135274
                                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = 2048241298 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    int length = (ViewConfiguration.getLongPressTimeout() >> 16) - 90;
                                    short shift = (short) (ViewConfiguration.getEdgeSlop() >> 16);
                                    byte mask = (byte) (android.os.Process.myTid() >> 22);
                                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    int start = -710135265 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int first = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                            + 2048241299;
                                    int length = View.MeasureSpec.makeMeasureSpec(0, 0) - 90;
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    short shift = (short) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                    byte mask = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    int start = -710135258 - TextUtils.indexOf("", "");
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = 2048241351 - AndroidCharacter.getMirror('0');
                                    int length = -91 - TextUtils.indexOf("", '0', 0);
                                    short shift = (short) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    byte mask = (byte) (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1);
                                    int start = -710135247 - (ViewConfiguration.getTouchSlop() >> 8);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                                            byteArrayType, int.class, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = TextUtils.getTrimmedLength("") + 127;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = Gravity.getAbsoluteGravity(0, 0) + 127;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(KeyStore.class.getMethod(factoryMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = ImageFormat.getBitsPerPixel(0) + 128;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), InputStream.class, char[].class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 126 - TextUtils.indexOf("", '0', 0, 0);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), KeyStore.LoadStoreParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = Drawable.resolveOpacity(0, 0) + 2048241299;
                                    int length = -90 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    short shift = (short) TextUtils.getTrimmedLength("");
                                    byte mask = (byte) (-16777216 - Color.rgb(0, 0, 0));
                                    int start = -710135242 - TextUtils.getTrimmedLength("");
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                            KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    int first = 2048241299 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1);
                                    int length = TextUtils.indexOf("", "") - 90;
                                    short shift = (short) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    byte mask = (byte) View.MeasureSpec.getMode(0);
                                    int start = -710135235 - MotionEvent.axisFromString("");
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), OutputStream.class, char[].class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = 2048241287 - Color.blue(0);
                                    int length = TextUtils.indexOf("", '0', 0) - 89;
                                    short shift = (short) Drawable.resolveOpacity(0, 0);
                                    byte mask = (byte) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                    int start = -710135230 - TextUtils.indexOf("", '0');
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - TextUtils.indexOf("", "", 0);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = TextUtils.indexOf("", "") + 127;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        int first = 2048241288
                                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                        int length = -90 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                        short shift = (short) (android.os.Process.myPid() >> 22);
                                        byte mask = (byte) KeyEvent.getDeadChar(0, 0);
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        int start = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 710135215;
                                        Object[] name = new Object[1];
                                        buildString(first, length, shift, mask, start, name);
                                        methodCollector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        methodCollector.add(KeyGenerator.class.getMethod(setupMethodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        methodCollector.add(KeyGenerator.class.getMethod(factoryMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                }
                                byte[] methodSeed = new byte[16];
                                byte[] methodTable;
                                Random methodRandom;
                                try {
                                    methodTable = tokenTable;
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeTokens(tableByte, tableByte, tableByte, className);
                                    methodRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int thirdValue = methodRandom.nextInt(255);
                                Random methodSecondRandom;
                                try {
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeTokens(tableByte, tableByte, tableByte, className);
                                    methodSecondRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int fourthValue = methodSecondRandom.nextInt(255);
                                Random methodSeedRandom;
                                try {
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeTokens(tableByte, tableByte, tableByte, className);
                                    methodSeedRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                methodSeedRandom.nextBytes(methodSeed);
                                byte[] methodReport = EngineFactory.getEngine(D1Core.getApplicationContext())
                                        .transform(methodCollector, methodSeed, thirdValue, fourthValue);
                                int methodCommon = thirdValue & fourthValue;
                                int methodChecksumIndex = ((thirdValue | fourthValue) ^ methodCommon) % 16;
                                int methodResultIndex = (methodCommon | thirdValue ^ fourthValue) % 16;
                                if (methodChecksumIndex == methodResultIndex) {
                                    methodChecksumIndex++;
                                    methodChecksumIndex %= 16;
                                }
                                int methodIndex = 0;
                                int methodSum = 0;
                                while (methodIndex < 16) {
                                    int step = flowCounter + 63;
                                    flowState = step % 128;
                                    if (step % 2 != 0) {
                                        methodSum += methodReport[methodIndex];
                                        methodIndex++;
                                        continue;
                                    }
                                    methodSum += methodReport[methodIndex];
                                    methodIndex += 105;
                                }
                                int methodChecksum = (methodSum - methodReport[methodChecksumIndex]) % 255;
                                if (methodReport[methodChecksumIndex] != (byte) methodChecksum) {
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECKSUM_MISMATCH)));
                                    return;
                                }
                                int counter = flowCounter;
                                int routeStep = counter + 109;
                                flowState = routeStep % 128;
                                switch (methodReport[methodResultIndex]) {
                                    case 17:
                                        ThreadDispatcher.dispatchError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_17)));
                                        return;
                                    case 18:
                                        ThreadDispatcher.dispatchError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_18)));
                                        return;
                                    case 21:
                                        counter += 107;
                                        flowState = counter % 128;
                                        int routeParity = counter % 2;
                                        TaskDispatcher.executorService().execute(() -> retryFetch(suffix, cardIDToken, callback));
                                        return;
                                    case 22:
                                        ThreadDispatcher.dispatchError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_22)));
                                        return;
                                    case 23:
                                        ThreadDispatcher.dispatchError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_23)));
                                        return;
                                    default:
                                        ThreadDispatcher.dispatchError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.UNEXPECTED_RESULT)));
                                        return;
                                }
                            }
                            case 22:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_22)));
                                return;
                            default:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.Reason.UNEXPECTED_RESULT)));
                                return;
                        }
                    }
                    ThreadDispatcher.dispatchError(callback,
                            D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECKSUM_MISMATCH)));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Decodes a class name from the token table into objects[0].
            private static void decodeTokens(int opt1, short opt2, short opt3, Object[] objects) {
                int value = 106 - opt2 * 4;
                int size = opt3 * 4 + 26;
                byte[] table = tokenTable;
                int position = 4 - opt1 * 2;
                byte[] out = new byte[size];
                int last = size - 1;
                int index;
                if (table != null) {
                    index = 0;
                } else {
                    int step = flowState + 121;
                    flowCounter = step % 128;
                    if (step % 2 != 0) {
                        throw new NullPointerException();
                    }
                    index = 0;
                    value = last + -value - 3;
                    position++;
                }
                while (true) {
                    out[index] = (byte) value;
                    int next = index + 1;
                    if (index == last) {
                        break;
                    }
                    byte delta = table[position];
                    int step = flowState + 105;
                    flowCounter = step % 128;
                    int parity = step % 2;
                    index = next;
                    value = value + -delta - 3;
                    position++;
                }
                objects[0] = new String(out, 0);
            }

            static void initConstants() {
                charOffset = -2048241184;
                lengthOffset = 89;
                lookupBytes = new byte[]{};
                indexOffset = 710135315;
                charTable = new char[]{};
                useByteInput = true;
                useCharInput = true;
                charShift = 26;
            }

            // Throws any throwable without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int step = guardCounter + 23;
        guardState = step % 128;
        int parity = step % 2;
    }

    public final void requestAfterChecks(@NonNull String input, @NonNull D1CCallback<String> resultCallback)
    {
        char keyChar = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 41159);
        int seed = 1441783691 - TextUtils.indexOf("", "");
        Object[] decoded = new Object[1];
        decodeString(keyChar, "", "",
                "",
                seed, decoded);
        resolveValue(((String) decoded[0]).intern(), new D1CClient.ForwardingCallback<String>(resultCallback)
        {
            public static long xorKey;
            public static char teaKey3;
            public static char teaKey1;
            public static char teaKey0;
            public static char teaKey2;
            private static int localFlowCounter = 1;
            public static final byte[] encodedTable;
            public static final int tableMarker;
            private static int localFlowState;

            static
            {
                initKeys();
                encodedTable = new byte[]{};
                tableMarker = 27;
                int next = localFlowCounter + 117;
                localFlowState = next % 128;
                int parity = next % 2;
            }

            // Decodes a string with the shared XOR tables.
            private static void decodeXor(String encoded, int seed, Object[] out)
            {
                char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (ShuffleTables.lock)
                {
                    char[] buffer = ShuffleTables.shuffle(xorKey, chars, seed);
                    ShuffleTables.index = 4;
                    while (true)
                    {
                        int position = ShuffleTables.index;
                        if (position >= buffer.length)
                        {
                            break;
                        }
                        position -= 4;
                        ShuffleTables.offset = position;
                        int current = ShuffleTables.index;
                        buffer[current] = (char) (int) (buffer[current] ^ buffer[current % 4] ^ ShuffleTables.offset * xorKey);
                        ShuffleTables.index++;
                    }
                    result = new String(buffer, 4, buffer.length - 4);
                }
                out[0] = result;
            }

            // Decodes a string with a 16-round TEA-style block cipher.
            private static void decodeTea(String encoded, int length, Object[] out)
            {
                char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (TextLock.lock)
                {
                    char[] plain = new char[chars.length];
                    TextLock.index = 0;
                    char[] block = new char[2];
                    while (true)
                    {
                        int position = TextLock.index;
                        if (position >= chars.length)
                        {
                            break;
                        }
                        block[0] = chars[position];
                        position++;
                        block[1] = chars[position];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++)
                        {
                            block[1] -= block[0] + sum ^ (block[0] << 4) + teaKey2 ^ (block[0] >>> 5) + teaKey3;
                            block[0] -= block[1] + sum ^ (block[1] << 4) + teaKey0 ^ (block[1] >>> 5) + teaKey1;
                            sum -= 40503;
                        }
                        int target = TextLock.index;
                        plain[target] = block[0];
                        plain[target + 1] = block[1];
                        TextLock.index = target + 2;
                    }
                    result = new String(plain, 0, length);
                }
                out[0] = result;
            }

            private void forward(String resolvedValue, String request, D1CCallback target)
            {
                int next = localFlowState + 87;
                localFlowCounter = next % 128;
                if (next % 2 == 0)
                {
                }
                CardSettingsFetcher.this.sendRequest(resolvedValue, request, target);
                int after = localFlowState + 123;
                localFlowCounter = after % 128;
                int parity = after % 2;
            }

            @Override
            protected final void onError(@NonNull String resolved)
            {
                try
                {
                    Class byteArrayClass = byte[].class;
                    int resolveSize = View.resolveSize(0, 0);
                    Object[] firstDecoded = new Object[1];
                    decodeXor("", resolveSize, firstDecoded);
                    String firstMethodName = ((String) firstDecoded[0]).intern();
                    int teaLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 11;
                    Object[] secondDecoded = new Object[1];
                    decodeTea("", teaLength, secondDecoded);
                    String secondMethodName = ((String) secondDecoded[0]).intern();
                    byte[] salt = new byte[16];
                    byte[] table;
                    Random random;
                    try
                    {
                        table = encodedTable;
                        byte tableIndex = table[12];
                        Object[] className = new Object[1];
                        decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    }
                    catch (Throwable error)
                    {
                        Throwable cause = error.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    int salt1 = random.nextInt(255);
                    Random secondRandom;
                    try
                    {
                        byte tableIndex = table[12];
                        Object[] className = new Object[1];
                        decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    }
                    catch (Throwable error)
                    {
                        Throwable cause = error.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    int salt2 = secondRandom.nextInt(255);
                    Random thirdRandom;
                    try
                    {
                        byte tableIndex = table[12];
                        Object[] className = new Object[1];
                        decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                        thirdRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    }
                    catch (Throwable error)
                    {
                        Throwable cause = error.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    thirdRandom.nextBytes(salt);
                    byte[] derivedKey = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(salt, salt1, salt2);

                    // One byte carries a checksum of the others, another the status.
                    int index = salt1 & salt2;
                    int saltVal1 = ((salt1 | salt2) ^ index) % 16;
                    int saltVal2 = ((salt1 ^ salt2) | (salt1 & salt2)) % 16;
                    if (saltVal1 == saltVal2)
                    {
                        int next = localFlowState + 43;
                        localFlowCounter = next % 128;
                        if (next % 2 == 0)
                        {
                            saltVal1--;
                            saltVal1 *= 109;
                        }
                        else
                        {
                            saltVal1 = (saltVal1 + 1) % 16;
                        }
                    }
                    int mSum = 0;
                    for (int i = 0; i < 16; i++)
                    {
                        mSum += derivedKey[i];
                    }
                    int check = ((mSum - derivedKey[saltVal1]) % 255);
                    boolean isValid = (derivedKey[saltVal1] == (byte) check);
                    if (!isValid)
                    {
                        ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_CORRUPTED)));
                        return;
                    }
                    switch (derivedKey[saltVal2])
                    {
                        case 19:
                            ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_19)));
                            return;

                        case 20:
                            ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_20)));
                            return;

                        case 21:
                        {
                            // Second check, run against the classes and methods gathered here.
                            MethodCollector collector = new MethodCollector<>();
                            collector.add(CardSettingsFetcher.class);
                            collector.add(CardLoader.class);
                            collector.add(HttpTransport.class);
                            collector.add(PinningTrustManager.class);
                            collector.add(CertificatePinner.class);

                            try
                            {
                                int seedValue = TextUtils.indexOf("", "");
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = -1 - ImageFormat.getBitsPerPixel(0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(TrustManagerFactory.class.getMethod(secondMethodName, String.class));
                            }
                            catch (Throwable ignored) { }

                            trustInit:
                            {
                                try
                                {
                                    collector.add(TrustManagerFactory.class.getMethod(firstMethodName, KeyStore.class));
                                }
                                catch (Throwable ignored)
                                {
                                    break trustInit;
                                }
                                int next = localFlowCounter + 23;
                                localFlowState = next % 128;
                                int parity = next % 2;
                            }

                            try
                            {
                                Class[] parameterTypes = new Class[3];
                                parameterTypes[0] = KeyManager[].class;
                                parameterTypes[1] = TrustManager[].class;
                                byte tableIndex = encodedTable[12];
                                Object[] className = new Object[1];
                                decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                parameterTypes[2] = Class.forName((String) className[0]);
                                collector.add(SSLContext.class.getMethod(firstMethodName, parameterTypes));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(SSLContext.class.getMethod(secondMethodName, String.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(Cipher.class.getMethod(secondMethodName, String.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(Cipher.class.getMethod(firstMethodName, int.class, Key.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(Cipher.class.getMethod(firstMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = KeyEvent.normalizeMetaState(0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = Color.alpha(0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = -16777216 - Color.rgb(0, 0, 0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                int seedValue = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1;
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(String.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = -1 - ExpandableListView.getPackedPositionChild(0L);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(System.class.getMethod(((String) name[0]).intern(),
                                        Object.class,
                                        int.class,
                                        Object.class,
                                        int.class,
                                        int.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = 8 - TextUtils.indexOf("", "", 0, 0);
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = Color.blue(0) + 6;
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = 4 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int seedValue = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                int seedValue = 1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = MotionEvent.axisFromString("") + 12;
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = Gravity.getAbsoluteGravity(0, 0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class, int.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                int length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 5;
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                float minVolume = AudioTrack.getMinVolume();
                                int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 4;
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(KeyStore.class.getMethod(secondMethodName, String.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int seedValue = 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), InputStream.class, char[].class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = ViewConfiguration.getDoubleTapTimeout() >> 16;
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), KeyStore.LoadStoreParameter.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                float maxVolume = AudioTrack.getMaxVolume();
                                int length = 9 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = 5 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), OutputStream.class, char[].class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = TextUtils.getOffsetBefore("", 0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = TextUtils.indexOf("", "", 0, 0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class, KeyStore.ProtectionParameter.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = -1 - MotionEvent.axisFromString("");
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            {
                                try
                                {
                                    int seedValue = TextUtils.getOffsetBefore("", 0);
                                    Object[] name = new Object[1];
                                    decodeXor("", seedValue, name);
                                    collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                }
                                catch (Throwable ignored) { }

                                try
                                {
                                    collector.add(KeyGenerator.class.getMethod(firstMethodName, AlgorithmParameterSpec.class));
                                }
                                catch (Throwable ignored) { }

                                try
                                {
                                    collector.add(KeyGenerator.class.getMethod(secondMethodName, String.class));
                                }
                                catch (Throwable ignored) { }
                            }

                            byte[] randomKey = new byte[16];
                            int next = localFlowCounter + 3;
                            localFlowState = next % 128;
                            int parity = next % 2;
                            byte[] secondTable;
                            Random fourthRandom;
                            try
                            {
                                secondTable = encodedTable;
                                byte tableIndex = secondTable[12];
                                Object[] className = new Object[1];
                                decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                fourthRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                            }
                            catch (Throwable error)
                            {
                                Throwable cause = error.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw error;
                            }
                            int nextSalt1 = fourthRandom.nextInt(255);
                            int branch = localFlowState + 9;
                            localFlowCounter = branch % 128;
                            int branchTag = branch % 2 == 0 ? 99 : 49;
                            Random fifthRandom;
                            try
                            {
                                if (branchTag != 99)
                                {
                                    byte tableIndex = secondTable[12];
                                    Object[] className = new Object[1];
                                    decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                    fifthRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                }
                                else
                                {
                                    byte tableIndex = secondTable[50];
                                    Object[] className = new Object[1];
                                    decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                    fifthRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                }
                            }
                            catch (Throwable error)
                            {
                                Throwable cause = error.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw error;
                            }
                            int nextSalt2 = branchTag != 99 ? fifthRandom.nextInt(255) : fifthRandom.nextInt(23763);
                            Random sixthRandom;
                            try
                            {
                                byte tableIndex = secondTable[12];
                                Object[] className = new Object[1];
                                decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                sixthRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                            }
                            catch (Throwable error)
                            {
                                Throwable cause = error.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw error;
                            }
                            sixthRandom.nextBytes(randomKey);
                            byte[] nextDerivedKey = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(collector, randomKey, nextSalt1, nextSalt2);

                            int nextIndex = nextSalt1 & nextSalt2;
                            int nextSaltVal1 = ((nextSalt1 | nextSalt2) ^ nextIndex) % 16;
                            int nextSaltVal2 = ((nextSalt1 ^ nextSalt2) | (nextSalt1 & nextSalt2)) % 16;
                            if (nextSaltVal1 == nextSaltVal2)
                            {
                                nextSaltVal1 = (nextSaltVal1 + 1) % 16;
                            }
                            int nextSum = 0;
                            for (int i = 0; i < 16; i++)
                            {
                                nextSum += nextDerivedKey[i];
                            }
                            int nextCheck = ((nextSum - nextDerivedKey[nextSaltVal1]) % 255);
                            boolean nextIsValid = (nextDerivedKey[nextSaltVal1] == (byte) nextCheck);
                            if (nextIsValid)
                            {
                                int resultBranch = localFlowState + 17;
                                localFlowCounter = resultBranch % 128;
                                switch (nextDerivedKey[nextSaltVal2])
                                {
                                    case 17:
                                        ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_17)));
                                        return;

                                    case 18:
                                        ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_18)));
                                        return;

                                    case 21:
                                        TaskDispatcher.executorService().execute(() -> forward(resolved, input, resultCallback));
                                        return;

                                    case 22:
                                        ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_22)));
                                        return;

                                    case 23:
                                        ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_23)));
                                        return;

                                    default:
                                        ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_UNEXPECTED)));
                                        return;
                                }
                            }
                            ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_CORRUPTED)));
                            return;
                        }

                        case 22:
                            ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_22)));
                            return;

                        default:
                            ThreadDispatcher.dispatchError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_UNEXPECTED)));
                            return;
                    }
                }
                catch (Throwable undeclared)
                {
                    throw sneakyThrow(undeclared);
                }
            }

            static void initKeys()
            {
                xorKey = -2380171713234887010L;
                teaKey1 = '\uc4bc';
                teaKey2 = '\u5bd7';
                teaKey3 = '\u40ae';
                teaKey0 = '\u2dd8';
            }

            // Builds a string from running deltas stored in the encoded table.
            private static void decodeFromTable(byte start, short length, byte offset, Object[] out)
            {
                int counter = localFlowCounter;
                int next = counter + 97;
                localFlowState = next % 128;
                int parity = next % 2;
                int position = 3 - offset * 4;
                int size = 26 - length * 2;
                byte[] table = encodedTable;
                int current = start * 4 + 106;
                byte[] bytes = new byte[size];
                int last = size - 1;
                int written;
                if (table != null)
                {
                    written = 0;
                }
                else
                {
                    counter += 29;
                    localFlowState = counter % 128;
                    int counterParity = counter % 2;
                    written = 0;
                    current = current + position - 3;
                }
                while (true)
                {
                    position++;
                    bytes[written] = (byte) current;
                    if (written != last)
                    {
                        byte delta = table[position];
                        written++;
                        current = current + delta - 3;
                        continue;
                    }
                    String result = new String(bytes, 0);
                    int check = localFlowState + 59;
                    localFlowCounter = check % 128;
                    if ((check % 2 != 0 ? 15 : 92) != 92)
                    {
                        out[0] = result;
                        return;
                    }
                    throw null;
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
            {
                throw (T) thrown;
            }
        });
        int next = flowState + 119;
        flowCounter = next % 128;
        int parity = next % 2;
    }
    static int branchCounter = 1;
    static int branchState;

    /**
     * Runs the device and method integrity checks before the request is made; results and errors go to the callback.
     */
    @WorkerThread
    public final void fetchSettings(@NonNull String secureBundle, @NonNull D1CCallback<CardErrorCode> callback) {
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char key = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 60220);
        float complexToFloat = TypedValue.complexToFloat(0);
        int flag = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
        Object[] out = new Object[1];
        decryptString(key, "", "",
                "",
                flag, out);
        onError(((String) out[0]).intern(), new D1CClient.ForwardingCallback<CardErrorCode>(callback) {
            public static long xorKey;
            public static char[] xorTable;
            public static char gridSize;
            public static char[] pairTable;
            private static int innerBranchCounter = 1;
            public static final byte[] byteTable;
            public static final int byteTableSeed;
            private static int innerBranchState;

            static {
                initTables();
                byteTable = new byte[]{};
                byteTableSeed = 86;
                int next = innerBranchCounter + 93;
                innerBranchState = next % 128;
                int parity = next % 2;
            }

            // Decodes a string with the pair-substitution table.
            private static void decodePairs(byte shift, String encoded, int length, Object[] out) {
                char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (PairCipherState.lock) {
                    char[] table = pairTable;
                    char size = gridSize;
                    char[] decoded = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        decoded[pairedLength] = (char) (source[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    if (pairedLength > 1) {
                        PairCipherState.index = 0;
                        while (true) {
                            int index = PairCipherState.index;
                            if (index >= pairedLength) {
                                break;
                            }
                            PairCipherState.first = source[index];
                            PairCipherState.second = source[PairCipherState.index + 1];
                            if (PairCipherState.first == PairCipherState.second) {
                                decoded[PairCipherState.index] = (char) (PairCipherState.first - shift);
                                decoded[PairCipherState.index + 1] = (char) (PairCipherState.second - shift);
                            } else {
                                PairCipherState.firstRow = PairCipherState.first / size;
                                PairCipherState.firstColumn = PairCipherState.first % size;
                                PairCipherState.secondRow = PairCipherState.second / size;
                                PairCipherState.secondColumn = PairCipherState.second % size;
                                if (PairCipherState.firstColumn == PairCipherState.secondColumn) {
                                    PairCipherState.firstRow = (PairCipherState.firstRow + size - 1) % size;
                                    PairCipherState.secondRow = (PairCipherState.secondRow + size - 1) % size;
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.firstColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.secondColumn;
                                    int current = PairCipherState.index;
                                    decoded[current] = table[firstCell];
                                    decoded[current + 1] = table[secondCell];
                                } else if (PairCipherState.firstRow == PairCipherState.secondRow) {
                                    PairCipherState.firstColumn = (PairCipherState.firstColumn + size - 1) % size;
                                    PairCipherState.secondColumn = (PairCipherState.secondColumn + size - 1) % size;
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.firstColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.secondColumn;
                                    int current = PairCipherState.index;
                                    decoded[current] = table[firstCell];
                                    decoded[current + 1] = table[secondCell];
                                } else {
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.secondColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.firstColumn;
                                    int current = PairCipherState.index;
                                    decoded[current] = table[firstCell];
                                    decoded[current + 1] = table[secondCell];
                                }
                            }
                            PairCipherState.index += 2;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        decoded[i] ^= 0x359a;
                    }
                    result = new String(decoded);
                }
                out[0] = result;
            }

            // Decodes a string with the XOR table.
            private static void decodeXor(int length, int offset, char key, Object[] out) {
                String result;
                synchronized (XorCipherState.lock) {
                    char[] decoded = new char[length];
                    XorCipherState.index = 0;
                    while (true) {
                        int index = XorCipherState.index;
                        if (index >= length) {
                            break;
                        }
                        decoded[index] = (char) (int) (xorTable[offset + index] ^ index * xorKey ^ key);
                        index++;
                        XorCipherState.index = index;
                    }
                    result = new String(decoded);
                }
                out[0] = result;
            }

            private void proceed(String url, String secureBundle, D1CCallback callback) {
                int next = innerBranchCounter + 47;
                innerBranchState = next % 128;
                if (next % 2 != 0) {}
                CardSettingsFetcher.this.fetchGeography(url, secureBundle, callback);
            }

            @Override
            protected final void onError(@NonNull String url) {
                try {
                    Class byteArrayClass = byte[].class;
                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    byte firstShift = (byte) (28
                            - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1));
                    int firstLength = 3 - android.os.Process.getGidForName("");
                    Object[] firstHolder = new Object[1];
                    decodePairs(firstShift, "", firstLength, firstHolder);
                    String firstMethodName = ((String) firstHolder[0]).intern();
                    int secondLength = 11 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int secondOffset = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 19;
                    char secondKeyChar = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 30011);
                    Object[] secondHolder = new Object[1];
                    decodeXor(secondLength, secondOffset, secondKeyChar, secondHolder);
                    String secondMethodName = ((String) secondHolder[0]).intern();
                    byte[] deviceChallenge = new byte[16];
                    int next = innerBranchCounter + 9;
                    innerBranchState = next % 128;
                    int parity = next % 2;
                    Random firstRandom;
                    try {
                        if (parity != 0) {
                            byte tableByte = byteTable[2];
                            Object[] className = new Object[1];
                            decodeBytes(tableByte, tableByte, tableByte, className);
                            firstRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } else {
                            byte tableByte = byteTable[12];
                            Object[] className = new Object[1];
                            decodeBytes(tableByte, tableByte, tableByte, className);
                            firstRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        }
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    int firstKey = firstRandom.nextInt(parity != 0 ? 252 : 255);
                    next = innerBranchCounter + 75;
                    innerBranchState = next % 128;
                    parity = next % 2;
                    byte[] table;
                    Random keyRandom;
                    try {
                        table = byteTable;
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByte, tableByte, className);
                        keyRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    int secondKey = keyRandom.nextInt(255);
                    Random maskRandom;
                    try {
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByte, tableByte, className);
                        maskRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    maskRandom.nextBytes(deviceChallenge);
                    byte[] deviceResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                            .transform(deviceChallenge, firstKey, secondKey);
                    int common = firstKey & secondKey;
                    int checksumIndex = ((firstKey | secondKey) ^ common) % 16;
                    int statusIndex = (secondKey ^ firstKey | common) % 16;
                    if (checksumIndex == statusIndex) {
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int sum = 0;
                    for (int position = 0; position < 16; position++) {
                        sum += deviceResult[position];
                    }
                    int expected = (sum - deviceResult[checksumIndex]) % 255;
                    if (deviceResult[checksumIndex] != (byte) expected) {
                        ThreadDispatcher.dispatchError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_CORRUPTED)));
                        return;
                    }
                    next = innerBranchState + 33;
                    innerBranchCounter = next % 128;
                    parity = next % 2;
                    switch (deviceResult[statusIndex]) {
                        case 19:
                            ThreadDispatcher.dispatchError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.DEVICE_CHECK_FAILED)));
                            return;
                        case 20:
                            ThreadDispatcher.dispatchError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.DEVICE_CHECK_BLOCKED)));
                            return;
                        case 21:
                            {
                                // Classes and methods whose integrity the engine checks; lookups that fail are skipped.
                                MethodCollector collector = new MethodCollector<>();
                                collector.add(CardSettingsFetcher.class);
                                collector.add(CoreService.class);
                                collector.add(HttpTransport.class);
                                collector.add(PinningTrustManager.class);
                                collector.add(CertificatePinner.class);
                                try {
                                    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int nameLength = (quartSecDegrees > 0.0 ? 1
                                            : quartSecDegrees == 0.0 ? 0 : -1) + 19;
                                    int nameOffset = Color.green(0);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    char nameKey = (char) ((threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1) + 12109);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), String.class,
                                            Certificate.class));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 121);
                                    int nameLength = 18 - android.os.Process.getGidForName("");
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift,
                                            "",
                                            nameLength, name);
                                    collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(secondMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(firstMethodName, KeyStore.class));
                                } catch (Throwable ignored) {}
                                try {
                                    byte tableByte = byteTable[12];
                                    Object[] className = new Object[1];
                                    decodeBytes(tableByte, tableByte, tableByte, className);
                                    Class[] parameterTypes = {KeyManager[].class, TrustManager[].class,
                                            Class.forName((String) className[0])};
                                    collector.add(SSLContext.class.getMethod(firstMethodName, parameterTypes));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(SSLContext.class.getMethod(secondMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(secondMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(firstMethodName, int.class, Key.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class
                                            .getMethod(firstMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {}
                                try {
                                    float complexToFloatValue = TypedValue.complexToFloat(0);
                                    int nameLength = 7
                                            - (complexToFloatValue > 0.0F ? 1 : complexToFloatValue == 0.0F ? 0 : -1);
                                    float friction = ViewConfiguration.getScrollFriction();
                                    int nameOffset = (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1)
                                            + 29;
                                    char nameKey = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 6918);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                                } catch (Throwable ignored) {}
                                try {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int nameLength = 8 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    int nameOffset = 29 - ExpandableListView.getPackedPositionChild(0L);
                                    char nameKey = (char) (6918 - (ViewConfiguration.getTapTimeout() >> 16));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = 6 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                    int nameOffset = ExpandableListView.getPackedPositionType(0L) + 37;
                                    char nameKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = Color.green(0) + 4;
                                    int nameOffset = 43 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    char nameKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(String.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int nameLength = 10 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    int nameOffset = 48 - (threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1);
                                    char nameKey = (char) (-16777216 - Color.rgb(0, 0, 0));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    Class[] parameterTypes = {Object.class, int.class, Object.class, int.class, int.class};
                                    collector.add(System.class.getMethod(((String) name[0]).intern(), parameterTypes));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (15 - View.resolveSize(0, 0));
                                    int nameLength = 8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength,
                                            name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 35);
                                    int nameLength = 6 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength, name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (27 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    int nameLength = 4 - (ViewConfiguration.getScrollBarSize() >> 8);
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength, name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    float complexToFloatValue = TypedValue.complexToFloat(0);
                                    int nameLength = 11
                                            - (complexToFloatValue > 0.0F ? 1 : complexToFloatValue == 0.0F ? 0 : -1);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int nameOffset = 57 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                    char nameKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = 6 - TextUtils.indexOf("", "", 0, 0);
                                    int nameOffset = 67 - KeyEvent.keyCodeFromString("");
                                    char nameKey = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 8659);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (MotionEvent.axisFromString("") + 72);
                                    int nameLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 11;
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift,
                                            "", nameLength,
                                            name);
                                    collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    float friction = ViewConfiguration.getScrollFriction();
                                    int nameLength = (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1)
                                            + 4;
                                    int nameOffset = 73 - TextUtils.getTrimmedLength("");
                                    char nameKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    Class[] parameterTypes = {byteArrayClass, int.class, int.class};
                                    collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(), parameterTypes));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (82 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                    int nameLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 5;
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength, name);
                                    collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 34);
                                    int nameLength = 4 - TextUtils.getCapsMode("", 0, 0);
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength, name);
                                    collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(KeyStore.class.getMethod(secondMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = ExpandableListView.getPackedPositionChild(0L) + 5;
                                    float friction = ViewConfiguration.getScrollFriction();
                                    int nameOffset = 79
                                            - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1);
                                    char nameKey = (char) (45976 - (ViewConfiguration.getTouchSlop() >> 8));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), InputStream.class,
                                            char[].class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = TextUtils.getCapsMode("", 0, 0) + 4;
                                    int nameOffset = 78 - Gravity.getAbsoluteGravity(0, 0);
                                    char nameKey = (char) (45976 - (ViewConfiguration.getTouchSlop() >> 8));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(),
                                            KeyStore.LoadStoreParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (TextUtils.indexOf("", '0', 0, 0) + 27);
                                    int nameLength = (ViewConfiguration.getTapTimeout() >> 16) + 8;
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength,
                                            name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), String.class,
                                            KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int nameLength = 6 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    int nameOffset = 83 - (threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1);
                                    char nameKey = (char) (22189 - (byte) KeyEvent.getModifierMetaStateMask());
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), OutputStream.class,
                                            char[].class));
                                } catch (Throwable ignored) {}
                                try {
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    byte nameShift = (byte) ((threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1) + 61);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int nameLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 13;
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "",
                                            nameLength, name);
                                    collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = AndroidCharacter.getMirror('0') - 40;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    int nameOffset = (globalActionKeyTimeout < 0L ? -1
                                            : globalActionKeyTimeout == 0L ? 0 : 1) + 86;
                                    long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    char nameKey = (char) ((keyTimeout < 0L ? -1
                                            : keyTimeout == 0L ? 0 : 1) - 1);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    float complexFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int nameLength = 12 - (complexFraction > 0.0F ? 1
                                            : complexFraction == 0.0F ? 0 : -1);
                                    int nameOffset = Drawable.resolveOpacity(0, 0) + 95;
                                    char nameKey = (char) (6489 - ImageFormat.getBitsPerPixel(0));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                if (Build.VERSION.SDK_INT >= 23) {
                                    next = innerBranchCounter + 105;
                                    innerBranchState = next % 128;
                                    parity = next % 2;
                                    try {
                                        int nameLength = 11 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                        int nameOffset = 107 - (android.os.Process.myPid() >> 22);
                                        char nameKey = (char) (36733
                                                - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                        Object[] name = new Object[1];
                                        decodeXor(nameLength, nameOffset, nameKey, name);
                                        collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(firstMethodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(secondMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                }
                                byte[] methodChallenge = new byte[16];
                                next = innerBranchState + 33;
                                innerBranchCounter = next % 128;
                                parity = next % 2;
                                byte[] methodTable;
                                Random thirdRandom;
                                try {
                                    methodTable = byteTable;
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeBytes(tableByte, tableByte, tableByte, className);
                                    thirdRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                int thirdKey = thirdRandom.nextInt(255);
                                Random fourthRandom;
                                try {
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeBytes(tableByte, tableByte, tableByte, className);
                                    fourthRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                int fourthKey = fourthRandom.nextInt(255);
                                next = innerBranchCounter + 33;
                                innerBranchState = next % 128;
                                parity = next % 2;
                                Random methodMaskRandom;
                                try {
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeBytes(tableByte, tableByte, tableByte, className);
                                    methodMaskRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                methodMaskRandom.nextBytes(methodChallenge);
                                byte[] methodResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                                        .transform(collector, methodChallenge, thirdKey, fourthKey);
                                int methodCommon = thirdKey & fourthKey;
                                int methodChecksumIndex = ((thirdKey | fourthKey) ^ methodCommon) % 16;
                                int methodStatusIndex = (methodCommon | thirdKey ^ fourthKey) % 16;
                                if (methodChecksumIndex == methodStatusIndex) {
                                    methodChecksumIndex++;
                                    methodChecksumIndex %= 16;
                                }
                                int methodSum = 0;
                                for (int methodPosition = 0; methodPosition < 16; methodPosition++) {
                                    next = innerBranchCounter + 67;
                                    innerBranchState = next % 128;
                                    parity = next % 2;
                                    methodSum += methodResult[methodPosition];
                                }
                                int methodExpected = (methodSum - methodResult[methodChecksumIndex]) % 255;
                                if (methodResult[methodChecksumIndex] == (byte) methodExpected) {
                                    next = innerBranchState + 89;
                                    innerBranchCounter = next % 128;
                                    parity = next % 2;
                                    switch (methodResult[methodStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_FAILED)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_BLOCKED)));
                                            return;
                                        case 21:
                                            ThreadDispatcher.getInstance().getExecutor()
                                                    .execute(() -> proceed(url, secureBundle, callback));
                                            return;
                                        case 22:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_CHECK_REJECTED)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_REJECTED)));
                                            return;
                                        default:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_UNEXPECTED)));
                                            return;
                                    }
                                }
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_CORRUPTED)));
                                return;
                            }
                        case 22:
                            ThreadDispatcher.dispatchError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_CHECK_REJECTED)));
                            return;
                        default:
                            ThreadDispatcher.dispatchError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_UNEXPECTED)));
                            return;
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            static void initTables() {
                xorKey = -7661771153739287432L;
                xorTable = new char[]{};
                pairTable = new char[]{};
                gridSize = '\u0006';
            }

            // Decodes a string from the byte table.
            private static void decodeBytes(int seed, byte lengthSeed, int offsetSeed, Object[] out) {
                int next = innerBranchCounter + 39;
                int state = next % 128;
                innerBranchState = state;
                int position;
                byte[] table;
                byte[] decoded;
                int last;
                int index;
                int value;
                prepared: {
                    if (next % 2 != 0) {
                        value = 5 / seed * 110;
                        position = (3 << offsetSeed) + 59;
                        table = byteTable;
                        int size = 5 / lengthSeed + 71;
                        decoded = new byte[size];
                        last = size + 69;
                        if (table != null) {
                            index = 0;
                            break prepared;
                        }
                    } else {
                        value = 106 - seed * 3;
                        position = offsetSeed * 3 + 4;
                        table = byteTable;
                        int size = lengthSeed * 4 + 26;
                        decoded = new byte[size];
                        last = size - 1;
                        if (table != null) {
                            index = 0;
                            break prepared;
                        }
                    }
                    state += 37;
                    innerBranchCounter = state % 128;
                    int parity = state % 2;
                    index = 0;
                    value = last + value - 3;
                    position++;
                }
                while (true) {
                    decoded[index] = (byte) value;
                    int nextIndex = index + 1;
                    if (index == last) {
                        break;
                    }
                    byte step = table[position];
                    index = nextIndex;
                    value = value + step - 3;
                    position++;
                }
                out[0] = new String(decoded, 0);
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = branchState + 73;
        branchCounter = next % 128;
        int parity = next % 2;
    }
    static int settingsFlowSeed;

    public final void getCardSettings(@NonNull String cardId, @NonNull D1CCallback<SecureBundle> onFetchCardSettingsCallback) {
        int start = 30 - (byte) KeyEvent.getModifierMetaStateMask();
        int length = -16777152 - Color.rgb(0, 0, 0);
        char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10508);
        Object[] result = new Object[1];
        decodeString(start, length, key, result);
        executeRequest(((String) result[0]).intern(), new D1CClient.ForwardingCallback<SecureBundle>(onFetchCardSettingsCallback) {
            public static long decodeKey;
            public static boolean useCharInput;
            public static char[] charTable;
            private static int settingsFlowSeed;
            public static int charOffset;
            public static boolean useByteInput;
            public static final byte[] encodedData;
            public static final int encodedDataSize;
            private static int flowCounter;

            static {
                flowCounter = 1;
                initDecoderState();
                encodedData = new byte[]{};
                encodedDataSize = 164;
                int flowStep = settingsFlowSeed + 89;
                flowCounter = flowStep % 128;
                int flowParity = flowStep % 2;
            }

            private static void decodeTable(int[] codes, String charInput, int shift, String byteInput, Object[] out)
                    throws UnsupportedEncodingException {
                byte[] bytes = (byte[]) (byteInput != null ? byteInput.getBytes("") : byteInput);
                char[] chars = (char[]) (charInput != null ? charInput.toCharArray() : charInput);
                Object lock = TableDecoderState.lock;
                String fromBytes;
                byteResult: {
                    String fromChars;
                    charResult: {
                        String fromCodes;
                        synchronized (lock) {
                            char[] table = charTable;
                            int base = charOffset;
                            if (useByteInput) {
                                char[] decoded = new char[TableDecoderState.length = bytes.length];
                                TableDecoderState.index = 0;
                                while (TableDecoderState.index < TableDecoderState.length) {
                                    int target = TableDecoderState.index;
                                    int lastIndex = TableDecoderState.length - 1;
                                    int current = TableDecoderState.index;
                                    decoded[target] = (char) (table[bytes[lastIndex - current] + shift] - base);
                                    TableDecoderState.index = current + 1;
                                }
                                fromBytes = new String(decoded);
                                break byteResult;
                            }
                            if (useCharInput) {
                                char[] decoded = new char[TableDecoderState.length = chars.length];
                                TableDecoderState.index = 0;
                                while (TableDecoderState.index < TableDecoderState.length) {
                                    int target = TableDecoderState.index;
                                    int lastIndex = TableDecoderState.length - 1;
                                    int current = TableDecoderState.index;
                                    decoded[target] = (char) (table[chars[lastIndex - current] - shift] - base);
                                    TableDecoderState.index = current + 1;
                                }
                                fromChars = new String(decoded);
                                break charResult;
                            }
                            char[] decoded = new char[TableDecoderState.length = codes.length];
                            TableDecoderState.index = 0;
                            while (TableDecoderState.index < TableDecoderState.length) {
                                int target = TableDecoderState.index;
                                int lastIndex = TableDecoderState.length - 1;
                                int current = TableDecoderState.index;
                                decoded[target] = (char) (table[codes[lastIndex - current] - shift] - base);
                                TableDecoderState.index = current + 1;
                            }
                            fromCodes = new String(decoded);
                        }
                        out[0] = fromCodes;
                        return;
                    }
                    out[0] = fromChars;
                    return;
                }
                out[0] = fromBytes;
            }

            private static void decodeXor(String encoded, int key, Object[] out) {
                char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (XorDecoderState.lock) {
                    char[] buffer = XorDecoderState.prepare(decodeKey, chars, key);
                    XorDecoderState.index = 4;
                    while (true) {
                        int position = XorDecoderState.index;
                        if (position >= buffer.length) {
                            break;
                        }
                        position -= 4;
                        XorDecoderState.position = position;
                        int current = XorDecoderState.index;
                        buffer[current] = (char) (int) (buffer[current] ^ buffer[current % 4] ^ XorDecoderState.position * decodeKey);
                        XorDecoderState.index++;
                    }
                    result = new String(buffer, 4, buffer.length - 4);
                }
                out[0] = result;
            }

            private void proceed(String response, String id, D1CCallback callback) {
                int flowStep = settingsFlowSeed + 59;
                flowCounter = flowStep % 128;
                int flowParity = flowStep % 2;
                CardSettingsFetcher.this.resolve(response, id, callback);
                int flowNext = flowCounter + 113;
                settingsFlowSeed = flowNext % 128;
                if ((flowNext % 2 != 0 ? 85 : 59) == 59) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable error) {
                    throw error;
                }
            }

            // The response is passed on only once both integrity checks report status 21.
            @Override
            protected final void onError(@NonNull String response) {
                try {
                    Class byteArrayClass = byte[].class;
                    int tableKey = 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    Object[] tableOut = new Object[1];
                    decodeTable(null, null, tableKey, "", tableOut);
                    String tableDecodedName = ((String) tableOut[0]).intern();
                    int xorKey = TextUtils.indexOf("", '0', 0) + 1;
                    Object[] xorOut = new Object[1];
                    decodeXor("",
                            xorKey, xorOut);
                    String xorDecodedName = ((String) xorOut[0]).intern();
                    byte[] challenge = new byte[16];
                    byte[] data;
                    Random random;
                    try {
                        data = encodedData;
                        byte keyByte = (byte) data[12];
                        byte keyByteCopy = (byte) keyByte;
                        Object[] className = new Object[1];
                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int firstSeed = random.nextInt(255);
                    Random secondRandom;
                    try {
                        byte keyByte = (byte) data[12];
                        byte keyByteCopy = (byte) keyByte;
                        Object[] className = new Object[1];
                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondSeed = secondRandom.nextInt(255);
                    int flowNext = flowCounter + 91;
                    settingsFlowSeed = flowNext % 128;
                    int flowParity = flowNext % 2;
                    Random thirdRandom;
                    try {
                        byte keyByte = (byte) data[12];
                        byte keyByteCopy = (byte) keyByte;
                        Object[] className = new Object[1];
                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                        thirdRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    thirdRandom.nextBytes(challenge);
                    byte[] environmentResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                            .checkEnvironment(challenge, firstSeed, secondSeed);
                    int commonBits = firstSeed & secondSeed;
                    int checksumIndex = ((firstSeed | secondSeed) ^ commonBits) % 16;
                    int statusIndex = (secondSeed ^ firstSeed | commonBits) % 16;
                    if (checksumIndex == statusIndex) {
                        int flowValue = settingsFlowSeed + 9;
                        flowCounter = flowValue % 128;
                        int flowRest = flowValue % 2;
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int sum = 0;
                    for (int index = 0; index < 16; index++) {
                        sum += environmentResult[index];
                    }
                    int expected = (sum - environmentResult[checksumIndex]) % 255;
                    if ((environmentResult[checksumIndex] == (byte) expected ? 24 : 33) != 33) {
                        switch (environmentResult[statusIndex]) {
                            case 19:
                                ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_19)));
                                return;
                            case 20:
                                ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_20)));
                                return;
                            case 21:
                                {
                                    // Collects the classes and methods the engine checks next.
                                    MethodCollector methodCollector = new MethodCollector<>();
                                    methodCollector.add(CardSettingsFetcher.class);
                                    methodCollector.add(CardDataFetcher.class);
                                    methodCollector.add(HttpTransport.class);
                                    methodCollector.add(PinningTrustManager.class);
                                    methodCollector.add(CertificatePinner.class);
                                    try {
                                        float length = PointF.length(0.0F, 0.0F);
                                        int nameKey = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                nameKey, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int defaultSize = View.getDefaultSize(0, 0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                defaultSize, decodedName);
                                        methodCollector.add(TrustManagerFactory.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(TrustManagerFactory.class.getMethod(xorDecodedName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(TrustManagerFactory.class.getMethod(tableDecodedName, KeyStore.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = KeyManager[].class;
                                        parameterTypes[1] = TrustManager[].class;
                                        byte keyByte = (byte) encodedData[12];
                                        byte keyByteCopy = (byte) keyByte;
                                        Object[] className = new Object[1];
                                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                        Class<SSLContext> sslContextClass = SSLContext.class;
                                        parameterTypes[2] = Class.forName((String) className[0]);
                                        methodCollector.add(sslContextClass.getMethod(tableDecodedName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(SSLContext.class.getMethod(xorDecodedName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(Cipher.class.getMethod(xorDecodedName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(Cipher.class.getMethod(tableDecodedName, int.class, Key.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(Cipher.class
                                                .getMethod(tableDecodedName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = android.os.Process.myPid() >> 22;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                nameKey, decodedName);
                                        methodCollector.add(Cipher.class.getMethod(((String) decodedName[0]).intern(), byteArrayClass));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                packedPositionGroup, decodedName);
                                        methodCollector.add(Cipher.class.getMethod(((String) decodedName[0]).intern(), byteArrayClass, int.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int red = Color.red(0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", red,
                                                decodedName);
                                        methodCollector.add(String.class.getMethod(((String) decodedName[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = -1 - TextUtils.indexOf("", '0');
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        methodCollector.add(String.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 127;
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey,
                                                "", decodedName);
                                        Class<System> systemClass = System.class;
                                        String methodName = ((String) decodedName[0]).intern();
                                        Class[] parameterTypes = new Class[5];
                                        parameterTypes[0] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        parameterTypes[1] = intClass;
                                        parameterTypes[2] = Object.class;
                                        parameterTypes[3] = intClass;
                                        parameterTypes[4] = intClass;
                                        methodCollector.add(systemClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = View.resolveSize(0, 0) + 127;
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey, "",
                                                decodedName);
                                        methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int mode = View.MeasureSpec.getMode(0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", mode,
                                                decodedName);
                                        methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey, "", decodedName);
                                        methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    hashMapLookup: {
                                        try {
                                            int indexOf = TextUtils.indexOf("", "");
                                            Object[] decodedName = new Object[1];
                                            decodeXor("",
                                                    indexOf, decodedName);
                                            methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {
                                            break hashMapLookup;
                                        }
                                        int lookupFlow = settingsFlowSeed + 67;
                                        flowCounter = lookupFlow % 128;
                                        int lookupFlowParity = lookupFlow % 2;
                                    }
                                    try {
                                        int nameKey = ViewConfiguration.getWindowTouchSlop() >> 8;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey,
                                                decodedName);
                                        methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = (ViewConfiguration.getScrollBarSize() >> 8) + 127;
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey,
                                                "",
                                                decodedName);
                                        methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = ViewConfiguration.getScrollDefaultDelay() >> 16;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                        String methodName = ((String) decodedName[0]).intern();
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = byteArrayClass;
                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                        methodCollector.add(streamClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = 127 - KeyEvent.keyCodeFromString("");
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey, "", decodedName);
                                        methodCollector.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int red = Color.red(0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", red, decodedName);
                                        methodCollector.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(KeyStore.class.getMethod(xorDecodedName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = TextUtils.lastIndexOf("", '0') + 1;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        int nameKey = 1 - (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey, "",
                                                decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int nameKey = packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int nameKey = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                nameKey, decodedName);
                                        methodCollector.add(KeyStore.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int indexOf = TextUtils.indexOf("", "", 0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                indexOf, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = ViewConfiguration.getEdgeSlop() >> 16;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                nameKey, decodedName);
                                        methodCollector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        int sdkFlow = settingsFlowSeed + 35;
                                        flowCounter = sdkFlow % 128;
                                        int sdkFlowParity = sdkFlow % 2;
                                        try {
                                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                    0);
                                            int nameKey = 126 - (packedPositionForChild < 0L ? -1
                                                    : packedPositionForChild == 0L ? 0 : 1);
                                            Object[] decodedName = new Object[1];
                                            decodeTable(null, null, nameKey,
                                                    "",
                                                    decodedName);
                                            methodCollector.add(KeyGenerator.class.getMethod(((String) decodedName[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            methodCollector.add(KeyGenerator.class.getMethod(tableDecodedName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            methodCollector.add(KeyGenerator.class.getMethod(xorDecodedName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] hookChallenge = new byte[16];
                                    byte[] hookData;
                                    Random seedRandom;
                                    try {
                                        hookData = encodedData;
                                        byte keyByte = (byte) hookData[12];
                                        byte keyByteCopy = (byte) keyByte;
                                        Object[] className = new Object[1];
                                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                        seedRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int thirdSeed = seedRandom.nextInt(255);
                                    int flowStep = flowCounter + 5;
                                    settingsFlowSeed = flowStep % 128;
                                    int branch = flowStep % 2 != 0 ? 54 : 40;
                                    int fourthSeed;
                                    pickSeed: {
                                        Random altRandom;
                                        altBranch: {
                                            Random mainRandom;
                                            try {
                                                if (branch != 40) {
                                                    byte keyByte = (byte) hookData[20];
                                                    byte keyByteCopy = (byte) keyByte;
                                                    Object[] className = new Object[1];
                                                    decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                                    altRandom = (SecureRandom) Class.forName((String) className[0])
                                                            .getDeclaredConstructor(null).newInstance(null);
                                                    break altBranch;
                                                }
                                                byte keyByte = (byte) hookData[12];
                                                byte keyByteCopy = (byte) keyByte;
                                                Object[] className = new Object[1];
                                                decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                                mainRandom = (SecureRandom) Class.forName((String) className[0])
                                                        .getDeclaredConstructor(null).newInstance(null);
                                            } catch (Throwable error) {
                                                Throwable cause = error.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw error;
                                            }
                                            fourthSeed = mainRandom.nextInt(255);
                                            break pickSeed;
                                        }
                                        fourthSeed = altRandom.nextInt(19072);
                                    }
                                    Random bytesRandom;
                                    try {
                                        byte keyByte = (byte) hookData[12];
                                        byte keyByteCopy = (byte) keyByte;
                                        Object[] className = new Object[1];
                                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                        bytesRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    bytesRandom.nextBytes(hookChallenge);
                                    byte[] hookResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .transform(methodCollector, hookChallenge, thirdSeed, fourthSeed);
                                    int sharedBits = thirdSeed & fourthSeed;
                                    int hookChecksumIndex = ((thirdSeed | fourthSeed) ^ sharedBits) % 16;
                                    int hookStatusIndex = (sharedBits | thirdSeed ^ fourthSeed) % 16;
                                    if (hookChecksumIndex == hookStatusIndex) {
                                        hookChecksumIndex++;
                                        hookChecksumIndex %= 16;
                                    }
                                    int position = 0;
                                    int hookSum = 0;
                                    while (true) {
                                        if ((position < 16 ? 0 : 1) != 0) {
                                            int hookExpected = (hookSum - hookResult[hookChecksumIndex]) % 255;
                                            if (hookResult[hookChecksumIndex] == (byte) hookExpected) {
                                                switch (hookResult[hookStatusIndex]) {
                                                    case 17:
                                                        ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_17)));
                                                        return;
                                                    case 18:
                                                        ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_18)));
                                                        return;
                                                    case 21:
                                                        {
                                                            int dispatchFlow = flowCounter + 5;
                                                            settingsFlowSeed = dispatchFlow % 128;
                                                            int dispatchParity = dispatchFlow % 2;
                                                            TaskDispatcher.executorService()
                                                                    .execute(() -> proceed(response, cardId,
                                                                    onFetchCardSettingsCallback));
                                                            return;
                                                        }
                                                    case 22:
                                                        ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_22)));
                                                        return;
                                                    case 23:
                                                        ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_23)));
                                                        return;
                                                    default:
                                                        ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_RISK_STATUS)));
                                                        return;
                                                }
                                            }
                                            ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_CHECKSUM_MISMATCH)));
                                            return;
                                        }
                                        hookSum += hookResult[position];
                                        position++;
                                    }
                                }
                            case 22:
                                ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_22)));
                                return;
                            default:
                                ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_RISK_STATUS)));
                                return;
                        }
                    }
                    ThreadDispatcher.dispatchError(onFetchCardSettingsCallback,
                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_CHECKSUM_MISMATCH)));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private static void decodeBytes(byte first, int second, byte third, Object[] out) {
                int step = settingsFlowSeed + 99;
                int counter = step % 128;
                flowCounter = counter;
                byte[] bytes;
                done: {
                    int current;
                    byte[] data;
                    int index;
                    int last;
                    int delta;
                    int position;
                    loop: {
                        int start;
                        seeded: {
                            if ((step % 2 != 0 ? 1 : 0) != 1) {
                                int size = (3 >> second) + 68;
                                current = 5 >>> (5 >>> first);
                                start = 64 - third * 5;
                                data = encodedData;
                                bytes = new byte[size];
                                last = size + 114;
                                if (data != null) {
                                    break seeded;
                                }
                            } else {
                                int size = second * 3 + 26;
                                current = 4 - first * 2;
                                start = 106 - third * 3;
                                data = encodedData;
                                bytes = new byte[size];
                                last = size - 1;
                                if ((data != null ? 32 : 86) == 32) {
                                    break seeded;
                                }
                            }
                            counter += 81;
                            settingsFlowSeed = counter % 128;
                            int parity = counter % 2;
                            delta = last;
                            index = 0;
                            position = current;
                            break loop;
                        }
                        index = 0;
                        bytes[index] = (byte) start;
                        if (index == last) {
                            break done;
                        }
                        delta = data[current];
                        index++;
                        position = current;
                        current = start;
                    }
                    while (true) {
                        current = current + -delta - 3;
                        position++;
                        bytes[index] = (byte) current;
                        if (index == last) {
                            break;
                        }
                        delta = data[position];
                        index++;
                    }
                }
                out[0] = new String(bytes, 0);
            }

            static void initDecoderState() {
                decodeKey = -8079329524187400628L;
                charTable = new char[]{};
                useByteInput = true;
                useCharInput = true;
                charOffset = 23;
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int flowStep = settingsFlowSeed + 97;
        flowCounter = flowStep % 128;
        if ((flowStep % 2 == 0 ? 1 : 0) == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    public final void getTransactionData(@NonNull String walletId, @NonNull D1CCallback<TransactionData> callback) {
        char key = (char) (2543 - Color.blue(0));
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int seed = -565646837 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decodeString(key, "", "",
                "", seed, decoded);
        onError(((String) decoded[0]).intern(), new ForwardingCallback<TransactionData>(callback) {
            public static long xorKey;
            public static char[] pairTable;
            public static char[] xorTable;
            public static char pairTableSize;
            private static int branchCounter = 1;
            public static final byte[] encodedTable;
            public static final int encodedTableTag;
            private static int branchState;

            static {
                initTables();
                encodedTable = new byte[]{};
                encodedTableTag = 72;
                int counter = branchCounter + 1;
                branchState = counter % 128;
                int parity = counter % 2;
            }

            // Decodes a string by XOR-ing a slice of xorTable with a running key.
            private static void decodeXor(char key, int length, int offset, Object[] out) {
                String decoded;
                synchronized (XorCodecState.lock) {
                    char[] output = new char[length];
                    XorCodecState.index = 0;
                    while (true) {
                        int index = XorCodecState.index;
                        if (index >= length) {
                            break;
                        }
                        output[index] = (char) (int) (xorTable[offset + index] ^ index * xorKey
                                ^ key);
                        index++;
                        XorCodecState.index = index;
                    }
                    decoded = new String(output);
                }
                out[0] = decoded;
            }

            // Decodes a string pair by pair through the square table pairTable.
            private static void decodePairs(int length, byte shift, String source, Object[] out) {
                char[] input = (char[]) (source != null ? source.toCharArray() : source);
                String decoded;
                synchronized (PairCodecState.lock) {
                    char[] table = pairTable;
                    char size = pairTableSize;
                    char[] output = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        output[pairedLength] = (char) (input[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    if (pairedLength > 1) {
                        PairCodecState.index = 0;
                        while (true) {
                            int index = PairCodecState.index;
                            if (index >= pairedLength) {
                                break;
                            }
                            PairCodecState.first = input[index];
                            PairCodecState.second = input[PairCodecState.index + 1];
                            if (PairCodecState.first == PairCodecState.second) {
                                output[PairCodecState.index] = (char) (PairCodecState.first - shift);
                                output[PairCodecState.index + 1] = (char) (PairCodecState.second - shift);
                            } else {
                                PairCodecState.firstRow = PairCodecState.first / size;
                                PairCodecState.firstColumn = PairCodecState.first % size;
                                PairCodecState.secondRow = PairCodecState.second / size;
                                PairCodecState.secondColumn = PairCodecState.second % size;
                                if (PairCodecState.firstColumn == PairCodecState.secondColumn) {
                                    PairCodecState.firstRow = (PairCodecState.firstRow + size - 1) % size;
                                    PairCodecState.secondRow = (PairCodecState.secondRow + size - 1) % size;
                                    int firstCell = PairCodecState.firstRow * size + PairCodecState.firstColumn;
                                    int secondCell = PairCodecState.secondRow * size + PairCodecState.secondColumn;
                                    int position = PairCodecState.index;
                                    output[position] = table[firstCell];
                                    output[position + 1] = table[secondCell];
                                } else if (PairCodecState.firstRow == PairCodecState.secondRow) {
                                    PairCodecState.firstColumn = (PairCodecState.firstColumn + size - 1) % size;
                                    PairCodecState.secondColumn = (PairCodecState.secondColumn + size - 1) % size;
                                    int firstCell = PairCodecState.firstRow * size + PairCodecState.firstColumn;
                                    int secondCell = PairCodecState.secondRow * size + PairCodecState.secondColumn;
                                    int position = PairCodecState.index;
                                    output[position] = table[firstCell];
                                    output[position + 1] = table[secondCell];
                                } else {
                                    int firstCell = PairCodecState.firstRow * size + PairCodecState.secondColumn;
                                    int secondCell = PairCodecState.secondRow * size + PairCodecState.firstColumn;
                                    int position = PairCodecState.index;
                                    output[position] = table[firstCell];
                                    output[position + 1] = table[secondCell];
                                }
                            }
                            PairCodecState.index += 2;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        output[i] ^= 0x359a;
                    }
                    decoded = new String(output);
                }
                out[0] = decoded;
            }

            private void fetch(String sessionToken, String id, D1CCallback resultCallback) {
                int counter = branchCounter + 5;
                branchState = counter % 128;
                int parity = counter % 2;
                CardSettingsFetcher.this.getCardSettingsImpl(sessionToken, id, resultCallback);
                int afterCounter = branchState + 89;
                branchCounter = afterCounter % 128;
                int afterParity = afterCounter % 2;
            }

            @Override
            protected final void onError(@NonNull String sessionToken) {
                try {
                    Class byteArrayClass = byte[].class;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    char configKey = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                    int configLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 4;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int configOffset = 31 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    Object[] configName = new Object[1];
                    decodeXor(configKey, configLength, configOffset, configName);
                    int sumIndex = 0;
                    String configMethodName = ((String) configName[0]).intern();
                    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    char factoryKey = (char) (58302
                            - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1));
                    int factoryLength = TextUtils.indexOf("", '0', 0) + 12;
                    int factoryOffset = TextUtils.indexOf("", "", 0, 0) + 19;
                    Object[] factoryName = new Object[1];
                    decodeXor(factoryKey, factoryLength, factoryOffset, factoryName);
                    String factoryMethodName = ((String) factoryName[0]).intern();
                    byte[] seed = new byte[16];
                    int counter = branchCounter + 53;
                    branchState = counter % 128;
                    int parity = counter % 2;
                    byte[] table;
                    Random random;
                    try {
                        table = encodedTable;
                        byte tableByte = (byte) table[12];
                        byte tableByteCopy = (byte) tableByte;
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int firstValue = random.nextInt(255);
                    Random secondRandom;
                    try {
                        byte tableByte = (byte) table[12];
                        byte tableByteCopy = (byte) tableByte;
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondValue = secondRandom.nextInt(255);
                    Random thirdRandom;
                    try {
                        byte tableByte = (byte) table[12];
                        byte tableByteCopy = (byte) tableByte;
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                        thirdRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    thirdRandom.nextBytes(seed);
                    byte[] verdict = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(seed, firstValue, secondValue);
                    // The engine's answer carries a checksum byte and a result byte at positions derived from the two values.
                    int common = firstValue & secondValue;
                    int checkIndex = ((firstValue | secondValue) ^ common) % 16;
                    int resultIndex = (firstValue ^ secondValue | common) % 16;
                    if (checkIndex == resultIndex) {
                        checkIndex++;
                        checkIndex %= 16;
                    }
                    int position = 0;
                    int sum = 0;
                    while (true) {
                        if ((position < 16 ? 76 : 8) != 76) {
                            int expected = (sum - verdict[checkIndex]) % 255;
                            if ((verdict[checkIndex] == (byte) expected ? 1 : 0) != 1) {
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ATTRIBUTE_RESOLUTION_STACK)));
                                return;
                            }
                            switch (verdict[resultIndex]) {
                                case 19:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.BACKGROUND_DRAWABLE)));
                                    return;
                                case 20:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SURFACE_TEXTURE)));
                                    return;
                                case 21:
                                    {
                                        int caseCounter = branchState + 1;
                                        branchCounter = caseCounter % 128;
                                        int caseParity = caseCounter % 2;
                                        // Classes and methods handed to the engine for its second check.
                                        MethodCollector collector = new MethodCollector<>();
                                        collector.add(CardSettingsFetcher.class);
                                        collector.add(TransactionParser.class);
                                        collector.add(JSONObject.class);
                                        collector.add(JSONArray.class);
                                        collector.add(JSONException.class);
                                        collector.add(HttpTransport.class);
                                        collector.add(PinningTrustManager.class);
                                        collector.add(CertificatePinner.class);
                                        try {
                                            int length = 19 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                            byte key = (byte) (TextUtils.getOffsetAfter("", 0) + 98);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key,
                                                    "",
                                                    name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), String.class,
                                                    Certificate.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                            int length = Gravity.getAbsoluteGravity(0, 0) + 19;
                                            int offset = -1 - TextUtils.indexOf("", '0', 0, 0);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(factoryMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(configMethodName, KeyStore.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = KeyManager[].class;
                                            parameterTypes[1] = TrustManager[].class;
                                            byte tableByte = (byte) encodedTable[12];
                                            byte tableByteCopy = (byte) tableByte;
                                            Object[] name = new Object[1];
                                            decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, name);
                                            Class<SSLContext> sslContextClass = SSLContext.class;
                                            parameterTypes[2] = Class.forName((String) name[0]);
                                            collector.add(sslContextClass.getMethod(configMethodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(SSLContext.class.getMethod(factoryMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(factoryMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(configMethodName, int.class, Key.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class
                                                    .getMethod(configMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 7 - (ViewConfiguration.getTapTimeout() >> 16);
                                            byte key = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 96);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 7 - Color.alpha(0);
                                            byte key = (byte) (TextUtils.getTrimmedLength("") + 96);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 6 - (ViewConfiguration.getTouchSlop() >> 8);
                                            byte key = (byte) (87 - (ViewConfiguration.getEdgeSlop() >> 16));
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) TextUtils.getCapsMode("", 0, 0);
                                            int length = Gravity.getAbsoluteGravity(0, 0) + 4;
                                            int offset = TextUtils.indexOf("", "") + 34;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(String.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6)
                                                    + 65400);
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 9;
                                            int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 38;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            Class<System> systemClass = System.class;
                                            String methodName = ((String) name[0]).intern();
                                            Class[] parameterTypes = new Class[5];
                                            parameterTypes[0] = Object.class;
                                            Class<Integer> intClass = int.class;
                                            parameterTypes[1] = intClass;
                                            parameterTypes[2] = Object.class;
                                            parameterTypes[3] = intClass;
                                            parameterTypes[4] = intClass;
                                            collector.add(systemClass.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = ExpandableListView.getPackedPositionGroup(0L) + 8;
                                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                            byte key = (byte) ((packedPositionForGroup < 0L ? -1
                                                    : packedPositionForGroup == 0L ? 0 : 1) + 6);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = (android.os.Process.myPid() >> 22) + 6;
                                            byte key = (byte) (86 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int length = 4 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                            byte key = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 51);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) View.MeasureSpec.getMode(0);
                                            int length = KeyEvent.keyCodeFromString("") + 11;
                                            int offset = 46 - TextUtils.lastIndexOf("", '0');
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (ImageFormat.getBitsPerPixel(0) + 13418);
                                            int length = 5 - TextUtils.indexOf("", '0', 0, 0);
                                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                            int offset = 58 - (complexToFraction > 0.0F ? 1
                                                    : complexToFraction == 0.0F ? 0 : -1);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                            int length = (currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 10;
                                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            byte key = (byte) (80 - (zoomControlsTimeout < 0L ? -1
                                                    : zoomControlsTimeout == 0L ? 0 : 1));
                                            Object[] name = new Object[1];
                                            decodePairs(length, key,
                                                    "",
                                                    name);
                                            collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 5 - Color.argb(0, 0, 0, 0);
                                            byte key = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 74);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                            String methodName = ((String) name[0]).intern();
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = byteArrayClass;
                                            parameterTypes[2] = parameterTypes[1] = int.class;
                                            collector.add(streamClass.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (TextUtils.indexOf("", '0') + 1);
                                            int length = 5 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                            int offset = (android.os.Process.myTid() >> 22) + 64;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 4 - TextUtils.indexOf("", "", 0);
                                            byte key = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 125);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyStore.class.getMethod(factoryMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            char key = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 299);
                                            int length = TextUtils.indexOf("", '0', 0) + 5;
                                            int offset = TextUtils.lastIndexOf("", '0') + 70;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), InputStream.class,
                                                    char[].class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (299 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                            int length = 4 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                            float complexToFloat = TypedValue.complexToFloat(0);
                                            int offset = 69 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(),
                                                    KeyStore.LoadStoreParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 8 - ExpandableListView.getPackedPositionType(0L);
                                            byte key = (byte) (126 - (ViewConfiguration.getTapTimeout() >> 16));
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), String.class,
                                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5;
                                            byte key = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 66);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), OutputStream.class,
                                                    char[].class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            long cpuTime = android.os.Process.getElapsedCpuTime();
                                            char key = (char) (1
                                                    - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
                                            float minVolume = AudioTrack.getMinVolume();
                                            int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 14;
                                            int offset = 73 - (ViewConfiguration.getEdgeSlop() >> 16);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (44079 - Gravity.getAbsoluteGravity(0, 0));
                                            int length = 8 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                            int offset = 87 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), String.class,
                                                    KeyStore.ProtectionParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) TextUtils.getTrimmedLength("");
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int length = 12 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                            int offset = (ViewConfiguration.getPressedStateDuration() >> 16) + 95;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        keyGeneratorChecks: {
                                            if (Build.VERSION.SDK_INT >= 23) {
                                                try {
                                                    char key = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                                                    int length = 11 - TextUtils.indexOf("", "", 0);
                                                    int offset = 107 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                                    Object[] name = new Object[1];
                                                    decodeXor(key, length, offset, name);
                                                    collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                                } catch (Throwable ignored) {}
                                                try {
                                                    collector.add(KeyGenerator.class.getMethod(configMethodName, AlgorithmParameterSpec.class));
                                                } catch (Throwable ignored) {}
                                                try {
                                                    collector.add(KeyGenerator.class.getMethod(factoryMethodName, String.class));
                                                } catch (Throwable ignored) {
                                                    break keyGeneratorChecks;
                                                }
                                                int sdkCounter = branchCounter + 81;
                                                branchState = sdkCounter % 128;
                                                int sdkParity = sdkCounter % 2;
                                            }
                                        }
                                        byte[] collectorSeed = new byte[16];
                                        byte[] collectorTable;
                                        Random collectorRandom;
                                        try {
                                            collectorTable = encodedTable;
                                            byte tableByte = (byte) collectorTable[12];
                                            byte tableByteCopy = (byte) tableByte;
                                            Object[] className = new Object[1];
                                            decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                                            collectorRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        int collectorFirstValue = collectorRandom.nextInt(255);
                                        Random collectorSecondRandom;
                                        try {
                                            byte tableByte = (byte) collectorTable[12];
                                            byte tableByteCopy = (byte) tableByte;
                                            Object[] className = new Object[1];
                                            decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                                            collectorSecondRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        int collectorSecondValue = collectorSecondRandom.nextInt(255);
                                        Random collectorThirdRandom;
                                        try {
                                            byte tableByte = (byte) collectorTable[12];
                                            byte tableByteCopy = (byte) tableByte;
                                            Object[] className = new Object[1];
                                            decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                                            collectorThirdRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        collectorThirdRandom.nextBytes(collectorSeed);
                                        byte[] collectorVerdict = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                .transform(collector, collectorSeed, collectorFirstValue, collectorSecondValue);
                                        int collectorCommon = collectorFirstValue & collectorSecondValue;
                                        int collectorCheckIndex = ((collectorFirstValue | collectorSecondValue) ^ collectorCommon) % 16;
                                        int collectorResultIndex = (collectorCommon | collectorFirstValue ^ collectorSecondValue) % 16;
                                        if (collectorCheckIndex == collectorResultIndex) {
                                            collectorCheckIndex++;
                                            collectorCheckIndex %= 16;
                                        }
                                        int collectorSum = 0;
                                        for (; sumIndex < 16; sumIndex++) {
                                            collectorSum += collectorVerdict[sumIndex];
                                        }
                                        int collectorExpected = (collectorSum - collectorVerdict[collectorCheckIndex]) % 255;
                                        if ((collectorVerdict[collectorCheckIndex] == (byte) collectorExpected ? 65 : 49) != 65) {
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ATTRIBUTE_RESOLUTION_STACK)));
                                            return;
                                        }
                                        switch (collectorVerdict[collectorResultIndex]) {
                                            case 17:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURE)));
                                                return;
                                            case 18:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHILD_SURFACE_PACKAGE)));
                                                return;
                                            case 21:
                                                {
                                                    TaskDispatcher.executorService()
                                                            .execute(() -> fetch(sessionToken, walletId, callback));
                                                    return;
                                                }
                                            case 22:
                                                {
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.LAYER_PAINT)));
                                                    int failCounter = branchCounter + 33;
                                                    branchState = failCounter % 128;
                                                    if ((failCounter % 2 != 0 ? 14 : 49) == 49) {
                                                        return;
                                                    }
                                                    try {
                                                        throw null;
                                                    } catch (Throwable error) {
                                                        throw error;
                                                    }
                                                }
                                            case 23:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.TRANSFORM)));
                                                return;
                                            default:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ATTRIBUTE_SOURCE_RESOURCE_MAP)));
                                                return;
                                        }
                                    }
                                case 22:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.LAYER_PAINT)));
                                    return;
                                default:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ATTRIBUTE_SOURCE_RESOURCE_MAP)));
                                    return;
                            }
                        }
                        int loopCounter = branchState + 37;
                        branchCounter = loopCounter % 128;
                        if ((loopCounter % 2 == 0 ? 0 : 1) != 0) {
                            sum += verdict[position];
                            position++;
                        } else {
                            sum >>>= verdict[position];
                            position += 115;
                        }
                        sumIndex = 0;
                    }
                } catch (Throwable error) {
                    throw sneakyThrow(error);
                }
            }

            static void initTables() {
                pairTable = new char[]{};
                pairTableSize = '\u0005';
                xorKey = -7963658358716162143L;
                xorTable = new char[]{};
            }

            // Decodes a byte string whose bytes are built from running deltas read out of encodedTable.
            private static void decodeBytes(short offsetSeed, int lengthSeed, short valueSeed, Object[] out) {
                int counter = branchCounter + 67;
                branchState = counter % 128;
                int value;
                byte[] result;
                int index;
                byte[] table;
                int tablePosition;
                int lastIndex;
                prepare: {
                    if ((counter % 2 == 0 ? 73 : 66) != 73) {
                        table = encodedTable;
                        value = 3 - valueSeed + 50;
                        tablePosition = (5 >> offsetSeed) + 64;
                        int length = 50 >> 4 - lengthSeed;
                        result = new byte[length];
                        lastIndex = length + 121;
                        if ((table != null ? 1 : 0) != 0) {
                            index = 0;
                            break prepare;
                        }
                    } else {
                        table = encodedTable;
                        value = valueSeed * 2 + 106;
                        tablePosition = offsetSeed * 2 + 4;
                        int length = 26 - lengthSeed * 4;
                        result = new byte[length];
                        lastIndex = length - 1;
                        if (table != null) {
                            index = 0;
                            break prepare;
                        }
                    }
                    index = 0;
                    int next = lastIndex + tablePosition;
                    tablePosition++;
                    value = next - 3;
                }
                while (true) {
                    result[index] = (byte) value;
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                    byte delta = table[tablePosition];
                    int stepCounter = branchCounter + 59;
                    branchState = stepCounter % 128;
                    int stepParity = stepCounter % 2;
                    tablePosition++;
                    value = value + delta - 3;
                }
                out[0] = new String(result, 0);
            }

            // Rethrows a checked throwable without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int counter = branchState + 97;
        branchCounter = counter % 128;
        int parity = counter % 2;
    }
    static int flowSeed = 1;

    public final void fetchPayRequest(@NonNull String cardSummary, @NonNull D1CCallback<PayRequest> callback) {
        char keyChar = (char) (2543 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        int keyOffset = TextUtils.getOffsetBefore("", 0) - 565646838;
        Object[] decoded;
        Object[] requestName = decoded = new Object[1];
        decodeString(keyChar, "", "",
                "", keyOffset, decoded);
        startRequest(((String) requestName[0]).intern(), new D1CClient.ForwardingCallback<PayRequest>(callback) {
            public static char[] shuffleTable;
            public static long xorKey;
            private static int flowSeed = 1;
            public static final byte[] nameBytes;
            public static final int seedConstant;
            private static int flowState;

            static {
                initTables();
                nameBytes = new byte[]{};
                seedConstant = 168;
                int next = flowSeed + 97;
                flowState = next % 128;
                int parity = next % 2;
            }

            // Decodes a string by XOR with the shared key, skipping the four leading chars.
            private static void decodeKeyed(String encoded, int variant, Object[] out) {
                char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (TextLock.lock) {
                    char[] buffer = ShuffleTables.shuffle(xorKey, chars, variant);
                    TextLock.index = 4;
                    while (true) {
                        int position = TextLock.index;
                        if (position >= buffer.length) {
                            break;
                        }
                        position -= 4;
                        TextLock.position = position;
                        int current = TextLock.index;
                        buffer[current] = (char) (int) (buffer[current] ^ buffer[current % 4] ^ TextLock.position * xorKey);
                        TextLock.index++;
                    }
                    result = new String(buffer, 4, buffer.length - 4);
                }
                out[0] = result;
            }

            // Decodes a slice of the shuffle table: unmask, rotate, optionally reverse, then shift.
            private static void decodeShuffled(boolean reverse, int[] params, String mask, Object[] out) throws UnsupportedEncodingException {
                byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
                String result;
                synchronized (ShuffleTables.lock) {
                    int start = params[0];
                    int length = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] table = shuffleTable;
                    char[] chars = new char[length];
                    System.arraycopy(table, start, chars, 0, length);
                    if (maskBytes != null) {
                        char[] unmasked = new char[length];
                        ShuffleTables.index = 0;
                        char previous = '\0';
                        while (true) {
                            int index = ShuffleTables.index;
                            if (index >= length) {
                                break;
                            }
                            if (maskBytes[index] == 1) {
                                unmasked[index] = (char) ((chars[index] << 1) + 1 - previous);
                            } else {
                                unmasked[index] = (char) ((chars[index] << 1) - previous);
                            }
                            previous = unmasked[index];
                            index++;
                            ShuffleTables.index = index;
                        }
                        chars = unmasked;
                    }
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int rest = length - rotation;
                        System.arraycopy(copy, 0, chars, rest, rotation);
                        System.arraycopy(copy, rotation, chars, 0, rest);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        ShuffleTables.index = 0;
                        while (true) {
                            int index = ShuffleTables.index;
                            if (index >= length) {
                                break;
                            }
                            reversed[index] = chars[length - index - 1];
                            index++;
                            ShuffleTables.index = index;
                        }
                        chars = reversed;
                    }
                    if (shift > 0) {
                        ShuffleTables.index = 0;
                        while (true) {
                            int index = ShuffleTables.index;
                            if (index >= length) {
                                break;
                            }
                            chars[index] -= params[2];
                            index++;
                            ShuffleTables.index = index;
                        }
                    }
                    result = new String(chars);
                }
                out[0] = result;
            }

            private void proceed(String version, String cardSummary, D1CCallback callback) {
                int next = flowState + 3;
                flowSeed = next % 128;
                int parity = next % 2;
                CardSettingsFetcher.continueRequest(CardSettingsFetcher.this, version, cardSummary, callback);
                int after = flowSeed + 125;
                flowState = after % 128;
                int afterParity = after % 2;
            }

            @Override
            protected final void onError(@NonNull String version) {
                try {
                    Class byteArrayType = byte[].class;
                    int[] params = {};
                    Object[] setupOut = new Object[1];
                    decodeShuffled(true, params, "", setupOut);
                    String setupMethodName = ((String) setupOut[0]).intern();
                    int[] lookupParams = {};
                    Object[] lookupOut = new Object[1];
                    decodeShuffled(false, lookupParams, "", lookupOut);
                    String lookupMethodName = ((String) lookupOut[0]).intern();
                    byte[] challenge = new byte[16];
                    byte[] nameData;
                    Random firstRandom;
                    try {
                        nameData = nameBytes;
                        byte first = (byte) nameData[12];
                        byte second = (byte) -nameData[10];
                        byte third = (byte) nameData[12];
                        Object[] out = new Object[1];
                        decodeBytes(first, second, third, out);
                        firstRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    int firstIndexSeed = firstRandom.nextInt(255);
                    int step = flowSeed + 45;
                    flowState = step % 128;
                    int stepParity = step % 2;
                    Random secondRandom;
                    try {
                        byte first = (byte) nameData[12];
                        byte second = (byte) -nameData[10];
                        byte third = (byte) nameData[12];
                        Object[] out = new Object[1];
                        decodeBytes(first, second, third, out);
                        secondRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    int secondIndexSeed = secondRandom.nextInt(255);
                    int nextStep = flowSeed + 49;
                    flowState = nextStep % 128;
                    int nextStepParity = nextStep % 2;
                    Random fillRandom;
                    try {
                        byte first = (byte) nameData[12];
                        byte second = (byte) -nameData[10];
                        byte third = (byte) nameData[12];
                        Object[] out = new Object[1];
                        decodeBytes(first, second, third, out);
                        fillRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    fillRandom.nextBytes(challenge);
                    byte[] verdict = EngineFactory.getEngine(D1Core.getApplicationContext()).verify(challenge, firstIndexSeed, secondIndexSeed);
                    // The two seeds pick the checksum byte and the verdict byte of the 16-byte answer.
                    int common = firstIndexSeed & secondIndexSeed;
                    int checksumIndex = ((firstIndexSeed | secondIndexSeed) ^ common) % 16;
                    int verdictIndex = (firstIndexSeed ^ secondIndexSeed | common) % 16;
                    if (checksumIndex == verdictIndex) {
                        int collision = flowSeed + 49;
                        flowState = collision % 128;
                        int collisionParity = collision % 2;
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int sum = 0;
                    for (int index = 0; (index < 16 ? 1 : 0) != 0; index++) {
                        sum += verdict[index];
                    }
                    int expected = (sum - verdict[checksumIndex]) % 255;
                    if (verdict[checksumIndex] == (byte) expected) {
                        int branch = flowState + 19;
                        flowSeed = branch % 128;
                        int branchParity = branch % 2;
                        switch (verdict[verdictIndex]) {
                            case 19:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_19)));
                                return;
                            case 20:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_20)));
                                return;
                            case 21:
                                {
                                    // Collects the classes and API members whose integrity is checked next.
                                    MethodCollector collector = new MethodCollector<>();
                                    collector.add(CardSettingsFetcher.class);
                                    collector.add(CardSummary.class);
                                    collector.add(HttpTransport.class);
                                    collector.add(PinningTrustManager.class);
                                    collector.add(CertificatePinner.class);
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams,
                                                "",
                                                out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(setupMethodName, KeyStore.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] types = new Class[3];
                                        types[0] = KeyManager[].class;
                                        types[1] = TrustManager[].class;
                                        byte[] data = nameBytes;
                                        byte first = (byte) data[12];
                                        byte second = (byte) -data[10];
                                        byte third = (byte) data[12];
                                        Object[] out = new Object[1];
                                        decodeBytes(first, second, third, out);
                                        Class<SSLContext> sslContextType = SSLContext.class;
                                        types[2] = Class.forName((String) out[0]);
                                        collector.add(sslContextType.getMethod(setupMethodName, types));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class
                                                .getMethod(setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = TextUtils.getCapsMode("", 0, 0) + 1;
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
                                    } catch (Throwable ignored) {}
                                    register: {
                                        try {
                                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            int variant = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
                                            Object[] out = new Object[1];
                                            decodeKeyed("",
                                                    variant, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
                                        } catch (Throwable ignored) {
                                            break register;
                                        }
                                        int registered = flowSeed + 95;
                                        flowState = registered % 128;
                                        int registeredParity = registered % 2;
                                    }
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(true, memberParams, "", out);
                                        collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - TextUtils.indexOf("", "", 0);
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant, out);
                                        collector.add(String.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        Class<System> systemType = System.class;
                                        String methodName = ((String) out[0]).intern();
                                        Class[] types = new Class[5];
                                        types[0] = Object.class;
                                        Class<Integer> intType = int.class;
                                        types[1] = intType;
                                        types[2] = Object.class;
                                        types[3] = intType;
                                        types[4] = intType;
                                        collector.add(systemType.getMethod(methodName, types));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(true, memberParams, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1;
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = Color.green(0) + 1;
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant,
                                                out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "",
                                                out);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(true, memberParams, "", out);
                                        Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                        String methodName = ((String) out[0]).intern();
                                        Class[] types = new Class[3];
                                        types[0] = byteArrayType;
                                        types[2] = types[1] = int.class;
                                        collector.add(streamType.getMethod(methodName, types));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant, out);
                                        collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - TextUtils.indexOf("", "");
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant, out);
                                        collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        int variant = 1 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - ExpandableListView.getPackedPositionGroup(0L);
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - TextUtils.indexOf("", "");
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        try {
                                            int[] memberParams = {};
                                            Object[] out = new Object[1];
                                            decodeShuffled(false, memberParams, "",
                                                    out);
                                            collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(setupMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] memberChallenge = new byte[16];
                                    byte[] memberNameData;
                                    Random thirdRandom;
                                    try {
                                        memberNameData = nameBytes;
                                        byte first = (byte) memberNameData[12];
                                        byte second = (byte) -memberNameData[10];
                                        byte third = (byte) memberNameData[12];
                                        Object[] out = new Object[1];
                                        decodeBytes(first, second, third, out);
                                        thirdRandom = (SecureRandom) Class.forName((String) out[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    int thirdIndexSeed = thirdRandom.nextInt(255);
                                    Random fourthRandom;
                                    try {
                                        byte first = (byte) memberNameData[12];
                                        byte second = (byte) -memberNameData[10];
                                        byte third = (byte) memberNameData[12];
                                        Object[] out = new Object[1];
                                        decodeBytes(first, second, third, out);
                                        fourthRandom = (SecureRandom) Class.forName((String) out[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    int fourthIndexSeed = fourthRandom.nextInt(255);
                                    int memberStep = flowSeed + 119;
                                    int memberState = flowState = memberStep % 128;
                                    int memberStepParity = memberStep % 2;
                                    int memberNextStep = memberState + 85;
                                    flowSeed = memberNextStep % 128;
                                    int memberNextParity = memberNextStep % 2;
                                    Random memberFillRandom;
                                    try {
                                        byte first = (byte) memberNameData[12];
                                        byte second = (byte) -memberNameData[10];
                                        byte third = (byte) memberNameData[12];
                                        Object[] out = new Object[1];
                                        decodeBytes(first, second, third, out);
                                        memberFillRandom = (SecureRandom) Class.forName((String) out[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    memberFillRandom.nextBytes(memberChallenge);
                                    byte[] memberVerdict = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .transform(collector, memberChallenge, thirdIndexSeed, fourthIndexSeed);
                                    int memberCommon = thirdIndexSeed & fourthIndexSeed;
                                    int memberChecksumIndex = ((thirdIndexSeed | fourthIndexSeed) ^ memberCommon) % 16;
                                    int memberVerdictIndex = (thirdIndexSeed ^ fourthIndexSeed | memberCommon) % 16;
                                    if ((memberChecksumIndex == memberVerdictIndex ? 44 : 4) == 44) {
                                        int collision = flowState + 95;
                                        flowSeed = collision % 128;
                                        if ((collision % 2 == 0 ? 1 : 0) != 1) {
                                            memberChecksumIndex++;
                                            memberChecksumIndex %= 16;
                                        } else {
                                            memberChecksumIndex = memberChecksumIndex % 0 >>> 7;
                                        }
                                    }
                                    int position = 0;
                                    int memberSum = 0;
                                    while (true) {
                                        if ((position < 16 ? 50 : 63) != 50) {
                                            int memberExpected = (memberSum - memberVerdict[memberChecksumIndex]) % 255;
                                            if ((memberVerdict[memberChecksumIndex] == (byte) memberExpected ? 1 : 0) != 1) {
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_CORRUPTED)));
                                                return;
                                            }
                                            switch (memberVerdict[memberVerdictIndex]) {
                                                case 17:
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_17)));
                                                    return;
                                                case 18:
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_18)));
                                                    return;
                                                case 21:
                                                    {
                                                        TaskDispatcher.executorService()
                                                                .execute(() -> proceed(version, cardSummary, callback));
                                                        return;
                                                    }
                                                case 22:
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_22)));
                                                    return;
                                                case 23:
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_23)));
                                                    return;
                                                default:
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_UNEXPECTED)));
                                                    return;
                                            }
                                        }
                                        memberSum += memberVerdict[position];
                                        position++;
                                    }
                                }
                            case 22:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_22)));
                                return;
                            default:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_UNEXPECTED)));
                                return;
                        }
                    }
                    ThreadDispatcher.dispatchError(callback,
                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_CORRUPTED)));
                } catch (Throwable undeclared) {
                    throw rethrowUnchecked(undeclared);
                }
            }

            static void initTables() {
                shuffleTable = new char[]{};
                xorKey = -7472983943414810949L;
            }

            // Builds a string from running byte deltas taken from nameBytes.
            private static void decodeBytes(byte lengthSeed, short offset, byte valueSeed, Object[] out) {
                int seed = flowSeed;
                int next = seed + 121;
                flowState = next % 128;
                int value;
                byte[] data;
                int position;
                byte[] bytes;
                int last;
                int index;
                decode: {
                    if ((next % 2 == 0 ? 82 : 31) != 82) {
                        value = 14 >> 4 / valueSeed;
                        int size = 3 / lengthSeed + 61;
                        data = nameBytes;
                        position = offset + 110;
                        bytes = new byte[size];
                        last = size + 95;
                        if ((data != null ? 1 : 0) == 1) {
                            index = 0;
                            break decode;
                        }
                    } else {
                        value = 106 - valueSeed * 4;
                        int size = lengthSeed * 2 + 26;
                        data = nameBytes;
                        position = offset + 4;
                        bytes = new byte[size];
                        last = size - 1;
                        if (data != null) {
                            index = 0;
                            break decode;
                        }
                    }
                    seed += 123;
                    flowState = seed % 128;
                    int parity = seed % 2;
                    index = 0;
                    value = value + last - 3;
                }
                while (true) {
                    bytes[index] = (byte) value;
                    position++;
                    int nextIndex = index + 1;
                    if (index == last) {
                        break;
                    }
                    byte delta = data[position];
                    index = nextIndex;
                    value = value + delta - 3;
                }
                out[0] = new String(bytes, 0);
            }

            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = flowSeed + 45;
        flowState = next % 128;
        int parity = next % 2;
    }
        // Counters stepped by the branch arithmetic around each call.
        static int payFlowState = 1;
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
                util.card.summary.ServiceConfig cardSpec = new util.card.summary.ServiceConfig(cardId, clientId, geography, cardHolderName);
                PayRequest card = new DecodedStrings(builtUri, cardSpec).fetchPayRequest();

                callback.onSuccess(card);
            } catch (CardException2 ce) {
                callback.onError(D1CException.from(ce));
                // Returning here means the counters step only after a successful call.
                return;
            }
            // Starting from flowStep 0, next is 23, so flowState becomes 23.
            int next = flowStep + 23;
            payFlowState = next % 128;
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
                CardIdentity cs = new CardIdentity(cardId, clientId, geography, cardHolderName);
                String sTemp = new CardLoader(builtUri, cs).getOperationIdentifier().getOperationId();
                callback.onSuccess(sTemp);
            } catch (CardException2 ce) {
                CardSettingsFetcher.dispatchError(ce, callback);
                return;
            }
            // Starting from flowState 1, next is 120, so flowStep becomes 120.
            int next = payFlowState + 119;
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
                CardLabels cp = new CardLabels(cardId, clientId, geography, cardHolderName);
                TransactionData c = new TransactionParser(builtUri, cp).fetchTransactionHistory();

                callback.onSuccess(c);
            } catch (CardException2 | JSONException ce) {
                CardSettingsFetcher.dispatchException(ce, callback);
                return;
            }
            int next = payFlowState + 119;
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
            int next = payFlowState + 97;
            flowStep = next % 128;
            int parity = next % 2;
            // The outcome arrives only through the callback; this method returns nothing.
            card.fetchCardSettings(callback);
            // With flowStep 98, after is 115, so flowState becomes 115.
            int after = flowStep + 17;
            payFlowState = after % 128;
            int afterParity = after % 2;
        }
    static int setTextIsSelectable = 1;
    static int getFilters;

    public final void D1CCallback(@NonNull String secondaryName, @NonNull D1CCallback<Void> merchantCallback) {
        float minVolume = AudioTrack.getMinVolume();
        char volumeSign = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int decodeKey = (ViewConfiguration.getEdgeSlop() >> 16) - 719209775;
        Object[] decodedPath = new Object[1];
        values(volumeSign, "", "",
                "",
                decodeKey, decodedPath);
        onError(((String) decodedPath[0]).intern(), new D1CClient.ForwardingCallback<Void>(merchantCallback) {
            public static long D1CGetCardSettings$Limits;
            private static int getFilters;
            public static char[] getGambling;
            public static final byte[] setBillingCurrencyCode;
            public static final int setConversionRate;
            private static int setTextIsSelectable;

            static {
                setTextIsSelectable = 1;
                D1CException$ErrorCode();
                setBillingCurrencyCode = new byte[]{};
                setConversionRate = 220;
                int counter = getFilters + 19;
                setTextIsSelectable = counter % 128;
                int parity = counter % 2;
            }

            // Decodes an obfuscated string with the long key and stores it in result[0].
            private static void onSuccess(String encoded, int key, Object[] result) {
                char[] chars = encoded != null ? encoded.toCharArray() : null;
                String decodedString;
                synchronized (CharDecoder.getVersionInfo) {
                    char[] buffer = CharDecoder.values(D1CGetCardSettings$Limits, chars, key);
                    CharDecoder.D1Core = 4;
                    while (true) {
                        int index = CharDecoder.D1Core;
                        if (index >= buffer.length) {
                            break;
                        }
                        index -= 4;
                        CharDecoder.getCode = index;
                        int position = CharDecoder.D1Core;
                        buffer[position] = (char) (int) (buffer[position] ^ buffer[position % 4]
                                ^ CharDecoder.getCode * D1CGetCardSettings$Limits);
                        CharDecoder.D1Core++;
                    }
                    decodedString = new String(buffer, 4, buffer.length - 4);
                }
                result[0] = decodedString;
            }

            private void with(String first, String second, D1CCallback callback) {
                int counter = getFilters + 5;
                setTextIsSelectable = counter % 128;
                int parity = counter % 2;
                CardSettingsFetcher.this.onSuccess(first, second, callback);
                int afterCounter = getFilters + 97;
                setTextIsSelectable = afterCounter % 128;
                int afterParity = afterCounter % 2;
            }

            @Override
            protected final void onError(@NonNull String response) {
                try {
                    Class byteArrayClass = byte[].class;
                    int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                    Object[] firstName = new Object[1];
                    onSuccess("", lastIndexOf + 1, firstName);
                    String keyedMethodName = ((String) firstName[0]).intern();
                    int[] emptyTable = {};
                    Object[] secondName = new Object[1];
                    onSuccess(emptyTable, true, "", secondName);
                    String stringArgMethodName = ((String) secondName[0]).intern();
                    byte[] seed = new byte[16];
                    int counter = getFilters + 111;
                    setTextIsSelectable = counter % 128;
                    int branch = counter % 2;
                    // Random generators are created reflectively from a decoded class name.
                    Random firstGenerator;
                    try {
                        if (branch == 0) {
                            byte[] table = setBillingCurrencyCode;
                            byte first = (byte) table[65];
                            byte second = (byte) table[0];
                            Object[] className = new Object[1];
                            values(first, (byte) first, second, className);
                            firstGenerator = (SecureRandom) Class.forName((String) className[0])
                                    .getDeclaredConstructor(null).newInstance(null);
                        } else {
                            byte[] table = setBillingCurrencyCode;
                            byte first = (byte) table[12];
                            byte second = (byte) table[1];
                            Object[] className = new Object[1];
                            values(first, (byte) first, second, className);
                            firstGenerator = (SecureRandom) Class.forName((String) className[0])
                                    .getDeclaredConstructor(null).newInstance(null);
                        }
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    int firstRandom = branch == 0 ? firstGenerator.nextInt(23249) : firstGenerator.nextInt(255);
                    byte[] table;
                    Random secondGenerator;
                    try {
                        table = setBillingCurrencyCode;
                        byte first = (byte) table[12];
                        byte second = (byte) table[1];
                        Object[] className = new Object[1];
                        values(first, (byte) first, second, className);
                        secondGenerator = (SecureRandom) Class.forName((String) className[0])
                                .getDeclaredConstructor(null).newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    int secondRandom = secondGenerator.nextInt(255);
                    Random seedGenerator;
                    try {
                        byte first = (byte) table[12];
                        byte second = (byte) table[1];
                        Object[] className = new Object[1];
                        values(first, (byte) first, second, className);
                        seedGenerator = (SecureRandom) Class.forName((String) className[0])
                                .getDeclaredConstructor(null).newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    seedGenerator.nextBytes(seed);
                    // The environment check answers with 16 bytes: one checksum byte and one status byte
                    // at positions derived from the two random values.
                    byte[] environmentResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                            .checkEnvironment(seed, firstRandom, secondRandom);
                    int overlap = firstRandom & secondRandom;
                    int checksumIndex = ((firstRandom | secondRandom) ^ overlap) % 16;
                    int statusIndex = (secondRandom ^ firstRandom | overlap) % 16;
                    if (checksumIndex == statusIndex) {
                        int indexCounter = setTextIsSelectable + 67;
                        getFilters = indexCounter % 128;
                        int indexParity = indexCounter % 2;
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int sum = 0;
                    for (int index = 0; index < 16; index++) {
                        int loopCounter = setTextIsSelectable + 37;
                        getFilters = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        sum += environmentResult[index];
                    }
                    int expected = (sum - environmentResult[checksumIndex]) % 255;
                    if (environmentResult[checksumIndex] == (byte) expected) {
                        switch (environmentResult[statusIndex]) {
                            case 19:
                                ThreadDispatcher.dispatchError(merchantCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                                return;
                            case 20:
                                ThreadDispatcher.dispatchError(merchantCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                                return;
                            case 21:
                                {
                                    // Collects the classes and security-relevant methods whose integrity is checked.
                                    MethodCollector collector = new MethodCollector<>();
                                    collector.add(CardSettingsFetcher.class);
                                    collector.add(HttpTransport.class);
                                    collector.add(PinningTrustManager.class);
                                    collector.add(CertificatePinner.class);
                                    collector.add(PinningValidator.class);
                                    try {
                                        int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                normalizeMetaState, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true,
                                                "",
                                                decoded);
                                        collector.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(keyedMethodName, KeyStore.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = KeyManager[].class;
                                        parameterTypes[1] = TrustManager[].class;
                                        byte[] randomTable = setBillingCurrencyCode;
                                        byte first = (byte) randomTable[12];
                                        byte second = (byte) randomTable[1];
                                        Object[] decoded = new Object[1];
                                        values(first, (byte) first, second, decoded);
                                        Class<SSLContext> contextClass = SSLContext.class;
                                        parameterTypes[2] = Class.forName((String) decoded[0]);
                                        collector.add(contextClass.getMethod(keyedMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class.getMethod(keyedMethodName, int.class, Key.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class
                                                .getMethod(keyedMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "", decoded);
                                        collector.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayClass));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "", decoded);
                                        collector.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayClass, int.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = ViewConfiguration.getKeyRepeatDelay() >> 16;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key,
                                                decoded);
                                        collector.add(String.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = ViewConfiguration.getTouchSlop() >> 8;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(String.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = -1 - TextUtils.lastIndexOf("", '0', 0);
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                key, decoded);
                                        Class<System> systemClass = System.class;
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = new Class[5];
                                        parameterTypes[0] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        parameterTypes[1] = intClass;
                                        parameterTypes[2] = Object.class;
                                        parameterTypes[3] = intClass;
                                        parameterTypes[4] = intClass;
                                        collector.add(systemClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "", decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, false, "", decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, false, "", decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                key, decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "", decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "",
                                                decoded);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                packedPositionType, decoded);
                                        Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = byteArrayClass;
                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                        collector.add(streamClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, false, "", decoded);
                                        collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = TextUtils.lastIndexOf("", '0') + 1;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        int key = -1 - (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1);
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = ViewConfiguration.getWindowTouchSlop() >> 8;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = -1 - TextUtils.indexOf("", '0');
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                key, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = ViewConfiguration.getWindowTouchSlop() >> 8;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = Color.rgb(0, 0, 0) + 16777216;
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                key, decoded);
                                        collector.add(KeyStore.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int keyCodeFromString = KeyEvent.keyCodeFromString("");
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                keyCodeFromString, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, false, "", decoded);
                                        collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        try {
                                            int mode = View.MeasureSpec.getMode(0);
                                            Object[] decoded = new Object[1];
                                            onSuccess("",
                                                    mode, decoded);
                                            collector.add(KeyGenerator.class.getMethod(((String) decoded[0]).intern()));
                                            int keyGenCounter = setTextIsSelectable + 93;
                                            getFilters = keyGenCounter % 128;
                                            int keyGenParity = keyGenCounter % 2;
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(keyedMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] checkSeed = new byte[16];
                                    int seedCounter = getFilters + 37;
                                    setTextIsSelectable = seedCounter % 128;
                                    int seedParity = seedCounter % 2;
                                    byte[] checkTable;
                                    Random thirdGenerator;
                                    try {
                                        checkTable = setBillingCurrencyCode;
                                        byte first = (byte) checkTable[12];
                                        byte second = (byte) checkTable[1];
                                        Object[] decoded = new Object[1];
                                        values(first, (byte) first, second, decoded);
                                        thirdGenerator = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    int thirdRandom = thirdGenerator.nextInt(255);
                                    Random fourthGenerator;
                                    try {
                                        byte first = (byte) checkTable[12];
                                        byte second = (byte) checkTable[1];
                                        Object[] decoded = new Object[1];
                                        values(first, (byte) first, second, decoded);
                                        fourthGenerator = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    int fourthRandom = fourthGenerator.nextInt(255);
                                    Random checkSeedGenerator;
                                    try {
                                        byte first = (byte) checkTable[12];
                                        byte second = (byte) checkTable[1];
                                        Object[] decoded = new Object[1];
                                        values(first, (byte) first, second, decoded);
                                        checkSeedGenerator = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    checkSeedGenerator.nextBytes(checkSeed);
                                    byte[] classCheckResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .transform(collector, checkSeed, thirdRandom, fourthRandom);
                                    int classOverlap = thirdRandom & fourthRandom;
                                    int classChecksumIndex = ((thirdRandom | fourthRandom) ^ classOverlap) % 16;
                                    int classStatusIndex = (classOverlap | thirdRandom ^ fourthRandom) % 16;
                                    if (classChecksumIndex == classStatusIndex) {
                                        classChecksumIndex++;
                                        classChecksumIndex %= 16;
                                    }
                                    int classSum = 0;
                                    for (int index = 0; index < 16; index++) {
                                        classSum += classCheckResult[index];
                                    }
                                    int classExpected = (classSum - classCheckResult[classChecksumIndex]) % 255;
                                    if (classCheckResult[classChecksumIndex] != (byte) classExpected) {
                                        ThreadDispatcher.dispatchError(merchantCallback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                        return;
                                    }
                                    int dispatchCounter = getFilters + 115;
                                    setTextIsSelectable = dispatchCounter % 128;
                                    switch (classCheckResult[classStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.dispatchError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.dispatchError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                            return;
                                        case 21:
                                            // All checks passed: forward the request in the background.
                                            TaskDispatcher.executorService()
                                                    .execute(() -> with(response, secondaryName,
                                                    merchantCallback));
                                            return;
                                        case 22:
                                            ThreadDispatcher.dispatchError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.dispatchError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                            return;
                                        default:
                                            ThreadDispatcher.dispatchError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                            return;
                                    }
                                }
                            case 22:
                                ThreadDispatcher.dispatchError(merchantCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                return;
                            default:
                                ThreadDispatcher.dispatchError(merchantCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                return;
                        }
                    }
                    ThreadDispatcher.dispatchError(merchantCallback,
                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Decodes a string from the shared character table using offset, length, shift and rotation.
            private static void onSuccess(int[] table, boolean reverse, String mask, Object[] result)
                    throws UnsupportedEncodingException {
                byte[] maskBytes = mask != null ? mask.getBytes("") : null;
                String decodedString;
                synchronized (ShuffleDecoder.D1CErrorCodeException) {
                    int offset = table[0];
                    int length = table[1];
                    int shift = table[2];
                    int rotation = table[3];
                    char[] source = getGambling;
                    char[] chars = new char[length];
                    System.arraycopy(source, offset, chars, 0, length);
                    if (maskBytes != null) {
                        char[] unpacked = new char[length];
                        ShuffleDecoder.onError = 0;
                        char previous = '\0';
                        while (true) {
                            int index = ShuffleDecoder.onError;
                            if (index >= length) {
                                break;
                            }
                            if (maskBytes[index] == 1) {
                                unpacked[index] = (char) ((chars[index] << 1) + 1 - previous);
                            } else {
                                unpacked[index] = (char) ((chars[index] << 1) - previous);
                            }
                            previous = unpacked[index];
                            index++;
                            ShuffleDecoder.onError = index;
                        }
                        chars = unpacked;
                    }
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int remaining = length - rotation;
                        System.arraycopy(copy, 0, chars, remaining, rotation);
                        System.arraycopy(copy, rotation, chars, 0, remaining);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        ShuffleDecoder.onError = 0;
                        while (true) {
                            int index = ShuffleDecoder.onError;
                            if (index >= length) {
                                break;
                            }
                            reversed[index] = chars[length - index - 1];
                            index++;
                            ShuffleDecoder.onError = index;
                        }
                        chars = reversed;
                    }
                    if (shift > 0) {
                        ShuffleDecoder.onError = 0;
                        while (true) {
                            int index = ShuffleDecoder.onError;
                            if (index >= length) {
                                break;
                            }
                            chars[index] -= table[2];
                            index++;
                            ShuffleDecoder.onError = index;
                        }
                    }
                    decodedString = new String(chars);
                }
                result[0] = decodedString;
            }

            static void D1CException$ErrorCode() {
                D1CGetCardSettings$Limits = 557823798444599164L;
                getGambling = new char[]{};
            }

            // Decodes a class name from the byte table and stores it in result[0].
            private static void values(int start, int length, byte offset, Object[] result) {
                int counter = getFilters + 97;
                int remainder = counter % 128;
                setTextIsSelectable = remainder;
                int parity = counter % 2;
                int size = length * 4 + 26;
                byte[] table = setBillingCurrencyCode;
                int value = start * 3 + 106;
                int position = offset + 4;
                byte[] bytes = new byte[size];
                int index;
                if (table == null) {
                    remainder += 117;
                    getFilters = remainder % 128;
                    int nullParity = remainder % 2;
                    value = value + -size - 3;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    int next = index + 1;
                    bytes[index] = (byte) value;
                    if (next != size) {
                        value = value + -table[position] - 3;
                        index = next;
                        continue;
                    }
                    String decodedString = new String(bytes, 0);
                    int endCounter = getFilters + 95;
                    setTextIsSelectable = endCounter % 128;
                    result[0] = decodedString;
                    return;
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int counter = setTextIsSelectable + 23;
        getFilters = counter % 128;
        int parity = counter % 2;
    }
    static int counter = 1;
    static int phase;

    public final void runSecuredRequest(@NonNull String identifier, @NonNull D1CCallback<Void> resultCallback) {
        char nameKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
        int nameOffset = View.MeasureSpec.getSize(0) - 719209775;
        Object[] nameOut;
        Object[] nameResult = nameOut = new Object[1];
        decodeString(nameKey, "", "",
                "",
                nameOffset, nameOut);
        sendRequest(((String) nameResult[0]).intern(), new ForwardingCallback<Void>(resultCallback) {
            public static byte[] limits;
            public static int userDetails;
            public static char key1;
            public static char key2;
            public static char key3;
            private static int mode;
            public static int holderOffset;
            public static int phoneOffset;
            public static short[] shorts;
            public static char key4;
            public static final byte[] period;
            public static final int detailCount;
            private static int cursor;

            static {
                cursor = 1;
                initTables();
                period = new byte[]{};
                detailCount = 29;
                int next = mode + 69;
                cursor = next % 128;
                if ((next % 2 == 0 ? 8 : 54) != 54) {
                    try {
                        throw null;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            }

            // Decodes a string from the delta-encoded tables, walking them backwards from the start index.
            private static void decodeDelta(int base, int lengthOffset, short shift, byte mask, int start, Object[] out) {
                String result;
                synchronized (CharConstants.lock) {
                    StringBuilder builder = new StringBuilder();
                    int offset = userDetails;
                    int length = lengthOffset + offset;
                    int fromTable;
                    if (length == -1) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        byte[] bytes = limits;
                        if (bytes != null) {
                            length = (byte) (bytes[phoneOffset + start] + offset);
                        } else {
                            length = (short) (shorts[phoneOffset + start] + offset);
                        }
                    }
                    if (length > 0) {
                        CharConstants.sourceIndex = start + length - 2 + phoneOffset + (fromTable != 0 ? 1 : 0);
                        builder.append(CharConstants.current = (char) (base + holderOffset));
                        CharConstants.previous = CharConstants.current;
                        CharConstants.count = 1;
                        while (CharConstants.count < length) {
                            byte[] bytes = limits;
                            if (bytes != null) {
                                byte value = bytes[CharConstants.sourceIndex--];
                                CharConstants.current = (char) (CharConstants.previous + ((byte) (value + shift) ^ mask));
                            } else {
                                short value = shorts[CharConstants.sourceIndex--];
                                CharConstants.current = (char) (CharConstants.previous + ((short) (value + shift) ^ mask));
                            }
                            builder.append(CharConstants.current);
                            CharConstants.previous = CharConstants.current;
                            CharConstants.count++;
                        }
                    }
                    result = builder.toString();
                }
                out[0] = result;
            }

            // Decodes a TEA-encrypted string, two chars per block.
            private static void decodeTea(String input, int length, Object[] out) {
                char[] chars = (char[]) (input != null ? input.toCharArray() : input);
                String result;
                synchronized (TextLock.lock) {
                    char[] output = new char[chars.length];
                    TextLock.position = 0;
                    char[] pair = new char[2];
                    while (true) {
                        int index = TextLock.position;
                        if (index >= chars.length) {
                            break;
                        }
                        pair[0] = chars[index];
                        index++;
                        pair[1] = chars[index];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++) {
                            pair[1] -= pair[0] + sum ^ (pair[0] << 4) + key3 ^ (pair[0] >>> 5) + key4;
                            pair[0] -= pair[1] + sum ^ (pair[1] << 4) + key2 ^ (pair[1] >>> 5) + key1;
                            sum -= 40503;
                        }
                        int position = TextLock.position;
                        output[position] = pair[0];
                        output[position + 1] = pair[1];
                        TextLock.position = position + 2;
                    }
                    result = new String(output, 0, length);
                }
                out[0] = result;
            }

            private void dispatchRequest(String response, String requestIdentifier, D1CCallback callback) {
                int next = cursor + 1;
                mode = next % 128;
                if (next % 2 != 0) {}
                CardSettingsFetcher.this.performRequest(response, requestIdentifier, callback);
                int after = cursor + 105;
                mode = after % 128;
                int parity = after % 2;
            }

            @Override
            protected final void onError(@NonNull String response) {
                try {
                    Class byteArrayType = byte[].class;
                    int next = cursor + 53;
                    mode = next % 128;
                    int parity = next % 2;
                    int firstBase = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 61842369;
                    int sumIndex = 0;
                    int firstLength = -29 - View.MeasureSpec.makeMeasureSpec(0, 0);
                    float maxVolume = AudioTrack.getMaxVolume();
                    short firstShift = (short) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
                    byte firstMask = (byte) (-15 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                    float maxVolumeAgain = AudioTrack.getMaxVolume();
                    int firstStart = (maxVolumeAgain > 0.0F ? 1 : maxVolumeAgain == 0.0F ? 0 : -1) - 635140175;
                    int nonZero = 1;
                    Object[] firstOut;
                    decodeDelta(firstBase, firstLength, firstShift, firstMask, firstStart, firstOut = new Object[1]);
                    String firstMethodName = ((String) firstOut[0]).intern();
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    int secondBase = -61842371 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int secondLength = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) - 29;
                    short secondShift = (short) (KeyEvent.getMaxKeyCode() >> 16);
                    byte secondMask = (byte) (-16777102 - Color.rgb(0, 0, 0));
                    int secondStart = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 635140185;
                    Object[] secondOut = new Object[1];
                    decodeDelta(secondBase, secondLength, secondShift, secondMask, secondStart, secondOut);
                    String secondMethodName = ((String) secondOut[0]).intern();
                    byte[] seed = new byte[16];
                    int seedNext = mode + 45;
                    cursor = seedNext % 128;
                    int seedParity = seedNext % 2;
                    byte[] table;
                    Random firstRandom;
                    try {
                        table = period;
                        byte code = (byte) table[12];
                        byte codeCopy = (byte) code;
                        Object[] classOut = new Object[1];
                        decodeBytes(code, codeCopy, (byte) codeCopy, classOut);
                        firstRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int first = firstRandom.nextInt(255);
                    Random secondRandom;
                    try {
                        byte code = (byte) table[12];
                        byte codeCopy = (byte) code;
                        Object[] classOut = new Object[1];
                        decodeBytes(code, codeCopy, (byte) codeCopy, classOut);
                        secondRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int second = secondRandom.nextInt(255);
                    Random seedRandom;
                    try {
                        byte code = (byte) table[12];
                        byte codeCopy = (byte) code;
                        Object[] classOut = new Object[1];
                        decodeBytes(code, codeCopy, (byte) codeCopy, classOut);
                        seedRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    seedRandom.nextBytes(seed);
                    byte[] status = EngineFactory.getEngine(D1Core.getApplicationContext()).check(seed, first, second);
                    // Both indexes into the result block are derived from the two random values.
                    int both = first & second;
                    int checksumIndex = ((first | second) ^ both) % 16;
                    int resultIndex = (first ^ second | both) % 16;
                    if (checksumIndex == resultIndex) {
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int position = 0;
                    int sum = 0;
                    while (true) {
                        if ((position < 16 ? 69 : 1) != 69) {
                            int expected = (sum - status[checksumIndex]) % 255;
                            if (status[checksumIndex] == (byte) expected) {
                                int statusNext = cursor + 33;
                                mode = statusNext % 128;
                                status19: {
                                    status20: {
                                        status21: {
                                            status22: {
                                                if (statusNext % 2 != 0) {
                                                    switch (status[resultIndex]) {
                                                        case 19:
                                                            break status19;
                                                        case 20:
                                                            break status20;
                                                        case 21:
                                                            break status21;
                                                        case 22:
                                                            break status22;
                                                        default:
                                                            break;
                                                    }
                                                } else {
                                                    switch (status[resultIndex]) {
                                                        case 19:
                                                            break status19;
                                                        case 20:
                                                            break status20;
                                                        case 21:
                                                            break status21;
                                                        case 22:
                                                            break status22;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                ThreadDispatcher.dispatchError(resultCallback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                                                return;
                                            }
                                            ThreadDispatcher.dispatchError(resultCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_22)));
                                            return;
                                        }
                                        // Collects the methods whose integrity the engine verifies next.
                                        MethodCollector collector = new MethodCollector<>();
                                        collector.add(CardSettingsFetcher.class);
                                        collector.add(ModuleManager.class);
                                        collector.add(NetworkService.class);
                                        collector.add(IntegrityVerifier.class);
                                        collector.add(IntegrityReporter.class);
                                        try {
                                            int base = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 61842359;
                                            int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 29;
                                            short shift = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
                                            byte mask = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) - 87);
                                            int start = (ViewConfiguration.getEdgeSlop() >> 16) - 635140204;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    Certificate.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                            int length = 19 - (packedGroup < 0L ? -1
                                                    : packedGroup == 0L ? 0 : 1);
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(secondMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(firstMethodName, KeyStore.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = KeyManager[].class;
                                            parameterTypes[1] = TrustManager[].class;
                                            byte code = (byte) period[12];
                                            byte codeCopy = (byte) code;
                                            Object[] out = new Object[1];
                                            decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                            Class<SSLContext> contextType = SSLContext.class;
                                            parameterTypes[2] = Class.forName((String) out[0]);
                                            collector.add(contextType.getMethod(firstMethodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(SSLContext.class.getMethod(secondMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(secondMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(firstMethodName, int.class, Key.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class
                                                    .getMethod(firstMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = -61842375 - TextUtils.indexOf("", '0', 0);
                                            int length = -29 - TextUtils.indexOf("", "", 0, 0);
                                            short shift = (short) View.combineMeasuredStates(0, 0);
                                            byte mask = (byte) (TextUtils.indexOf("", "") + 124);
                                            int start = (KeyEvent.getMaxKeyCode() >> 16) - 635140170;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
                                        } catch (Throwable ignored) {}
                                        try {
                                            float complexValue = TypedValue.complexToFloat(0);
                                            int base = -61842374
                                                    - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                                            int length = -29 - TextUtils.getTrimmedLength("");
                                            short shift = (short) View.resolveSizeAndState(0, 0, 0);
                                            long elapsed = SystemClock.elapsedRealtime();
                                            byte mask = (byte) (125
                                                    - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1));
                                            int start = Color.rgb(0, 0, 0) - 618362954;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = (ViewConfiguration.getTouchSlop() >> 8) - 61842373;
                                            int length = -29 - Gravity.getAbsoluteGravity(0, 0);
                                            short shift = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                            byte mask = (byte) (-25 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                            int start = (KeyEvent.getMaxKeyCode() >> 16) - 635140163;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                                            int length = 5 - (elapsedNanos < 0L ? -1
                                                    : elapsedNanos == 0L ? 0 : 1);
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(String.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            double quarterDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            int length = (quarterDegrees > 0.0 ? 1
                                                    : quarterDegrees == 0.0 ? 0 : -1) + 9;
                                            Object[] out = new Object[1];
                                            decodeTea("", length,
                                                    out);
                                            Class<System> systemType = System.class;
                                            String methodName = ((String) out[0]).intern();
                                            Class[] parameterTypes = new Class[5];
                                            parameterTypes[0] = Object.class;
                                            Class<Integer> intType = int.class;
                                            parameterTypes[1] = intType;
                                            parameterTypes[2] = Object.class;
                                            parameterTypes[3] = intType;
                                            parameterTypes[4] = intType;
                                            collector.add(systemType.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = (byte) KeyEvent.getModifierMetaStateMask() - 61842372;
                                            int length = (byte) KeyEvent.getModifierMetaStateMask() - 28;
                                            short shift = (short) Color.alpha(0);
                                            byte mask = (byte) (127
                                                    - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                            int start = (ViewConfiguration.getFadingEdgeLength() >> 16) - 635140157;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = TextUtils.indexOf("", '0', 0) + 7;
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = TextUtils.getOffsetAfter("", 0) - 61842359;
                                            int length = TextUtils.getCapsMode("", 0, 0) - 29;
                                            short shift = (short) Color.green(0);
                                            long elapsed = SystemClock.elapsedRealtime();
                                            byte mask = (byte) (-72
                                                    - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1));
                                            int start = -635140149 - KeyEvent.normalizeMetaState(0);
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 11 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            float volume = AudioTrack.getMaxVolume();
                                            int base = -61842359 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
                                            float complexValue = TypedValue.complexToFloat(0);
                                            int length = -29
                                                    - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                                            short shift = (short) (android.os.Process.myPid() >> 22);
                                            byte mask = (byte) (TextUtils.getTrimmedLength("") - 125);
                                            int start = -635140146 - TextUtils.lastIndexOf("", '0');
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 11 - TextUtils.indexOf("", "", 0);
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = -61842355 - TextUtils.getOffsetBefore("", 0);
                                            long elapsed = SystemClock.elapsedRealtime();
                                            int length = -28 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1);
                                            short shift = (short) ExpandableListView.getPackedPositionGroup(0L);
                                            byte mask = (byte) (45 - (ViewConfiguration.getTouchSlop() >> 8));
                                            int start = TextUtils.getTrimmedLength("") - 635140139;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                            String methodName = ((String) out[0]).intern();
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = byteArrayType;
                                            parameterTypes[2] = parameterTypes[1] = int.class;
                                            collector.add(streamType.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 4 - TextUtils.lastIndexOf("", '0', 0);
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = Drawable.resolveOpacity(0, 0) - 61842360;
                                            long uptime = SystemClock.uptimeMillis();
                                            int length = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 30;
                                            short shift = (short) TextUtils.getCapsMode("", 0, 0);
                                            byte mask = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 87);
                                            int start = TextUtils.indexOf("", '0', 0, 0) - 635140133;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyStore.class.getMethod(secondMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 4 - View.MeasureSpec.getMode(0);
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), InputStream.class,
                                                    char[].class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = TextUtils.lastIndexOf("", '0') + 5;
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(),
                                                    KeyStore.LoadStoreParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 8;
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 5 - KeyEvent.keyCodeFromString("");
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), OutputStream.class,
                                                    char[].class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = View.MeasureSpec.getMode(0) + 14;
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 8;
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    KeyStore.ProtectionParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = TextUtils.indexOf("", '0', 0, 0) + 13;
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            try {
                                                int base = -61842371 - (ViewConfiguration.getTapTimeout() >> 16);
                                                int length = -29 - Color.alpha(0);
                                                short shift = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                                byte mask = (byte) (Color.blue(0) - 113);
                                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                                int start = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)
                                                        - 635140131;
                                                Object[] out;
                                                Object[] outAlias = out = new Object[1];
                                                decodeDelta(base, length, shift, mask, start, out);
                                                collector.add(KeyGenerator.class.getMethod(((String) outAlias[0]).intern()));
                                            } catch (Throwable ignored) {}
                                            try {
                                                collector.add(KeyGenerator.class.getMethod(firstMethodName, AlgorithmParameterSpec.class));
                                            } catch (Throwable ignored) {}
                                            try {
                                                collector.add(KeyGenerator.class.getMethod(secondMethodName, String.class));
                                            } catch (Throwable ignored) {}
                                        }
                                        byte[] methodSeed = new byte[16];
                                        byte[] methodTable;
                                        Random thirdRandom;
                                        try {
                                            methodTable = period;
                                            byte code = (byte) methodTable[12];
                                            byte codeCopy = (byte) code;
                                            Object[] out = new Object[1];
                                            decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                            thirdRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        int third = thirdRandom.nextInt(255);
                                        int pickNext = cursor + 31;
                                        mode = pickNext % 128;
                                        int pickParity = pickNext % 2;
                                        int fourth;
                                        pickFourth: {
                                            Random altRandom;
                                            oddBranch: {
                                                Random fourthRandom;
                                                try {
                                                    if (pickParity != 0) {
                                                        byte code = (byte) methodTable[36];
                                                        byte codeCopy = (byte) code;
                                                        Object[] out = new Object[1];
                                                        decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                                        altRandom = (SecureRandom) Class.forName((String) out[0])
                                                                .getDeclaredConstructor(null).newInstance(null);
                                                        break oddBranch;
                                                    }
                                                    byte code = (byte) methodTable[12];
                                                    byte codeCopy = (byte) code;
                                                    Object[] out = new Object[1];
                                                    decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                                    fourthRandom = (SecureRandom) Class.forName((String) out[0])
                                                            .getDeclaredConstructor(null).newInstance(null);
                                                } catch (Throwable error) {
                                                    Throwable cause = error.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw error;
                                                }
                                                fourth = fourthRandom.nextInt(255);
                                                break pickFourth;
                                            }
                                            fourth = altRandom.nextInt(21091);
                                        }
                                        Random bytesRandom;
                                        try {
                                            byte code = (byte) methodTable[12];
                                            byte codeCopy = (byte) code;
                                            Object[] out = new Object[1];
                                            decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                            bytesRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        bytesRandom.nextBytes(methodSeed);
                                        byte[] methodStatus = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                .transform(collector, methodSeed, third, fourth);
                                        int common = third & fourth;
                                        int methodChecksumIndex = ((third | fourth) ^ common) % 16;
                                        int methodResultIndex = (common | third ^ fourth) % 16;
                                        if ((methodChecksumIndex == methodResultIndex ? 0 : nonZero) == 0) {
                                            methodChecksumIndex++;
                                            methodChecksumIndex %= 16;
                                            int adjustNext = cursor + 71;
                                            mode = adjustNext % 128;
                                            int adjustParity = adjustNext % 2;
                                        }
                                        int methodSum = 0;
                                        for (; sumIndex < 16; sumIndex++) {
                                            methodSum += methodStatus[sumIndex];
                                        }
                                        int methodExpected = (methodSum - methodStatus[methodChecksumIndex]) % 255;
                                        if (methodStatus[methodChecksumIndex] == (byte) methodExpected) {
                                            switch (methodStatus[methodResultIndex]) {
                                                case 17:
                                                    ThreadDispatcher.dispatchError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_17)));
                                                    return;
                                                case 18:
                                                    ThreadDispatcher.dispatchError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_18)));
                                                    return;
                                                case 21:
                                                    {
                                                        TaskDispatcher.executorService()
                                                                .execute(() -> dispatchRequest(response, identifier,
                                                                resultCallback));
                                                        return;
                                                    }
                                                case 22:
                                                    ThreadDispatcher.dispatchError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_22)));
                                                    return;
                                                case 23:
                                                    ThreadDispatcher.dispatchError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_23)));
                                                    return;
                                                default:
                                                    ThreadDispatcher.dispatchError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                                                    return;
                                            }
                                        }
                                        ThreadDispatcher.dispatchError(resultCallback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                                        return;
                                    }
                                    ThreadDispatcher.dispatchError(resultCallback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_20)));
                                    return;
                                }
                                ThreadDispatcher.dispatchError(resultCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_19)));
                                return;
                            }
                            ThreadDispatcher.dispatchError(resultCallback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                            return;
                        }
                        sum += status[position];
                        position++;
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            static void initTables() {
                holderOffset = 61842474;
                userDetails = 28;
                limits = new byte[]{};
                phoneOffset = 635140204;
                key1 = '\u59c8';
                key3 = '\u47de';
                key4 = '\u7210';
                key2 = '\u9d92';
            }

            // Decodes a string from the period table, each byte adding to the running value.
            private static void decodeBytes(int lengthSeed, int offsetSeed, int valueSeed, Object[] out) {
                int next = cursor + 67;
                int rolled = next % 128;
                mode = rolled;
                byte[] output;
                byte[] table;
                int written;
                int value;
                int index;
                int length;
                fill: {
                    if (next % 2 == 0) {
                        index = offsetSeed * 2 + 4;
                        table = period;
                        value = 106 - valueSeed * 2;
                        length = 26 - lengthSeed * 3;
                        output = new byte[length];
                        if (table != null) {
                            written = 0;
                            break fill;
                        }
                    } else {
                        index = 3 / offsetSeed + 114;
                        table = period;
                        value = 73 << valueSeed + 5;
                        length = (3 >>> lengthSeed) * 65;
                        output = new byte[length];
                        if (table != null) {
                            written = 0;
                            break fill;
                        }
                    }
                    rolled += 25;
                    cursor = rolled % 128;
                    int rolledParity = rolled % 2;
                    written = 0;
                    int current = index++;
                    int stepNext = cursor + 75;
                    mode = stepNext % 128;
                    int stepParity = stepNext % 2;
                    value = current + length - 3;
                }
                while (true) {
                    int nextWritten = written + 1;
                    output[written] = (byte) value;
                    if (nextWritten == length) {
                        break;
                    }
                    byte delta = table[index];
                    written = nextWritten;
                    index++;
                    int stepNext = cursor + 75;
                    mode = stepNext % 128;
                    int stepParity = stepNext % 2;
                    value = value + delta - 3;
                }
                out[0] = new String(output, 0);
            }

            // Rethrows any throwable without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = phase + 81;
        counter = next % 128;
        int parity = next % 2;
    }

    private <T> void sendRequest(String requestName, ForwardingCallback<T> callback) {
        Config2 request = new Config2.Builder(requestName).setIssuerId(clientId).build();
        d1Client.requestData(context, request, new D1CUiCallbacks(), callback);
        int next = counter + 67;
        phase = next % 128;
        int parity = next % 2;
    }
    // Counters stepped by the opaque arithmetic in each method.
    static int sequence = 1;

    static int lastSequence;


    private void fetch(@NonNull String app, @NonNull String last4Digits, @NonNull final D1CCallback<SecureBundle> callback) {
        new CardDataFetcher(builtUri, new CardAsset(app, clientId, geography, last4Digits, merchantIv, geographyIv)).from(new Callback2() {
            // These shadow the outer counters, so the callbacks never change
            // CardSettingsFetcher.sequence or lastSequence.
            private static int lastSequence;
            private static int sequence = 1;

            @Override
            public final void onSuccess(Object result) {
                int current = sequence;
                // This works out to current + 0x57; with sequence 1 it gives 88.
                int step = ((current ^ 0x57 | current & 0x57) << 1)
                        - ~-(~current & 0x57 | current & ~0x57) - 1;
                lastSequence = step % 128;
                int parity = step % 2;
                // A result that is not a SecureBundle throws ClassCastException here, before the
                // callback runs.
                onSuccess((SecureBundle) result);
                int raised = sequence + 120;
                // This works out to raised - 1, i.e. sequence + 119; with sequence 1 that is 120,
                // which is even, so the method returns.
                int next = ((raised | 0xffffffff) << 1) - ~raised;
                lastSequence = next % 128;
                if ((next % 2 == 0 ? 0 : 1) == 0) {
                    return;
                }
                // Depending on the counter's parity this ends in a NullPointerException.
                try {
                    throw null;
                } catch (Throwable t) {
                    throw t;
                }
            }

            private void onSuccess(SecureBundle data) {
                int last = lastSequence;
                // This works out to last + 0x79.
                int step = ((last | 0x79) << 1) - ~-(last ^ 0x79) - 1;
                sequence = step % 128;
                int parity = step % 2;
                callback.onSuccess(data);
                int current = sequence;
                int diff = current ^ 0x51;
                int doubled = (current & 0x51 | diff) << 1;
                int negated = -diff;
                // This works out to current + 0x51, since (a & b) + (a | b) equals a + b.
                int next = (doubled & negated) + (doubled | negated);
                lastSequence = next % 128;
                int nextParity = next % 2;
            }

            @Override
            public final void onError(CardException2 error) {
                int current = sequence;
                int common = current & 0xb;
                int diff = (current | 0xb) & ~common;
                int carry = -(-(common << 1));
                // This works out to current + 0xb.
                int step = ((diff | carry) << 1) - (diff ^ carry);
                lastSequence = step % 128;
                int parity = step % 2;
                callback.onError(D1CException.from(error));
                int next = sequence;
                int shared = next & 0x17;
                int merged = next ^ 0x17 | shared;
                // This works out to next + 0x17.
                int result = ((shared | merged) << 1) - (merged ^ shared);
                lastSequence = result % 128;
                int resultParity = result % 2;
            }
        });
        // This runs as soon as the request is started, before any callback.
        int step = lastSequence + 75;
        sequence = step % 128;
        int parity = step % 2;
    }

    private void fetchSettings(@NonNull String app, @NonNull String last4Digits, @NonNull D1CCallback<Void> callback) {
        try {
            new CardSettingsResult(builtUri, new CardDetailsParams(app, clientId, geography, last4Digits)).execute();
            // The caller is told of success before the parity check, so it is notified even when
            // the method then throws.
            callback.onSuccess(null);
        } catch (CardException2 e) {
            sendError(e, callback);
            return;
        }
        // With sequence 1 the step is 94, which is even, so the method returns.
        int step = sequence + 93;
        lastSequence = step % 128;
        if ((step % 2 != 0 ? 0 : 1) == 1) {
            return;
        }
        // Depending on the counter's parity this ends in a NullPointerException.
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

	public final void onSuccess(@NonNull String tsmId, @NonNull D1CCallback<CardDetails2> callback) {
		float minVolume = AudioTrack.getMinVolume();
		char key = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 2543);
		int offset = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 565646838;
		Object[] out = new Object[1];
		decodeString(key, "", "", "", offset, out);
		onError(((String) out[0]).intern(), new ForwardingCallback<CardDetails2>(callback) {
			public static long xorKey;
			private static int flowState;
			public static int charShift;
			public static char[] encodedChars;
			public static final byte[] encodedBytes;
			public static final int encodedBytesSeed;
			private static int flowCounter;

			static {
				flowCounter = 1;
				initTables();
				encodedBytes = new byte[]{};
				encodedBytesSeed = 217;
				int step = flowState + 19;
				flowCounter = step % 128;
				int parity = step % 2;
			}

			// Shifts each char, optionally rotates the result and optionally reverses it.
			private static void decodeShifted(String encoded, boolean reverse, int length, int shift, int rotation, Object[] out) {
				char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
				String decoded;
				synchronized (ShiftDecoderState.lock) {
					char[] chars = new char[length];
					ShiftDecoderState.index = 0;
					while (true) {
						int index = ShiftDecoderState.index;
						if (index >= length) {
							break;
						}
						ShiftDecoderState.current = source[index];
						chars[ShiftDecoderState.index] = (char) (ShiftDecoderState.current + shift);
						int position = ShiftDecoderState.index;
						chars[position] -= charShift;
						ShiftDecoderState.index = position + 1;
					}
					if (rotation > 0) {
						ShiftDecoderState.rotation = rotation;
						char[] copy = new char[length];
						System.arraycopy(chars, 0, copy, 0, length);
						int tail = ShiftDecoderState.rotation;
						System.arraycopy(copy, 0, chars, length - tail, tail);
						int head = ShiftDecoderState.rotation;
						System.arraycopy(copy, head, chars, 0, length - head);
					}
					if (reverse) {
						char[] reversed = new char[length];
						ShiftDecoderState.index = 0;
						while (true) {
							int index = ShiftDecoderState.index;
							if (index >= length) {
								break;
							}
							reversed[index] = chars[length - index - 1];
							index++;
							ShiftDecoderState.index = index;
						}
						chars = reversed;
					}
					decoded = new String(chars);
				}
				out[0] = decoded;
			}

			// XORs a slice of the encoded table with the position-scaled key.
			private static void decodeXor(int length, int offset, char key, Object[] out) {
				String decoded;
				synchronized (XorDecoderState.lock) {
					char[] chars = new char[length];
					XorDecoderState.index = 0;
					while (true) {
						int index = XorDecoderState.index;
						if (index >= length) {
							break;
						}
						chars[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ key);
						index++;
						XorDecoderState.index = index;
					}
					decoded = new String(chars);
				}
				out[0] = decoded;
			}

			private void with(String nonce, String tsmId, D1CCallback callback) {
				int step = flowCounter + 55;
				flowState = step % 128;
				int parity = step % 2;
				CardSettingsFetcher.this.onSuccess(nonce, tsmId, callback);
				int nextStep = flowCounter + 67;
				flowState = nextStep % 128;
				int nextParity = nextStep % 2;
			}

			@Override
			protected final void onError(@NonNull String nonce) {
				try {
					Class byteArrayType = byte[].class;
					int step = flowCounter + 73;
					flowState = step % 128;
					int parity = step % 2;
					int xorLength = 4 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
					int xorOffset = 19 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
					int defaultFlag = 0;
					float complexValue = TypedValue.complexToFloat(0);
					char xorKeyChar = (char) ((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 21060);
					Object[] xorOut = new Object[1];
					decodeXor(xorLength, xorOffset, xorKeyChar, xorOut);
					String overloadedMethodName = ((String) xorOut[0]).intern();
					int shiftLength = KeyEvent.getDeadChar(0, 0) + 11;
					int shiftAmount = Color.alpha(0) + 286;
					long elapsedNanos = SystemClock.elapsedRealtimeNanos();
					int shiftRotation = (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 2;
					Object[] shiftOut = new Object[1];
					decodeShifted("", true, shiftLength, shiftAmount, shiftRotation, shiftOut);
					String stringArgMethodName = ((String) shiftOut[0]).intern();
					byte[] salt = new byte[16];
					byte[] table;
					Random random;
					try {
						table = encodedBytes;
						byte index = table[12];
						Object[] className = new Object[1];
						decodeBytes(index, index, index, className);
						random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
								.newInstance();
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					int firstSeed = random.nextInt(255);
					Random secondRandom;
					try {
						byte index = table[12];
						Object[] className = new Object[1];
						decodeBytes(index, index, index, className);
						secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
								.newInstance();
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					int secondSeed = secondRandom.nextInt(255);
					Random saltRandom;
					try {
						byte index = table[12];
						Object[] className = new Object[1];
						decodeBytes(index, index, index, className);
						saltRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
								.newInstance();
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					saltRandom.nextBytes(salt);
					byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(salt, firstSeed, secondSeed);

					// The seeds select which byte holds the checksum and which holds the status.
					int common = firstSeed & secondSeed;
					int checksumIndex = ((firstSeed | secondSeed) ^ common) % 16;
					int statusIndex = (firstSeed ^ secondSeed | common) % 16;
					if (checksumIndex == statusIndex) {
						int swapStep = flowState + 55;
						flowCounter = swapStep % 128;
						int swapParity = swapStep % 2;
						checksumIndex++;
						checksumIndex %= 16;
					}
					int sum = 0;
					for (int i = 0; (i < 16 ? 0 : 1) != 1; i++) {
						sum += response[i];
					}
					int checksum = (sum - response[checksumIndex]) % 255;
					if ((response[checksumIndex] == (byte) checksum ? 0 : 1) != 0) {
						ThreadDispatcher.dispatchError(callback,
								D1CException.from(new ErrorInfo(ErrorCode.INTEGRITY_FAILURE)));
						return;
					}
					int checkStep = flowCounter + 39;
					flowState = checkStep % 128;
					int checkParity = checkStep % 2;
					switch (response[statusIndex]) {
						case 19:
							ThreadDispatcher.dispatchError(callback,
									D1CException.from(new ErrorInfo(ErrorCode.ENV_CHECK_FAILED)));
							return;
						case 20:
							ThreadDispatcher.dispatchError(callback,
									D1CException.from(new ErrorInfo(ErrorCode.ENV_CHECK_BLOCKED)));
							return;
						case 21:
							{
								// Classes and reflective method handles passed to the engine for the second check.
								MethodCollector collector = new MethodCollector<>();
								collector.add(CardSettingsFetcher.class);
								collector.add(TokenFetcher.class);
								collector.add(HttpTransport.class);
								collector.add(PinningTrustManager.class);
								collector.add(CertificatePinner.class);
								try {
									long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
									int length = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
											+ 20;
									double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
									int offset = quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1;
									char key = (char) Color.blue(0);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), String.class, Certificate.class));
								} catch (Throwable ignored) {}
								try {
									int length = 19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
									float maxVolume = AudioTrack.getMaxVolume();
									int shift = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 285;
									float scrollFriction = ViewConfiguration.getScrollFriction();
									int rotation = 10 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									collector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
								} catch (Throwable ignored) {}
								try {
									collector.add(TrustManagerFactory.class.getMethod(overloadedMethodName, KeyStore.class));
								} catch (Throwable ignored) {}
								try {
									Class[] parameterTypes = new Class[3];
									parameterTypes[0] = KeyManager[].class;
									parameterTypes[1] = TrustManager[].class;
									byte index = encodedBytes[12];
									Object[] out = new Object[1];
									decodeBytes(index, index, index, out);
									Class<SSLContext> sslContextType = SSLContext.class;
									parameterTypes[2] = Class.forName((String) out[0]);
									collector.add(sslContextType.getMethod(overloadedMethodName, parameterTypes));
								} catch (Throwable ignored) {}
								try {
									collector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
								} catch (Throwable ignored) {}
								try {
									collector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
								} catch (Throwable ignored) {}
								try {
									collector.add(Cipher.class.getMethod(overloadedMethodName, int.class, Key.class));
								} catch (Throwable ignored) {}
								try {
									collector.add(Cipher.class.getMethod(overloadedMethodName, int.class, Key.class,
											AlgorithmParameterSpec.class));
								} catch (Throwable ignored) {}
								try {
									int length = 7 - View.getDefaultSize(0, 0);
									long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
									int shift = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 282;
									int rotation = 2 - ExpandableListView.getPackedPositionGroup(0L);
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
								} catch (Throwable ignored) {}
								try {
									int length = 7 - TextUtils.getCapsMode("", 0, 0);
									long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
									int shift = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 282;
									int rotation = (ViewConfiguration.getLongPressTimeout() >> 16) + 2;
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
								} catch (Throwable ignored) {}
								try {
									int length = 5 - TextUtils.lastIndexOf("", '0', 0, 0);
									long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
									int shift = 292
											- (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
									int rotation = -16777215 - Color.rgb(0, 0, 0);
									Object[] out = new Object[1];
									decodeShifted("", true, length, shift, rotation, out);
									collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getScrollBarSize() >> 8) + 4;
									int shift = 294 - TextUtils.getCapsMode("", 0, 0);
									int rotation = 3 - (android.os.Process.myTid() >> 22);
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(String.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = TextUtils.indexOf("", '0', 0) + 10;
									int shift = 292 - KeyEvent.normalizeMetaState(0);
									int rotation = 7 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
									Object[] out = new Object[1];
									decodeShifted("", true, length, shift, rotation, out);
									String name = ((String) out[0]).intern();
									Class[] parameterTypes = new Class[5];
									parameterTypes[0] = Object.class;
									Class<Integer> intType = int.class;
									parameterTypes[1] = intType;
									parameterTypes[2] = Object.class;
									parameterTypes[3] = intType;
									parameterTypes[4] = intType;
									collector.add(System.class.getMethod(name, parameterTypes));
								} catch (Throwable ignored) {}
								try {
									long elapsedRealtime = SystemClock.elapsedRealtime();
									int length = 9 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
									int offset = 22 - TextUtils.lastIndexOf("", '0', 0);
									float complexToFloat = TypedValue.complexToFloat(0);
									char key = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 6;
									int shift = 287 - View.resolveSizeAndState(0, 0, 0);
									float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
									int rotation = 3 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = Color.red(0) + 4;
									long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
									int offset = 32
											- (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
									long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
									char key = (char) (1 - (currentThreadTimeMillis < -1L ? -1
											: currentThreadTimeMillis == -1L ? 0 : 1));
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11;
									int offset = TextUtils.indexOf("", "", 0, 0) + 35;
									char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 6;
									long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
									int offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
											+ 46;
									char key = (char) (26134 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
								} catch (Throwable ignored) {}
								try {
									int length = 11 - (KeyEvent.getMaxKeyCode() >> 16);
									int offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 52;
									char key = (char) TextUtils.getOffsetBefore("", 0);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = 5 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
									int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 63;
									char key = (char) (29831 - ExpandableListView.getPackedPositionGroup(0L));
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
									String name = ((String) out[0]).intern();
									Class[] parameterTypes = new Class[3];
									parameterTypes[0] = byteArrayType;
									parameterTypes[2] = parameterTypes[1] = int.class;
									collector.add(streamType.getMethod(name, parameterTypes));
								} catch (Throwable ignored) {}
								try {
									int length = 5 - View.MeasureSpec.makeMeasureSpec(0, 0);
									int shift = Color.argb(0, 0, 0, 0) + 289;
									long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
									int rotation = (currentThreadTimeMillis < -1L ? -1
											: currentThreadTimeMillis == -1L ? 0 : 1) + 2;
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getTouchSlop() >> 8) + 4;
									int offset = 68 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
									char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									collector.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
								} catch (Throwable ignored) {}
								int baseLength;
								loadKeyStore: {
									int length;
									try {
										int argb = Color.argb(0, 0, 0, 0);
										baseLength = 4;
										length = 4 - argb;
									} catch (Throwable ignored) {
										baseLength = 4;
										break loadKeyStore;
									}
									try {
										long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
										int offset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
												+ 71;
										char key = (char) (TextUtils.indexOf("", '0', 0) + 1);
										Object[] out = new Object[1];
										decodeXor(length, offset, key, out);
										collector.add(KeyStore.class
												.getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
									} catch (Throwable ignored) {}
								}
								try {
									long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
									int length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
											+ 3;
									int offset = View.getDefaultSize(0, 0) + 72;
									char key = (char) Color.argb(0, 0, 0, 0);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
								} catch (Throwable ignored) {}
								try {
									int length = AndroidCharacter.getMirror('0') - 40;
									long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
									int offset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
											+ 77;
									char key = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), String.class, KeyStore.Entry.class,
											KeyStore.ProtectionParameter.class));
								} catch (Throwable ignored) {}
								try {
									float complexToFloat = TypedValue.complexToFloat(0);
									int length = 5 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
									float pointLength = PointF.length(0.0F, 0.0F);
									int offset = 84 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
									char key = (char) (54259 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
								} catch (Throwable ignored) {}
								try {
									int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 14;
									int offset = 89 - TextUtils.getOffsetAfter("", 0);
									char key = (char) (Drawable.resolveOpacity(0, 0) + 50437);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = TextUtils.indexOf("", '0') + 9;
									int offset = 103 - TextUtils.getTrimmedLength("");
									char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), String.class,
											KeyStore.ProtectionParameter.class));
								} catch (Throwable ignored) {}
								secretKeyEntry: {
									try {
										int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 12;
										int offset = Color.rgb(0, 0, 0) + 16777327;
										char key = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
										Object[] out = new Object[1];
										decodeXor(length, offset, key, out);
										collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
									} catch (Throwable ignored) {
										break secretKeyEntry;
									}
									int entryStep = flowState + 59;
									flowCounter = entryStep % 128;
									int entryParity = entryStep % 2;
								}
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									try {
										int length = View.getDefaultSize(0, 0) + 11;
										int offset = 123 - View.combineMeasuredStates(0, 0);
										char key = (char) (android.os.Process.myPid() >> 22);
										Object[] out = new Object[1];
										decodeXor(length, offset, key, out);
										collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
									} catch (Throwable ignored) {}
									try {
										collector.add(KeyGenerator.class.getMethod(overloadedMethodName, AlgorithmParameterSpec.class));
									} catch (Throwable ignored) {}
									try {
										collector.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
									} catch (Throwable ignored) {}
								}
								byte[] secondSalt = new byte[16];
								byte[] secondTable;
								Random thirdRandom;
								try {
									secondTable = encodedBytes;
									byte index = secondTable[12];
									Object[] className = new Object[1];
									decodeBytes(index, index, index, className);
									thirdRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
											.newInstance();
								} catch (Throwable error) {
									Throwable cause = error.getCause();
									if (cause != null) {
										throw cause;
									}
									throw error;
								}
								int thirdSeed = thirdRandom.nextInt(255);
								int seedStep = flowState + 81;
								flowCounter = seedStep % 128;
								int seedMode = seedStep % 2 != 0 ? 2 : baseLength;
								int fourthSeed;
								pickSeed: {
									Random altRandom;
									altSource: {
										Random seedRandom;
										try {
											if (seedMode != 2) {
												byte index = secondTable[69];
												Object[] className = new Object[1];
												decodeBytes(index, index, index, className);
												altRandom = (SecureRandom) Class.forName((String) className[0])
														.getDeclaredConstructor().newInstance();
												break altSource;
											}
											byte index = secondTable[12];
											Object[] className = new Object[1];
											decodeBytes(index, index, index, className);
											seedRandom = (SecureRandom) Class.forName((String) className[0])
													.getDeclaredConstructor().newInstance();
										} catch (Throwable error) {
											Throwable cause = error.getCause();
											if (cause != null) {
												throw cause;
											}
											throw error;
										}
										fourthSeed = seedRandom.nextInt(255);
										break pickSeed;
									}
									fourthSeed = altRandom.nextInt(30204);
								}
								Random secondSaltRandom;
								try {
									byte index = secondTable[12];
									Object[] className = new Object[1];
									decodeBytes(index, index, index, className);
									secondSaltRandom = (SecureRandom) Class.forName((String) className[0])
											.getDeclaredConstructor().newInstance();
								} catch (Throwable error) {
									Throwable cause = error.getCause();
									if (cause != null) {
										throw cause;
									}
									throw error;
								}
								secondSaltRandom.nextBytes(secondSalt);
								byte[] secondResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
										.transform(collector, secondSalt, thirdSeed, fourthSeed);
								int secondCommon = thirdSeed & fourthSeed;
								int secondChecksumIndex = ((thirdSeed | fourthSeed) ^ secondCommon) % 16;
								int secondStatusIndex = (secondCommon | thirdSeed ^ fourthSeed) % 16;
								if ((secondChecksumIndex == secondStatusIndex ? 0 : 1) != 1) {
									int secondSwapStep = flowCounter + 23;
									flowState = secondSwapStep % 128;
									int secondSwapParity = secondSwapStep % 2;
									secondChecksumIndex++;
									secondChecksumIndex %= 16;
								}
								int position = 0;
								int secondSum = 0;
								while ((position < 16 ? 1 : 0) != 0) {
									int loopStep = flowState + 1;
									flowCounter = loopStep % 128;
									if (loopStep % 2 == 0) {
										secondSum >>>= secondResponse[position];
										position += 39;
										continue;
									}
									secondSum += secondResponse[position];
									position++;
								}
								int secondChecksum = (secondSum - secondResponse[secondChecksumIndex]) % 255;
								if ((secondResponse[secondChecksumIndex] == (byte) secondChecksum ? 1 : defaultFlag) != 1) {
									ThreadDispatcher.dispatchError(callback,
											D1CException.from(new ErrorInfo(ErrorCode.INTEGRITY_FAILURE)));
									return;
								}
								int counterSnapshot = flowCounter;
								int resultStep = counterSnapshot + 109;
								flowState = resultStep % 128;
								apiCheckFailed: {
									apiCheckBlocked: {
										unexpectedStatus: {
											accepted: {
												denied: {
													if (resultStep % 2 != 0) {
														switch (secondResponse[secondStatusIndex]) {
															case 17:
																break apiCheckFailed;
															case 18:
																break apiCheckBlocked;
															case 21:
																break accepted;
															case 22:
																break denied;
															case 23:
																break;
															default:
																break unexpectedStatus;
														}
													} else {
														switch (secondResponse[secondStatusIndex]) {
															case 17:
																break apiCheckFailed;
															case 18:
																break apiCheckBlocked;
															case 21:
																break accepted;
															case 22:
																break denied;
															case 23:
																break;
															default:
																break unexpectedStatus;
														}
													}
													ThreadDispatcher.dispatchError(callback,
															D1CException.from(new ErrorInfo(ErrorCode.API_CHECK_REJECTED)));
													return;
												}
												ThreadDispatcher.dispatchError(callback,
														D1CException.from(new ErrorInfo(ErrorCode.CHECK_DENIED)));
												return;
											}
											counterSnapshot += 79;
											flowState = counterSnapshot % 128;
											int acceptParity = counterSnapshot % 2;
											TaskDispatcher.executorService()
													.execute(() -> with(nonce, tsmId, callback));
											return;
										}
										ThreadDispatcher.dispatchError(callback,
												D1CException.from(new ErrorInfo(ErrorCode.UNEXPECTED_STATUS)));
										return;
									}
									ThreadDispatcher.dispatchError(callback,
											D1CException.from(new ErrorInfo(ErrorCode.API_CHECK_BLOCKED)));
									return;
								}
								ThreadDispatcher.dispatchError(callback,
										D1CException.from(new ErrorInfo(ErrorCode.API_CHECK_FAILED)));
								return;
							}
						case 22:
							ThreadDispatcher.dispatchError(callback,
									D1CException.from(new ErrorInfo(ErrorCode.CHECK_DENIED)));
							return;
						default:
							ThreadDispatcher.dispatchError(callback,
									D1CException.from(new ErrorInfo(ErrorCode.UNEXPECTED_STATUS)));
							return;
					}
				} catch (Throwable undeclared) {
					throw rethrow(undeclared);
				}
			}

			static void initTables() {
				xorKey = 3933765581346282139L;
				encodedChars = new char[]{};
				charShift = 183;
			}

			// Rebuilds a string byte by byte from the running differences stored in the encoded table.
			private static void decodeBytes(byte sizeKey, short valueKey, short offsetKey, Object[] out) {
				int step = flowCounter + 57;
				int state = step % 128;
				flowState = state;
				int branch = step % 2 == 0 ? 0 : 1;
				int fallback = 4;
				byte[] decoded;
				byte[] table;
				int position;
				int tableIndex;
				int last;
				int value;
				prepare: {
					if (branch != 0) {
						value = valueKey + 4 + 15;
						tableIndex = (5 >> offsetKey) + 98;
						table = encodedBytes;
						int size = 41 >> 3 % sizeKey;
						decoded = new byte[size];
						last = size + 84;
						if ((table == null ? 53 : fallback) != 53) {
							position = 0;
							break prepare;
						}
					} else {
						value = valueKey * 4 + 106;
						tableIndex = offsetKey * 4 + 4;
						table = encodedBytes;
						int size = 26 - sizeKey * 2;
						decoded = new byte[size];
						last = size - 1;
						if (table != null) {
							position = 0;
							break prepare;
						}
					}
					state += 11;
					flowCounter = state % 128;
					int stateParity = state % 2;
					position = 0;
					value = last + -value - 3;
					tableIndex++;
				}
				while (true) {
					decoded[position] = (byte) value;
					int next = position + 1;
					if (position == last) {
						break;
					}
					byte delta = table[tableIndex];
					int loopStep = flowCounter + 47;
					flowState = loopStep % 128;
					int loopParity = loopStep % 2;
					position = next;
					value = value + -delta - 3;
					tableIndex++;
				}
				out[0] = new String(decoded, 0);
			}

			// Lets checked throwables pass through a method that declares none.
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});
		int endStep = flowCounter + 119;
		flowState = endStep % 128;
		int endParity = endStep % 2;
	}
    static int flowIndex = 1;
    static int flowValue;

    @WorkerThread
    public final void updateCardSettings(@NonNull String message, @NonNull ChainLink chainLink,
            @NonNull D1CCallback<Void> resultHandler) {
        char key = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 60221);
        int length = -16777216 - Color.rgb(0, 0, 0);
        Object[] decoded = new Object[1];
        decodeString(key, "", "",
                "",
                length, decoded);
        onError(((String) decoded[0]).intern(), new ForwardingCallback<Void>(resultHandler) {
            public static char gridSize;
            public static int firstCharBase;
            public static short[] deltaShorts;
            public static int tableOffsetBase;
            public static char[] gridChars;
            public static int lengthBase;
            public static byte[] deltaBytes;
            private static int callbackFlowIndex = 1;
            public static final byte[] nameBytes;
            public static final int schemeCode;
            private static int callbackFlowValue;

            static {
                initTables();
                nameBytes = new byte[]{};
                schemeCode = 208;
                int step = callbackFlowIndex + 83;
                callbackFlowValue = step % 128;
                if ((step % 2 != 0 ? 0 : 1) == 0) {
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }

            private void onSuccess(@NonNull String cardSettings, @NonNull String secureCardHashId,
                    @NonNull ChainLink doneHandler, @NonNull D1CCallback<Void> resultHand) {
                int step = callbackFlowIndex + 31;
                callbackFlowValue = step % 128;
                int parity = step % 2;
                CardSettingsFetcher.this.fetchCardSettings(cardSettings, secureCardHashId, doneHandler, resultHand);
                int doneStep = callbackFlowValue + 63;
                callbackFlowIndex = doneStep % 128;
                int doneParity = doneStep % 2;
            }

            @Override
            protected final void onError(@NonNull String cardSettings) {
                try {
                    Class<?> byteArrayClass = byte[].class;
                    int flowStep = callbackFlowValue + 67;
                    callbackFlowIndex = flowStep % 128;
                    int flowParity = flowStep % 2;
                    byte pairShift = (byte) (2 - TextUtils.indexOf("", "", 0, 0));
                    int pairLength = Color.argb(0, 0, 0, 0) + 4;
                    Object[] pairedName = new Object[1];
                    decodePairs(pairShift, "", pairLength, pairedName);
                    String pairedMethodName = ((String) pairedName[0]).intern();
                    int deltaStart = KeyEvent.normalizeMetaState(0) - 880517898;
                    int deltaBase = -1436775456 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    short deltaAddend = (short) (98 - Color.green(0));
                    int deltaLength = (KeyEvent.getMaxKeyCode() >> 16) - 40;
                    byte deltaMask = (byte) (View.resolveSize(0, 0) + 78);
                    Object[] deltaName = new Object[1];
                    decodeDeltas(deltaStart, deltaBase, deltaAddend, deltaLength, deltaMask, deltaName);
                    String deltaMethodName = ((String) deltaName[0]).intern();
                    byte[] salt = new byte[16];
                    SecureRandom secureRandom;
                    try {
                        byte nameKey = nameBytes[12];
                        Object[] className = new Object[1];
                        decodeName(nameKey, nameKey, nameKey, className);
                        secureRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }
                    int rawA = secureRandom.nextInt(255);
                    int randomStep = callbackFlowIndex + 33;
                    callbackFlowValue = randomStep % 128;
                    int randomParity = randomStep % 2;
                    try {
                        byte nameKey = nameBytes[12];
                        Object[] className = new Object[1];
                        decodeName(nameKey, nameKey, nameKey, className);
                        secureRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }
                    int rawB = secureRandom.nextInt(255);
                    try {
                        byte nameKey = nameBytes[12];
                        Object[] className = new Object[1];
                        decodeName(nameKey, nameKey, nameKey, className);
                        secureRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }
                    secureRandom.nextBytes(salt);
                    // Each check returns 16 bytes: one holds a checksum of the others, another the status.
                    byte[] blob = EngineFactory.getEngine(D1Core.getApplicationContext()).checkEnvironment(salt, rawA, rawB);
                    int mask = rawA & rawB;
                    int offsetA = ((rawA | rawB) ^ mask) % 16;
                    int offsetB = (rawA ^ rawB | mask) % 16;
                    if (offsetA == offsetB) {
                        offsetA++;
                        offsetA %= 16;
                    }
                    int checksum = 0;
                    for (int i = 0; i < 16; i++) {
                        checksum += blob[i];
                    }
                    int expected = (checksum - blob[offsetA]) % 255;

                    boolean valid = blob[offsetA] == (byte) expected;
                    if (!valid) {
                        ThreadDispatcher.dispatchError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                        return;
                    }

                    switch (blob[offsetB]) {
                        case 19 -> ThreadDispatcher.dispatchError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ENVIRONMENT_REJECTED)));
                        case 20 -> ThreadDispatcher.dispatchError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ENVIRONMENT_BLOCKED)));
                        case 21 -> {
                            // Methods whose integrity is verified before the request goes out.
                            MethodCollector checkList = new MethodCollector<>();
                            checkList.add(CardSettingsFetcher.class);
                            checkList.add(CardRequest.class);
                            checkList.add(HttpTransport.class);
                            checkList.add(PinningTrustManager.class);
                            checkList.add(CertificatePinner.class);
                            try {
                                byte shift = (byte) (98 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                int length = TextUtils.indexOf("", '0') + 20;
                                Object[] name = new Object[1];
                                decodePairs(shift,
                                        "",
                                        length, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = (ViewConfiguration.getTouchSlop() >> 8) - 880517916;
                                int firstChar = -1436775457 - TextUtils.indexOf("", '0', 0, 0);
                                short addend = (short) (TextUtils.indexOf("", "", 0, 0) + 120);
                                int lengthOffset = -32 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                byte xorMask = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 7);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(TrustManagerFactory.class.getMethod(deltaMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(TrustManagerFactory.class.getMethod(pairedMethodName, KeyStore.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte nameKey = nameBytes[12];
                                Object[] className = new Object[1];
                                decodeName(nameKey, nameKey, nameKey, className);
                                checkList.add(SSLContext.class.getMethod(pairedMethodName, KeyManager[].class,
                                        TrustManager[].class, Class.forName((String) className[0])));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(SSLContext.class.getMethod(deltaMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(Cipher.class.getMethod(deltaMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(Cipher.class.getMethod(pairedMethodName, int.class, Key.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(Cipher.class.getMethod(pairedMethodName, int.class, Key.class,
                                        AlgorithmParameterSpec.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = AndroidCharacter.getMirror('0') - 880517936;
                                int firstChar = -1436775459 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                short addend = (short) (23 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int lengthOffset = -43 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                byte xorMask = (byte) -ImageFormat.getBitsPerPixel(0);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517888 - (ViewConfiguration.getTouchSlop() >> 8);
                                int firstChar = -1436775459 - Color.argb(0, 0, 0, 0);
                                short addend = (short) (Color.green(0) + 23);
                                int lengthOffset = -44 - TextUtils.indexOf("", "", 0, 0);
                                byte xorMask = (byte) -TextUtils.lastIndexOf("", '0');
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (9 - TextUtils.getOffsetBefore("", 0));
                                int length = AndroidCharacter.getMirror('0') - 42;
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517834 - AndroidCharacter.getMirror('0');
                                int firstChar = -1436775443 - Color.alpha(0);
                                short addend = (short) (Color.argb(0, 0, 0, 0) - 6);
                                int lengthOffset = -47 - (ViewConfiguration.getTapTimeout() >> 16);
                                byte xorMask = (byte) (-81 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(String.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517879 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                int firstChar = -1436775463 - TextUtils.lastIndexOf("", '0', 0, 0);
                                short addend = (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 119);
                                int lengthOffset = -42 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                byte xorMask = (byte) (Color.rgb(0, 0, 0) + 16777204);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(System.class.getMethod(((String) name[0]).intern(), Object.class,
                                        int.class, Object.class, int.class, int.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int tableOffset = -880517870 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                int firstChar = Color.rgb(0, 0, 0) - 1419998242;
                                short addend = (short) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 112);
                                int lengthOffset = -43 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                byte xorMask = (byte) (32 - android.os.Process.getGidForName(""));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 880517864;
                                int firstChar = -1436775452 - View.resolveSizeAndState(0, 0, 0);
                                short addend = (short) (-77 - TextUtils.indexOf("", '0', 0));
                                int lengthOffset = View.combineMeasuredStates(0, 0) - 45;
                                byte xorMask = (byte) (-87 - View.getDefaultSize(0, 0));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (37 - (ViewConfiguration.getScrollBarSize() >> 8));
                                int length = 4 - View.MeasureSpec.getMode(0);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (21 - TextUtils.indexOf("", ""));
                                int length = Gravity.getAbsoluteGravity(0, 0) + 11;
                                Object[] name = new Object[1];
                                decodePairs(shift, "",
                                        length, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = TextUtils.indexOf("", '0', 0) - 880517858;
                                int firstChar = View.MeasureSpec.getMode(0) - 1436775445;
                                short addend = (short) (View.combineMeasuredStates(0, 0) - 16);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int lengthOffset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 46;
                                byte xorMask = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 67);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (Color.alpha(0) + 5);
                                int length = 11 - Drawable.resolveOpacity(0, 0);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517854 - Gravity.getAbsoluteGravity(0, 0);
                                int firstChar = -1436775440 - Color.red(0);
                                short addend = (short) (View.MeasureSpec.makeMeasureSpec(0, 0) - 55);
                                int lengthOffset = Color.rgb(0, 0, 0) + 16777170;
                                byte xorMask = (byte) (38 - TextUtils.getTrimmedLength(""));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                                        byteArrayClass, int.class, int.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 880517850;
                                int firstChar = Color.rgb(0, 0, 0) - 1419998244;
                                short addend = (short) (View.MeasureSpec.getSize(0) + 86);
                                int lengthOffset = View.resolveSizeAndState(0, 0, 0) - 46;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                byte xorMask = (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 76);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = Color.red(0) - 880517846;
                                int firstChar = TextUtils.getOffsetBefore("", 0) - 1436775445;
                                short addend = (short) (-43 - (ViewConfiguration.getTouchSlop() >> 8));
                                int lengthOffset = (ViewConfiguration.getScrollBarSize() >> 8) - 47;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                byte xorMask = (byte) (-99
                                        - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(KeyStore.class.getMethod(deltaMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517843 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                int firstChar = View.MeasureSpec.getSize(0) - 1436775451;
                                short addend = (short) (83 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                int lengthOffset = Color.alpha(0) - 47;
                                byte xorMask = (byte) (21 - (ViewConfiguration.getTouchSlop() >> 8));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), InputStream.class, char[].class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int tableOffset = -880517842 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                int firstChar = Color.blue(0) - 1436775451;
                                short addend = (short) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 83);
                                int lengthOffset = -47 - TextUtils.indexOf("", "", 0);
                                byte xorMask = (byte) (21 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), KeyStore.LoadStoreParameter.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 124);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int length = 8
                                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), String.class, KeyStore.Entry.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                byte shift = (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 66);
                                int length = 5 - Gravity.getAbsoluteGravity(0, 0);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), OutputStream.class, char[].class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (119 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                int length = 13 - ExpandableListView.getPackedPositionChild(0L);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length,
                                        name);
                                checkList.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                byte shift = (byte) ((packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1) + 105);
                                int length = 8 - (ViewConfiguration.getScrollBarSize() >> 8);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), String.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = View.MeasureSpec.makeMeasureSpec(0, 0) - 880517840;
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int firstChar = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 1436775456;
                                short addend = (short) (TextUtils.getOffsetBefore("", 0) - 100);
                                int lengthOffset = TextUtils.getCapsMode("", 0, 0) - 39;
                                float minVolume = AudioTrack.getMinVolume();
                                byte xorMask = (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 17);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            if (Build.VERSION.SDK_INT >= 23) {
                                try {
                                    byte shift = (byte) (TextUtils.lastIndexOf("", '0') + 25);
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int length = 11
                                            - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                    Object[] name = new Object[1];
                                    decodePairs(shift,
                                            "",
                                            length, name);
                                    checkList.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    checkList.add(KeyGenerator.class.getMethod(pairedMethodName, AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    checkList.add(KeyGenerator.class.getMethod(deltaMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                            }
                            byte[] hmacKeyBlob = new byte[16];
                            int methodStep = callbackFlowValue + 75;
                            callbackFlowIndex = methodStep % 128;
                            int methodParity = methodStep % 2;
                            SecureRandom methodRandom;
                            try {
                                byte nameKey = nameBytes[12];
                                Object[] className = new Object[1];
                                decodeName(nameKey, nameKey, nameKey, className);
                                methodRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                } else {
                                    throw e;
                                }
                            }
                            int hmacRawA = methodRandom.nextInt(255);
                            try {
                                byte nameKey = nameBytes[12];
                                Object[] className = new Object[1];
                                decodeName(nameKey, nameKey, nameKey, className);
                                methodRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                } else {
                                    throw e;
                                }
                            }
                            int hmacRawB = methodRandom.nextInt(255);
                            try {
                                byte nameKey = nameBytes[12];
                                Object[] className = new Object[1];
                                decodeName(nameKey, nameKey, nameKey, className);
                                methodRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                } else {
                                    throw e;
                                }
                            }
                            methodRandom.nextBytes(hmacKeyBlob);
                            byte[] hmacKeyMaterial = EngineFactory.getEngine(D1Core.getApplicationContext())
                                    .transform(checkList, hmacKeyBlob, hmacRawA, hmacRawB);

                            int hmacMask = hmacRawA & hmacRawB;
                            int hmacOffA = ((hmacRawA | hmacRawB) ^ hmacMask) % 16;
                            int hmacOffB = (hmacMask | hmacRawA ^ hmacRawB) % 16;
                            if (hmacOffA == hmacOffB) {
                                hmacOffA++;
                                hmacOffA %= 16;
                            }
                            int hmacSum = 0;
                            for (int i = 0; i < 16; i++) {
                                hmacSum += hmacKeyMaterial[i];
                            }
                            int hmacExpected = (hmacSum - hmacKeyMaterial[hmacOffA]) % 255;

                            boolean hmacValid = hmacKeyMaterial[hmacOffA] == (byte) hmacExpected;
                            if (!hmacValid) {
                                ThreadDispatcher.dispatchError(resultHandler,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                                return;
                            }

                            int resultStep = callbackFlowIndex + 65;
                            callbackFlowValue = resultStep % 128;
                            if (resultStep % 2 == 0) {
                                switch (hmacKeyMaterial[hmacOffB]) {
                                    case 17 -> ThreadDispatcher.dispatchError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_REJECTED)));
                                    case 18 -> ThreadDispatcher.dispatchError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_BLOCKED)));
                                    case 21 -> ThreadDispatcher.getInstance().getExecutor()
                                            .execute(() -> onSuccess(cardSettings, message, chainLink, resultHandler));
                                    case 22 -> ThreadDispatcher.dispatchError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_ABORTED)));
                                    case 23 -> ThreadDispatcher.dispatchError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_ABORTED)));
                                    default -> ThreadDispatcher.dispatchError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                                }
                                return;
                            }
                            byte status = hmacKeyMaterial[hmacOffB];
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        case 22 -> ThreadDispatcher.dispatchError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_ABORTED)));
                        default -> ThreadDispatcher.dispatchError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Decodes a string from character pairs looked up in the grid table, then XORs every char.
            private static void decodePairs(byte shift, String encoded, int length, Object[] out) {
                char[] chars = encoded != null ? encoded.toCharArray() : null;
                String result;
                synchronized (PairDecoderState.lock) {
                    char[] table = gridChars;
                    char size = gridSize;
                    char[] decoded = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        decoded[pairedLength] = (char) (chars[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    if (pairedLength > 1) {
                        PairDecoderState.index = 0;
                        while (true) {
                            int index = PairDecoderState.index;
                            if (index >= pairedLength) {
                                break;
                            }
                            PairDecoderState.first = chars[index];
                            PairDecoderState.second = chars[PairDecoderState.index + 1];
                            if (PairDecoderState.first == PairDecoderState.second) {
                                decoded[PairDecoderState.index] = (char) (PairDecoderState.first - shift);
                                decoded[PairDecoderState.index + 1] = (char) (PairDecoderState.second - shift);
                            } else {
                                PairDecoderState.firstRow = PairDecoderState.first / size;
                                PairDecoderState.firstColumn = PairDecoderState.first % size;
                                PairDecoderState.secondRow = PairDecoderState.second / size;
                                PairDecoderState.secondColumn = PairDecoderState.second % size;
                                if (PairDecoderState.firstColumn == PairDecoderState.secondColumn) {
                                    PairDecoderState.firstRow = (PairDecoderState.firstRow + size - 1) % size;
                                    PairDecoderState.secondRow = (PairDecoderState.secondRow + size - 1) % size;
                                    int firstIndex = PairDecoderState.firstRow * size + PairDecoderState.firstColumn;
                                    int secondIndex = PairDecoderState.secondRow * size + PairDecoderState.secondColumn;
                                    int position = PairDecoderState.index;
                                    decoded[position] = table[firstIndex];
                                    decoded[position + 1] = table[secondIndex];
                                } else if (PairDecoderState.firstRow == PairDecoderState.secondRow) {
                                    PairDecoderState.firstColumn = (PairDecoderState.firstColumn + size - 1) % size;
                                    PairDecoderState.secondColumn = (PairDecoderState.secondColumn + size - 1) % size;
                                    int firstIndex = PairDecoderState.firstRow * size + PairDecoderState.firstColumn;
                                    int secondIndex = PairDecoderState.secondRow * size + PairDecoderState.secondColumn;
                                    int position = PairDecoderState.index;
                                    decoded[position] = table[firstIndex];
                                    decoded[position + 1] = table[secondIndex];
                                } else {
                                    int firstIndex = PairDecoderState.firstRow * size + PairDecoderState.secondColumn;
                                    int secondIndex = PairDecoderState.secondRow * size + PairDecoderState.firstColumn;
                                    int position = PairDecoderState.index;
                                    decoded[position] = table[firstIndex];
                                    decoded[position + 1] = table[secondIndex];
                                }
                            }
                            PairDecoderState.index += 2;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        decoded[i] ^= 0x359a;
                    }
                    result = new String(decoded);
                }
                out[0] = result;
            }

            // Decodes a string by adding table deltas, one char after another, onto a start char.
            private static void decodeDeltas(int tableOffset, int firstChar, short addend, int lengthOffset,
                    byte xorMask, Object[] out) {
                String result;
                synchronized (DeltaDecoderState.lock) {
                    StringBuilder builder = new StringBuilder();
                    int base = lengthBase;
                    int length = lengthOffset + base;
                    int fromTable;
                    if (length == -1) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        byte[] bytes = deltaBytes;
                        if (bytes != null) {
                            length = (byte) (bytes[tableOffsetBase + tableOffset] + base);
                        } else {
                            length = (short) (deltaShorts[tableOffsetBase + tableOffset] + base);
                        }
                    }
                    if (length > 0) {
                        DeltaDecoderState.index = tableOffset + length - 2 + tableOffsetBase + (fromTable != 0 ? 1 : 0);
                        builder.append(DeltaDecoderState.current = (char) (firstChar + firstCharBase));
                        DeltaDecoderState.previous = DeltaDecoderState.current;
                        DeltaDecoderState.count = 1;
                        while (DeltaDecoderState.count < length) {
                            byte[] bytes = deltaBytes;
                            if (bytes != null) {
                                byte value = bytes[DeltaDecoderState.index--];
                                DeltaDecoderState.current = (char) (DeltaDecoderState.previous + ((byte) (value + addend) ^ xorMask));
                            } else {
                                short value = deltaShorts[DeltaDecoderState.index--];
                                DeltaDecoderState.current = (char) (DeltaDecoderState.previous + ((short) (value + addend) ^ xorMask));
                            }
                            builder.append(DeltaDecoderState.current);
                            DeltaDecoderState.previous = DeltaDecoderState.current;
                            DeltaDecoderState.count++;
                        }
                    }
                    result = builder.toString();
                }
                out[0] = result;
            }

            // Decodes a class name from nameBytes.
            private static void decodeName(byte indexKey, short lengthKey, int valueKey, Object[] out) {
                int step = callbackFlowIndex + 31;
                callbackFlowValue = step % 128;
                int parity = step % 2;
                byte[] table = nameBytes;
                int index = 4 - indexKey * 2;
                int length = 26 - lengthKey * 2;
                int value = 106 - valueKey * 3;
                byte[] bytes = new byte[length];
                int position = -1;
                int last = length - 1;
                if ((table != null ? 55 : 94) != 55) {
                    value = last + index - 3;
                    index++;
                    position = -1;
                }
                while (true) {
                    position++;
                    bytes[position] = (byte) value;
                    if (position == last) {
                        break;
                    }
                    byte delta = table[index];
                    int loopStep = callbackFlowValue + 11;
                    callbackFlowIndex = loopStep % 128;
                    int loopParity = loopStep % 2;
                    value = value + delta - 3;
                    index++;
                }
                out[0] = new String(bytes, 0);
            }

            static void initTables() {
                gridChars = new char[]{};
                gridSize = '\u0005';
                firstCharBase = 1436775559;
                lengthBase = 51;
                deltaBytes = new byte[]{};
                tableOffsetBase = 880517916;
            }

            // Rethrows a checked throwable without declaring it.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int step = flowValue + 69;
        flowIndex = step % 128;
        int parity = step % 2;
    }

    private void submitCardSettings(@NonNull String appVersion, @NonNull String sessionToken, @NonNull D1CCallback<Void> appToken) {
        try {
            CardInfoLabels cardInfoLabels = new CardInfoLabels(appVersion, clientId, geography, sessionToken);
            CardSummary cardSummary = new CardSummary(this.builtUri, cardInfoLabels);
            cardSummary.send();
            appToken.onSuccess(null);
        } catch (CardException2 e) {
            reportError(e, appToken);
            return;
        }
        int step = flowIndex + 25;
        flowValue = step % 128;
        int parity = step % 2;
    }

    public final void onSuccess(@NonNull D1CCallback<List<CardRequestConfig>> D1CUpdateCreds) {
        char nameMask = (char) (android.os.Process.getGidForName("") + 2544);
        int nameOffset = (ViewConfiguration.getTapTimeout() >> 16) - 565646838;
        Object[] nameResult = new Object[1];
        values(nameMask, "", "",
                "", nameOffset, nameResult);
        onError(((String) nameResult[0]).intern(), new ForwardingCallback<List<CardRequestConfig>>(D1CUpdateCreds) {
            public static char getCardId;
            public static long getOngoingOperation;
            public static int getScheme;
            public static int[] setBaseUrl;
            private static int setTextIsSelectable = 1;
            public static final byte[] getState;
            public static final int getExpiryDate;
            private static int getFilters;

            static {
                initCipherState();
                getState = new byte[]{};
                getExpiryDate = 222;
                int counter = setTextIsSelectable + 31;
                getFilters = counter % 128;
                int parity = counter % 2;
            }

            // Decodes a masked string into out[0].
            private static void onSuccess(String data, String keyPart, char mask, String statePart, int offset, Object[] out) {
                char[] state = statePart != null ? statePart.toCharArray() : null;
                char[] keys = keyPart != null ? keyPart.toCharArray() : null;
                char[] input = data != null ? data.toCharArray() : null;
                String decoded;
                synchronized (CipherState.getErrorCodeTrace) {
                    char[] stateCopy = state.clone();
                    char[] keysCopy = keys.clone();
                    stateCopy[0] = (char) (mask ^ stateCopy[0]);
                    keysCopy[2] += (char) offset;
                    int length = input.length;
                    char[] output = new char[length];
                    CipherState.index = 0;
                    while (true) {
                        int position = CipherState.index;
                        if (position >= length) {
                            break;
                        }
                        int next = (position + 2) % 4;
                        int target = (position + 3) % 4;
                        char mixed = CipherState.getText = (char) ((stateCopy[position % 4] * 32718 + keysCopy[next]) % 65535);
                        keysCopy[target] = (char) ((stateCopy[target] * 32718 + keysCopy[next]) / 65535);
                        stateCopy[target] = mixed;
                        int current = CipherState.index;
                        output[current] = (char) (input[current] ^ stateCopy[target] ^ getOngoingOperation ^ getScheme ^ getCardId);
                        CipherState.index = current + 1;
                    }
                    decoded = new String(output);
                }
                out[0] = decoded;
            }

            private void valueOf(String data, D1CCallback callback) {
                int counter = getFilters + 71;
                setTextIsSelectable = counter % 128;
                if ((counter % 2 == 0 ? 0 : 1) == 1) {
                    CardSettingsFetcher.this.fetchCardRequestConfigs(data, callback);
                    int nextCounter = getFilters + 73;
                    setTextIsSelectable = nextCounter % 128;
                    int parity = nextCounter % 2;
                    return;
                }
                CardSettingsFetcher.this.fetchCardRequestConfigs(data, callback);
                throw null;
            }

            // Decodes a block-ciphered string of the given length into out[0].
            private static void values(int[] data, int length, Object[] out) {
                String decoded;
                synchronized (IntTables.wipe) {
                    char[] block = new char[4];
                    char[] output = new char[data.length << 1];
                    int[] keys = setBaseUrl.clone();
                    IntTables.values = 0;
                    while (true) {
                        int index = IntTables.values;
                        if (index >= data.length) {
                            break;
                        }
                        block[0] = (char) (data[index] >> 16);
                        block[1] = (char) data[index];
                        block[2] = (char) (data[index + 1] >> 16);
                        index++;
                        block[3] = (char) data[index];
                        IntTables.getCode = (block[0] << 16) + block[1];
                        IntTables.D1Core = (block[2] << 16) + block[3];
                        IntTables.reverse(keys);
                        for (int round = 0; round < 16; round++) {
                            IntTables.D1Core = IntTables.substitute(IntTables.getCode ^= keys[round]) ^ IntTables.D1Core;
                            int swap = IntTables.getCode;
                            IntTables.getCode = IntTables.D1Core;
                            IntTables.D1Core = swap;
                        }
                        int swap = IntTables.getCode;
                        IntTables.getCode = IntTables.D1Core;
                        IntTables.D1Core = swap;
                        IntTables.D1Core = swap ^ keys[16];
                        IntTables.getCode ^= keys[17];
                        int left = IntTables.getCode;
                        block[0] = (char) (left >>> 16);
                        block[1] = (char) left;
                        int right = IntTables.D1Core;
                        block[2] = (char) (right >>> 16);
                        block[3] = (char) right;
                        IntTables.reverse(keys);
                        int position = IntTables.values;
                        output[position << 1] = block[0];
                        output[(position << 1) + 1] = block[1];
                        output[(position << 1) + 2] = block[2];
                        output[(position << 1) + 3] = block[3];
                        IntTables.values = position + 2;
                    }
                    decoded = new String(output, 0, length);
                }
                out[0] = decoded;
            }

            @Override
            protected final void onError(@NonNull String data) {
                try {
                    Class byteArrayClass = byte[].class;
                    int counter = getFilters + 29;
                    setTextIsSelectable = counter % 128;
                    int parity = counter % 2;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    char configMask = (char) (3120 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                    int configOffset = TextUtils.indexOf("", "", 0, 0);
                    Object[] configResult = new Object[1];
                    onSuccess("", "", configMask, "", configOffset, configResult);
                    String configMethodName = ((String) configResult[0]).intern();
                    char lookupMask = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                    int lookupOffset = -1051088857 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    Object[] lookupResult = new Object[1];
                    onSuccess("", "", lookupMask,
                            "", lookupOffset, lookupResult);
                    String lookupMethodName = ((String) lookupResult[0]).intern();
                    byte[] checkBytes = new byte[16];
                    int seedCounter = setTextIsSelectable + 41;
                    getFilters = seedCounter % 128;
                    int branch = seedCounter % 2 != 0 ? 0 : 1;
                    int firstIndex;
                    firstIndexPicked: {
                        Random altRandom;
                        altSeed: {
                            Random mainRandom;
                            try {
                                if (branch != 1) {
                                    byte[] table = getState;
                                    byte seedByte = table[6];
                                    byte startByte = (byte) -table[29];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    altRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                    break altSeed;
                                }
                                byte[] table = getState;
                                byte seedByte = table[12];
                                byte startByte = (byte) -table[10];
                                Object[] result = new Object[1];
                                D1CCallback(seedByte, seedByte, startByte, result);
                                mainRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            firstIndex = mainRandom.nextInt(255);
                            break firstIndexPicked;
                        }
                        firstIndex = altRandom.nextInt(15975);
                    }
                    byte[] seedTable;
                    Random secondRandom;
                    try {
                        seedTable = getState;
                        byte seedByte = seedTable[12];
                        byte startByte = (byte) -seedTable[10];
                        Object[] result = new Object[1];
                        D1CCallback(seedByte, seedByte, startByte, result);
                        secondRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondIndex = secondRandom.nextInt(255);
                    Random bytesRandom;
                    try {
                        byte seedByte = seedTable[12];
                        byte startByte = (byte) -seedTable[10];
                        Object[] result = new Object[1];
                        D1CCallback(seedByte, seedByte, startByte, result);
                        bytesRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    bytesRandom.nextBytes(checkBytes);
                    byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).runCheck(checkBytes, firstIndex, secondIndex);
                    // One response byte carries a checksum of the others, another one the status code
                    int both = firstIndex & secondIndex;
                    int checkIndex = ((firstIndex | secondIndex) ^ both) % 16;
                    int codeIndex = (firstIndex ^ secondIndex | both) % 16;
                    if (checkIndex == codeIndex) {
                        int shiftCounter = setTextIsSelectable + 81;
                        getFilters = shiftCounter % 128;
                        int shiftParity = shiftCounter % 2;
                        checkIndex++;
                        checkIndex %= 16;
                    }
                    int sum = 0;
                    for (int i = 0; i < 16; i++) {
                        int loopCounter = setTextIsSelectable + 91;
                        getFilters = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        sum += response[i];
                    }
                    int expected = (sum - response[checkIndex]) % 255;
                    if (response[checkIndex] == (byte) expected) {
                        int statusCounter = getFilters + 9;
                        setTextIsSelectable = statusCounter % 128;
                        status19: {
                            status20: {
                                status21: {
                                    status22: {
                                        if (statusCounter % 2 == 0) {
                                            switch (response[codeIndex]) {
                                                case 19:
                                                    break status19;
                                                case 20:
                                                    break status20;
                                                case 21:
                                                    break status21;
                                                case 22:
                                                    break status22;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            switch (response[codeIndex]) {
                                                case 19:
                                                    break status19;
                                                case 20:
                                                    break status20;
                                                case 21:
                                                    break status21;
                                                case 22:
                                                    break status22;
                                                default:
                                                    break;
                                            }
                                        }
                                        ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                        return;
                                    }
                                    ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                    return;
                                }
                                // Collect the classes and security API methods to be checked
                                MethodCollector collector = new MethodCollector<>();
                                collector.add(CardSettingsFetcher.class);
                                collector.add(TextFormatter.class);
                                collector.add(HttpTransport.class);
                                collector.add(PinningTrustManager.class);
                                collector.add(CertificatePinner.class);
                                try {
                                    char mask = (char) (58175 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                    int offset = 1122993139 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                    Object[] result = new Object[1];
                                    onSuccess("",
                                            "", mask, "", offset, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), String.class, Certificate.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = TextUtils.getCapsMode("", 0, 0) + 19;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(TrustManagerFactory.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(configMethodName, KeyStore.class));
                                } catch (Throwable ignored) {}
                                try {
                                    Class[] params = new Class[3];
                                    params[0] = KeyManager[].class;
                                    params[1] = TrustManager[].class;
                                    byte[] table = getState;
                                    byte seedByte = table[12];
                                    byte startByte = (byte) -table[10];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    Class<SSLContext> sslContextClass = SSLContext.class;
                                    params[2] = Class.forName((String) result[0]);
                                    collector.add(sslContextClass.getMethod(configMethodName, params));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(configMethodName, int.class, Key.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(configMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 7 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(Cipher.class.getMethod(((String) result[0]).intern(), byteArrayClass));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 7 - View.combineMeasuredStates(0, 0);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(Cipher.class.getMethod(((String) result[0]).intern(), byteArrayClass, int.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (11280 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    int offset = (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) - 1;
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", offset, result);
                                    collector.add(String.class.getMethod(((String) result[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 39636);
                                    int offset = -1 - (byte) KeyEvent.getModifierMetaStateMask();
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask, "",
                                            offset, result);
                                    collector.add(String.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                    int offset = 875681741 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", offset, result);
                                    Class<System> systemClass = System.class;
                                    String methodName = ((String) result[0]).intern();
                                    Class[] params = new Class[5];
                                    params[0] = Object.class;
                                    Class<Integer> intClass = int.class;
                                    params[1] = intClass;
                                    params[2] = Object.class;
                                    params[3] = intClass;
                                    params[4] = intClass;
                                    collector.add(systemClass.getMethod(methodName, params));
                                } catch (Throwable ignored) {}
                                try {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    char mask = (char) ((zoomControlsTimeout < 0L ? -1
                                            : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                                    int resolveSizeAndState = View.resolveSizeAndState(0, 0, 0);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", resolveSizeAndState, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (50251 - ExpandableListView.getPackedPositionGroup(0L));
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1;
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", offset, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (View.resolveSizeAndState(0, 0, 0) + 34286);
                                    int mode = View.MeasureSpec.getMode(0);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask, "",
                                            mode, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 11 - TextUtils.indexOf("", "", 0);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (KeyEvent.normalizeMetaState(0) + 7754);
                                    int size = View.MeasureSpec.getSize(0);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", size, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                                    int offset = -967485595 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    Object[] result = new Object[1];
                                    onSuccess("",
                                            "", mask, "", offset, result);
                                    collector.add(ByteArrayOutputStream.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 5 - ExpandableListView.getPackedPositionGroup(0L);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                    String methodName = ((String) result[0]).intern();
                                    Class[] params = new Class[3];
                                    params[0] = byteArrayClass;
                                    params[2] = params[1] = int.class;
                                    collector.add(streamClass.getMethod(methodName, params));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(FileInputStream.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {-724399548, -1397293874};
                                    int length = Color.green(0) + 4;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(FileInputStream.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (28684 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                    long realtime = SystemClock.elapsedRealtime();
                                    int offset = 1 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask, "",
                                            offset, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), InputStream.class, char[].class));
                                } catch (Throwable ignored) {}
                                try {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    char mask = (char) ((currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) + 28683);
                                    int offset = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask, "",
                                            offset, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), KeyStore.LoadStoreParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                    int trimmedLength = TextUtils.getTrimmedLength("");
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", trimmedLength, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), String.class, KeyStore.Entry.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 5;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), OutputStream.class, char[].class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = Color.alpha(0) + 14;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(KeyStore.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 8 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 12;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        int[] encoded = {};
                                        int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11;
                                        Object[] result = new Object[1];
                                        values(encoded, length, result);
                                        collector.add(KeyGenerator.class.getMethod(((String) result[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(configMethodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                }
                                byte[] methodCheckBytes = new byte[16];
                                int methodCounter = getFilters + 79;
                                setTextIsSelectable = methodCounter % 128;
                                int methodParity = methodCounter % 2;
                                byte[] methodTable;
                                Random methodFirstRandom;
                                try {
                                    methodTable = getState;
                                    byte seedByte = methodTable[12];
                                    byte startByte = (byte) -methodTable[10];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    methodFirstRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                int methodFirstIndex = methodFirstRandom.nextInt(255);
                                Random methodSecondRandom;
                                try {
                                    byte seedByte = methodTable[12];
                                    byte startByte = (byte) -methodTable[10];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    methodSecondRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                int methodSecondIndex = methodSecondRandom.nextInt(255);
                                int methodSum;
                                Random methodBytesRandom;
                                try {
                                    byte seedByte = methodTable[12];
                                    byte startByte = (byte) -methodTable[10];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    methodSum = 0;
                                    methodBytesRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                methodBytesRandom.nextBytes(methodCheckBytes);
                                byte[] methodResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                        .transform(collector, methodCheckBytes, methodFirstIndex, methodSecondIndex);
                                int methodBoth = methodFirstIndex & methodSecondIndex;
                                int methodCheckIndex = ((methodFirstIndex | methodSecondIndex) ^ methodBoth) % 16;
                                int methodCodeIndex = (methodBoth | methodFirstIndex ^ methodSecondIndex) % 16;
                                if ((methodCheckIndex == methodCodeIndex ? 0 : 1) != 1) {
                                    methodCheckIndex++;
                                    methodCheckIndex %= 16;
                                }
                                for (int i = 0; i < 16; i++) {
                                    methodSum += methodResponse[i];
                                }
                                int methodExpected = (methodSum - methodResponse[methodCheckIndex]) % 255;
                                if (methodResponse[methodCheckIndex] == (byte) methodExpected) {
                                    int statusBase = setTextIsSelectable;
                                    int methodStatusCounter = statusBase + 55;
                                    getFilters = methodStatusCounter % 128;
                                    methodStatus17: {
                                        methodStatus18: {
                                            methodStatusOther: {
                                                methodStatus21: {
                                                    methodStatus22: {
                                                        if (methodStatusCounter % 2 != 0) {
                                                            switch (methodResponse[methodCodeIndex]) {
                                                                case 17:
                                                                    break methodStatus17;
                                                                case 18:
                                                                    break methodStatus18;
                                                                case 21:
                                                                    break methodStatus21;
                                                                case 22:
                                                                    break methodStatus22;
                                                                case 23:
                                                                    break;
                                                                default:
                                                                    break methodStatusOther;
                                                            }
                                                        } else {
                                                            switch (methodResponse[methodCodeIndex]) {
                                                                case 17:
                                                                    break methodStatus17;
                                                                case 18:
                                                                    break methodStatus18;
                                                                case 21:
                                                                    break methodStatus21;
                                                                case 22:
                                                                    break methodStatus22;
                                                                case 23:
                                                                    break;
                                                                default:
                                                                    break methodStatusOther;
                                                            }
                                                        }
                                                        ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                                        return;
                                                    }
                                                    ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                    return;
                                                }
                                                int dispatchCounter = statusBase + 3;
                                                getFilters = dispatchCounter % 128;
                                                if (dispatchCounter % 2 != 0) {
                                                    TaskDispatcher.executorService().execute(() -> valueOf(data, D1CUpdateCreds));
                                                    return;
                                                }
                                                TaskDispatcher.executorService().execute(() -> valueOf(data, D1CUpdateCreds));
                                                return;
                                            }
                                            ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                            return;
                                        }
                                        ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                        return;
                                    }
                                    ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                    return;
                                }
                                ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                return;
                            }
                            ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                            return;
                        }
                        ThreadDispatcher.dispatchError(D1CUpdateCreds,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                        return;
                    }
                    ThreadDispatcher.dispatchError(D1CUpdateCreds,
                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Builds a class name from the state table into out[0].
            private static void D1CCallback(short valueSeed, short lengthSeed, int start, Object[] out) {
                int counter = setTextIsSelectable + 5;
                getFilters = counter % 128;
                int parity = counter % 2;
                byte[] table = getState;
                int position = start + 4;
                int value = 106 - valueSeed * 3;
                int length = 26 - lengthSeed * 4;
                byte[] bytes = new byte[length];
                int index = -1;
                int last = length - 1;
                if ((table != null ? 39 : 6) == 6) {
                    value = value + last - 3;
                    index = -1;
                }
                while (true) {
                    index++;
                    position++;
                    bytes[index] = (byte) value;
                    if (index == last) {
                        break;
                    }
                    byte step = table[position];
                    int loopCounter = getFilters + 31;
                    setTextIsSelectable = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    value = value + step - 3;
                }
                out[0] = new String(bytes, 0);
            }

            static void initCipherState() {
                getOngoingOperation = 0L;
                getCardId = '\0';
                getScheme = -1759312897;
                setBaseUrl = new int[]{};
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int counter = setTextIsSelectable + 121;
        getFilters = counter % 128;
        int parity = counter % 2;
    }

    static int branchIndex = 1;

    /**
     * Builds the card's files directory, runs the card-details request and returns the result
     * through the callback. Only ServiceException is caught and reported; any other exception
     * reaches the caller.
     */
    /**
     * The card entry over a card number field and an expiry date field (CardDigitizationFacade.TapAndPay):
     * the navigation between the two; the fields tell its listener of their moves.
     */
    public final util.secure.widget.CardNavigation onError(@NonNull String cardViewCode,
            @NonNull util.secure.widget.SecureWidget cardNumberField, @NonNull util.secure.widget.SecureWidget expiryDateField,
            @NonNull util.wallet.provision.SdkConfig config, @NonNull util.secure.widget.CardNavigation.Listener listener) {
        return new util.secure.widget.CardNavigation();
    }

    /** The card's details for display, fetched in this fetcher's geography (CardEnrollment). */
    public final void fetchCardDetails(@NonNull String cardId, @NonNull D1CCallback<util.wallet.api.model.CardDetails2> callback) {
        fetchCardDetails(cardId, geography, callback);
    }

    private void fetchCardDetails(@NonNull String applicationId,
                                  @NonNull String geography,
                                  @NonNull D1CCallback<util.wallet.api.model.CardDetails2> callback) {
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
            util.wallet.api.model.CardDetails2 cardDetails = new util.wallet.api.model.CardDetails2();
            // execute() returns the response directly, so this method waits for the request before
            // it fills cardDetails.
            final CardDetailsResponse response =
                    new CardExpiryRequest(builtUri, new CardTextRecord(applicationId,
                            this.clientId, this.geography, geography)).execute();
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
            cardDetails.setApplicationId(this.clientId);
            cardDetails.setIssuerId(response.getIssuerId());
            cardDetails.setBuildInfo(builtUri);
            cardDetails.setClient(this.d1Client);
            callback.onSuccess(cardDetails);
        } catch (final CardException2 e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int next = branchState + 73;
        branchIndex = next % 128;
    }

    // Maps specific service errors to dedicated D1C error codes before reporting them.
    private static <T> void reportServiceError(Exception error, D1CCallback<T> callback) {
        int next = branchIndex + 87;
        branchState = next % 128;
        D1CException exception = D1CException.from(error);
        if (error instanceof CardException2) {
            next = branchIndex + 105;
            branchState = next % 128;
            CardException2 serviceException = (CardException2) error;
            boolean mapped = false;
            // Error types are compared by getCode(), not by enum identity.
            if (CardException2.ErrorType.OPERATION_NOT_ALLOWED.login()
                    == serviceException.authorize().login()) {
                next = branchState + 35;
                branchIndex = next % 128;
                String message = serviceException.authorize().getMessage();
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
            if (!mapped && CardException2.ErrorType.INVALID_REASON.login()
                    == serviceException.authorize().login()) {
                String message = serviceException.authorize().getMessage();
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

    public final void onError(boolean useCache, @NonNull String p1, @NonNull String p2, @NonNull String p3,
            final @NonNull D1CCallback<SecureTokenData> callback) {
        byte[] response;
        String url = CardRequest.combine(this.geography, p1, p2, p3);
        if (useCache) {
            int code = setTextIsSelectable + 51;
            getFilters = code % 128;
            if (code % 2 == 0) {
                response = XorByteStore.get(url);
            } else {
                try {
                    XorByteStore.get(url);
                    throw null;
                } catch (final Throwable th) {
                    throw th;
                }
            }
        } else {
            response = null;
        }
        if (!(response != null ? false : true)) {
            int code2 = getFilters + 69;
            setTextIsSelectable = code2 % 128;
            int code3 = code2 % 2;
            try {
                callback.onSuccess(CardRequest.toTokenData(response, p2));
                int code4 = setTextIsSelectable + 61;
                getFilters = code4 % 128;
                int code5 = code4 % 2;
            } catch (CardException2 e) {
                callback.onError(D1CException.from(e));
            }
        } else {
            char seed = (char) (2543 - Gravity.getAbsoluteGravity(0, 0));
            float complexToFloat = TypedValue.complexToFloat(0);
            int key = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 565646838;
            Object[] out = new Object[1];
            values(seed, "", "", "", key, out);
            onError(((String) out[0]).intern(), new D1CClient.ForwardingCallback<SecureTokenData>(callback) {
                public static boolean useCharsShift;
                public static long keyLong;
                public static boolean useBytesShift;
                public static char[] alphabetA;
                private static int counterA = 1;
                public static char[] alphabetB;
                public static int offset;
                public static final byte[] keyBytes;
                public static final int D1PayConstant;
                private static int counterB;

                // Reads the source from its end and maps each code through alphabetA.
                private static void getMessage(int[] codes, String chars, int shift, String bytes, Object[] out)
                        throws UnsupportedEncodingException {
                    byte[] byteData = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
                    char[] charData = (char[]) (chars != null ? chars.toCharArray() : chars);
                    String result;
                    synchronized (StateConstants.lock) {
                        char[] alphabet = alphabetA;
                        int base = offset;
                        char[] decoded;
                        if (useBytesShift) {
                            decoded = new char[StateConstants.length = byteData.length];
                            StateConstants.index = 0;
                            while (StateConstants.index < StateConstants.length) {
                                decoded[StateConstants.index] = (char) (alphabet[byteData[(StateConstants.length - 1) - StateConstants.index] + shift] - base);
                                StateConstants.index++;
                            }
                        } else if (useCharsShift) {
                            decoded = new char[StateConstants.length = charData.length];
                            StateConstants.index = 0;
                            while (StateConstants.index < StateConstants.length) {
                                decoded[StateConstants.index] = (char) (alphabet[charData[(StateConstants.length - 1) - StateConstants.index] - shift] - base);
                                StateConstants.index++;
                            }
                        } else {
                            decoded = new char[StateConstants.length = codes.length];
                            StateConstants.index = 0;
                            while (StateConstants.index < StateConstants.length) {
                                decoded[StateConstants.index] = (char) (alphabet[codes[(StateConstants.length - 1) - StateConstants.index] - shift] - base);
                                StateConstants.index++;
                            }
                        }
                        result = new String(decoded);
                    }
                    out[0] = result;
                }

                private static void xorDecode(int start, int length, char key, Object[] out) {
                    String result;
                    synchronized (SyncLock.setApplicationContext) {
                        char[] decoded = new char[length];
                        for (SyncLock.getCode = 0; SyncLock.getCode < length; SyncLock.getCode++) {
                            decoded[SyncLock.getCode] = (char) (int) (alphabetB[start + SyncLock.getCode] ^ SyncLock.getCode * keyLong ^ key);
                        }
                        result = new String(decoded);
                    }
                    out[0] = result;
                }

                @Override
                protected final void onError(@NonNull String value) {
                    try {
                        Class byteArrayClass = byte[].class;
                        int step = counterB + 3;
                        counterA = step % 128;
                        int parity = step % 2;
                        int headStart = (ViewConfiguration.getWindowTouchSlop() >> 8) + 19;
                        int headLength = 4 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        int zero = 0;
                        char headKey = (char) Color.blue(0);
                        Object[] headOut = new Object[1];
                        xorDecode(headStart, headLength, headKey, headOut);
                        String typedArgMethodName = ((String) headOut[0]).intern();
                        int stringArgShift = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        Object[] stringArgOut = new Object[1];
                        getMessage(null, null, stringArgShift, "", stringArgOut);
                        String stringArgMethodName = ((String) stringArgOut[0]).intern();
                        byte[] challenge = new byte[16];
                        byte[] table;
                        Random seedSource;
                        try {
                            table = keyBytes;
                            byte first = (byte) table[12];
                            byte second = (byte) -table[10];
                            Object[] classOut = new Object[1];
                            decodeBytes(first, (byte) first, second, classOut);
                            seedSource = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor().newInstance();
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int firstSeed = seedSource.nextInt(255);
                        Random secondSeedSource;
                        try {
                            byte first = (byte) table[12];
                            byte second = (byte) -table[10];
                            Object[] classOut = new Object[1];
                            decodeBytes(first, (byte) first, second, classOut);
                            secondSeedSource = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor().newInstance();
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int secondSeed = secondSeedSource.nextInt(255);
                        Random challengeSource;
                        try {
                            byte first = (byte) table[12];
                            byte second = (byte) -table[10];
                            Object[] classOut = new Object[1];
                            decodeBytes(first, (byte) first, second, classOut);
                            challengeSource = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor().newInstance();
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        challengeSource.nextBytes(challenge);
                        byte[] challengeResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .transform(challenge, firstSeed, secondSeed);
                        // The byte at checkIndex must match the sum of the other bytes; the byte at codeIndex carries the result.
                        int shared = firstSeed & secondSeed;
                        int checkIndex = ((firstSeed | secondSeed) ^ shared) % 16;
                        int codeIndex = (firstSeed ^ secondSeed | shared) % 16;
                        if (checkIndex == codeIndex) {
                            step = counterA + 61;
                            counterB = step % 128;
                            parity = step % 2;
                            checkIndex++;
                            checkIndex %= 16;
                        }
                        step = counterB + 59;
                        counterA = step % 128;
                        parity = step % 2;
                        int sum = 0;
                        for (int i = 0; i < 16; i++) {
                            sum += challengeResponse[i];
                        }
                        int expected = (sum - challengeResponse[checkIndex]) % 255;
                        if (challengeResponse[checkIndex] == (byte) expected) {
                            step = counterA + 69;
                            counterB = step % 128;
                            parity = step % 2;
                            switch (challengeResponse[codeIndex]) {
                                case 19:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                                    return;
                                case 20:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                                    return;
                                case 21: {
                                    // Classes and methods handed to the engine for verification.
                                    MethodCollector collector = new MethodCollector<>();
                                    collector.add(CardSettingsFetcher.class);
                                    collector.add(CardRequest.class);
                                    collector.add(HttpTransport.class);
                                    collector.add(PinningTrustManager.class);
                                    collector.add(CertificatePinner.class);
                                    try {
                                        int start = android.os.Process.getThreadPriority(0) + 20 >> 6;
                                        int length = KeyEvent.normalizeMetaState(0) + 19;
                                        char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = ExpandableListView.getPackedPositionChild(0L) + 128;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(typedArgMethodName, KeyStore.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        byte[] classTable = keyBytes;
                                        byte first = (byte) classTable[12];
                                        byte second = (byte) -classTable[10];
                                        Object[] classOut = new Object[1];
                                        decodeBytes(first, (byte) first, second, classOut);
                                        collector.add(SSLContext.class.getMethod(typedArgMethodName, KeyManager[].class,
                                                TrustManager[].class, Class.forName((String) classOut[0])));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(Cipher.class.getMethod(typedArgMethodName, int.class, Key.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(Cipher.class.getMethod(typedArgMethodName, int.class, Key.class,
                                                AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 126 - ExpandableListView.getPackedPositionChild(0L);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 127 - Color.argb(0, 0, 0, 0);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass, int.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int shift = 128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = TextUtils.indexOf("", "", 0) + 127;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(String.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = Color.red(0) + 127;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(System.class.getMethod(((String) out[0]).intern(), Object.class,
                                                int.class, Object.class, int.class, int.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = View.getDefaultSize(0, 0) + 127;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int start = (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 23;
                                        int length = 6 - Color.red(0);
                                        char key = (char) TextUtils.getCapsMode("", 0, 0);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = Color.blue(0) + 29;
                                        int length = 11 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                        char key = (char) (61285 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = AndroidCharacter.getMirror('0') + 79;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = 39 - MotionEvent.axisFromString("");
                                        int length = Color.alpha(0) + 5;
                                        char key = (char) TextUtils.indexOf("", "", 0, 0);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern(),
                                                byteArrayClass, int.class, int.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = (ViewConfiguration.getScrollBarSize() >> 8) + 45;
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        int length = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 4;
                                        char key = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = TextUtils.indexOf("", "", 0, 0) + 50;
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 3;
                                        float complexToFloatValue = TypedValue.complexToFloat(0);
                                        char key = (char) (complexToFloatValue > 0.0F ? 1 : complexToFloatValue == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = 53 - (byte) KeyEvent.getModifierMetaStateMask();
                                        int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 4;
                                        char key = (char) (TextUtils.indexOf("", '0', 0, 0) + 14857);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        int start = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 53;
                                        int length = 4 - (android.os.Process.myPid() >> 22);
                                        char key = (char) (14855 - TextUtils.indexOf("", '0', 0, 0));
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 127 - KeyEvent.getDeadChar(0, 0);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = 57 - android.os.Process.getGidForName("");
                                        int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 5;
                                        char key = (char) (22516 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        int shift = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = (ViewConfiguration.getTapTimeout() >> 16) + 127;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = View.MeasureSpec.makeMeasureSpec(0, 0) + 63;
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int length = (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1) + 11;
                                        char key = (char) (ExpandableListView.getPackedPositionGroup(0L) + 43996);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        try {
                                            int shift = TextUtils.indexOf("", "", 0, 0) + 127;
                                            Object[] out = new Object[1];
                                            getMessage(null, null, shift, "", out);
                                            collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {
                                        }
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(typedArgMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {
                                        }
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    byte[] secondChallenge = new byte[16];
                                    int next = counterA + 87;
                                    int nextCounter = counterB = next % 128;
                                    parity = next % 2;
                                    step = nextCounter + 1;
                                    counterA = step % 128;
                                    parity = step % 2;
                                    byte[] secondTable;
                                    Random thirdSeedSource;
                                    try {
                                        secondTable = keyBytes;
                                        byte first = (byte) secondTable[12];
                                        byte second = (byte) -secondTable[10];
                                        Object[] classOut = new Object[1];
                                        decodeBytes(first, (byte) first, second, classOut);
                                        thirdSeedSource = (SecureRandom) Class.forName((String) classOut[0])
                                                .getDeclaredConstructor().newInstance();
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int thirdSeed = thirdSeedSource.nextInt(255);
                                    step = counterA + 89;
                                    counterB = step % 128;
                                    int branch = step % 2;
                                    Random fourthSeedSource;
                                    try {
                                        if (branch != 0) {
                                            byte first = (byte) secondTable[105];
                                            byte second = (byte) -secondTable[53];
                                            Object[] classOut = new Object[1];
                                            decodeBytes(first, (byte) first, second, classOut);
                                            fourthSeedSource = (SecureRandom) Class.forName((String) classOut[0])
                                                    .getDeclaredConstructor().newInstance();
                                        } else {
                                            byte first = (byte) secondTable[12];
                                            byte second = (byte) -secondTable[10];
                                            Object[] classOut = new Object[1];
                                            decodeBytes(first, (byte) first, second, classOut);
                                            fourthSeedSource = (SecureRandom) Class.forName((String) classOut[0])
                                                    .getDeclaredConstructor().newInstance();
                                        }
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int fourthSeed;
                                    if (branch != 0) {
                                        fourthSeed = fourthSeedSource.nextInt(4834);
                                    } else {
                                        fourthSeed = fourthSeedSource.nextInt(255);
                                    }
                                    Random secondChallengeSource;
                                    try {
                                        byte first = (byte) secondTable[12];
                                        byte second = (byte) -secondTable[10];
                                        Object[] classOut = new Object[1];
                                        decodeBytes(first, (byte) first, second, classOut);
                                        secondChallengeSource = (SecureRandom) Class.forName((String) classOut[0])
                                                .getDeclaredConstructor().newInstance();
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    secondChallengeSource.nextBytes(secondChallenge);
                                    byte[] verification = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .transform(collector, secondChallenge, thirdSeed, fourthSeed);
                                    int sharedBits = thirdSeed & fourthSeed;
                                    int verifyCheckIndex = ((thirdSeed | fourthSeed) ^ sharedBits) % 16;
                                    int verifyCodeIndex = (fourthSeed ^ thirdSeed | sharedBits) % 16;
                                    if (verifyCheckIndex == verifyCodeIndex) {
                                        step = counterB + 79;
                                        counterA = step % 128;
                                        parity = step % 2;
                                        verifyCheckIndex++;
                                        verifyCheckIndex %= 16;
                                    }
                                    int verifySum = 0;
                                    for (int i = 0; i < 16; i++) {
                                        verifySum += verification[i];
                                    }
                                    int verifyExpected = (verifySum - verification[verifyCheckIndex]) % 255;
                                    if ((verification[verifyCheckIndex] != (byte) verifyExpected ? 1 : zero) != 1) {
                                        switch (verification[verifyCodeIndex]) {
                                            case 17:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                                return;
                                            case 18:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                                return;
                                            case 21:
                                                TaskDispatcher.executorService()
                                                        .execute(() -> retryOnError(value, p1, p2, p3, callback));
                                                return;
                                            case 22:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                return;
                                            case 23:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                                return;
                                            default:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                return;
                                        }
                                    }
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                    return;
                                }
                                case 22:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                    return;
                                default:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                    return;
                            }
                        }
                        ThreadDispatcher.dispatchError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                static {
                    initAlphabets();
                    keyBytes = new byte[]{};
                    D1PayConstant = 166;
                    int step = counterA + 99;
                    counterB = step % 128;
                    int parity = step % 2;
                }

                private void retryOnError(String value, String p1, String p2, String p3, D1CCallback callback) {
                    int step = counterB + 87;
                    counterA = step % 128;
                    int parity = step % 2;
                    CardSettingsFetcher.this.fetchCardSettings(value, p1, p2, p3, callback);
                    step = counterB + 29;
                    counterA = step % 128;
                    parity = step % 2;
                }

                static void initAlphabets() {
                    keyLong = -8263848290465092122L;
                    alphabetB = new char[]{};
                    alphabetA = new char[]{};
                    useBytesShift = true;
                    useCharsShift = true;
                    offset = 252;
                }

                // Builds a string whose bytes follow running sums over keyBytes.
                private static void decodeBytes(short lengthSeed, int valueSeed, int indexSeed, Object[] out) {
                    int index = indexSeed + 4;
                    int value = 106 - valueSeed * 2;
                    int length = 26 - lengthSeed * 3;
                    byte[] source = keyBytes;
                    byte[] data = new byte[length];
                    int last = length - 1;
                    int position;
                    if (source != null) {
                        position = 0;
                    } else {
                        int step = counterB + 47;
                        counterA = step % 128;
                        int parity = step % 2;
                        position = 0;
                        value = value + index - 3;
                    }
                    while (true) {
                        index++;
                        data[position] = (byte) value;
                        if (position == last) {
                            break;
                        }
                        position++;
                        byte delta = source[index];
                        int step = counterB + 125;
                        counterA = step % 128;
                        int parity = step % 2;
                        value = value + delta - 3;
                    }
                    out[0] = new String(data, 0);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
    }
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
                         @NonNull final util.wallet.client.provision.card.Identity conversionRate,
                         @NonNull final D1CCallback<String> callback)
    {
        try {
            CardAccountLimits cardLimits = new CardAccountLimits(approve, clientId, geography, purchaseValue, conversionRate);
            String authentication = new PurchaseRequest(builtUri, cardLimits).setPurchase().setCurrencyCode();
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
        ServiceConfig serviceConfig = new ServiceConfig(approve, clientId, geography, mail, order, onWillPresentPromptForCredentials);
        new CardRequest(builtUri, serviceConfig).requestToken(new Callback2() {
            @Override
            public final void onSuccess(Object secureTokenData) {
                callback.onSuccess((SecureTokenData) secureTokenData);
            }

            @Override
            public final void onError(CardException2 e) {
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
        PaymentDetails paymentDetails = new PaymentDetails(accountDetails, clientId, geography, amount, purchaseValue, optionalData);
        new PaymentFormatter(builtUri, paymentDetails).requestAuthorizationCode(new Callback2() {
            @Override
            public final void onSuccess(Object testSessionDetails) {
                callback.onSuccess((SecureBytes) testSessionDetails);
            }

            @Override
            public final void onError(CardException2 e) {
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
    static int sSequence = 1;
    static int sFilterState;

    public final void onError(@NonNull String cardId, @Nullable String optionalId,
            @Nullable String optionalData, @NonNull D1CCallback<SecureBytes> resultCallback) {
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        char key = (char) (41160 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
        float pointLength = PointF.length(0.0F, 0.0F);
        int namePosition = 1441783691 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        values(key, "", "",
                "",
                namePosition, decoded);
        onError(((String) decoded[0]).intern(), new D1CClient.ForwardingCallback<SecureBytes>(resultCallback) {
            public static char gridSize;
            public static int lengthOffset;
            public static short[] shortTable;
            public static char[] charTable;
            public static int tableOffset;
            public static int charOffset;
            public static byte[] byteTable;
            private static int flowCounter = 1;
            public static final byte[] nameTable;
            public static final int formatVersion;
            private static int flowState;

            static {
                initTables();
                nameTable = new byte[]{};
                formatVersion = 4;
                int step = flowCounter + 73;
                flowState = step % 128;
                int parity = step % 2;
            }

            // Decodes a string by swapping character pairs within the character grid.
            private static void valueOf(String encoded, byte shift, int length, Object[] out) {
                char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (PairCipherState.lock) {
                    char[] table = charTable;
                    char size = gridSize;
                    char[] output = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        output[pairedLength] = (char) (input[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    if (pairedLength > 1) {
                        PairCipherState.index = 0;
                        while (true) {
                            int index = PairCipherState.index;
                            if (index >= pairedLength) {
                                break;
                            }
                            PairCipherState.first = input[index];
                            PairCipherState.second = input[PairCipherState.index + 1];
                            if (PairCipherState.first == PairCipherState.second) {
                                output[PairCipherState.index] = (char) (PairCipherState.first - shift);
                                output[PairCipherState.index + 1] = (char) (PairCipherState.second - shift);
                            } else {
                                PairCipherState.firstRow = PairCipherState.first / size;
                                PairCipherState.firstColumn = PairCipherState.first % size;
                                PairCipherState.secondRow = PairCipherState.second / size;
                                PairCipherState.secondColumn = PairCipherState.second % size;
                                if (PairCipherState.firstColumn == PairCipherState.secondColumn) {
                                    PairCipherState.firstRow = (PairCipherState.firstRow + size - 1) % size;
                                    PairCipherState.secondRow = (PairCipherState.secondRow + size - 1) % size;
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.firstColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.secondColumn;
                                    int current = PairCipherState.index;
                                    output[current] = table[firstCell];
                                    output[current + 1] = table[secondCell];
                                } else if (PairCipherState.firstRow == PairCipherState.secondRow) {
                                    PairCipherState.firstColumn = (PairCipherState.firstColumn + size - 1) % size;
                                    PairCipherState.secondColumn = (PairCipherState.secondColumn + size - 1) % size;
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.firstColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.secondColumn;
                                    int current = PairCipherState.index;
                                    output[current] = table[firstCell];
                                    output[current + 1] = table[secondCell];
                                } else {
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.secondColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.firstColumn;
                                    int current = PairCipherState.index;
                                    output[current] = table[firstCell];
                                    output[current + 1] = table[secondCell];
                                }
                            }
                            PairCipherState.index += 2;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        output[i] ^= 0x359a;
                    }
                    result = new String(output);
                }
                out[0] = result;
            }

            // Runs the device check and the security API check before the request continues.
            @Override
            protected final void onError(@NonNull String token) {
                try {
                    Class byteArrayClass = byte[].class;
                    int step = flowCounter + 107;
                    flowState = step % 128;
                    int parity = step % 2;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int commonSeed = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1322875687;
                    int commonLengthCode = ExpandableListView.getPackedPositionChild(0L) - 60;
                    short commonAddend = (short) ((byte) KeyEvent.getModifierMetaStateMask() - 1);
                    byte commonMask = (byte) (ViewConfiguration.getScrollBarSize() >> 8);
                    int commonPosition = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 50420122;
                    Object[] commonDecoded = new Object[1];
                    valueOf(commonSeed, commonLengthCode, commonAddend, commonMask, commonPosition, commonDecoded);
                    int checksumIndex = 0;
                    String commonMethodName = ((String) commonDecoded[0]).intern();
                    long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                    byte stringArgShift = (byte) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) + 4);
                    int stringArgLength = 11 - Drawable.resolveOpacity(0, 0);
                    Object[] stringArgDecoded = new Object[1];
                    valueOf("", stringArgShift, stringArgLength, stringArgDecoded);
                    String stringArgMethodName = ((String) stringArgDecoded[0]).intern();
                    byte[] challenge = new byte[16];
                    byte[] table;
                    Random firstSaltRandom;
                    try {
                        table = nameTable;
                        byte nameStart = (byte) table[12];
                        byte nameOffset = (byte) -table[10];
                        Object[] className = new Object[1];
                        onError(nameStart, (byte) nameStart, nameOffset, className);
                        firstSaltRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int firstSalt = firstSaltRandom.nextInt(255);
                    Random secondSaltRandom;
                    try {
                        byte nameStart = (byte) table[12];
                        byte nameOffset = (byte) -table[10];
                        Object[] className = new Object[1];
                        onError(nameStart, (byte) nameStart, nameOffset, className);
                        secondSaltRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondSalt = secondSaltRandom.nextInt(255);
                    Random challengeRandom;
                    try {
                        byte nameStart = (byte) table[12];
                        byte nameOffset = (byte) -table[10];
                        Object[] className = new Object[1];
                        onError(nameStart, (byte) nameStart, nameOffset, className);
                        challengeRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    challengeRandom.nextBytes(challenge);
                    byte[] deviceResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                            .transform(challenge, firstSalt, secondSalt);
                    int common = firstSalt & secondSalt;
                    int checkIndex = ((firstSalt | secondSalt) ^ common) % 16;
                    int statusIndex = (firstSalt ^ secondSalt | common) % 16;
                    if (checkIndex == statusIndex) {
                        int skipStep = flowCounter + 117;
                        flowState = skipStep % 128;
                        int skipParity = skipStep % 2;
                        checkIndex++;
                        checkIndex %= 16;
                    }
                    int sumIndex = 0;
                    int sum = 0;
                    while (sumIndex < 16) {
                        int loopStep = flowState + 81;
                        flowCounter = loopStep % 128;
                        if ((loopStep % 2 == 0 ? 1 : 0) != 1) {
                            sum += deviceResult[sumIndex];
                            sumIndex++;
                            continue;
                        }
                        sum >>= deviceResult[sumIndex];
                        sumIndex += 31;
                    }
                    int expected = (sum - deviceResult[checkIndex]) % 255;
                    if (deviceResult[checkIndex] == (byte) expected) {
                        switch (deviceResult[statusIndex]) {
                            case 19:
                                {
                                    ThreadDispatcher.dispatchError(resultCallback,
                                            D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.DEVICE_CHECK_FAILED)));
                                    int doneStep = flowState + 115;
                                    flowCounter = doneStep % 128;
                                    int doneParity = doneStep % 2;
                                    return;
                                }
                            case 20:
                                ThreadDispatcher.dispatchError(resultCallback,
                                        D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.DEVICE_CHECK_BLOCKED)));
                                return;
                            case 21:
                                {
                                    // Collects the security API methods whose integrity is checked next.
                                    MethodCollector targets = new MethodCollector<>();
                                    targets.add(CardSettingsFetcher.class);
                                    targets.add(CardOperations.class);
                                    targets.add(SessionOperations.class);
                                    targets.add(VaultReader.class);
                                    targets.add(VaultWriter.class);
                                    try {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        byte shift = (byte) ((packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 97);
                                        int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19;
                                        Object[] out = new Object[1];
                                        valueOf("",
                                                shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable error) {}
                                    try {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        byte shift = (byte) ((currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 72);
                                        int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19;
                                        Object[] out = new Object[1];
                                        valueOf("",
                                                shift, length, out);
                                        targets.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(TrustManagerFactory.class.getMethod(commonMethodName, KeyStore.class));
                                    } catch (Throwable error) {}
                                    try {
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = KeyManager[].class;
                                        parameterTypes[1] = TrustManager[].class;
                                        byte[] contextTable = nameTable;
                                        byte nameStart = (byte) contextTable[12];
                                        byte nameOffset = (byte) -contextTable[10];
                                        Object[] className = new Object[1];
                                        onError(nameStart, (byte) nameStart, nameOffset, className);
                                        Class<SSLContext> contextClass = SSLContext.class;
                                        parameterTypes[2] = Class.forName((String) className[0]);
                                        targets.add(contextClass.getMethod(commonMethodName, parameterTypes));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(Cipher.class.getMethod(commonMethodName, int.class, Key.class));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(Cipher.class
                                                .getMethod(commonMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875682 - MotionEvent.axisFromString("");
                                        int lengthCode = TextUtils.lastIndexOf("", '0') - 57;
                                        short addend = (short) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 41);
                                        byte mask = (byte) (KeyEvent.getMaxKeyCode() >> 16);
                                        int position = 50420125 - Drawable.resolveOpacity(0, 0);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875683 - Drawable.resolveOpacity(0, 0);
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        int lengthCode = (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) - 59;
                                        short addend = (short) (Color.argb(0, 0, 0, 0) + 41);
                                        byte mask = (byte) View.MeasureSpec.getMode(0);
                                        int position = 50420125 - View.MeasureSpec.getMode(0);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass, int.class));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875684 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int lengthCode = -58 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                        short addend = (short) (View.MeasureSpec.getSize(0) + 88);
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        byte mask = (byte) (1
                                                - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int position = (globalActionKeyTimeout2 < 0L ? -1
                                                : globalActionKeyTimeout2 == 0L ? 0 : 1) + 50420130;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (119 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                        int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 4;
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(String.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = android.os.Process.getGidForName("") + 1322875681;
                                        int lengthCode = -56 - (KeyEvent.getMaxKeyCode() >> 16);
                                        short addend = (short) (Color.alpha(0) + 58);
                                        byte mask = (byte) KeyEvent.getDeadChar(0, 0);
                                        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int position = (globalActionKeyTimeout2 < 0L ? -1
                                                : globalActionKeyTimeout2 == 0L ? 0 : 1) + 50420135;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        Class<System> systemClass = System.class;
                                        String name = ((String) out[0]).intern();
                                        Class[] parameterTypes = new Class[5];
                                        parameterTypes[0] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        parameterTypes[1] = intClass;
                                        parameterTypes[2] = Object.class;
                                        parameterTypes[3] = intClass;
                                        parameterTypes[4] = intClass;
                                        targets.add(systemClass.getMethod(name, parameterTypes));
                                    } catch (Throwable error) {}
                                    try {
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        byte shift = (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                                + 110);
                                        int length = TextUtils.getOffsetBefore("", 0) + 8;
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (TextUtils.indexOf("", "") + 73);
                                        int length = 6 - (android.os.Process.myTid() >> 22);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875698 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                        int lengthCode = -62 - TextUtils.indexOf("", '0', 0);
                                        short addend = (short) (-122 - TextUtils.lastIndexOf("", '0'));
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        byte mask = (byte) (complexToFraction > 0.0F ? 1
                                                : complexToFraction == 0.0F ? 0 : -1);
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int position = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 50420143;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = ExpandableListView.getPackedPositionType(0L) + 1322875682;
                                        int lengthCode = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 54;
                                        short addend = (short) (117 - TextUtils.getTrimmedLength(""));
                                        byte mask = (byte) Color.red(0);
                                        int position = TextUtils.indexOf("", '0') + 50420148;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875697 - View.MeasureSpec.getSize(0);
                                        int lengthCode = (android.os.Process.myPid() >> 22) - 59;
                                        short addend = (short) ((ViewConfiguration.getTouchSlop() >> 8) - 107);
                                        byte mask = (byte) TextUtils.indexOf("", "", 0);
                                        float minVolume = AudioTrack.getMinVolume();
                                        int position = 50420157 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable error) {}
                                    try {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int seed = 1322875699
                                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                        int lengthCode = View.resolveSizeAndState(0, 0, 0) - 54;
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        short addend = (short) ((elapsedRealtimeNanos < 0L ? -1
                                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 86);
                                        byte mask = (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        int position = Color.argb(0, 0, 0, 0) + 50420162;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 45);
                                        int length = 5 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                        String name = ((String) out[0]).intern();
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = byteArrayClass;
                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                        targets.add(streamClass.getMethod(name, parameterTypes));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875682 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                        int lengthCode = (ViewConfiguration.getEdgeSlop() >> 16) - 60;
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        short addend = (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                                + 70);
                                        byte mask = (byte) (ViewConfiguration.getTouchSlop() >> 8);
                                        int position = 50420172 - Gravity.getAbsoluteGravity(0, 0);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int seed = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                + 1322875696;
                                        int lengthCode = -62 - ImageFormat.getBitsPerPixel(0);
                                        long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
                                        short addend = (short) ((elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1)
                                                - 61);
                                        byte mask = (byte) (ViewConfiguration.getTapTimeout() >> 16);
                                        int position = View.MeasureSpec.getMode(0) + 50420176;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable error) {}
                                    try {
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        byte shift = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 125);
                                        int length = 4 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 126);
                                        int length = (ViewConfiguration.getTouchSlop() >> 8) + 4;
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable error) {}
                                    try {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        byte shift = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 105);
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        int length = 8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (106 - (android.os.Process.myTid() >> 22));
                                        int length = -16777211 - Color.rgb(0, 0, 0);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875686 - (ViewConfiguration.getTouchSlop() >> 8);
                                        int lengthCode = KeyEvent.keyCodeFromString("") - 51;
                                        short addend = (short) (ImageFormat.getBitsPerPixel(0) - 70);
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        byte mask = (byte) ((zoomControlsTimeout < 0L ? -1
                                                : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int position = 50420180 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (Gravity.getAbsoluteGravity(0, 0) + 35);
                                        int length = View.getDefaultSize(0, 0) + 8;
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (25 - (ViewConfiguration.getEdgeSlop() >> 16));
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int length = 12
                                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        try {
                                            int seed = View.getDefaultSize(0, 0) + 1322875686;
                                            int lengthCode = -16777270 - Color.rgb(0, 0, 0);
                                            short addend = (short) (KeyEvent.normalizeMetaState(0) + 33);
                                            byte mask = (byte) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            int position = (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 50420192;
                                            Object[] out = new Object[1];
                                            valueOf(seed, lengthCode, addend, mask, position, out);
                                            targets.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable error) {}
                                        try {
                                            targets.add(KeyGenerator.class.getMethod(commonMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable error) {}
                                        try {
                                            targets.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                                        } catch (Throwable error) {}
                                    }
                                    byte[] hookChallenge = new byte[16];
                                    int hookStep = flowState + 35;
                                    flowCounter = hookStep % 128;
                                    int hookParity = hookStep % 2;
                                    byte[] hookTable;
                                    Random hookFirstSaltRandom;
                                    try {
                                        hookTable = nameTable;
                                        byte nameStart = (byte) hookTable[12];
                                        byte nameOffset = (byte) -hookTable[10];
                                        Object[] className = new Object[1];
                                        onError(nameStart, (byte) nameStart, nameOffset, className);
                                        hookFirstSaltRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int hookFirstSalt = hookFirstSaltRandom.nextInt(255);
                                    Random hookSecondSaltRandom;
                                    try {
                                        byte nameStart = (byte) hookTable[12];
                                        byte nameOffset = (byte) -hookTable[10];
                                        Object[] className = new Object[1];
                                        onError(nameStart, (byte) nameStart, nameOffset, className);
                                        hookSecondSaltRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int hookSecondSalt = hookSecondSaltRandom.nextInt(255);
                                    Random hookChallengeRandom;
                                    try {
                                        byte nameStart = (byte) hookTable[12];
                                        byte nameOffset = (byte) -hookTable[10];
                                        Object[] className = new Object[1];
                                        onError(nameStart, (byte) nameStart, nameOffset, className);
                                        hookChallengeRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    hookChallengeRandom.nextBytes(hookChallenge);
                                    byte[] hookResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .transform(targets, hookChallenge, hookFirstSalt, hookSecondSalt);
                                    int hookCommon = hookFirstSalt & hookSecondSalt;
                                    int hookCheckIndex = ((hookFirstSalt | hookSecondSalt) ^ hookCommon) % 16;
                                    int hookStatusIndex = (hookCommon | hookFirstSalt ^ hookSecondSalt) % 16;
                                    if (hookCheckIndex == hookStatusIndex) {
                                        hookCheckIndex++;
                                        hookCheckIndex %= 16;
                                    }
                                    int hookSum = 0;
                                    for (; checksumIndex < 16; checksumIndex++) {
                                        int sumStep = flowCounter + 115;
                                        flowState = sumStep % 128;
                                        int sumParity = sumStep % 2;
                                        hookSum += hookResult[checksumIndex];
                                    }
                                    int hookExpected = (hookSum - hookResult[hookCheckIndex]) % 255;
                                    if ((hookResult[hookCheckIndex] == (byte) hookExpected ? 40 : 11) != 40) {
                                        ThreadDispatcher.dispatchError(resultCallback,
                                                D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_RESPONSE_INVALID)));
                                        return;
                                    }
                                    switch (hookResult[hookStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.dispatchError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.HOOK_CHECK_FAILED)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.dispatchError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.HOOK_CHECK_BLOCKED)));
                                            return;
                                        case 21:
                                            {
                                                int resumeStep = flowState + 101;
                                                flowCounter = resumeStep % 128;
                                                int resumeParity = resumeStep % 2;
                                                TaskDispatcher.executorService()
                                                        .execute(() -> onError(token, cardId, optionalId,
                                                        optionalData, resultCallback));
                                                return;
                                            }
                                        case 22:
                                            ThreadDispatcher.dispatchError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_REJECTED)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.dispatchError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.HOOK_CHECK_ABORTED)));
                                            return;
                                        default:
                                            ThreadDispatcher.dispatchError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_RESULT_UNEXPECTED)));
                                            return;
                                    }
                                }
                            case 22:
                                ThreadDispatcher.dispatchError(resultCallback,
                                        D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_REJECTED)));
                                return;
                            default:
                                ThreadDispatcher.dispatchError(resultCallback,
                                        D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_RESULT_UNEXPECTED)));
                                return;
                        }
                    }
                    ThreadDispatcher.dispatchError(resultCallback,
                            D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_RESPONSE_INVALID)));
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            // Decodes a string as running character deltas from the byte or short table.
            private static void valueOf(int seed, int lengthCode, short addend, byte mask, int position, Object[] out) {
                String result;
                synchronized (DeltaCipherState.lock) {
                    StringBuilder builder = new StringBuilder();
                    int offset = lengthOffset;
                    int charCount = lengthCode + offset;
                    int fromTable;
                    if (charCount == -1) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        byte[] bytes = byteTable;
                        if (bytes != null) {
                            charCount = (byte) (bytes[tableOffset + position] + offset);
                        } else {
                            charCount = (short) (shortTable[tableOffset + position] + offset);
                        }
                    }
                    if (charCount > 0) {
                        DeltaCipherState.index = position + charCount - 2 + tableOffset + (fromTable != 0 ? 1 : 0);
                        builder.append(DeltaCipherState.current = (char) (seed + charOffset));
                        DeltaCipherState.previous = DeltaCipherState.current;
                        DeltaCipherState.count = 1;
                        while (DeltaCipherState.count < charCount) {
                            byte[] bytes = byteTable;
                            if (bytes != null) {
                                byte value = bytes[DeltaCipherState.index--];
                                DeltaCipherState.current = (char) (DeltaCipherState.previous + ((byte) (value + addend) ^ mask));
                            } else {
                                short value = shortTable[DeltaCipherState.index--];
                                DeltaCipherState.current = (char) (DeltaCipherState.previous + ((short) (value + addend) ^ mask));
                            }
                            builder.append(DeltaCipherState.current);
                            DeltaCipherState.previous = DeltaCipherState.current;
                            DeltaCipherState.count++;
                        }
                    }
                    result = builder.toString();
                }
                out[0] = result;
            }

            private void onError(String requestToken, String requestCardId, String requestId, String requestData,
                    D1CCallback requestCallback) {
                int step = flowCounter + 27;
                flowState = step % 128;
                if ((step % 2 != 0 ? 1 : 0) != 0) {
                    CardSettingsFetcher.this.fetchWithToken(requestToken, requestCardId, requestId, requestData,
                            requestCallback);
                } else {
                    CardSettingsFetcher.this.fetchWithToken(requestToken, requestCardId, requestId, requestData,
                            requestCallback);
                }
                int doneStep = flowState + 43;
                flowCounter = doneStep % 128;
                int doneParity = doneStep % 2;
            }

            static void initTables() {
                charTable = new char[]{};
                gridSize = '\u0006';
                charOffset = -1322875583;
                lengthOffset = 65;
                byteTable = new byte[]{};
                tableOffset = -50420122;
            }

            // Decodes a class name from the name table.
            private static void onError(short first, short second, short third, Object[] out) {
                int step = flowCounter + 103;
                int state = step % 128;
                flowState = state;
                int length;
                byte[] result;
                byte[] table;
                int index;
                int position;
                int value;
                setup: {
                    if ((step % 2 == 0 ? 0 : 1) != 1) {
                        length = 26 - second * 3;
                        table = nameTable;
                        value = 106 - first * 3;
                        position = third + 4;
                        result = new byte[length];
                        if ((table != null ? 1 : 0) != 0) {
                            index = 0;
                            break setup;
                        }
                        index = 0;
                    } else {
                        length = 38 << 4 - second;
                        table = nameTable;
                        value = 44 / (3 / first);
                        position = third + 34;
                        result = new byte[length];
                        if (table != null) {
                            index = 1;
                            break setup;
                        }
                        index = 1;
                    }
                    state += 67;
                    flowCounter = state % 128;
                    int parity = state % 2;
                    value = position + value - 3;
                }
                while (true) {
                    int next = index + 1;
                    result[index] = (byte) value;
                    position++;
                    if (next == length) {
                        break;
                    }
                    byte delta = table[position];
                    index = next;
                    value = value + delta - 3;
                }
                out[0] = new String(result, 0);
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int doneStep = sSequence + 95;
        sFilterState = doneStep % 128;
        int doneParity = doneStep % 2;
    }

    /**
     * Runs the device and runtime checks and, when they pass, performs the update
     * on the background executor; any failed check is reported to the callback.
     */
    @WorkerThread
    public final void requestUpdate(@NonNull String cardId, @NonNull WalletConfigHolder config,
            @NonNull D1CCallback<Void> callback) {
        char nameKey = (char) (60221 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
        int nameLength = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
        Object[] out;
        Object[] decoded = out = new Object[1];
        decodeString(nameKey, "", "", "",
                nameLength, out);
        sendRequest(((String) decoded[0]).intern(), new D1CClient.ForwardingCallback<Void>(callback) {
            private static int callbackState;
            public static char shuffleMaskChar;
            public static long shuffleMaskLong;
            public static int shuffleMaskInt;
            public static char teaKey2;
            public static char teaKey0;
            public static char teaKey1;
            public static char teaKey3;
            public static final byte[] classNameTable;
            public static final int classNameTableLength;
            private static int callbackCounter;

            static {
                callbackCounter = 1;
                initDecoderKeys();
                classNameTable = new byte[]{};
                classNameTableLength = 244;
                int next = callbackState + 91;
                callbackCounter = next % 128;
                int parity = next % 2;
            }

            // Decodes a string with the shuffled key schedule kept in ShuffleCipherState.
            private static void decodeShuffled(String seedText, String keyText, char keyXor, int seedOffset,
                    String cipherText, Object[] out) {
                char[] cipher = (char[]) (cipherText != null ? cipherText.toCharArray() : cipherText);
                char[] key = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
                char[] seed = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
                String decoded;
                synchronized (ShuffleCipherState.lock) {
                    char[] keyCopy = (char[]) key.clone();
                    char[] seedCopy = (char[]) seed.clone();
                    keyCopy[0] = (char) (keyXor ^ keyCopy[0]);
                    seedCopy[2] += (char) seedOffset;
                    int length = cipher.length;
                    char[] plain = new char[length];
                    ShuffleCipherState.index = 0;
                    while (true) {
                        int index = ShuffleCipherState.index;
                        if (index >= length) {
                            break;
                        }
                        int second = (index + 2) % 4;
                        int third = (index + 3) % 4;
                        char mixed = ShuffleCipherState.current = (char) ((keyCopy[index % 4] * 32718 + seedCopy[second]) % 65535);
                        seedCopy[third] = (char) ((keyCopy[third] * 32718 + seedCopy[second]) / 65535);
                        keyCopy[third] = mixed;
                        int position = ShuffleCipherState.index;
                        plain[position] = (char) (int) (cipher[position] ^ keyCopy[third] ^ shuffleMaskLong ^ shuffleMaskInt
                                ^ shuffleMaskChar);
                        ShuffleCipherState.index = position + 1;
                    }
                    decoded = new String(plain);
                }
                out[0] = decoded;
            }

            private void runOperation(String sessionId, String id, WalletConfigHolder settings,
                    D1CCallback operationCallback) {
                int next = callbackCounter + 83;
                callbackState = next % 128;
                int parity = next % 2;
                CardSettingsFetcher.this.performUpdate(sessionId, id, settings, operationCallback);
                int after = callbackCounter + 11;
                callbackState = after % 128;
                int afterParity = after % 2;
            }

            @Override
            protected final void onError(@NonNull String sessionId) {
                try {
                    Class byteArrayType = byte[].class;
                    int next = callbackCounter + 93;
                    callbackState = next % 128;
                    int parity = next % 2;
                    int sumIndex = 0;
                    String shortMethodName;
                    String longMethodName;
                    byte[] nonce;
                    if (parity != 0) {
                        float complexToFraction = TypedValue.complexToFraction(1, 2.0F, 1.0F);
                        int shortLength = 5 % (complexToFraction > 1.0F ? 1 : complexToFraction == 1.0F ? 0 : -1);
                        Object[] shortName = new Object[1];
                        decodeTea("", shortLength, shortName);
                        shortMethodName = ((String) shortName[0]).intern();
                        int longLength = 111 / (android.os.Process.myTid() << 78);
                        Object[] longName = new Object[1];
                        decodeTea("", longLength, longName);
                        longMethodName = ((String) longName[0]).intern();
                        nonce = new byte[112];
                    } else {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int shortLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 4;
                        Object[] shortName = new Object[1];
                        decodeTea("", shortLength, shortName);
                        shortMethodName = ((String) shortName[0]).intern();
                        int longLength = (android.os.Process.myTid() >> 22) + 11;
                        Object[] longName = new Object[1];
                        decodeTea("", longLength, longName);
                        longMethodName = ((String) longName[0]).intern();
                        nonce = new byte[16];
                    }
                    byte[] table;
                    Random firstRandom;
                    try {
                        table = classNameTable;
                        byte lengthSeed = (byte) table[12];
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] className = new Object[1];
                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                        firstRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int firstSalt = firstRandom.nextInt(255);
                    Random secondRandom;
                    try {
                        byte lengthSeed = (byte) table[12];
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] className = new Object[1];
                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondSalt = secondRandom.nextInt(255);
                    Random nonceRandom;
                    try {
                        byte lengthSeed = (byte) table[12];
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] className = new Object[1];
                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                        nonceRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    nonceRandom.nextBytes(nonce);
                    byte[] deviceResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                            .transform(nonce, firstSalt, secondSalt);
                    // The salts pick a checksum byte and a verdict byte out of the first 16 result bytes.
                    int common = firstSalt & secondSalt;
                    int checksumIndex = ((firstSalt | secondSalt) ^ common) % 16;
                    int verdictIndex = (common | firstSalt ^ secondSalt) % 16;
                    if ((checksumIndex == verdictIndex ? 43 : 2) == 43) {
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int position = 0;
                    int sum = 0;
                    while (position < 16) {
                        int step = callbackState + 65;
                        callbackCounter = step % 128;
                        if ((step % 2 == 0 ? 0 : 1) != 0) {
                            sum += deviceResult[position];
                            position++;
                            continue;
                        }
                        sum /= deviceResult[position];
                        position += 121;
                    }
                    int expected = (sum - deviceResult[checksumIndex]) % 255;
                    if (deviceResult[checksumIndex] == (byte) expected) {
                        int verdictNext = callbackCounter + 45;
                        callbackState = verdictNext % 128;
                        int verdictParity = verdictNext % 2;
                        switch (deviceResult[verdictIndex]) {
                            case 19:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new D1CError(D1CError.Code.DEVICE_COMPROMISED)));
                                return;
                            case 20:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new D1CError(D1CError.Code.DEVICE_UNSUPPORTED)));
                                return;
                            case 21:
                                {
                                    // Classes and platform methods whose integrity is checked next.
                                    MethodCollector targets = new MethodCollector<>();
                                    targets.add(CardSettingsFetcher.class);
                                    targets.add(CardService.class);
                                    targets.add(NetworkClient.class);
                                    targets.add(VerifyClient.class);
                                    targets.add(VerifyStore.class);
                                    try {
                                        int nameLength = (byte) KeyEvent.getModifierMetaStateMask() + 20;
                                        Object[] name = new Object[1];
                                        decodeTea("",
                                                nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (Color.rgb(0, 0, 0) + 16828330);
                                        int nameSeed = 928703574 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "",
                                                name);
                                        targets.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(TrustManagerFactory.class.getMethod(longMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(TrustManagerFactory.class.getMethod(shortMethodName, KeyStore.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = KeyManager[].class;
                                        parameterTypes[1] = TrustManager[].class;
                                        byte lengthSeed = (byte) classNameTable[12];
                                        byte offsetSeed = (byte) lengthSeed;
                                        Object[] className = new Object[1];
                                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                        Class<SSLContext> sslContextType = SSLContext.class;
                                        parameterTypes[2] = Class.forName((String) className[0]);
                                        targets.add(sslContextType.getMethod(shortMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(SSLContext.class.getMethod(longMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(Cipher.class.getMethod(longMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(Cipher.class.getMethod(shortMethodName, int.class, Key.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(Cipher.class
                                                .getMethod(shortMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = TextUtils.lastIndexOf("", '0') + 8;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayType));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = 7 - ExpandableListView.getPackedPositionType(0L);
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayType, int.class));
                                    } catch (Throwable ignored) {}
                                    stringCheck: {
                                        try {
                                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                            int nameLength = 7 - (globalActionKeyTimeout < 0L ? -1
                                                    : globalActionKeyTimeout == 0L ? 0 : 1);
                                            Object[] name = new Object[1];
                                            decodeTea("", nameLength, name);
                                            targets.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {
                                            break stringCheck;
                                        }
                                        int stringNext = callbackState + 79;
                                        callbackCounter = stringNext % 128;
                                        int stringParity = stringNext % 2;
                                    }
                                    try {
                                        char nameKey = (char) (64274 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                        int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, combineMeasuredStates,
                                                "", name);
                                        targets.add(String.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) Color.green(0);
                                        int nameSeed = Color.rgb(0, 0, 0) - 1558870934;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "", name);
                                        Class<System> systemType = System.class;
                                        String methodName = ((String) name[0]).intern();
                                        Class[] parameterTypes = new Class[5];
                                        parameterTypes[0] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[1] = intType;
                                        parameterTypes[2] = Object.class;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = intType;
                                        targets.add(systemType.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int nameLength = 9 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = 6 - KeyEvent.normalizeMetaState(0);
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (6399 - View.getDefaultSize(0, 0));
                                        int nameSeed = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "", name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        int nameSeed = View.resolveSizeAndState(0, 0, 0) - 867498600;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "",
                                                name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (3873 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                        int nameSeed = android.os.Process.getThreadPriority(0) + 20 >> 6;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "", name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = Gravity.getAbsoluteGravity(0, 0) + 11;
                                        Object[] name = new Object[1];
                                        decodeTea("",
                                                nameLength, name);
                                        targets.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = KeyEvent.keyCodeFromString("") + 5;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                        String methodName = ((String) name[0]).intern();
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = byteArrayType;
                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                        targets.add(streamType.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int nameLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 4;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (55956 - (ViewConfiguration.getEdgeSlop() >> 16));
                                        int keyCodeFromString = KeyEvent.keyCodeFromString("");
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, keyCodeFromString,
                                                "", name);
                                        targets.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(KeyStore.class.getMethod(longMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = TextUtils.indexOf("", "") + 4;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = 4 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = Color.alpha(0) + 8;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (23147 - ExpandableListView.getPackedPositionType(0L));
                                        int nameSeed = 1328057934 - View.MeasureSpec.getSize(0);
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "", name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = Color.green(0) + 14;
                                        Object[] name = new Object[1];
                                        decodeTea("",
                                                nameLength, name);
                                        targets.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = (android.os.Process.myPid() >> 22) + 8;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (TextUtils.lastIndexOf("", '0') + 1);
                                        int nameSeed = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "",
                                                name);
                                        targets.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        int sdkNext = callbackState + 89;
                                        callbackCounter = sdkNext % 128;
                                        int sdkParity = sdkNext % 2;
                                        try {
                                            char nameKey = (char) TextUtils.getCapsMode("", 0, 0);
                                            int nameSeed = 382564286 - Color.red(0);
                                            Object[] name;
                                            Object[] nameResult = name = new Object[1];
                                            decodeShuffled("", "", nameKey, nameSeed,
                                                    "",
                                                    name);
                                            targets.add(KeyGenerator.class.getMethod(((String) nameResult[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            targets.add(KeyGenerator.class.getMethod(shortMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            targets.add(KeyGenerator.class.getMethod(longMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] classNonce = new byte[16];
                                    int saltNext = callbackCounter + 29;
                                    callbackState = saltNext % 128;
                                    int saltParity = saltNext % 2;
                                    int thirdSalt;
                                    saltChosen: {
                                        Random wideRandom;
                                        wideSalt: {
                                            Random narrowRandom;
                                            try {
                                                if (saltParity != 0) {
                                                    byte lengthSeed = (byte) classNameTable[56];
                                                    byte offsetSeed = (byte) lengthSeed;
                                                    Object[] className = new Object[1];
                                                    decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                                    wideRandom = (SecureRandom) Class.forName((String) className[0])
                                                            .getDeclaredConstructor(null).newInstance(null);
                                                    break wideSalt;
                                                }
                                                byte lengthSeed = (byte) classNameTable[12];
                                                byte offsetSeed = (byte) lengthSeed;
                                                Object[] className = new Object[1];
                                                decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                                narrowRandom = (SecureRandom) Class.forName((String) className[0])
                                                        .getDeclaredConstructor(null).newInstance(null);
                                            } catch (Throwable error) {
                                                Throwable cause = error.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw error;
                                            }
                                            thirdSalt = narrowRandom.nextInt(255);
                                            break saltChosen;
                                        }
                                        thirdSalt = wideRandom.nextInt(10098);
                                    }
                                    int tableNext = callbackState + 31;
                                    callbackCounter = tableNext % 128;
                                    int tableParity = tableNext % 2;
                                    byte[] classTable;
                                    Random fourthRandom;
                                    try {
                                        classTable = classNameTable;
                                        byte lengthSeed = (byte) classTable[12];
                                        byte offsetSeed = (byte) lengthSeed;
                                        Object[] className = new Object[1];
                                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                        fourthRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int fourthSalt = fourthRandom.nextInt(255);
                                    int nonceNext = callbackCounter + 19;
                                    callbackState = nonceNext % 128;
                                    int nonceParity = nonceNext % 2;
                                    Random classNonceRandom;
                                    try {
                                        byte lengthSeed = (byte) classTable[12];
                                        byte offsetSeed = (byte) lengthSeed;
                                        Object[] className = new Object[1];
                                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                        classNonceRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    classNonceRandom.nextBytes(classNonce);
                                    byte[] classResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .transform(targets, classNonce, thirdSalt, fourthSalt);
                                    int classCommon = thirdSalt & fourthSalt;
                                    int classChecksumIndex = ((thirdSalt | fourthSalt) ^ classCommon) % 16;
                                    int classVerdictIndex = (thirdSalt ^ fourthSalt | classCommon) % 16;
                                    if (classChecksumIndex == classVerdictIndex) {
                                        classChecksumIndex++;
                                        classChecksumIndex %= 16;
                                    }
                                    int classSum = 0;
                                    for (; (sumIndex < 16 ? 18 : 78) != 78; sumIndex++) {
                                        classSum += classResult[sumIndex];
                                    }
                                    int classExpected = (classSum - classResult[classChecksumIndex]) % 255;
                                    if ((classResult[classChecksumIndex] == (byte) classExpected ? 50 : 77) != 50) {
                                        ThreadDispatcher.dispatchError(callback,
                                                D1CException.from(new D1CError(D1CError.Code.CHECK_CORRUPTED)));
                                        return;
                                    }
                                    switch (classResult[classVerdictIndex]) {
                                        case 17:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.RUNTIME_COMPROMISED)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.RUNTIME_UNSUPPORTED)));
                                            return;
                                        case 21:
                                            {
                                                int runNext = callbackCounter + 3;
                                                callbackState = runNext % 128;
                                                int runParity = runNext % 2;
                                                ThreadDispatcher.getInstance().getExecutor()
                                                        .execute(() -> runOperation(sessionId, cardId,
                                                        config, callback));
                                                return;
                                            }
                                        case 22:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.ENVIRONMENT_UNSAFE)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.RUNTIME_BLOCKED)));
                                            return;
                                        default:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.CHECK_FAILED)));
                                            return;
                                    }
                                }
                            case 22:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new D1CError(D1CError.Code.ENVIRONMENT_UNSAFE)));
                                return;
                            default:
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new D1CError(D1CError.Code.CHECK_FAILED)));
                                return;
                        }
                    }
                    ThreadDispatcher.dispatchError(callback,
                            D1CException.from(new D1CError(D1CError.Code.CHECK_CORRUPTED)));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Decodes a string with a 16-round TEA-style block cipher, two chars per block.
            private static void decodeTea(String cipherText, int length, Object[] out) {
                char[] cipher = (char[]) (cipherText != null ? cipherText.toCharArray() : cipherText);
                String decoded;
                synchronized (BlockCipherState.lock) {
                    char[] plain = new char[cipher.length];
                    BlockCipherState.index = 0;
                    char[] block = new char[2];
                    while (true) {
                        int index = BlockCipherState.index;
                        if (index >= cipher.length) {
                            break;
                        }
                        block[0] = cipher[index];
                        index++;
                        block[1] = cipher[index];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++) {
                            block[1] -= block[0] + sum ^ (block[0] << 4) + teaKey2
                                    ^ (block[0] >>> 5) + teaKey3;
                            block[0] -= block[1] + sum ^ (block[1] << 4) + teaKey0
                                    ^ (block[1] >>> 5) + teaKey1;
                            sum -= 40503;
                        }
                        int position = BlockCipherState.index;
                        plain[position] = block[0];
                        plain[position + 1] = block[1];
                        BlockCipherState.index = position + 2;
                    }
                    decoded = new String(plain, 0, length);
                }
                out[0] = decoded;
            }

            // Builds a class name from the running differences stored in classNameTable.
            private static void decodeClassName(short lengthSeed, byte offsetSeed, short valueSeed, Object[] out) {
                int next = callbackCounter + 125;
                int state = next % 128;
                callbackState = state;
                int branch = next % 2 == 0 ? 72 : 19;
                int position = -1;
                int value;
                byte[] table;
                int offset;
                byte[] bytes;
                int last;
                setup: {
                    if (branch != 19) {
                        int size = lengthSeed * 3 + 26;
                        value = 106 - valueSeed * 2;
                        table = classNameTable;
                        offset = 3 - offsetSeed * 2;
                        bytes = new byte[size];
                        last = size - 1;
                        if ((table != null ? 1 : 0) == 1) {
                            break setup;
                        }
                    } else {
                        int size = 5 - lengthSeed + 98;
                        value = 124 - (3 - valueSeed);
                        table = classNameTable;
                        offset = 4 >>> (3 >>> offsetSeed);
                        bytes = new byte[size];
                        last = size + 92;
                        if (table != null) {
                            break setup;
                        }
                    }
                    state += 89;
                    callbackCounter = state % 128;
                    int parity = state % 2;
                    value = value + -offset - 3;
                }
                while (true) {
                    position++;
                    bytes[position] = (byte) value;
                    if (position == last) {
                        break;
                    }
                    offset++;
                    value = value + -table[offset] - 3;
                }
                out[0] = new String(bytes, 0);
            }

            static void initDecoderKeys() {
                teaKey1 = '\u1516';
                teaKey2 = '\u2eff';
                teaKey3 = '\u8448';
                teaKey0 = '\u0a91';
                shuffleMaskLong = 0L;
                shuffleMaskChar = '\u9e62';
                shuffleMaskInt = 0;
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = flowState + 109;
        flowCounter = next % 128;
        int parity = next % 2;
    }

    public final void onError(@NonNull String url, @NonNull ProvisionRequest provisionRequest,
            @NonNull D1CCallback<Void> callback) {
        char key = (char) View.resolveSizeAndState(0, 0, 0);
        int seed = -719209775 - Color.green(0);
        Object[] out;
        Object[] result = out = new Object[1];
        values(key, "", "",
                "",
                seed, out);
        onError(((String) result[0]).intern(), new ForwardingCallback<Void>(callback) {
            public static long controlMask;
            public static char[] charTable;
            public static int controlShift;
            private static int flowSeed = 1;
            public static char charMask;
            public static final byte[] byteTable;
            public static final int TABLE_MARKER;
            private static int flowState;

            static {
                initTables();
                byteTable = new byte[]{};
                TABLE_MARKER = 209;
                int next = flowSeed + 87;
                flowState = next % 128;
                int parity = next % 2;
            }

            // Decodes an obfuscated string from the char table into out[0].
            private static void decodeBits(String text, boolean reverse, int[] params, Object[] out)
                    throws UnsupportedEncodingException {
                byte[] bits = text != null ? text.getBytes("") : null;
                String decoded;
                synchronized (ErrorConstants.lock) {
                    int offset = params[0];
                    int length = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] table = charTable;
                    char[] chars = new char[length];
                    System.arraycopy(table, offset, chars, 0, length);
                    if (bits != null) {
                        char[] mixed = new char[length];
                        ErrorConstants.index = 0;
                        char previous = '\0';
                        while (true) {
                            int index = ErrorConstants.index;
                            if (index >= length) {
                                break;
                            }
                            if (bits[index] == 1) {
                                mixed[index] = (char) ((chars[index] << 1) + 1 - previous);
                            } else {
                                mixed[index] = (char) ((chars[index] << 1) - previous);
                            }
                            previous = mixed[index];
                            index++;
                            ErrorConstants.index = index;
                        }
                        chars = mixed;
                    }
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int rest = length - rotation;
                        System.arraycopy(copy, 0, chars, rest, rotation);
                        System.arraycopy(copy, rotation, chars, 0, rest);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        ErrorConstants.index = 0;
                        while (true) {
                            int index = ErrorConstants.index;
                            if (index >= length) {
                                break;
                            }
                            reversed[index] = chars[length - index - 1];
                            index++;
                            ErrorConstants.index = index;
                        }
                        chars = reversed;
                    }
                    if (shift > 0) {
                        ErrorConstants.index = 0;
                        while (true) {
                            int index = ErrorConstants.index;
                            if (index >= length) {
                                break;
                            }
                            chars[index] -= params[2];
                            index++;
                            ErrorConstants.index = index;
                        }
                    }
                    decoded = new String(chars);
                }
                out[0] = decoded;
            }

            // Decodes an obfuscated string with a keyed generator into out[0].
            private static void values(int offset, String key, String data, String state, char salt, Object[] out) {
                char[] stateChars = state != null ? state.toCharArray() : null;
                char[] dataChars = data != null ? data.toCharArray() : null;
                char[] keyChars = key != null ? key.toCharArray() : null;
                String decoded;
                synchronized (TextConstants.lock) {
                    char[] keyState = (char[]) keyChars.clone();
                    char[] mixState = (char[]) stateChars.clone();
                    keyState[0] = (char) (salt ^ keyState[0]);
                    mixState[2] += (char) offset;
                    int length = dataChars.length;
                    char[] decodedChars = new char[length];
                    TextConstants.index = 0;
                    while (true) {
                        int position = TextConstants.index;
                        if (position >= length) {
                            break;
                        }
                        int mixIndex = (position + 2) % 4;
                        int keyIndex = (position + 3) % 4;
                        char next = TextConstants.lastChar = (char) ((keyState[position % 4] * 32718 + mixState[mixIndex]) % 65535);
                        mixState[keyIndex] = (char) ((keyState[keyIndex] * 32718 + mixState[mixIndex]) / 65535);
                        keyState[keyIndex] = next;
                        int current = TextConstants.index;
                        decodedChars[current] = (char) (int) (dataChars[current] ^ keyState[keyIndex] ^ controlMask ^ controlShift ^ charMask);
                        TextConstants.index = current + 1;
                    }
                    decoded = new String(decodedChars);
                }
                out[0] = decoded;
            }

            @Override
            protected final void onError(@NonNull String received) {
                try {
                    Class byteArrayType = byte[].class;
                    int next = flowSeed + 83;
                    flowState = next % 128;
                    int parity = next % 2;
                    int keyOffset = -1 - MotionEvent.axisFromString("");
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    char keySalt = (char) (38865 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    Object[] keyOut;
                    Object[] keyResult = keyOut = new Object[1];
                    values(keyOffset, "", "", "", keySalt, keyOut);
                    int byteIndex = 0;
                    String keyMethodName = ((String) keyResult[0]).intern();
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int lookupOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1195486774;
                    char lookupSalt = (char) (-1 - TextUtils.indexOf("", '0', 0));
                    Object[] lookupOut = new Object[1];
                    values(lookupOffset, "",
                            "", "", lookupSalt, lookupOut);
                    String lookupMethodName = ((String) lookupOut[0]).intern();
                    byte[] nonce = new byte[16];
                    byte[] table;
                    Random random;
                    try {
                        table = byteTable;
                        byte first = (byte) table[12];
                        byte second = (byte) first;
                        Object[] classOut = new Object[1];
                        onSuccess(first, second, (byte) second, classOut);
                        random = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int firstBound = random.nextInt(255);
                    int flowNext = flowSeed + 113;
                    flowState = flowNext % 128;
                    int flowParity = flowNext % 2;
                    int secondBound;
                    bounded: {
                        Random altRandom;
                        alternate: {
                            Random mainRandom;
                            try {
                                if (flowParity != 0) {
                                    byte first = (byte) table[90];
                                    byte second = (byte) first;
                                    Object[] classOut = new Object[1];
                                    onSuccess(first, second, (byte) second, classOut);
                                    altRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                    break alternate;
                                }
                                byte first = (byte) table[12];
                                byte second = (byte) first;
                                Object[] classOut = new Object[1];
                                onSuccess(first, second, (byte) second, classOut);
                                mainRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            secondBound = mainRandom.nextInt(255);
                            break bounded;
                        }
                        secondBound = altRandom.nextInt(29273);
                    }
                    Random fillRandom;
                    try {
                        byte first = (byte) table[12];
                        byte second = (byte) first;
                        Object[] classOut = new Object[1];
                        onSuccess(first, second, (byte) second, classOut);
                        fillRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    fillRandom.nextBytes(nonce);
                    byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(nonce, firstBound, secondBound);
                    // The response carries a checksum byte and a status byte at positions derived from the bounds.
                    int common = firstBound & secondBound;
                    int checkIndex = ((firstBound | secondBound) ^ common) % 16;
                    int statusIndex = (secondBound ^ firstBound | common) % 16;
                    if (checkIndex == statusIndex) {
                        checkIndex++;
                        checkIndex %= 16;
                    }
                    int sum = 0;
                    for (int i = 0; i < 16; i++) {
                        sum += response[i];
                    }
                    int expected = (sum - response[checkIndex]) % 255;
                    if ((response[checkIndex] == (byte) expected ? 57 : 25) != 57) {
                        ThreadDispatcher.dispatchError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                        return;
                    }
                    switch (response[statusIndex]) {
                        case 19:
                            ThreadDispatcher.dispatchError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_19)));
                            return;
                        case 20:
                            ThreadDispatcher.dispatchError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_20)));
                            return;
                        case 21:
                            {
                                // Collect the classes and API methods whose integrity is checked next.
                                MethodCollector collector = new MethodCollector<>();
                                collector.add(CardSettingsFetcher.class);
                                collector.add(ModelComponent.class);
                                collector.add(ServiceComponent.class);
                                collector.add(VaultComponent.class);
                                collector.add(VaultHelper.class);
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("",
                                            false, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                                } catch (Throwable thrown) {}
                                try {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int offset = -446092656 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                    float minVolume = AudioTrack.getMinVolume();
                                    char salt = (char) (51388 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "",
                                            "", salt, out);
                                    collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(keyMethodName, KeyStore.class));
                                } catch (Throwable thrown) {}
                                try {
                                    Class[] types = new Class[3];
                                    types[0] = KeyManager[].class;
                                    types[1] = TrustManager[].class;
                                    byte first = (byte) byteTable[12];
                                    byte second = (byte) first;
                                    Object[] out = new Object[1];
                                    onSuccess(first, second, (byte) second, out);
                                    Class<SSLContext> sslContextType = SSLContext.class;
                                    types[2] = Class.forName((String) out[0]);
                                    collector.add(sslContextType.getMethod(keyMethodName, types));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(Cipher.class.getMethod(keyMethodName, int.class, Key.class));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(Cipher.class.getMethod(keyMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                } catch (Throwable thrown) {}
                                try {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    int offset = 589547114 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                    char salt = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "", "", salt, out);
                                    collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = 589547114 - Gravity.getAbsoluteGravity(0, 0);
                                    char salt = (char) TextUtils.getTrimmedLength("");
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "", "", salt, out);
                                    collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int alpha = Color.alpha(0);
                                    char salt = (char) (14782 - AndroidCharacter.getMirror('0'));
                                    Object[] out = new Object[1];
                                    values(alpha, "", "",
                                            "", salt, out);
                                    collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int deadChar = KeyEvent.getDeadChar(0, 0);
                                    char salt = (char) (MotionEvent.axisFromString("") + 26195);
                                    Object[] out = new Object[1];
                                    values(deadChar, "", "", "",
                                            salt, out);
                                    collector.add(String.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = 98036917 - KeyEvent.getDeadChar(0, 0);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    char salt = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "", "", salt,
                                            out);
                                    Class<System> systemType = System.class;
                                    String methodName = ((String) out[0]).intern();
                                    Class[] types = new Class[5];
                                    types[0] = Object.class;
                                    Class<Integer> intType = int.class;
                                    types[1] = intType;
                                    types[2] = Object.class;
                                    types[3] = intType;
                                    types[4] = intType;
                                    collector.add(systemType.getMethod(methodName, types));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                } catch (Throwable thrown) {}
                                try {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int offset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
                                    char salt = (char) (ExpandableListView.getPackedPositionGroup(0L) + 22213);
                                    Object[] out = new Object[1];
                                    values(offset, "", "",
                                            "", salt, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = TextUtils.getOffsetBefore("", 0) + 1980847310;
                                    char salt = (char) Color.blue(0);
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "",
                                            "", salt, out);
                                    collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                    String methodName = ((String) out[0]).intern();
                                    Class[] types = new Class[3];
                                    types[0] = byteArrayType;
                                    types[2] = types[1] = int.class;
                                    collector.add(streamType.getMethod(methodName, types));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = Color.green(0) + 386620802;
                                    char salt = (char) (36399 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                    Object[] out = new Object[1];
                                    values(offset, "", "",
                                            "", salt, out);
                                    collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = MotionEvent.axisFromString("") + 1;
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    char salt = (char) ((currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) + 16722);
                                    Object[] out = new Object[1];
                                    values(offset, "", "", "", salt,
                                            out);
                                    collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = ViewConfiguration.getEdgeSlop() >> 16;
                                    float length = PointF.length(0.0F, 0.0F);
                                    char salt = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "", "", salt, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), String.class, KeyStore.Entry.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", true, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false,
                                            params, out);
                                    collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", true, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = -1 - TextUtils.indexOf("", '0', 0, 0);
                                    char salt = (char) KeyEvent.keyCodeFromString("");
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "",
                                            "", salt, out);
                                    collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        int offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 685021107;
                                        char salt = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                                        Object[] out = new Object[1];
                                        values(offset, "",
                                                "",
                                                "", salt, out);
                                        collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable thrown) {}
                                    keySpec: {
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(keyMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable thrown) {
                                            break keySpec;
                                        }
                                        int specNext = flowSeed + 7;
                                        flowState = specNext % 128;
                                        int specParity = specNext % 2;
                                    }
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable thrown) {}
                                }
                                byte[] probe = new byte[16];
                                byte[] probeTable;
                                Random probeRandom;
                                try {
                                    probeTable = byteTable;
                                    byte first = (byte) probeTable[12];
                                    byte second = (byte) first;
                                    Object[] out = new Object[1];
                                    onSuccess(first, second, (byte) second, out);
                                    probeRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int thirdBound = probeRandom.nextInt(255);
                                Random boundRandom;
                                try {
                                    byte first = (byte) probeTable[12];
                                    byte second = (byte) first;
                                    Object[] out = new Object[1];
                                    onSuccess(first, second, (byte) second, out);
                                    boundRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int fourthBound = boundRandom.nextInt(255);
                                int stageNext = flowState + 31;
                                flowSeed = stageNext % 128;
                                int stageParity = stageNext % 2;
                                Random probeFillRandom;
                                try {
                                    byte first = (byte) probeTable[12];
                                    byte second = (byte) first;
                                    Object[] out = new Object[1];
                                    onSuccess(first, second, (byte) second, out);
                                    probeFillRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                probeFillRandom.nextBytes(probe);
                                byte[] verdict = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(collector, probe, thirdBound, fourthBound);
                                int shared = thirdBound & fourthBound;
                                int verdictCheckIndex = ((thirdBound | fourthBound) ^ shared) % 16;
                                int verdictStatusIndex = (shared | thirdBound ^ fourthBound) % 16;
                                if (verdictCheckIndex == verdictStatusIndex) {
                                    verdictCheckIndex++;
                                    verdictCheckIndex %= 16;
                                }
                                int verdictSum = 0;
                                while (byteIndex < 16) {
                                    int loopNext = flowSeed + 17;
                                    flowState = loopNext % 128;
                                    if ((loopNext % 2 != 0 ? 12 : 7) != 7) {
                                        verdictSum >>>= verdict[byteIndex];
                                        byteIndex += 53;
                                        continue;
                                    }
                                    verdictSum += verdict[byteIndex];
                                    byteIndex++;
                                }
                                int verdictExpected = (verdictSum - verdict[verdictCheckIndex]) % 255;
                                if ((verdict[verdictCheckIndex] == (byte) verdictExpected ? 23 : 4) != 4) {
                                    switch (verdict[verdictStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_17)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_18)));
                                            return;
                                        case 21:
                                            {
                                                TaskDispatcher.executorService()
                                                        .execute(() -> onError(received, url, provisionRequest,
                                                        callback));
                                                return;
                                            }
                                        case 22:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_22)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_23)));
                                            return;
                                        default:
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                                            return;
                                    }
                                }
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                                return;
                            }
                        case 22:
                            ThreadDispatcher.dispatchError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_22)));
                            return;
                        default:
                            ThreadDispatcher.dispatchError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                            return;
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private void onError(String received, String id, ProvisionRequest request, D1CCallback resultCallback) {
                int next = flowState + 83;
                flowSeed = next % 128;
                int parity = next % 2;
                CardSettingsFetcher.this.setDigitalCard(received, id, request, resultCallback);
                int after = flowState + 91;
                flowSeed = after % 128;
                if ((after % 2 == 0 ? 1 : 0) == 0) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }

            static void initTables() {
                charTable = new char[]{};
                controlMask = 0L;
                charMask = '\u74b6';
                controlShift = 0;
            }

            // Decodes a class name from the byte table into out[0].
            private static void onSuccess(int first, int second, int third, Object[] out) {
                int value = 106 - third * 4;
                int length = 26 - first * 3;
                byte[] table = byteTable;
                int position = second * 2 + 4;
                byte[] bytes = new byte[length];
                int last = length - 1;
                int index;
                if (table != null) {
                    index = 0;
                } else {
                    int next = flowSeed + 97;
                    flowState = next % 128;
                    if ((next % 2 == 0 ? 0 : 1) == 1) {
                        try {
                            throw null;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }
                    index = 0;
                    value = last + -position - 3;
                    position++;
                }
                while (true) {
                    bytes[index] = (byte) value;
                    if (index == last) {
                        break;
                    }
                    index++;
                    byte delta = table[position];
                    int step = flowState + 95;
                    flowSeed = step % 128;
                    int parity = step % 2;
                    value = value + -delta - 3;
                    position++;
                }
                out[0] = new String(bytes, 0);
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = flowState + 73;
        flowSeed = next % 128;
        int parity = next % 2;
    }
    private final byte[] merchantIv;
    private final byte[] geographyIv;

    @WorkerThread
    private void applySettings(@NonNull String cardId,
                               @NonNull String deviceId,
                               @NonNull WalletConfigHolder walletConfig,
                               @NonNull D1CCallback<Void> callback) {
        final CardSecureRecord CardSecureRecord = new CardSecureRecord(cardId, clientId, geography, deviceId, merchantIv, geographyIv);
        final TokenFetcher fetcher = new TokenFetcher(builtUri, CardSecureRecord);
        fetcher.fetch(new TransactionCallback(this, walletConfig, callback));
        int next = savedCounter + 113;
        counter = next % 128;
        int parity = next % 2;
    }

    @WorkerThread
    private void fetchGeography(@NonNull String cardId,
                                @NonNull String deviceId,
                                @NonNull D1CCallback<CardErrorCode> callback) {
        // The activation-method request is PaymentCall; like the sibling records, its record
        // carries the client id and the card id that its path names.
        final OnlinePaymentInfo k = new OnlinePaymentInfo(clientId, cardId);
        final PaymentCall request = new PaymentCall(builtUri, k);
        request.handleResponse(new Callback2() {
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
            public final void onError(CardException2 error) {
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
                final CardErrorCode geography = holder.getErrorCode();
                TokenRequestorCache.put(deviceId, geography);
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

    private void setDigitalCard(@NonNull String cardId, @NonNull String deviceId, @NonNull ProvisionRequest info, @NonNull D1CCallback<Void> callback) {
        try {
            WalletRequest params = new WalletRequest(cardId,
                    clientId,
                    geography,
                    deviceId, info);
            DigitalCardRequest request = new DigitalCardRequest(builtUri, params);
            request.execute();
            callback.onSuccess(null);
        } catch (CardException2 | JSONException x) {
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

    private void updateWalletName(@NonNull String cardId, @NonNull String deviceId, @NonNull ProvisionRequest info, @NonNull D1CCallback<Void> callback) {
        try {
            WalletRequest params = new WalletRequest(cardId,
                    clientId,
                    geography,
                    deviceId, info);
            WalletNameRequest request = new WalletNameRequest(builtUri, params);
            request.execute();
            callback.onSuccess(null);
        } catch (CardException2 | JSONException x) {
            reportError(x, callback);
            return;
        }
        int next = savedCounter + 27;
        counter = next % 128;
        int parity = next % 2;
    }

    void sendKey(@NonNull String cardId,
                         @NonNull String deviceId,
                         @NonNull D1CCallback<Void> callback,
                         @NonNull byte[] key) {
        // The activation code goes as submitSecure sends it: a CardRecord through CardRequest3.
        final CardRecord k = new CardRecord(cardId,
                clientId,
                geography,
                deviceId,
                merchantIv,
                geographyIv,
                key);
        final CardRequest3 request = new CardRequest3(builtUri, k);
        try {
            request.execute(new Callback2() {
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
                public final void onError(CardException2 error) {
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
                    util.codec5.SecureBytes.wipe(key);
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
            Wiper.wipe(k);
        }
        int next = savedCounter + 61;
        counter = next % 128;
        int parity = next % 2;
    }

    @WorkerThread
    private void submitSecure(@NonNull String cardId, @NonNull String deviceId, @NonNull byte[] key, @NonNull D1CCallback<Void> callback) {
        final CardRecord session = new CardRecord(cardId,
                clientId,
                geography,
                deviceId,
                merchantIv,
                geographyIv,
                key);
        util.codec5.SecureBytes.wipe(key);
        final CardRequest3 request = new CardRequest3(builtUri, session);
        request.execute(new Callback2<StringHolder>() {
            private static int savedState;
            private static int state = 1;

            @Override
            public final void onSuccess(StringHolder result) {
                int current = state;
                int sum = (current ^ 0x56) + ((current & 0x56) << 1);
                int total = (sum & ~0) + (sum | 0xffffffff);
                savedState = total % 128;
                if (total % 2 != 0) {}
                complete();
            }

            @Override
            public final void onError(CardException2 error) {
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
    public static D1CException mapError(CardException2 error) {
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
        if (error instanceof CardException2) {
            int invalidStatus = CardException2.ErrorType.INVALID_REQUEST.getStatusCode();
            final CardException2 customEx = (CardException2) error;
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
            } else if ((CardException2.ErrorType.NOT_ALLOWED.getStatusCode() == customEx.getResponse().getStatusCode() ? 0 : 1) == 0) {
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

    private static int geographyCode(CardErrorCode d1cCardControlSettingsGeography) {
        int next = counter + 115;
        savedCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            switch (d1cCardControlSettingsGeography) {
                case DEVICE_ERROR:
                    break;
                case PROVISIONING_ERROR:
                    return 3;
                default:
                    return 0;
            }
        } else {
            switch (d1cCardControlSettingsGeography) {
                case DEVICE_ERROR:
                    break;
                case PROVISIONING_ERROR:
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

    // The merged pieces call the class's decoders, request and relay routines under other names;
    // each name hands on to the one routine that has its shape and callback type.
    static void initDecoder() {
        initStatics();
    }

    private static void decodeString(char seed, String carryKey, String stateKey, String encoded, int shift, Object[] result) {
        values(seed, carryKey, stateKey, encoded, shift, result);
    }

    private static void decodeText(char seed, String carryKey, String stateKey, String encoded, int shift, Object[] result) {
        values(seed, carryKey, stateKey, encoded, shift, result);
    }

    private static void decryptString(char seed, String carryKey, String stateKey, String encoded, int shift, Object[] result) {
        values(seed, carryKey, stateKey, encoded, shift, result);
    }

    private static void decodeString(int length, int offset, char seed, Object[] out) {
        decode(length, offset, seed, out);
    }

    private static void decodeTableString(int length, int offset, char seed, Object[] out) {
        decode(length, offset, seed, out);
    }

    private static void decryptString(int length, int offset, char seed, Object[] out) {
        decode(length, offset, seed, out);
    }

    private <T> void onError(String requestName, ForwardingCallback<T> callback) {
        sendRequest(requestName, callback);
    }

    private <T> void executeRequest(String requestName, ForwardingCallback<T> callback) {
        sendRequest(requestName, callback);
    }

    private <T> void resolveValue(String requestName, ForwardingCallback<T> callback) {
        sendRequest(requestName, callback);
    }

    private <T> void startRequest(String requestName, ForwardingCallback<T> callback) {
        sendRequest(requestName, callback);
    }

    private void sendRequest(String cardId, String cardHolderName, D1CCallback<String> callback) {
        fetchAssetContent(cardId, cardHolderName, callback);
    }

    private void resolve(String app, String last4Digits, D1CCallback<SecureBundle> callback) {
        fetch(app, last4Digits, callback);
    }

    private void getCardSettingsImpl(String cardId, String cardHolderName, D1CCallback<TransactionData> callback) {
        fetchTransactionHistory(cardId, cardHolderName, callback);
    }

    static void continueRequest(CardSettingsFetcher fetcher, String cardId, String cardHolderName, D1CCallback<PayRequest> callback) {
        fetcher.fetchPayRequest(cardId, cardHolderName, callback);
    }

    static <T> void dispatchError(Exception error, D1CCallback<T> callback) {
        reportServiceError(error, callback);
    }

    static <T> void dispatchException(Exception error, D1CCallback<T> callback) {
        reportServiceError(error, callback);
    }

    private void fetchCardSettings(String approve, String payload, ChainLink paymentContext, D1CCallback<Void> callback) {
        valueOf(approve, payload, paymentContext, callback);
    }

    private void fetchCardSettings(String approve, String mail, String order, String prompt, D1CCallback<SecureTokenData> callback) {
        values(approve, mail, order, prompt, callback);
    }

    private void performUpdate(String cardId, String deviceId, WalletConfigHolder walletConfig, D1CCallback<Void> callback) {
        applySettings(cardId, deviceId, walletConfig, callback);
    }

    private static <T> void D1CCallback(Exception error, D1CCallback<T> callback) {
        valueOf(error, callback);
    }

    private static <T> void sendError(Exception error, D1CCallback<T> callback) {
        valueOf(error, callback);
    }

    private static int policyCode(CardErrorCode policy) {
        return geographyCode(policy);
    }

    private void onSuccess(String app, String last4Digits, D1CCallback<Void> callback) {
        fetchSettings(app, last4Digits, callback);
    }

    private void loadPolicy(String cardId, String deviceId, D1CCallback<CardErrorCode> callback) {
        fetchGeography(cardId, deviceId, callback);
    }

    private void loadText(String cardId, String cardHolderName, D1CCallback<String> callback) {
        fetchAssetContent(cardId, cardHolderName, callback);
    }

    private void loadDetails(String applicationId, String geography, D1CCallback<util.wallet.api.model.CardDetails2> callback) {
        fetchCardDetails(applicationId, geography, callback);
    }

    private void loadStatus(String app, String last4Digits, D1CCallback<Void> callback) {
        fetchSettings(app, last4Digits, callback);
    }

    private void submitRequest(String appVersion, String sessionToken, D1CCallback<Void> callback) {
        submitCardSettings(appVersion, sessionToken, callback);
    }

    private void performRequest(String appVersion, String sessionToken, D1CCallback<Void> callback) {
        submitCardSettings(appVersion, sessionToken, callback);
    }

    private void fetchWithToken(String accountDetails, String amount, String purchaseValue, String optionalData,
                                D1CCallback<SecureBytes> callback) {
        valueOf(accountDetails, amount, purchaseValue, optionalData, callback);
    }
}

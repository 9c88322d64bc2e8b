package util.provisioning;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.AssetContent;
import com.galtador.gemalto.d1.card.ProvisioningMethod;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.PushMethods;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import util.async.TaskDispatcher;
import util.cipher.internal.CharShuffler;
import util.cipher.internal.SessionModes;
import util.securelog.SecureLogManager;
import util.wallet.provision.CardDetails2;

/**
 * Converts token requestors of the TSH proxy into D1 token requestors with their assets
 * and provisioning methods.
 */
public final class CardProvisioner {

    public static int charOffset;
    public static boolean useByteInput;
    public static char keyChar;
    public static long keySeed;
    static int flowCounter = 1;
    public static boolean useCharInput;
    public static char[] charTable;
    public static int keyIndex;
    static int flowState;

    private final AssetStore assetStore;

    private static void failWithCardError(D1Task.Callback callback) {
        char c = (char) (24620 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
        int key = -1584315687 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] out = new Object[1];
        decodeText(c, "", "", key, "", out);
        String message = ((String) out[0]).intern();
        callback.onError(new D1Exception(D1Exception.ErrorCode.ERROR_CARD, new Exception(message)));
        int i = flowState + 97;
        flowCounter = i % 128;
        int i2 = i % 2;
    }

    private static void deliverSuccess(D1Task.Callback callback, List list) {
        int i = flowState + 85;
        flowCounter = i % 128;
        int i2 = i % 2;
        callback.onSuccess(list);
        int i3 = flowCounter + 3;
        flowState = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Returns the assets stored under the given logo id, fetching them through the proxy
     * when they are not cached yet.
     */
    private List<AssetContent> loadAssets(@NonNull TSHProxy tshProxy, String str) {
        int i = flowCounter + 121;
        flowState = i % 128;
        int i2 = i % 2;
        if ((i2 != 0 ? 1 : 0) == 0) {
            if (TextUtils.isEmpty(str)) {
                ArrayList<AssetContent> emptyList = new ArrayList<>();
                int i3 = flowCounter + 29;
                flowState = i3 % 128;
                if (i3 % 2 == 0) {
                    return emptyList;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            List<AssetContent> cached = this.assetStore.findAssets(str);
            if ((cached != null ? 0 : 1) != 1) {
                return cached;
            }
            // logo ids for which no asset is fetched
            if (new ArrayList<String>() {
                public static long seed = -5410812969470204047L;

                {
                    int length = TextUtils.getTrimmedLength("") + 1;
                    Object[] out = new Object[1];
                    decode("", length, out);
                    add(((String) out[0]).intern());
                }

                private static void decode(String str, int i, Object[] out) {
                    char[] chars;
                    if (str != null) {
                        chars = str.toCharArray();
                    } else {
                        chars = null;
                    }
                    synchronized (CharShuffler.lock) {
                        char[] client = CharShuffler.scramble(seed, chars, i);
                        CharShuffler.index = 4;
                        while (CharShuffler.index < client.length) {
                            CharShuffler.flagB = CharShuffler.index - 4;
                            client[CharShuffler.index] = (char) (client[CharShuffler.index] ^ (client[CharShuffler.index % 4] ^ (CharShuffler.flagB * seed)));
                            CharShuffler.index++;
                        }
                        out[0] = new String(client, 4, client.length - 4);
                    }
                }
            }.contains(str)) {
                return new ArrayList<>();
            }
            final D1Exception[] d1ExceptionArr = new D1Exception[1];
            final MediaData[][] mediaDataArr = (MediaData[][]) Array.newInstance(MediaData.class, 1, 1);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            tshProxy.getAsset(str, new TPCSDKListener<MediaData[]>() {

                @Override
                public final void onStart() {
                }

                @Override
                public final void onSuccess(TPCResult<MediaData[]> tPCResult) {
                    mediaDataArr[0] = tPCResult.getResult();
                    countDownLatch.countDown();
                }

                @Override
                public final void onError(TPCSDKException tPCSDKException) {
                    d1ExceptionArr[0] = TpcResultCallback.toD1Exception(tPCSDKException);
                    countDownLatch.countDown();
                }
            });
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                d1ExceptionArr[0] = new D1Exception(D1Exception.ErrorCode.ERROR_CARD, e);
            }
            if ((d1ExceptionArr[0] != null ? 20 : 'U') != 'U') {
                ArrayList<AssetContent> failedList = new ArrayList<>();
                int i4 = flowCounter + 41;
                flowState = i4 % 128;
                int i5 = i4 % 2;
                return failedList;
            }
            List<AssetContent> assets = new ArrayList<>();
            for (MediaData mediaData : mediaDataArr[0]) {
                assets.add(new AssetContent(toMimeType(mediaData.getType()), mediaData.getData(), mediaData.getWidth(), mediaData.getHeight()));
            }
            this.assetStore.saveAssets(str, assets);
            return assets;
        }
        TextUtils.isEmpty(str);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private void buildTokenRequestors(@NonNull final TSHProxy tshProxy, @NonNull TokenRequestor[] tokenRequestorArr, @NonNull CardDetails2.CardScheme2 cardScheme2, @NonNull final D1Task.Callback<List<com.galtador.gemalto.d1.card.TokenRequestor>> callback) {
        List requestors = new ArrayList<>();
        int length = tokenRequestorArr.length;
        int i = 0;
        D1Exception d1Exception;
        while (true) {
            if ((i < length ? 0 : 1) == 1) {
                d1Exception = null;
                break;
            }
            TokenRequestor tokenRequestor = tokenRequestorArr[i];
            if (tokenRequestor != null) {
                int i1 = flowCounter + 87;
                flowState = i1 % 128;
                int i2 = i1 % 2;
                List<AssetContent> logos;
                switch (cardScheme2) {
                    case LOGO_URL:
                        logos = loadAssetsFromUrl(tokenRequestor.getLogoURL());
                        break;
                    case LOGO_ID:
                        logos = loadAssets(tshProxy, tokenRequestor.getLogoId());
                        break;
                    default:
                        logos = null;
                        break;
                }
                List<ProvisioningMethod> provisioningMethods = new ArrayList<>();
                PushMethods[] pushMethods = tokenRequestor.getPushMethods();
                if ((pushMethods != null ? 46 : 25) == 25 || (pushMethods.length != 0 ? 1 : 0) != 1) {
                    d1Exception = new D1Exception(D1Exception.ErrorCode.ERROR_CARD);
                    int i3 = flowState + 19;
                    flowCounter = i3 % 128;
                    int i4 = i3 % 2;
                    break;
                }
                int i5 = flowCounter + 73;
                flowState = i5 % 128;
                PushMethods[] methodsToScan;
                int methodCount;
                int j;
                if (i5 % 2 != 0) {
                    methodsToScan = tokenRequestor.getPushMethods();
                    methodCount = methodsToScan.length;
                    j = 1;
                } else {
                    methodsToScan = tokenRequestor.getPushMethods();
                    methodCount = methodsToScan.length;
                    j = 0;
                }
                while (j < methodCount) {
                    PushMethods method = methodsToScan[j];
                    // push methods of the excluded platform type are skipped
                    skip: {
                        if (method != null) {
                            int i6 = flowCounter + 21;
                            flowState = i6 % 128;
                            if (i6 % 2 != 0) {
                                String platformType = method.getPlatformType();
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int key = 83 << (zoomControlsTimeout < 1L ? -1 : zoomControlsTimeout == 1L ? 0 : 1);
                                Object[] out = new Object[1];
                                decodeString(null, key, null, "", out);
                                if (platformType.equals(((String) out[0]).intern())) {
                                    break skip;
                                }
                            } else {
                                String platformType = method.getPlatformType();
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int key = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
                                Object[] out = new Object[1];
                                decodeString(null, key, null, "", out);
                                if (platformType.equals(((String) out[0]).intern())) {
                                    break skip;
                                }
                            }
                            provisioningMethods.add(new ProvisioningMethod(method.getPushHandler(), method.getPlatformType()));
                        }
                    }
                    j++;
                    int i7 = flowState + 87;
                    flowCounter = i7 % 128;
                    int i8 = i7 % 2;
                }
                requestors.add(new com.galtador.gemalto.d1.card.TokenRequestor(tokenRequestor.getId(), tokenRequestor.getName(), logos, provisioningMethods));
            }
            i++;
        }
        if (d1Exception != null) {
            SecureLogLevel secureLogLevel = SecureLogLevel.ERROR;
            int argb = Color.argb(0, 0, 0, 0) + 127;
            Object[] tagOut = new Object[1];
            decodeString(null, argb, null, "", tagOut);
            String tag = ((String) tagOut[0]).intern();
            StringBuilder sb = new StringBuilder();
            char scrollBarFadeDuration = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            double quartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int key = 447487691 - (quartSecToDecDegrees > 0.0 ? 1 : quartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] prefixOut = new Object[1];
            decodeText(scrollBarFadeDuration, "", "", key, "", prefixOut);
            StringBuilder append = sb.append(((String) prefixOut[0]).intern()).append(d1Exception.getErrorCode());
            float maxVolume = AudioTrack.getMaxVolume();
            int separatorKey = 128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            Object[] separatorOut = new Object[1];
            decodeString(null, separatorKey, null, "", separatorOut);
            SecureLogManager.log(secureLogLevel, tag, append.append(((String) separatorOut[0]).intern()).append(d1Exception.getMessage()).toString());
            D1Exception error = d1Exception;
            TaskDispatcher.mainHandler().post(() -> deliverError(callback, error));
            return;
        }
        String str = "";
        for (int i1 = 0; i1 < requestors.size(); i1++) {
            StringBuilder append2 = new StringBuilder().append(str);
            int keyRepeatDelay = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
            Object[] separatorOut = new Object[1];
            decodeString(null, keyRepeatDelay, null, "", separatorOut);
            str = append2.append(((String) separatorOut[0]).intern()).append(SecureLogManager.encodeName(((com.galtador.gemalto.d1.card.TokenRequestor) requestors.get(i1)).getID())).toString();
        }
        SecureLogLevel secureLogLevel2 = SecureLogLevel.WARN;
        long uptimeMillis = SystemClock.uptimeMillis();
        int tagKey = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126;
        Object[] tagOut = new Object[1];
        decodeString(null, tagKey, null, "", tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder sb2 = new StringBuilder();
        char offsetBefore = (char) TextUtils.getOffsetBefore("", 0);
        int indexOf = -1 - TextUtils.indexOf("", '0');
        Object[] prefixOut = new Object[1];
        decodeText(offsetBefore, "", "", indexOf, "", prefixOut);
        SecureLogManager.log(secureLogLevel2, tag, sb2.append(((String) prefixOut[0]).intern()).append(str).toString());
        TaskDispatcher.mainHandler().post(() -> deliverSuccess(callback, requestors));
    }

    static void initDecoding() {
        charTable = new char[]{};
        useByteInput = true;
        useCharInput = true;
        charOffset = 211;
        keySeed = 4304692118933997012L;
        keyChar = '\0';
        keyIndex = 0;
    }

    /**
     * Decodes an obfuscated string through the character table and writes it to out[0].
     */
    private static void decodeString(String str, int i, int[] iArr, String str2, Object[] out) {
        try {
            byte[] bytes = str2 != null ? str2.getBytes("") : null;
            char[] chars = str != null ? str.toCharArray() : null;
            String decoded;
            synchronized (SessionModes.lock) {
                char[] table = charTable;
                int offset = charOffset;
                if (useByteInput) {
                    char[] result = new char[SessionModes.flagB = bytes.length];
                    SessionModes.position = 0;
                    while (SessionModes.position < SessionModes.flagB) {
                        int pos = SessionModes.position;
                        result[pos] = (char) (table[bytes[(SessionModes.flagB - 1) - pos] + i] - offset);
                        SessionModes.position = pos + 1;
                    }
                    decoded = new String(result);
                } else if (useCharInput) {
                    char[] result = new char[SessionModes.flagB = chars.length];
                    SessionModes.position = 0;
                    while (SessionModes.position < SessionModes.flagB) {
                        int pos = SessionModes.position;
                        result[pos] = (char) (table[chars[(SessionModes.flagB - 1) - pos] - i] - offset);
                        SessionModes.position = pos + 1;
                    }
                    decoded = new String(result);
                } else {
                    char[] result = new char[SessionModes.flagB = iArr.length];
                    SessionModes.position = 0;
                    while (SessionModes.position < SessionModes.flagB) {
                        int pos = SessionModes.position;
                        result[pos] = (char) (table[iArr[(SessionModes.flagB - 1) - pos] - i] - offset);
                        SessionModes.position = pos + 1;
                    }
                    decoded = new String(result);
                }
            }
            out[0] = decoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

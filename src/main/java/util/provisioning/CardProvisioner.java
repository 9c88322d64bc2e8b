/*
 * Connects the D1 card API (D1Task callbacks, OEMPayType, DigitalCard, TokenRequestor) to the TPC
 * manager's push-provisioning and TSH proxy objects. It handles wallet provisioning, digitization
 * checks, token lists, token state changes and Click2Pay enrolment. Public entry points first
 * check that configByPayType holds a Config for the relevant pay type, then ask the CoreWrapper
 * for secure card data and continue in private flows that fill a CardInfo and call the SDK;
 * results return through D1Task.Callback, some posted to the main thread through TaskDispatcher.
 * Instances keep mutable state across calls: the selected payType, the config map, the activity,
 * the optional service and Visa client ids, and the coreWrapper, which setCoreWrapper must supply
 * before any flow that fetches card data. Log tags and messages are produced at run time by
 * several table-driven and key-stream string decoders, each serialised on a shared lock object,
 * while static counter pairs are stepped modulo 128 throughout.
 */
package util.provisioning;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import com.galtador.gemalto.d1.card.AssetContent;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.d1.card.State;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.model.Config;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import util.wallet.sdk.codec.CodecState;
import util.wallet.card.ui.CoreWrapper;
import android.text.AndroidCharacter;
import androidx.annotation.Nullable;
import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.CardAction;
import com.galtador.gemalto.d1.card.CardDigitizationState;
import com.galtador.gemalto.d1.card.ConsumerInfo;
import com.galtador.gemalto.d1.card.DigitalCard;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import com.galtador.gemalto.d1.card.CardDataChangedListener;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import java.nio.charset.StandardCharsets;
import util.wallet.provision.CardDetails2;
import util.securelog.SecureLogManager;
import android.util.TypedValue;
import android.view.Gravity;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.GetTokenInput;
import com.galtador.tpcsdk.model.TPCResult;
import util.sdk.core.cipher.TeaCipherState;
import util.sdk.core.cipher.XorCipherState;
import com.galtador.gemalto.d1.card.ProvisioningMethod;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.UserDetails;
import java.util.Iterator;
import util.async.TaskDispatcher;
import util.cipher.internal.CardFlags;
import util.cipher.internal.SessionModes;
import util.wallet.provision.CardHolder;
import android.content.Intent;
import com.galtador.gemalto.d1.card.Scheme;
import com.galtador.tpcsdk.model.Device;
import util.cipher.internal.ModeFlags;
import util.wallet.provision.SecureBytes;
import util.wallet.provision.SecureTokenData;
import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.model.Click2PayUserDetails;
import util.sdk.core.cipher.CipherState;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.PushMethods;
import java.lang.reflect.Array;
import java.util.concurrent.CountDownLatch;
import util.cipher.internal.CharShuffler;


/**
 * Each instance binds one Context, an AssetStore built from it, and the url and issuer id given to
 * the constructor; those values go into every Config that configure builds, while the static
 * counters and decoder tables are shared by all instances in the process.
 */
public final class CardProvisioner {
    public static int decoderIndex;
    public static boolean decoderEnabled;
    public static char decoderKey;
    public static long decoderSeed;
    /**
     * stepFlowState and flowStep are each set from the other plus a constant, reduced modulo 128,
     * so both stay within 0..127; parseState, getActivePayType, parseMimeType, getVersion,
     * encodeUrlSafe and the URL asset loader all step them.
     */
    static int stepFlowState = 1;
    public static boolean decoderReady;
    public static char[] decoderTable;
    public static int decoderLength;
    /**
     * The four constants are filled once by the static initializer from decoded text and interned,
     * so they compare by reference with any other interned copy of the same text.
     */
    public static final String LABEL;
    public static final String CODE;
    public static final String TEXT;
    public static final String TAG;
    static int flowStep;
    /**
     * Null until setCoreWrapper runs; provisionToken, getTokenRequestors, loadUserInfo,
     * updateConsumerInfo, listDigitalCards, requestCardAction and registerCardDataChangedListener
     * all dereference it, and syncState, fetchDetails and provisionCard reach those, so it must be
     * set before any of them is called.
     */
    private CoreWrapper coreWrapper;
    /**
     * Obtained from TPCManager.getInstance() when the instance is built; configure hands Configs
     * to it, and the flows obtain their push-provisioning and TSH proxy objects from it.
     */
    private final TPCManager tpcManager = TPCManager.getInstance();
    /**
     * Written by configure and, for GOOGLE_PAY, by provisionToken when a non-null activity is
     * passed; pushCardToWallet hands it to the activity-taking addCard overload for GOOGLE_PAY.
     */
    public Activity activity = null;
    private String extraValue = null;
    private String sheetItem = null;
    final Map<OEMPayType, Config> configsByType = new HashMap<>();
    /**
     * NONE means no wallet is selected; handleCardType sets it, and getActivePayType turns NONE
     * into null, which hasConfig matches only if the config map holds a null key.
     */
    OEMPayType payType = OEMPayType.NONE;
    /**
     * Caches downloaded logo bytes by URL through readToken and saveToken, and proxy asset lists
     * by logo id through loadAssets and storeAssets, so repeated lookups skip the network.
     */
    private final AssetStore assetStore;
    public final Context context;

    static {
        // Must stay first: every decode below reads charTable and charOffset, which initTables
        // fills through initDecoding; any decode before it would read a null table.
        initTables();
        // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the base handed to the
        // table decoder is 127.
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int i = (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) + 127;
        Object[] os = new Object[1];
        // Decoders return their text through element 0 of a one-element array, which is cast and
        // interned on the next line.
        decodeIndexed(null, i, null, "", os);
        LABEL = ((String) os[0]).intern();
        char c1 = (char) ExpandableListView.getPackedPositionType(0L);
        int i1 = 1974840301 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] os1 = new Object[1];
        decodeKeyed(c1, "", "", i1, "", os1);
        CODE = ((String) os1[0]).intern();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int i2 = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 126;
        Object[] os3 = new Object[1];
        decodeIndexed(null, i2, null, "", os3);
        TEXT = ((String) os3[0]).intern();
        int i3 = 127 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] os4 = new Object[1];
        decodeIndexed(null, i3, null, "", os4);
        TAG = ((String) os4[0]).intern();
        // Steps the counters once after the four constants are set; starting from stepFlowState's
        // initial 1, flowStep becomes 60.
        int i4 = stepFlowState + 59;
        flowStep = i4 % 128;
        if ((i4 % 2 != 0 ? 96 : 12) == 96) {
            try {
                int i5 = 62 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * controlName becomes url and controlType becomes issuerId; both are final and copied into
     * each Config that configure builds, and the AssetStore is built from the same context.
     */
    public CardProvisioner(@NonNull Context context, @NonNull String controlName, @NonNull String controlType) {
        this.assetStore = new AssetStore(context);
        this.context = context;
        this.url = controlName;
        this.issuerId = controlType;
    }

    /**
     * Maps state text to a D1 State, ignoring case: the text is upper-cased with Locale.US so
     * device locale rules cannot change the letters, then the switch narrows by hashCode and
     * confirms with equals against decoded text, because distinct strings can share a hash. A hash
     * hit whose equals fails keeps index at -1. Null or unmatched text returns null, and
     * buildCards passes that result straight into each DigitalCard.
     */
    private static State parseState(String value) {
        if (value != null) {
            String upperCase = value.toUpperCase(Locale.US);
            int index = -1;
            // Case labels are hash values, not indexes: each case only sets the index (0 ACTIVE, 1
            // INACTIVE, 2 DELETED, 3 PENDING_IDV) that the if-chain below turns into the enum. The
            // hash values 1124965819 and 1925346054 also appear in the SAMSUNG_PAY state switch of
            // requestToken.
            switch (upperCase.hashCode()) {
                case -2026521607: {
                    int i2 = View.MeasureSpec.getSize(0) + 127;
                    Object[] os = new Object[1];
                    decodeIndexed(null, i2, null, "", os);
                    if (!upperCase.equals(((String) os[0]).intern())) {
                        break;
                    }
                    index = 2;
                    break;
                }
                case -1027421229: {
                    char c1 = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                    int i2 = Color.blue(0) - 1572054093;
                    Object[] os = new Object[1];
                    decodeKeyed(c1, "", "", i2, "", os);
                    // The ternary turns the equals result into 4 or 39, so comparing with 39 is
                    // simply the match test; on a match both counter branches set index 3.
                    if ((upperCase.equals(((String) os[0]).intern()) ? 4 : 39) != 39) {
                        int i3 = flowStep + 77;
                        stepFlowState = i3 % 128;
                        if ((i3 % 2 == 0 ? 32 : 82) == 32) {
                            index = 3;
                            break;
                        }
                        index = 3;
                    }
                    break;
                }
                case 1124965819: {
                    char c1 = (char) (KeyEvent.getMaxKeyCode() >> 16);
                    int i2 = TextUtils.lastIndexOf("", '0') + 1301296251;
                    Object[] os = new Object[1];
                    decodeKeyed(c1, "", "", i2, "", os);
                    if ((upperCase.equals(((String) os[0]).intern()) ? 70 : 15) != 15) {
                        int i3 = flowStep + 21;
                        stepFlowState = i3 % 128;
                        int i4 = i3 % 2;
                        index = 1;
                    }
                    break;
                }
                case 1925346054: {
                    float minVolume = AudioTrack.getMinVolume();
                    char c1 = (char) (40515 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                    int i2 = ViewConfiguration.getJumpTapTimeout() >> 16;
                    Object[] os = new Object[1];
                    decodeKeyed(c1, "", "", i2, "", os);
                    if (upperCase.equals(((String) os[0]).intern())) {
                        int i3 = flowStep + 43;
                        stepFlowState = i3 % 128;
                        int i4 = i3 % 2;
                        index = 0;
                    }
                    break;
                }
                default:
                    break;
            }
            // Checked in order; index -1 falls through all four tests and reaches the null return.
            if (index == 0) {
                return State.ACTIVE;
            }
            if (index == 1) {
                return State.INACTIVE;
            }
            if (index == 2) {
                return State.DELETED;
            }
            if (index == 3) {
                return State.PENDING_IDV;
            }
        }
        // Also reached for null input, so callers receive null rather than an exception.
        return null;
    }

    /** Returns the selected pay type, or null while none is selected. */
    private OEMPayType getActivePayType() {
        int i = stepFlowState + 45;
        flowStep = i % 128;
        if ((i % 2 != 0 ? 66 : 10) == 10) {
            OEMPayType type = payType;
            // Comparing with NONE is what turns the unselected state into null; currentOemPayType
            // forwards this value to the config checks in syncState, fetchDetails and
            // provisionCard.
            if (type != OEMPayType.NONE) {
                int i1 = flowStep + 71;
                stepFlowState = i1 % 128;
                if (i1 % 2 == 0) {
                    try {
                        int i2 = 17 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return type;
            }
            return null;
        }
        OEMPayType type = OEMPayType.NONE;
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Maps MIME text to AssetContent.MimeType, ignoring case: the text is lower-cased with
     * Locale.US, routed by hashCode through nested ifs, then confirmed with equals against decoded
     * text. A match sets index 0 (PDF), 1 (PNG) or 2 (SVG); null or any other text returns null.
     * loadAssets uses it for each MediaData type, so an unrecognised type produces an AssetContent
     * whose MIME type is null.
     */
    private static AssetContent.MimeType parseMimeType(String value) {
        if (value != null) {
            String lowerCase = value.toLowerCase(Locale.US);
            int index = -1;
            int hashCode = lowerCase.hashCode();
            // Each hash leads to exactly one candidate: -1248334925 to the PDF check, -879258763
            // to PNG and -227171396 to SVG; any other hash skips all checks and leaves index at
            // -1.
            if (hashCode != -1248334925) {
                if (hashCode != -879258763) {
                    if (hashCode == -227171396) {
                        float length = PointF.length(0.0F, 0.0F);
                        int i1 = 127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                        Object[] os = new Object[1];
                        decodeIndexed(null, i1, null, "", os);
                        // Both counter branches set index 2, so the counter does not change the
                        // result.
                        if ((lowerCase.equals(((String) os[0]).intern()) ? 0 : 1) == 0) {
                            int i2 = stepFlowState + 105;
                            flowStep = i2 % 128;
                            if ((i2 % 2 != 0 ? 0 : 1) != 1) {
                                index = 2;
                            } else {
                                index = 2;
                            }
                        }
                    }
                } else {
                    int i1 = 127 - Drawable.resolveOpacity(0, 0);
                    Object[] os = new Object[1];
                    decodeIndexed(null, i1, null, "", os);
                    if ((lowerCase.equals(((String) os[0]).intern()) ? 88 : 70) == 88) {
                        index = 1;
                    }
                }
            } else {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                char c1 = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 45581);
                int i1 = -1364407742 - MotionEvent.axisFromString("");
                Object[] os = new Object[1];
                decodeKeyed(c1, "", "", i1, "", os);
                if (lowerCase.equals(((String) os[0]).intern())) {
                    index = 0;
                }
            }
            if (index == 0) {
                return AssetContent.MimeType.PDF;
            }
            if (index == 1) {
                return AssetContent.MimeType.PNG;
            }
            if (index == 2) {
                return AssetContent.MimeType.SVG;
            }
        }
        // Reached both for null input and for text that matched no candidate.
        int i = stepFlowState + 53;
        flowStep = i % 128;
        if ((i % 2 != 0 ? 66 : 88) != 88) {
            try {
                int i1 = 35 / 0;
                return null;
            } catch (Throwable e) {
                throw e;
            }
        }
        return null;
    }

    /**
     * Decodes the version text on every call instead of caching it; intern() makes repeated calls
     * return the same String instance.
     */
    @NonNull
    public static String getVersion() {
        int i = stepFlowState + 23;
        flowStep = i % 128;
        int i1 = i % 2;
        int i2 = 127 - Color.alpha(0);
        Object[] os = new Object[1];
        decodeIndexed(null, i2, null, "", os);
        String version = ((String) os[0]).intern();
        int i3 = stepFlowState + 37;
        flowStep = i3 % 128;
        int i4 = i3 % 2;
        return version;
    }

    /** Loads the asset at the given URL from the cache or downloads and caches it, then wraps it as PNG content. */
    private List<AssetContent> loadAssetContents(String url) {
        // The whole body sits in a catch-all that rethrows through rethrow, so checked exceptions
        // from the decoders leave unchanged without a throws clause.
        try {
            // Null or empty URL short-circuits to an empty list, with no cache or network access.
            boolean empty = TextUtils.isEmpty(url);
            if (empty) {
                ArrayList<AssetContent> list = new ArrayList<>();
                int i1 = flowStep + 117;
                stepFlowState = i1 % 128;
                if ((i1 % 2 == 0 ? 0 : 1) != 1) {
                    try {
                        int i2 = 60 / 0;
                        return list;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return list;
            }
            // URLs listed here are never downloaded
            boolean contains = new ArrayList<String>() {
                // The anonymous list keeps its own table, flags and shift (55), apart from the
                // outer charTable and charOffset, so its decoder does not depend on initDecoding.
                public static char[] table = {};
                public static boolean fromBytes = true;
                public static boolean fromChars = true;
                public static int shift = 55;

                {
                    int i4 = 127 - View.MeasureSpec.getMode(0);
                    Object[] os = new Object[1];
                    decodeIndexed(null, i4, null, "", os);
                    add(((String) os[0]).intern());
                }

                // Reads its input back to front: with three codes, output position 0 takes code 2
                // and position 2 takes code 0; each code plus base indexes the table, and the
                // shift is subtracted. fromBytes is tested first, so while it is true the char and
                // int inputs are ignored.
                private static void decodeIndexed(String chars, int base, int[] codes, String bytes, Object[] out)
                        throws UnsupportedEncodingException {
                    byte[] byteCodes = bytes != null ? bytes.getBytes("") : null;
                    char[] charCodes = chars != null ? chars.toCharArray() : null;
                    String result;
                    // CodecState.index and length are shared statics, so the lock keeps two
                    // threads from interleaving positions inside one decode.
                    synchronized (CodecState.lock) {
                        char[] tableCopy = table;
                        int shiftCopy = shift;
                        if (fromBytes) {
                            char[] decoded = new char[CodecState.length = byteCodes.length];
                            CodecState.index = 0;
                            while (CodecState.index < CodecState.length) {
                                int index = CodecState.index;
                                decoded[index] = (char) (tableCopy[byteCodes[CodecState.length - 1 - index] + base] - shiftCopy);
                                CodecState.index = index + 1;
                            }
                            result = new String(decoded);
                        } else if (fromChars) {
                            char[] decoded = new char[CodecState.length = charCodes.length];
                            CodecState.index = 0;
                            while (CodecState.index < CodecState.length) {
                                int index = CodecState.index;
                                decoded[index] = (char) (tableCopy[charCodes[CodecState.length - 1 - index] - base] - shiftCopy);
                                CodecState.index = index + 1;
                            }
                            result = new String(decoded);
                        } else {
                            char[] decoded = new char[CodecState.length = codes.length];
                            CodecState.index = 0;
                            while (CodecState.index < CodecState.length) {
                                int index = CodecState.index;
                                decoded[index] = (char) (tableCopy[codes[CodecState.length - 1 - index] - base] - shiftCopy);
                                CodecState.index = index + 1;
                            }
                            result = new String(decoded);
                        }
                    }
                    out[0] = result;
                }
            }.contains(url);
            Bitmap bitmap = null;
            // An excluded URL returns an empty list without touching cache or network.
            if (contains) {
                ArrayList<AssetContent> list = new ArrayList<>();
                int i1 = flowStep + 7;
                stepFlowState = i1 % 128;
                if ((i1 % 2 == 0 ? 1 : 0) != 1) {
                    return list;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            List<AssetContent> list = new ArrayList<>();
            // A cached entry skips the download; readToken gives null when nothing is stored for
            // the URL.
            ByteArrayOutputStream stream = assetStore.readToken(url);
            if (stream == null) {
                stream = new ByteArrayOutputStream();
                // try-with-resources closes the stream on every path; any failure, such as a
                // malformed URL or an I/O error, returns the empty list and nothing is written to
                // the cache.
                try (InputStream input = new BufferedInputStream(new URL(url).openStream())) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies in chunks of up to 1024 bytes until read reports the end of the
                    // stream.
                    while ((read = input.read(buffer)) > 0) {
                        int i1 = stepFlowState + 85;
                        flowStep = i1 % 128;
                        int i2 = i1 % 2;
                        stream.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    return list;
                }
                int i1 = flowStep + 81;
                stepFlowState = i1 % 128;
                int i2 = i1 % 2;
                // Saving only after the whole body arrived means the cache holds complete
                // downloads; a failed download leaves no entry, so the next call tries again.
                assetStore.saveToken(url, stream.toByteArray());
            }
            byte[] bytes = stream.toByteArray();
            int width = 0;
            int height;
            // The labelled block lets a decode failure skip the normal recycle and continue with
            // zero size; BitmapFactory returns null for data it cannot decode, so getWidth then
            // throws and lands in the catch.
            decode: {
                try {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                } catch (Throwable e) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // Width keeps its value (0 unless getWidth succeeded), height becomes 0, and
                    // the raw bytes are still returned below.
                    height = 0;
                    break decode;
                }
                int i2 = stepFlowState + 11;
                flowStep = i2 % 128;
                int i3 = i2 % 2;
                // The bitmap is needed only for its dimensions, so its pixel memory is released at
                // once.
                bitmap.recycle();
            }
            // The MIME type is fixed to PNG here; Base64.DEFAULT inserts line breaks, unlike the
            // NO_WRAP flag used in encodeUrlSafe.
            list.add(new AssetContent(AssetContent.MimeType.PNG, Base64.encodeToString(bytes, Base64.DEFAULT), width, height));
            return list;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Encodes the text as URL-safe Base64 without line breaks; null and empty text are returned as they are. */
    private static String encodeUrlSafe(String input) {
        // Null skips encoding, and so does an empty string through the length check below, so both
        // come back as they are.
        if ((input != null ? 0 : 1) != 1) {
            int i1 = flowStep + 93;
            stepFlowState = i1 % 128;
            if (i1 % 2 == 0) {
                input.length();
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            if ((input.length() <= 0 ? 1 : 0) != 1) {
                // getBytes() uses the platform default charset. Example: "??>" is bytes 3F 3F 3E,
                // which is "Pz8+" in standard Base64; URL_SAFE turns it into "Pz8-". Padding is
                // kept, so "a" becomes "YQ==".
                input = Base64.encodeToString(input.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            }
        }
        int i1 = stepFlowState + 103;
        flowStep = i1 % 128;
        int i2 = i1 % 2;
        return input;
    }

    // Shared counters that drive the parity checks spread through this class.
    static int flowCounter = 1;
    static int flowToggle;
    /**
     * Given to the constructor as controlName; configure copies it into every Config through
     * setUrl.
     */
    public final String url;
    /**
     * Given as controlType; configure sets it as the issuer id and compares it with
     * visaClientAppId.
     */
    public final String issuerId;
    /**
     * Written by setExtraValue and read only by configure, which passes it on for SAMSUNG_PAY when
     * it is non-empty.
     */
    private String serviceId = null;
    /**
     * Written by setVisaClientAppId; configure copies it into the Config only when it is non-empty
     * and differs from issuerId.
     */
    private String visaClientAppId = null;

    /**
     * Reports a token's digitization state for the selected pay type. Without a config for that
     * type, including when none is selected and currentOemPayType yields null, the callback
     * receives an ERROR_CARD D1Exception whose cause message is a decoded format filled with one
     * decoded argument. Otherwise queryDigitizationState forwards to loadUserInfo, which fetches
     * DIGITIZATION_STATE card data and ends in requestToken's state mapping.
     */
    public final void syncState(@NonNull final String tokenID,
                                @NonNull final D1Task.Callback<CardDigitizationState> callback) {
        int step = flowCounter + 25;
        flowToggle = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            if (!checkPayType(currentOemPayType())) {
                D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
                int formatKey = (ViewConfiguration.getFadingEdgeLength() >> 16) + 127;
                Object[] formatResult = new Object[1];
                decodeString(null, formatKey, null,
                        "",
                        formatResult);
                String format = ((String) formatResult[0]).intern();
                Object[] formatArgs = new Object[1];
                int argKey = 127 - TextUtils.getOffsetAfter("", 0);
                Object[] argResult = new Object[1];
                decodeString(null, argKey, null,
                        "",
                        argResult);
                formatArgs[0] = ((String) argResult[0]).intern();
                // The format takes one argument; both pieces are decoded at call time rather than
                // stored.
                String message = String.format(format, formatArgs);
                Exception cause = new Exception(message);
                callback.onError(new D1Exception(code, cause));
                int next = flowToggle + 39;
                flowCounter = next % 128;
                int nextParity = next % 2;
                return;
            }
            // Queries with the same selected type whose config was just confirmed.
            queryDigitizationState(tokenID, currentOemPayType(), callback);
            return;
        }
        checkPayType(currentOemPayType());
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Stores the value in serviceId, which configure sends only for SAMSUNG_PAY; it must be set
     * before configure runs, since Configs already built are not updated.
     */
    public final void setExtraValue(@Nullable final String serviceId) {
        int base = flowCounter;
        int step = base + 105;
        flowToggle = step % 128;
        int odd = step % 2 != 0 ? 1 : 0;
        this.serviceId = serviceId;
        if (odd == 0) {
            base += 15;
            flowToggle = base % 128;
            if ((base % 2 != 0 ? 76 : 34) == 34) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Runs provisionToken for the selected type after the same config check as syncState, passing
     * a null activity, so for GOOGLE_PAY an activity must already be stored by configure, or
     * provisionToken throws IllegalArgumentException synchronously. The anonymous Object callback
     * drops the provisioning result and reports success to the caller as null.
     */
    public final void fetchDetails(@NonNull final String tokenID,
                                   @NonNull final D1Task.Callback<Void> doGetCardDetails) {
        int step = flowCounter + 27;
        flowToggle = step % 128;
        int parity = step % 2;
        boolean ready = checkPayType(currentOemPayType());
        if (!ready) {
            D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
            int formatKey = 127 - Color.red(0);
            Object[] formatResult = new Object[1];
            decodeString(null, formatKey, null,
                    "",
                    formatResult);
            String format = ((String) formatResult[0]).intern();
            Object[] formatArgs = new Object[1];
            char key = (char) (12846 - (ViewConfiguration.getPressedStateDuration() >> 16));
            int offset = ExpandableListView.getPackedPositionType(0L);
            Object[] argResult = new Object[1];
            // The char-key form of decryptString goes to the key-stream decoder, unlike the table
            // decoder used for the format text just above.
            decryptString(key, "",
                    "",
                    offset, "", argResult);
            formatArgs[0] = ((String) argResult[0]).intern();
            String message = String.format(format, formatArgs);
            Exception cause = new Exception(message);
            doGetCardDetails.onError(new D1Exception(code, cause));
            return;
        }

        // Bridges the caller's Void callback to the Object callback that provisionToken expects;
        // errors pass through unchanged.
        provisionToken(tokenID, currentOemPayType(), null, new D1Task.Callback<Object>() {
            @Override
            public final void onSuccess(final Object o) {
                // null fits the Void type of the caller's callback; the SDK's result object goes
                // no further.
                doGetCardDetails.onSuccess(null);
            }

            @Override
            public final void onError(@NonNull final D1Exception e) {
                doGetCardDetails.onError(e);
            }
        });
        int next = flowCounter + 43;
        flowToggle = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            try {
                int trap = 5 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Builds a Config from the stored context, url and issuer id plus the given activity and type,
     * and hands it to tpcManager.config; ConfigCallback receives this instance, the type, the
     * Config and the caller's callback. verifyParams runs first, so a null type or callback is
     * rejected before the activity field changes.
     */
    public final void configure(
            @Nullable Activity mActivity,
            @NonNull OEMPayType type,
            @NonNull D1Task.Callback<Void> callback) {
        verifyParams(type, callback);

        this.activity = mActivity;
        Config config = new Config();
        config.setContext(context);
        // The activity may be null here; provisionToken's GOOGLE_PAY path later needs one from
        // this field or from its own argument.
        config.setActivity(mActivity);
        config.setIssuerId(issuerId);
        // The D1 pay type is converted to the SDK's enum: GOOGLE_PAY and SAMSUNG_PAY keep their
        // names, anything else becomes NONE.
        config.setOemPayType(toTpcOemPayType(type));
        config.setUrl(url);
        // serviceId reaches the Config only for SAMSUNG_PAY and only when it is non-empty.
        if (type == OEMPayType.SAMSUNG_PAY) {
            int step = flowCounter + 41;
            flowToggle = step % 128;
            int parity = step % 2;
            if (!TextUtils.isEmpty(serviceId)) {
                int before = flowCounter + 21;
                flowToggle = before % 128;
                int beforeParity = before % 2;
                config.setServiceId(serviceId);
                int after = flowCounter + 119;
                flowToggle = after % 128;
                int afterParity = after % 2;
            }
        }
        // Example: issuerId "A" with visaClientAppId "A" sets nothing, while "B" would be passed
        // on; null or empty values are skipped.
        if (!TextUtils.isEmpty(visaClientAppId)) {
            if (!issuerId.equals(visaClientAppId)) {
                config.setVisaClientAppId(visaClientAppId);
            }
        }

        tpcManager.config(config, new ConfigCallback(this, callback, type, type, config, callback));
    }

    /**
     * Starts provisioning for a card. For GOOGLE_PAY an activity is required, taken from the
     * argument or the field; with neither, IllegalArgumentException is thrown before any request.
     * A non-null argument replaces the stored activity, so later GOOGLE_PAY addCard calls use it.
     * Then coreWrapper.requestProvisioning runs in PROVISION mode with the type's name, and
     * CardInfoProvisioner carries the card id and type into the next step. type must not be null,
     * since its toString() is taken.
     */
    public final void provisionToken(
            @NonNull String cardID,
            OEMPayType type,
            @Nullable Activity activity,
            @NonNull D1Task.Callback<Object> callback) {
        if (type == OEMPayType.GOOGLE_PAY) {
            int base = flowToggle;
            int step = base + 33;
            flowCounter = step % 128;
            int parity = step % 2;
            if (activity == null && this.activity == null) {
                char key = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                int offset = -1368587229 - View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] result = new Object[1];
                decryptString(key, "",
                        "",
                        offset, "", result);
                String message = ((String) result[0]).intern();
                throw new IllegalArgumentException(message);
            }
            if (activity != null) {
                base += 113;
                flowCounter = base % 128;
                if ((base % 2 != 0 ? 1 : 0) != 1) {
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                // Reference comparison; the field is rewritten only when a different activity
                // object arrives.
                if (this.activity != activity)
                    this.activity = activity;
            }
        }
        // CardInfoProvisioner receives the callback in two parameter slots, along with this
        // instance, the card id and the type.
        coreWrapper.requestProvisioning(cardID, type.toString(), CoreWrapper.Mode.PROVISION,
                new CardInfoProvisioner(this, callback, callback, cardID, type));
        int step = flowToggle + 89;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Enrols a card for the selected pay type. Without a config for it, the callback gets
     * ERROR_CARD with a decoded formatted message. Otherwise the call resolves to the private
     * String overload of configure, which forwards the card id as the wallet id of
     * registerCardDataChangedListener and its CHECK_DIGITIZED card-data request.
     */
    public final void provisionCard(@NonNull final String cardID,
                                    @NonNull final D1Task.Callback<Void> callback) {
        int step = flowToggle + 77;
        flowCounter = step % 128;
        int parity = step % 2;
        if (!checkPayType(currentOemPayType())) {
            D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int formatKey = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 127;
            Object[] formatResult = new Object[1];
            decodeString(null, formatKey, null,
                    "",
                    formatResult);
            String format = ((String) formatResult[0]).intern();
            Object[] formatArgs = new Object[1];
            int argKey = 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] argResult = new Object[1];
            decodeString(null, argKey, null,
                    "",
                    argResult);
            formatArgs[0] = ((String) argResult[0]).intern();
            String message = String.format(format, formatArgs);
            Exception cause = new Exception(message);
            callback.onError(new D1Exception(code, cause));
            int next = flowToggle + 37;
            flowCounter = next % 128;
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                try {
                    int trap = 31 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return;
        }
        configure(cardID, currentOemPayType(), callback);
    }

    /**
     * Only stored; it reaches the SDK the next time configure builds a Config.
     */
    public final void setVisaClientAppId(String visaClientAppId) {
        int step = flowToggle + 35;
        int counter = flowCounter = step % 128;
        int parity = step % 2;
        this.visaClientAppId = visaClientAppId;
        int next = counter + 27;
        flowToggle = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Must run before any flow that calls fetchCardData, request or requestProvisioning, since
     * those dereference the field without a check.
     */
    public final void setCoreWrapper(@NonNull CoreWrapper coreWrapper) {
        int step = flowCounter + 13;
        flowToggle = step % 128;
        int even = step % 2 != 0 ? 0 : 1;
        this.coreWrapper = coreWrapper;
        if (even != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Package-level accessors let helper callback classes read and change instance state without
     * public members; they return the live objects, not copies.
     */
    static CoreWrapper getCoreWrapper(CardProvisioner provisioner) {
        return provisioner.coreWrapper;
    }

    // A Visa card is pushed under the Visa client app id the card config set.
    static String getCardNetwork(CardProvisioner provisioner) {
        return provisioner.visaClientAppId;
    }

    /**
     * Returns the map field itself, the one hasConfig scans, so entries put through this reference
     * are what later config checks see.
     */
    static Map<OEMPayType, Config> getConfigMap(CardProvisioner provisioner) {
        return provisioner.configByPayType;
    }

    /**
     * Sets the type that currentOemPayType reports to syncState, fetchDetails and provisionCard;
     * passing NONE restores the unselected state.
     */
    static void handleCardType(CardProvisioner provisioner, OEMPayType type) {
        provisioner.payType = type;
    }

    // Entry points used by the callback classes to reach the private flows.

    static void relayProcessRequest(CardProvisioner provisioner, CardDetails2.CardScheme2 session, String first,
                                    String second, D1Task.Callback callback) {
        // Forwards to processRequest, which calls getEligibleTokenRequestors with the scheme and
        // the two ids.
        int step = flowCounter + 15;
        flowToggle = step % 128;
        int even = step % 2 != 0 ? 0 : 1;
        provisioner.processRequest(session, first, second, callback);
        if (even == 1) {
            int next = flowCounter + 125;
            flowToggle = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                int trap = 19 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void relayHandleTokenRequestors(CardProvisioner provisioner, TSHProxy proxy, TokenRequestor[] requestors,
                                           CardDetails2.CardScheme2 session, D1Task.Callback callback) {
        // Forwards to handleTokenRequestors, which converts the SDK requestors and posts the
        // resulting list or error to the main thread.
        int step = flowToggle + 29;
        flowCounter = step % 128;
        int parity = step % 2;
        provisioner.handleTokenRequestors(proxy, requestors, session, callback);
        int next = flowCounter + 43;
        flowToggle = next % 128;
        if ((next % 2 != 0 ? 72 : 56) != 72) {
            return;
        }
        try {
            int trap = 9 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void relayPerformCardAction(CardProvisioner provisioner, DigitalCard card, String value,
                                       CardAction action, D1Task.Callback callback) {
        // Forwards to performCardAction and so to updateCardState; value is the reason string sent
        // with updateTokenState.
        int step = flowCounter + 47;
        flowToggle = step % 128;
        int parity = step % 2;
        provisioner.performCardAction(card, value, action, callback);
        int next = flowToggle + 43;
        flowCounter = next % 128;
        if ((next % 2 == 0 ? 12 : 58) != 12) {
            return;
        }
        try {
            int trap = 9 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void relayProcessPayType(CardProvisioner provisioner, OEMPayType type, String value,
                                    D1Task.Callback callback) {
        // Forwards to processPayType and so to requestToken; value is the card id placed in the
        // GetTokenInput.
        int step = flowCounter + 9;
        flowToggle = step % 128;
        int odd = step % 2 != 0 ? 1 : 0;
        provisioner.processPayType(type, value, callback);
        if (odd != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void relaySubmitConsumerInfo(CardProvisioner provisioner, String first, ConsumerInfo info, String second,
                                        String third, String fourth, String fifth, String sixth,
                                        D1Task.Callback callback) {
        // Forwards to addCardToClick2Pay with the order kept: first is the card id, info the
        // consumer details, then card number, expiry month, expiry year, security code, and the
        // last string fills the billingAddress parameter.
        int step = flowToggle + 7;
        flowCounter = step % 128;
        int parity = step % 2;
        provisioner.submitConsumerInfo(first, info, second, third, fourth, fifth, sixth, callback);
        int next = flowToggle + 111;
        flowCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void relayFetchDigitalCards(CardProvisioner provisioner, CardDetails2.CardScheme2 session, String value,
                                       D1Task.Callback callback) {
        // Forwards to fetchTokenList; value becomes the encrypted payload of the CardInfo sent to
        // the proxy.
        int step = flowCounter + 55;
        flowToggle = step % 128;
        int marker = step % 2 != 0 ? 35 : 66;
        provisioner.fetchDigitalCards(session, value, callback);
        if (marker != 66) {
            try {
                int trap = 19 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    static void relayHandleTokens(CardProvisioner provisioner, TSHProxy proxy, CardDetails2.CardScheme2 session,
                                  Token[] tokens, D1Task.Callback callback) {
        // Forwards to buildCards, which turns each token into a DigitalCard and calls the callback
        // once with the list.
        int step = flowToggle + 31;
        flowCounter = step % 128;
        int marker = step % 2 == 0 ? 9 : 88;
        provisioner.handleTokens(proxy, session, tokens, callback);
        if (marker != 9) {
            int next = flowCounter + 61;
            flowToggle = next % 128;
            int nextParity = next % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void relayPushCardInfo(CardProvisioner provisioner, CardInfo info, CardHolder record, OEMPayType type,
                                  D1Task.Callback callback) {
        // Forwards to pushCardToWallet, which fills UserDetails from the record and adds the card
        // to the wallet of the given type.
        int step = flowCounter + 43;
        flowToggle = step % 128;
        int parity = step % 2;
        int odd = parity != 0 ? 1 : 0;
        provisioner.pushCardInfo(info, record, type, callback);
        if (odd != 1) {
            int next = flowCounter + 119;
            flowToggle = next % 128;
            if ((next % 2 != 0 ? 1 : 0) == 0) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void relayProvisionWithRequestor(CardProvisioner provisioner, String first, CardInfo info, String second,
                                            com.galtador.gemalto.d1.card.TokenRequestor requestor, String third,
                                            boolean flag, D1Task.Callback callback) {
        // Forwards to pushCardToTokenRequestor; flag is passed unchanged to addCard.
        int step = flowCounter + 65;
        flowToggle = step % 128;
        int marker = step % 2 != 0 ? 3 : 11;
        provisioner.provisionWithRequestor(first, info, second, requestor, third, flag, callback);
        if (marker == 11) {
            int next = flowCounter + 49;
            flowToggle = next % 128;
            if ((next % 2 != 0 ? 73 : 55) != 73) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Checks only args[0] and args[1]; configure passes type and callback, and a call with fewer
     * than two arguments would index past the array. A null entry raises IllegalArgumentException
     * with a decoded message.
     */
    private static void verifyParams(Object... args) {
        int base = flowToggle;
        int step = base + 111;
        flowCounter = step % 128;
        int parity = step % 2;
        int next = base + 81;
        flowCounter = next % 128;
        int nextParity = next % 2;
        int index = 0;
        while ((index < 2 ? 0 : 1) != 1) {
            int check = flowToggle + 73;
            flowCounter = check % 128;
            if (check % 2 != 0) {
                if (args[index] != null) {
                    index++;
                    continue;
                }
                char key = (char) (AndroidCharacter.getMirror('0') - 48);
                int offset = View.resolveSize(0, 0);
                Object[] result = new Object[1];
                decryptString(key, "",
                        "",
                        offset, "", result);
                String message = ((String) result[0]).intern();
                throw new IllegalArgumentException(message);
            }
            Object current = args[index];
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
    /**
     * Counter pair for the block of methods below, stepped modulo 128 like the other pairs.
     */
    static int opCounter = 1;
    static int opIndex;

    /**
     * Acts only when a GOOGLE_PAY config exists, otherwise returns silently. enabled true
     * registers the listener's onDataChanged with GOOGLE_PAY push provisioning; false removes the
     * registered one. Each path writes a WARN log with decoded tag and message. A TPCSDKException
     * from getPushProvisioning is caught and the method returns without telling the caller.
     */
    public final void registerDataListener(CardDataChangedListener listener, boolean enabled) {
        if (!isSupported(OEMPayType.GOOGLE_PAY)) {
            return;
        }
        try {
            PushProvisioning pushProvisioning = tpcManager.getPushProvisioning(com.galtador.tpcsdk.model.OEMPayType.GOOGLE_PAY);
            if (enabled) {
                int i = opIndex + 35;
                opCounter = i % 128;
                int i1 = i % 2;
                // The method reference adapts the D1 listener to the SDK's listener type, so the
                // SDK calls into the caller's object directly.
                pushProvisioning.registerDataChangedListener(listener::onDataChanged);
                SecureLogLevel level = SecureLogLevel.WARN;
                // decoded strings are handed back through the one-element array
                int tagKey = 126 - TextUtils.lastIndexOf("", '0');
                Object[] tag = new Object[1];
                decryptString(null, tagKey, null, "", tag);
                String logTag = ((String) tag[0]).intern();
                int messageKey = 126 - android.os.Process.getGidForName("");
                Object[] message = new Object[1];
                decryptString(null, messageKey, null, "", message);
                SecureLogManager.writeLog(level, logTag, ((String) message[0]).intern());
            } else {
                pushProvisioning.removeDataChangedListener();
                SecureLogLevel level = SecureLogLevel.WARN;
                int tagKey = ExpandableListView.getPackedPositionGroup(0L) + 127;
                Object[] tag = new Object[1];
                decryptString(null, tagKey, null, "", tag);
                String logTag = ((String) tag[0]).intern();
                int messageKey = TextUtils.getCapsMode("", 0, 0) + 127;
                Object[] message = new Object[1];
                decryptString(null, messageKey, null, "", message);
                SecureLogManager.writeLog(level, logTag, ((String) message[0]).intern());
                int i = opIndex + 77;
                opCounter = i % 128;
                int i1 = i % 2;
            }
        } catch (TPCSDKException e) {
            return;
        }
    }

    /**
     * Builds a CardInfo from the scheme name and encrypted payload and asks the TSH proxy for the
     * token list; TokenListSession receives the proxy, scheme and callback for the next step. A
     * failure to obtain the proxy is reported on the calling thread, not posted.
     */
    private void fetchTokenList(@NonNull CardDetails2.CardScheme2 scheme, @NonNull String encryptedPayload, @NonNull D1Task.Callback<List<DigitalCard>> callback) {
        int i = opCounter + 47;
        opIndex = i % 128;
        int i2 = i % 2;
        TSHProxy tSHProxy;
        try {
            tSHProxy = tpcManager.getTSHProxy();
        } catch (TPCSDKException e) {
            callback.onError(TpcResultCallback.toD1Exception(e));
            return;
        }
        int i3 = opCounter + 63;
        opIndex = i3 % 128;
        int i4 = i3 % 2;
        CardInfo cardInfo = new CardInfo();
        cardInfo.setScheme(scheme.toString());
        cardInfo.setEncryptedPayload(encryptedPayload);
        tSHProxy.getTokenList(cardInfo, new TokenListSession(this, callback, null, tSHProxy, scheme, callback));
        int i5 = opCounter + 43;
        opIndex = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Lists token requestors for a card. It requires a config under NONE, the type the requestor
     * flows use; pushCardToTokenRequestor also asks for NONE push provisioning. It fetches
     * TOKEN_REQUESTORS card data, reads the bytes as UTF-8, and passes scheme, payload and
     * platform type through provisionWithDetails and relayProcessRequest into
     * getEligibleTokenRequestors. Without the NONE config the callback gets ERROR_CARD with a
     * decoded formatted message.
     */
    public final void getTokenRequestors(@NonNull String cardId, @NonNull final D1Task.Callback<List<com.galtador.gemalto.d1.card.TokenRequestor>> callback) {
        int i = opCounter + 7;
        opIndex = i % 128;
        int i2 = i % 2;
        if (!isSupported(OEMPayType.NONE)) {
            D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
            int formatKey = 127 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            Object[] format = new Object[1];
            decryptString(null, formatKey, null, "", format);
            String formatText = ((String) format[0]).intern();
            Object[] formatArgs = new Object[1];
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int argKey = 127 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            Object[] arg = new Object[1];
            decryptString(null, argKey, null, "", arg);
            formatArgs[0] = ((String) arg[0]).intern();
            callback.onError(new D1Exception(code, new Exception(String.format(formatText, formatArgs))));
            int i3 = opIndex + 51;
            opCounter = i3 % 128;
            if (i3 % 2 != 0) {
                return;
            }
            throw null;
        }
        // lastIndexOf on an empty string gives -1, so the key is 52483 and the offset 0;
        // provisionToken and updateConsumerInfo build the same pair, so all three pass the same
        // decoded text to fetchCardData.
        char key = (char) (52482 - TextUtils.lastIndexOf("", '0', 0));
        int offset = MotionEvent.axisFromString("") + 1;
        Object[] decoded = new Object[1];
        decryptChars(key, "", "", offset, "", decoded);
        this.coreWrapper.fetchCardData(cardId, ((String) decoded[0]).intern(), CoreWrapper.Request.TOKEN_REQUESTORS, new CoreWrapper.CallbackTask(callback) {
            @Override
            protected final void onResult(Object result) {
                // The result is cast to SecureTokenData; its bytes become the primary id and its
                // platform type the secondary id for getEligibleTokenRequestors.
                SecureTokenData details = (SecureTokenData) result;
                CardProvisioner.provisionWithDetails(CardProvisioner.this, details.getCardScheme(), new String(details.getBytes(), StandardCharsets.UTF_8), details.getPlatformType(), callback);
            }
        });
    }

    /**
     * Fetches DIGITIZATION_STATE card data under the type's name and hands the returned token to
     * handleUserInfo, which ends in requestToken for the same type. syncState reaches here after
     * its config check; a direct call has no check of its own.
     */
    public final void loadUserInfo(@NonNull String cardId, final OEMPayType type, @NonNull final D1Task.Callback<CardDigitizationState> callback) {
        this.coreWrapper.fetchCardData(cardId, type.toString(), CoreWrapper.Request.DIGITIZATION_STATE, new CoreWrapper.CallbackTask(callback) {
            @Override
            protected final void onResult(Object result) {
                SecureTokenData details = (SecureTokenData) result;
                CardProvisioner.handleUserInfo(CardProvisioner.this, type, details.getToken(), callback);
            }
        });
        int i = opIndex + 31;
        opCounter = i % 128;
        int i2 = i % 2;
    }

    /**
     * Pushes a card to a token requestor. After the NONE config check it fetches PUSH_PROVISIONING
     * card data; TokenProvisionSession carries the card id, requestor, ofcNumber and isDefault
     * into the next step, and the callback later receives a String result.
     */
    public final void provisionToken(@NonNull String cardId, @NonNull com.galtador.gemalto.d1.card.TokenRequestor requestor, @NonNull String ofcNumber, boolean isDefault, @NonNull final D1Task.Callback<String> callback) {
        int i = opCounter + 89;
        opIndex = i % 128;
        boolean supported;
        if (i % 2 != 0) {
            supported = isSupported(OEMPayType.NONE);
            int i1 = 59 / 0;
        } else {
            supported = isSupported(OEMPayType.NONE);
        }
        if (!supported) {
            D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
            int formatKey = (ViewConfiguration.getJumpTapTimeout() >> 16) + 127;
            Object[] format = new Object[1];
            decryptString(null, formatKey, null, "", format);
            String formatText = ((String) format[0]).intern();
            Object[] formatArgs = new Object[1];
            char argKey = (char) View.resolveSizeAndState(0, 0, 0);
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            int argOffset = packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1;
            Object[] arg = new Object[1];
            decryptChars(argKey, "", "", argOffset, "", arg);
            formatArgs[0] = ((String) arg[0]).intern();
            callback.onError(new D1Exception(code, new Exception(String.format(formatText, formatArgs))));
            return;
        }
        char key = (char) (View.combineMeasuredStates(0, 0) + 52483);
        int offset = ViewConfiguration.getTapTimeout() >> 16;
        Object[] decoded = new Object[1];
        decryptChars(key, "", "", offset, "", decoded);
        this.coreWrapper.fetchCardData(cardId, ((String) decoded[0]).intern(), CoreWrapper.Request.PUSH_PROVISIONING, new TokenProvisionSession(this, callback, callback, cardId, requestor, ofcNumber, isDefault));
        int i5 = opIndex + 43;
        opCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Enrols consumer details after the NONE config check: CONSUMER_INFO card data is fetched, and
     * UserInfoProvisioner receives the card id, consumer info, email and contact for the next
     * step.
     */
    public final void updateConsumerInfo(@NonNull String cardId, @NonNull ConsumerInfo consumerInfo, @NonNull String email, @NonNull String contact, @NonNull final D1Task.Callback<Void> callback) {
        int i = opIndex + 45;
        opCounter = i % 128;
        int i1 = i % 2;
        if (!isSupported(OEMPayType.NONE)) {
            D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
            int formatKey = 126 - MotionEvent.axisFromString("");
            Object[] format = new Object[1];
            decryptString(null, formatKey, null, "", format);
            String formatText = ((String) format[0]).intern();
            Object[] formatArgs = new Object[1];
            char argKey = (char) (13116 - AndroidCharacter.getMirror('0'));
            int argOffset = -2068685792 - TextUtils.getTrimmedLength("");
            Object[] arg = new Object[1];
            decryptChars(argKey, "", "", argOffset, "", arg);
            formatArgs[0] = ((String) arg[0]).intern();
            callback.onError(new D1Exception(code, new Exception(String.format(formatText, formatArgs))));
            int i4 = opCounter + 73;
            opIndex = i4 % 128;
            if (i4 % 2 == 0) {
                return;
            }
            throw null;
        }
        char key = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 52484);
        int offset = KeyEvent.getMaxKeyCode() >> 16;
        Object[] decoded = new Object[1];
        decryptChars(key, "", "", offset, "", decoded);
        this.coreWrapper.fetchCardData(cardId, ((String) decoded[0]).intern(), CoreWrapper.Request.CONSUMER_INFO, new UserInfoProvisioner(this, callback, callback, cardId, consumerInfo, email, contact));
        int i2 = opIndex + 37;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Asks push provisioning for the token of cardId and maps its reported state to
     * CardDigitizationState. A failure to get push provisioning reports a D1Exception built with
     * the client type and stops. The listener treats a null result or a null inner token as
     * NOT_DIGITIZED; GOOGLE_PAY states are numeric codes, and SAMSUNG_PAY states are text matched
     * by hash and equals.
     */
    private void requestToken(final OEMPayType clientType, @Nullable final String cardId,
            @NonNull final D1Task.Callback<CardDigitizationState> callback) {
        int i = opCounter + 13;
        opIndex = i % 128;
        int branch = i % 2 != 0 ? 1 : 0;
        PushProvisioning pushProvisioning;
        fetch: {
            try {
                if (branch != 1) {
                    pushProvisioning = tpcManager.getPushProvisioning(toTpcOemPayType(clientType));
                    break fetch;
                }
                tpcManager.getPushProvisioning(toTpcOemPayType(clientType));
            } catch (TPCSDKException e) {
                callback.onError(TpcResultCallback.toD1Exception(e, clientType));
                return;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        pushProvisioning.getToken(new GetTokenInput(cardId), new TPCSDKListener<Token>() {

            private static int opIndex;
            private static int opCounter = 1;
            // Four key chars for the block decoder below; each round mixes two of them into each
            // half of the block.
            public static char teaKey2 = '\u9f40';
            public static char teaKey1 = '\ub548';
            public static char teaKey3 = '\u0ecf';
            public static char teaKey0 = '\u1d36';
            // Multiplied by the character position in decodeChars, so position 0 is not affected
            // by it.
            public static long xorKey = -8288243894472552959L;
            public static char[] xorTable = {};

            // Decrypts an obfuscated string block-wise with a TEA-style cipher.
            private static void decodeString(String encoded, int length, Object[] out) {
                // Two chars form one block and both are read per step, so the source must have an
                // even length; only the first length chars of the result are kept.
                char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String decoded;
                synchronized (TeaCipherState.lock) {
                    char[] result = new char[source.length];
                    TeaCipherState.position = 0;
                    char[] block = new char[2];
                    while (true) {
                        int index = TeaCipherState.position;
                        if (index >= source.length) {
                            break;
                        }
                        block[0] = source[index];
                        index++;
                        block[1] = source[index];
                        int sum = 58224;
                        // Sixteen rounds each update block[1] and then block[0] with shifted mixes
                        // of the other half and two key chars; sum starts at 58224 and falls by
                        // 40503 per round, and char arithmetic wraps at 65536.
                        for (int round = 0; round < 16; round++) {
                            block[1] -= block[0] + sum ^ (block[0] << 4) + teaKey2
                                    ^ (block[0] >>> 5) + teaKey3;
                            block[0] -= block[1] + sum ^ (block[1] << 4) + teaKey0
                                    ^ (block[1] >>> 5) + teaKey1;
                            sum -= 40503;
                        }
                        int pos = TeaCipherState.position;
                        result[pos] = block[0];
                        result[pos + 1] = block[1];
                        TeaCipherState.position = pos + 2;
                    }
                    decoded = new String(result, 0, length);
                }
                out[0] = decoded;
            }

            // Decodes an obfuscated string by XOR against the table, a position-based key and the given key.
            private static void decodeChars(int offset, int length, char key, Object[] out) {
                String decoded;
                synchronized (XorCipherState.lock) {
                    char[] result = new char[length];
                    XorCipherState.position = 0;
                    while (true) {
                        int index = XorCipherState.position;
                        if (index >= length) {
                            break;
                        }
                        // Example: at index 0 the product is 0, so the char is xorTable[offset] ^
                        // key; from index 1 on, the low bits of index * xorKey mix in. The cast
                        // keeps only the low 16 bits of the long result.
                        result[index] = (char) (int) (xorTable[offset + index] ^ index * xorKey ^ key);
                        index++;
                        XorCipherState.position = index;
                    }
                    decoded = new String(result);
                }
                out[0] = decoded;
            }

            // Logs one ERROR line of tag, prefix, exception type, separator and message, with
            // decoded placeholders when the exception is null, and then reports the error through
            // toD1Exception with the client type.
            @Override
            public final void onError(TPCSDKException exception) {
                SecureLogLevel level = SecureLogLevel.ERROR;
                int tagLength = 5 - ImageFormat.getBitsPerPixel(0);
                Object[] tagOut = new Object[1];
                decodeString("", tagLength, tagOut);
                String tag = ((String) tagOut[0]).intern();
                StringBuilder builder = new StringBuilder();
                int prefixLength = 7 - Color.argb(0, 0, 0, 0);
                Object[] prefixOut = new Object[1];
                decodeString("", prefixLength, prefixOut);
                StringBuilder withPrefix = builder.append(((String) prefixOut[0]).intern());
                Object exceptionType;
                // A null exception still yields a complete log line: the type slot is filled from
                // the XOR decoder instead.
                if ((exception != null ? 0 : 1) != 0) {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 48;
                    int length = 6 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    char key = (char) (53692 - KeyEvent.normalizeMetaState(0));
                    Object[] out = new Object[1];
                    decodeChars(offset, length, key, out);
                    exceptionType = ((String) out[0]).intern();
                } else {
                    int counter = opCounter + 57;
                    opIndex = counter % 128;
                    if (counter % 2 != 0) {
                        exception.getExceptionType();
                        try {
                            throw null;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    exceptionType = exception.getExceptionType();
                }
                StringBuilder withType = withPrefix.append(exceptionType);
                int separatorLength = -TextUtils.indexOf("", '0', 0);
                Object[] separatorOut = new Object[1];
                decodeString("", separatorLength, separatorOut);
                StringBuilder withSeparator = withType.append(((String) separatorOut[0]).intern());
                String message;
                if ((exception != null ? 1 : 0) != 0) {
                    int counter = opCounter + 73;
                    opIndex = counter % 128;
                    if (counter % 2 != 0) {
                        exception.getMessage();
                        try {
                            throw null;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    message = exception.getMessage();
                } else {
                    int offset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 48;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int length = 7 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    char key = (char) (53692 - View.MeasureSpec.makeMeasureSpec(0, 0));
                    Object[] out = new Object[1];
                    decodeChars(offset, length, key, out);
                    message = ((String) out[0]).intern();
                }
                // The log line is written before the callback runs, so it appears even if the
                // callback throws.
                SecureLogManager.writeLog(level, tag, withSeparator.append(message).toString());
                callback.onError(TpcResultCallback.toD1Exception(exception, clientType));
            }

            // A null result or a null inner token gives NOT_DIGITIZED before any state text is
            // read.
            @Override
            public final void onSuccess(TPCResult<Token> result) {
                int counter = opIndex + 81;
                opCounter = counter % 128;
                int parity = counter % 2;
                int stateCase = 0;
                if (parity == 0) {
                    try {
                        int trap = 85 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (result == null) {
                        callback.onSuccess(CardDigitizationState.NOT_DIGITIZED);
                        return;
                    }
                } else if ((result != null ? 45 : 81) == 81) {
                    callback.onSuccess(CardDigitizationState.NOT_DIGITIZED);
                    return;
                }
                // The state text is logged at WARN before it is mapped.
                if (result.getResult() != null) {
                    String state = result.getResult().getState();
                    SecureLogLevel level = SecureLogLevel.WARN;
                    int tagLength = 5 - (byte) KeyEvent.getModifierMetaStateMask();
                    Object[] tagOut = new Object[1];
                    decodeString("", tagLength, tagOut);
                    String tag = ((String) tagOut[0]).intern();
                    StringBuilder builder = new StringBuilder();
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int prefixLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 9;
                    Object[] prefixOut = new Object[1];
                    decodeString("", prefixLength, prefixOut);
                    SecureLogManager.writeLog(level, tag,
                            builder.append(((String) prefixOut[0]).intern()).append(state).toString());
                    OEMPayType type = clientType;
                    // GOOGLE_PAY state is parsed as an integer: 2, 4 and 5 give DIGITIZED, 3 gives
                    // PENDING_IDV, anything else NOT_DIGITIZED. Example: "5" passes both inner
                    // checks and reaches DIGITIZED; "7" gives NOT_DIGITIZED. Text that is not a
                    // number makes Integer.valueOf throw NumberFormatException inside this
                    // callback.
                    if (type == OEMPayType.GOOGLE_PAY) {
                        int googleCounter = opIndex + 27;
                        opCounter = googleCounter % 128;
                        if (googleCounter % 2 == 0) {
                            int stateCode = Integer.valueOf(state).intValue();
                            try {
                                int trap = 41 / 0;
                            } catch (Throwable th) {
                                throw th;
                            }
                            if (stateCode != 2) {
                                if (stateCode == 3) {
                                    callback.onSuccess(CardDigitizationState.PENDING_IDV);
                                    return;
                                }
                                if (stateCode != 4 && stateCode != 5) {
                                    callback.onSuccess(CardDigitizationState.NOT_DIGITIZED);
                                    return;
                                }
                            }
                        } else {
                            int stateCode = Integer.valueOf(state).intValue();
                            if (stateCode != 2) {
                                if (stateCode == 3) {
                                    callback.onSuccess(CardDigitizationState.PENDING_IDV);
                                    return;
                                }
                                if (stateCode != 4 && stateCode != 5) {
                                    callback.onSuccess(CardDigitizationState.NOT_DIGITIZED);
                                    return;
                                }
                            }
                        }
                        // Reached by codes 2, 4 and 5, the ones that pass both inner checks.
                        callback.onSuccess(CardDigitizationState.DIGITIZED);
                        return;
                    }
                    // SAMSUNG_PAY: stateCase starts at 0, and the 886149101 case keeps it on a
                    // match, which yields PENDING_IDV; 1 gives DIGITIZATION_IN_PROGRESS, 2 to 5
                    // give DIGITIZED, and -1, from a hash or equals miss, gives NOT_DIGITIZED.
                    if (type == OEMPayType.SAMSUNG_PAY) {
                        int hashCode = state.hashCode();
                        int fallback = 43;
                        // The hash only narrows to one candidate; each case still confirms with
                        // equals against decoded text and sets -1 when that fails.
                        switch (hashCode) {
                            case -1371440187:
                                {
                                    int length = 8 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                    Object[] out = new Object[1];
                                    decodeString("", length, out);
                                    if (state.equals(((String) out[0]).intern())) {
                                        int caseCounter = opIndex + 43;
                                        opCounter = caseCounter % 128;
                                        int caseParity = caseCounter % 2;
                                        stateCase = 2;
                                        break;
                                    }
                                    stateCase = -1;
                                    break;
                                }
                            case -772051746:
                                {
                                    int offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 17;
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int length = 18 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                    char key = (char) (50909 - MotionEvent.axisFromString(""));
                                    Object[] out = new Object[1];
                                    decodeChars(offset, length, key, out);
                                    if (state.equals(((String) out[0]).intern())) {
                                        stateCase = 1;
                                        break;
                                    }
                                    stateCase = -1;
                                    break;
                                }
                            case -591252731:
                                {
                                    int offset = View.combineMeasuredStates(0, 0) + 41;
                                    int length = (ViewConfiguration.getTouchSlop() >> 8) + 7;
                                    char key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    Object[] out = new Object[1];
                                    decodeChars(offset, length, key, out);
                                    if ((state.equals(((String) out[0]).intern()) ? 71 : fallback) != 71) {
                                        stateCase = -1;
                                        break;
                                    }
                                    int caseCounter = opIndex + 53;
                                    opCounter = caseCounter % 128;
                                    if (caseCounter % 2 == 0) {}
                                    stateCase = 5;
                                    break;
                                }
                            case 886149101:
                                {
                                    int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
                                    int length = 16 - TextUtils.indexOf("", '0', 0, 0);
                                    char key = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                    Object[] out = new Object[1];
                                    decodeChars(absoluteGravity, length, key, out);
                                    if (state.equals(((String) out[0]).intern())) {
                                        break;
                                    }
                                    stateCase = -1;
                                    break;
                                }
                            case 1124965819:
                                {
                                    int length = 9 - View.resolveSizeAndState(0, 0, 0);
                                    Object[] out = new Object[1];
                                    decodeString("", length, out);
                                    if (state.equals(((String) out[0]).intern())) {
                                        stateCase = 3;
                                        break;
                                    }
                                    stateCase = -1;
                                    break;
                                }
                            case 1925346054:
                                {
                                    int offset = Drawable.resolveOpacity(0, 0) + 35;
                                    int length = KeyEvent.getDeadChar(0, 0) + 6;
                                    char key = (char) (TextUtils.indexOf("", "") + 34052);
                                    Object[] out = new Object[1];
                                    decodeChars(offset, length, key, out);
                                    if (state.equals(((String) out[0]).intern())) {
                                        stateCase = 4;
                                        break;
                                    }
                                    stateCase = -1;
                                    break;
                                }
                            default:
                                stateCase = -1;
                                break;
                        }
                        // stateCase 0 comes only from the 886149101 match, since every other path
                        // sets a non-zero value.
                        if (stateCase != 0) {
                            if (stateCase == 1) {
                                callback.onSuccess(CardDigitizationState.DIGITIZATION_IN_PROGRESS);
                                return;
                            }
                            if (stateCase == 2 || stateCase == 3 || stateCase == 4 || stateCase == 5) {
                                callback.onSuccess(CardDigitizationState.DIGITIZED);
                                return;
                            }
                            callback.onSuccess(CardDigitizationState.NOT_DIGITIZED);
                        } else {
                            callback.onSuccess(CardDigitizationState.PENDING_IDV);
                        }
                    }
                    return;
                }
                callback.onSuccess(CardDigitizationState.NOT_DIGITIZED);
            }

            @Override
            public final void onStart() {
                int i = opIndex + 15;
                opCounter = i % 128;
                if ((i % 2 == 0 ? 62 : 17) == 17) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
        });
        int tail = opIndex + 55;
        opCounter = tail % 128;
        int tailParity = tail % 2;
    }
    static int flowState;

    /**
     * Adds a card to the wallet of oemPayType. UserDetails always gets phone and name from the
     * card holder and the six address fields only when a residency address exists; it is then
     * attached to info. GOOGLE_PAY uses the addCard overload that takes the stored activity, other
     * types the one without. The anonymous TpcResultCallback logs and reports success as null, or
     * logs and hands errors to TpcResultCallback.onError.
     */
    private void pushCardToWallet(@NonNull CardInfo info, @NonNull CardHolder cardHolder, OEMPayType oemPayType,
            @NonNull D1Task.Callback<Object> addCardCallback) {
        int i = flowState + 119;
        flowCounter = i % 128;
        int i1 = i % 2;
        PushProvisioning pushProvisioning;
        try {
            // A TPCSDKException here reports an error built with the pay type and stops before any
            // user data is copied.
            pushProvisioning = this.tpcManager.getPushProvisioning(toTpcPayType(oemPayType));
        } catch (TPCSDKException e) {
            addCardCallback.onError(TpcResultCallback.toD1Exception(e, oemPayType));
            return;
        }
        UserDetails userDetails = new UserDetails();
        userDetails.setPhoneNumber(cardHolder.getMobilePhoneNumber());
        userDetails.setName(cardHolder.getCardHolderName());
        CardHolder.PostalAddress address = cardHolder.getResidencyAddress();
        // Without a residency address only phone and name travel with the card.
        if ((address != null ? 66 : 39) == 66) {
            int i2 = flowCounter + 113;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            userDetails.setAddress1(address.getLine1());
            userDetails.setAddress2(address.getLine2());
            userDetails.setAdministrativeArea(address.getState());
            userDetails.setLocality(address.getCity());
            userDetails.setCountryCode(address.getCountryCode());
            userDetails.setPostalCode(address.getZipCode());
        }
        // info is changed in place, so the caller's CardInfo carries these user details
        // afterwards.
        info.setUserDetails(userDetails);
        TpcResultCallback resultCallback = new TpcResultCallback(addCardCallback, oemPayType) {
            // Counter pair, table and offset (164) private to this callback, separate from the
            // outer class's fields of similar names.
            private static int flowState;
            private static int flowCounter = 1;
            public static char[] charTable = {};
            public static boolean useBytes = true;
            public static boolean useChars = true;
            public static int charOffset = 164;

            // Decodes a protected log string into out[0].
            private static void decodeLogText(String chars, int offset, int[] codes, String data, Object[] out) {
                // Same back-to-front table lookup as the outer decodeString, using this callback's
                // charTable and charOffset; useBytes wins when set, and the labelled blocks only
                // choose which result goes to out[0]. An UnsupportedEncodingException from the
                // charset lookup becomes an IllegalStateException.
                byte[] dataBytes;
                try {
                    dataBytes = (byte[]) (data != null ? data.getBytes("") : data);
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                char[] charData = (char[]) (chars != null ? chars.toCharArray() : chars);
                Object lock = SessionModes.lock;
                String fromBytes;
                bytesDone: {
                    String fromChars;
                    charsDone: {
                        String fromCodes;
                        // Shares SessionModes.lock with the outer table decoder, so the two never
                        // run their loops at the same time.
                        synchronized (lock) {
                            char[] table = charTable;
                            int shift = charOffset;
                            if (useBytes) {
                                char[] decoded = new char[SessionModes.flagB = dataBytes.length];
                                SessionModes.flagE = 0;
                                while (SessionModes.flagE < SessionModes.flagB) {
                                    int index = SessionModes.flagE;
                                    int last = SessionModes.flagB - 1;
                                    int current = SessionModes.flagE;
                                    decoded[index] = (char) (table[dataBytes[last - current] + offset] - shift);
                                    SessionModes.flagE = current + 1;
                                }
                                fromBytes = new String(decoded);
                                break bytesDone;
                            }
                            if (useChars) {
                                char[] decoded = new char[SessionModes.flagB = charData.length];
                                SessionModes.flagE = 0;
                                while (SessionModes.flagE < SessionModes.flagB) {
                                    int index = SessionModes.flagE;
                                    int last = SessionModes.flagB - 1;
                                    int current = SessionModes.flagE;
                                    decoded[index] = (char) (table[charData[last - current] - offset] - shift);
                                    SessionModes.flagE = current + 1;
                                }
                                fromChars = new String(decoded);
                                break charsDone;
                            }
                            char[] decoded = new char[SessionModes.flagB = codes.length];
                            SessionModes.flagE = 0;
                            while (SessionModes.flagE < SessionModes.flagB) {
                                int index = SessionModes.flagE;
                                int last = SessionModes.flagB - 1;
                                int current = SessionModes.flagE;
                                decoded[index] = (char) (table[codes[last - current] - offset] - shift);
                                SessionModes.flagE = current + 1;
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

            // Writes a WARN line with decoded tag and message, then reports success to the caller
            // with a null value.
            private void reportSuccess() {
                int i4 = flowCounter + 27;
                flowState = i4 % 128;
                int i5 = i4 % 2;
                SecureLogLevel level = SecureLogLevel.WARN;
                int tagOffset = MotionEvent.axisFromString("") + 128;
                Object[] tagOut = new Object[1];
                decodeLogText(null, tagOffset, null, "", tagOut);
                String tag = ((String) tagOut[0]).intern();
                long uptimeMillis = SystemClock.uptimeMillis();
                int messageOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126;
                Object[] messageOut = new Object[1];
                decodeLogText(null, messageOffset, null, "", messageOut);
                SecureLogManager.writeLog(level, tag, ((String) messageOut[0]).intern());
                addCardCallback.onSuccess(null);
                int i6 = flowCounter + 51;
                flowState = i6 % 128;
                int i7 = i6 % 2;
            }

            // The SDK result object is ignored; only completion is reported.
            @Override
            protected final void createPushProvisionSession(@NonNull Object result) {
                int i = flowCounter + 41;
                flowState = i % 128;
                int i1 = i % 2 != 0 ? 0 : 1;
                reportSuccess();
                if (i1 != 0) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }

            // Null exceptions get decoded placeholders for type and message in the log line;
            // converting the exception for the caller is left to the base class.
            @Override
            public final void onError(TPCSDKException e) {
                SecureLogLevel level = SecureLogLevel.ERROR;
                int tagOffset = Color.blue(0) + 127;
                Object[] tagOut = new Object[1];
                decodeLogText(null, tagOffset, null, "", tagOut);
                String tag = ((String) tagOut[0]).intern();
                StringBuilder builder = new StringBuilder();
                float complexToFloat = TypedValue.complexToFloat(0);
                int typeLabelOffset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 127;
                Object[] typeLabelOut = new Object[1];
                decodeLogText(null, typeLabelOffset, null, "", typeLabelOut);
                StringBuilder withTypeLabel = builder.append(((String) typeLabelOut[0]).intern());
                Object exceptionType;
                if ((e != null ? 47 : 16) != 47) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int fallbackOffset = 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                    Object[] fallbackOut = new Object[1];
                    decodeLogText(null, fallbackOffset, null, "", fallbackOut);
                    exceptionType = ((String) fallbackOut[0]).intern();
                    int i3 = flowState + 77;
                    flowCounter = i3 % 128;
                    int i4 = i3 % 2;
                } else {
                    int i2 = flowState + 29;
                    flowCounter = i2 % 128;
                    int i3 = i2 % 2;
                    exceptionType = e.getExceptionType();
                }
                StringBuilder withType = withTypeLabel.append(exceptionType);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int messageLabelOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 127;
                Object[] messageLabelOut = new Object[1];
                decodeLogText(null, messageLabelOffset, null, "", messageLabelOut);
                StringBuilder withMessageLabel = withType.append(((String) messageLabelOut[0]).intern());
                String message;
                if ((e != null ? 1 : 0) != 0) {
                    int i3 = flowCounter + 69;
                    flowState = i3 % 128;
                    if (i3 % 2 != 0) {
                        e.getMessage();
                        try {
                            throw null;
                        } catch (Throwable e2) {
                            throw e2;
                        }
                    }
                    message = e.getMessage();
                } else {
                    int fallbackOffset = 127 - View.combineMeasuredStates(0, 0);
                    Object[] fallbackOut = new Object[1];
                    decodeLogText(null, fallbackOffset, null, "", fallbackOut);
                    message = ((String) fallbackOut[0]).intern();
                    int i4 = flowState + 97;
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                }
                SecureLogManager.writeLog(level, tag, withMessageLabel.append(message).toString());
                super.onError(e);
            }
        };
        // GOOGLE_PAY needs an activity; the field is null if neither configure nor provisionToken
        // supplied one.
        if ((oemPayType == OEMPayType.GOOGLE_PAY ? 0 : 1) != 1) {
            pushProvisioning.addCard(this.activity, info, resultCallback);
            return;
        }
        pushProvisioning.addCard(info, resultCallback);
        int i2 = flowCounter + 109;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Pushes a card to a token requestor through NONE push provisioning. A CallbackObject gets the
     * URL-safe Base64 callback URL and a decoded type. The push handler is chosen from the
     * requestor's provisioning methods in up to three passes, each comparing platform types
     * case-insensitively with a different decoded name; the first non-empty handler wins. No
     * handler logs an ERROR and posts ERROR_CARD; a handler leads to addCard, whose String result
     * is logged and posted. A null or empty method list goes straight to the final no-method post.
     */
    final void pushCardToTokenRequestor(@NonNull String cardId, @NonNull CardInfo info, @NonNull String requestorId,
            @NonNull com.galtador.gemalto.d1.card.TokenRequestor requestor, @NonNull String callbackUrl,
            boolean addCardFlag, @NonNull D1Task.Callback<String> tokenCallback) {
        PushProvisioning pushProvisioning;
        try {
            pushProvisioning = this.tpcManager.getPushProvisioning(com.galtador.tpcsdk.model.OEMPayType.NONE);
        } catch (TPCSDKException e) {
            // Posted to the main thread, so the callback runs there rather than on the calling
            // thread.
            TaskDispatcher.mainHandler().post(() -> deliverTpcError(tokenCallback, e));
            return;
        }
        CallbackObject callbackObject = new CallbackObject();
        // tokenize applies encodeUrlSafe, so a null or empty URL is set unchanged.
        callbackObject.setUrl(tokenize(callbackUrl));
        int typeOffset = 126 - TextUtils.indexOf("", '0', 0);
        Object[] typeOut = new Object[1];
        decodeTable(null, typeOffset, null, "", typeOut);
        callbackObject.setType(((String) typeOut[0]).intern());
        // The ternaries only test that the method list exists and is non-empty; the first test
        // short-circuits, so isEmpty is never called on null.
        if ((requestor.getProvisioningMethods() != null ? 1 : 0) != 0
                && (requestor.getProvisioningMethods().isEmpty() ? 48 : 24) == 24) {
            Iterator<ProvisioningMethod> iterator = requestor.getProvisioningMethods().iterator();
            while (true) {
                String pushHandler;
                // First pass: each turn takes one method, a non-matching platform restarts the
                // loop for the next one, and an exhausted iterator yields an empty handler that
                // lets the later passes run. Once a handler or an empty string is chosen, the rest
                // of the body ends in a return.
                if ((iterator.hasNext() ? 84 : 90) != 90) {
                    int i1 = flowCounter + 41;
                    flowState = i1 % 128;
                    int i2 = i1 % 2;
                    ProvisioningMethod method = iterator.next();
                    String platformType = method.getPlatformType();
                    char key = (char) Color.alpha(0);
                    int seed = Color.argb(0, 0, 0, 0) + 1974840301;
                    Object[] platformOut = new Object[1];
                    decodeStream(key, "", "", seed, "", platformOut);
                    if (!platformType.equalsIgnoreCase(((String) platformOut[0]).intern())) {
                        continue;
                    }
                    pushHandler = method.getPushHandler();
                    int i4 = flowCounter + 117;
                    flowState = i4 % 128;
                    int i5 = i4 % 2;
                } else {
                    pushHandler = "";
                }
                // Second pass, run only when the first found nothing: a fresh for-each over all
                // methods, compared with another decoded name; a match whose handler is itself
                // empty leaves the third pass to run.
                if (TextUtils.isEmpty(pushHandler)) {
                    int i1 = flowCounter + 71;
                    flowState = i1 % 128;
                    int i2 = i1 % 2;
                    for (ProvisioningMethod method : requestor.getProvisioningMethods()) {
                        String platformType = method.getPlatformType();
                        int platformOffset = TextUtils.lastIndexOf("", '0') + 128;
                        Object[] platformOut = new Object[1];
                        decodeTable(null, platformOffset, null, "", platformOut);
                        if ((platformType.equalsIgnoreCase(((String) platformOut[0]).intern()) ? 1 : 0) != 1) {
                            int i4 = flowCounter + 63;
                            flowState = i4 % 128;
                            int i5 = i4 % 2;
                            continue;
                        }
                        pushHandler = method.getPushHandler();
                        break;
                    }
                }
                // Third pass with yet another decoded name, again run only while the handler is
                // still empty.
                if ((TextUtils.isEmpty(pushHandler) ? 0 : 1) != 1) {
                    Iterator<ProvisioningMethod> fallbackIterator = requestor.getProvisioningMethods().iterator();
                    while (fallbackIterator.hasNext()) {
                        int i1 = flowState + 17;
                        flowCounter = i1 % 128;
                        ProvisioningMethod method;
                        if (i1 % 2 == 0) {
                            method = fallbackIterator.next();
                            String platformType = method.getPlatformType();
                            int platformOffset = 63 / Color.alpha(0);
                            Object[] platformOut = new Object[1];
                            decodeTable(null, platformOffset, null, "", platformOut);
                            if (!platformType.equalsIgnoreCase(((String) platformOut[0]).intern())) {
                                continue;
                            }
                        } else {
                            method = fallbackIterator.next();
                            String platformType = method.getPlatformType();
                            int platformOffset = Color.alpha(0) + 127;
                            Object[] platformOut = new Object[1];
                            decodeTable(null, platformOffset, null, "", platformOut);
                            if ((platformType.equalsIgnoreCase(((String) platformOut[0]).intern()) ? 0 : 1) != 0) {
                                continue;
                            }
                        }
                        int i2 = flowCounter + 71;
                        flowState = i2 % 128;
                        if (i2 % 2 == 0) {
                            pushHandler = method.getPushHandler();
                            break;
                        }
                        method.getPushHandler();
                        try {
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
                // No pass produced a handler: the card id enters the log only through
                // SecureLogManager.encodeName, and the error reaches the caller via
                // deliverCardError on the main thread.
                if (TextUtils.isEmpty(pushHandler)) {
                    SecureLogLevel level = SecureLogLevel.ERROR;
                    int tagOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
                    Object[] tagOut = new Object[1];
                    decodeTable(null, tagOffset, null, "", tagOut);
                    String tag = ((String) tagOut[0]).intern();
                    StringBuilder builder = new StringBuilder();
                    char key = (char) View.resolveSizeAndState(0, 0, 0);
                    int seed = (ViewConfiguration.getTapTimeout() >> 16) - 906435706;
                    Object[] prefixOut = new Object[1];
                    decodeStream(key, "", "", seed, "", prefixOut);
                    StringBuilder withPrefix = builder.append(((String) prefixOut[0]).intern());
                    D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
                    StringBuilder withCode = withPrefix.append(code.getCode());
                    int separatorOffset = 127 - KeyEvent.getDeadChar(0, 0);
                    Object[] separatorOut = new Object[1];
                    decodeTable(null, separatorOffset, null, "", separatorOut);
                    StringBuilder withMessage = withCode.append(((String) separatorOut[0]).intern())
                            .append(code.getMessage());
                    int cardLabelOffset = 127 - (ViewConfiguration.getEdgeSlop() >> 16);
                    Object[] cardLabelOut = new Object[1];
                    decodeTable(null, cardLabelOffset, null, "", cardLabelOut);
                    SecureLogManager.writeLog(level, tag,
                            withMessage.append(((String) cardLabelOut[0]).intern())
                            .append(SecureLogManager.encodeName(cardId)).toString());
                    TaskDispatcher.mainHandler().post(() -> deliverCardError(tokenCallback));
                    return;
                }
                // requestorId, addCardFlag, the CallbackObject and the chosen handler go to the
                // SDK unchanged; the pay type given to the result callback is null.
                pushProvisioning.addCard(info, requestorId, addCardFlag, callbackObject, pushHandler,
                        new TpcResultCallback(tokenCallback, null) {
                    public static long keyLong;
                    public static char keyChar = '\uae66';
                    private static int flowState;
                    private static int flowCounter = 1;
                    public static int keyInt;

                    // Decodes a protected log string into out[0].
                    private static void decodeLogStream(char key, String seedText, String cipherText, int increment,
                            String stateText, Object[] out) {
                        // Four-slot generator: position i reads state[i%4] and seed[(i+2)%4],
                        // rewrites slot (i+3)%4 of both, and XORs the new state char with the
                        // cipher char and the three key fields. Example: i=0 reads state[0] and
                        // seed[2] and rewrites slot 3; i=1 reads state[1] and seed[3] and rewrites
                        // slot 0. The working arrays are clones, and four state and seed chars are
                        // needed once any char is decoded.
                        char[] stateChars = (char[]) (stateText != null ? stateText.toCharArray() : stateText);
                        char[] cipherChars = (char[]) (cipherText != null ? cipherText.toCharArray() : cipherText);
                        char[] seedChars = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
                        String plain;
                        synchronized (CardFlags.lock) {
                            char[] state = (char[]) stateChars.clone();
                            char[] seed = (char[]) seedChars.clone();
                            state[0] = (char) (key ^ state[0]);
                            seed[2] += (char) increment;
                            int length = cipherChars.length;
                            char[] decoded = new char[length];
                            CardFlags.flagA = 0;
                            while (true) {
                                int index = CardFlags.flagA;
                                if (index >= length) {
                                    break;
                                }
                                int i1 = (index + 2) % 4;
                                int i2 = (index + 3) % 4;
                                // % 65535 keeps the next value below 65535, and the division moves
                                // the high part into the seed slot.
                                char next = CardFlags.lastValue = (char) ((state[index % 4] * 32718
                                        + seed[i1]) % 65535);
                                seed[i2] = (char) ((state[i2] * 32718 + seed[i1]) / 65535);
                                state[i2] = next;
                                int current = CardFlags.flagA;
                                decoded[current] = (char) (int) (cipherChars[current] ^ state[i2] ^ keyLong
                                        ^ keyInt ^ keyChar);
                                CardFlags.flagA = current + 1;
                            }
                            plain = new String(decoded);
                        }
                        out[0] = plain;
                    }

                    // Logs the result at WARN with the encoded card id, then posts delivery to the
                    // main thread so the caller's callback runs there.
                    private void reportTokenResult(@NonNull String result) {
                        SecureLogLevel level = SecureLogLevel.WARN;
                        char tagKey = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 14928);
                        int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
                        Object[] tagOut = new Object[1];
                        decodeLogStream(tagKey, "", "", absoluteGravity, "", tagOut);
                        String tag = ((String) tagOut[0]).intern();
                        StringBuilder builder = new StringBuilder();
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        char prefixKey = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        float minVolume = AudioTrack.getMinVolume();
                        int prefixSeed = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 2082909699;
                        Object[] prefixOut = new Object[1];
                        decodeLogStream(prefixKey, "", "", prefixSeed, "", prefixOut);
                        StringBuilder withCard = builder.append(((String) prefixOut[0]).intern())
                                .append(SecureLogManager.encodeName(cardId));
                        char separatorKey = (char) (11269 - MotionEvent.axisFromString(""));
                        int separatorSeed = -1586738452 - TextUtils.indexOf("", "", 0);
                        Object[] separatorOut = new Object[1];
                        decodeLogStream(separatorKey, "", "", separatorSeed, "", separatorOut);
                        SecureLogManager.writeLog(level, tag,
                                withCard.append(((String) separatorOut[0]).intern()).append(result).toString());
                        TaskDispatcher.mainHandler().post(() -> deliverResult(tokenCallback, result));
                        int i8 = flowCounter + 89;
                        flowState = i8 % 128;
                        int i9 = i8 % 2;
                    }

                    // Runs on the main thread through the post in reportTokenResult.
                    private static void deliverResult(D1Task.Callback callback, String result) {
                        int i = flowState + 79;
                        flowCounter = i % 128;
                        int i1 = i % 2 == 0 ? 63 : 18;
                        callback.onSuccess(result);
                        if (i1 == 63) {
                            try {
                                int i2 = 53 / 0;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                    }

                    // The SDK result is cast to String; any other type would raise
                    // ClassCastException here.
                    @Override
                    protected final void createPushProvisionSession(@NonNull Object result) {
                        int i = flowCounter + 43;
                        flowState = i % 128;
                        int i1 = i % 2;
                        reportTokenResult((String) result);
                        int i2 = flowState + 65;
                        flowCounter = i2 % 128;
                        int i3 = i2 % 2;
                    }
                });
                return;
            }
        }
        TaskDispatcher.mainHandler().post(() -> deliverNoProvisioningMethod(tokenCallback));
    }

    // Counters stepped by the parity guards in the methods below.
    static int sequence = 1;
    static int lastSequence;

    /**
     * Converts without a pay type, unlike the flows that pass their own type to toD1Exception.
     */
    private static void notifyError(D1Task.Callback callback, TPCSDKException x) {
        int scheme = lastSequence + 115;
        sequence = scheme % 128;
        boolean odd = scheme % 2 != 0;
        callback.onError(TpcResultCallback.toD1Exception(x));
        if (odd) {
            int scheme2 = lastSequence + 33;
            sequence = scheme2 % 128;
            return;
        }
        throw null;
    }

    /**
     * Builds one DigitalCard per token, in token order, and calls callback.onSuccess once with the
     * whole list on the calling thread. Logos come from the token's requestor: VISA downloads or
     * reads cached bytes by logo URL, MASTERCARD asks the TSH proxy by logo id and waits for the
     * answer, and other schemes or tokens without a requestor get null assets. Device and
     * requestor fields are null when missing, and the state text goes through parseState.
     */
    private void buildCards(@NonNull TSHProxy tshProxy, @NonNull final CardDetails2.CardScheme2 scheme,
                            @NonNull final Token[] tokens,
                            @NonNull final D1Task.Callback<List<DigitalCard>> callback) {
        // The list is complete before the single callback, so the caller gets every card at once,
        // or none if an asset step throws.
        final List<DigitalCard> digitalCards = new ArrayList<>();
        for (Token token: tokens) {
            List<AssetContent> assetContents = null;
            TokenRequestor tokenRequestor = token.getTokenRequestor();
            if(tokenRequestor != null) {
                // The switch has no default branch: schemes other than VISA and MASTERCARD leave
                // assetContents null.
                switch (scheme) {
                    case VISA:
                        assetContents = toAssetContents(tokenRequestor.getLogoURL());
                        break;
                    case MASTERCARD:
                        assetContents = toAssetContents2(tshProxy, tokenRequestor.getLogoId());
                        break;
                }
            }
            // A null device gives null name, type and id in the card.
            Device device = token.getDevice();
            DigitalCard userCard = new DigitalCard(
                    token.getId(),
                    toCardState(token.getState()),
                    Scheme.fromString(scheme.toString()),
                    token.getSuffix(),
                    token.getExpiryDate(),
                    device != null ? device.getName() : null,
                    device != null ? device.getType() : null,
                    device != null ? device.getId() : null,
                    tokenRequestor != null ? tokenRequestor.getId() : null,
                    tokenRequestor != null ? tokenRequestor.getName() : null,
                    assetContents,
                    token.isOnCurrentDevice()
            );
            digitalCards.add(userCard);
        }
        callback.onSuccess(digitalCards);
    }

    /**
     * Lists the digital cards of the given wallet for Google Pay.
     */
    public final void listDigitalCards(@NonNull String walletId,
                                       @NonNull final D1Task.Callback<List<DigitalCard>> callback) {
        // The wallet's card data is requested under GOOGLE_PAY's name; on result its bytes, read
        // as UTF-8, become the encrypted payload that loadDigitalCards passes to fetchTokenList.
        coreWrapper.request(
                walletId,
                OEMPayType.GOOGLE_PAY.toString(),
                CoreWrapper.RequestType.LIST_CARDS,
                new CoreWrapper.CallbackTask(callback) {
                    @Override
                    protected final void onResult(Object result) {
                        SecureTokenData tokens = (SecureTokenData) result;
                        String provisioningAppId = new String(tokens.getBytes(), StandardCharsets.UTF_8);
                        loadDigitalCards(tokens.getCardScheme(), provisioningAppId, callback);
                    }
                });
        int scheme = sequence + 11;
        lastSequence = scheme % 128;
        if (scheme % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Fetches the card data for the given card and then updates its token state with the action.
     */
    public final void requestCardAction(@NonNull String walletId,
                                        @NonNull final DigitalCard digitalCard,
                                        @NonNull final CardAction action,
                                        @NonNull final D1Task.Callback<Boolean> callback) {
        // The fetched bytes, read as UTF-8, become the reason string that updateCardState sends
        // with updateTokenState.
        coreWrapper.fetchCardData(
                walletId,
                digitalCard.getCardID(),
                new CoreWrapper.CallbackTask(callback) {
                    @Override
                    protected final void onResult(Object result) {
                        SecureBytes cardData = (SecureBytes) result;
                        String reason = new String(cardData.getBytes(), StandardCharsets.UTF_8);
                        updateCardState(digitalCard, reason, action, callback);
                    }
                });
        int scheme = sequence + 121;
        lastSequence = scheme % 128;
    }

    /**
     * Requests the card data for the wallet and checks whether the card is digitized.
     */
    public final void registerCardDataChangedListener(@NonNull final String walletId,
                                                      final OEMPayType oemPayType,
                                                      @NonNull final D1Task.Callback<Void> callback) {
        // CHECK_DIGITIZED card data for the wallet is fetched, and the result continues in
        // checkDigitized with the same walletId and type.
        coreWrapper.request(
                walletId,
                oemPayType.toString(),
                CoreWrapper.RequestType.CHECK_DIGITIZED,
                new CoreWrapper.CallbackTask(callback) {
                    @Override
                    protected final void onResult(Object result) {
                        checkDigitized(walletId, (SecureTokenData) result, oemPayType, callback);
                    }
                });
        int scheme = lastSequence + 113;
        sequence = scheme % 128;
        if (scheme % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Needs both push provisioning for the type and the TSH proxy; a failure to get either reports
     * a D1Exception built with the type and stops. The CardInfo carries the scheme name, the UTF-8
     * payload and the token data's push handler value in the last-four-digits field;
     * CardDigitizedCallback receives the proxy and token data for the next step.
     */
    private void checkDigitized(@NonNull String walletId,
                                @NonNull SecureTokenData tokenData,
                                OEMPayType oemPayType,
                                @NonNull D1Task.Callback<Void> callback) {
        int scheme = sequence + 63;
        lastSequence = scheme % 128;
        PushProvisioning pushProvisioning;
        try {
            pushProvisioning = tpcManager.getPushProvisioning(toTpcType(oemPayType));
        } catch (TPCSDKException x) {
            callback.onError(TpcResultCallback.toD1Exception(x, oemPayType));
            return;
        }
        TSHProxy tshProxy;
        try {
            tshProxy = tpcManager.getTSHProxy();
        } catch (TPCSDKException x) {
            callback.onError(TpcResultCallback.toD1Exception(x, oemPayType));
            return;
        }
        int scheme2 = sequence + 25;
        lastSequence = scheme2 % 128;
        CardInfo cardInfo = new CardInfo();
        cardInfo.setScheme(tokenData.getCardScheme().toString());
        cardInfo.setEncryptedPayload(new String(tokenData.getBytes(), StandardCharsets.UTF_8));
        cardInfo.setLast4PanDigits(tokenData.getPushHandler());
        pushProvisioning.isCardDigitized(cardInfo,
                new CardDigitizedCallback(this, callback, oemPayType, walletId, callback, tshProxy, tokenData));
    }

    /**
     * Logs the request and result codes at WARN, then forwards them with the Intent to GOOGLE_PAY
     * push provisioning. If push provisioning is unavailable or null, the result is dropped
     * without a report.
     */
    public final void handleWalletResult(int requestCode, int resultCode, @Nullable Intent data) {
        PushProvisioning pushProvisioning;
        try {
            Object[] tagHolder = new Object[1];
            // The log line is prefix, request code, separator and result code, joined in that
            // order.
            decryptString(null, KeyEvent.normalizeMetaState(0) + 127, null, "", tagHolder);
            String tag = ((String) tagHolder[0]).intern();
            Object[] prefixHolder = new Object[1];
            decodeText((char) (-1 - android.os.Process.getGidForName("")), "", "",
                    TextUtils.indexOf("", "", 0), "", prefixHolder);
            Object[] separatorHolder = new Object[1];
            decryptString(null, 127 - (ViewConfiguration.getTouchSlop() >> 8), null, "", separatorHolder);
            SecureLogManager.writeLog(SecureLogLevel.WARN, tag,
                    ((String) prefixHolder[0]).intern() + requestCode
                            + ((String) separatorHolder[0]).intern() + resultCode);
            pushProvisioning = tpcManager.getPushProvisioning(com.galtador.tpcsdk.model.OEMPayType.GOOGLE_PAY);
            if (pushProvisioning == null) {
                return;
            }
        } catch (TPCSDKException e) {
            return;
        }
        int scheme = lastSequence + 93;
        sequence = scheme % 128;
        pushProvisioning.handleWalletResult(requestCode, resultCode, data);
        if (scheme % 2 == 0) {
            throw null;
        }
    }

    /**
     * null and every type other than GOOGLE_PAY and SAMSUNG_PAY give ERROR_CARD; the two wallets
     * get ERROR_GPAY and ERROR_SPAY.
     */
    public static D1Exception.ErrorCode toErrorCode(@Nullable OEMPayType oemPayType) {
        if (oemPayType == null) {
            int scheme = lastSequence + 93;
            sequence = scheme % 128;
            D1Exception.ErrorCode errorCode = D1Exception.ErrorCode.ERROR_CARD;
            int scheme2 = lastSequence + 105;
            sequence = scheme2 % 128;
            if (scheme2 % 2 != 0) {
                return errorCode;
            }
            throw null;
        }
        switch (oemPayType) {
            case GOOGLE_PAY:
                return D1Exception.ErrorCode.ERROR_GPAY;
            case SAMSUNG_PAY:
                return D1Exception.ErrorCode.ERROR_SPAY;
            default: {
                int scheme = sequence + 5;
                lastSequence = scheme % 128;
                return D1Exception.ErrorCode.ERROR_CARD;
            }
        }
    }

    /**
     * Changes a token's state through the TSH proxy, passing card id, requestor id, scheme name,
     * reason and the mapped token action. Success logs the action name and Boolean result at WARN
     * and reports the Boolean; errors are logged with type and message and then handed to
     * TpcResultCallback.onError. A missing proxy is reported at once on the calling thread.
     */
    private void updateCardState(@NonNull DigitalCard digitalCard,
                                 @NonNull String reason,
                                 @NonNull final CardAction cardAction,
                                 @NonNull final D1Task.Callback<Boolean> callback) {
        int scheme = lastSequence + 57;
        sequence = scheme % 128;
        final TSHProxy tshProxy;
        try {
            tshProxy = tpcManager.getTSHProxy();
        } catch (TPCSDKException x) {
            callback.onError(TpcResultCallback.toD1Exception(x));
            return;
        }
        int scheme2 = lastSequence + 121;
        sequence = scheme2 % 128;

        tshProxy.updateTokenState(
                digitalCard.getCardID(),
                digitalCard.getTokenRequestorID(),
                digitalCard.getScheme().toString(), reason,
                toTokenAction(cardAction),
                new TpcResultCallback(callback, null) {
                    private static int innerLastSequence;
                    private static int innerSequence = 1;
                    // Subtracted from every char that decode produces in this callback.
                    public static int decodeBase = 160;

                    // The Boolean comes from the cast in createPushProvisionSession; it is logged
                    // after the action name and passed to the caller.
                    private void finishSuccess(@NonNull final Boolean result) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Object[] tagHolder = new Object[1];
                        decode((android.os.Process.myTid() >> 22) + 6, true, "",
                                6 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                TextUtils.indexOf("", "", 0) + 258, tagHolder);
                        String tag = ((String) tagHolder[0]).intern();
                        Object[] prefixHolder = new Object[1];
                        decode(View.resolveSizeAndState(0, 0, 0) + 9, true, "", -TextUtils.indexOf("", '0'),
                                221 - (ViewConfiguration.getWindowTouchSlop() >> 8), prefixHolder);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Object[] separatorHolder = new Object[1];
                        decode(1 - (ViewConfiguration.getLongPressTimeout() >> 16), false, "",
                                TextUtils.indexOf("", "") + 1,
                                219 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), separatorHolder);
                        // Log order: prefix, action name, separator, result.
                        SecureLogManager.writeLog(SecureLogLevel.WARN, tag,
                                ((String) prefixHolder[0]).intern() + cardAction.name()
                                        + ((String) separatorHolder[0]).intern() + result);
                        callback.onSuccess(result);
                        int scheme3 = innerLastSequence + 95;
                        innerSequence = scheme3 % 128;
                        if (scheme3 % 2 != 0) {
                            return;
                        }
                        throw null;
                    }

                    // A result that is not a Boolean would fail the cast in the call below.
                    @Override
                    protected final void createPushProvisionSession(@NonNull Object result) {
                        int scheme = innerSequence + 123;
                        innerLastSequence = scheme % 128;
                        boolean odd = scheme % 2 != 0;
                        finishSuccess((Boolean) result);
                        if (!odd) {
                            return;
                        }
                        throw null;
                    }

                    // Placeholders replace type and message when x is null, and the action name
                    // ends the line, so the failed action shows in the log.
                    @Override
                    public final void onError(TPCSDKException x) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Object[] tagHolder = new Object[1];
                        decode(ExpandableListView.getPackedPositionType(0L) + 6, true, "",
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 6,
                                258 - KeyEvent.keyCodeFromString(""), tagHolder);
                        String tag = ((String) tagHolder[0]).intern();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        float length = PointF.length(0.0F, 0.0F);
                        Object[] prefixHolder = new Object[1];
                        decode(8 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), false, "",
                                1 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                TextUtils.getOffsetBefore("", 0) + 223, prefixHolder);
                        Object exceptionType;
                        if (x != null) {
                            int scheme = innerSequence + 123;
                            innerLastSequence = scheme % 128;
                            exceptionType = x.getExceptionType();
                        } else {
                            Object[] typeHolder = new Object[1];
                            decode(AndroidCharacter.getMirror('0') - 42, false, "", 6 - Color.alpha(0),
                                    TextUtils.indexOf("", "", 0, 0) + 254, typeHolder);
                            exceptionType = ((String) typeHolder[0]).intern();
                        }
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Object[] separatorHolder = new Object[1];
                        decode(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1, false, "",
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1,
                                (ViewConfiguration.getTapTimeout() >> 16) + 207, separatorHolder);
                        String message;
                        if (x == null) {
                            long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                            Object[] messageHolder = new Object[1];
                            decode(View.combineMeasuredStates(0, 0) + 6, false, "",
                                    5 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    253 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1),
                                    messageHolder);
                            message = ((String) messageHolder[0]).intern();
                            int scheme = innerSequence + 115;
                            innerLastSequence = scheme % 128;
                        } else {
                            message = x.getMessage();
                            int scheme = innerLastSequence + 99;
                            innerSequence = scheme % 128;
                        }
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Object[] suffixHolder = new Object[1];
                        decode(-16777215 - Color.rgb(0, 0, 0), false, "", (android.os.Process.myTid() >> 22) + 1,
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 218,
                                suffixHolder);
                        // Log order: prefix, type, separator, message, suffix, action name.
                        SecureLogManager.writeLog(SecureLogLevel.ERROR, tag,
                                ((String) prefixHolder[0]).intern() + exceptionType
                                        + ((String) separatorHolder[0]).intern() + message
                                        + ((String) suffixHolder[0]).intern() + cardAction.name());
                        super.onError(x);
                    }

                    // Decodes an obfuscated string literal into out[0].
                    private static void decode(int length, boolean reverse, String source, int rotation,
                                               int delta, Object[] out) {
                        // Each of the first length chars gets delta added and decodeBase
                        // subtracted: delta 200 with a base of 160 adds 40. A rotation above 0
                        // rotates left, so with length 6 and rotation 2 "abcdef" becomes "cdefab";
                        // reverse then flips the order. source needs at least length chars, and
                        // rotation must not exceed length.
                        char[] chars = source != null ? source.toCharArray() : null;
                        String result;
                        // ModeFlags fields serve as loop state shared by all callers, so the lock
                        // serialises decodes across threads.
                        synchronized (ModeFlags.lock) {
                            char[] decoded = new char[length];
                            ModeFlags.index = 0;
                            while (ModeFlags.index < length) {
                                ModeFlags.currentChar = chars[ModeFlags.index];
                                decoded[ModeFlags.index] = (char) (ModeFlags.currentChar + delta);
                                decoded[ModeFlags.index] -= decodeBase;
                                ModeFlags.index++;
                            }
                            if (rotation > 0) {
                                ModeFlags.shift = rotation;
                                char[] copy = new char[length];
                                System.arraycopy(decoded, 0, copy, 0, length);
                                System.arraycopy(copy, 0, decoded, length - ModeFlags.shift, ModeFlags.shift);
                                System.arraycopy(copy, ModeFlags.shift, decoded, 0, length - ModeFlags.shift);
                            }
                            if (reverse) {
                                char[] reversed = new char[length];
                                ModeFlags.index = 0;
                                while (ModeFlags.index < length) {
                                    reversed[ModeFlags.index] = decoded[length - ModeFlags.index - 1];
                                    ModeFlags.index++;
                                }
                                decoded = reversed;
                            }
                            result = new String(decoded);
                        }
                        out[0] = result;
                    }
                });
    }

    // Keys mixed into every character produced by decodeString.
    public static char decodeKeyChar;
    public static long decodeKeyLong;
    // Opaque branch counters; their parity decides which path a method takes.
    static int branchState = 1;
    public static int decodeKeyInt;
    static int branchCounter;
    /**
     * Keyed by the D1 pay type; hasConfig scans its keys, and getConfigMap exposes this same map
     * to the helper classes.
     */
    final Map<OEMPayType, Config> configByPayType = new HashMap<>();

    /**
     * Adds a card to Click to Pay.
     *
     * @param cardId         card id
     * @param userDetails    user details for Click to Pay
     * @param PAN            card number
     * @param expiryMonth    expiry month
     * @param expiryYear     expiry year
     * @param cvv            card security code
     * @param billingAddress billing address
     * @param callback       d1 tasks callback
     */
    final void addCardToClick2Pay(@NonNull final String cardId,
                                  @NonNull final ConsumerInfo userDetails,
                                  @NonNull final String PAN,
                                  @NonNull final String expiryMonth,
                                  @NonNull final String expiryYear,
                                  @NonNull final String cvv,
                                  @NonNull final String billingAddress,
                                  @NonNull final D1Task.Callback<Void> callback) {
        // Click2PayUserDetails is built before the proxy is fetched, from first name, last name,
        // language, phone country code, phone and email of the consumer info, in that order.
        final TSHProxy tshProxy;
        final Click2PayUserDetails clickToPayUserDetails = new Click2PayUserDetails(userDetails.getFirstName(),
                userDetails.getLastName(),
                userDetails.getLanguage(),
                userDetails.getPhoneNumberCountryCode(),
                userDetails.getPhoneNumber(),
                userDetails.getEmail());
        try {
            tshProxy = tpcManager.getTSHProxy();

        } catch (TPCSDKException e) {
            // A missing proxy is reported on the main thread, and the card data is not sent.
            TaskDispatcher.mainHandler().post(() -> notifyCallbackError(callback, e));
            return;
        }
        int i = branchCounter + 41;
        branchState = i % 128;
        int i1 = i % 2;

        // Card number, expiry month and year, security code and billing address go to the SDK
        // unchanged; the listener logs and reports the outcome.
        tshProxy.addCardToClick2PayMC(clickToPayUserDetails, PAN, expiryMonth, expiryYear, cvv, billingAddress, new TPCSDKListener<Void>() {
            public static long decodeKeyLong = -8546679486273959937L;
            public static char decodeKeyChar;
            private static int branchCounter;
            private static int branchState = 1;
            public static int decodeKeyInt;

            // Decodes an obfuscated string and stores it in out[0].
            private static void decodeLogString(char key, String seedText, String data, int shift, String keyText, Object[] out) {
                // Same four-slot generator as the outer decodeString(char, ...), but using this
                // listener's own decodeKeyLong, decodeKeyInt and decodeKeyChar in place of the
                // outer fields.
                char[] keyTextChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
                char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
                char[] seedChars = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
                String result;
                synchronized (CipherState.lock) {
                    char[] keyChars = (char[]) keyTextChars.clone();
                    char[] seedCopy = (char[]) seedChars.clone();
                    keyChars[0] = (char) (key ^ keyChars[0]);
                    seedCopy[2] += (char) shift;
                    int length = dataChars.length;
                    char[] decoded = new char[length];
                    CipherState.index = 0;
                    while (true) {
                        int index = CipherState.index;
                        if (index >= length) {
                            break;
                        }
                        int i1 = (index + 2) % 4;
                        int i2 = (index + 3) % 4;
                        char next = CipherState.lastChar = (char) ((keyChars[index % 4] * 32718 + seedCopy[i1])
                                % 65535);
                        seedCopy[i2] = (char) ((keyChars[i2] * 32718 + seedCopy[i1]) / 65535);
                        keyChars[i2] = next;
                        int position = CipherState.index;
                        decoded[position] = (char) (int) (dataChars[position] ^ keyChars[i2] ^ decodeKeyLong ^ decodeKeyInt
                                ^ decodeKeyChar);
                        CipherState.index = position + 1;
                    }
                    result = new String(decoded);
                }
                out[0] = result;
            }

            @Override
            public final void onStart() {
                int i = branchState + 41;
                branchCounter = i % 128;
                if ((i % 2 != 0 ? 1 : 0) != 1) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }

            // Logs the encoded card id at WARN and reports success as null.
            @Override
            public final void onSuccess(TPCResult<Void> tpcResult) {
                SecureLogLevel level = SecureLogLevel.WARN;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                char tagKey = (char) (32141 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int tagShift = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                Object[] tagOut = new Object[1];
                decodeLogString(tagKey, "", "", tagShift, "", tagOut);
                String tag = ((String) tagOut[0]).intern();
                StringBuilder builder = new StringBuilder();
                char textKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                int textShift = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 906543076;
                Object[] textOut = new Object[1];
                decodeLogString(textKey, "", "", textShift, "", textOut);
                SecureLogManager.writeLog(level, tag,
                        builder.append(((String) textOut[0]).intern()).append(SecureLogManager.encodeName(cardId)).toString());
                callback.onSuccess(null);
                int i5 = branchCounter + 113;
                branchState = i5 % 128;
                int i6 = i5 % 2;
            }

            // Logs type and message, with decoded placeholders when e is null, and reports through
            // toD1Exception with no pay type.
            @Override
            public final void onError(TPCSDKException e) {
                SecureLogLevel level = SecureLogLevel.ERROR;
                char tagKey = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 32140);
                int blue = Color.blue(0);
                Object[] tagOut = new Object[1];
                decodeLogString(tagKey, "", "", blue, "", tagOut);
                String logTag = ((String) tagOut[0]).intern();
                StringBuilder builder = new StringBuilder();
                float maxVolume = AudioTrack.getMaxVolume();
                char prefixKey = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
                int prefixShift = TextUtils.indexOf("", "", 0, 0) + 517086585;
                Object[] prefixOut = new Object[1];
                decodeLogString(prefixKey, "", "", prefixShift, "", prefixOut);
                StringBuilder withPrefix = builder.append(((String) prefixOut[0]).intern());
                Object exceptionType;
                if ((e != null ? 0 : 1) != 0) {
                    char typeKey = (char) (KeyEvent.normalizeMetaState(0) + 6456);
                    int indexOf = TextUtils.indexOf("", "", 0, 0);
                    Object[] typeOut = new Object[1];
                    decodeLogString(typeKey, "", "", indexOf, "", typeOut);
                    exceptionType = ((String) typeOut[0]).intern();
                } else {
                    exceptionType = e.getExceptionType();
                    int i4 = branchCounter + 81;
                    branchState = i4 % 128;
                    int i5 = i4 % 2;
                }
                StringBuilder withType = withPrefix.append(exceptionType);
                char separatorKey = (char) (42560 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                int separatorShift = (byte) KeyEvent.getModifierMetaStateMask() + 690332155;
                Object[] separatorOut = new Object[1];
                decodeLogString(separatorKey, "", "", separatorShift, "", separatorOut);
                StringBuilder withSeparator = withType.append(((String) separatorOut[0]).intern());
                String exceptionMessage;
                if ((e != null ? 1 : 0) != 0) {
                    int i5 = branchCounter + 109;
                    branchState = i5 % 128;
                    if (i5 % 2 == 0) {
                        exceptionMessage = e.getMessage();
                        try {
                            int i6 = 7 / 0;
                        } catch (Throwable e3) {
                            throw e3;
                        }
                    } else {
                        exceptionMessage = e.getMessage();
                    }
                } else {
                    char messageKey = (char) (View.resolveSize(0, 0) + 6456);
                    int offsetBefore = TextUtils.getOffsetBefore("", 0);
                    Object[] messageOut = new Object[1];
                    decodeLogString(messageKey, "", "", offsetBefore, "", messageOut);
                    exceptionMessage = ((String) messageOut[0]).intern();
                    int i5 = branchCounter + 121;
                    branchState = i5 % 128;
                    int i6 = i5 % 2;
                }

                SecureLogManager.writeLog(level, logTag, withSeparator.append(exceptionMessage).toString());
                callback.onError(TpcResultCallback.toD1Exception(e, null));
            }
        });
        int i2 = branchCounter + 81;
        branchState = i2 % 128;
        if ((i2 % 2 == 0 ? 68 : 35) != 68) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Runs on the main thread when posted by addCardToClick2Pay.
     */
    private static void notifyCallbackError(@NonNull final D1Task.Callback callback, TPCSDKException e) {
        int i = branchState + 75;
        branchCounter = i % 128;
        int i1 = i % 2;
        callback.onError(TpcResultCallback.toD1Exception(e));
        int i2 = branchState + 67;
        branchCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e2) {
            throw e2;
        }
    }

    /**
     * Converts the pay type from D1 to TPC.
     *
     * @param oemPayType oem pay type
     * @return pay type
     */
    public static com.galtador.tpcsdk.model.OEMPayType convertPayType(@NonNull OEMPayType oemPayType) {
        int i = branchState + 39;
        branchCounter = i % 128;
        if ((i % 2 != 0 ? 0 : 1) == 1) {
            // Any D1 type other than GOOGLE_PAY and SAMSUNG_PAY, NONE included, keeps the TPC NONE
            // value.
            com.galtador.tpcsdk.model.OEMPayType payType = com.galtador.tpcsdk.model.OEMPayType.NONE;
            switch (oemPayType) {
                case GOOGLE_PAY:
                    payType = com.galtador.tpcsdk.model.OEMPayType.GOOGLE_PAY;
                    break;
                case SAMSUNG_PAY:
                    payType = com.galtador.tpcsdk.model.OEMPayType.SAMSUNG_PAY;
                    break;
                default:
                    break;
            }
            int i1 = branchCounter + 123;
            branchState = i1 % 128;
            if ((i1 % 2 == 0 ? 1 : 0) != 1) {
                return payType;
            }
            try {
                int i2 = 29 / 0;
                return payType;
            } catch (Throwable e) {
                throw e;
            }
        }
        com.galtador.tpcsdk.model.OEMPayType payType = com.galtador.tpcsdk.model.OEMPayType.NONE;
        oemPayType.ordinal();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private static void reportCardError(@NonNull final D1Task.Callback callback) {
        D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int shift = 128 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        Object[] out = new Object[1];
        decodeMessage(null, shift, null, "", out);
        String message = ((String) out[0]).intern();
        Exception cause = new Exception(message);
        callback.onError(new D1Exception(code, cause));
        int i1 = branchCounter + 21;
        branchState = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Converts the card action to the token action of the SDK.
     *
     * @param cardAction card action
     */
    private static TokenAction toTokenAction(@NonNull CardAction cardAction) {
        int i = branchCounter + 95;
        branchState = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        if ((i1 == 0 ? 1 : 0) == 0) {
            // Only SUSPEND and DELETE map to actions of the same name; any other CardAction is
            // sent as RESUME.
            switch (cardAction) {
                case SUSPEND:
                    return TokenAction.SUSPEND;

                case DELETE:
                    return TokenAction.DELETE;

                default: {
                    TokenAction tokenAction = TokenAction.RESUME;
                    int i3 = branchCounter + 87;
                    branchState = i3 % 128;
                    if ((i3 % 2 != 0 ? 1 : i2) != 0) {
                        return tokenAction;
                    }
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
        }
        cardAction.ordinal();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Fetches requestors eligible for the scheme and the two ids. A missing proxy is reported on
     * the main thread; SDK errors are also posted there before reaching the base onError. On
     * success the raw array goes to buildTokenRequestors, which posts its own result.
     */
    private void getEligibleTokenRequestors(@NonNull CardDetails2.CardScheme2 scheme, @NonNull String primaryId,
            @NonNull String secondaryId,
            @NonNull D1Task.Callback<List<com.galtador.gemalto.d1.card.TokenRequestor>> callback) {
        int i = branchCounter + 59;
        branchState = i % 128;
        int i1 = i % 2;
        TSHProxy tshProxy;
        try {
            tshProxy = tpcManager.getTSHProxy();
        } catch (TPCSDKException e) {
            TaskDispatcher.mainHandler().post(() -> notifyCallbackErrorChecked(callback, e));
            return;
        }
        tshProxy.getEligibleTokenRequestors(scheme.toString(), primaryId, secondaryId,
                new TpcResultCallback<List<com.galtador.gemalto.d1.card.TokenRequestor>, TokenRequestor[]>(callback,
                        null) {
            private void forwardError(TPCSDKException e) {
                super.onError(e);
            }

            @Override
            protected final void createPushProvisionSession(@NonNull TokenRequestor[] data) {
                TokenRequestor[] requestors = data;
                CardProvisioner.this.handleEligibleTokenRequestors(tshProxy, requestors, scheme, callback);
            }

            @Override
            public final void onError(TPCSDKException e) {
                // Posting moves error delivery to the main thread; forwardError then runs the base
                // class's onError there.
                TaskDispatcher.mainHandler().post(() -> forwardError(e));
            }
        });
        int i2 = branchState + 107;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Same conversion as notifyCallbackError, used for the posted proxy failure in
     * getEligibleTokenRequestors.
     */
    private static void notifyCallbackErrorChecked(@NonNull final D1Task.Callback callback, TPCSDKException e) {
        int i = branchState + 63;
        branchCounter = i % 128;
        int i1 = i % 2 != 0 ? 1 : 0;
        callback.onError(TpcResultCallback.toD1Exception(e));
        if (i1 == 0) {
            int i2 = branchCounter + 109;
            branchState = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e2) {
            throw e2;
        }
    }

    /**
     * Linear scan comparing keys by reference; for enum keys this gives the same answer as
     * containsKey. Example: keys {GOOGLE_PAY} give false for NONE and true for GOOGLE_PAY; an
     * empty map gives false for every type.
     */
    private boolean hasConfig(OEMPayType type) {
        Iterator<OEMPayType> iterator = configByPayType.keySet().iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            boolean flag = false;
            if (!hasNext) {
                return false;
            }
            if (iterator.next() == type) {
                int i = branchState + 37;
                branchCounter = i % 128;
                return !flag;
            }
            int i = branchState + 125;
            branchCounter = i % 128;
            int i1 = i % 2;
        }
    }

    /**
     * Reports an already built D1Exception; buildTokenRequestors posts it to the main thread
     * through deliverError.
     */
    private static void notifyException(@NonNull final D1Task.Callback callback, D1Exception e) {
        int i = branchCounter + 77;
        branchState = i % 128;
        int i1 = i % 2;
        callback.onError(e);
        int i2 = branchState + 51;
        branchCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 39 : 2) != 39) {
            try {
                int i3 = 27 / 0;
                return;
            } catch (Throwable e2) {
                throw e2;
            }
        }
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(char key, String seedText, String data, int shift, String keyText, Object[] out) {
        // Four-slot key-stream decoder behind decodeKeyed, decodeStream, decodeText, decryptChars
        // and the char form of decryptString. key is XORed into the first key char and shift added
        // to the third seed char before the loop; each position then reads slot i%4 of the key and
        // slot (i+2)%4 of the seed, rewrites slot (i+3)%4 of both, and XORs the new key char with
        // the data char and the three decodeKey fields. The output has the data's length.
        char[] keyTextChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
        char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
        char[] seedChars = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
        String result;
        // CipherState fields are shared statics, so the lock keeps concurrent decodes from sharing
        // a position.
        synchronized (CipherState.lock) {
            char[] keyChars = (char[]) keyTextChars.clone();
            char[] seedCopy = (char[]) seedChars.clone();
            keyChars[0] = (char) (key ^ keyChars[0]);
            seedCopy[2] += (char) shift;
            int length = dataChars.length;
            char[] decoded = new char[length];
            CipherState.index = 0;
            while (true) {
                int index = CipherState.index;
                if (index >= length) {
                    break;
                }
                int i1 = (index + 2) % 4;
                int i2 = (index + 3) % 4;
                // Example for index 2: key slot 2 and seed slot 0 are read, and slot 1 of both is
                // rewritten.
                char next = CipherState.lastChar = (char) ((keyChars[index % 4] * 32718 + seedCopy[i1]) % 65535);
                seedCopy[i2] = (char) ((keyChars[i2] * 32718 + seedCopy[i1]) / 65535);
                keyChars[i2] = next;
                int position = CipherState.index;
                decoded[position] = (char) (int) (dataChars[position] ^ keyChars[i2] ^ decodeKeyLong ^ decodeKeyInt ^ decodeKeyChar);
                CipherState.index = position + 1;
            }
            result = new String(decoded);
        }
        out[0] = result;
    }

    /**
     * Set by initDecoding from the static initializer, which comes earlier in the class text; an
     * initializer added to any of these declarations would run afterwards and replace what
     * initDecoding set.
     */
    public static int charOffset;
    public static boolean useByteInput;
    public static char keyChar;
    public static long keySeed;
    public static boolean useCharInput;
    public static char[] charTable;
    public static int keyIndex;

    /**
     * Reports ERROR_CARD with a decoded message; deliverCardError and deliverNoProvisioningMethod
     * both end here, so the caller cannot tell those two cases apart by error code.
     */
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

    /**
     * Runs on the main thread when posted by buildTokenRequestors.
     */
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
        // Blocks the calling thread on a latch until the proxy answers, so the thread that calls
        // it is held for the whole asset request.
        int i = flowCounter + 121;
        flowState = i % 128;
        int i2 = i % 2;
        if ((i2 != 0 ? 1 : 0) == 0) {
            // Null or empty id returns an empty list with no cache or proxy access.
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
            List<AssetContent> cached = this.assetStore.loadAssets(str);
            // A cache hit returns the stored list itself.
            if ((cached != null ? 0 : 1) != 1) {
                return cached;
            }
            // logo ids for which no asset is fetched
            if (new ArrayList<String>() {
                // Single-entry exclusion list with its own seed and decoder; an excluded id
                // returns an empty list and is never cached.
                public static long seed = -5410812969470204047L;

                {
                    int length = TextUtils.getTrimmedLength("") + 1;
                    Object[] out = new Object[1];
                    decode("", length, out);
                    add(((String) out[0]).intern());
                }

                // CharShuffler.shuffle prepares the chars from the seed; from index 4 on, each
                // char is XORed with the char in slot index%4 and (index-4)*seed, and the first
                // four chars are dropped from the output. Example: index 5 uses slot 1 and
                // multiplier 1.
                private static void decode(String str, int i, Object[] out) {
                    char[] chars;
                    if (str != null) {
                        chars = str.toCharArray();
                    } else {
                        chars = null;
                    }
                    synchronized (CharShuffler.lock) {
                        char[] client = CharShuffler.shuffle(seed, chars, i);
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
            // One-element arrays let the anonymous listener hand back its result or error; the
            // latch's countDown and await make those writes visible to the reads after await.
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
                // An interrupt becomes an ERROR_CARD exception, which leads to the empty-list
                // return below.
                countDownLatch.await();
            } catch (InterruptedException e) {
                d1ExceptionArr[0] = new D1Exception(D1Exception.ErrorCode.ERROR_CARD, e);
            }
            // Errors are not passed on: the caller sees an empty list, and nothing is cached, so
            // the next call asks the proxy again.
            if ((d1ExceptionArr[0] != null ? 20 : 'U') != 'U') {
                ArrayList<AssetContent> failedList = new ArrayList<>();
                int i4 = flowCounter + 41;
                flowState = i4 % 128;
                int i5 = i4 % 2;
                return failedList;
            }
            List<AssetContent> assets = new ArrayList<>();
            // Each MediaData becomes one AssetContent; its type goes through parseMimeType, and
            // unknown types yield a null MIME type.
            for (MediaData mediaData : mediaDataArr[0]) {
                assets.add(new AssetContent(toMimeType(mediaData.getType()), mediaData.getData(), mediaData.getWidth(), mediaData.getHeight()));
            }
            // Only successful fetches are cached.
            this.assetStore.storeAssets(str, assets);
            return assets;
        }
        TextUtils.isEmpty(str);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Converts SDK token requestors to D1 ones and posts the outcome to the main thread. Null
     * entries are skipped. Logos come from the logo URL for VISA and from the TSH proxy for
     * MASTERCARD, and are null otherwise. Push methods that are null or whose platform type equals
     * a decoded excluded name are dropped. A requestor whose push methods are null or empty stops
     * the loop with ERROR_CARD: requestors built so far are discarded, the error code and message
     * are logged, and deliverError reports it.
     */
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
                    case VISA:
                        logos = loadAssetsFromUrl(tokenRequestor.getLogoURL());
                        break;
                    case MASTERCARD:
                        logos = loadAssets(tshProxy, tokenRequestor.getLogoId());
                        break;
                    default:
                        logos = null;
                        break;
                }
                List<ProvisioningMethod> provisioningMethods = new ArrayList<>();
                PushMethods[] pushMethods = tokenRequestor.getPushMethods();
                // The null test short-circuits, so length is read only when the array exists;
                // either condition ends the whole conversion, not just this requestor.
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
                    j = 0;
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
                            // Handler and platform type are copied unchanged into the D1
                            // ProvisioningMethod.
                            provisioningMethods.add(new ProvisioningMethod(method.getPushHandler(), method.getPlatformType()));
                        }
                    }
                    j++;
                    int i7 = flowState + 87;
                    flowCounter = i7 % 128;
                    int i8 = i7 % 2;
                }
                // The method list may be empty if every push method was skipped; the requestor is
                // still added.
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
            SecureLogManager.writeLog(secureLogLevel, tag, append.append(((String) separatorOut[0]).intern()).append(d1Exception.getMessage()).toString());
            D1Exception error = d1Exception;
            TaskDispatcher.mainHandler().post(() -> deliverError(callback, error));
            return;
        }
        // Example: requestors with ids A and B give separator + encoded A + separator + encoded B,
        // so the text starts with a separator and ids appear only in encoded form.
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
        SecureLogManager.writeLog(secureLogLevel2, tag, sb2.append(((String) prefixOut[0]).intern()).append(str).toString());
        // The same list object goes to the lambda; nothing modifies it after this point.
        TaskDispatcher.mainHandler().post(() -> deliverSuccess(callback, requestors));
    }

    /**
     * Sets the table decoder's inputs; initTables calls it from the static initializer before any
     * decode runs.
     */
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
        // Table decoder behind decodeIndexed, decodeMessage, decodeTable and the String form of
        // decryptString. useByteInput is tested first, so while it is true only str2's bytes are
        // read; they are walked back to front, each byte plus i indexes charTable, and charOffset
        // is subtracted. Example with three bytes: output 0 comes from byte 2. Java bytes are
        // signed, so a negative byte lowers the index. Checked exceptions such as
        // UnsupportedEncodingException leave through rethrow.
        try {
            byte[] bytes = str2 != null ? str2.getBytes("") : null;
            char[] chars = str != null ? str.toCharArray() : null;
            String decoded;
            // SessionModes is also locked by the decoder in pushCardToWallet's callback, so both
            // serialise on the same object.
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

    /**
     * Generic rethrow: the cast to T is erased at run time, so any Throwable, checked or not,
     * leaves unchanged without a throws clause. The method never returns; its RuntimeException
     * return type only lets callers write throw rethrow(t) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The merged pieces call the class's decoders, converters and relays under other names; each
    // name hands on to the one routine that has its shape.
    static void initTables() {
        initDecoding();
    }

    /**
     * String-form group: arguments pass unchanged to the table decoder.
     */
    private static void decodeIndexed(String chars, int base, int[] codes, String bytes, Object[] out) {
        decodeString(chars, base, codes, bytes, out);
    }

    private static void decodeMessage(String chars, int base, int[] codes, String bytes, Object[] out) {
        decodeString(chars, base, codes, bytes, out);
    }

    private static void decodeTable(String chars, int base, int[] codes, String bytes, Object[] out) {
        decodeString(chars, base, codes, bytes, out);
    }

    private static void decryptString(String chars, int base, int[] codes, String bytes, Object[] out) {
        decodeString(chars, base, codes, bytes, out);
    }

    /**
     * Char-key group: arguments pass unchanged to the four-slot key-stream decoder.
     */
    private static void decodeKeyed(char c, String a, String b, int key, String d, Object[] out) {
        decodeString(c, a, b, key, d, out);
    }

    private static void decodeStream(char c, String a, String b, int key, String d, Object[] out) {
        decodeString(c, a, b, key, d, out);
    }

    private static void decodeText(char c, String a, String b, int key, String d, Object[] out) {
        decodeString(c, a, b, key, d, out);
    }

    private static void decryptChars(char c, String a, String b, int key, String d, Object[] out) {
        decodeString(c, a, b, key, d, out);
    }

    private static void decryptString(char c, String a, String b, int key, String d, Object[] out) {
        decodeString(c, a, b, key, d, out);
    }

    /**
     * Yields null when payType is NONE.
     */
    private OEMPayType currentOemPayType() {
        return getActivePayType();
    }

    /**
     * Used with the current type; isSupported below does the same lookup for fixed types such as
     * GOOGLE_PAY and NONE.
     */
    private boolean checkPayType(OEMPayType type) {
        return hasConfig(type);
    }

    private boolean isSupported(OEMPayType type) {
        return hasConfig(type);
    }

    /**
     * Has no config check of its own; syncState performs it before calling.
     */
    private void queryDigitizationState(@NonNull String tokenID, @NonNull OEMPayType type,
            @NonNull D1Task.Callback<CardDigitizationState> callback) {
        loadUserInfo(tokenID, type, callback);
    }

    /**
     * Three names for convertPayType, used by configure and requestToken, pushCardToWallet, and
     * checkDigitized respectively.
     */
    private static com.galtador.tpcsdk.model.OEMPayType toTpcOemPayType(@NonNull OEMPayType oemPayType) {
        return convertPayType(oemPayType);
    }

    private static com.galtador.tpcsdk.model.OEMPayType toTpcPayType(@NonNull OEMPayType oemPayType) {
        return convertPayType(oemPayType);
    }

    private static com.galtador.tpcsdk.model.OEMPayType toTpcType(@NonNull OEMPayType oemPayType) {
        return convertPayType(oemPayType);
    }

    /**
     * Both card-error aliases end in failWithCardError and so produce the same error.
     */
    private static void deliverCardError(D1Task.Callback callback) {
        failWithCardError(callback);
    }

    private static void deliverNoProvisioningMethod(D1Task.Callback callback) {
        failWithCardError(callback);
    }

    private static void deliverTpcError(D1Task.Callback callback, TPCSDKException e) {
        notifyError(callback, e);
    }

    private static void deliverError(D1Task.Callback callback, D1Exception e) {
        notifyException(callback, e);
    }

    /**
     * toAssetContents, used by buildCards, and loadAssetsFromUrl, used by buildTokenRequestors,
     * both reach the URL loader.
     */
    private List<AssetContent> toAssetContents(String url) {
        return loadAssetContents(url);
    }

    private List<AssetContent> loadAssetsFromUrl(String url) {
        return loadAssetContents(url);
    }

    /**
     * MASTERCARD path through the proxy, which blocks until the asset answer arrives.
     */
    private List<AssetContent> toAssetContents2(@NonNull TSHProxy tshProxy, String logoId) {
        return loadAssets(tshProxy, logoId);
    }

    private static State toCardState(String value) {
        return parseState(value);
    }

    private static AssetContent.MimeType toMimeType(String value) {
        return parseMimeType(value);
    }

    private static String tokenize(String input) {
        return encodeUrlSafe(input);
    }

    /**
     * loadDigitalCards and fetchDigitalCards both reach fetchTokenList with the same arguments.
     */
    private void loadDigitalCards(@NonNull CardDetails2.CardScheme2 scheme, @NonNull String encryptedPayload,
            @NonNull D1Task.Callback<List<DigitalCard>> callback) {
        fetchTokenList(scheme, encryptedPayload, callback);
    }

    private void processRequest(CardDetails2.CardScheme2 session, String primaryId, String secondaryId,
            D1Task.Callback callback) {
        getEligibleTokenRequestors(session, primaryId, secondaryId, callback);
    }

    private void handleTokenRequestors(TSHProxy proxy, TokenRequestor[] requestors, CardDetails2.CardScheme2 session,
            D1Task.Callback callback) {
        buildTokenRequestors(proxy, requestors, session, callback);
    }

    /**
     * handleEligibleTokenRequestors and handleTokenRequestors share buildTokenRequestors, so both
     * post results the same way.
     */
    private void handleEligibleTokenRequestors(TSHProxy proxy, TokenRequestor[] requestors,
            CardDetails2.CardScheme2 scheme, D1Task.Callback callback) {
        buildTokenRequestors(proxy, requestors, scheme, callback);
    }

    private void performCardAction(DigitalCard card, String reason, CardAction action, D1Task.Callback callback) {
        updateCardState(card, reason, action, callback);
    }

    private void processPayType(OEMPayType type, String cardId, D1Task.Callback callback) {
        requestToken(type, cardId, callback);
    }

    /**
     * The last string lands in addCardToClick2Pay's billingAddress parameter.
     */
    private void submitConsumerInfo(String cardId, ConsumerInfo info, String pan, String expiryMonth, String expiryYear,
            String cvv, String callbackUrl, D1Task.Callback callback) {
        addCardToClick2Pay(cardId, info, pan, expiryMonth, expiryYear, cvv, callbackUrl, callback);
    }

    private void fetchDigitalCards(CardDetails2.CardScheme2 session, String encryptedPayload, D1Task.Callback callback) {
        fetchTokenList(session, encryptedPayload, callback);
    }

    private void handleTokens(TSHProxy proxy, CardDetails2.CardScheme2 session, Token[] tokens, D1Task.Callback callback) {
        buildCards(proxy, session, tokens, callback);
    }

    private void pushCardInfo(CardInfo info, CardHolder record, OEMPayType type, D1Task.Callback callback) {
        pushCardToWallet(info, record, type, callback);
    }

    private void provisionWithRequestor(String cardId, CardInfo info, String requestorId,
            com.galtador.gemalto.d1.card.TokenRequestor requestor, String callbackUrl, boolean addCardFlag,
            D1Task.Callback callback) {
        pushCardToTokenRequestor(cardId, info, requestorId, requestor, callbackUrl, addCardFlag, callback);
    }

    /**
     * provisionWithDetails and handleUserInfo are the entry points used by the CoreWrapper results
     * in getTokenRequestors and loadUserInfo.
     */
    static void provisionWithDetails(CardProvisioner provisioner, CardDetails2.CardScheme2 session, String first,
            String second, D1Task.Callback callback) {
        relayProcessRequest(provisioner, session, first, second, callback);
    }

    static void handleUserInfo(CardProvisioner provisioner, OEMPayType type, String value, D1Task.Callback callback) {
        relayProcessPayType(provisioner, type, value, callback);
    }

    // provisionCard hands its card id here: the three-argument activation, not configure(Activity, ...).
    private void configure(@NonNull String cardID, @NonNull OEMPayType type, @NonNull D1Task.Callback<Void> callback) {
        registerCardDataChangedListener(cardID, type, callback);
    }
}

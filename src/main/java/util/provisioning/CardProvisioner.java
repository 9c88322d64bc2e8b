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

public final class CardProvisioner {
    public static int decoderIndex;
    public static boolean decoderEnabled;
    public static char decoderKey;
    public static long decoderSeed;
    static int flowState = 1;
    public static boolean decoderReady;
    public static char[] decoderTable;
    public static int decoderLength;
    public static final String LABEL;
    public static final String CODE;
    public static final String TEXT;
    public static final String TAG;
    static int flowStep;
    private CoreWrapper coreWrapper;
    private final TPCManager tpcManager = TPCManager.getInstance();
    public Activity activity = null;
    private String extraValue = null;
    private String sheetItem = null;
    final Map<OEMPayType, Config> configsByType = new HashMap<>();
    OEMPayType payType = OEMPayType.NONE;
    private final AssetStore assetStore;
    public final Context context;
    public final String controlName;
    public final String controlType;

    static {
        initTables();
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int i = (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) + 127;
        Object[] os = new Object[1];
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
        int i4 = flowState + 59;
        flowStep = i4 % 128;
        if ((i4 % 2 != 0 ? 96 : 12) == 96) {
            try {
                int i5 = 62 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public CardProvisioner(@NonNull Context context, @NonNull String controlName, @NonNull String controlType) {
        this.assetStore = new AssetStore(context);
        this.context = context;
        this.controlName = controlName;
        this.controlType = controlType;
    }

    private static State parseState(String value) {
        if (value != null) {
            String upperCase = value.toUpperCase(Locale.US);
            int index = -1;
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
                    if ((upperCase.equals(((String) os[0]).intern()) ? 4 : 39) != 39) {
                        int i3 = flowStep + 77;
                        flowState = i3 % 128;
                        if ((i3 % 2 == 0 ? 32 : 82) == 32) {
                            index = 2;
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
                        flowState = i3 % 128;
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
                        flowState = i3 % 128;
                        int i4 = i3 % 2;
                        index = 0;
                    }
                    break;
                }
                default:
                    break;
            }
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
        return null;
    }

    /** Returns the selected pay type, or null while none is selected. */
    private OEMPayType getActivePayType() {
        int i = flowState + 45;
        flowStep = i % 128;
        if ((i % 2 != 0 ? 66 : 10) == 10) {
            OEMPayType type = payType;
            if (type != OEMPayType.NONE) {
                int i1 = flowStep + 71;
                flowState = i1 % 128;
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

    private static AssetContent.MimeType parseMimeType(String value) {
        if (value != null) {
            String lowerCase = value.toLowerCase(Locale.US);
            int index = -1;
            int hashCode = lowerCase.hashCode();
            if (hashCode != -1248334925) {
                if (hashCode != -879258763) {
                    if (hashCode == -227171396) {
                        float length = PointF.length(0.0F, 0.0F);
                        int i1 = 127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                        Object[] os = new Object[1];
                        decodeIndexed(null, i1, null, "", os);
                        if ((lowerCase.equals(((String) os[0]).intern()) ? 0 : 1) == 0) {
                            int i2 = flowState + 105;
                            flowStep = i2 % 128;
                            if ((i2 % 2 != 0 ? 0 : 1) != 1) {
                                index = 3;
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
        int i = flowState + 53;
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

    @NonNull
    public static String getVersion() {
        int i = flowState + 23;
        flowStep = i % 128;
        int i1 = i % 2;
        int i2 = 127 - Color.alpha(0);
        Object[] os = new Object[1];
        decodeIndexed(null, i2, null, "", os);
        String version = ((String) os[0]).intern();
        int i3 = flowState + 37;
        flowStep = i3 % 128;
        int i4 = i3 % 2;
        return version;
    }

    /** Loads the asset at the given URL from the cache or downloads and caches it, then wraps it as PNG content. */
    private List<AssetContent> loadAssetContents(String url) {
        try {
            boolean empty = TextUtils.isEmpty(url);
            if (empty) {
                ArrayList<AssetContent> list = new ArrayList<>();
                int i1 = flowStep + 117;
                flowState = i1 % 128;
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

                private static void decodeIndexed(String chars, int base, int[] codes, String bytes, Object[] out)
                        throws UnsupportedEncodingException {
                    byte[] byteCodes = bytes != null ? bytes.getBytes("") : null;
                    char[] charCodes = chars != null ? chars.toCharArray() : null;
                    String result;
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
            if (contains) {
                ArrayList<AssetContent> list = new ArrayList<>();
                int i1 = flowStep + 7;
                flowState = i1 % 128;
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
            ByteArrayOutputStream stream = assetStore.load(url);
            if (stream == null) {
                stream = new ByteArrayOutputStream();
                try (InputStream input = new BufferedInputStream(new URL(url).openStream())) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = input.read(buffer)) > 0) {
                        int i1 = flowState + 85;
                        flowStep = i1 % 128;
                        int i2 = i1 % 2;
                        stream.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    return list;
                }
                int i1 = flowStep + 81;
                flowState = i1 % 128;
                int i2 = i1 % 2;
                assetStore.save(url, stream.toByteArray());
            }
            byte[] bytes = stream.toByteArray();
            int width = 0;
            int height;
            decode: {
                try {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                } catch (Throwable e) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    height = 0;
                    break decode;
                }
                int i2 = flowState + 11;
                flowStep = i2 % 128;
                int i3 = i2 % 2;
                bitmap.recycle();
            }
            list.add(new AssetContent(AssetContent.MimeType.PNG, Base64.encodeToString(bytes, 0), width, height));
            return list;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Encodes the text as URL-safe Base64 without line breaks; null and empty text are returned as they are. */
    private static String encodeUrlSafe(String input) {
        if ((input != null ? 0 : 1) != 1) {
            int i1 = flowStep + 93;
            flowState = i1 % 128;
            if (i1 % 2 == 0) {
                input.length();
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            if ((input.length() <= 0 ? 1 : 0) != 1) {
                input = Base64.encodeToString(input.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            }
        }
        int i1 = flowState + 103;
        flowStep = i1 % 128;
        int i2 = i1 % 2;
        return input;
    }
}

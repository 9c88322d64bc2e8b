package util.card.summary;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.tls.codec.MixedConstants;
import util.tls.codec.SyncLock;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.SecureBytes;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;
import util.wallet.provision.TransactionData;


public class TransactionParser extends PaymentRequest
{
    public static long xorKey;
    public static char[] keyTable;
    public static char[] cipherText;
    public static char keyBase;
    private static int cycleCounter = 1;
    private static final String PRIMARY_TEXT;
    private static final String SECONDARY_TEXT;
    private static final String TERTIARY_TEXT;
    private static int cycleIndex;

    static {
        initTables();
        int start = (ViewConfiguration.getPressedStateDuration() >> 16) + 126;
        int count = 4 - Gravity.getAbsoluteGravity(0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char key = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] out = new Object[1];
        decodeString(start, count, key, out);
        PRIMARY_TEXT = ((String) out[0]).intern();
        byte shift = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 54);
        int length = View.resolveSize(0, 0) + 34;
        Object[] out1 = new Object[1];
        decodeChars("",
                shift, length, out1);
        SECONDARY_TEXT = ((String) out1[0]).intern();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        byte shift1 = (byte) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 46);
        int length1 = 21 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] out2 = new Object[1];
        decodeChars("",
                shift1, length1, out2);
        TERTIARY_TEXT = ((String) out2[0]).intern();
        int step = cycleCounter + 113;
        cycleIndex = step % 128;
        int parity = step % 2;
    }

    public TransactionParser(@NonNull String url, @NonNull CardLabels cardSummary) {
        super(url, cardSummary);
    }

    // 解析单条交易记录
    private TransactionData.TransactionDataBuilder parseBuilder(JSONObject json) throws JSONException, CardException2 {

        TransactionData.TransactionDataBuilder builder = new TransactionData.TransactionDataBuilder();
        parseFields(json, builder);
        int start = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 12;
        int count = KeyEvent.keyCodeFromString("") + 14;
        char key = (char) (TextUtils.lastIndexOf("", '0') + 17448);
        Object[] out = new Object[1];
        decodeString(start, count, key, out);
        if (json.has(((String) out[0]).intern())) {
            int valueStart = KeyEvent.normalizeMetaState(0) + 12;
            int valueCount = View.resolveSize(0, 0) + 14;
            char valueKey = (char) (17447 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setDescription(json.getString(((String) valueOut[0]).intern()));
        }
        float maxVolume = AudioTrack.getMaxVolume();
        byte shift = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 124);
        int length = -16777201 - Color.rgb(0, 0, 0);
        Object[] out1 = new Object[1];
        decodeChars("", shift, length, out1);
        if (json.has(((String) out1[0]).intern())) {
            float pointLength = PointF.length(0.0F, 0.0F);
            byte valueShift = (byte) (125 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
            int valueLength = 14 - MotionEvent.axisFromString("");
            Object[] valueOut = new Object[1];
            decodeChars("", valueShift, valueLength, valueOut);
            builder.setCategory(json.getString(((String) valueOut[0]).intern()));
        }
        int start1 = 26 - TextUtils.indexOf("", "");
        int count1 = 13 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        char key1 = (char) (36796 - ExpandableListView.getPackedPositionGroup(0L));
        Object[] out2 = new Object[1];
        decodeString(start1, count1, key1, out2);
        if ((json.has(((String) out2[0]).intern()) ? 0 : 1) == 0) {
            int valueStart = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 26;
            int valueCount = TextUtils.getTrimmedLength("") + 13;
            char valueKey = (char) (36795 - TextUtils.lastIndexOf("", '0'));
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setAmount(Long.valueOf(json.getLong(((String) valueOut[0]).intern())));
        }
        int start2 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 39;
        int count2 = 19 - Color.green(0);
        char key2 = (char) (13535 - TextUtils.indexOf("", '0', 0, 0));
        Object[] out3 = new Object[1];
        decodeString(start2, count2, key2, out3);
        if (json.has(((String) out3[0]).intern())) {
            int step = cycleIndex + 63;
            cycleCounter = step % 128;
            int parity = step % 2;
            int valueStart = 38 - ExpandableListView.getPackedPositionChild(0L);
            int valueCount = 19 - TextUtils.getCapsMode("", 0, 0);
            char valueKey = (char) (TextUtils.indexOf("", '0') + 13537);
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setTransactionTime(json.getString(((String) valueOut[0]).intern()));
        }
        byte shift1 = (byte) (5 - (ViewConfiguration.getEdgeSlop() >> 16));
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int length1 = 14 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] out4 = new Object[1];
        decodeChars("", shift1, length1, out4);
        if (json.has(((String) out4[0]).intern())) {
            int step = cycleIndex + 27;
            cycleCounter = step % 128;
            int parity = step % 2;
            byte valueShift = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 6);
            int valueLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 14;
            Object[] valueOut = new Object[1];
            decodeChars("", valueShift, valueLength, valueOut);
            builder.setRate(json.getDouble(((String) valueOut[0]).intern()));
        }
        int start3 = 58 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int count3 = 17 - View.getDefaultSize(0, 0);
        char key3 = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 54514);
        Object[] out5 = new Object[1];
        decodeString(start3, count3, key3, out5);
        if ((json.has(((String) out5[0]).intern()) ? 83 : 23) != 23) {
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int valueStart = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 57;
            int valueCount = View.resolveSizeAndState(0, 0, 0) + 17;
            char valueKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 54514);
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setTimestamp(Long.valueOf(json.getLong(((String) valueOut[0]).intern())));
        }
        int start4 = 75 - View.getDefaultSize(0, 0);
        int count4 = (ViewConfiguration.getLongPressTimeout() >> 16) + 23;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char key4 = (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        Object[] out6 = new Object[1];
        decodeString(start4, count4, key4, out6);
        if (json.has(((String) out6[0]).intern())) {
            int step = cycleCounter + 59;
            cycleIndex = step % 128;
            Object decoded;
            if (step % 2 != 0) {
                int valueStart = android.os.Process.getGidForName("") + 32;
                int valueCount = 12 / (ViewConfiguration.getEdgeSlop() / 46);
                char valueKey = (char) (android.os.Process.myPid() % 126);
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                decoded = valueOut[0];
            } else {
                int valueStart = android.os.Process.getGidForName("") + 76;
                int valueCount = (ViewConfiguration.getEdgeSlop() >> 16) + 23;
                char valueKey = (char) (android.os.Process.myPid() >> 22);
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                decoded = valueOut[0];
            }
            builder.setMerchantId(json.getString(((String) decoded).intern()));
        }
        int start5 = AndroidCharacter.getMirror('0') + 50;
        int count5 = 12 - android.os.Process.getGidForName("");
        char key5 = (char) Color.green(0);
        Object[] out7 = new Object[1];
        decodeString(start5, count5, key5, out7);
        if ((json.has(((String) out7[0]).intern()) ? 1 : 0) == 1) {
            int valueStart = 146 - AndroidCharacter.getMirror('0');
            int valueCount = 13 - View.combineMeasuredStates(0, 0);
            long uptimeMillis = SystemClock.uptimeMillis();
            char valueKey = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setCurrencyCode(json.getString(((String) valueOut[0]).intern()));
        }
        byte shift2 = (byte) (122 - TextUtils.indexOf("", "", 0, 0));
        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
        int length2 = 15 - (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1);
        Object[] out8 = new Object[1];
        decodeChars("", shift2, length2,
                out8);
        if (json.has(((String) out8[0]).intern())) {
            byte valueShift = (byte) (122 - (ViewConfiguration.getEdgeSlop() >> 16));
            int valueLength = 14 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] valueOut = new Object[1];
            decodeChars("", valueShift, valueLength,
                    valueOut);
            builder.setStatus(json.getString(((String) valueOut[0]).intern()));
        }
        int start6 = TextUtils.getOffsetBefore("", 0) + 111;
        int count6 = MotionEvent.axisFromString("") + 16;
        char key6 = (char) (56435 - (ViewConfiguration.getScrollBarSize() >> 8));
        Object[] out9 = new Object[1];
        decodeString(start6, count6, key6, out9);
        if ((json.has(((String) out9[0]).intern()) ? 34 : 91) == 34) {
            int step = cycleCounter + 19;
            cycleIndex = step % 128;
            Object decoded;
            if (step % 2 != 0) {
                int valueStart = 121 >> android.os.Process.getGidForName("");
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
                int valueCount = 86 % (convertQuartSecToDecDegrees > 1.0 ? 1 : convertQuartSecToDecDegrees == 1.0 ? 0 : -1);
                char valueKey = (char) (View.combineMeasuredStates(1, 0) * 56435);
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                decoded = valueOut[0];
            } else {
                int valueStart = 110 - android.os.Process.getGidForName("");
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int valueCount = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 15;
                char valueKey = (char) (56435 - View.combineMeasuredStates(0, 0));
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                decoded = valueOut[0];
            }
            builder.setRefund(json.getBoolean(((String) decoded).intern()));
        }

        parseErrorInfo(json, builder);
        parseFlags(json, builder);

        return builder;
    }

    // 获取交易历史
    public final TransactionData fetchTransactionHistory() throws CardException2, JSONException {
        SecureBytes response = execute();
        TransactionData transactions = parseTransactions(new String(response.getData()));
        int step = cycleIndex + 11;
        cycleCounter = step % 128;
        int parity = step % 2;
        return transactions;
    }


    private TransactionData parseTransactions(@Nullable String response) throws CardException2 {

        TransactionData transactions = new TransactionData();

        try {

            JSONObject jsonObject = new JSONObject(response);
            byte shift = (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 28);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 11;
            Object[] out = new Object[1];
            decodeChars("", shift, length, out);
            JSONArray transactionHistories = jsonObject.getJSONArray(((String) out[0]).intern());
            ArrayList<TransactionData.TransactionDataBuilder> builders = new ArrayList<>();
            int step = cycleIndex + 107;
            cycleCounter = step % 128;
            int parity = step % 2;

            for (int i = 0; i < transactionHistories.length(); i++) {
                int itemStep = cycleCounter + 15;
                cycleIndex = itemStep % 128;
                int itemParity = itemStep % 2;
                TransactionData.TransactionDataBuilder builder = parseBuilder(transactionHistories.getJSONObject(i));

                if (!builder.isValid()) {
                    Object defaultDetail = CardException2.DEFAULT_DETAIL;
                    CardException2.ErrorType errorType = CardException2.ErrorType.INVALID_RESPONSE;
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int start = convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
                    int count = 60 - AndroidCharacter.getMirror('0');
                    float minVolume = AudioTrack.getMinVolume();
                    char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    Object[] messageOut = new Object[1];
                    decodeString(start, count, key, messageOut);
                    String message = ((String) messageOut[0]).intern();
                    throw new CardException2(errorType, message);
                }
                int addStep = cycleIndex + 23;
                cycleCounter = addStep % 128;
                int addParity = addStep % 2;
                builders.add(builder);
            }

            transactions.setTransactions(builders);

        } catch (JSONException e) {
            Object defaultDetail = CardException2.DEFAULT_DETAIL;
            CardException2.ErrorType errorType = CardException2.ErrorType.INVALID_RESPONSE;
            int start = ViewConfiguration.getFadingEdgeLength() >> 16;
            int count = TextUtils.indexOf("", '0', 0, 0) + 13;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            char key = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1);
            Object[] messageOut = new Object[1];
            decodeString(start, count, key, messageOut);
            String message = ((String) messageOut[0]).intern();
            throw new CardException2(errorType, message);
        }
        int step = cycleIndex + 87;
        int counter = cycleCounter = step % 128;
        int parity = step % 2;
        int returnStep = counter + 97;
        cycleIndex = returnStep % 128;
        if ((returnStep % 2 == 0 ? 42 : 17) == 42) {
            return transactions;
        }
        throw null;
    }

    @Override
    public final String getPath() {
        int step = cycleIndex + 43;
        cycleCounter = step % 128;
        Object decoded;
        if ((step % 2 == 0 ? 71 : 74) != 71) {
            byte shift = (byte) (47 - (ViewConfiguration.getLongPressTimeout() >> 16));
            int length = KeyEvent.normalizeMetaState(0) + 21;
            Object[] out = new Object[1];
            decodeChars("",
                    shift, length, out);
            decoded = out[0];
        } else {
            byte shift = (byte) (26 / (ViewConfiguration.getLongPressTimeout() - 118));
            int length = KeyEvent.normalizeMetaState(0) * 94;
            Object[] out = new Object[1];
            decodeChars("",
                    shift, length, out);
            decoded = out[0];
        }
        return ((String) decoded).intern();
    }

    @Override
    public final String formatPath(CardInfo2 cardSummary) {
        int step = cycleCounter + 3;
        cycleIndex = step % 128;
        int parity = step % 2;
        CardLabels labels = (CardLabels) cardSummary;
        byte shift = (byte) (53 - ExpandableListView.getPackedPositionChild(0L));
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int length = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 33;
        Object[] out = new Object[1];
        decodeChars("",
                shift, length, out);
        String path = String.format(((String) out[0]).intern(), labels.getIdentifier(),
                labels.getQuery());
        int step1 = cycleIndex + 37;
        cycleCounter = step1 % 128;
        int parity1 = step1 % 2;
        return path;
    }

    @Override
    public final ApiRequest.ResultType getResultType() {
        int step = cycleCounter + 85;
        cycleIndex = step % 128;
        if (step % 2 != 0) {}
        ApiRequest.ResultType resultType = ApiRequest.ResultType.TRANSACTION_HISTORY;
        int step1 = cycleCounter + 89;
        cycleIndex = step1 % 128;
        if ((step1 % 2 != 0 ? 1 : 0) == 0) {
            return resultType;
        }
        throw null;
    }

    // 读取必需的交易编号及其他基础字段，缺少编号时抛出异常
    private void parseFields(@NonNull JSONObject json, TransactionData.TransactionDataBuilder builder) throws JSONException, CardException2 {
        int zero = 0;
        byte shift = (byte) (Color.blue(0) + 75);
        int length = Color.blue(0) + 13;
        Object[] out = new Object[1];
        decodeChars("", shift, length, out);
        if ((json.has(((String) out[0]).intern()) ? 20 : 99) == 20) {
            byte valueShift = (byte) (AndroidCharacter.getMirror('0') + 27);
            int valueLength = 13 - (ViewConfiguration.getLongPressTimeout() >> 16);
            Object[] valueOut = new Object[1];
            decodeChars("", valueShift, valueLength, valueOut);
            builder.setTransactionType(json.getString(((String) valueOut[0]).intern()));
        }
        int start = 125 - TextUtils.lastIndexOf("", '0', 0, 0);
        int count = 4 - Color.blue(0);
        float maxVolume = AudioTrack.getMaxVolume();
        char key = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] out1 = new Object[1];
        decodeString(start, count, key, out1);
        if (json.has(((String) out1[0]).intern())) {
            long uptimeMillis = SystemClock.uptimeMillis();
            int valueStart = 127 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            int valueCount = View.resolveSizeAndState(0, 0, 0) + 4;
            char valueKey = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setCodec(TransactionData.TransactionDataBuilder.BuildCodec.of(json.getString(((String) valueOut[0]).intern())));
        }
        float minVolume = AudioTrack.getMinVolume();
        byte shift1 = (byte) (91 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        int length1 = 6 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] out2 = new Object[1];
        decodeChars("", shift1, length1, out2);
        if ((json.has(((String) out2[0]).intern()) ? 1 : 0) != 0) {
            byte valueShift = (byte) (91 - (ViewConfiguration.getScrollBarSize() >> 8));
            int valueLength = View.MeasureSpec.getSize(0) + 6;
            Object[] valueOut = new Object[1];
            decodeChars("", valueShift, valueLength, valueOut);
            builder.setDetails(TransactionData.TransactionDataBuilder.DetailsParser.parse(json.getString(((String) valueOut[0]).intern())));
        }
        int start1 = 130 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int count1 = KeyEvent.keyCodeFromString("") + 6;
        char key1 = (char) ((android.os.Process.myPid() >> 22) + 50060);
        Object[] out3 = new Object[1];
        decodeString(start1, count1, key1, out3);
        if ((json.has(((String) out3[0]).intern()) ? 90 : 42) == 90) {
            int valueStart = 130 - TextUtils.indexOf("", "", 0);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int valueCount = 5 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            char valueKey = (char) (50060 - TextUtils.indexOf("", "", 0));
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setTransactionId(json.getLong(((String) valueOut[0]).intern()));
            int step = cycleCounter + 51;
            cycleIndex = step % 128;
            initialId: {
                if (step % 2 != 0) {
                    byte idShift = (byte) (56 - TextUtils.indexOf("", "", 1));
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int idLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 52;
                    Object[] idOut = new Object[1];
                    decodeChars("", idShift, idLength, idOut);
                    if (!json.has(((String) idOut[0]).intern())) {
                        break initialId;
                    }
                } else {
                    byte idShift = (byte) (26 - TextUtils.indexOf("", "", 0));
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int idLength = 13 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    Object[] idOut = new Object[1];
                    decodeChars("", idShift, idLength, idOut);
                    if (!json.has(((String) idOut[0]).intern())) {
                        break initialId;
                    }
                }
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                byte idShift = (byte) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 25);
                int idLength = 12 - View.combineMeasuredStates(0, 0);
                Object[] idOut = new Object[1];
                decodeChars("", idShift, idLength, idOut);
                builder.setInitialTransactionId(json.getString(((String) idOut[0]).intern()));
            }
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            byte typeShift = (byte) (4 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
            int typeLength = 16 - Drawable.resolveOpacity(0, 0);
            Object[] typeOut = new Object[1];
            decodeChars("", typeShift, typeLength,
                    typeOut);
            if ((json.has(((String) typeOut[0]).intern()) ? 1 : 0) == 1) {
                byte caseShift = (byte) (2 - TextUtils.lastIndexOf("", '0', 0, 0));
                int caseLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 16;
                Object[] caseOut = new Object[1];
                decodeChars("", caseShift,
                        caseLength, caseOut);
                builder.setUseCaseType(json.getString(((String) caseOut[0]).intern()));
            }
            builder.setErrorDetails(parseErrorDetails(json));
            int step1 = cycleCounter + 3;
            cycleIndex = step1 % 128;
            if ((step1 % 2 != 0 ? 1 : zero) == 0) {
                return;
            }
            throw null;
        }
        Object defaultDetail = CardException2.DEFAULT_DETAIL;
        CardException2.ErrorType errorType = CardException2.ErrorType.INVALID_RESPONSE;
        float pointLength = PointF.length(0.0F, 0.0F);
        int start2 = pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1;
        int count2 = TextUtils.indexOf("", '0', 0) + 13;
        char key2 = (char) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] out4 = new Object[1];
        decodeString(start2, count2, key2, out4);
        String message = ((String) out4[0]).intern();
        throw new CardException2(errorType, message);
    }

    private static void parseFlags(@NonNull JSONObject json, TransactionData.TransactionDataBuilder builder) throws JSONException {
        int start = 136 - (KeyEvent.getMaxKeyCode() >> 16);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int count = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 14;
        char key = (char) (Color.alpha(0) + 8200);
        Object[] out = new Object[1];
        decodeString(start, count, key, out);
        if ((json.has(((String) out[0]).intern()) ? 87 : 89) != 89) {
            int valueStart = 135 - TextUtils.indexOf("", '0', 0, 0);
            int valueCount = Color.red(0) + 15;
            char valueKey = (char) (View.resolveSizeAndState(0, 0, 0) + 8200);
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setRecorded(Boolean.valueOf(json.getBoolean(((String) valueOut[0]).intern())));
        }
        int start1 = TextUtils.indexOf("", "") + 151;
        int count1 = View.MeasureSpec.getSize(0) + 13;
        char key1 = (char) (8682 - View.getDefaultSize(0, 0));
        Object[] out1 = new Object[1];
        decodeString(start1, count1, key1, out1);
        if (json.has(((String) out1[0]).intern())) {
            int step = cycleCounter + 89;
            cycleIndex = step % 128;
            Object decoded;
            if ((step % 2 != 0 ? 24 : 29) != 29) {
                int valueStart = 14797 / (ViewConfiguration.getDoubleTapTimeout() / 102);
                int valueCount = 19 - TextUtils.lastIndexOf("", 'v');
                char valueKey = (char) (23547 >> Color.blue(0));
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                decoded = valueOut[0];
            } else {
                int valueStart = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 151;
                int valueCount = TextUtils.lastIndexOf("", '0') + 14;
                char valueKey = (char) (8682 - Color.blue(0));
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                decoded = valueOut[0];
            }
            builder.setSuccessful(Boolean.valueOf(json.getBoolean(((String) decoded).intern())));
        }
        int start2 = Color.blue(0) + 164;
        float pointLength = PointF.length(0.0F, 0.0F);
        int count2 = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 11;
        char key2 = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] out2 = new Object[1];
        decodeString(start2, count2, key2, out2);
        if ((json.has(((String) out2[0]).intern()) ? 1 : 0) == 1) {
            int step = cycleCounter + 19;
            cycleIndex = step % 128;
            int parity = step % 2;
            int valueStart = 163 - TextUtils.lastIndexOf("", '0', 0, 0);
            int valueCount = TextUtils.indexOf("", '0', 0) + 12;
            char valueKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            builder.setVerified(Boolean.valueOf(json.getBoolean(((String) valueOut[0]).intern())));
        }
    }

    // 读取嵌套的错误信息对象
    private static void parseErrorInfo(@NonNull JSONObject json, TransactionData.TransactionDataBuilder builder) throws JSONException {
        int start = (ViewConfiguration.getFadingEdgeLength() >> 16) + 175;
        int count = 11 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        char key = (char) (android.os.Process.myTid() >> 22);
        Object[] out = new Object[1];
        decodeString(start, count, key, out);
        JSONObject errorInfo;
        if ((json.has(((String) out[0]).intern()) ? 45 : 50) != 45) {
            errorInfo = null;
        } else {
            int step = cycleIndex + 71;
            cycleCounter = step % 128;
            int parity = step % 2;
            long uptimeMillis = SystemClock.uptimeMillis();
            int valueStart = 176 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            int valueCount = Color.alpha(0) + 11;
            char valueKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] valueOut = new Object[1];
            decodeString(valueStart, valueCount, valueKey, valueOut);
            errorInfo = json.getJSONObject(((String) valueOut[0]).intern());
        }
        if (errorInfo != null) {
            int start1 = View.resolveSize(0, 0) + 186;
            int count1 = 13 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            char key1 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] out1 = new Object[1];
            decodeString(start1, count1, key1, out1);
            if (errorInfo.has(((String) out1[0]).intern())) {
                int step = cycleIndex + 103;
                cycleCounter = step % 128;
                Object decoded;
                if (step % 2 == 0) {
                    int valueStart = 23228 << Color.blue(1);
                    int valueCount = 67 % KeyEvent.normalizeMetaState(0);
                    char valueKey = (char) View.combineMeasuredStates(1, 1);
                    Object[] valueOut = new Object[1];
                    decodeString(valueStart, valueCount, valueKey, valueOut);
                    decoded = valueOut[0];
                } else {
                    int valueStart = Color.blue(0) + 186;
                    int valueCount = 13 - KeyEvent.normalizeMetaState(0);
                    char valueKey = (char) View.combineMeasuredStates(0, 0);
                    Object[] valueOut = new Object[1];
                    decodeString(valueStart, valueCount, valueKey, valueOut);
                    decoded = valueOut[0];
                }
                builder.setTenantId(errorInfo.getString(((String) decoded).intern()));
                int afterStep = cycleCounter + 19;
                cycleIndex = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            float scrollFriction = ViewConfiguration.getScrollFriction();
            byte shift = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 26);
            int length = TextUtils.lastIndexOf("", '0', 0, 0) + 23;
            Object[] out2 = new Object[1];
            decodeChars("",
                    shift, length, out2);
            if (errorInfo.has(((String) out2[0]).intern())) {
                byte valueShift = (byte) (27 - (ViewConfiguration.getTapTimeout() >> 16));
                int valueLength = 22 - TextUtils.getTrimmedLength("");
                Object[] valueOut = new Object[1];
                decodeChars("",
                        valueShift, valueLength, valueOut);
                builder.setPayload(errorInfo.getString(((String) valueOut[0]).intern()));
            }
            int start2 = 199 - TextUtils.getOffsetAfter("", 0);
            int count2 = 24 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            char key2 = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 24014);
            Object[] out3 = new Object[1];
            decodeString(start2, count2, key2, out3);
            if ((errorInfo.has(((String) out3[0]).intern()) ? 52 : 53) != 53) {
                int step = cycleCounter + 63;
                cycleIndex = step % 128;
                int parity = step % 2;
                int valueStart = 199 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int valueCount = Drawable.resolveOpacity(0, 0) + 24;
                char valueKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 24015);
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                builder.setAuthRequest(errorInfo.getString(((String) valueOut[0]).intern()));
            }
        }
    }

    private static TransactionData.TransactionDataBuilder.ErrorDetails parseErrorDetails(JSONObject json) throws JSONException
    {
        float maxVolume = AudioTrack.getMaxVolume();
        byte shift = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 16);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int length = 8 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        Object[] out = new Object[1];
        decodeChars("", shift, length, out);
        if (json.has(((String) out[0]).intern()))
        {
            TransactionData.TransactionDataBuilder.ErrorDetails errorDetails = new TransactionData.TransactionDataBuilder.ErrorDetails();
            byte detailsShift = (byte) (17 - (android.os.Process.myPid() >> 22));
            int detailsLength = 8 - View.combineMeasuredStates(0, 0);
            Object[] detailsOut = new Object[1];
            decodeChars("", detailsShift, detailsLength, detailsOut);
            JSONObject jsonErrorInfo = json.getJSONObject(((String) detailsOut[0]).intern());
            byte shift1 = (byte) (View.resolveSizeAndState(0, 0, 0) + 83);
            int length1 = Color.rgb(0, 0, 0) + 16777235;
            Object[] out1 = new Object[1];
            decodeChars("",
                    shift1, length1, out1);
            if (jsonErrorInfo.has(((String) out1[0]).intern())) {
                int step = cycleIndex + 29;
                cycleCounter = step % 128;
                int parity = step % 2;
                byte valueShift = (byte) (83 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                int valueLength = 19 - (KeyEvent.getMaxKeyCode() >> 16);
                Object[] valueOut = new Object[1];
                decodeChars("",
                        valueShift, valueLength, valueOut);
                errorDetails.setCode(jsonErrorInfo.getString(((String) valueOut[0]).intern()));
            }
            int start = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 223;
            int count = (KeyEvent.getMaxKeyCode() >> 16) + 10;
            char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] out2 = new Object[1];
            decodeString(start, count, key, out2);
            if (jsonErrorInfo.has(((String) out2[0]).intern())) {
                int step = cycleCounter + 13;
                cycleIndex = step % 128;
                int parity = step % 2;
                float pointLength = PointF.length(0.0F, 0.0F);
                int valueStart = 223 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                int valueCount = 10 - KeyEvent.keyCodeFromString("");
                char valueKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                errorDetails.setMessage(jsonErrorInfo.getString(((String) valueOut[0]).intern()));
            }
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int start1 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 234;
            float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int count1 = 12 - (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1);
            char key1 = (char) (10727 - (ViewConfiguration.getScrollBarSize() >> 8));
            Object[] out3 = new Object[1];
            decodeString(start1, count1, key1, out3);
            if ((jsonErrorInfo.has(((String) out3[0]).intern()) ? 1 : 0) != 0) {
                int step = cycleIndex + 53;
                cycleCounter = step % 128;
                int parity = step % 2;
                int valueStart = 233 - Color.blue(0);
                int valueCount = 12 - View.combineMeasuredStates(0, 0);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char valueKey = (char) (10728 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                errorDetails.setName(jsonErrorInfo.getString(((String) valueOut[0]).intern()));
            }
            byte shift2 = (byte) (117 - (ViewConfiguration.getPressedStateDuration() >> 16));
            int length2 = 4 - View.resolveSize(0, 0);
            Object[] out4 = new Object[1];
            decodeChars("", shift2, length2, out4);
            if ((jsonErrorInfo.has(((String) out4[0]).intern()) ? 33 : 19) != 19) {
                byte valueShift = (byte) (116 - TextUtils.indexOf("", '0'));
                long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                int valueLength = (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1) + 5;
                Object[] valueOut = new Object[1];
                decodeChars("", valueShift, valueLength, valueOut);
                errorDetails.setReason(jsonErrorInfo.getString(((String) valueOut[0]).intern()));
            }
            float complexToFraction2 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int start2 = 245 - (complexToFraction2 > 0.0F ? 1 : complexToFraction2 == 0.0F ? 0 : -1);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int count2 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 11;
            long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
            char key2 = (char) ((packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1) + 39121);
            Object[] out5 = new Object[1];
            decodeString(start2, count2, key2, out5);
            if (jsonErrorInfo.has(((String) out5[0]).intern())) {
                int valueStart = (android.os.Process.myPid() >> 22) + 245;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int valueCount = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 10;
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                char valueKey = (char) (39120
                        - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                errorDetails.setCountryCode(jsonErrorInfo.getString(((String) valueOut[0]).intern()));
                int step = cycleCounter + 61;
                cycleIndex = step % 128;
                int parity = step % 2;
            }
            int start3 = 256 - Color.alpha(0);
            int count3 = 12 - View.MeasureSpec.makeMeasureSpec(0, 0);
            char key3 = (char) (51965 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            Object[] out6 = new Object[1];
            decodeString(start3, count3, key3, out6);
            if ((jsonErrorInfo.has(((String) out6[0]).intern()) ? 0 : 1) == 0) {
                int valueStart = View.getDefaultSize(0, 0) + 256;
                int valueCount = (byte) KeyEvent.getModifierMetaStateMask() + 13;
                long packedPositionForChild2 = ExpandableListView.getPackedPositionForChild(0, 0);
                char valueKey = (char) ((packedPositionForChild2 < 0L ? -1 : packedPositionForChild2 == 0L ? 0 : 1) + 51966);
                Object[] valueOut = new Object[1];
                decodeString(valueStart, valueCount, valueKey, valueOut);
                errorDetails.setType(jsonErrorInfo.getString(((String) valueOut[0]).intern()));
            }
            return errorDetails;
        }

        return null;
    }

    static void initTables() {
        keyTable = new char[]{};
        keyBase = '\u0006';
        xorKey = 148429117561818033L;
        cipherText = new char[]{};
    }

    // 按 keyTable 成对替换解码，最后与 0x359a 异或
    private static void decodeChars(String encoded, byte shift, int length, Object[] out) {
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String decoded;
        synchronized (MixedConstants.LOCK)
        {
            char[] keyTable = TransactionParser.keyTable;
            char keyBase = TransactionParser.keyBase;
            char[] result = new char[length];
            int pairEnd;
            if (length % 2 != 0) {
                pairEnd = length - 1;
                result[pairEnd] = (char) (source[pairEnd] - shift);
            } else {
                pairEnd = length;
            }
            if (pairEnd > 1) {
                MixedConstants.position = 0;
                while (true) {
                    int position = MixedConstants.position;
                    if (position >= pairEnd) {
                        break;
                    }
                    MixedConstants.firstChar = source[position];
                    MixedConstants.secondChar = source[MixedConstants.position + 1];
                    if (MixedConstants.firstChar == MixedConstants.secondChar) {
                        result[MixedConstants.position] = (char) (MixedConstants.firstChar - shift);
                        result[MixedConstants.position + 1] = (char) (MixedConstants.secondChar - shift);
                    } else {
                        MixedConstants.firstRow = MixedConstants.firstChar / keyBase;
                        MixedConstants.slotH = MixedConstants.firstChar % keyBase;
                        MixedConstants.secondRow = MixedConstants.secondChar / keyBase;
                        MixedConstants.slotF = MixedConstants.secondChar % keyBase;
                        if (MixedConstants.slotH == MixedConstants.slotF) {
                            MixedConstants.firstRow = (MixedConstants.firstRow + keyBase - 1) % keyBase;
                            MixedConstants.secondRow = (MixedConstants.secondRow + keyBase - 1) % keyBase;
                            int ii = MixedConstants.firstRow * keyBase + MixedConstants.slotH;
                            int jj = MixedConstants.secondRow * keyBase + MixedConstants.slotF;
                            int current = MixedConstants.position;
                            result[current] = keyTable[ii];
                            result[current + 1] = keyTable[jj];
                        } else if (MixedConstants.firstRow == MixedConstants.secondRow) {
                            MixedConstants.slotH = (MixedConstants.slotH + keyBase - 1) % keyBase;
                            MixedConstants.slotF = (MixedConstants.slotF + keyBase - 1) % keyBase;
                            int ii = MixedConstants.firstRow * keyBase + MixedConstants.slotH;
                            int jj = MixedConstants.secondRow * keyBase + MixedConstants.slotF;
                            int current = MixedConstants.position;
                            result[current] = keyTable[ii];
                            result[current + 1] = keyTable[jj];
                        } else {
                            int ii = MixedConstants.firstRow * keyBase + MixedConstants.slotF;
                            int jj = MixedConstants.secondRow * keyBase + MixedConstants.slotH;
                            int current = MixedConstants.position;
                            result[current] = keyTable[ii];
                            result[current + 1] = keyTable[jj];
                        }
                    }
                    MixedConstants.position += 2;
                }
            }
            for (int i = 0; i < length; i++) {
                result[i] ^= 0x359a;
            }
            decoded = new String(result);
        }
        out[0] = decoded;
    }

    // 从 cipherText 取出一段，按位置与 xorKey 和 key 异或解码
    private static void decodeString(int start, int count, char key, Object[] out) {
        String decoded;
        synchronized (SyncLock.LOCK) {
            char[] result = new char[count];
            SyncLock.index = 0;
            while (true) {
                int index = SyncLock.index;
                if (index >= count) {
                    break;
                }
                result[index] = (char) (int) (cipherText[start + index] ^ index * xorKey ^ key);
                index++;
                SyncLock.index = index;
            }
            decoded = new String(result);
        }
        out[0] = decoded;
    }
}

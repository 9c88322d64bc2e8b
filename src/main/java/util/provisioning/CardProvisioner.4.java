package util.provisioning;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.CardDigitizationState;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.GetTokenInput;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import util.sdk.core.cipher.TeaCipherState;
import util.sdk.core.cipher.XorCipherState;
import util.securelog.SecureLogManager;

public final class CardProvisioner {

    static int opCounter = 1;
    static int opIndex;
    private final TPCManager tpcManager = TPCManager.getInstance();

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
                callback.onError(TpcResultCallback.mapError(e, clientType));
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
            public static char teaKey2 = '\u9f40';
            public static char teaKey1 = '\ub548';
            public static char teaKey3 = '\u0ecf';
            public static char teaKey0 = '\u1d36';
            public static long xorKey = -8288243894472552959L;
            public static char[] xorTable = {};

            // Decrypts an obfuscated string block-wise with a TEA-style cipher.
            private static void decodeString(String encoded, int length, Object[] out) {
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
                        result[index] = (char) (int) (xorTable[offset + index] ^ index * xorKey ^ key);
                        index++;
                        XorCipherState.position = index;
                    }
                    decoded = new String(result);
                }
                out[0] = decoded;
            }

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
                SecureLogManager.log(level, tag, withSeparator.append(message).toString());
                callback.onError(TpcResultCallback.mapError(exception, clientType));
            }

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
                    SecureLogManager.log(level, tag,
                            builder.append(((String) prefixOut[0]).intern()).append(state).toString());
                    OEMPayType type = clientType;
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
                        callback.onSuccess(CardDigitizationState.DIGITIZED);
                        return;
                    }
                    if (type == OEMPayType.SAMSUNG_PAY) {
                        int hashCode = state.hashCode();
                        int fallback = 43;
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
}

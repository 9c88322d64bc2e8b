package util.provisioning;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.d1.card.ProvisioningMethod;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.UserDetails;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import java.util.Iterator;
import util.async.TaskDispatcher;
import util.cipher.internal.CardFlags;
import util.cipher.internal.SessionModes;
import util.securelog.SecureLogManager;
import util.wallet.provision.CardHolder;

/**
 * Pushes cards to wallets and token requestors through the TPC SDK.
 */
public final class CardProvisioner {
    // Counters mixed into branch decisions.
    static int flowCounter = 1;
    static int flowState;

    private final TPCManager tpcManager = TPCManager.getInstance();

    public Activity activity = null;

    private void pushCardToWallet(@NonNull CardInfo info, @NonNull CardHolder cardHolder, OEMPayType oemPayType,
            @NonNull D1Task.Callback<Object> addCardCallback) {
        int i = flowState + 119;
        flowCounter = i % 128;
        int i1 = i % 2;
        PushProvisioning pushProvisioning;
        try {
            pushProvisioning = this.tpcManager.getPushProvisioning(toTpcPayType(oemPayType));
        } catch (TPCSDKException e) {
            addCardCallback.onError(TpcResultCallback.toD1Exception(e, oemPayType));
            return;
        }
        UserDetails userDetails = new UserDetails();
        userDetails.setPhoneNumber(cardHolder.getPhoneNumber());
        userDetails.setName(cardHolder.getName());
        CardHolder.PostalAddress address = cardHolder.getAddress();
        if ((address != null ? 66 : 39) == 66) {
            int i2 = flowCounter + 113;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            userDetails.setAddress1(address.getAddress1());
            userDetails.setAddress2(address.getAddress2());
            userDetails.setAdministrativeArea(address.getAdministrativeArea());
            userDetails.setLocality(address.getLocality());
            userDetails.setCountryCode(address.getCountryCode());
            userDetails.setPostalCode(address.getPostalCode());
        }
        info.setUserDetails(userDetails);
        TpcResultCallback resultCallback = new TpcResultCallback(addCardCallback, oemPayType) {
            private static int flowState;
            private static int flowCounter = 1;
            public static char[] charTable = {};
            public static boolean useBytes = true;
            public static boolean useChars = true;
            public static int charOffset = 164;

            // Decodes a protected log string into out[0].
            private static void decodeLogText(String chars, int offset, int[] codes, String data, Object[] out) {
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
                SecureLogManager.log(level, tag, ((String) messageOut[0]).intern());
                addCardCallback.onSuccess(null);
                int i6 = flowCounter + 51;
                flowState = i6 % 128;
                int i7 = i6 % 2;
            }

            @Override
            protected final void onPushResult(@NonNull Object result) {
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
                SecureLogManager.log(level, tag, withMessageLabel.append(message).toString());
                super.onError(e);
            }
        };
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

    final void pushCardToTokenRequestor(@NonNull String cardId, @NonNull CardInfo info, @NonNull String requestorId,
            @NonNull com.galtador.gemalto.d1.card.TokenRequestor requestor, @NonNull String callbackUrl,
            boolean addCardFlag, @NonNull D1Task.Callback<String> tokenCallback) {
        PushProvisioning pushProvisioning;
        try {
            pushProvisioning = this.tpcManager.getPushProvisioning(com.galtador.tpcsdk.model.OEMPayType.NONE);
        } catch (TPCSDKException e) {
            TaskDispatcher.getHandler().post(() -> deliverTpcError(tokenCallback, e));
            return;
        }
        CallbackObject callbackObject = new CallbackObject();
        callbackObject.setUrl(tokenize(callbackUrl));
        int typeOffset = 126 - TextUtils.indexOf("", '0', 0);
        Object[] typeOut = new Object[1];
        decodeTable(null, typeOffset, null, "", typeOut);
        callbackObject.setType(((String) typeOut[0]).intern());
        if ((requestor.getProvisioningMethods() != null ? 1 : 0) != 0
                && (requestor.getProvisioningMethods().isEmpty() ? 48 : 24) == 24) {
            Iterator<ProvisioningMethod> iterator = requestor.getProvisioningMethods().iterator();
            while (true) {
                String pushHandler;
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
                    SecureLogManager.log(level, tag,
                            withMessage.append(((String) cardLabelOut[0]).intern())
                            .append(SecureLogManager.encodeName(cardId)).toString());
                    TaskDispatcher.getHandler().post(() -> deliverCardError(tokenCallback));
                    return;
                }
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
                        SecureLogManager.log(level, tag,
                                withCard.append(((String) separatorOut[0]).intern()).append(result).toString());
                        TaskDispatcher.getHandler().post(() -> deliverResult(tokenCallback, result));
                        int i8 = flowCounter + 89;
                        flowState = i8 % 128;
                        int i9 = i8 % 2;
                    }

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

                    @Override
                    protected final void onPushResult(@NonNull Object result) {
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
        TaskDispatcher.getHandler().post(() -> deliverNoProvisioningMethod(tokenCallback));
    }
}

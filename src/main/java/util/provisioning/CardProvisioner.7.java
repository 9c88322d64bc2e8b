package util.provisioning;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.CardAction;
import com.galtador.gemalto.d1.card.ConsumerInfo;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Click2PayUserDetails;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import util.async.TaskDispatcher;
import util.sdk.core.cipher.CipherState;
import util.sdk.core.model.CardDetails;
import util.securelog.SecureLogManager;

/** Provisions cards and logs events for the card being provisioned. */
public final class CardProvisioner {

    // Keys mixed into every character produced by decodeString.
    public static char decodeKeyChar;
    public static long decodeKeyLong;
    // Opaque branch counters; their parity decides which path a method takes.
    static int branchState = 1;
    public static int decodeKeyInt;
    static int branchCounter;

    private final TPCManager tpcManager = TPCManager.getInstance();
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
            TaskDispatcher.getHandler().post(() -> notifyCallbackError(callback, e));
            return;
        }
        int i = branchCounter + 41;
        branchState = i % 128;
        int i1 = i % 2;

        tshProxy.addCardToClick2PayMC(clickToPayUserDetails, PAN, expiryMonth, expiryYear, cvv, billingAddress, new TPCSDKListener<Void>() {
            public static long decodeKeyLong = -8546679486273959937L;
            public static char decodeKeyChar;
            private static int branchCounter;
            private static int branchState = 1;
            public static int decodeKeyInt;

            // Decodes an obfuscated string and stores it in out[0].
            private static void decodeLogString(char key, String seedText, String data, int shift, String keyText, Object[] out) {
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
                SecureLogManager.log(level, tag,
                        builder.append(((String) textOut[0]).intern()).append(SecureLogManager.encodeName(cardId)).toString());
                callback.onSuccess(null);
                int i5 = branchCounter + 113;
                branchState = i5 % 128;
                int i6 = i5 % 2;
            }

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

                SecureLogManager.log(level, logTag, withSeparator.append(exceptionMessage).toString());
                callback.onError(TpcResultCallback.convertError(e, null));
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

    private void getEligibleTokenRequestors(@NonNull CardDetails.CardScheme scheme, @NonNull String primaryId,
            @NonNull String secondaryId,
            @NonNull D1Task.Callback<List<com.galtador.gemalto.d1.card.TokenRequestor>> callback) {
        int i = branchCounter + 59;
        branchState = i % 128;
        int i1 = i % 2;
        TSHProxy tshProxy;
        try {
            tshProxy = tpcManager.getTSHProxy();
        } catch (TPCSDKException e) {
            TaskDispatcher.getHandler().post(() -> notifyCallbackErrorChecked(callback, e));
            return;
        }
        tshProxy.getEligibleTokenRequestors(scheme.toString(), primaryId, secondaryId,
                new TpcResultCallback<List<com.galtador.gemalto.d1.card.TokenRequestor>, TokenRequestor[]>(callback,
                        null) {
            private void forwardError(TPCSDKException e) {
                super.onError(e);
            }

            @Override
            protected final void handleResult(@NonNull Object data) {
                TokenRequestor[] requestors = (TokenRequestor[]) data;
                CardProvisioner.this.handleEligibleTokenRequestors(tshProxy, requestors, scheme, callback);
            }

            @Override
            public final void onError(TPCSDKException e) {
                TaskDispatcher.getHandler().post(() -> forwardError(e));
            }
        });
        int i2 = branchState + 107;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
    }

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
                return !(i % 2 != 0 ? true : flag);
            }
            int i = branchState + 125;
            branchCounter = i % 128;
            int i1 = i % 2;
        }
    }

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
}

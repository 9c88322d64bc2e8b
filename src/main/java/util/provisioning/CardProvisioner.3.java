package util.provisioning;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.CardDataChangedListener;
import com.galtador.gemalto.d1.card.CardDigitizationState;
import com.galtador.gemalto.d1.card.ConsumerInfo;
import com.galtador.gemalto.d1.card.DigitalCard;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import util.wallet.core.model.CardDetails;
import util.wallet.provision.CardDetails2;
import util.securelog.SecureLogManager;
import util.wallet.card.ui.CoreWrapper;

public final class CardProvisioner {
    static int opCounter = 1;
    static int opIndex;
    private CoreWrapper coreWrapper;
    private final TPCManager tpcManager = TPCManager.getInstance();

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
                SecureLogManager.log(level, logTag, ((String) message[0]).intern());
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
                SecureLogManager.log(level, logTag, ((String) message[0]).intern());
                int i = opIndex + 77;
                opCounter = i % 128;
                int i1 = i % 2;
            }
        } catch (TPCSDKException e) {
            return;
        }
    }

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
        char key = (char) (52482 - TextUtils.lastIndexOf("", '0', 0));
        int offset = MotionEvent.axisFromString("") + 1;
        Object[] decoded = new Object[1];
        decryptChars(key, "", "", offset, "", decoded);
        this.coreWrapper.fetchCardData(cardId, ((String) decoded[0]).intern(), CoreWrapper.Request.TOKEN_REQUESTORS, new CoreWrapper.CallbackTask(callback) {
            @Override
            protected final void onResult(Object result) {
                CardDetails details = (CardDetails) result;
                CardProvisioner.provisionWithDetails(CardProvisioner.this, details.getCardScheme(), new String(details.getEncodedPayload(), StandardCharsets.UTF_8), details.getTokenRequestorId(), callback);
            }
        });
    }

    public final void loadUserInfo(@NonNull String cardId, final OEMPayType type, @NonNull final D1Task.Callback<CardDigitizationState> callback) {
        this.coreWrapper.fetchCardData(cardId, type.toString(), CoreWrapper.Request.DIGITIZATION_STATE, new CoreWrapper.CallbackTask(callback) {
            @Override
            protected final void onResult(Object result) {
                CardDetails details = (CardDetails) result;
                CardProvisioner.handleUserInfo(CardProvisioner.this, type, details.getState(), callback);
            }
        });
        int i = opIndex + 31;
        opCounter = i % 128;
        int i2 = i % 2;
    }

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

}

package util.provisioning;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.CardAction;
import com.galtador.gemalto.d1.card.CardDigitizationState;
import com.galtador.gemalto.d1.card.ConsumerInfo;
import com.galtador.gemalto.d1.card.DigitalCard;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import util.wallet.card.ui.CoreWrapper;
import util.wallet.provision.model.CardRecord;
import util.wallet.provision.model.ProvisionRequests;

public final class CardProvisioner {

    // Shared counters that drive the parity checks spread through this class.
    static int flowCounter = 1;
    static int flowToggle;

    public final Context context;
    public final String url;
    public final String issuerId;
    private final TPCManager tpcManager = TPCManager.getInstance();
    public Activity activity = null;
    private String serviceId = null;
    private String visaClientAppId = null;

    private CoreWrapper coreWrapper;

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
                String message = String.format(format, formatArgs);
                Exception cause = new Exception(message);
                callback.onError(new D1Exception(code, cause));
                int next = flowToggle + 39;
                flowCounter = next % 128;
                int nextParity = next % 2;
                return;
            }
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
            decryptString(key, "",
                    "",
                    offset, "", argResult);
            formatArgs[0] = ((String) argResult[0]).intern();
            String message = String.format(format, formatArgs);
            Exception cause = new Exception(message);
            doGetCardDetails.onError(new D1Exception(code, cause));
            return;
        }

        provisionToken(tokenID, currentOemPayType(), null, new D1Task.Callback<Object>() {
            @Override
            public final void onSuccess(final Object o) {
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

    public final void configure(
            @Nullable Activity mActivity,
            @NonNull OEMPayType type,
            @NonNull D1Task.Callback<Void> callback) {
        verifyParams(type, callback);

        this.activity = mActivity;
        Config config = new Config();
        config.setContext(context);
        config.setActivity(mActivity);
        config.setIssuerId(issuerId);
        config.setOemPayType(toTpcOemPayType(type));
        config.setUrl(url);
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
        if (!TextUtils.isEmpty(visaClientAppId)) {
            if (!issuerId.equals(visaClientAppId)) {
                config.setVisaClientAppId(visaClientAppId);
            }
        }

        tpcManager.config(config, new ConfigCallback(this, callback, type, type, config, callback));
    }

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
                if (this.activity != activity)
                    this.activity = activity;
            }
        }
        coreWrapper.requestProvisioning(cardID, type.toString(), CoreWrapper.Mode.PROVISION,
                new CardInfoProvisioner(this, callback, callback, cardID, type));
        int step = flowToggle + 89;
        flowCounter = step % 128;
        int parity = step % 2;
    }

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

    public final void setVisaClientAppId(String visaClientAppId) {
        int step = flowToggle + 35;
        int counter = flowCounter = step % 128;
        int parity = step % 2;
        this.visaClientAppId = visaClientAppId;
        int next = counter + 27;
        flowToggle = next % 128;
        int nextParity = next % 2;
    }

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

    // Entry points used by the callback classes to reach the private flows.

    static void relayProcessRequest(CardProvisioner provisioner, ProvisionRequests.Session session, String first,
                                    String second, D1Task.Callback callback) {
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
                                           ProvisionRequests.Session session, D1Task.Callback callback) {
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

    static void relayFetchDigitalCards(CardProvisioner provisioner, ProvisionRequests.Session session, String value,
                                       D1Task.Callback callback) {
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

    static void relayHandleTokens(CardProvisioner provisioner, TSHProxy proxy, ProvisionRequests.Session session,
                                  Token[] tokens, D1Task.Callback callback) {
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

    static void relayPushCardInfo(CardProvisioner provisioner, CardInfo info, CardRecord record, OEMPayType type,
                                  D1Task.Callback callback) {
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

}

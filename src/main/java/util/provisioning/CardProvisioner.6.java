package util.provisioning;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.AssetContent;
import com.galtador.gemalto.d1.card.CardAction;
import com.galtador.gemalto.d1.card.DigitalCard;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.d1.card.Scheme;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Device;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import util.cipher.internal.ModeFlags;
import util.wallet.card.ui.CoreWrapper;
import util.wallet.provision.CardDetails2;
import util.wallet.provision.SecureBytes;
import util.wallet.provision.SecureTokenData;
import util.securelog.SecureLogManager;

public final class CardProvisioner {

    // Counters stepped by the parity guards in the methods below.
    static int sequence = 1;
    static int lastSequence;

    private CoreWrapper coreWrapper;

    private final TPCManager tpcManager = TPCManager.getInstance();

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

    private void buildCards(@NonNull TSHProxy tshProxy, @NonNull final CardDetails2.CardScheme2 scheme,
                            @NonNull final Token[] tokens,
                            @NonNull final D1Task.Callback<List<DigitalCard>> callback) {
        final List<DigitalCard> digitalCards = new ArrayList<>();
        for (Token token: tokens) {
            List<AssetContent> assetContents = null;
            TokenRequestor tokenRequestor = token.getTokenRequestor();
            if(tokenRequestor != null) {
                switch (scheme) {
                    case SCHEME_WITH_LOGO_URL:
                        assetContents = toAssetContents(tokenRequestor.getLogoURL());
                        break;
                    case SCHEME_WITH_LOGO_ID:
                        assetContents = toAssetContents2(tshProxy, tokenRequestor.getLogoId());
                        break;
                }
            }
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
        coreWrapper.request(
                walletId,
                OEMPayType.GOOGLE_PAY.toString(),
                CoreWrapper.RequestType.LIST_CARDS,
                new CoreWrapper.CallbackTask(callback) {
                    @Override
                    protected final void onResult(Object result) {
                        SecureTokenData tokens = (SecureTokenData) result;
                        String provisioningAppId = new String(tokens.getPayload(), StandardCharsets.UTF_8);
                        loadDigitalCards(tokens.getScheme(), provisioningAppId, callback);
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
        coreWrapper.fetchCardData(
                walletId,
                digitalCard.getCardID(),
                new CoreWrapper.CallbackTask(callback) {
                    @Override
                    protected final void onResult(Object result) {
                        SecureBytes cardData = (SecureBytes) result;
                        String reason = new String(cardData.getData(), StandardCharsets.UTF_8);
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
            callback.onError(TpcResultCallback.toOemPayD1Exception(x, oemPayType));
            return;
        }
        TSHProxy tshProxy;
        try {
            tshProxy = tpcManager.getTSHProxy();
        } catch (TPCSDKException x) {
            callback.onError(TpcResultCallback.toOemPayD1Exception(x, oemPayType));
            return;
        }
        int scheme2 = sequence + 25;
        lastSequence = scheme2 % 128;
        CardInfo cardInfo = new CardInfo();
        cardInfo.setScheme(tokenData.getScheme().toString());
        cardInfo.setEncryptedPayload(new String(tokenData.getPayload(), StandardCharsets.UTF_8));
        cardInfo.setLast4PanDigits(tokenData.getLast4PanDigits());
        pushProvisioning.isCardDigitized(cardInfo,
                new CardDigitizedCallback(this, callback, oemPayType, walletId, callback, tshProxy, tokenData));
    }

    public final void handleWalletResult(int requestCode, int resultCode, @Nullable Intent data) {
        PushProvisioning pushProvisioning;
        try {
            Object[] tagHolder = new Object[1];
            decryptString(null, KeyEvent.normalizeMetaState(0) + 127, null, "", tagHolder);
            String tag = ((String) tagHolder[0]).intern();
            Object[] prefixHolder = new Object[1];
            decodeText((char) (-1 - android.os.Process.getGidForName("")), "", "",
                    TextUtils.indexOf("", "", 0), "", prefixHolder);
            Object[] separatorHolder = new Object[1];
            decryptString(null, 127 - (ViewConfiguration.getTouchSlop() >> 8), null, "", separatorHolder);
            SecureLogManager.log(SecureLogLevel.WARN, tag,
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
        try {
            pushProvisioning.handleWalletResult(requestCode, resultCode, data);
        } catch (TPCSDKException e) {
            return;
        }
        if (scheme % 2 == 0) {
            throw null;
        }
    }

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
                    public static int decodeBase = 160;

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
                        SecureLogManager.log(SecureLogLevel.WARN, tag,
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

                    @Override
                    protected final void onSuccessResult(@NonNull Object result) {
                        int scheme = innerSequence + 123;
                        innerLastSequence = scheme % 128;
                        boolean odd = scheme % 2 != 0;
                        finishSuccess((Boolean) result);
                        if (!odd) {
                            return;
                        }
                        throw null;
                    }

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
                        SecureLogManager.log(SecureLogLevel.ERROR, tag,
                                ((String) prefixHolder[0]).intern() + exceptionType
                                        + ((String) separatorHolder[0]).intern() + message
                                        + ((String) suffixHolder[0]).intern() + cardAction.name());
                        super.onError(x);
                    }

                    // Decodes an obfuscated string literal into out[0].
                    private static void decode(int length, boolean reverse, String source, int rotation,
                                               int delta, Object[] out) {
                        char[] chars = source != null ? source.toCharArray() : null;
                        String result;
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
}

package util.wallet.provision;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.codec5.Validator;
import util.payment.Validatable;
import util.oid.Alias;
import util.tls.codec.SyncLock;
import util.wallet.client.provision.card.Details;
import util.wallet.d1.client.D1Client;
import util.wallet.client.provision.card.Identity;
import util.wallet.client.provision.card.Metadata;
import util.wallet.sdk.provision.CardAssetInfo;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A provisioned card.
 */

public class CardDetails2 implements Validatable {

    @Alias(name = "ongoingOperation")
    private String ongoingOperation;

    /**
     * Gets the state of this card.
     *
     * @return state of this card.
     */
    public final Details getDetails() {
        return state == null ? null : Details.fromState(state);
    }

    public final Metadata getMetadata(){
        return ongoingOperation == null ? Metadata.NONE : Metadata.fromOperation(ongoingOperation);
    }

    @Alias(name = "createdBy")
    private String createdBy;

    /**
     * Gets the creator of this card.
     *
     * @return creator of this card.
     */
    public final String getCreatedBy() {
        return createdBy;
    }

    @Override
    public boolean isValid() {
        return !Validator.isEmpty(last4);
    }

    @Alias(name = "scheme")
    private String scheme;

    /**
     * Gets the scheme of the card.
     *
     * @return scheme of the card.
     */
    public final CardScheme2 getScheme() {
        return scheme == null ? null : CardScheme2.fromName(scheme);
    }

    @Alias(name = "last4")
    private String last4;

    /**
     * Gets the last four digits of the card PAN.
     *
     * @return the last four digits of the card PAN.
     */
    public final String getLast4() {
        return last4;
    }

    @Alias(name = "exp")
    private String exp;

    public final String getExp() {
        return exp;
    }

    @Alias(name = "cardArtManifest")
    private String[] cardArtManifest;

    /**
     * Gets the card art manifest entries of the card.
     */
    public final String[] getCardArtManifest() {
        return cardArtManifest;
    }

    /** The card as a log names it: its last four digits. */
    public final String buildQuickAccessCard() {
        return last4;
    }

    /** Hands the card's art, one entry per name of its card art manifest, to the callback. */
    public final void setDataChangedListener(@NonNull D1CCallback<List<CardAssetInfo>> callback) {
        List<CardAssetInfo> assets = new ArrayList<>();
        if (cardArtManifest != null) {
            for (String entry : cardArtManifest) {
                assets.add(new CardAssetInfo(entry, new ArrayList<>()));
            }
        }
        callback.onSuccess(assets);
    }

    /** The card and where it was listed from, when CardSettingsFetcher builds the card from a card list. */
    private String cardId;
    private String walletId;
    private String build;
    private transient D1Client client;

    public final void setScheme(CardScheme2 scheme) {
        this.scheme = scheme == null ? null : scheme.name();
    }

    public final void setLast4(String last4) {
        this.last4 = last4;
    }

    public final void setExpiryDate(String expiryDate) {
        this.exp = expiryDate;
    }

    public final void setState(Details state) {
        this.state = state == null ? null : state.name();
    }

    public final void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public final void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public final void setBuild(String build) {
        this.build = build;
    }

    public final void setClient(D1Client client) {
        this.client = client;
    }

    /** The card's art, its background art and the art's type. */
    private String asset;
    private String backgroundAsset;
    private String assetType;
    private String tokenId;

    public final void setAsset(String asset) {
        this.asset = asset;
    }

    public final void setBackgroundAsset(String backgroundAsset) {
        this.backgroundAsset = backgroundAsset;
    }

    public final void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public final void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    @Alias(name = "state")
    private String state;

    @Alias(name = "stateReason")
    private String stateReason;

    /**
     * Gets the reason for the state of the card.
     *
     * @return reason for the state of the card.
     */
    public final Identity getStateReason() {
        return stateReason == null ? Identity.NONE : Identity.fromReason(stateReason);
    }

    public static char keyTable[];
    public static long keyMultiplier;

    static {
        initKeys();
        int i = -1 - ExpandableListView.getPackedPositionChild(0L);
        int j = (ViewConfiguration.getWindowTouchSlop() >> 8) + 9;
        char c = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object aobj[] = new Object[1];
        decode(i, j, c, aobj);
        KEY_WIDTH = ((String)aobj[0]).intern();
        i = 9 - Color.alpha(0);
        j = Color.rgb(0, 0, 0) + 16777232;
        c = (char) (ExpandableListView.getPackedPositionGroup(0L) + 42179);
        aobj = new Object[1];
        decode(i, j, c, aobj);
        KEY_SCROLL_X = ((String)aobj[0]).intern();
        i = 24 - TextUtils.indexOf("", '0', 0);
        float f = TypedValue.complexToFloat(0);
        j = 11 - (f > 0.0F ? 1 : f == 0.0F ? 0 : -1);
        c = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
        aobj = new Object[1];
        decode(i, j, c, aobj);
        KEY_SET_SCROLL_X = ((String)aobj[0]).intern();
        i = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 36;
        j = TextUtils.getOffsetAfter("", 0) + 15;
        long l = ViewConfiguration.getZoomControlsTimeout();
        c = (char) ((l < 0L ? -1 : l == 0L ? 0 : 1) + 40930);
        aobj = new Object[1];
        decode(i, j, c, aobj);
        KEY_SCROLL_Y = ((String)aobj[0]).intern();
        i = Drawable.resolveOpacity(0, 0) + 51;
        j = 5 - Color.red(0);
        c = (char) TextUtils.indexOf("", "");
        aobj = new Object[1];
        decode(i, j, c, aobj);
        KEY_DRAWING_RECT = ((String)aobj[0]).intern();
        long l1 = ViewConfiguration.getGlobalActionKeyTimeout();
        i = 57 - (l1 < 0L ? -1 : l1 == 0L ? 0 : 1);
        j = 3 - (ViewConfiguration.getPressedStateDuration() >> 16);
        c = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
        aobj = new Object[1];
        decode(i, j, c, aobj);
        KEY_SET_SCROLL_Y = ((String)aobj[0]).intern();
        i = Color.red(0) + 59;
        j = (ViewConfiguration.getScrollBarSize() >> 8) + 5;
        long l3 = ExpandableListView.getPackedPositionForChild(0, 0);
        c = (char) ((l3 < 0L ? -1 : l3 == 0L ? 0 : 1) + 46783);
        aobj = new Object[1];
        decode(i, j, c, aobj);
        KEY_TOUCH_DELEGATE = ((String)aobj[0]).intern();
        i = TextUtils.indexOf("", "", 0, 0) + 64;
        j = 5 - TextUtils.indexOf("", '0');
        long l4 = SystemClock.elapsedRealtime();
        c = (char) (1 - (l4 < 0L ? -1 : l4 == 0L ? 0 : 1));
        aobj = new Object[1];
        decode(i, j, c, aobj);
        KEY_PARENT = ((String)aobj[0]).intern();
    }

    // Builds a string of the given length from keyTable, starting at offset, xored with the key.
    private static void decode(final int offset, final int length, final char key, final Object elements[]) {
        synchronized (SyncLock.lock) {
            final char[] chars = new char[length];
            for (SyncLock.index = 0; SyncLock.index < length; SyncLock.index++) {
                chars[SyncLock.index] = (char) ((int) (key ^ keyTable[offset + SyncLock.index] ^ SyncLock.index * keyMultiplier));
            }
            elements[0] = new String(chars);
        }
    }
    static void initKeys() {
        keyTable = new char[]{};
        keyMultiplier = -579426157775278945L;
    }

    private static final String KEY_PARENT;
    private static final String KEY_DRAWING_RECT;
    private static final String KEY_SCROLL_X;
    private static final String KEY_SCROLL_Y;
    private static final String KEY_SET_SCROLL_X;

    private static final String KEY_SET_SCROLL_Y;
    private static final String KEY_TOUCH_DELEGATE;
    private static final String KEY_WIDTH;


    /**
     * A card's payment network, as the D1 server names it.
     */
    public enum CardScheme2 {
        VISA, MASTERCARD, AMEX, DISCOVER, PAGOBANCOMAT;

        /** The scheme with this name (any case); null for an unknown one. */
        @androidx.annotation.Nullable
        public static CardScheme2 fromName(@androidx.annotation.Nullable String name) {
            for (CardScheme2 scheme : values()) {
                if (scheme.name().equalsIgnoreCase(name)) {
                    return scheme;
                }
            }
            return null;
        }

        /** The scheme for a value as the card settings carry it; the same names as fromName. */
        @androidx.annotation.Nullable
        public static CardScheme2 fromValue(@androidx.annotation.Nullable String value) {
            return fromName(value);
        }
    }
}

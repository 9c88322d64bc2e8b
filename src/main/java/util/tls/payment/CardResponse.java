/*
 * Reads a JSON response into a list of card details plus a merchant string. Every JSON key name is
 * built at runtime by decode, from a mask and a shift computed through platform calls. The static
 * initializer calls initKeys before any decode, because decode mixes keyLong, keyInt and keyChar
 * into each output character. parse fills a new instance, getCards returns its list, and
 * getMerchant turns the stored merchant string into a MerchantInfo. The two static counters are
 * shared by all methods, and each call advances them.
 */
package util.tls.payment;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.wallet.provision.model.CardConstants;
import util.wallet.provision.model.card.CardDetails;
import util.wallet.provision.model.card.MerchantInfo;

public final class CardResponse {

    /**
     * Static keys set by initKeys and XORed by decode into every output character; they must hold
     * their values before the first decode call.
     */
    public static char keyChar;
    public static int keyInt;
    private static final String heightKey;
    /**
     * counterA and counterB are static, so they are shared across threads and instances. Each
     * method sets one from the other plus a constant, modulo 128. For example, counterB 100 plus
     * 49 gives 149, and counterA becomes 21.
     */
    private static int counterA;
    private static int counterB;
    private static final String widthKey;
    public static long keyLong;
    private static final String cardsKey;
    private static final String cardTypeKey;
    private static final String cardNameKey;
    private static final String merchantKey;
    /**
     * Raw merchant JSON text, kept as a string until getMerchant parses it.
     */
    private String merchantJson;
    /**
     * Filled only by parse; a card is appended only after all of its fields were read without
     * error.
     */
    private final List<CardDetails> cards = new ArrayList<>();

    static {
        counterA = 1;
        // Must run before the decode calls below, or they would mix in unset keys.
        initKeys();

        char cardsMask = (char) (Process.getGidForName("") + 1);
        int cardsShift = 2069843080 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);

        Object[] cardsOut = new Object[1];
        // Each of the six decode calls in this block writes its result into a one-element array,
        // which is then interned into a static final field.
        decode("\0\0\0\0", "", cardsMask, cardsShift, "", cardsOut);

        cardsKey = ((String) cardsOut[0]).intern();
        char merchantMask = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
        int merchantShift = -542603916 - (groupPosition < 0 ? -1 : (groupPosition == 0 ? 0 : 1));
        Object[] merchantOut = new Object[1];
        decode("\0\0\0\0", "", merchantMask, merchantShift, "", merchantOut);

        merchantKey = ((String) merchantOut[0]).intern();
        char heightMask = (char) (36010 + Color.argb(0, 0, 0, 0));
        int heightShift = TextUtils.getCapsMode("", 0, 0);

        Object[] heightOut = new Object[1];
        decode("\0\0\0\0", "", heightMask, heightShift, "", heightOut);

        heightKey = ((String) heightOut[0]).intern();
        char widthMask = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 43639);
        int widthShift = -493769487 - (KeyEvent.getMaxKeyCode() >> 16);

        Object[] widthOut = new Object[1];
        decode("\0\0\0\0", "", widthMask, widthShift, "", widthOut);

        widthKey = ((String) widthOut[0]).intern();
        char nameMask = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
        int nameShift = -1584700978 - ExpandableListView.getPackedPositionGroup(0L);

        Object[] nameOut = new Object[1];
        decode("\0\0\0\0", "", nameMask, nameShift, "", nameOut);

        cardNameKey = ((String) nameOut[0]).intern();
        char typeMask = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int typeShift = ExpandableListView.getPackedPositionGroup(0L);

        Object[] typeOut = new Object[1];
        decode("\0\0\0\0", "", typeMask, typeShift, "", typeOut);

        cardTypeKey = ((String) typeOut[0]).intern();
        // Advances the shared counter once class setup is done.
        int next = counterA + 33;
        counterB = next % 128;
        int parity = next % 2;
    }

    public static CardResponse parse(String jsonString) {
        // Stays null if the text is not valid JSON or the array lookup fails, because the instance
        // is created only after the array is found.
        CardResponse cardResponse = null;
        try {
            final JSONObject jsonObject = new JSONObject(jsonString);

            char cardsMask = (char) (KeyEvent.getMaxKeyCode() >> 16);
            int cardsShift = 2069843081 + MotionEvent.axisFromString("");

            Object[] cardsOut = new Object[1];
            decode("\0\0\0\0", "", cardsMask, cardsShift, "", cardsOut);

            // getJSONArray throws when the key is missing or not an array; that throw is caught
            // below and null is returned.
            final JSONArray jsonArray = jsonObject.getJSONArray(((String) cardsOut[0]).intern());
            // Created here, so a failure from this point on yields a partly filled response
            // instead of null.
            cardResponse = new CardResponse();

            char merchantMask = (char) (Process.getThreadPriority(0) + 20 >> 6);
            int merchantShift = -542603916 + TextUtils.getOffsetAfter("", 0);

            Object[] merchantOut = new Object[1];
            decode("\0\0\0\0", "", merchantMask, merchantShift, "", merchantOut);

            // getString throws when the merchant key is missing; the response is then returned
            // with no cards.
            cardResponse.merchantJson = jsonObject.getString(((String) merchantOut[0]).intern());

            int next = counterB + 49;
            counterA = next % 128;
            int parity = next % 2;

            // Cards are read in array order. A failure at index i keeps cards 0 to i-1 and drops
            // the rest.
            for (int index = 0; index < jsonArray.length(); index++) {
                CardDetails cardDetails = new CardDetails();
                JSONObject cardJson = jsonArray.getJSONObject(index);

                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                char typeMask = (char) (groupPosition < 0 ? -1 : (groupPosition == 0 ? 0 : 1));
                int typeShift = TextUtils.lastIndexOf("", '0', 0, 0) + 1;

                Object[] typeOut = new Object[1];
                decode("\0\0\0\0", "", typeMask, typeShift, "", typeOut);

                // The comparison is called on the constant, and getString throws rather than
                // returning null for a missing key. The flag is true only when the type text
                // equals PRIMARY_TYPE exactly.
                boolean primary = CardConstants.PRIMARY_TYPE.equals(cardJson.getString(((String) typeOut[0]).intern()));
                cardDetails.setPrimary(primary);

                char nameMask = (char) (-16777216 - Color.rgb(0, 0, 0));
                int nameShift = -1584700979 - TextUtils.lastIndexOf("", '0', 0);

                Object[] nameOut = new Object[1];
                decode("\0\0\0\0", "", nameMask, nameShift, "", nameOut);

                String name = cardJson.getString(((String) nameOut[0]).intern());
                cardDetails.setName(name);

                char widthMask = (char) (43639 - (ViewConfiguration.getTapTimeout() >> 16));
                int widthShift = TextUtils.indexOf("", "") - 493769487;

                Object[] widthOut = new Object[1];
                decode("\0\0\0\0", "", widthMask, widthShift, "", widthOut);

                // A missing width key is not an error and gives width 0; a present but non-numeric
                // value makes getInt throw and ends the parse.
                if (!cardJson.has(((String) widthOut[0]).intern())) {
                    cardDetails.setWidth(0);
                } else {
                    int widthStep = counterB + 83;
                    counterA = widthStep % 128;

                    String widthName;

                    // The key name for getInt is built with a mask and shift that depend on the
                    // parity of the counter step.
                    if (widthStep % 2 != 0) {
                        char mask = (char) (View.getDefaultSize(0, 0) + 43639);
                        int shift = -493769487 - View.resolveSizeAndState(0, 0, 0);

                        Object[] out = new Object[1];
                        decode("\0\0\0\0", "", mask, shift, "", out);

                        widthName = ((String) out[0]).intern();
                    } else {
                        char mask = (char) (View.getDefaultSize(1, 1) + 43639);
                        int shift = View.resolveSizeAndState(0, 1, 1) - 493769487;

                        Object[] out = new Object[1];
                        decode("\0\0\0\0", "", mask, shift, "", out);

                        widthName = ((String) out[0]).intern();
                    }
                    int width = cardJson.getInt(widthName);

                    cardDetails.setWidth(width);
                }

                char heightMask = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 36010);
                int heightShift = -1 - ImageFormat.getBitsPerPixel(0);

                Object[] heightOut = new Object[1];
                decode("\0\0\0\0", "", heightMask, heightShift, "", heightOut);

                // Same rule as width: a missing key gives height 0, and an unreadable value ends
                // the parse.
                if (!cardJson.has(((String) heightOut[0]).intern())) {
                    cardDetails.setHeight(0);
                } else {
                    char mask = (char) (TextUtils.getOffsetBefore("", 0) + 36010);
                    int shift = View.combineMeasuredStates(0, 0);

                    Object[] out = new Object[1];
                    decode("\0\0\0\0", "", mask, shift, "", out);

                    int height = cardJson.getInt(((String) out[0]).intern());
                    cardDetails.setHeight(height);
                }

                // Added only after type, name, width and height were all read, so a card that
                // fails partway is never stored.
                cardResponse.cards.add(cardDetails);

                int loopStep = counterA + 115;
                counterB = loopStep % 128;
                int loopParity = loopStep % 2;
            }
        } catch (Throwable ignored) {
            // Reading stops at the first error; whatever was read so far is returned
        }

        // Counter step taken after the try block, so it runs whether or not parsing succeeded.
        int finalStep = counterB + 121;
        counterA = finalStep % 128;

        if (finalStep % 2 != 0) {
            return cardResponse;
        }
        throw null;
    }

    /**
     * Returns null when no merchant string is stored; otherwise parsing is left to
     * MerchantInfo.from.
     */
    public final MerchantInfo getMerchant() {
        int next = counterB + 51;
        int state = next % 128;
        counterA = state;

        if (next % 2 != 0) {
            String merchantJson1 = merchantJson;
            if (merchantJson1 == null) {
                state += 57;
                counterB = state % 128;
                int parity = state % 2;
                return null;
            }
            return MerchantInfo.from(merchantJson1);
        }
        throw null;
    }

    /**
     * Returns the internal list itself, not a copy, so changes by callers show up in this object.
     * An empty list is reported as null, so callers must check for null.
     */
    public final List<CardDetails> getCards() {
        int next = counterB + 45;
        counterA = next % 128;
        int parity = next % 2;

        if (!cards.isEmpty()) {
            return cards;
        }
        int emptyStep = counterA + 77;
        counterB = emptyStep % 128;
        int emptyParity = emptyStep % 2;
        return null;
    }

    /**
     * Sets the three keys that decode mixes into each character; the static initializer calls this
     * first.
     */
    static void initKeys() {
        keyLong = 0;
        keyChar = 16457;
        keyInt = 0;
    }

    // Decodes an obfuscated constant into out[0]
    private static void decode(String src1, String src2, char key1, int key2, String src, Object[] out) {
        // All three inputs are copied to char arrays. src gives the characters to decode, and src2
        // and src1 seed two four-slot state arrays.
        char[] chars = (src != null) ? src.toCharArray() : null;
        char[] refA = (src2 != null) ? src2.toCharArray() : null;
        char[] refB = (src1 != null) ? src1.toCharArray() : null;
        String decoded;

        // Locked on a shared object because the loop index and last value live in static fields of
        // TextConstants that every caller shares.
        synchronized (util.tls.codec.TextConstants.lock) {
            // Cloned so the state changes below never alter the arrays built from the arguments.
            char[] arrA = refA.clone();
            char[] arrB = refB.clone();
            arrA[0] ^= key1;
            arrB[2] += key2;

            // The output has exactly as many characters as src.
            int stop = chars.length;
            char[] result = new char[stop];
            util.tls.codec.TextConstants.index = 0;

            while (true) {
                int off = util.tls.codec.TextConstants.index;
                if (off >= stop) {
                    break;
                }

                // Walks a rotating four-slot window. At off 0 it reads arrA[0] and arrB[2] and
                // writes slot 3; at off 1 it reads arrA[1] and arrB[3] and writes slot 0.
                int mixIndex = (off + 2) % 4;
                int slotIndex = (off + 3) % 4;
                char mixed = util.tls.codec.TextConstants.lastValue =
                        (char) ((arrA[off % 4] * 32718 + arrB[mixIndex]) % 65535);
                arrB[slotIndex] = (char) ((arrA[slotIndex] * 32718 + arrB[mixIndex]) / 65535);
                arrA[slotIndex] = mixed;
                int pos = util.tls.codec.TextConstants.index;
                // Each output character is the source character XORed with the fresh state value
                // and all three static keys.
                result[pos] = (char) (chars[pos] ^ arrA[slotIndex] ^ keyLong ^ keyInt ^ keyChar);
                util.tls.codec.TextConstants.index = pos + 1;
            }

            decoded = new String(result);
        }
        out[0] = decoded;
    }
}

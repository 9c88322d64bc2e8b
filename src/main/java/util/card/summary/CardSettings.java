package util.card.summary;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;

import util.tls.codec.ErrorConstants;
import util.tls.codec.SlotConstants;
import util.oid.Alias;
import util.payment.Validatable;
import util.codec5.Validator;
import util.wallet.provision.CardDetails2.CardScheme2;
import util.wallet.client.provision.card.Details;
import util.wallet.client.provision.card.Identity;
import util.wallet.client.provision.card.Metadata;

public class CardSettings implements Validatable {
    private static int stateA = 0;
    private static int stateB = 1;

    public static int keyShift;

    public static final String decoded;
    @Alias(name="cards")
    private CardDetails2[] cards;

    // Shifts every char by the offset and key, then optionally rotates and reverses the result.
    private static void decode(boolean reverse, int offset, int length, int rotation, String input, Object[] out) {
        char[] source = input != null ? input.toCharArray() : null;
        String result;
        synchronized (SlotConstants.lock) {
            char[] buffer = new char[length];
            SlotConstants.index = 0;
            while (SlotConstants.index < length) {
                SlotConstants.currentChar = source[SlotConstants.index];
                buffer[SlotConstants.index] = (char)(SlotConstants.currentChar + offset);
                buffer[SlotConstants.index] -= keyShift;
                SlotConstants.index = SlotConstants.index + 1;
            }
            if (rotation > 0) {
                SlotConstants.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(buffer, 0, copy, 0, length);
                System.arraycopy(copy, 0, buffer, length - SlotConstants.rotation, SlotConstants.rotation);
                System.arraycopy(copy, SlotConstants.rotation, buffer, 0, length - SlotConstants.rotation);
            }
            if (reverse) {
                char[] next = new char[length];
                SlotConstants.index = 0;
                while (SlotConstants.index < length) {
                    next[SlotConstants.index] = buffer[length - SlotConstants.index - 1];
                    SlotConstants.index = SlotConstants.index + 1;
                }
                buffer = next;
            }
            result = new String(buffer);
        }
        out[0] = result;
    }

    public final CardDetails2[] getCards() {
        int n = stateA;
        stateB = (n + 89) % 128;
        int n2 = n % 2;
        CardDetails2[] cards = this.cards;
        int n3 = n + 57;
        stateB = n3 % 128;
        int n4 = n3 % 2;
        return cards;
    }

    @Override
    public boolean isValid() {
        int n = stateB;
        int n2 = n + 123;
        stateA = n2 % 128;
        if (n2 % 2 == 0) {
            if (this.cards != null) {
                return true;
            }
            n += 67;
            stateA = n % 128;
            int n3 = n % 2;
            return false;
        }
        try {
            throw null;
        }
        catch (Throwable th) {
            throw th;
        }
    }

    static void initStatics() {
        CardSettings.keyShift = 41;
    }

    static {
        CardSettings.initStatics();
        int[] params = new int[]{146 - View.MeasureSpec.makeMeasureSpec(0, 0), Color.red(0) + 5, 5 - (ViewConfiguration.getWindowTouchSlop() >> 8)};
        Object[] out = new Object[1];
        CardSettings.decode(false, params[0], params[1], params[2], "", out);
        decoded = ((String)out[0]).intern();
        int n = stateA;
        stateB = (n + 51) % 128;
        int n2 = n % 2;
    }

    public final class CardDetails2
    implements Validatable {
        @Alias(name="cardId")
        private String cardId;
        @Alias(name="scheme")
        private String scheme;
        @Alias(name="last4")
        private String last4;
        @Alias(name="exp")
        private String exp;
        @Alias(name="state")
        private String state;
        @Alias(name="stateReason")
        private String stateReason;
        @Alias(name="createdBy")
        private String createdBy;
        @Alias(name="cardArtManifest")
        private String[] cardArtManifest;
        @Alias(name="ongoingOperation")
        private String ongoingOperation;
        @Alias(name="asset")
        private String asset;
        @Alias(name="backgroundAsset")
        private String backgroundAsset;
        @Alias(name="assetType")
        private String assetType;
        @Alias(name="tokenId")
        private String tokenId;
        @Alias(name="cardReference")
        private String[] cardReference;
        public static char[] chars;
        private static int stateB = 1;
        private static final String decoded1;
        private static final String decoded2;
        private static final String decoded3;
        private static final String decoded4;
        private static final String decoded5;
        private static final String decoded6;
        private static final String decoded7;
        private static final String decoded8;
        public static final String decoded9;
        private static int stateA;

        private static void decodeWith(int[] params, boolean reverse, String input, Object[] out) {
            try {
                byte[] bits = input != null ? input.getBytes("") : null;
                String result;
                synchronized (ErrorConstants.errorLock) {
                    char[] next;
                    int n = params[0];
                    int n2 = params[1];
                    int n3 = params[2];
                    int n4 = n2;
                    int n5 = params[3];
                    char[] source = CardDetails2.chars;
                    char[] buffer = new char[n4];
                    System.arraycopy(source, n, buffer, 0, n4);
                    if (bits != null) {
                        n4 = n2;
                        next = new char[n4];
                        ErrorConstants.index = 0;
                        char c = '\u0000';
                        while (ErrorConstants.index < n4) {
                            if (bits[ErrorConstants.index] == 1) {
                                next[ErrorConstants.index] = (char)((buffer[ErrorConstants.index] << 1) + 1 - c);
                            } else {
                                next[ErrorConstants.index] = (char)((buffer[ErrorConstants.index] << 1) - c);
                            }
                            c = next[ErrorConstants.index];
                            ErrorConstants.index = ErrorConstants.index + 1;
                            n4 = n2;
                        }
                        buffer = next;
                    }
                    if (n5 > 0) {
                        char[] copy = new char[n2];
                        System.arraycopy(buffer, 0, copy, 0, n2);
                        System.arraycopy(copy, 0, buffer, n2 - n5, n5);
                        System.arraycopy(copy, n5, buffer, 0, n2 - n5);
                    }
                    if (reverse) {
                        next = new char[n2];
                        ErrorConstants.index = 0;
                        while (ErrorConstants.index < n2) {
                            next[ErrorConstants.index] = buffer[n2 - ErrorConstants.index - 1];
                            ErrorConstants.index = ErrorConstants.index + 1;
                        }
                        buffer = next;
                    }
                    if (n3 > 0) {
                        ErrorConstants.index = 0;
                        while (ErrorConstants.index < n2) {
                            int n6 = ErrorConstants.index;
                            buffer[n6] = (char)(buffer[n6] - (char)params[2]);
                            ErrorConstants.index = ErrorConstants.index + 1;
                        }
                    }
                    result = new String(buffer);
                }
                out[0] = result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public final String getAsset() {
            return asset;
        }

        public final String getBackgroundAsset() {
            return backgroundAsset;
        }

        public final String getAssetType() {
            return assetType;
        }

        public final String getTokenId() {
            return tokenId;
        }

        public final String[] getCardReference() {
            return cardReference;
        }

        public final String getCardId() {
            int n = stateB;
            int n2 = n + 27;
            stateA = n2 % 128;
            if (n2 % 2 != 0) {
            }
            String string = this.cardId;
            n += 119;
            stateA = n % 128;
            int n3 = n % 2;
            return string;
        }

        public final String getExp() {
            int n = stateB + 119;
            int n2 = stateA = n % 128;
            int n3 = n % 2;
            String string = this.exp;
            int n4 = n2 + 1;
            stateB = n4 % 128;
            int n5 = n4 % 2;
            return string;
        }

        public final Identity getStateReason() {
            int n = stateA;
            stateB = (n + 73) % 128;
            int n2 = n % 2;
            String string = this.stateReason;
            if (string == null) {
                n += 125;
                stateB = n % 128;
                int n3 = n % 2;
                return Identity.NONE;
            }
            return Identity.fromReason(string);
        }

        @Override
        public final boolean isValid() {
            int n = stateB;
            stateA = (n + 117) % 128;
            if (!Validator.isEmpty(this.cardId)) {
                int n2 = stateA + 113;
                stateB = n2 % 128;
                int n3 = n2 % 2;
                return true;
            }
            return false;
        }

        public final String getLast4() {
            int n = stateA + 25;
            int n2 = stateB = n % 128;
            int n3 = n % 2;
            String string = this.last4;
            int n4 = n2 + 35;
            stateA = n4 % 128;
            int n5 = n4 % 2;
            return string;
        }

        public final CardScheme2 getScheme() {
            String string = this.scheme;
            if (string == null) {
                int n = stateB;
                stateA = (n + 119) % 128;
                int n2 = n % 2;
                stateA = (n + 3) % 128;
                int n3 = n % 2;
                return null;
            }
            return CardScheme2.fromValue(string);
        }

        public final String[] getCardArtManifest() {
            int n = stateB;
            stateA = (n + 97) % 128;
            if (n % 2 != 0) {
            }
            String[] stringArray = this.cardArtManifest;
            n += 25;
            stateA = n % 128;
            if (n % 2 == 0) {
                return stringArray;
            }
            try {
                throw null;
            }
            catch (Throwable th) {
                throw th;
            }
        }

        public final Metadata getOngoingOperation() {
            int n = stateB + 95;
            int n2 = n % 128;
            stateA = n2;
            int n3 = n % 2;
            String string = this.ongoingOperation;
            if (string == null) {
                n2 += 105;
                stateB = n2 % 128;
                int n4 = n2 % 2;
                return Metadata.NONE;
            }
            return Metadata.fromOperation(string);
        }

        public final String getCreatedBy() {
            int n = stateB;
            stateA = (n + 81) % 128;
            if (n % 2 != 0) {
            }
            String string = this.createdBy;
            n += 51;
            stateA = n % 128;
            int n2 = n % 2;
            return string;
        }

        public final Details getState() {
            String string = this.state;
            if (string != null) {
                return Details.fromState(string);
            }
            int n = stateA + 99;
            int n2 = stateB = n % 128;
            int n3 = n % 2;
            int n4 = n2 + 73;
            stateA = n4 % 128;
            int n5 = n4 % 2;
            return null;
        }

        static void initStatics() {
            CardDetails2.chars = new char[0];
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static {
            CardDetails2.initStatics();
            int[] params = new int[]{};
            Object[] out = new Object[1];
            CardDetails2.decodeWith(params, false, "", out);
            decoded1 = ((String)out[0]).intern();
            params = new int[]{};
            out = new Object[1];
            CardDetails2.decodeWith(params, false, "", out);
            decoded2 = ((String)out[0]).intern();
            params = new int[]{};
            out = new Object[1];
            CardDetails2.decodeWith(params, true, "", out);
            decoded3 = ((String)out[0]).intern();
            params = new int[]{};
            out = new Object[1];
            CardDetails2.decodeWith(params, false, "", out);
            decoded4 = ((String)out[0]).intern();
            params = new int[]{};
            out = new Object[1];
            CardDetails2.decodeWith(params, false, "", out);
            decoded5 = ((String)out[0]).intern();
            params = new int[]{};
            out = new Object[1];
            CardDetails2.decodeWith(params, false, "", out);
            decoded6 = ((String)out[0]).intern();
            params = new int[]{};
            out = new Object[1];
            CardDetails2.decodeWith(params, false, "", out);
            decoded7 = ((String)out[0]).intern();
            params = new int[]{};
            out = new Object[1];
            CardDetails2.decodeWith(params, true, "", out);
            decoded8 = ((String)out[0]).intern();
            params = new int[]{};
            out = new Object[1];
            CardDetails2.decodeWith(params, true, null, out);
            decoded9 = ((String)out[0]).intern();
            int n = stateB;
            stateA = (n + 97) % 128;
            n = n % 2 == 0 ? 84 : 8;
        }
    }
}

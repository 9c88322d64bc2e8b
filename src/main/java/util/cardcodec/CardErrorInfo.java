/*
 * Carries one immutable error report that pairs client card details with two error codes and two
 * error messages. All ten values are set once by the constructor and read back through getters,
 * and several getters have names that differ from the field they return. Each getter also rewrites
 * the static counter and lastValue shared by all instances. Some getters start from counter and
 * others from lastValue, so the order of calls changes the numbers these two fields end up
 * holding.
 */
package util.cardcodec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CardErrorInfo {
    // Opaque counters stirred on every accessor call; they never affect the returned values.
    private static int lastValue;

    private static int counter = 1;
    private final String cardClientUrl;
    private final String cardClientKey;
    private final String cardClientSecret;
    private final String d1CCard;
    private final String d1CCardActivationMethod;
    private final String clientName;
    private final String d1ErrorMessage;
    private final String idCloudErrorMessage;
    private final int d1ErrorCode;
    private final int idCloudErrorCode;


    /**
     * The arguments are positional and do not follow the field order. The order is clientName,
     * d1CCard, key, secret, URL and activation method, then each error code before its message.
     */
    public CardErrorInfo(@NonNull String clientName, @NonNull String d1CCard, @NonNull String cardClientKey, @NonNull String cardClientSecret, @NonNull String cardClientUrl, @NonNull String d1CCardActivationMethod,
                         @Nullable int d1ErrorCode, @Nullable String d1ErrorMessage, @Nullable int idCloudErrorCode, @Nullable String idCloudErrorMessage) {
        this.clientName = clientName;
        this.d1CCard = d1CCard;
        this.cardClientKey = cardClientKey;
        this.cardClientSecret = cardClientSecret;
        this.cardClientUrl = cardClientUrl;
        this.d1CCardActivationMethod = d1CCardActivationMethod;
        this.d1ErrorCode = d1ErrorCode;
        this.d1ErrorMessage = d1ErrorMessage;
        this.idCloudErrorCode = idCloudErrorCode;
        this.idCloudErrorMessage = idCloudErrorMessage;
    }

    @NonNull
    public final String getCardClientName() {
        // Returns clientName. Both steps start from the same counter, so only the second write
        // remains: counter 1 gives lastValue (1+113)%128 = 114.
        int i = counter;
        int i2 = i & 3;
        int i3 = i2 - ~((i ^ 3) | i2) - 1;
        lastValue = i3 % 128;
        int i4 = i3 % 2;
        String str = this.clientName;
        int i5 = ((i ^ 113) | (i & 113)) << 1;
        int i6 = -((~i & 113) | (i & ~113));
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        lastValue = i7 % 128;
        int i8 = i7 % 2;
        return str;
    }

    @NonNull
    public final String getCardClientKey() {
        // The steps reduce to counter+3 and then +85. Counter 1 sets lastValue 4 and counter 89,
        // and 89's odd parity leads to returning cardClientKey.
        int i = counter;
        int i2 = i & 3;
        int i3 = (i | 3) & (~i2);
        int i4 = (-(-(i2 << 1)));
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        int i6 = i5 % 128;
        lastValue = i6;
        int i7 = i5 % 2;
        String str = this.cardClientKey;
        int i8 = (((i6 ^ 85) | (i6 & 85)) << 1) - ((~i6 & 85) | (i6 & ~85));
        counter = i8 % 128;
        if (i8 % 2 != 0) {
            return str;
        }
        throw null;
    }


    @NonNull
    public final String getCardClientSecret() {
        // Starts from lastValue and writes counter twice. Only the second write,
        // (lastValue+93)%128, remains, so lastValue 4 leaves counter 97.
        int i = lastValue;
        int i2 = i & 3;
        int i3 = (-(-((i ^ 3) | i2)));
        int i4 = (i2 & i3) + (i2 | i3);
        counter = i4 % 128;
        int i5 = i4 % 2;
        String str = this.cardClientSecret;
        int i6 = ((i | 94) << 1) - (i ^ 94) - 1;
        counter = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }


    @NonNull
    public final String D1CCard() {
        // Returns d1CCard. Starting from lastValue 0, it sets counter to 27 and then lastValue to
        // 27+53 = 80.
        int i = lastValue;
        int i2 = i & 27;
        int i3 = (((i ^ 27) | i2) << 1) - ((i | 27) & (~i2));
        int i4 = i3 % 128;
        counter = i4;
        int i5 = i3 % 2;
        String str = this.d1CCard;
        int i6 = i4 & 53;
        int i7 = (((i4 ^ 53) | i6) << 1) - ~(-((i4 | 53) & (~i6))) - 1;
        lastValue = i7 % 128;
        int i8 = i7 % 2;
        return str;
    }


    @NonNull
    public final String D1CCardActivationMethod() {
        // Returns the activation method. Counter 1 gives lastValue 18, and because ~x plus 2x is
        // x-1, counter becomes 18+104-1 = 121.
        int i = counter;
        int i2 = i ^ 17;
        int i3 = (i & 17) << 1;
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        int i5 = i4 % 128;
        lastValue = i5;
        int i6 = i4 % 2;
        String str = this.d1CCardActivationMethod;
        int i7 = ((i5 | 104) << 1) - (i5 ^ 104);
        int i8 = ~i7 + ((i7 & -1) << 1);
        counter = i8 % 128;
        int i9 = i8 % 2;
        return str;
    }

    @NonNull
    public final String fromString() {
        // Returns cardClientUrl. Counter 1 gives lastValue 24 and then counter 24+79 = 103.
        int i = counter;
        int i2 = ((i ^ 23) | (i & 23)) << 1;
        int i3 = -((~i & 23) | (i & ~23));
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        int i5 = i4 % 128;
        lastValue = i5;
        int i6 = i4 % 2;
        String str = this.cardClientUrl;
        int i7 = (i5 & 80) + (i5 | 80) - 1;
        counter = i7 % 128;
        int i8 = i7 % 2;
        return str;
    }

    @Nullable
    public final int getD1ErrorCode() {
        // The second write replaces the first, so counter ends at (lastValue+103)%128, for example
        // 103 from lastValue 0. The code returned is the stored field.
        int i = lastValue;
        int i2 = i & 111;
        int i3 = (((i ^ 111) | i2) << 1) - ~(-((~i2) & (i | 111))) - 1;
        counter = i3 % 128;
        int i4 = i3 % 2;
        int i5 = this.d1ErrorCode;
        int i6 = (i & ~103) | (~i & 103);
        int i7 = (-(-((i & 103) << 1)));
        int i8 = (i6 & i7) + (i7 | i6);
        counter = i8 % 128;
        int i9 = i8 % 2;
        return i5;
    }


    @Nullable
    public final String getD1ErrorMessage() {
        // Returns d1ErrorMessage. Counter 1 gives lastValue 38 and then counter 38+29 = 67.
        int i = counter;
        int i2 = (i ^ 38) + ((i & 38) << 1) - 1;
        int i3 = i2 % 128;
        lastValue = i3;
        int i4 = i2 % 2;
        String str = this.d1ErrorMessage;
        int i5 = i3 & 29;
        int i6 = (((i3 ^ 29) | i5) << 1) - ~(-((i3 | 29) & (~i5))) - 1;
        counter = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }


    @Nullable
    public final int getIdCloudErrorCode() {
        // Both sides of the parity test return idCloudErrorCode. Only counter changes, to
        // (lastValue+125)%128.
        int i = lastValue;
        int i2 = i & 125;
        int i3 = i | 125;
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        counter = i4 % 128;
        int i5 = i4 % 2;
        if ((i5 != 0 ? 'C' : ')') != 'C') {
            return idCloudErrorCode;
        }
        return idCloudErrorCode;
    }


    @Nullable
    public final String getIdCloudErrorMessage() {
        // The steps reduce to lastValue+77. From lastValue 0 this gives counter 77, which is odd,
        // so idCloudErrorMessage is returned.
        int i = lastValue;
        int i2 = (i ^ 35) + ((i & 35) << 1);
        counter = i2 % 128;
        int i3 = i2 % 2;
        String str = this.idCloudErrorMessage;
        int i4 = ((i ^ 77) | (i & 77)) << 1;
        int i5 = -((~i & 77) | (i & ~77));
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        counter = i6 % 128;
        if (i6 % 2 != 0) {
            return str;
        }
        throw null;
    }



}

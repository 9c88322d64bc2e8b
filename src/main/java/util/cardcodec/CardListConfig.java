/*
 * Holds four fixed card-list strings and returns each through its own getter. Each getter also
 * steps the static counter and lastValue shared by all instances. Two getters write only lastValue
 * and two write both fields, so the resulting numbers depend on call order.
 */
package util.cardcodec;

import androidx.annotation.NonNull;

public final class CardListConfig {
    // Opaque counters stirred on every accessor call; they never affect the returned values.
    private static int lastValue;

    private static int counter = 1;
    private final String cardListCaaS;
    private final String cardList;
    private final String cardLimitSettings;
    private final String cardSettings;


    /**
     * The clientCardList argument is stored in cardListCaaS, and cardLimitSettings comes first, so
     * callers must follow this parameter order.
     */
    public CardListConfig(@NonNull String cardLimitSettings, @NonNull String cardList, @NonNull String clientCardList, @NonNull String cardSettings) {
        cardListCaaS = clientCardList;
        this.cardList = cardList;
        this.cardLimitSettings = cardLimitSettings;
        this.cardSettings = cardSettings;
    }

    @NonNull
    public final String doGetCardList() {
        // Because ~i plus 2i is i-1, lastValue becomes (counter+65)%128, which is 66 for counter
        // 1. Counter itself is not changed.
        int i = counter + 66;
        int i2 = ~i + ((i & -1) << 1);
        lastValue = i2 % 128;
        int i3 = i2 % 2;
        return this.cardList;
    }

    @NonNull
    public final String getCardListCaaS() {
        // The two terms add up to counter+27, which is 28 for counter 1. Both parity branches
        // return cardListCaaS.
        int i = counter;
        int i2 = i & 27;
        int i3 = i2 + ((i ^ 27) | i2);
        lastValue = i3 % 128;
        if ((i3 % 2 == 0 ? (char) 1 : 'J') != 1) {
            return this.cardListCaaS;
        }
        return this.cardListCaaS;
    }



    @NonNull
    public final String getCardSettings() {
        // From counter 1, lastValue becomes 78 and counter becomes (78+91)%128 = 41.
        int i = counter;
        int i2 = i ^ 77;
        int i3 = (-(-((i & 77) << 1)));
        int i4 = (i2 & i3) + (i3 | i2);
        int i5 = i4 % 128;
        lastValue = i5;
        int i6 = i4 % 2;
        String str = this.cardSettings;
        int i7 = ((i5 | 92) << 1) - (i5 ^ 92) - 1;
        counter = i7 % 128;
        int i8 = i7 % 2;
        return str;
    }



    @NonNull
    public final String updateCardLimitSettings() {
        // From counter 1, lastValue becomes 10 and counter becomes (10+99)%128 = 109. The value
        // returned is cardLimitSettings.
        int i = counter + 10 - 1;
        int i2 = i % 128;
        lastValue = i2;
        int i3 = i % 2;
        String str = this.cardLimitSettings;
        int i4 = (i2 & 100) + (i2 | 100);
        int i5 = ~i4 + ((i4 & -1) << 1);
        counter = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }



}

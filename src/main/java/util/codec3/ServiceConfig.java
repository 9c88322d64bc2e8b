/*
 * Holds a billing amount and a currency code next to the token given to BaseToken; both getters
 * step shared static counters.
 */
package util.codec3;

import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public final class ServiceConfig extends BaseToken {
    private static int setLevel = 1;
    private static int onReleaseResources = 0;

    public ServiceConfig(@NonNull String billingAmount, @NonNull String token, @NonNull String currencyCode) {
        super(token);
        this.currencyCode = currencyCode;
        this.billingAmount = billingAmount;
    }

    private final String billingAmount;

    @SuppressWarnings("unused")
    public final String getBillingAmount() {
        // Returns only when setLevel + 121 is even; the later sum adds 61 as XOR plus doubled
        // carry. From setLevel 1: step 122 is even, counter is 122, setLevel becomes 183 % 128 =
        // 55.
        int step = setLevel + 121;
        int counter = step % 128;
        onReleaseResources = counter;
        if ((step % 2 != 0 ? 89 : 82) == 82) {
            String amount = this.billingAmount;
            int next = (counter ^ 61) + ((counter & 61) << 1);
            setLevel = next % 128;
            int parity = next % 2;
            return amount;
        }
        throw null;
    }

    private final String currencyCode;

    /**
     * Returns only when setLevel + 25 is even, e.g. 26 from setLevel 1; setLevel itself is left
     * unchanged.
     */
    public final String getCurrencyCode() {
        int step = setLevel + 25;
        onReleaseResources = step % 128;
        if ((step % 2 == 0 ? 'W' : 14) != 14) {
            return this.currencyCode;
        }
        throw null;
    }
}

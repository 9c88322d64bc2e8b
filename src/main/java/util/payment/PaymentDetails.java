/*
 * Holds the values for a card payment settings request: an abroad-payment value, denied
 * currencies, optional magstripe and contactless values, and the identifier and scope handed to
 * CardInfo2. Each getter returns its field unchanged. Alongside the read, it moves the shared
 * static counter or seed by adding a constant modulo 128, which keeps both within 0 to 127 and
 * never affects the value returned.
 */
package util.payment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PaymentDetails extends CardInfo2 {
    private static int counter;
    private static int seed = 1;
    private final String abroadPayment;
    private final String deniedCurrencies;
    private final String magstripe;
    private final String contactless;

    public PaymentDetails(@NonNull String identifier, @NonNull String scope, @NonNull String abroadPayment,
            @NonNull String deniedCurrencies, @Nullable String magstripe,
            @Nullable String contactless) {
        // Scope is passed before identifier, so the superclass gets these two arguments in the
        // reverse of this constructor's parameter order.
        super(scope, identifier);
        this.abroadPayment = abroadPayment;
        this.deniedCurrencies = deniedCurrencies;
        this.magstripe = magstripe;
        this.contactless = contactless;
    }

    @NonNull
    public final String getAbroadPayment() {
        // The bit arithmetic reduces to additions: i2 is seed + 0x4f and i5 is seed + 0x59, so
        // with seed 1 counter becomes 80 and then 90.
        int seed = PaymentDetails.seed;
        int i = seed & ~0x4f | ~seed & 0x4f;
        int i1 = (seed & 0x4f) << 1;
        int i2 = ((i | i1) << 1) - (i ^ i1);
        counter = i2 % 128;
        if (i2 % 2 != 0) {}
        String abroadPayment = this.abroadPayment;
        int i3 = (seed | 0x59) << 1;
        int i4 = -(seed ^ 0x59);
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        counter = i5 % 128;
        int i6 = i5 % 2;
        return abroadPayment;
    }

    /**
     * May return null, since contactless is nullable in the constructor.
     */
    public final String getContactless() {
        int seed = PaymentDetails.seed;
        // i2 reduces to seed + 0x5d and i4 to seed + 0x41, so counter ends as (seed + 65) % 128.
        int i = seed & 0x5d;
        int i1 = -(-(seed ^ 0x5d | i));
        int i2 = (i ^ i1) + ((i & i1) << 1);
        counter = i2 % 128;
        int i3 = i2 % 2;
        String contactless = this.contactless;
        int i4 = ((seed | 0x41) << 1) - (seed ^ 0x41);
        counter = i4 % 128;
        int i5 = i4 % 2;
        return contactless;
    }

    @NonNull
    public final String getDeniedCurrencies() {
        // Reads counter rather than seed; i2 reduces to counter + 0x3f, so seed becomes (counter +
        // 63) % 128, and both branches return the same field.
        int counter = PaymentDetails.counter;
        int i = (counter | 0x3f) << 1;
        int i1 = -(~counter & 0x3f | counter & ~0x3f);
        int i2 = (i & i1) + (i1 | i);
        seed = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return deniedCurrencies;
        }
        return deniedCurrencies;
    }

    public final String getMagstripe() {
        // seed becomes (counter + 0x51) % 128 and counter then becomes that seed plus 7, modulo
        // 128; with counter 0 this gives seed 81 and counter 88.
        int counter = PaymentDetails.counter;
        int i = (counter ^ 0x51 | counter & 0x51) << 1;
        int i1 = -(~counter & 0x51 | counter & ~0x51);
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        int i3 = i2 % 128;
        seed = i3;
        int i4 = i2 % 2;
        String magstripe = this.magstripe;
        int i5 = i3 ^ 7;
        int i6 = -(-((i3 & 7) << 1));
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        PaymentDetails.counter = i7 % 128;
        int i8 = i7 % 2;
        return magstripe;
    }
}

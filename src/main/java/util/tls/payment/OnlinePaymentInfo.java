package util.tls.payment;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;

/**
 * The country and number a payment-call request is made for (PaymentCall puts both in its path).
 */
public final class OnlinePaymentInfo extends CardInfo2 {
    public OnlinePaymentInfo(@NonNull String country, @NonNull String number) {
        super(country, number);
    }

    @NonNull
    public String getCountry() {
        return getIssuerId();
    }

    @NonNull
    public String getNumber() {
        return getCardId();
    }
}

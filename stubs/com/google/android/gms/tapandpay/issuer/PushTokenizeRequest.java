// Stand-in for Google's TapAndPay push-tokenize request (play-services-tapandpay is not served): what the issuer
// app hands the wallet for one card.
package com.google.android.gms.tapandpay.issuer;

/**
 * Holds the card fields that the Builder gathered, copied one by one when build runs. build checks
 * nothing, so any unset field stays null or zero, and only four fields have getters.
 */
public final class PushTokenizeRequest {
    final byte[] opaquePaymentCard;
    final int network;
    final int tokenServiceProvider;
    final String displayName;
    final String lastDigits;
    final UserAddress userAddress;

    PushTokenizeRequest(Builder b) {
        opaquePaymentCard = b.opaquePaymentCard;
        network = b.network;
        tokenServiceProvider = b.tokenServiceProvider;
        displayName = b.displayName;
        lastDigits = b.lastDigits;
        userAddress = b.userAddress;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public static final class Builder {
        byte[] opaquePaymentCard;
        int network;
        int tokenServiceProvider;
        String displayName;
        String lastDigits;
        UserAddress userAddress;

        public Builder setOpaquePaymentCard(byte[] value) {
            opaquePaymentCard = value;
            return this;
        }

        public Builder setNetwork(int value) {
            network = value;
            return this;
        }

        public Builder setTokenServiceProvider(int value) {
            tokenServiceProvider = value;
            return this;
        }

        public Builder setDisplayName(String value) {
            displayName = value;
            return this;
        }

        public Builder setLastDigits(String value) {
            lastDigits = value;
            return this;
        }

        public Builder setUserAddress(UserAddress value) {
            userAddress = value;
            return this;
        }

        public PushTokenizeRequest build() {
            return new PushTokenizeRequest(this);
        }
    }
}

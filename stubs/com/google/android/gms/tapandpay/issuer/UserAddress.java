// Stand-in for Google's TapAndPay user address (play-services-tapandpay is not served): the card holder's
// address as the builder collects it.
package com.google.android.gms.tapandpay.issuer;

/**
 * The Builder fills one address object in place and build returns that same object, so a setter
 * called after build changes the address already handed out.
 */
public final class UserAddress {
    String name, address1, address2, locality, administrativeArea, countryCode, postalCode, phoneNumber;

    private UserAddress() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final UserAddress address = new UserAddress();

        public Builder setName(String value) {
            address.name = value;
            return this;
        }

        public Builder setAddress1(String value) {
            address.address1 = value;
            return this;
        }

        public Builder setAddress2(String value) {
            address.address2 = value;
            return this;
        }

        public Builder setLocality(String value) {
            address.locality = value;
            return this;
        }

        public Builder setAdministrativeArea(String value) {
            address.administrativeArea = value;
            return this;
        }

        public Builder setCountryCode(String value) {
            address.countryCode = value;
            return this;
        }

        public Builder setPostalCode(String value) {
            address.postalCode = value;
            return this;
        }

        public Builder setPhoneNumber(String value) {
            address.phoneNumber = value;
            return this;
        }

        public UserAddress build() {
            return address;
        }
    }
}

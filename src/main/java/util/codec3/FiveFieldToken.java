package util.codec3;

import androidx.annotation.NonNull;

/**
 * A token with five more text fields (InitiatingPartyResponse): the merchant, its country code,
 * name and address, city, and one field sent by the caller beside them.
 */
public final class FiveFieldToken extends BaseToken {
    private final String merchant;
    private final String countryCode;
    private final String merchantNameAddress;
    private final String city;
    private final String extra;

    public FiveFieldToken(@NonNull String token, @NonNull String merchant, @NonNull String countryCode,
                          @NonNull String merchantNameAddress, @NonNull String city, @NonNull String extra) {
        super(token);
        this.merchant = merchant;
        this.countryCode = countryCode;
        this.merchantNameAddress = merchantNameAddress;
        this.city = city;
        this.extra = extra;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMerchantNameAddress() {
        return merchantNameAddress;
    }

    public String getCity() {
        return city;
    }

    public String getExtra() {
        return extra;
    }
}

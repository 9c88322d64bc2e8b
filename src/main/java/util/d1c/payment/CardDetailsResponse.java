package util.d1c.payment;

import java.util.Map;

import util.codec5.Validator;
import util.oid.Alias;
import util.payment.Validatable;

/**
 * The D1 server's answer with a card's details: PAN, cardholder name, expiry date, security code,
 * the card's and its creator's metadata, its assets and its issuer. The JSON keys are the
 * project's own: the server's are not in the tree.
 */
public final class CardDetailsResponse implements Validatable {
    @Alias(name = "pan")
    private String pan;
    @Alias(name = "cardholderName")
    private String cardholderName;
    @Alias(name = "expiryDate")
    private String expiryDate;
    @Alias(name = "securityCode")
    private String securityCode;
    @Alias(name = "cardMetadata")
    private Map<String, String> cardMetadata;
    @Alias(name = "creatorMetadata")
    private Map<String, String> creatorMetadata;
    @Alias(name = "assets")
    private String[] assets;
    @Alias(name = "issuerId")
    private String issuerId;

    public String getPan() {
        return pan;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public Map<String, String> getCardMetadata() {
        return cardMetadata;
    }

    public Map<String, String> getCreatorMetadata() {
        return creatorMetadata;
    }

    public String[] getAssets() {
        return assets;
    }

    public String getIssuerId() {
        return issuerId;
    }

    @Override
    public boolean isValid() {
        return !Validator.isEmpty(pan);
    }
}

/*
 * Holds the answer's fields read-only, and each getter returns the stored reference, which is null
 * when the answer lacked that field.
 */
package util.d1c.payment;

import java.util.List;
import java.util.Map;

import util.payment.Validatable;

/** A card's details as the D1 server answers them. */
public final class CardDetailsResponse implements Validatable {
    private String pan;
    private String cardholderName;
    private String expiryDate;
    private String securityCode;
    private String issuerId;
    private Map<String, String> cardMetadata;
    private Map<String, String> creatorMetadata;
    private List<String> assets;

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

    public String getIssuerId() {
        return issuerId;
    }

    public Map<String, String> getCardMetadata() {
        return cardMetadata;
    }

    public Map<String, String> getCreatorMetadata() {
        return creatorMetadata;
    }

    public List<String> getAssets() {
        return assets;
    }

    /**
     * Valid means only that a PAN is present; every other field, including the security code and
     * the metadata maps, may still be null.
     */
    @Override
    public boolean isValid() {
        return pan != null;
    }
}

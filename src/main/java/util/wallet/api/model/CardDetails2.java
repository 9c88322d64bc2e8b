package util.wallet.api.model;

import java.util.HashMap;
import java.util.Map;

import util.wallet.d1.client.D1Client;

/**
 * A card's details as the card-details request gives them, with the geography, application, build
 * and client they were fetched for.
 */
public final class CardDetails2 {
    private String pan;
    private String cardholderName;
    private String expiryDate;
    private String securityCode;
    private final Map<String, String> metadata = new HashMap<>();
    private String[] assets;
    private String geography;
    private String applicationId;
    private String issuerId;
    private String buildInfo;
    private D1Client client;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /** Adds the entries of one metadata map; a later map's entry replaces an earlier one's. */
    public void applyMetadata(Map<String, String> entries) {
        if (entries != null) {
            metadata.putAll(entries);
        }
    }

    public void setAssets(String[] assets) {
        this.assets = assets;
    }

    public void setGeography(String geography) {
        this.geography = geography;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setBuildInfo(String buildInfo) {
        this.buildInfo = buildInfo;
    }

    public void setClient(D1Client client) {
        this.client = client;
    }
}

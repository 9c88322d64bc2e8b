package util.wallet.api.model;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.wallet.d1.client.D1Client;

/**
 * A card's details the D1 Core fetched for display (CardEnrollment): PAN, expiry date, holder name
 * and security code as UTF-8 bytes, wiped once shown; with the metadata, art and origin the server
 * answered.
 */
public final class CardDetails2 {
    private byte[] pan;
    private byte[] cardholderName;
    private byte[] expiryDate;
    private byte[] securityCode;
    private final Map<String, String> metadata = new HashMap<>();
    private List<String> assets;
    private String geography;
    private String applicationId;
    private String issuerId;
    private String buildInfo;
    private D1Client client;

    private static byte[] bytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public void setPan(String pan) {
        this.pan = bytes(pan);
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = bytes(cardholderName);
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = bytes(expiryDate);
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = bytes(securityCode);
    }

    /** Adds the entries over those already applied. */
    public void applyMetadata(Map<String, String> entries) {
        if (entries != null) {
            metadata.putAll(entries);
        }
    }

    public void setAssets(List<String> assets) {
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

    /** The PAN (CardEnrollment's first field). */
    public byte[] getDpan() {
        return pan;
    }

    public byte[] getExpiryDate() {
        return expiryDate;
    }

    /** The holder's name (CardEnrollment's third field). */
    public byte[] getFpanText() {
        return cardholderName;
    }

    /** The security code (CardEnrollment's fourth field); null when the server sent none. */
    public byte[] getFpanMasked() {
        return securityCode;
    }

    public void wipe() {
        for (byte[] value : new byte[][]{pan, cardholderName, expiryDate, securityCode}) {
            if (value != null) {
                Arrays.fill(value, (byte) 0);
            }
        }
    }
}

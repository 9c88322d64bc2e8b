package util.payment;

import androidx.annotation.NonNull;

/**
 * A secret sent for a card from a device (its activation code or PIN, encrypted with the session's
 * key and IVs): the record of CardRequest2; wiped once sent.
 */
public final class CardSession extends CardInfo2 {
    private final String geography;
    private final String deviceId;
    private final byte[] merchantIv;
    private final byte[] geographyIv;
    private final byte[] key;

    public CardSession(@NonNull String cardId, @NonNull String clientId, @NonNull String geography, @NonNull String deviceId,
                       @NonNull byte[] merchantIv, @NonNull byte[] geographyIv, @NonNull byte[] key) {
        super(clientId, cardId);
        this.geography = geography;
        this.deviceId = deviceId;
        this.merchantIv = merchantIv.clone();
        this.geographyIv = geographyIv.clone();
        this.key = key.clone();
    }

    String getDeviceId() {
        return deviceId;
    }

    String getGeography() {
        return geography;
    }

    public void wipe() {
        util.codec5.SecureBytes.wipe(merchantIv);
        util.codec5.SecureBytes.wipe(geographyIv);
        util.codec5.SecureBytes.wipe(key);
    }
}

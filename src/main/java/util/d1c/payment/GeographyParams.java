package util.d1c.payment;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;

/**
 * What the activation-method request names: the card, the client, the session and the device.
 */
public final class GeographyParams extends CardInfo2 {
    private final String deviceId;

    public GeographyParams(@NonNull String cardId, @NonNull String clientId, @NonNull String sessionId,
                           @NonNull String deviceId) {
        super(clientId, cardId);
        this.deviceId = deviceId;
    }

    @NonNull
    String getDeviceId() {
        return deviceId;
    }
}

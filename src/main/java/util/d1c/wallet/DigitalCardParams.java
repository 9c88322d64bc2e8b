package util.d1c.wallet;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;
import util.wallet.provision.ProvisionRequest;

/**
 * The card, client, session and device a DigitalCardRequest names, with the wallet data it sends.
 */
public final class DigitalCardParams extends CardInfo2 {
    private final String deviceId;
    private final ProvisionRequest info;

    public DigitalCardParams(@NonNull String cardId, @NonNull String clientId, @NonNull String sessionId,
                      @NonNull String deviceId, @NonNull ProvisionRequest info) {
        super(clientId, cardId);
        this.deviceId = deviceId;
        this.info = info;
    }

    @NonNull
    String getDeviceId() {
        return deviceId;
    }

    @NonNull
    ProvisionRequest getInfo() {
        return info;
    }
}

package com.galtador.gemalto.d1.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class DigitalCard {

    @NonNull
    private final String cardID;

    @NonNull
    private final Scheme scheme;

    @NonNull
    private final State state;

    @Nullable
    private final String last4;

    @Nullable
    private final String expiryDate;

    @Nullable
    private final String tokenRequestorID;

    @Nullable
    private final String tokenRequestorName;

    @Nullable
    private final String deviceName;

    @Nullable
    private final String deviceType;

    @Nullable
    private final String deviceID;

    @Nullable
    private final List<AssetContent> walletAsset;

    private final boolean bIsOnCurrentDevice;


    public DigitalCard(@NonNull String cardID, @NonNull State state, @NonNull Scheme scheme,
                       @Nullable String last4, @Nullable String expiryDate,
                       @Nullable String deviceName, @Nullable String deviceType, @Nullable String deviceID,
                       @Nullable String tokenRequestorID, @Nullable String tokenRequestorName,
                       @Nullable List<AssetContent> walletAsset, boolean bIsOnCurrentDevice) {
        this.cardID = cardID;
        this.state = state;
        this.scheme = scheme;
        this.last4 = last4;
        this.expiryDate = expiryDate;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceID = deviceID;
        this.tokenRequestorID = tokenRequestorID;
        this.tokenRequestorName = tokenRequestorName;
        this.walletAsset = walletAsset;
        this.bIsOnCurrentDevice = bIsOnCurrentDevice;
    }

    /**
     * @return Unique ID of the wallet card
     */
    @NonNull
    public final String getCardID() {
        return cardID;
    }

    /**
     * @return Unique ID of the device
     */
    @Nullable
    public final String getDeviceID() {
        return deviceID;
    }

    /**
     * @return The name of the device on which wallet card is installed if available otherwise null
     */
    @Nullable
    public final String getDeviceName() {
        return deviceName;
    }

    /**
     * @return The type of the device on which wallet card is installed if available otherwise null
     */
    @Nullable
    public final String getDeviceType() {
        return deviceType;
    }

    /**
     * For display purpose only.
     *
     * @return card expiry date.
     */
    @Nullable
    public final String getExpiryDate() {
        return expiryDate;
    }

    /**
     * For display purpose only.
     *
     * @return the PAN of the card. Only the last 4 digits are returned.
     */
    @Nullable
    public final String getLast4() {
        return last4;
    }

    /**
     * @return card scheme.
     */
    @NonNull
    public final Scheme getScheme() {
        return scheme;
    }

    /**
     * @return Card state representation
     */
    @NonNull
    public final State getState() {
        return state;
    }

    /**
     * @return ID of the token requestor the card belongs to, can be null.
     */
    @Nullable
    public final String getTokenRequestorID() {
        return tokenRequestorID;
    }

    /**
     * @return Name of the token requestor the card belongs to, can be null.
     */
    @Nullable
    public final String getTokenRequestorName() {
        return tokenRequestorName;
    }

    /**
     * @return Unique ID of the wallet the card belongs to.
     */
    @Nullable
    public final String getWalletID() {
        return tokenRequestorID;
    }

    /**
     * @return The name of the wallet that card belongs to, if available otherwise null.
     */
    @Nullable
    public final String getWalletName() {
        return tokenRequestorName;
    }

    /**
     * @return List AssetContent representing the wallet asset information, can be null if unavailable.
     */
    @Nullable
    public final List<AssetContent> getWalletAsset() {
        return walletAsset;
    }

    public final boolean isOnCurrentDevice() {
        return bIsOnCurrentDevice;
    }


}

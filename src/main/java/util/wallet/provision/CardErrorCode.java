package util.wallet.provision;

/**
 * Which side a card operation failed on; DEFAULT when none is known.
 */
public enum CardErrorCode {
    DEFAULT, DEVICE_ERROR, PROVISIONING_ERROR, WALLET_ERROR
}

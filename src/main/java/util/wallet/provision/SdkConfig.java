package util.wallet.provision;

/**
 * The card entry's settings that CardDigitizationFacade.TapAndPay hands on with its two secure
 * fields; its callers set none.
 */
public final class SdkConfig {
}

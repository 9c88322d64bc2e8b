package util.wallet.provision.model;

/**
 * The geography a card-control setting applies to.
 */
public enum CardGeography {
    CARDCONTROL_SETTINGS_SERVICE_POINT,
    CARDCONTROL_SETTINGS_EUROPE
}

// Stand-in for the Samsung Pay SDK's SpaySdk (not served): the card brands the provisioning code maps.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {
    public enum Brand {
        VISA, MASTERCARD, PAGOBANCOMAT, AMERICANEXPRESS, DISCOVER
    }
}

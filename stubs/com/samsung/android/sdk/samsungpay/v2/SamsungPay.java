// Stand-in for the Samsung Pay SDK's SamsungPay (not served; the Samsung Pay app is a device service that this host
// doesn't have): every wallet-info request fails with NOT_SUPPORTED, as on a device without Samsung Pay.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class SamsungPay extends SpaySdk {
    /** Error code: Samsung Pay is not supported on this device. */
    public static final int NOT_SUPPORTED = -2;
    /** Wallet-info keys: the device's id and the wallet account's id. */
    public static final String DEVICE_ID = "deviceId", WALLET_DM_ID = "walletDMId";

    public SamsungPay(Context context) {
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        listener.onFail(NOT_SUPPORTED, new Bundle());
    }
}

// Stand-in for TapAndPay's quick-access-wallet result parcel QuickAccessWalletConfig (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.quickaccesswallet;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class QuickAccessWalletConfig extends OpaqueParcel {
    public static final Creator<QuickAccessWalletConfig> CREATOR = creator(QuickAccessWalletConfig::new, QuickAccessWalletConfig[]::new);

    QuickAccessWalletConfig(Parcel in) {
        super(in);
    }
}

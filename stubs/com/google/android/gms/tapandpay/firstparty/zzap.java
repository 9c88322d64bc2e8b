// Stand-in for TapAndPay's first-party result parcel zzap (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzap extends OpaqueParcel {
    public static final Creator<zzap> CREATOR = creator(zzap::new, zzap[]::new);

    zzap(Parcel in) {
        super(in);
    }
}

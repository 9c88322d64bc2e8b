// Stand-in for TapAndPay's first-party result parcel zzj (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzj extends OpaqueParcel {
    public static final Creator<zzj> CREATOR = creator(zzj::new, zzj[]::new);

    zzj(Parcel in) {
        super(in);
    }
}

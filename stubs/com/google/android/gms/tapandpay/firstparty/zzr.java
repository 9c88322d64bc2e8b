// Stand-in for TapAndPay's first-party result parcel zzr (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzr extends OpaqueParcel {
    public static final Creator<zzr> CREATOR = creator(zzr::new, zzr[]::new);

    zzr(Parcel in) {
        super(in);
    }
}

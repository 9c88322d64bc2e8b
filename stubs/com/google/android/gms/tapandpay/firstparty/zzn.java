// Stand-in for TapAndPay's first-party result parcel zzn (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzn extends OpaqueParcel {
    public static final Creator<zzn> CREATOR = creator(zzn::new, zzn[]::new);

    zzn(Parcel in) {
        super(in);
    }
}

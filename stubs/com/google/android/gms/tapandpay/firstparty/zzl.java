// Stand-in for TapAndPay's first-party result parcel zzl (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzl extends OpaqueParcel {
    public static final Creator<zzl> CREATOR = creator(zzl::new, zzl[]::new);

    zzl(Parcel in) {
        super(in);
    }
}

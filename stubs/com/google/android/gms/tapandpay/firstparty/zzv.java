// Stand-in for TapAndPay's first-party result parcel zzv (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzv extends OpaqueParcel {
    public static final Creator<zzv> CREATOR = creator(zzv::new, zzv[]::new);

    zzv(Parcel in) {
        super(in);
    }
}

// Stand-in for TapAndPay's first-party result parcel zzt (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzt extends OpaqueParcel {
    public static final Creator<zzt> CREATOR = creator(zzt::new, zzt[]::new);

    zzt(Parcel in) {
        super(in);
    }
}

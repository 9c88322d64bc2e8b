// Stand-in for TapAndPay's first-party result parcel zzad (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzad extends OpaqueParcel {
    public static final Creator<zzad> CREATOR = creator(zzad::new, zzad[]::new);

    zzad(Parcel in) {
        super(in);
    }
}

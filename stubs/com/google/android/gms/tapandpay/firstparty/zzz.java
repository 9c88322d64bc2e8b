// Stand-in for TapAndPay's first-party result parcel zzz (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzz extends OpaqueParcel {
    public static final Creator<zzz> CREATOR = creator(zzz::new, zzz[]::new);

    zzz(Parcel in) {
        super(in);
    }
}

// Stand-in for TapAndPay's first-party result parcel zzp (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzp extends OpaqueParcel {
    public static final Creator<zzp> CREATOR = creator(zzp::new, zzp[]::new);

    zzp(Parcel in) {
        super(in);
    }
}

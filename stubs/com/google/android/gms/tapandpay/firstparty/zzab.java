// Stand-in for TapAndPay's first-party result parcel zzab (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzab extends OpaqueParcel {
    public static final Creator<zzab> CREATOR = creator(zzab::new, zzab[]::new);

    zzab(Parcel in) {
        super(in);
    }
}

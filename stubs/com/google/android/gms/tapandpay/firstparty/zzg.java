// Stand-in for TapAndPay's first-party result parcel zzg (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzg extends OpaqueParcel {
    public static final Creator<zzg> CREATOR = creator(zzg::new, zzg[]::new);

    zzg(Parcel in) {
        super(in);
    }
}

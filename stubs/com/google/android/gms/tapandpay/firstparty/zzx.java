// Stand-in for TapAndPay's first-party result parcel zzx (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzx extends OpaqueParcel {
    public static final Creator<zzx> CREATOR = creator(zzx::new, zzx[]::new);

    zzx(Parcel in) {
        super(in);
    }
}

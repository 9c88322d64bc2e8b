// Stand-in for TapAndPay's first-party token reference zzaw (play-services-tapandpay is not served), held by the first-party TokenStatus.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class zzaw extends OpaqueParcel {
    public static final Creator<zzaw> CREATOR = creator(zzaw::new, zzaw[]::new);

    zzaw(Parcel in) {
        super(in);
    }
}

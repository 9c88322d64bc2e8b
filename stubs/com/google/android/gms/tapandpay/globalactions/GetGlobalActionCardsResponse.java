// Stand-in for TapAndPay's global-actions result parcel GetGlobalActionCardsResponse (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.globalactions;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class GetGlobalActionCardsResponse extends OpaqueParcel {
    public static final Creator<GetGlobalActionCardsResponse> CREATOR = creator(GetGlobalActionCardsResponse::new, GetGlobalActionCardsResponse[]::new);

    GetGlobalActionCardsResponse(Parcel in) {
        super(in);
    }
}

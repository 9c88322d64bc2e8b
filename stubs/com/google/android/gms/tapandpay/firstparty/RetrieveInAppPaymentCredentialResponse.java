// Stand-in for TapAndPay's first-party result parcel RetrieveInAppPaymentCredentialResponse (play-services-tapandpay is not served): read from a reply and handed on.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;

import com.google.android.gms.tapandpay.OpaqueParcel;

public final class RetrieveInAppPaymentCredentialResponse extends OpaqueParcel {
    public static final Creator<RetrieveInAppPaymentCredentialResponse> CREATOR = creator(RetrieveInAppPaymentCredentialResponse::new, RetrieveInAppPaymentCredentialResponse[]::new);

    RetrieveInAppPaymentCredentialResponse(Parcel in) {
        super(in);
    }
}

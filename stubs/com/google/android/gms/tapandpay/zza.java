// Stand-in for TapAndPay's feature list (play-services-tapandpay is not served): the features the in-tree client
// asks the service for before a call (linking token, view token, push-provision sessions, token queries).
package com.google.android.gms.tapandpay;

import com.google.android.gms.common.Feature;

public final class zza {
    public static final Feature zzb = new Feature("tapandpay_get_linking_token", 1);
    public static final Feature zzj = new Feature("tapandpay_view_token", 1);
    public static final Feature zzm = new Feature("tapandpay_push_provision_session", 1);
    public static final Feature zzw = new Feature("tapandpay_token_queries", 1);

    private zza() {
    }
}

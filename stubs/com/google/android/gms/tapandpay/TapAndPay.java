// Stand-in for Google's TapAndPay client entry point (play-services-tapandpay is not served): the API key the
// in-tree Binder client names (its client builder is the library's default, which builds none), the
// data-changed listener, and getClient, which hands out the wallet stand-in (InMemoryWallet) since no Google
// Play services TapAndPay service runs on this host.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class TapAndPay {
    public static final Api<Api.ApiOptions.NoOptions> zza = new Api<>("TapAndPay.TAP_AND_PAY_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<>());

    private TapAndPay() {
    }

    public interface DataChangedListener {
        void onDataChanged();
    }

    public static TapAndPayClient getClient(Activity activity) {
        return InMemoryWallet.get();
    }

    public static TapAndPayClient getClient(Context context) {
        return InMemoryWallet.get();
    }
}

package util.w.d;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The Google Play services connection to the TapAndPay service; the call objects run against the
 * service interface it hands out (getService). Nothing in this tree builds one: the API's client
 * builder is the library's default, and no TapAndPay service runs on this host.
 */
public abstract class TapAndPayGmsClient extends GmsClient<TapAndPay.TokenServiceProvider> {
    protected TapAndPayGmsClient(Context context, Looper looper, int serviceId, ClientSettings settings) {
        super(context, looper, serviceId, settings);
    }
}

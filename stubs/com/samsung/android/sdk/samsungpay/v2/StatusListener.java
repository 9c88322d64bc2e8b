// Stand-in for the Samsung Pay SDK's StatusListener (not served): the answer to a wallet-info request.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public interface StatusListener {
    void onSuccess(int status, Bundle data);

    void onFail(int errorCode, Bundle errorData);
}

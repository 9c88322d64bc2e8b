// Stand-in for the Samsung Pay SDK's CardManager (not served; no Samsung Pay app on this host): every card-list
// request fails with NOT_SUPPORTED, as on a device without Samsung Pay.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SamsungPay;

public class CardManager {
    public CardManager(Context context) {
    }

    public void getAllCards(Bundle filter, GetCardListener listener) {
        listener.onFail(SamsungPay.NOT_SUPPORTED, new Bundle());
    }
}

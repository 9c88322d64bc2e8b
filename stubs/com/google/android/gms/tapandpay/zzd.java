// Stand-in for TapAndPay's data-changed listener adapter (play-services-tapandpay is not served): the service
// calls onDataChanged, which is passed to the listener that the holder keeps.
package com.google.android.gms.tapandpay;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class zzd {
    private final ListenerHolder<TapAndPay.DataChangedListener> holder;

    @SuppressWarnings("unchecked")
    public zzd(Object activity, ListenerHolder holder) {
        this.holder = holder;
    }

    public void onDataChanged() {
        holder.notifyListener(new ListenerHolder.Notifier<TapAndPay.DataChangedListener>() {
            @Override
            public void notifyListener(TapAndPay.DataChangedListener listener) {
                listener.onDataChanged();
            }

            @Override
            public void onNotifyListenerFailed() {
            }
        });
    }
}

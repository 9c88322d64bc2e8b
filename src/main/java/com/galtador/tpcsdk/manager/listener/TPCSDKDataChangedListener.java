package com.galtador.tpcsdk.manager.listener;

/**
 * Told when the wallet's card data changes.
 */
public interface TPCSDKDataChangedListener {
    void onDataChanged();
}

/*
 * Stand-in for the Bluetooth card-reader SDK (com.abc.bluetoothTerminalfactory, not served): the
 * entry point. This host has no Bluetooth readers, so its terminal list stays empty.
 */
package com.abc.bluetoothTerminalfactory;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;

public final class BluetoothSmartCard {
    private static BluetoothSmartCard instance;
    private final BluetoothTerminalManager manager = new BluetoothTerminalManager();

    public static synchronized BluetoothSmartCard getInstance(Context context) {
        if (instance == null) instance = new BluetoothSmartCard();
        return instance;
    }

    public BluetoothTerminalManager getManager() {
        return manager;
    }

    public static CardTerminals terminals() {
        return new CardTerminals() {
            @Override
            public List<CardTerminal> list(State state) {
                return new ArrayList<>();
            }

            @Override
            public boolean waitForChange(long timeout) {
                return false;
            }
        };
    }
}

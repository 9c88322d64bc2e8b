// Stand-in for the Bluetooth card-reader SDK's entry point (com.abc.bluetoothTerminalfactory, not served; the
// readers are devices). The readers in Bluetooth range are the ones a test or the start host puts here
// (putInRange); a scan of the manager makes them terminals, which terminals() lists as javax.smartcardio
// terminals. The context that asks for the instance hears of each reader found when it is a
// ReaderDiscoveredCallback.
package com.abc.bluetoothTerminalfactory;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;

public final class BluetoothSmartCard {
    private static final List<AbCircleCardTerminalBluetooth> IN_RANGE = new ArrayList<>();
    private static final List<CardTerminal> FOUND = new ArrayList<>();
    private static BluetoothSmartCard instance;

    private final BluetoothTerminalManager manager = new BluetoothTerminalManager();

    public static synchronized BluetoothSmartCard getInstance(Context context) {
        if (instance == null) instance = new BluetoothSmartCard();
        if (context instanceof ReaderDiscoveredCallback) instance.manager.callback = (ReaderDiscoveredCallback) context;
        return instance;
    }

    public BluetoothTerminalManager getManager() {
        return manager;
    }

    /** Puts a reader in Bluetooth range; the next scan finds it. */
    public static synchronized void putInRange(AbCircleCardTerminalBluetooth reader) {
        IN_RANGE.add(reader);
    }

    /** Takes every reader out of range and forgets the terminals found and the callback. */
    public static synchronized void clear() {
        IN_RANGE.clear();
        FOUND.clear();
        if (instance != null) instance.manager.callback = null;
    }

    static synchronized List<AbCircleCardTerminalBluetooth> found(String nameFilter) {
        List<AbCircleCardTerminalBluetooth> found = new ArrayList<>();
        for (AbCircleCardTerminalBluetooth reader : IN_RANGE) {
            if (!reader.getName().contains(nameFilter)) continue;
            found.add(reader);
            if (!FOUND.contains(reader)) FOUND.add(reader);
        }
        return found;
    }

    public static CardTerminals terminals() {
        return new CardTerminals() {
            @Override
            public List<CardTerminal> list(State state) {
                if (state != State.ALL) throw new UnsupportedOperationException("list(" + state + ")");
                synchronized (BluetoothSmartCard.class) {
                    return new ArrayList<>(FOUND);
                }
            }

            @Override
            public boolean waitForChange(long timeout) {
                throw new UnsupportedOperationException("waitForChange");
            }
        };
    }
}

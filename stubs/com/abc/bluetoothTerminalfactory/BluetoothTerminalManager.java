// Stand-in for the Bluetooth card-reader SDK's terminal manager (com.abc.bluetoothTerminalfactory, not served;
// the readers are devices): a scan finds the readers in range (BluetoothSmartCard.putInRange) whose name holds
// the name filter, makes them terminals and tells the callback. The link's encryption key and signal-strength
// filter are not rebuilt: every reader in range is heard.
package com.abc.bluetoothTerminalfactory;

public final class BluetoothTerminalManager {
    ReaderDiscoveredCallback callback;

    public void SetEncryptionKey(byte[] key) {
    }

    public void SetBluetoothRssiFilter(int rssi) {
    }

    /** Finds the readers in range at once; the time is the longest a real scan takes. */
    public void ScanBluetooth(int timeoutMs, String nameFilter) {
        ReaderDiscoveredCallback callback = this.callback;
        for (AbCircleCardTerminalBluetooth reader : BluetoothSmartCard.found(nameFilter == null ? "" : nameFilter)) {
            if (callback != null) callback.onReaderDiscovered(new DiscoveredReader(reader.getName(), reader.getMac()));
        }
    }
}

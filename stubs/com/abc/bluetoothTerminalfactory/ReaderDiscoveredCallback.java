// Stand-in for the Bluetooth card-reader SDK's discovery callback (com.abc.bluetoothTerminalfactory, not served).
package com.abc.bluetoothTerminalfactory;

public interface ReaderDiscoveredCallback {
    void onReaderDiscovered(DiscoveredReader reader);
}

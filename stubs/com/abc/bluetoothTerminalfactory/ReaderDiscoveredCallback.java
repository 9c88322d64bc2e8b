/* Stand-in for the Bluetooth card-reader SDK's discovery callback (not served). */
package com.abc.bluetoothTerminalfactory;

public interface ReaderDiscoveredCallback {
    void onReaderDiscovered(DiscoveredReader reader);
}

/*
 * Stand-in for the Bluetooth card-reader SDK's terminal manager (not served): keeps the settings it
 * is given; a scan finds no reader on this host.
 */
package com.abc.bluetoothTerminalfactory;

public final class BluetoothTerminalManager {
    private byte[] encryptionKey;
    private int rssiFilter;

    public void SetEncryptionKey(byte[] key) {
        encryptionKey = key;
    }

    public void SetBluetoothRssiFilter(int rssi) {
        rssiFilter = rssi;
    }

    public void ScanBluetooth(int timeoutMs, String nameFilter) {
    }
}

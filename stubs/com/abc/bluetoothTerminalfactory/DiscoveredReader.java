/* Stand-in for the Bluetooth card-reader SDK's discovered reader (not served): its name and address. */
package com.abc.bluetoothTerminalfactory;

public final class DiscoveredReader {
    private final String name;
    private final String mac;

    public DiscoveredReader(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}

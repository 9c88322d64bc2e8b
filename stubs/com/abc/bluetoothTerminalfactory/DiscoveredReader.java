// Stand-in for the Bluetooth card-reader SDK's discovered reader (com.abc.bluetoothTerminalfactory, not served):
// the name and Bluetooth address of a reader that a scan found.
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

/*
 * Stand-in for the Bluetooth card-reader SDK's reader terminal (not served): a javax.smartcardio
 * terminal with the reader's serial number; it holds no card.
 */
package com.abc.bluetoothTerminalfactory;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

public class AbCircleCardTerminalBluetooth extends CardTerminal {
    private final String name;
    private final String serialNumber;

    public AbCircleCardTerminalBluetooth(String name, String serialNumber) {
        this.name = name;
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Card connect(String protocol) throws CardException {
        throw new CardException("no card on " + name);
    }

    @Override
    public boolean isCardPresent() {
        return false;
    }

    @Override
    public boolean waitForCardPresent(long timeout) {
        return false;
    }

    @Override
    public boolean waitForCardAbsent(long timeout) {
        return true;
    }
}

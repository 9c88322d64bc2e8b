// Stand-in for the Bluetooth card-reader SDK's reader (com.abc.bluetoothTerminalfactory, not served; a device):
// a javax.smartcardio terminal with the reader's name, serial number and Bluetooth address, holding whatever
// javax.smartcardio Card is put on it (insertCard).
package com.abc.bluetoothTerminalfactory;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

public class AbCircleCardTerminalBluetooth extends CardTerminal {
    private final String name;
    private final String serialNumber;
    private final String mac;
    private Card card;

    public AbCircleCardTerminalBluetooth(String name, String serialNumber, String mac) {
        this.name = name;
        this.serialNumber = serialNumber;
        this.mac = mac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    String getMac() {
        return mac;
    }

    public synchronized void insertCard(Card card) {
        this.card = card;
        notifyAll();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized Card connect(String protocol) throws CardException {
        if (card == null) throw new CardException("no card on " + name);
        return card;
    }

    @Override
    public synchronized boolean isCardPresent() {
        return card != null;
    }

    @Override
    public boolean waitForCardPresent(long timeout) throws CardException {
        return waitFor(true, timeout);
    }

    @Override
    public boolean waitForCardAbsent(long timeout) throws CardException {
        return waitFor(false, timeout);
    }

    /** Waits until a card is there (or gone); a timeout of 0 waits for ever. */
    private synchronized boolean waitFor(boolean present, long timeout) throws CardException {
        long end = System.currentTimeMillis() + timeout;
        try {
            while ((card != null) != present) {
                long left = timeout == 0 ? 0 : end - System.currentTimeMillis();
                if (timeout != 0 && left <= 0) return false;
                wait(left);
            }
            return true;
        } catch (InterruptedException e) {
            throw new CardException("interrupted", e);
        }
    }
}

/*
 * Holds a mutable integer index that starts at -1 and a label whose first value is decoded from
 * the static char table each time an object is built. setLabel replaces the label, and no getter
 * for it is shown.
 */
package util.config;

import android.graphics.Color;
import android.view.ViewConfiguration;

import util.cipher.CipherCounter;

public final class LabelledIndex {
    private static long key = 8783932120920929760L;
    private static char[] charTable = {};

    private int index = -1;
    private String label = decodeString(Color.alpha(0), (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 21617), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 13).intern();

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    // XORs each table char with its position times the key and with the mask char.
    private static String decodeString(int startIndex, char mask, int length) {
        synchronized (CipherCounter.lock) {
            char[] buffer = new char[length];
            // CipherCounter's shared counter is the loop variable, which is why the lock is held.
            CipherCounter.counter = 0;
            while (CipherCounter.counter < length) {
                // The char at position 2 is the mask XOR 2 times the key, narrowed to a char, XOR
                // charTable[startIndex + 2].
                buffer[CipherCounter.counter] = (char) (mask ^ CipherCounter.counter * key ^ charTable[startIndex + CipherCounter.counter]);
                ++CipherCounter.counter;
            }
            return new String(buffer);
        }
    }
}

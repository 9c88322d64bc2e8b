/*
 * Base for nodes that carry no content of their own: any two instances match, every hashCode is
 * -1, and toString decodes a fixed string. Subclasses supply write. The static counters
 * seedCounter and stateIndex change on each call, and toString picks its decode parameters by
 * their parity.
 */
package util.codec4;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.io.IOException;

import util.tls.codec.SlotConstants;

public abstract class TextValueBase extends Node {

    /**
     * Subtracted from every character in transform, so changing it shifts all decoded text.
     */
    public static int getCompoundDrawableTintList = 46;

    private static int seedCounter;

    private static int stateIndex = 1;

    // Decodes text by shifting each character, then optionally rotating and reversing the result.
    private static void transform(boolean isCrypt, int key1, int len, int key0, String text, Object[] objs) {
        char[] keyBuff = null;
        if (text != null)
            keyBuff = text.toCharArray();
        String retString;
        // The loop index lives in static SlotConstants fields, so the lock keeps concurrent
        // decodes from interleaving.
        synchronized (SlotConstants.setVersionInfo) {
            char[] outBuff = new char[len];
            SlotConstants.onError = 0;
            while (SlotConstants.onError < len) {
                SlotConstants.slotA = keyBuff[SlotConstants.onError];
                // Each char becomes input + key1 - getCompoundDrawableTintList; for example, 'a'
                // (97) with key1 5 gives 56.
                outBuff[SlotConstants.onError] = (char) (SlotConstants.slotA + key1);

                outBuff[SlotConstants.onError] -= getCompoundDrawableTintList;

                SlotConstants.onError++;
            }
            // Rotates left by key0: with len 5 and key0 2, "abcde" becomes "cdeab".
            if (key0 > 0) {
                SlotConstants.values = key0;
                char[] a = new char[len];
                System.arraycopy(outBuff, 0, a, 0, len);
                System.arraycopy(a, 0, outBuff, len - SlotConstants.values, SlotConstants.values);
                System.arraycopy(a, SlotConstants.values, outBuff, 0, len - SlotConstants.values);
            }
            // When isCrypt is set, the rotated text is reversed.
            if (isCrypt) {
                char[] a = new char[len];
                SlotConstants.onError = 0;
                while (SlotConstants.onError < len) {
                    a[SlotConstants.onError] = outBuff[len - SlotConstants.onError - 1];
                    SlotConstants.onError++;
                }
                outBuff = a;
            }
            retString = new String(outBuff);
        }
        objs[0] = retString;
    }

    TextValueBase() {
    }

    /**
     * A constant hash keeps hashCode consistent with matches, which treats all instances as equal.
     */
    @Override
    public int hashCode() {
        int step = seedCounter + 123;
        int state = stateIndex = step % 128;
        seedCounter = (state + 115) % 128;
        return -1;
    }

    @Override
    abstract void write(ServiceLocator dest, boolean shouldEncrypt) throws IOException;

    @Override
    final boolean matches(Node other) {
        // Only the type is checked, so any two instances of this base match.
        if (!(other instanceof TextValueBase)) {
            int state = stateIndex;
            seedCounter = (state + 11) % 128;
            seedCounter = (state + 87) % 128;
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        int step = stateIndex + 63;
        seedCounter = step % 128;
        Object[] decoded = new Object[1];
        // The parity of stateIndex + 63 chooses between the two parameter sets for transform.
        if (step % 2 != 0) {
            int shift = 58 / Color.green(0);
            float complexToFloat = TypedValue.complexToFloat(1);
            int length = 2 << (complexToFloat > 1.0F ? 1 : complexToFloat == 1.0F ? 0 : -1);
            int rotation = ViewConfiguration.getScrollDefaultDelay() / 30 + 1;
            transform(false, shift, length, rotation, "", decoded);
        } else {
            int shift = 124 - Color.green(0);
            float complexToFloat = TypedValue.complexToFloat(0);
            int length = 4 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            int rotation = 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            transform(true, shift, length, rotation, "", decoded);
        }
        String text = ((String) decoded[0]).intern();
        seedCounter = (stateIndex + 1) % 128;
        return text;
    }
}

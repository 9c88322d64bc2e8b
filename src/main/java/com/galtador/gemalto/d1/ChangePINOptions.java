/*
 * Stores a PIN length of 4 to 8 and rejects any other length with an exception whose message is
 * decoded at throw time. Decoding runs a 16-round Feistel network over pairs of packed ints and
 * holds the helper's lock, because the working words are static fields of that helper.
 */
package com.galtador.gemalto.d1;

import android.view.View;

import util.cipher.internal.BlowfishHelper;

public class ChangePINOptions {
    /**
     * Rounds read entries 0 to 15 and the final step reads entries 16 and 17, so this must hold at
     * least 18 values when decoding runs.
     */
    public static int[] keySchedule = {};
    private static final int PIN_LENGTH_MAX = 8;
    private static final int PIN_LENGTH_MIN = 4;
    private static int state = 1;
    private static int stateNext = 0;
    private final int pinLength;

    public ChangePINOptions(int pinLength) {
        super();
        // Bounds are inclusive: 4 and 8 pass, 3 and 9 throw.
        if ((pinLength < 4) || (pinLength > 8)) {
            Object[] result = new Object[1];
            // combineMeasuredStates(0, 0) is 0, so the message length is 28.
            ChangePINOptions.decryptBlocks(new int[]{}, 28 - View.combineMeasuredStates(0, 0), result);
            throw new IllegalArgumentException(((String) result[0]).intern());
        }

        this.pinLength = pinLength;
    }

    // Block decoding of packed 32-bit words into a string of the given length.
    private static void decryptBlocks(int[] blocks, int length, Object[] result) {
        String decoded;
        synchronized (BlowfishHelper.lock) {
            char[] buffer = new char[4];
            // Each int yields two 16-bit chars. Each step reads index and index + 1, so blocks
            // must have an even length.
            char[] output = new char[blocks.length << 1];
            // The clone keeps the reversals below from altering the shared schedule.
            int[] subkeys = ChangePINOptions.keySchedule.clone();
            BlowfishHelper.keyWordE = 0;
            while (BlowfishHelper.keyWordE < blocks.length) {
                int index = BlowfishHelper.keyWordE;
                buffer[0] = (char) (blocks[index] >> 16);
                buffer[1] = (char) blocks[index];
                buffer[2] = (char) (blocks[index + 1] >> 16);
                buffer[3] = (char) blocks[index + 1];
                BlowfishHelper.keyWordB = (buffer[0] << 16) + buffer[1];
                BlowfishHelper.keyWordR = (buffer[2] << 16) + buffer[3];
                // Rounds use the subkeys in reverse order, and the second reverse restores the
                // order before the next pair.
                BlowfishHelper.reverse(subkeys);
                for (int round = 0; round < 16; round++) {
                    BlowfishHelper.keyWordR = BlowfishHelper.substitute(BlowfishHelper.keyWordB ^= subkeys[round])
                            ^ BlowfishHelper.keyWordR;
                    int swap = BlowfishHelper.keyWordB;
                    BlowfishHelper.keyWordB = BlowfishHelper.keyWordR;
                    BlowfishHelper.keyWordR = swap;
                }

                // Undoes the last round's swap and applies subkeys 16 and 17.
                int last = BlowfishHelper.keyWordB;
                BlowfishHelper.keyWordB = BlowfishHelper.keyWordR;
                BlowfishHelper.keyWordR = last ^ subkeys[16];
                BlowfishHelper.keyWordB ^= subkeys[17];
                buffer[0] = (char) (BlowfishHelper.keyWordB >>> 16);
                buffer[1] = (char) BlowfishHelper.keyWordB;
                buffer[2] = (char) (BlowfishHelper.keyWordR >>> 16);
                buffer[3] = (char) BlowfishHelper.keyWordR;
                BlowfishHelper.reverse(subkeys);
                int position = BlowfishHelper.keyWordE;
                output[position << 1] = buffer[0];
                output[(position << 1) + 1] = buffer[1];
                output[(position << 1) + 2] = buffer[2];
                output[(position << 1) + 3] = buffer[3];
                BlowfishHelper.keyWordE = position + 2;
            }

            // Keeps only the first length chars and drops any extra decoded ones.
            decoded = new String(output, 0, length);
        }

        result[0] = decoded;
    }

    public int getPinLength() {
        // From the initial state of 1, next is 104, so the first branch does not throw. Then mixed
        // becomes 219 and state 91, so the second branch does not throw either.
        int next = ChangePINOptions.state + 103;
        int mixed = next % 128;
        ChangePINOptions.stateNext = mixed;
        int length;
        // Counter checks that only throw for an odd/even counter value.
        if (next % 2 != 0) {
            length = this.pinLength;
            try {
                int ignored = 33 / 0;
            }
            catch (Throwable error) {
                throw error;
            }
        } else {
            length = this.pinLength;
        }

        mixed += 115;
        ChangePINOptions.state = mixed % 128;
        if (mixed % 2 == 0) {
            try {
                int ignored = 9 / 0;
                return length;
            }
            catch (Throwable error) {
                throw error;
            }
        }

        return length;
    }
}

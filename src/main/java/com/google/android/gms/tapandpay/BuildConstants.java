/*
 * Holds a public version string that the class initializer builds by running packed int data
 * through decode, using the round keys set up by initRoundKeys. The initializer calls
 * initRoundKeys first because decode clones roundKeys and reads entries 0 through 17 of the copy.
 * Decoding works through static fields shared in BlowfishHelper, so it runs under that class's
 * lock. tokenCounter and cardCounter only feed a parity check after the string is set.
 */
package com.google.android.gms.tapandpay;

import android.view.KeyEvent;

import androidx.annotation.NonNull;

import util.cipher.internal.BlowfishHelper;

public final class BuildConstants {
    /**
     * Starts at 1, so the initializer's check computes (1 + 99) % 128 = 100, an even value that
     * skips the throw.
     */
    private static int tokenCounter = 1;
    public static int[] roundKeys;
    @NonNull
    public static final String SDK_VERSION;
    private static int cardCounter;

    static {
        initRoundKeys();
        int[] keys = new int[]{};
        Object[] result = new Object[1];
        // The length argument is 6 whenever the maximum key code is below 65536, because the shift
        // then yields 0.
        decode(keys, (KeyEvent.getMaxKeyCode() >> 16) + 6, result);
        SDK_VERSION = ((String) result[0]).intern();
        int offset = (tokenCounter + 99) % 128;
        cardCounter = offset;
        if (!(offset % 2 == 0)) {
            throw null;
        }
    }

    private BuildConstants() {
    }

    // Decodes int-packed text with a 16-round Feistel cipher over the round keys.
    private static void decode(int[] ciphertext, int length, Object[] out) {
        String result;
        // keyWordB, keyWordC and keyWordE are static fields of BlowfishHelper, so holding the lock
        // keeps concurrent decodes from overwriting each other's working state.
        synchronized (BlowfishHelper.lock) {
            char[] block = new char[4];
            char[] plain = new char[ciphertext.length << 1];
            int[] keys = roundKeys.clone();
            BlowfishHelper.keyWordE = 0;
            // Each pass consumes two ints, so ciphertext must hold an even count; shifting
            // keyWordE left once gives the output index, so two ints become four chars.
            while (BlowfishHelper.keyWordE < ciphertext.length) {
                block[0] = (char) (ciphertext[BlowfishHelper.keyWordE] >> 16);
                block[1] = (char) ciphertext[BlowfishHelper.keyWordE];
                block[2] = (char) (ciphertext[BlowfishHelper.keyWordE + 1] >> 16);
                block[3] = (char) ciphertext[BlowfishHelper.keyWordE + 1];

                // Rejoining the high and low chars restores each int: 0x12345678 splits into
                // 0x1234 and 0x5678 and comes back as 0x12345678.
                BlowfishHelper.keyWordB = (block[0] << 16) + block[1];
                BlowfishHelper.keyWordC = (block[2] << 16) + block[3];

                // Reversing the copied keys runs the rounds in reverse key order; the second
                // reverse after the block restores the order, so the next block starts from the
                // same key layout.
                BlowfishHelper.reverse(keys);
                for (int i = 0; i < 16; i++) {
                    BlowfishHelper.keyWordB ^= keys[i];
                    BlowfishHelper.keyWordC ^= BlowfishHelper.substitute(BlowfishHelper.keyWordB);
                    int t = BlowfishHelper.keyWordB;
                    BlowfishHelper.keyWordB = BlowfishHelper.keyWordC;
                    BlowfishHelper.keyWordC = t;
                }
                // Undoes the swap from the last round before the closing XOR with keys 16 and 17.
                int t = BlowfishHelper.keyWordB;
                BlowfishHelper.keyWordB = BlowfishHelper.keyWordC;
                BlowfishHelper.keyWordC = t;

                BlowfishHelper.keyWordC ^= keys[16];
                BlowfishHelper.keyWordB ^= keys[17];

                block[0] = (char)(BlowfishHelper.keyWordB >>> 16);
                block[1] = (char)BlowfishHelper.keyWordB;
                block[2] = (char)(BlowfishHelper.keyWordC >>> 16);
                block[3] = (char)BlowfishHelper.keyWordC;

                BlowfishHelper.reverse(keys);

                plain[BlowfishHelper.keyWordE << 1] = block[0];
                plain[(BlowfishHelper.keyWordE << 1) + 1] = block[1];
                plain[(BlowfishHelper.keyWordE << 1) + 2] = block[2];
                plain[(BlowfishHelper.keyWordE << 1) + 3] = block[3];
                BlowfishHelper.keyWordE += 2;
            }
            // Keeps only the first length chars, dropping whatever the last block adds beyond
            // them.
            result = new String(plain, 0, length);
        }
        out[0] = result;
    }

    static void initRoundKeys() {
        // Must run before decode, which clones this array.
        roundKeys = new int[]{};
    }
}

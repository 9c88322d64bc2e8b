package com.galtador.gemalto.d1;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.cipher.internal.AmountModes;

public final class BuildConfig {
    private static int state;
    private static int stateNext;
    public static final String BUILD_TYPE;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME;
    public static long xorKey;

    static {
        state = 1;
        initXorKey();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] result = new Object[1];
        BuildConfig.decrypt("", 14142 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), result);
        BUILD_TYPE = ((String) result[0]).intern();

        result = new Object[1];
        BuildConfig.decrypt("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 11777, result);
        LIBRARY_PACKAGE_NAME = ((String) result[0]).intern();

        // Counter check that only throws for an odd counter value.
        int next = state + 81;
        stateNext = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    // XOR decoding of an encoded string with a per-position step and the shared key.
    private static void decrypt(String encoded, int step, Object[] result) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        synchronized (AmountModes.lock) {
            AmountModes.flagB = step;
            char[] output = new char[chars.length];
            AmountModes.flagE = 0;
            while (AmountModes.flagE < chars.length) {
                int index = AmountModes.flagE;
                output[index] = (char) (int) (chars[index] ^ AmountModes.flagB * index ^ BuildConfig.xorKey);
                ++AmountModes.flagE;
            }

            decoded = new String(output);
        }

        result[0] = decoded;
    }

    static void initXorKey() {
        BuildConfig.xorKey = -4170840293091239879L;
    }
}

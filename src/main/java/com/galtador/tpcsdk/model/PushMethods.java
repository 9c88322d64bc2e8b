/*
 * Holds a platform type and a push handler string. The getters return them and the setters assign
 * them with no conditions. Each call also moves one or both static counters, shared by all
 * instances, to another counter plus a constant modulo 128.
 */
package com.galtador.tpcsdk.model;

/**
 * The push method description.
 */
public class PushMethods {

    private String platformType;
    private String pushHandler;

    // Rolling counters updated by every accessor.
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;

    /**
     * Returns the target platform for push message delivery.
     *
     * @return the platform type for push message delivery
     */
    public String getPlatformType() {
        int counter = secondaryCounter;
        int i = counter + 105;
        primaryCounter = i % 128;
        int i1 = i % 2;
        String str = this.platformType;
        // (c ^ 0x60) + ((c & 0x60) << 1) is c + 96, and minus one gives c + 95, replacing the c +
        // 105 stored above.
        int i2 = (counter ^ 0x60) + ((counter & 0x60) << 1) - 1;
        primaryCounter = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    /**
     * Returns the handler for push message delivery.
     *
     * @return the handler for the push message delivery.
     */
    public String getPushHandler() {
        int counter = primaryCounter;
        int i = counter & 0x5f;
        int i1 = (counter ^ 0x5f | i) << 1;
        int i2 = -((counter | 0x5f) & ~i);
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = i3 % 128;
        secondaryCounter = i4;
        int i5 = i3 % 2;
        String str = this.pushHandler;
        int i6 = i4 & 0x53;
        int i7 = (i4 | 0x53) & ~i6;
        int i8 = -(-(i6 << 1));
        // i7 is the xor and i8 twice the and, so i9 = i4 + 83. With primaryCounter 1,
        // secondaryCounter becomes 96 and primaryCounter becomes 179 % 128 = 51.
        int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
        primaryCounter = i9 % 128;
        int i10 = i9 % 2;
        return str;
    }

    /**
     * Modifies the target platform for push message delivery.
     *
     * @param platformType the platform type for push message delivery
     */
    public void setPlatformType(String platformType) {
        int counter = secondaryCounter;
        int i = counter & 0x13;
        int i1 = (counter ^ 0x13 | i) << 1;
        int i2 = -(~i & (counter | 0x13));
        int i3 = (i1 & i2) + (i1 | i2);
        primaryCounter = i3 % 128;
        if (i3 % 2 == 0) {
        }
        this.platformType = platformType;
        // The double negation together with ~-x = x - 1 cancels the final -1, giving c + 59.
        int i4 = (counter ^ 0x3b) - ~-(-((counter & 0x3b) << 1)) - 1;
        primaryCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Modifies the handler for push message delivery.
     *
     * @param pushHandler - the handler for push message delivery.
     */
    public void setPushHandler(String pushHandler) {
        int i = secondaryCounter + 120 - 1;
        int i1 = i % 128;
        primaryCounter = i1;
        int i2 = i % 2;
        this.pushHandler = pushHandler;
        // (i1 & 0xe) + (i1 | 0xe) is i1 + 14, and minus one gives i1 + 13. From secondaryCounter
        // 0, primaryCounter becomes 119 and secondaryCounter becomes 132 % 128 = 4.
        int i3 = (i1 & 0xe) + (i1 | 0xe) + 0 - 1;
        secondaryCounter = i3 % 128;
        int i4 = i3 % 2;
    }
}

/*
 * Holds a token's id, suffix, expiry date, state, on-device flag, requestor and device. Each
 * getter returns its field and each setter stores its argument. Every call also updates two static
 * counters, shared by all Token instances, to another counter plus a constant through bitwise
 * sums, modulo 128. Getters always return their field. setDevice, setExpiryDate,
 * setIsOnCurrentDevice and setTokenRequestor reach throw null, and so throw NullPointerException,
 * when the entry counter has one particular parity. This happens only after the field is assigned,
 * so the new value is already stored when the call throws.
 */
package com.galtador.tpcsdk.model;

/**
 * Token metadata
 */
public class Token {

    private String id;
    private String suffix;
    private String expiryDate;
    private boolean onCurrentDevice;
    private String state;
    private TokenRequestor tokenRequestor;
    private Device device;

    // Rolling counters updated by every accessor.
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;

    /**
     * Returns the device.
     */
    public Device getDevice() {
        int i = secondaryCounter + 51;
        int i1 = i % 128;
        primaryCounter = i1;
        int i2 = i % 2;
        Device result = this.device;
        int i3 = i1 | 0x6d;
        int i4 = i3 << 1;
        int i5 = -(~(i1 & 0x6d) & i3);
        // i5 is -(i1 ^ 0x6d), so i6 is twice (i1 | 0x6d) minus the xor, which is i1 + 109. From
        // secondaryCounter 0, primaryCounter becomes 51 and secondaryCounter becomes 160 % 128 =
        // 32.
        int i6 = (i4 & i5) + (i5 | i4);
        secondaryCounter = i6 % 128;
        int i7 = i6 % 2;
        return result;
    }

    /**
     * Returns the expiry date.
     */
    public String getExpiryDate() {
        int i = secondaryCounter + 117;
        primaryCounter = i % 128;
        // Both branches return the same field, so the parity of secondaryCounter + 117 only
        // affects the counters.
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            return this.expiryDate;
        }
        return this.expiryDate;
    }

    /**
     * Returns the id.
     */
    public String getId() {
        int counter = primaryCounter;
        int i = ((counter | 0x6a) << 1) - (counter ^ 0x6a);
        // (i | 0xffffffff) is -1, so this is -2 + i + 1 = i - 1, giving c + 105.
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        secondaryCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        String str = this.id;
        int i2 = (counter ^ 0x54) + ((counter & 0x54) << 1);
        int i3 = ((i2 | 0xffffffff) << 1) - ~i2;
        secondaryCounter = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    /**
     * Returns state.
     */
    public String getState() {
        int counter = primaryCounter;
        int i = counter + 99;
        secondaryCounter = i % 128;
        int i1 = i % 2;
        String str = this.state;
        int i2 = counter & 0x79;
        // (c & 0x79) plus (c | 0x79) is c + 121, which replaces the c + 99 stored above.
        int i3 = i2 + (counter ^ 0x79 | i2);
        secondaryCounter = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    /**
     * Returns the suffix.
     */
    public String getSuffix() {
        int counter = primaryCounter;
        // Twice (c | 0x2b) minus (c ^ 0x2b) is c + 43, with ~-x = x - 1 cancelling the last -1.
        int i = ((counter ^ 0x2b | counter & 0x2b) << 1) - ~-(~counter & 0x2b | counter & ~0x2b) - 1;
        int i1 = i % 128;
        secondaryCounter = i1;
        if (i % 2 != 0) {
        }
        String str = this.suffix;
        int i2 = i1 & 0x5d;
        int i3 = (i1 | 0x5d) & ~i2;
        int i4 = i2 << 1;
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        primaryCounter = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * Return the token requester.
     */
    public TokenRequestor getTokenRequestor() {
        int counter = secondaryCounter;
        int i = counter & 0x6d;
        int i1 = (counter | 0x6d) & ~i;
        int i2 = -(-(i << 1));
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        int i4 = i3 % 128;
        primaryCounter = i4;
        int i5 = i3 % 2;
        TokenRequestor result = this.tokenRequestor;
        int i6 = i4 ^ 0x17;
        int i7 = -(-((i4 & 0x17) << 1));
        // i6 plus twice the and is i4 + 23. From secondaryCounter 0, primaryCounter becomes 109
        // and secondaryCounter becomes 132 % 128 = 4.
        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
        secondaryCounter = i8 % 128;
        int i9 = i8 % 2;
        return result;
    }

    /**
     * Returns whether the token belongs to the current device.
     */
    public boolean isOnCurrentDevice() {
        int counter = primaryCounter;
        int i = (counter ^ 0x4d) + ((counter & 0x4d) << 1);
        secondaryCounter = i % 128;
        int i1 = i % 2;
        boolean result = this.onCurrentDevice;
        int i2 = counter & 0x43;
        int i3 = (counter | 0x43) & ~i2;
        int i4 = -(-(i2 << 1));
        // i5 = c + 67, computed from the entry primaryCounter, replaces the c + 77 stored above.
        int i5 = (i3 & i4) + (i3 | i4);
        secondaryCounter = i5 % 128;
        int i6 = i5 % 2;
        return result;
    }

    /**
     * Modifies the device.
     *
     * @param device the device
     */
    public void setDevice(Device device) {
        int counter = secondaryCounter;
        int i = counter & 0x17;
        int i1 = ((counter | 0x17) & ~i) + (i << 1);
        primaryCounter = i1 % 128;
        // i1 = c + 23 is even only for an odd secondaryCounter. That case selects 42 and, once
        // device is stored, leads to throw null; 64 returns normally.
        int i2 = i1 % 2 == 0 ? 42 : 64;
        this.device = device;
        if (i2 != 42) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Modifies the expiry date of the token.
     *
     * @param expiryDate token expiry date
     */
    public void setExpiryDate(String expiryDate) {
        int counter = secondaryCounter;
        int i = (counter ^ 0x77) + ((counter & 0x77) << 1);
        int i1 = i % 128;
        primaryCounter = i1;
        // i is c + 119. For an even secondaryCounter, i is odd and the method sets
        // secondaryCounter to i1 + 11 and returns; for example, from 0 primaryCounter is 119 and
        // secondaryCounter is 130 % 128 = 2. An odd secondaryCounter reaches throw null after
        // expiryDate is set.
        int i2 = i % 2 == 0 ? 1 : 0;
        this.expiryDate = expiryDate;
        if (i2 != 1) {
            int i3 = i1 & 0xb;
            int i4 = (i1 ^ 0xb | i3) << 1;
            int i5 = -((i1 | 0xb) & ~i3);
            int i6 = (i4 & i5) + (i4 | i5);
            secondaryCounter = i6 % 128;
            int i7 = i6 % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Modifies the id of the token.
     *
     * @param id the id of the token.
     */
    public void setId(String id) {
        int counter = secondaryCounter;
        int i = (counter & 0x7b) + (counter | 0x7b);
        primaryCounter = i % 128;
        int i1 = i % 2;
        this.id = id;
        int i2 = counter + 47 - 1;
        // This is i2 - 1 again, so primaryCounter ends as the entry secondaryCounter plus 45.
        int i3 = ((i2 | 0xffffffff) << 1) - ~i2;
        primaryCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Modifies the information whether the token belongs to the current device.
     *
     * @param onCurrentDevice whether the token belongs to the current device
     */
    public void setIsOnCurrentDevice(boolean onCurrentDevice) {
        int counter = secondaryCounter;
        int i = counter & ~0x23 | ~counter & 0x23;
        int i1 = (counter & 0x23) << 1;
        int i2 = (i & i1) + (i1 | i);
        int i3 = i2 % 128;
        primaryCounter = i3;
        // i2 = c + 35. An even secondaryCounter makes it odd, which leads to the normal return
        // with secondaryCounter set to i3 + 49; for example, 0 gives 35 and then 84. An odd one
        // reaches throw null after the flag is stored.
        int i4 = i2 % 2 == 0 ? 1 : 0;
        this.onCurrentDevice = onCurrentDevice;
        if (i4 != 1) {
            int i5 = i3 & 0x31;
            int i6 = (i3 | 0x31) & ~i5;
            int i7 = -(-(i5 << 1));
            int i8 = (i6 & i7) + (i7 | i6);
            secondaryCounter = i8 % 128;
            int i9 = i8 % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Modifies the token state.
     *
     * @param state the token state value
     */
    public void setState(String state) {
        int counter = secondaryCounter;
        int i = counter + 63 - 1;
        // ~i + 2i equals i - 1, so primaryCounter first gets c + 61 here and then c + 23 below.
        int i1 = ~i + ((i & ~0) << 1);
        primaryCounter = i1 % 128;
        int i2 = i1 % 2;
        this.state = state;
        int i3 = counter & ~0x17 | ~counter & 0x17;
        int i4 = (counter & 0x17) << 1;
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        primaryCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Modifies the suffix.
     *
     * @param suffix the suffix
     */
    public void setSuffix(String suffix) {
        int counter = primaryCounter;
        int i = counter + 35;
        secondaryCounter = i % 128;
        if (i % 2 != 0) {
        }
        this.suffix = suffix;
        int i1 = counter & 7;
        // ~ applied to -(-y) is -y - 1, so i2 = (c & 7) + (c | 7) = c + 7.
        int i2 = i1 - ~-(-(counter ^ 7 | i1)) - 1;
        secondaryCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Modifies the token requester.
     *
     * @param tokenRequestor the token requestor
     */
    public void setTokenRequestor(TokenRequestor tokenRequestor) {
        int counter = primaryCounter;
        int i = counter & 0x3b;
        int i1 = i + (counter ^ 0x3b | i);
        int i2 = i1 % 128;
        secondaryCounter = i2;
        int i3 = i1 % 2;
        this.tokenRequestor = tokenRequestor;
        int i4 = i2 & 0x4b;
        int i5 = -(-(i2 ^ 0x4b | i4));
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        primaryCounter = i6 % 128;
        // i6 = i2 + 75 has the parity of the entry primaryCounter, since 59 + 75 is even. An odd
        // value returns normally: from 1, secondaryCounter is 60 and primaryCounter is 135 % 128 =
        // 7. An even value reaches throw null after the requestor is stored.
        if ((i6 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }
}

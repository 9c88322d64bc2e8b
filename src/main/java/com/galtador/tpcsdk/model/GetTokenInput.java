/*
 * Keeps the last-four value passed to the constructor in a final field. The only getter returns it
 * unchanged while advancing two static counters: primaryCounter to secondaryCounter plus 95, then
 * secondaryCounter to that result plus 51, each modulo 128. From 0 these become 95 and 18.
 */
package com.galtador.tpcsdk.model;

/**
 * Input holding the last 4 digits of a token PAN.
 */
public final class GetTokenInput {
    private final String last4;

    // Rolling counters updated by the accessor.
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;

    /**
     * Constructs a GetTokenInput object.
     *
     * @param last4 last 4 digits of token pan
     */
    public GetTokenInput(final String last4) {
        this.last4 = last4;
    }

    public final String getLast4() {
        int counter = secondaryCounter;
        int i = counter & 0x5f;
        int i1 = ((counter | 0x5f) & ~i) + (i << 1);
        int i2 = i1 % 128;
        primaryCounter = i2;
        int i3 = i1 % 2;
        String str = this.last4;
        int i4 = (i2 ^ 0x33 | i2 & 0x33) << 1;
        int i5 = -(~i2 & 0x33 | i2 & ~0x33);
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        secondaryCounter = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }
}

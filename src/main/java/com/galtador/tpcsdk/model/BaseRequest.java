/*
 * Stores an encrypted payload and a scheme as plain strings; each accessor also rewrites the
 * static counters that all instances share, so the counter values depend on the order of calls
 * across all objects, while the field values pass through unchanged.
 */
package com.galtador.tpcsdk.model;

public class BaseRequest {
    // Shared counters that every accessor steps as it runs.
    private static int rollingState;
    private static int rollingSeed = 1;
    private String encryptedPayload;
    private String scheme;

    public String getEncryptedPayload() {
        int seed = rollingSeed;
        // The bit mixes in this method reduce to additions: from rollingSeed 1 this sets
        // rollingState to 74, then the mixed expression yields seed + 89, giving 90.
        int i = seed + 74 - 1;
        rollingState = i % 128;
        int i2 = i % 2;

        String payload = this.encryptedPayload;
        int i3 = seed & 0x59;
        int i4 = (seed | 0x59) & ~i3;
        int i5 = i3 << 1;
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);

        rollingState = i6 % 128;
        int i7 = i6 % 2;

        return payload;
    }

    public void setEncryptedPayload(String encryptedPayload) {
        int seed = rollingSeed;
        int i = seed & 0x2d;
        // Equals seed + 45, so seed 1 gives rollingState 46.
        int i2 = i - ~(seed ^ 0x2d | i) - 1;
        rollingState = i2 % 128;
        if (i2 % 2 != 0) {}

        this.encryptedPayload = encryptedPayload;
    }

    public String getScheme(){
        int seed = rollingSeed;
        int i = seed & 0x73;
        int i2 = ((seed | 0x73) & ~i) - ~(i << 1) - 1;
        int i3 = i2 % 128;
        rollingState = i3;
        int i4 = i2 % 2;

        String value = this.scheme;
        // Reduces to i3 + 13: from seed 1, i3 is 116 and rollingSeed wraps back to 1.
        int i5 = (i3 & ~0xd | ~i3 & 0xd) - ~-(-((i3 & 0xd) << 1)) - 1;
        rollingSeed = i5 % 128;
        int i6 = i5 % 2;

        return value;
    }

    public void setScheme(String scheme){
        int state = rollingState;
        int i = (state & 1) + (state | 1);
        int i2 = i % 128;
        rollingSeed = i2;
        int i3 = i % 2;

        this.scheme = scheme;

        int i4 = i2 & 0x2d;
        int i5 = i2 | 0x2d;
        int i6 = ((i4 | i5) << 1) - (i4 ^ i5);
        rollingState = i6 % 128;
        int i7 = i6 % 2;
    }
}

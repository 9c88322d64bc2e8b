/*
 * Stores a URL and a type string; each accessor steps the static counters that all instances
 * share, and getUrl, setUrl and setType throw NullPointerException when the stepped value has the
 * wrong parity, so whether a call completes depends on the counter state left by earlier calls.
 */
package com.galtador.tpcsdk.model;

public class CallbackObject {
    // Shared counters that every accessor steps as it runs.
    private static int rollingState;
    private static int rollingSeed = 1;
    private String url;
    private String type;

    public String getUrl() {
        int i = rollingSeed + 90 - 1;
        int i2 = i % 128;
        rollingState = i2;
        int i3 = i % 2;

        String str = this.url;
        int i4 = i2 & 0x59;
        // Reduces to i2 + 89, so the getter returns only when rollingSeed was odd; the starting
        // seed 1 gives i2 90 and i5 179.
        int i5 = ((i2 ^ 0x59 | i4) << 1) - ~-((i2 | 0x59) & ~i4) - 1;
        rollingSeed = i5 % 128;
        if ((i5 % 2 == 0 ? 0 : 1) != 0) {
            return str;
        }
        try {
            throw new NullPointerException();
        } catch (Throwable e) {
            throw e;
        }
    }

    public void setUrl(String url) {
        int state = rollingState;
        int i = (state ^ 0x3c) + ((state & 0x3c) << 1);
        // Adding i | -1 subtracts one, making i2 state + 59; the later sum adds 87, so this
        // returns normally only when rollingState was even, as its initial 0 is.
        int i2 = (i & ~0) + (i | 0xffffffff);
        int i3 = i2 % 128;
        rollingSeed = i3;
        int i4 = i2 % 2;

        this.url = url;
        int i5 = (i3 & ~0x57 | ~i3 & 0x57) + ((i3 & 0x57) << 1);
        rollingState = i5 % 128;
        if ((i5 % 2 != 0 ? 39 : 87) == 87) {
            return;
        }
        try {
            throw new NullPointerException();
        } catch (Throwable e) {
            throw e;
        }
    }

    public String getType() {
        int seed = rollingSeed;
        int i = seed & 3;
        int i2 = i + (seed ^ 3 | i);
        rollingState = i2 % 128;
        if (i2 % 2 != 0) {}

        String str = this.type;
        int i3 = (seed & 0x21) + (seed | 0x21);
        rollingState = i3 % 128;
        int i4 = i3 % 2;

        return str;
    }

    public void setType(String type) {
        int state = rollingState;
        int i = state & 0x1f;
        int i2 = ((state ^ 0x1f | i) << 1) - ~-((state | 0x1f) & ~i) - 1;
        int i3 = i2 % 128;
        rollingSeed = i3;
        if (i2 % 2 == 0) {}

        this.type = type;
        int i4 = i3 | 0xf;
        // Reduces to i3 + 15 after i2 became state + 31, so this setter also completes only when
        // rollingState was even.
        int i5 = (i4 << 1) - ~-(i4 & ~(i3 & 0xf)) - 1;
        rollingState = i5 % 128;
        if ((i5 % 2 != 0 ? 61 : 96) == 96) {
            return;
        }
        try {
            throw new NullPointerException();
        } catch (Throwable e) {
            throw e;
        }
    }
}

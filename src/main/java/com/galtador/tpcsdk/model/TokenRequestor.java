/*
 * Holds a requestor's id, name, logo id, logo URL and an array of PushMethods. Each accessor also
 * moves two static counters, shared by all instances, to another counter plus a constant modulo
 * 128. getId and getPushMethods return only when secondaryCounter is even on entry, and getLogoURL
 * only when primaryCounter is odd. setName and setPushMethods complete only for an even
 * secondaryCounter. In the other case each reaches throw null and throws NullPointerException, the
 * setters after their field is already assigned.
 */
package com.galtador.tpcsdk.model;

/**
 * Token requestor.
 *
 */
public class TokenRequestor {

    private String id;
    private String name;
    private String logoId;
    private String logoURL;
    private PushMethods[] pushMethods;

    // Rolling counters updated by every accessor.
    private static int secondaryCounter = 0;
    private static int primaryCounter = 1;

    /**
     * Returns the ID of the token requester.
     */
    public String getId() {
        int counter = secondaryCounter;
        int i = ((counter | 0xf) << 1) - (counter ^ 0xf);
        int i1 = i % 128;
        primaryCounter = i1;
        int i2 = i % 2;
        int i3 = 0;
        // i = c + 15 is odd exactly when secondaryCounter is even, and only then is the id read.
        // From 0, primaryCounter becomes 15 and secondaryCounter becomes 15 + 17 = 32, an even
        // value that passes the check below.
        if ((i2 == 0 ? 1 : 0) == 0) {
            String str = this.id;
            int i4 = ((i1 | 0x11) << 1) - (i1 ^ 0x11);
            secondaryCounter = i4 % 128;
            if ((i4 % 2 != 0 ? 1 : i3) != 1) {
                return str;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the ID of the image.
     */
    public String getLogoId() {
        // This is secondaryCounter plus 71; its parity does not change what is returned.
        int i = secondaryCounter + 72 - 1;
        int i1 = i % 128;
        primaryCounter = i1;
        if (i % 2 == 0) {
        }
        String str = this.logoId;
        int i2 = (i1 & 0x13) + (i1 | 0x13);
        secondaryCounter = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    /**
     * Returns the logos URL
     */
    public String getLogoURL() {
        int counter = primaryCounter;
        int i = (counter & 0x1d) + (counter | 0x1d);
        secondaryCounter = i % 128;
        // i = c + 29 is even for an odd primaryCounter, which selects 85 and returns logoURL. From
        // 1 it returns with secondaryCounter at 30.
        if ((i % 2 != 0 ? 13 : 85) != 13) {
            return this.logoURL;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the name of the token requester.
     */
    public String getName() {
        int counter = primaryCounter;
        int i = counter & ~0x79 | ~counter & 0x79;
        int i1 = (counter & 0x79) << 1;
        int i2 = (i & i1) + (i1 | i);
        secondaryCounter = i2 % 128;
        // Both branches return the same field.
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            return this.name;
        }
        return this.name;
    }

    /**
     * Returns the push methods for token operations.
     */
    public PushMethods[] getPushMethods() {
        int counter = secondaryCounter;
        int i = counter & 0x17;
        int i1 = counter | 0x17;
        // i & i1 is i and i1 | i is i1, so i2 = (c & 0x17) + (c | 0x17) = c + 23, which is odd for
        // an even secondaryCounter. The stored array reference itself is returned, so changing its
        // elements changes this object.
        int i2 = (i & i1) + (i1 | i);
        primaryCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return this.pushMethods;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Modifies the ID of the token requester.
     *
     * @param id the id of the token requester.
     */
    public void setId(String id) {
        int counter = primaryCounter;
        int i = (counter & 0x46) + (counter | 0x46) - 1;
        secondaryCounter = i % 128;
        int i1 = i % 2;
        this.id = id;
        int i2 = counter | 0x1b;
        // i2 & ~(c & 0x1b) is c ^ 0x1b, so i3 = c + 27, computed from the entry primaryCounter.
        int i3 = (i2 << 1) - (i2 & ~(counter & 0x1b));
        secondaryCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Modifies the ID of the image.
     *
     * @param logoId the ID of the image.
     */
    public void setLogoId(String logoId) {
        int counter = secondaryCounter;
        int i = counter + 83;
        primaryCounter = i % 128;
        if (i % 2 == 0) {
        }
        this.logoId = logoId;
        counter += 33;
        int i1 = counter - 1;
        // The | -1 form subtracts one. After counter += 33 and the -1 above, primaryCounter ends
        // as the entry secondaryCounter plus 31.
        int i2 = ((i1 | 0xffffffff) << 1) - ~i1;
        primaryCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Modifies the logos URL.
     *
     * @param logoURL the logos URL.
     */
    public void setLogoURL(String logoURL) {
        int counter = primaryCounter;
        int i = (counter ^ 0x37) + ((counter & 0x37) << 1);
        int i1 = i % 128;
        secondaryCounter = i1;
        int i2 = i % 2;
        this.logoURL = logoURL;
        int i3 = i1 ^ 5;
        int i4 = (i1 & 5 | i3) << 1;
        int i5 = -i3;
        // i4 is twice (i1 | 5) and i5 is minus the xor, so i6 = i1 + 5. From primaryCounter 1,
        // this gives secondaryCounter 56 and primaryCounter 61.
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        primaryCounter = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Modifies the name of the token requester.
     *
     * @param name the name of the token requester.
     */
    public void setName(String name) {
        int i = secondaryCounter + 31 - 1 + 0 - 1;
        int i1 = i % 128;
        primaryCounter = i1;
        // i = secondaryCounter + 29. An odd i, which comes from an even secondaryCounter, picks 68
        // and returns normally; for example, 0 gives primaryCounter 29 and secondaryCounter (29 +
        // 107) % 128 = 8. An even i reaches throw null after name is stored.
        int i2 = i % 2 == 0 ? 98 : 68;
        this.name = name;
        if (i2 == 68) {
            int i3 = ((i1 | 0x6b) << 1) - ~-(i1 ^ 0x6b) - 1;
            secondaryCounter = i3 % 128;
            int i4 = i3 % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Modifies the push methods for token operations.
     *
     * @param pushMethods the push methods
     */
    public void setPushMethods(PushMethods[] pushMethods) {
        int counter = secondaryCounter;
        int i = ((counter | 0x37) << 1) - (counter ^ 0x37);
        primaryCounter = i % 128;
        int i1 = i % 2;
        this.pushMethods = pushMethods;
        int i2 = counter ^ 0x6d;
        int i3 = ((counter & 0x6d | i2) << 1) - ~-i2 - 1;
        primaryCounter = i3 % 128;
        // i3 = c + 109, so an even entry secondaryCounter makes it odd and the method returns. An
        // odd one picks 50 and reaches throw null with pushMethods already assigned.
        if ((i3 % 2 == 0 ? 50 : 15) != 50) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }
}

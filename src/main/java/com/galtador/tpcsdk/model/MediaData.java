/*
 * Stores a media item's height, width, type and data behind getters and setters. Each call also
 * steps two static counters, shared by all instances, to another counter plus a constant modulo
 * 128. In getHeight and setHeight the counter's parity decides the outcome. They finish normally
 * only when secondaryCounter is even on entry. Otherwise they reach throw null and throw
 * NullPointerException, and by then setHeight has already stored the new height and updated both
 * counters. The other accessors always return or assign their field.
 */
package com.galtador.tpcsdk.model;

/**
 * The media data.
 */

public class MediaData {

    private int height;
    private int width;
    private String type;
    private String data;

    // Rolling counters updated by every accessor.
    private static int secondaryCounter = 0;
    private static int primaryCounter = 1;

    /**
     * Returns the data of the media.
     *
     * @return the media data
     */
    public String getData() {
        int counter = primaryCounter;
        int i = counter + 17;
        secondaryCounter = i % 128;
        int i1 = i % 2;
        String str = this.data;
        int i2 = counter & ~0x23 | ~counter & 0x23;
        int i3 = -(-((counter & 0x23) << 1));
        // i2 is the xor and i3 twice the and, so i4 = c + 35. With primaryCounter 1, this leaves
        // secondaryCounter at 36.
        int i4 = (i2 & i3) + (i3 | i2);
        secondaryCounter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    /**
     * Returns the height of the media.
     *
     * @return the height of the media
     */
    public int getHeight() {
        int counter = secondaryCounter;
        int i = (counter ^ 0x4f) + ((counter & 0x4f) << 1);
        primaryCounter = i % 128;
        int i1 = i % 2;
        int result = this.height;
        int i2 = counter & 0x6d;
        // i2 - ~x - 1 equals i2 + x, and (c & k) + (c | k) is c + k, so i3 = c + 109. An even
        // secondaryCounter makes i3 odd and the check below returns the height; an odd one reaches
        // throw null.
        int i3 = i2 - ~(counter ^ 0x6d | i2) - 1;
        primaryCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) == 0) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns MIME media type of the media data.
     *
     * @return MIME media type.
     */
    public String getType() {
        int counter = secondaryCounter;
        int i = counter & 0x25;
        int i1 = (counter ^ 0x25 | i) << 1;
        int i2 = -(~i & (counter | 0x25));
        int i3 = (i1 & i2) + (i1 | i2);
        primaryCounter = i3 % 128;
        int i4 = i3 % 2;
        String str = this.type;
        int i5 = ((counter ^ 0x19 | counter & 0x19) << 1) - (~counter & 0x19 | counter & ~0x19);
        primaryCounter = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * Returns the width of the media.
     *
     * @return the width of the media
     */
    public int getWidth() {
        int counter = primaryCounter;
        int i = counter & 0x57;
        int i1 = (counter | 0x57) & ~i;
        int i2 = i << 1;
        // Equals c + 87. From primaryCounter 1, secondaryCounter becomes 88, and the next line
        // adds 117, so primaryCounter becomes 205 % 128 = 77.
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        int i4 = i3 % 128;
        secondaryCounter = i4;
        if (i3 % 2 != 0) {
        }
        int result = this.width;
        int i5 = ((i4 ^ 0x75 | i4 & 0x75) << 1) - (~i4 & 0x75 | i4 & ~0x75);
        primaryCounter = i5 % 128;
        int i6 = i5 % 2;
        return result;
    }

    /**
     * Modifies the data of the media.
     *
     * @param data the media data
     */
    public void setData(String data) {
        int counter = secondaryCounter;
        int i = counter & 0x41;
        int i1 = counter ^ 0x41 | i;
        // i | i1 is just c | 0x41 and i1 ^ i is c ^ 0x41, so the result is c + 65.
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        primaryCounter = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.data = data;
    }

    /**
     * Modifies the height of the media.
     *
     * @param height the height of the media.
     */
    public void setHeight(int height) {
        int counter = secondaryCounter;
        int i = counter & 0x4b;
        int i1 = i - ~(counter ^ 0x4b | i) - 1;
        int i2 = i1 % 128;
        primaryCounter = i2;
        int i3 = i1 % 2;
        this.height = height;
        // i4 has the parity of the entry secondaryCounter, because 75 + 91 is even and % 128 keeps
        // parity. Starting from 0, it is 166, secondaryCounter becomes 38, and the method returns.
        int i4 = (i2 ^ 0x5b) + ((i2 & 0x5b) << 1);
        secondaryCounter = i4 % 128;
        if ((i4 % 2 == 0 ? 0 : 1) == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Modifies MIME media type of the media data.
     *
     * @param type the MIME media type
     */
    public void setType(String type) {
        int counter = secondaryCounter;
        // The shifted sum is c + 84, and the trailing +0 -1 make it c + 83.
        int i = (counter ^ 0x54) + ((counter & 0x54) << 1) + 0 - 1;
        int i1 = i % 128;
        primaryCounter = i1;
        int i2 = i % 2;
        this.type = type;
        int i3 = i1 ^ 5;
        int i4 = (i1 & 5) << 1;
        int i5 = (i3 & i4) + (i3 | i4);
        secondaryCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Modifies the width of the media.
     *
     * @param width the width of the media
     */
    public void setWidth(int width) {
        int counter = primaryCounter;
        int i = ((counter | 0x42) << 1) - (counter ^ 0x42);
        // (i & ~0) is i and (i | 0xffffffff) is -1, so this subtracts one, giving c + 65.
        int i1 = (i & ~0) + (i | 0xffffffff);
        secondaryCounter = i1 % 128;
        int i2 = i1 % 2;
        this.width = width;
        int i3 = counter ^ 0x3b;
        int i4 = (counter & 0x3b | i3) << 1;
        int i5 = -i3;
        // i6 is twice (c | 0x3b) minus (c ^ 0x3b), which is c + 59, taken from the entry value, so
        // it replaces the earlier write. A primaryCounter of 1 gives 60.
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        secondaryCounter = i6 % 128;
        int i7 = i6 % 2;
    }
}

/*
 * Holds a device's manufacturer, model and OS version as plain fields. Each getter returns its
 * field and each setter stores its argument. Every call also moves one or both of two static
 * counters, which all instances share, to another counter plus a constant, reduced modulo 128,
 * using bitwise sums. The stored and returned field values never depend on the counters.
 */
package com.galtador.tpcsdk.model;

/**
 * Information about a device.
 */
public class DeviceInfo {

    private String manufacturer;
    private String model;
    private String osVersion;

    // Rolling counters updated by every accessor.
    private static int primaryCounter = 1;
    /**
     * Both counters start at 1 and 0, and every write is reduced modulo 128. Since only positive
     * constants are ever added, they stay within 0 to 127.
     */
    private static int secondaryCounter = 0;

    /**
     * Returns the manufacturer of the device.
     *
     * @return the device manufacturer
     */
    public String getManufacturer() {
        int counter = secondaryCounter;
        // (c ^ 0x47) + ((c & 0x47) << 1) equals c + 0x47: the xor is the sum without carries and
        // the shifted and adds the carries. From the initial secondaryCounter of 0 this gives 71.
        int i = (counter ^ 0x47) + ((counter & 0x47) << 1);
        primaryCounter = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.manufacturer;
        // Twice (c | 0x15) minus (c ^ 0x15) is again c + 0x15. So primaryCounter ends as the entry
        // secondaryCounter plus 21, replacing the value stored above.
        int i1 = ((counter ^ 0x15 | counter & 0x15) << 1) - (~counter & 0x15 | counter & ~0x15);
        primaryCounter = i1 % 128;
        int i2 = i1 % 2;
        return str;
    }

    /**
     * Returns the device model.
     *
     * @return the model of the device
     */
    public String getModel() {
        int counter = secondaryCounter;
        // Reduces to c + 0x15, because ~-x equals x - 1. With secondaryCounter at 0,
        // primaryCounter becomes 21.
        int i = ((counter | 0x15) << 1) - ~-(counter ^ 0x15) - 1;
        int i1 = i % 128;
        primaryCounter = i1;
        int i2 = i % 2;
        String str = this.model;
        int i3 = (i1 ^ 0x31 | i1 & 0x31) << 1;
        int i4 = -(~i1 & 0x31 | i1 & ~0x31);
        // i3 + i4 is twice (i1 | 0x31) minus (i1 ^ 0x31), which is i1 + 49. So from 21,
        // secondaryCounter becomes 70.
        int i5 = (i3 & i4) + (i4 | i3);
        secondaryCounter = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * Returns the device OS version.
     *
     * @return the version of the OS running on the device
     */
    public String getOsVersion() {
        int counter = primaryCounter;
        int i = counter & 0x35;
        int i1 = (counter ^ 0x35 | i) << 1;
        int i2 = -((counter | 0x35) & ~i);
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        // The combined terms equal c + 0x35. From primaryCounter 1, secondaryCounter becomes 54,
        // and the next step adds 3, leaving primaryCounter at 57.
        int i4 = secondaryCounter = i3 % 128;
        int i5 = i3 % 2;
        String str = this.osVersion;
        int i6 = i4 + 4 - 1;
        primaryCounter = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }

    /**
     * Modifies the manufacturer.
     *
     * @param manufacturer a manufacturer
     */
    public void setManufacturer(String manufacturer) {
        int counter = primaryCounter;
        int i = counter + 122 - 1;
        secondaryCounter = i % 128;
        int i1 = i % 2;
        this.manufacturer = manufacturer;
        // Also c + 0x6d, taken from the entry primaryCounter rather than from the value just
        // stored, so it replaces that write. A primaryCounter of 1 leaves secondaryCounter at 110.
        int i2 = ((counter | 0x6d) << 1) - (counter ^ 0x6d);
        secondaryCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Modifies the device model.
     *
     * @param model the device model.
     */
    public void setModel(String model) {
        int counter = primaryCounter;
        // The xor plus twice the and gives c + 0x57, once the double negation and ~-x = x - 1
        // cancel the trailing -1. From 1, this stores 88 in secondaryCounter and then 121 in
        // primaryCounter.
        int i = (counter & ~0x57 | ~counter & 0x57) - ~-(-((counter & 0x57) << 1)) - 1;
        int i1 = i % 128;
        secondaryCounter = i1;
        if (i % 2 != 0) {
        }
        this.model = model;
        int i2 = i1 ^ 0x21;
        int i3 = ((i1 & 0x21 | i2) << 1) - i2;
        primaryCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Modifies the Device OS version.
     *
     * @param osVersion the OS version on the device
     */
    public void setOsVersion(String osVersion) {
        int counter = primaryCounter;
        int i = counter & 0x51;
        // The sum equals c + 0x51. Only secondaryCounter changes in this setter.
        int i1 = ((counter | 0x51) & ~i) + (i << 1);
        secondaryCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        this.osVersion = osVersion;
    }
}

/*
 * Holds three enrollment strings (msUrl, enrollmentToken and tenantId) and exposes them through
 * getters plus the Validatable check. Every call first steps the static counter and lastValue,
 * which all instances share, and then returns a field or a check result. The result depends only
 * on the three field values.
 */
package util.cardcodec;

import util.codec5.Validator;
import util.oid.Alias;
import util.payment.Validatable;

public class CardEnrollment implements Validatable {
    // Opaque counters stirred on every accessor call; they never affect the returned values.
    private static int lastValue;
    private static int counter = 1;
    /**
     * No constructor or setter in this class assigns these fields, so they keep Java's default
     * null unless something outside the class sets them.
     */
    @Alias(name = "msUrl")
    private String msUrl;
    @Alias(name = "enrollmentToken")
    private String enrollmentToken;
    @Alias(name = "tenantId")
    private String tenantId;

    /**
     * Returns tenantId. Only the last write to lastValue survives, and it is counter+7, so counter
     * 1 leaves lastValue 8.
     */
    public final String activateDigitalCard() {
        int i = counter;
        int i2 = i & 49;
        int i3 = ((~i2) & (i | 49)) + (i2 << 1);
        lastValue = i3 % 128;
        int i4 = i3 % 2;
        String str = this.tenantId;
        int i5 = i & 7;
        int i6 = (-(-((i ^ 7) | i5)));
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        lastValue = i7 % 128;
        int i8 = i7 % 2;
        return str;
    }


    /**
     * Returns enrollmentToken. Counter 1 gives lastValue 12 and then counter (12+9)%128 = 21, so
     * the next call starts from 21.
     */
    public final String getEnrollmentToken() {
        int i = counter;
        int i2 = (i ^ 11) + ((i & 11) << 1);
        int i3 = i2 % 128;
        lastValue = i3;
        int i4 = i2 % 2;
        String str = this.enrollmentToken;
        int i5 = (i3 ^ 10) + ((i3 & 10) << 1) - 1;
        counter = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    // Reports invalid only when Validator.getVersion holds for all three fields.
    @Override
    public boolean isValid() {
        int i = counter;
        int i2 = (i & 63) + (i | 63);
        lastValue = i2 % 128;
        int i3 = i2 % 2;
        // The three isEmpty checks run in the order token, tenantId, msUrl. The first field that
        // is not empty skips the rest and leads to true, so false needs all three to be empty.
        if (Validator.isEmpty(this.enrollmentToken)) {
            int i4 = counter;
            int i5 = (i4 & 47) + (i4 | 47);
            lastValue = i5 % 128;
            if (Validator.isEmpty(this.tenantId)) {
                int i6 = lastValue;
                int i7 = i6 ^ 9;
                int i8 = (((i6 & 9) | i7) << 1) - ~(-i7) - 1;
                counter = i8 % 128;
                if (Validator.isEmpty(this.msUrl)) {
                    int i9 = counter;
                    int i10 = (i9 & ~59) | (~i9 & 59);
                    int i11 = (i9 & 59) << 1;
                    int i12 = (i10 & i11) + (i11 | i10);
                    lastValue = i12 % 128;
                    int i13 = i12 % 2;
                    return false;
                }
            }
        }
        int i14 = counter;
        int i15 = ((i14 | 73) << 1) - (i14 ^ 73);
        lastValue = i15 % 128;
        int i16 = i15 % 2;
        return true;
    }

    /**
     * Returns msUrl. Twice (counter|69) minus (counter^69) is counter+69, so counter 1 stores
     * lastValue 70.
     */
    public final String updateCardControlSettings() {
        int i = counter;
        int i2 = ((i | 69) << 1) - (i ^ 69);
        lastValue = i2 % 128;
        int i3 = i2 % 2;
        return this.msUrl;
    }
}

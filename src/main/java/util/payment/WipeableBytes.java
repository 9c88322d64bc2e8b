/*
 * Wraps a byte array that counts as valid when not empty and can be wiped in place.
 */
package util.payment;

import androidx.annotation.NonNull;
import util.codec5.SecureBytes;
import util.codec5.Validator;
import util.codec5.Wipeable;

public final class WipeableBytes implements Validatable, Wipeable {
    WipeableBytes(@NonNull final byte[] byteArray) {
        data = byteArray;
    }

    @Override
    public final boolean isValid() {
        return !Validator.isEmptyArray(data);
    }

    @NonNull
    public final byte[] getData() {
        return data;
    }

    @Override
    public final void wipe() {
        // Wipes the held array itself, so the array getData returned is affected too.
        SecureBytes.wipe(data);
    }

    private final byte[] data;
}

/*
 * Holds a byte array as a D1CWipeable. getBytes hands out the stored array itself, and wipe clears
 * it through codec5.
 */
package util.wallet.provision;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CWipeable;

public class SecureBytes implements D1CWipeable {
    private static int stateCounter;
    private static int stateFlag = 1;

    @NonNull
    private final byte[] bytes;

    public SecureBytes(@NonNull byte[] bytes) {
        // Stored without a copy, so the caller's array and this object share one buffer, and later
        // changes by either side are visible to both.
        this.bytes = bytes;
    }

    @NonNull
    public final byte[] getBytes() {
        int stateCounter = SecureBytes.stateCounter;
        int i = (stateCounter & 0x33) + (stateCounter | 0x33);
        int i1 = i % 128;
        stateFlag = i1;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            byte[] bytes = this.bytes;
            i1 += 42;
            int i2 = i1 - 1;
            SecureBytes.stateCounter = i2 % 128;
            int i3 = i2 % 2;
            return bytes;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void wipe() {
        int stateCounter = SecureBytes.stateCounter;
        int i = stateCounter & 0x2d;
        int i1 = -(-(stateCounter ^ 0x2d | i));
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        stateFlag = i2 % 128;
        if ((i2 % 2 == 0 ? 21 : 73) != 21) {
            // codec5's wipe clears this same array in place, so anyone still holding a reference
            // from getBytes sees the cleared contents.
            util.codec5.SecureBytes.wipe(bytes);
            int i3 = SecureBytes.stateCounter + 55;
            stateFlag = i3 % 128;
            int i4 = i3 % 2;
            return;
        }
        util.codec5.SecureBytes.wipe(bytes);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}

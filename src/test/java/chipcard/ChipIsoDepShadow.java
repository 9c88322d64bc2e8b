package chipcard;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

/**
 * Robolectric's NFC host for the chip stand-in: Robolectric's own IsoDep shadow answers canned bytes, this one
 * hands the commands of an IsoDep to the {@link ChipCard} of its Tag. A test takes it with
 * {@code @Config(shadows = ChipIsoDepShadow.class)}.
 */
@Implements(IsoDep.class)
public class ChipIsoDepShadow extends ShadowIsoDep {
    private ChipCard chip;

    @Implementation
    @Override
    protected void __constructor__(Tag tag) {
        chip = ChipCard.of(tag);
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        if (chip == null) {
            return super.transceive(data);
        }
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        return chip.transceive(data);
    }
}

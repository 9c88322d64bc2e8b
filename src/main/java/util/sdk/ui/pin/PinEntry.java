package util.sdk.ui.pin;

import com.galtador.gemalto.d1.PINEntryUI;
import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

/**
 * A PIN entry over two secure fields: its listener is told as the entries fill and compare, and
 * submit hands the validated PIN on.
 */
public abstract class PinEntry extends PINEntryUI {

    public enum Event {
        FIRST_PIN_ENTERED, PINS_MATCH, PINS_MISMATCH
    }

    public interface Listener {
        void onPinEvent(Event event, D1CException error);
    }

    public abstract void wipe();

    public abstract void submit(D1CCallback<Void> callback);
}

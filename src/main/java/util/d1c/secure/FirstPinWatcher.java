/*
 * Reacts when the first PIN entry reaches full length and reports to the controller's listener. If
 * the second entry is not yet full, it posts FIRST_PIN_ENTERED; otherwise it posts whether the two
 * entries match. All events are posted to the main-thread handler.
 */
package util.d1c.secure;

import util.executor.ThreadDispatcher;
import util.sdk.ui.pin.PinEntry;

final class FirstPinWatcher extends PinEntryController.PinWatcher {

    final PinEntryController controller;

    FirstPinWatcher(PinEntryController pinEntryController, Provisioner entry, int pinLength) {
        // PinWatcher is an inner class of PinEntryController, so the enclosing controller must be
        // supplied through the qualified super call.
        pinEntryController.super(entry, pinLength);
        this.controller = pinEntryController;
    }

    private void notifyPinsMatch() {
        this.controller.listener.onPinEvent(PinEntry.Event.PINS_MATCH, null);
    }

    private void notifyFirstPinEntered() {
        this.controller.listener.onPinEvent(PinEntry.Event.FIRST_PIN_ENTERED, null);

    }

    private void notifyPinsMismatch() {
        this.controller.listener.onPinEvent(PinEntry.Event.PINS_MISMATCH, null);
    }

    @Override
    public void onEntryComplete() {
        // If the second entry is not full (for example 2 of 4 digits), there is nothing to compare
        // yet.
        if (this.controller.secondEntry.getInputLength() != this.pinLength) {
            ThreadDispatcher.getInstance().getMainThreadHandler().post(() -> notifyFirstPinEntered());
            return;
        }
        if (this.entry.matches(this.controller.secondEntry)) {
            ThreadDispatcher.getInstance().getMainThreadHandler().post(() -> notifyPinsMatch());
            return;
        }
        ThreadDispatcher.getInstance().getMainThreadHandler().post(() -> notifyPinsMismatch());
    }

}

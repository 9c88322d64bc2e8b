/*
 * Reacts when the second PIN entry reaches full length. Only if the first entry is also full does
 * it compare the two, posting PINS_MATCH or PINS_MISMATCH to the controller's listener on the main
 * thread. Unlike FirstPinWatcher, it sends no event while the other entry is incomplete.
 */
package util.d1c.secure;

import util.executor.ThreadDispatcher;
import util.sdk.ui.pin.PinEntry;

final class SecondPinWatcher extends PinEntryController.PinWatcher {

    final PinEntryController controller;

    SecondPinWatcher(PinEntryController pinEntryController, Provisioner entry, int pinLength) {
        pinEntryController.super(entry, pinLength);
        this.controller = pinEntryController;

    }

    private void notifyPinsMismatch() {
        this.controller.listener.onPinEvent(PinEntry.Event.PINS_MISMATCH, null);
    }

    private void notifyPinsMatch() {
        this.controller.listener.onPinEvent(PinEntry.Event.PINS_MATCH, null);
    }

    @Override
    public void onEntryComplete() {
        // Nothing to compare until the first entry is complete as well.
        if (this.controller.firstEntry.getInputLength() != this.pinLength) {
            return;
        }
        // Here entry is the second entry, compared against the first. For example, 1234 against
        // 1243 posts PINS_MISMATCH.
        if (this.entry.matches(this.controller.firstEntry)) {
            ThreadDispatcher.getInstance().getMainThreadHandler().post(() -> notifyPinsMatch());
            return;
        }
        ThreadDispatcher.getInstance().getMainThreadHandler().post(() -> notifyPinsMismatch());
    }

}

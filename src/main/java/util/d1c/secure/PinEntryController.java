/*
 * Coordinates two PIN entry fields and turns them into a validated PIN. A posted main-thread task
 * sets both fields to the configured length, resets them and attaches one watcher to each. The
 * watchers report completion and match state to the listener. On submit, the executor thread
 * checks that the entries match, that they have the configured length and that they hold only
 * digits. It then passes the bytes to the PinProcessor, and any D1CException goes to the callback.
 * On success, both entries are wiped before the wrapped callback is told.
 */
package util.d1c.secure;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import com.galtador.gemalto.d1.ChangePINOptions;

import util.codec5.SecureBytes;
import util.executor.ThreadDispatcher;
import util.sdk.ui.pin.PinEntry;

public final class PinEntryController extends PinEntry {

    final Provisioner secondEntry;

    /**
     * Package-private because both watcher classes read it to post their PIN events.
     */
    final PinEntry.Listener listener;

    private final ChangePINOptions pinConfig;

    private final PinEntryController.PinProcessor pinProcessor;

    private TextWatcher firstWatcher;

    private TextWatcher secondWatcher;

    final Provisioner firstEntry;

    public PinEntryController(@NonNull Provisioner firstView, @NonNull Provisioner secondView, @NonNull ChangePINOptions config, @NonNull PinEntry.Listener listener, @NonNull PinEntryController.PinProcessor pinProcessor) {
        this.firstEntry = firstView;
        this.secondEntry = secondView;
        this.pinConfig = config;
        this.listener = listener;
        this.pinProcessor = pinProcessor;
        // Both watchers are created here, but they are attached only in setUpEntries, after the
        // inputs have been reset.
        this.firstWatcher = new FirstPinWatcher(this, firstView, config.getPinLength());
        this.secondWatcher = new SecondPinWatcher(this, secondView, config.getPinLength());
        // Setup runs later as a posted main-thread task, which suits its @MainThread annotation.
        // Until that task runs, the entries have no configured length and no watchers.
        ThreadDispatcher.getInstance().getMainThreadHandler().post(() -> this.setUpEntries());

    }

    // Both entries must match and have the configured length before the digits are read.
    private byte[] readValidatedPin() throws D1CException {
        // The mismatch check comes first. For a 4-digit config, entries "12" and "123" therefore
        // give ERROR_PIN_MISMATCH, not ERROR_PIN_INVALID.
        if (!this.firstEntry.matches(this.secondEntry)) {
            throw D1CException.with(D1CException.ErrorCode.ERROR_PIN_MISMATCH);
        } else if (this.firstEntry.getInputLength() == this.pinConfig.getPinLength()) {
            // The raw buffer is returned to the caller. It is wiped here only when a digit check
            // fails.
            byte[] pinBytes = this.firstEntry.getInputBytes();
            validateDigits(pinBytes);

            return pinBytes;
        } else {
            throw D1CException.with(D1CException.ErrorCode.ERROR_PIN_INVALID);
        }
    }

    // Accepts ASCII digits only; the buffer is wiped before an invalid PIN is reported.
    @VisibleForTesting
    private static void validateDigits(byte[] pinBytes) throws D1CException {
        int length = pinBytes.length;

        for (int i = 0; i < length; i++) {
            // 48 and 57 bound the ASCII digits: '5' (53) passes, while 'a' (97) fails the upper
            // check.
            if (pinBytes[i] < 48) {
                SecureBytes.wipe(pinBytes);

                throw D1CException.with(D1CException.ErrorCode.ERROR_PIN_INVALID);
            } else if (pinBytes[i] > 57) {
                SecureBytes.wipe(pinBytes);

                throw D1CException.with(D1CException.ErrorCode.ERROR_PIN_INVALID);
            }
        }

    }

    @SuppressLint({"DiscouragedApi"})
    @MainThread
    private void setUpEntries() {
        int pinLength = this.pinConfig.getPinLength();

        this.firstEntry.setPinLength(pinLength);
        this.firstEntry.setDisplayLength(pinLength);
        this.secondEntry.setPinLength(pinLength);
        this.secondEntry.setDisplayLength(pinLength);
        this.firstEntry.setEnabled(true);
        this.secondEntry.setEnabled(true);
        this.firstEntry.resetInput();
        this.secondEntry.resetInput();
        this.firstEntry.addTextChangedListener(this.firstWatcher);
        this.secondEntry.addTextChangedListener(this.secondWatcher);
    }

    /**
     * Runs on the executor thread. The processor receives only a PIN that passed every check; any
     * validation exception goes straight to the callback's onError.
     */
    private void submitPin(D1CCallback<Void> callback) {
        try {
            this.pinProcessor.onPinEntered(readValidatedPin(), callback);
        } catch (D1CException e) {
            callback.onError(e);
        }
    }

    @Override
    public final void wipe() {
        this.firstEntry.wipeInput();
        this.secondEntry.wipeInput();
    }

    @Override
    public final void submit(D1CCallback<Void> callback) {
        // Every result below goes through this wrapper from ThreadDispatcher.mainThreadCallback,
        // not through the raw callback.
        D1CCallback<Void> errorCode = ThreadDispatcher.mainThreadCallback(callback);

        D1CCallback<Void> wrappedCallback = new D1CCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                onSuccess2(v);
            }

            // The entries are wiped before success is reported.
            private void onSuccess2(Void result) {
                PinEntryController.this.wipe();
                errorCode.onSuccess(result);
            }

            @Override
            public void onError(D1CException exception) {
                // Unlike success, an error leaves both entries as they are.
                errorCode.onError(exception);
            }

        };
        // Validation and processing run on the dispatcher's executor, so the @WorkerThread
        // processor is not called on the caller's thread.
        ThreadDispatcher.getInstance().getExecutor().submit(() -> PinEntryController.this.submitPin(wrappedCallback));
    }

    /**
     * Base for both watchers. Of the TextWatcher methods, only afterTextChanged does anything; the
     * other two are final no-ops.
     */
    abstract class PinWatcher implements TextWatcher {

        protected final Provisioner entry;

        protected final int pinLength;

        PinWatcher(Provisioner entry, int pinLength) {
            this.entry = entry;
            this.pinLength = pinLength;
        }

        // Called once the watched entry holds a full-length PIN.
        public abstract void onEntryComplete();

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // This fires on every change that leaves the entry at full length, not only the first
            // one, so onEntryComplete can run repeatedly.
            if (this.entry.getInputLength() == this.pinLength) {
                onEntryComplete();
            }
        }
    }

    /**
     * Gets the validated digit bytes on the executor thread. The entries are wiped only after it
     * reports onSuccess through the callback.
     */
    public interface PinProcessor {
        @WorkerThread void onPinEntered(@NonNull byte[] pin, D1CCallback<Void> callback);
    }
}

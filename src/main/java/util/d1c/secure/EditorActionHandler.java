/*
 * Handles the keyboard done action on the input field: it takes the entered bytes, then removes
 * focus from the field, disables it and wipes it, and passes the bytes with the owner's initiating
 * party, wallet id and callback to the owner's fetcher on a new worker thread.
 */
package util.d1c.secure;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galtador.gemalto.d1.core.D1CCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class EditorActionHandler implements TextView.OnEditorActionListener {

    final ProvisioningTask owner;

    final Provisioner provisioner;

    EditorActionHandler(ProvisioningTask owner, Provisioner provisioner) {
        this.owner = owner;
        this.provisioner = provisioner;
    }

    private void runOnWorker(String initiatingParty, String wId,
                             D1CCallback callback, byte[] data) {
        owner.fetcher.sendKey(initiatingParty, wId, callback, data);
    }

    @Override
    public final boolean onEditorAction(TextView tCardView, int i, KeyEvent keyEvent1) {
        // 6 is the IME "done" action
        if (i == 6) {
            // The bytes are read before wipeInput runs, so they are taken from the field before it
            // is wiped.
            byte[] data = provisioner.getInputBytes();
            provisioner.clearFocus();
            provisioner.setEnabled(false);
            provisioner.wipeInput();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> EditorActionHandler.this.runOnWorker(owner.initiatingParty,
                    owner.walletId, owner.callback, data));
            // shutdown lets the one queued send finish and then lets the thread end.
            executor.shutdown();
            return true;
        }
        return false;
    }
}

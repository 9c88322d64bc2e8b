/*
 * Chooses the next activation step from the error code cached for the wallet id. DEVICE_ERROR and
 * PROVISIONING_ERROR need the input element from walletConfig.getNext(); without it the callback
 * gets ERROR_UI_COMPONENT_NOT_FOUND. For every code other than WALLET_ERROR, the element is sized,
 * given an EditorActionHandler and enabled, and sending then waits for the user's done action.
 * WALLET_ERROR sends the code itself at once, and a null or DEFAULT code ends in
 * ERROR_NO_CARD_ACTIVATION_METHOD.
 */
package util.d1c.secure;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.wallet.provision.CardErrorCode;
import util.secure.widget.ChainLink;

final class ProvisioningTask implements Runnable {

    final ChainLink walletConfig;

    final D1CCallback callback;

    final String walletId;

    final String initiatingParty;

    final CardSettingsFetcher fetcher;

    ProvisioningTask(CardSettingsFetcher fetcher, String walletId,
                     ChainLink walletConfig, D1CCallback callback, String initiatingParty) {
        this.fetcher = fetcher;
        this.walletId = walletId;
        this.walletConfig = walletConfig;
        this.callback = callback;
        this.initiatingParty = initiatingParty;
    }

    private void encodeAndProvision(final String initiatingParty, final String wId,
                                    final D1CCallback callback, final CardErrorCode error) {
        // The code's toString text, UTF-8 encoded, is sent in place of user input.
        fetcher.sendKey(initiatingParty, wId, callback, error.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public final void run() {
        final CardErrorCode lastError = TokenRequestorCache.get(walletId);
        if (lastError != CardErrorCode.DEFAULT && null != lastError) {
            // These methods need the input component to be present
            if ((lastError == CardErrorCode.DEVICE_ERROR || lastError == CardErrorCode.PROVISIONING_ERROR)
                    && null == walletConfig.getNext()) {
                callback.onError(D1CException.with(D1CException.ErrorCode.ERROR_UI_COMPONENT_NOT_FOUND));
                return;
            }

            if (lastError != CardErrorCode.WALLET_ERROR) {
                final Provisioner inputDialog = walletConfig.getNext();
                // One value from the fetcher's policy lookup sets both the PIN length and the
                // displayed length.
                int cardType = CardSettingsFetcher.invokePolicyCode(fetcher, lastError);
                inputDialog.setPinLength(cardType);
                inputDialog.setDisplayLength(cardType);
                inputDialog.setOnEditorActionListener(new EditorActionHandler(this, inputDialog));
                inputDialog.setEnabled(true);
                return;
            }

            // The input element is disabled when present, since this path sends without any user
            // entry.
            if (null != walletConfig.getNext()) {
                walletConfig.getNext().setEnabled(false);
            }
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> ProvisioningTask.this.encodeAndProvision(
                    initiatingParty, walletId, callback, lastError));
            // shutdown lets the single send finish and then ends the worker thread.
            executor.shutdown();
            return;
        }

        // Reached only for a null or DEFAULT code.
        if (null != walletConfig.getNext()) {
            walletConfig.getNext().setEnabled(false);
        }
        callback.onError(D1CException.with(D1CException.ErrorCode.ERROR_NO_CARD_ACTIVATION_METHOD));
    }
}

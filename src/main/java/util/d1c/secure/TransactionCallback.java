/*
 * Passes a Callback2 outcome on to the D1C callback: errors are turned into a D1CException, and a
 * success result is decoded to characters, copied into a StringBuffer and shown on the main thread
 * through ResultPoster.
 */
package util.d1c.secure;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import util.codec5.SecureBytes;
import util.executor.ThreadDispatcher;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.payment.WipeableBytes;
import util.wallet.provision.WalletConfigHolder;

final class TransactionCallback implements Callback2 {

    final WalletConfigHolder walletConfig;

    final D1CCallback callback;

    final CardSettingsFetcher fetcher;

    TransactionCallback(CardSettingsFetcher fetcher, WalletConfigHolder walletConfig, D1CCallback callback) {
        this.fetcher = fetcher;
        this.walletConfig = walletConfig;
        this.callback = callback;
    }

    private void handleBytes(WipeableBytes wipeableBytes) {
        final char[] plainText = SecureBytes.toChars(wipeableBytes.getData());
        final StringBuffer secureString = new StringBuffer().append(plainText);
        // The source bytes and the temporary char array are both wiped after the copy, so only the
        // StringBuffer keeps the text.
        wipeableBytes.wipe();
        SecureBytes.wipeChars(plainText);
        ThreadDispatcher.getInstance().getMainThreadHandler().post(new ResultPoster(this, secureString));
    }

    @Override
    public final void onError(CardException2 e) {
        callback.onError(D1CException.from(e));
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result must be WipeableBytes; any other type throws ClassCastException here.
        handleBytes((WipeableBytes) obj);
    }
}

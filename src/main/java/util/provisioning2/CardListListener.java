/*
 * Receives the Samsung Pay card list for one token lookup and, if it holds cards, starts a
 * wallet-info request whose WalletStatusListener later matches the tokens against those cards. The
 * latch is counted down as soon as this callback runs, whether the list is null, empty or full, or
 * the lookup failed. The thread waiting in TokenListListener can therefore resume before the
 * wallet-info result and its matching arrive.
 */
package util.provisioning2;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.galtador.tpcsdk.model.Token;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import util.wallet.config.WalletConfig;

/**
 * WalletStatusListener reaches tokenListener's proxy and the tokens array through this instance
 * when the wallet info comes back.
 */
final class CardListListener implements GetCardListener {
    final TokenListListener tokenListener;
    final SamsungPay pay;
    final Token[] tokens;
    /**
     * Owned by TokenListListener, which awaits it for up to five seconds; each callback here
     * counts it down once.
     */
    final CountDownLatch latch;

    CardListListener(TokenListListener tokenListener, SamsungPay pay, Token[] tokens, CountDownLatch latch) {
        this.tokenListener = tokenListener;
        this.pay = pay;
        this.tokens = tokens;
        this.latch = latch;
    }

    /**
     * Static counters shared by every instance; the card handling does not read them.
     */
    private static int opState;
    private static int opIndex = 1;

    @Override
    public final void onSuccess(List<Card> cards) {
        int i = opState + 66 - 1;
        int i1 = i % 128;
        opIndex = i1;
        int i2 = i % 2;
        if (cards != null) {
            int i3 = (i1 ^ 17 | i1 & 17) << 1;
            int i4 = -(~i1 & 17 | i1 & ~17);
            int i5 = (i3 & i4) + (i3 | i4);
            opState = i5 % 128;
            if (i5 % 2 != 0) {
                cards.isEmpty();
                throw null;
            }
            // An empty list gives nothing to match, so no wallet request is made and only the
            // latch is released below.
            if (cards.isEmpty()) {
                int index = opIndex;
                int i6 = (index ^ 74) + ((index & 74) << 1);
                int i7 = ~i6 + ((i6 & ~0) << 1);
                opState = i7 % 128;
                int i8 = i7 % 2;
            } else {
                // The request is asynchronous: WalletStatusListener does the matching on its own
                // callback, which can come after the countDown below.
                pay.getWalletInfo(WalletConfig.walletInfoKeys(), new WalletStatusListener(this, cards));
                int index = opIndex;
                int i6 = (index & 113) + (index | 113);
                opState = i6 % 128;
                int i7 = i6 % 2;
            }
        }

        // Reached for a null, empty or non-empty list alike, so the waiter is freed once the card
        // list arrives.
        latch.countDown();
        int state = opState;
        int i3 = state & 67;
        int i4 = (state | 67) & ~i3;
        int i5 = i3 << 1;
        int i6 = (i4 & i5) + (i4 | i5);
        opIndex = i6 % 128;
        int i7 = i6 % 2;
    }

    @Override
    public final void onFail(int i, Bundle bundle) {
        int index = opIndex;
        int i1 = (index ^ 53) + ((index & 53) << 1);
        opState = i1 % 128;
        int i2 = i1 % 2;
        // A failed card lookup skips matching entirely, but the waiting thread is still released.
        latch.countDown();
        int index1 = opIndex;
        int i3 = ((index1 | 19) << 1) - (index1 ^ 19);
        opState = i3 % 128;
        int i4 = i3 % 2;
    }
}

/*
 * Immutable value object that adds a provisioning request, a wallet id and an initiating party to
 * the card id and PAN held by its CardInfo2 base. Its fields are set once in the constructor and
 * only read back through getters.
 */
package util.card.summary;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;
import util.wallet.provision.ProvisionRequest;

public final class WalletRequest extends CardInfo2 {

    private final ProvisionRequest request;
    private final String walletId;
    private final String initiatingParty;

    public WalletRequest(@NonNull String pan,
                         @NonNull String cardId,
                         @NonNull String initiatingParty,
                         @NonNull String walletId,
                         @NonNull ProvisionRequest request) {
        // The base constructor takes the card id first and the PAN second, the reverse of this
        // constructor's parameter order.
        super(cardId, pan);
        this.initiatingParty = initiatingParty;
        this.walletId = walletId;
        this.request = request;
    }

    public final ProvisionRequest getProvisionRequest() {
        return request;
    }

    @NonNull
    public final String getInitiatingParty() {
        return initiatingParty;
    }
    @NonNull
    public final String getWalletId() {
        return walletId;
    }
}

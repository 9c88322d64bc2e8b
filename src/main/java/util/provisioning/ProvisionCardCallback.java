/*
 * Finishes the card push. The fetched bytes, read as UTF-8, become the card's authorization code.
 * The card, holder, card type and result callback held by the CardInfoProvisioner are then relayed
 * to CardProvisioner's push.
 */
package util.provisioning;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.tpcsdk.model.CardInfo;

import java.nio.charset.StandardCharsets;

import util.wallet.card.ui.CoreWrapper;
import util.wallet.provision.CardHolder;
import util.wallet.provision.SecureBytes;

final class ProvisionCardCallback extends CoreWrapper.CallbackTask {
    final CardHolder cardHolder;
    final CardInfo cardInfo;

    final CardInfoProvisioner outer;

    ProvisionCardCallback(CardInfoProvisioner cardInfoProvisioner, D1Task.Callback callback, CardInfo cardInfo, CardHolder cardHolder) {
        super(callback);
        this.outer = cardInfoProvisioner;
        this.cardInfo = cardInfo;
        this.cardHolder = cardHolder;
    }

    @Override
    protected final void onResult(Object t) {
        // The cast is unchecked, so any result other than SecureBytes throws a ClassCastException
        // before the relay runs.
        this.cardInfo.setAuthorizationCode(new String(((SecureBytes) t).getBytes(), StandardCharsets.UTF_8));
        CardProvisioner.relayPushCardInfo(this.outer.outer, this.cardInfo, this.cardHolder, this.outer.cardType, this.outer.resultCallback);
    }
}

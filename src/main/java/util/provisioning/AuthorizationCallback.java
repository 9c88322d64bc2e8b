/*
 * Turns the byte result of an asynchronous task into the card's authorization code, then hands the
 * card to the requestor provisioning relay together with the session's reference id, requestor,
 * secondary id, scheme flag and pause callback.
 */
package util.provisioning;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.tpcsdk.model.CardInfo;

import java.nio.charset.StandardCharsets;

import util.wallet.card.ui.CoreWrapper;
import util.wallet.provision.SecureBytes;
import util.wallet.provision.SecureTokenData;

final class AuthorizationCallback extends CoreWrapper.CallbackTask {
    final CardInfo cardInfo;

    final TokenProvisionSession outer;
    final SecureTokenData userInfo;

    AuthorizationCallback(TokenProvisionSession tokenProvisionSession, D1Task.Callback callback, CardInfo cardInfo, SecureTokenData secureTokenData) {
        super(callback);
        this.outer = tokenProvisionSession;
        this.cardInfo = cardInfo;
        this.userInfo = secureTokenData;
    }

    @Override
    protected final void onResult(Object t) {
        // The result is cast without a check, so a task that delivers anything other than
        // SecureBytes fails here with a ClassCastException and the relay never runs.
        SecureBytes secureBytes = (SecureBytes) t;
        this.cardInfo.setAuthorizationCode(new String(secureBytes.getBytes(), StandardCharsets.UTF_8));
        CardProvisioner.relayProvisionWithRequestor(this.outer.cardProvisioner, this.outer.referenceId, this.cardInfo, this.userInfo.getPlatformType(), this.outer.requestor, this.outer.secondaryId, this.outer.addToScheme, this.outer.pauseCallback);
    }
}

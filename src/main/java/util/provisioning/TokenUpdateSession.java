/*
 * Once the CoreWrapper task delivers SecureBytes, asks the push task's proxy to ACTIVATE the
 * token. The request carries the token's id, pinText, the card scheme from cardDetailsUi and the
 * bytes as UTF-8 text. The outcome goes to a new TokenStatusListener, which reports it through the
 * push task's callback.
 */
package util.provisioning;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.model.Token;

import java.nio.charset.StandardCharsets;

import util.wallet.provision.SecureBytes;
import util.wallet.card.ui.CoreWrapper;

final class TokenUpdateSession extends CoreWrapper.CallbackTask
{
    final PushProvisionTask pushTask;
    final Token token;
    final String pinText;

    TokenUpdateSession(PushProvisionTask pushProvisionTask, D1Task.Callback callback, Token token, String str)
    {
        super(callback);
        this.pushTask = pushProvisionTask;
        this.token = token;
        this.pinText = str;
    }

    @Override
    protected final void onResult(Object obj)
    {
        // A result of any type other than SecureBytes fails here with ClassCastException before
        // any request is sent.
        SecureBytes secureBytes = (SecureBytes) obj;
        this.pushTask.proxy.updateTokenState(this.token.getId(), this.pinText, this.pushTask.cardDetailsUi.getCardScheme().toString(), new String(secureBytes.getBytes(), StandardCharsets.UTF_8), TokenAction.ACTIVATE, new TokenStatusListener(this));
    }
}

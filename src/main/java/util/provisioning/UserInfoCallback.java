/*
 * Completes the consumer-info submission. The fetched bytes, read as UTF-8, become the
 * authorization code. It is sent with the encrypted payload, the token data's platform type, and
 * the token, consumer info, service names and callback held by UserInfoProvisioner.
 */
package util.provisioning;

import com.galtador.gemalto.d1.D1Task;

import java.nio.charset.StandardCharsets;

import util.wallet.card.ui.CoreWrapper;
import util.wallet.provision.SecureBytes;
import util.wallet.provision.SecureTokenData;

final class UserInfoCallback extends CoreWrapper.CallbackTask {
    final String encryptedPayload;

    final UserInfoProvisioner outer;
    final SecureTokenData userInfo;

    UserInfoCallback(UserInfoProvisioner userInfoProvisioner, D1Task.Callback callback, String str, SecureTokenData secureTokenData) {
        super(callback);
        this.outer = userInfoProvisioner;
        this.encryptedPayload = str;
        this.userInfo = secureTokenData;
    }

    @Override
    protected final void onResult(Object t) {
        SecureBytes secureBytes = (SecureBytes) t;
        // Argument order matters: the encrypted payload precedes the authorization code string,
        // and serviceName precedes defaultServiceName.
        CardProvisioner.relaySubmitConsumerInfo(this.outer.outer, this.outer.token, this.outer.consumerInfo, this.encryptedPayload, new String(secureBytes.getBytes(), StandardCharsets.UTF_8), this.userInfo.getPlatformType(), this.outer.serviceName, this.outer.defaultServiceName, this.outer.userCallback);
    }
}

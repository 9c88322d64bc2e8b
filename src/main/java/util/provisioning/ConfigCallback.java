package util.provisioning;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.model.Config;

/**
 * TPCManager's answer to the card configuration: once the wallet's provider is configured, the provisioner keeps
 * the config under its pay type and makes that type the active one, then the D1 callback succeeds; a TPC error,
 * or an answer that the provider is not configured (as TPC_INIT_FAILED), reaches it as a D1Exception of that wallet.
 */
final class ConfigCallback extends TpcResultCallback<Void, Boolean> {
    private final CardProvisioner provisioner;
    private final OEMPayType type;
    private final Config config;

    ConfigCallback(CardProvisioner provisioner, D1Task.Callback<Void> callback, OEMPayType oemPayType,
                   OEMPayType type, Config config, D1Task.Callback<Void> resultCallback) {
        super(callback, oemPayType);
        this.provisioner = provisioner;
        this.type = type;
        this.config = config;
    }

    @Override
    protected void createPushProvisionSession(@NonNull Boolean configured) {
        if (!configured) {
            callback.onError(toD1Exception(new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED), controlId));
            return;
        }
        provisioner.configByPayType.put(type, config);
        provisioner.payType = type;
        callback.onSuccess(null);
    }
}

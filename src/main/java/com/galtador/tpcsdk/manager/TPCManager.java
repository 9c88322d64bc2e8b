/*
 * Holds one shared provisioning setup: config() merges a new Config into the previous one,
 * validates it, builds the provider for its OEM pay type, and reports the outcome through the
 * listener. getPushProvisioning returns the provider built for a type, and getTSHProxy builds a
 * new ProvisioningProxy from the stored URL and context. The getters read the fields config()
 * sets, so config() must run first. Providers built by earlier config() calls stay in their fields
 * until a later call of the same type replaces them.
 */
package com.galtador.tpcsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import util.internal.common.UrlUtils;
import util.provisioning2.CardProvisioning;
import util.provisioning2.GooglePayProvisioning;
import util.internal.provisioning.HuaweiPayProvisioning;
import util.provisioning2.ProvisioningProxy;
import util.provisioning2.SamsungPayProvisioning;

public class TPCManager {
    private static String className = "com.galtador.tpcsdk.manager.TPCManager";

    /**
     * Built only when the pay type is none of Google, Samsung or Huawei, and returned for any
     * other type.
     */
    private CardProvisioning defaultProvider;

    private GooglePayProvisioning googlePayProvider;

    private SamsungPayProvisioning samsungPayProvider;

    private HuaweiPayProvisioning huaweiPayProvider;

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static TPCManager instance;

    /**
     * Assigned only in mergeConfig, so it holds the latest merged Config even when that call then
     * failed validation.
     */
    private Config config;

    /**
     * To get an instance of TPCManager
     *
     * @return instance of TPCManager
     */
    public static TPCManager getInstance() {
        if (instance == null) {

            instance = new TPCManager();
        }
        return instance;
    }

    private boolean isConfigInvalid() {

        if (this.config == null || TextUtils.isEmpty(this.config.getIssuerId()) || this.config.getOemPayType() == null
                ||
                (TextUtils.isEmpty(this.config.getUrl()) || this.config.getUrl().startsWith("http://")) || (this.config
                .getOemPayType() == OEMPayType.SAMSUNG_PAY &&
                        TextUtils.isEmpty(this.config.getServiceId())) || (this.config.getContext() == null && this
                .config.getActivity() == null)) {
            return true;
        }
        return false;
    }

    private boolean isConfigIncomplete() {
        boolean result = true;
        if (this.config != null) {
            if (this.config.getActivity() == null && this.config.getContext() == null) {
                return result;
            }

            if (!TextUtils.isEmpty(this.config.getIssuerId()) && !TextUtils.isEmpty(this.config.getUrl()) && !this
                    .config.getUrl().startsWith("http://")) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Mutates the passed Config: empty visa client app id, service id and callback URL are filled
     * from the previous config. For example, previous service id "S1" and an empty new one give
     * the new Config "S1". A null newConfig clears the stored config.
     */
    private void mergeConfig(Config newConfig) {
        if (this.config != null) {
            if (newConfig != null) {
                if (!TextUtils.isEmpty(this.config.getVisaClientAppId())) {
                    if (TextUtils.isEmpty(newConfig.getVisaClientAppId())) {
                        newConfig.setVisaClientAppId(this.config.getVisaClientAppId());
                    }
                }

                if (!TextUtils.isEmpty(this.config.getServiceId())) {
                    if (TextUtils.isEmpty(newConfig.getServiceId())) {
                        newConfig.setServiceId(this.config.getServiceId());
                    }
                }

                if (!TextUtils.isEmpty(this.config.getCallbackUrl())) {
                    if (TextUtils.isEmpty(newConfig.getCallbackUrl())) {
                        newConfig.setCallbackUrl(this.config.getCallbackUrl());
                    }
                }
            }
        }

        // After the carry-over, a still empty visa client app id falls back to the issuer id, so
        // issuer "I9" with no id anywhere gives "I9".
        if (newConfig != null) {
            if (TextUtils.isEmpty(newConfig.getVisaClientAppId())) {
                newConfig.setVisaClientAppId(newConfig.getIssuerId());
            }
        }

        this.config = newConfig;

    }

    /**
     * Overall config function
     *
     * @param config   Config class of parameters
     * @param listener Listener that delegates Success or Error configuration of TPCManager
     */
    public void config(Config config, TPCSDKListener<Boolean> listener) {

        // Merging first lets a service id kept from an earlier call satisfy the Samsung Pay check.
        mergeConfig(config);

        // A null argument leaves config null after the merge, so this branch returns before
        // config.getOemPayType() is read below.
        if (isConfigInvalid()) {
            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED));
            return;
        } else if (config.getOemPayType() != OEMPayType.GOOGLE_PAY) {
            if (config.getOemPayType() == OEMPayType.SAMSUNG_PAY) {
                // The activity is preferred over the context when both are set.
                if (config.getActivity() != null) {
                    samsungPayProvider = new SamsungPayProvisioning();
                    samsungPayProvider.init(config.getActivity(), listener);
                } else {
                    samsungPayProvider = new SamsungPayProvisioning();
                    samsungPayProvider.init(config.getContext(), listener);
                }
            } else if (config.getOemPayType() == OEMPayType.HUAWEI_PAY) {
                // Huawei always receives the activity, which is null when only a context was
                // given.
                huaweiPayProvider = new HuaweiPayProvisioning();
                huaweiPayProvider.init(config.getActivity(), listener);
            } else {
                try {
                    defaultProvider = new CardProvisioning();
                } catch (TPCSDKException e) {
                    listener.onError(e);
                    return;
                }
                // Success is reported at once here; a constructor failure went to onError and
                // returned instead.
                listener.onSuccess(() -> true);
            }
        } else {
            if (config.getActivity() != null) {
                googlePayProvider = new GooglePayProvisioning(config.getActivity());
            } else {
                googlePayProvider = new GooglePayProvisioning(config.getContext());
            }
            // On the Google Pay path the provider gets the listener, and config() itself reports
            // nothing.
            googlePayProvider.setListener(listener);
        }
    }

    /**
     * Get the provisioning factory instance
     *
     * @param type GOOGLE_PAY, SAMSUNG_PAY, HUAWEI_PAY or another type for the default provider
     * @return instance of the matching PushProvisioning
     * @throws TPCSDKException When the parameter of config is not valid, getPushProvisioning will throw TPCSDKException
     */
    public PushProvisioning getPushProvisioning(OEMPayType type) throws TPCSDKException {
        // Returns the field for the type as it stands, which is null if config() never built that
        // provider.
        if (type == OEMPayType.GOOGLE_PAY) {
            return googlePayProvider;
        } else if (type == OEMPayType.SAMSUNG_PAY) {
            return samsungPayProvider;
        } else if (type == OEMPayType.HUAWEI_PAY) {
            return huaweiPayProvider;
        } else {
            // Only the default path is checked, and with the looser isConfigIncomplete.
            if (isConfigIncomplete()) {
                throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
            }

            return defaultProvider;
        }
    }


    /**
     * @return Config the class just configured
     */
    public Config getConfig() {
        return this.config;
    }

    /**
     * Get the TSH proxy instance
     *
     * @return TSHProxy instance of com.galtador.tpcsdk.provisioning.TSHProxy
     * @throws TPCSDKException When the configuration is not valid, getTSHProxy will throw TPCSDKException
     */
    public TSHProxy getTSHProxy() throws TPCSDKException {
        // Each call returns a new proxy rather than a shared one.
        if (isConfigInvalid()) {
            throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
        }

        TSHProxy TSHProxy;

        if (config.getActivity() != null) {
            // The activity's application context is passed rather than the activity itself.
            Context mContext = config.getActivity().getApplicationContext();
            TSHProxy = new ProvisioningProxy(mContext, UrlUtils.parseUrl(config.getUrl()));
        } else {
            TSHProxy = new ProvisioningProxy(config.getContext(), UrlUtils.parseUrl(config
                    .getUrl()));
        }

        return TSHProxy;
    }

    /**
     * Get the provisioning instance for the configured OEM pay type
     *
     * @return instance of the matching PushProvisioning
     * @throws TPCSDKException When the parameter of config is not valid
     */
    public PushProvisioning getPushProvisioning() throws TPCSDKException {
        // Uses the pay type stored by config(), so config() must have stored a Config.
        OEMPayType type = config.getOemPayType();
        if (type == OEMPayType.GOOGLE_PAY) {
            return googlePayProvider;
        } else if (type == OEMPayType.SAMSUNG_PAY) {
            return samsungPayProvider;
        } else if (type == OEMPayType.HUAWEI_PAY) {
            return huaweiPayProvider;
        } else {
            if (isConfigIncomplete()) {
                throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
            }
            return defaultProvider;
        }
    }
}

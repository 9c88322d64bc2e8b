// Stand-in for the SDK's Huawei Pay provider (Huawei Pay's wallet service is a device service this host doesn't
// have, and its client isn't in the tree): configuring it fails as on a device without Huawei Pay.
package util.internal.provisioning;

import android.app.Activity;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.provisioning.PushProvisioning;

public class HuaweiPayProvisioning extends PushProvisioning<String> {
    public void init(Activity activity, TPCSDKListener<Boolean> listener) {
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED));
    }
}

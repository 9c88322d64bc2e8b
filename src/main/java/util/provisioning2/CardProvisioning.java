/*
 * Implements push provisioning with String results by forwarding addCard to the TSHProxy taken
 * from TPCManager when the object is built. The caller's listener is not given to the proxy
 * directly. An anonymous wrapper is passed instead, and its onStart, onSuccess and onError each
 * pass the event and its argument on to the caller's listener. Building an instance requires
 * TPCManager to supply the proxy, and any TPCSDKException from that lookup reaches the code that
 * calls the constructor.
 */
package util.provisioning2;

import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;

public class CardProvisioning extends PushProvisioning<String> {
    private static int opIndex;
    private static int opState;
    /**
     * Fetched once in the constructor; every addCard call on this object goes through this same
     * proxy.
     */
    TSHProxy tshProxy;

    static {
        opState = 1;
        int index = opIndex;
        int i = ((index | 74) << 1) - (index ^ 74) - 1;
        opState = i % 128;
        int i1 = i % 2;
    }

    /**
     * If the manager or its proxy lookup throws TPCSDKException, no object is created, so addCard
     * never runs against a missing proxy.
     */
    public CardProvisioning() throws TPCSDKException {
        this.tshProxy = TPCManager.getInstance().getTSHProxy();
    }

    private static final String StringIndexOutOfBoundsException = "";

    /**
     * All card arguments reach the proxy unchanged; only the listener is swapped for the wrapper.
     */
    @Override
    public void addCard(CardInfo info, String s, boolean z, CallbackObject callbackObject, String clientDeviceId,
                        TPCSDKListener<String> tPCSDKListener) {
        // The wrapper keeps its own static counters, separate from those of the enclosing class.
        TPCSDKListener<String> tPCSDKListener2 = new TPCSDKListener<String>() {
            private static int opState = 1;
            private static int opIndex;

            @Override
            public final void onSuccess(TPCResult<String> tPCResult) {
                int index = opIndex;
                int i4 = index & ~35 | ~index & 35;
                int i5 = -(-((index & 35) << 1));
                int i6 = (i4 & i5) + (i5 | i4);
                opState = i6 % 128;
                int i7 = i6 % 2;
                // The result object is passed along as received, with no copy and no change.
                tPCSDKListener.onSuccess(tPCResult);
                int index1 = opIndex;
                int i8 = (index1 ^ 54) + ((index1 & 54) << 1) + 0 - 1;
                opState = i8 % 128;
                int i9 = i8 % 2;
            }

            @Override
            public final void onError(TPCSDKException e) {
                int index = opIndex;
                int i4 = index & 9;
                int i5 = (index ^ 9 | i4) << 1;
                int i6 = -((index | 9) & ~i4);
                int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
                opState = i7 % 128;
                if (i7 % 2 != 0) {
                    // Both branches hand the same exception to the caller's listener.
                    tPCSDKListener.onError(e);
                    return;
                }
                tPCSDKListener.onError(e);
                throw null;
            }

            @Override
            public final void onStart() {
                int index = opIndex;
                int i4 = index & 83;
                int i5 = -(-(index ^ 83 | i4));
                int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
                opState = i6 % 128;
                int i7 = i6 % 2;
                // The start event carries no data and is simply relayed.
                tPCSDKListener.onStart();
                int index1 = opIndex;
                int i8 = (index1 & 11) + (index1 | 11);
                opState = i8 % 128;
                int i9 = i8 % 2;
            }
        };
        // The proxy receives the wrapper, so every callback passes through the three methods above
        // before reaching the caller.
        this.tshProxy.addCard(info, s, z, callbackObject, clientDeviceId, tPCSDKListener2);
        int index = opIndex;
        int i = index & 17;
        int i1 = index | 17;
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        opState = i2 % 128;
        int i3 = i2 % 2;
    }
}

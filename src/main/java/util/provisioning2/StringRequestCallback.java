package util.provisioning2;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;

/** The provider's callback of a request answered with a string: StringResultListener relays to its listener. */
final class StringRequestCallback {

	final TPCSDKListener<String> listener;

	StringRequestCallback(TPCSDKListener<String> listener) {
		this.listener = listener;
	}
}

/*
 * Forwards digitization callbacks to the listener held by a parent CardStatusListener, and updates
 * its own two static counters mod 128. Unlike CardStatusListener, it passes results through
 * unwrapped and does not forward onStart.
 */
package util.provisioning2;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;

final class NestedStatusListener implements TPCSDKListener<CardDigitizationStatus> {

    private final CardStatusListener parent;
    private static int sequence = 1;
    private static int generation = 0;

	NestedStatusListener(CardStatusListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onError(final TPCSDKException error) {
		int i = generation + 17 - 1;
		// ~i + 2i equals i - 1, so sequence becomes (generation + 15) % 128.
		int j = ~i + ((i & ~0) << 1);
		sequence = j % 128;
		int k = j % 2;
		this.parent.listener.onError(error);
	}

	@Override
	public final void onStart() {
		// Only the counter changes here: generation becomes (sequence + 17) % 128. The parent's
		// listener is not told that the operation started.
		int i = sequence + 18 - 1;
		generation = i % 128;
		int k = i % 2;
	}

	@Override
	public final void onSuccess(final TPCResult<CardDigitizationStatus> result) {
		int j = sequence;
		// Sets generation to (sequence + 35) % 128, then after forwarding sets sequence to
		// (generation + 67) % 128.
		int i = (j & 36) + (j | 36) - 1;
		generation = i % 128;
		int k = i % 2;

		this.parent.listener.onSuccess(result);

		i = generation + 67;
		sequence = i % 128;
		k = i % 2;
	}
}

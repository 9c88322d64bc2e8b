/*
 * Receives digitization status callbacks and forwards each one to a wrapped listener. Every
 * callback also advances two static counters, kept mod 128. onSuccess hands the result on inside a
 * ResultWrapper, so the receiver's getResult call comes back through extract and unwrapResult. The
 * listener field is package-visible so that NestedStatusListener can forward to it as well.
 */
package util.provisioning2;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;

final class CardStatusListener implements TPCSDKListener<CardDigitizationStatus> {

	private final GooglePayProvisioning provisioning;
	final TPCSDKListener listener;
	private static int sequence = 1;
	private static int generation = 0;

	CardStatusListener(GooglePayProvisioning provisioning, TPCSDKListener listener) {
		this.provisioning = provisioning;
		this.listener = listener;
	}

	private static CardDigitizationStatus unwrapResult(final TPCResult result) {
		// This is generation + 25, so sequence becomes (generation + 25) % 128. Further down,
		// generation becomes (sequence + 5) % 128.
		int i = ((generation | 25) << 1) + -(generation ^ 25);
		sequence = i % 128;
		int j = i % 2;

		// Throws ClassCastException if the result's payload is not a CardDigitizationStatus.
		final CardDigitizationStatus status = (CardDigitizationStatus) result.getResult();

		i = sequence;
		int k = i & 5;
		j = (i | 5) & (~k);
		i = (-(-(k << 1)));
		k = ((j ^ i) + ((j & i) << 1));
		generation = k % 128;
		j = k % 2;

		return status;
	}

	@Override
	public final void onError(TPCSDKException error) {
		// Sets generation to (sequence + 43) % 128 before forwarding. The later steps work out to
		// sequence = (generation + 107) % 128.
		int j = (sequence + 43);
		generation = j % 128;
		int i = j % 2;
		this.listener.onError(error);

		j = generation;
		i = j & 107;
		int k = (j ^ 107) | i;
		j = ((i | k) << 1) - (k ^ i);
		sequence = j % 128;
		i = j % 2;
	}

	@Override
	public final void onStart() {

		// The first block sets sequence to (generation + 95) % 128. The second computes sequence +
		// 1, which is odd whenever sequence is even. Example: with generation 0, sequence becomes
		// 95 and i1 becomes 96, so the method returns. With generation 1, i1 becomes 97 and a
		// NullPointerException is thrown after listener.onStart() has already run.
		int j = generation;
		int k = j & 95;
		int i = (j | 95) & (~k);

		j = (~(-(-(k << 1))));

		int i2 = i - j;

		i = i2 - 1;
		sequence = i % 128;
		int i1 = i % 2;

		listener.onStart();

		j = sequence;

		k = (j ^ 1) | (j & 1);
		i = k << 1;

		i1 = j & (~1);
		k = (~j) & 1;
		i1 = k | i1;
		k = -i1;

		i1 = ((i | k) << 1) - (k ^ i);
		generation = i1 % 128;

		if (i1 % 2 != 0) {
			i1 = 9;
		} else {
			i1 = 0;
		}

		if (i1 != 9) {
			return;
		}

		Object nullVal = null;
		throw new NullPointerException((String) nullVal);
	}

	@Override
	public final void onSuccess(TPCResult<CardDigitizationStatus> result) {

		int j = generation;

		int i = j ^ 67;

		int k = j & 67;
		k = i | k;
		k = (k << 1) - (~-i);

		// This works out to generation + 67. Both branches below do the same thing, so the parity
		// does not change what is delivered.
		j = k - 1;
		sequence = j % 128;

		boolean bFlag = j % 2 == 0 ? false : true;

		if (bFlag) {
			listener.onSuccess(new ResultWrapper(result));
		} else {
			listener.onSuccess(new ResultWrapper(result));
		}
	}

	/**
	 * Package entry point that ResultWrapper uses to reach the private unwrapping step.
	 */
	public static CardDigitizationStatus extract(TPCResult result) {
		return unwrapResult(result);
	}
}

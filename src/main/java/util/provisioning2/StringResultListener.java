/*
 * Forwards string-result callbacks to the listener of a parent StringRequestCallback, and updates
 * two static counters mod 128 on each call. onSuccess passes a result whose getResult runs
 * unwrapResult lazily, so the cast and its counter updates happen every time the receiver reads
 * the value.
 */
package util.provisioning2;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

final class StringResultListener implements TPCSDKListener<String> {

	private final StringRequestCallback parent;
	private static int sequence = 1;
	private static int generation = 0;

	StringResultListener(StringRequestCallback parent) {
		this.parent = parent;
	}

	private static String unwrapResult(final TPCResult result) {
		// These steps reduce to generation + 97, so sequence becomes (generation + 97) % 128.
		// Further down, generation becomes (sequence + 37) % 128.
		int j = ((generation ^ 97) | (generation & 97)) << 1;
		j = ((j & (-((~generation & 97) | (generation & ~97)))) + (j | (-((~generation & 97) | (generation & ~97)))));
		sequence = j % 128;
		boolean bFlag = j % 2 == 0 ? false : true;

		// Throws ClassCastException if the payload is not a String.
		final String value = (String) result.getResult();

		j = sequence;
		int i = (j ^ 37) + (((j & 37) << 1) - ((j ^ 37) & (j & 37)));
		generation = i % 128;
		int k = i % 2;

		return value;
	}

	@Override
	public final void onError(final TPCSDKException error) {
		int j = sequence;
		// Sets generation to (sequence + 95) % 128.
		int i = ((j & 95) + (j | 95));
		generation = i % 128;
		int k = i % 2;

		parent.listener.onError(error);
	}

	@Override
	public final void onStart() {
		// Sets sequence to (generation + 25) % 128. After the forward, generation becomes
		// (sequence + 25) % 128.
		int j = generation;
		int i = j & 25;
		int m = (j | 25) & (~i);
		int n = -(-(i << 1));
		j = ((m | n) << 1) - (m ^ n);

		sequence = j % 128;

		int k = j % 2;

		this.parent.listener.onStart();

		j = sequence;
		i = (((j ^ 25) | (j & 25)) << 1) - ~-((~j & 25) | (j & ~25)) - 1;

		generation = i % 128;

		k = i % 2;
	}

	@Override
	public final void onSuccess(final TPCResult<String> result) {
		// Sets generation to (sequence + 33) % 128. After the forward, sequence becomes
		// (generation + 73) % 128.
		int j = sequence;
		int i = j ^ 33;

		int k1 = j & 33;
		int k = -(-(k1 << 1));

		j = i + k;

		generation = j % 128;

		int k2 = j % 2;

		this.parent.listener.onSuccess(() -> {
			return unwrapResult(result);
		});

		j = generation;
		i = (j ^ 73) + (2 * (j & 73));

		sequence = i % 128;

		k2 = i % 2;
	}
}

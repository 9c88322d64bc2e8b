package util.card.session;

import android.content.Context;
import android.os.SystemClock;

import util.wallet.d1.client.D1Client;
import util.messaging.SecureMessageClient;
import util.cache.CardManager2;

public final class CardProvisioner {
	public static long cardPushDetails;
	public static final int resumeCode = 0;
	public static char[] replacementChars;
	public static byte[] suspendedBytes;
	public static char virtualCardFlag;
	private static final String enrollmentError;
	private static int filters = 0;

	private final D1Client d1Client;
	private final SecureMessageClient messageClient;
	private final CardManager2 cardManager;
	private final Context context;

	private final String authnError;
	private final String errorMessage;
	private final String errorCode;

	private static int sequence = 1;

	static {
		initDecoderKeys();
		initDecoderSeed();
		long uptimeMillis = SystemClock.uptimeMillis();
		int seed = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 53950;
		Object[] result = new Object[1];
		// decode the text held by enrollmentError
		decodeString("", seed, result);
		enrollmentError = ((String) result[0]).intern();
		int next = sequence + 47;
		filters = next % 128;
		int parity = next % 2;
	}
}

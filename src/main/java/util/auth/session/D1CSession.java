package util.auth.session;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;
import java.security.SecureRandom;
import java.util.Random;
import util.cache.ApiException2;
import util.cache.CardManager2;
import util.auth.core.SessionException;
import util.y.j.ErrorInfo;
import util.auth.messages.MessageNotifications;
import util.messages.PushTokenClient;
import util.http.session.CardRequest;
import util.http.session.PinSecret;
import util.codec5.SecureBytes;
import util.crypto.engine.EngineFactory;

public class D1CSession {

    public static char fallbackChar;
    public static char[] fallbackChars;
    public static int fallbackCount;
    private final String login;
    private final String authorize;

    public static short[] msUrlSlots;
    public static int enrollCount;
    public static int msUrlIndex;
    private static int sequence = 1;
    public static final byte[] ENCODED_BYTES;

    public static byte[] tenantIdBytes;
    public static final int RUN_LIMIT;
    private static int lastSequence;

    static {
        initStaticState();
        ENCODED_BYTES = new byte[]{26, -59, 125, 100, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -40, -21, -1, -21,
                0, 10, 16, -18, -16, 7, -14, -1};
        RUN_LIMIT = 60;
        int step = sequence + 109;
        lastSequence = step % 128;
        // integrity trap: only taken when the step counters were tampered with
        if ((step % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    /**
     * Both values are stored as given, with no checks.
     */
    public D1CSession(@NonNull String login, @NonNull String authorize) throws D1CException {
        this.login = login;
        this.authorize = authorize;
    }

    /**
     * Returns the app instance id stored on the device, creating it when none is stored yet.
     *
     * @param context the application context
     * @return the appInstanceId
     * @throws D1CException if the integrity check fails or the stored id cannot be read
     */
    @NonNull
    public static String getAppInstanceId(@NonNull Context context)
            throws D1CException {
        try {
            byte[] seed = new byte[16];
            // the step counters are updated along the way to obscure the control flow
            int step = lastSequence + 87;
            sequence = step % 128;
            int parity = step % 2;
            byte[] encoded;
            Random random;
            try {
                encoded = ENCODED_BYTES;
                byte first = encoded[10];
                byte second = encoded[12];
                Object[] result = new Object[1];
                decodeString(first, second, second, result);
                // Each generator is a fresh instance of the decoded class name. The cast fails if
                // that class is not a SecureRandom.
                random = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                // Reflection wraps constructor failures, so the cause is rethrown when there is
                // one and the original throwable when there is none.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int firstKey = random.nextInt(255);
            step = lastSequence + 39;
            sequence = step % 128;
            parity = step % 2;
            Random secondRandom;
            try {
                byte first = encoded[10];
                byte second = encoded[12];
                Object[] result = new Object[1];
                decodeString(first, second, second, result);
                secondRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int secondKey = secondRandom.nextInt(255);
            Random seedRandom;
            try {
                byte first = encoded[10];
                byte second = encoded[12];
                Object[] result = new Object[1];
                decodeString(first, second, second, result);
                seedRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            seedRandom.nextBytes(seed);
            byte[] transformed = EngineFactory.getInstance(D1Core.getApplicationContext()).transform(seed, firstKey, secondKey);
            int common = firstKey & secondKey;
            // Keys come from nextInt(255), so each is 0 to 254. This reduces to (firstKey ^
            // secondKey) % 16, and the next line to (firstKey | secondKey) % 16. For example, keys
            // 5 and 3 give checkIndex 6 and statusIndex 7.
            int checkIndex = ((firstKey | secondKey) ^ common) % 16;
            int statusIndex = (common | firstKey ^ secondKey) % 16;
            // The two indices match only when the low four bits of firstKey & secondKey are all
            // zero. Moving checkIndex up by one (15 wraps to 0) keeps the checksum byte and the
            // status byte in different slots.
            if (checkIndex == statusIndex) {
                step = lastSequence + 19;
                int next = sequence = step % 128;
                parity = step % 2;
                checkIndex++;
                checkIndex %= 16;
                step = next + 33;
                lastSequence = step % 128;
                parity = step % 2;
            }
            // checksum: the byte at checkIndex must equal the sum of the other 15 bytes modulo 255
            int sum = 0;
            // This runs for indices 0 to 15, so transform must return at least 16 bytes or an
            // ArrayIndexOutOfBoundsException is thrown.
            for (int index = 0; (index < 16 ? 0 : 44) == 0; index++) {
                sum += transformed[index];
            }
            // Bytes are signed, so the sum can be negative and the Java remainder keeps that sign.
            // The comparison is made after casting to byte.
            int expected = (sum - transformed[checkIndex]) % 255;
            if ((transformed[checkIndex] == (byte) expected ? 16 : 94) != 16) {
                throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECKSUM_MISMATCH));
            }
            step = sequence + 23;
            lastSequence = step % 128;
            // Only status 21 returns a value; every other status byte ends in a D1CException.
            switch (transformed[statusIndex]) {
                case 19:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.ENGINE_BLOCKED));
                case 20:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.ENGINE_DENIED));
                case 21:
                    try {
                        CardManager2 manager = CardManager2.getInstance(context);
                        // The id is created only when none is stored, then read again. A null
                        // after creation is reported as ERROR_STORAGE.
                        if (manager.readInstanceId() == null) {
                            manager.createInstanceId();
                        }
                        byte[] instanceIdBytes = manager.readInstanceId();
                        if (instanceIdBytes == null) {
                            throw new D1CException(D1CException.ErrorCode.ERROR_STORAGE);
                        }
                        String instanceId = SecureBytes.encode(instanceIdBytes);
                        // The raw id bytes are wiped once encoded; only the encoded string leaves
                        // this method.
                        SecureBytes.wipe(instanceIdBytes);
                        return instanceId;
                    } catch (ApiException2 cmsException) {
                        throw D1CException.from(cmsException);
                    }
                case 22:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.ENGINE_FAILED));
                default:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.UNEXPECTED_STATUS));
            }
        } catch (Throwable undeclared) {
            // Every failure in the body passes through here, including the D1CExceptions thrown
            // above.
            throw sneakyThrow(undeclared);
        }
    }

    private static AuthnTokenHelper createTokenHelper() {
        AuthnTokenHelper authnTokenHelper = new AuthnTokenHelper();
        int step = sequence + 99;
        lastSequence = step % 128;
        int parity = step % 2;
        return authnTokenHelper;
    }

    private static CardRequest createCardRequest(String fallbackArtifactId, PinSecret fallbackSecret) throws SessionException {
        CardRequest cardRequest = new CardRequest(fallbackArtifactId, fallbackSecret);
        int step = sequence + 109;
        lastSequence = step % 128;
        int parity = step % 2;
        return cardRequest;
    }

    /**
     * Renews the push notification registration and clears the stored card data.
     *
     * @param context the application context
     * @throws D1CException if the storage cannot be accessed
     */
    public static void reset(@NonNull Context context) throws D1CException {
        int step = sequence + 51;
        lastSequence = step % 128;
        try {
            // Push registration is renewed before the card data is cleared. renewPushRegistration
            // catches its own ApiException2, so a push failure does not stop the clear.
            renewPushRegistration(PushTokenClient.getInstance(context));
            CardManager2.getInstance(context).clearAll();
        } catch (ApiException2 cmsException) {
            throw new D1CException(D1CException.ErrorCode.ERROR_STORAGE);
        }
    }

    private static void renewPushRegistration(PushTokenClient pushTokenClient) {
        int step = sequence + 53;
        lastSequence = step % 128;
        int parity = step % 2;
        try {
            MessageNotifications.unRegisterMessageNotification();
            pushTokenClient.updatePushToken();
            pushTokenClient.registerMessageNotification();
        } catch (ApiException2 cmsException) {
            // A failure in any of the three calls ends the renewal quietly: the calls after the
            // failing one and the counter update below are skipped.
            return;
        }
        step = lastSequence + 101;
        sequence = step % 128;
        parity = step % 2;
    }

}

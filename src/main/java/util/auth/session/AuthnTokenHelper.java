package util.auth.session;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Date;

import util.tls.codec.TextConstants;
import com.auth0.android.jwt.JWT;

public final class AuthnTokenHelper {
    public static long decodeMask;
    public static int decodeSalt;
    private static int counterA;
    public static char decodeSeed = '\u1579';
    private static int counterB = 1;

    // Returns the first token whose entry list contains requiredEntry, whose second entry matches
    // expectedValue (when given) and which does not expire within the next minute.
    @Nullable
    public static byte[] findValidToken(@NonNull byte[][] holder, @NonNull String requiredEntry, @Nullable String expectedValue) {
        int step = counterA + 119;
        counterB = step % 128;
        int parity = step % 2;
        for (byte[] token : holder) {
            JWT tokenParser = new JWT(new String(token));
            char keyCode = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 31325);
            long threadTime = SystemClock.currentThreadTimeMillis();
            int shift = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 204934317;
            Object[] firstKey = new Object[1];
            decode("", keyCode, "", shift, "\u0000\u0000\u0000\u0000", firstKey);
            String entries = tokenParser.getClaim(((String) firstKey[0]).intern()).asString();
            if (entries != null) {
                char keyCode2 = (char) (Gravity.getAbsoluteGravity(0, 0) + 23680);
                int shift2 = MotionEvent.axisFromString("") + 1790367294;
                Object[] separator = new Object[1];
                decode("", keyCode2, "", shift2, "\u0000\u0000\u0000\u0000", separator);
                if (Arrays.asList(entries.split(((String) separator[0]).intern())).contains(requiredEntry)) {
                    boolean usable = true;
                    if (expectedValue != null) {
                        char keyCode3 = (char) (TextUtils.getOffsetBefore("", 0) + 17875);
                        int shift3 = -277133706 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        Object[] secondKey = new Object[1];
                        decode("", keyCode3, "", shift3, "\u0000\u0000\u0000\u0000", secondKey);
                        if (!expectedValue.equals(tokenParser.getClaim(((String) secondKey[0]).intern()).asString())) {
                            continue;
                        }
                    }
                    Date expiry = tokenParser.getExpiresAt();
                    Date date = new Date();
                    Date date2 = new Date(date.getTime() + 60000L);
                    if (expiry != null) {
                        if (expiry.before(date2)) {
                            usable = false;
                        }
                        if (!usable) {
                            continue;
                        }
                    }
                    int returnStep = counterA + 15;
                    counterB = returnStep % 128;
                    int returnParity = returnStep % 2;
                    return token;
                }
            }
        }
        return null;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decode(String key, char seed, String input, int shift, String state, Object[] out) {
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] inputChars = input != null ? input.toCharArray() : null;
        char[] keyChars = key != null ? key.toCharArray() : null;
        String decoded;
        synchronized (TextConstants.traceLock) {
            char[] mixer = keyChars.clone();
            char[] carry = stateChars.clone();
            mixer[0] = (char) (seed ^ mixer[0]);
            carry[2] += (char) shift;
            int length = inputChars.length;
            char[] output = new char[length];
            TextConstants.index = 0;
            while (true) {
                int position = TextConstants.index;
                if (position >= length) {
                    break;
                }
                int ahead = (position + 2) % 4;
                int target = (position + 3) % 4;
                char next = TextConstants.lastValue = (char) ((mixer[position % 4] * 32718 + carry[ahead]) % 65535);
                carry[target] = (char) ((mixer[target] * 32718 + carry[ahead]) / 65535);
                mixer[target] = next;
                int current = TextConstants.index;
                output[current] = (char) (int) (inputChars[current] ^ mixer[target] ^ decodeMask ^ decodeSalt
                        ^ decodeSeed);
                TextConstants.index = current + 1;
            }
            decoded = new String(output);
        }
        out[0] = decoded;
    }

    public static boolean isAcceptable(@NonNull byte[] token) {
        if (new JWT(new String(token)).isExpired(0L)) {
            int expiredStep = counterA + 15;
            counterB = expiredStep % 128;
            int expiredParity = expiredStep % 2;
            return false;
        }
        int step = counterB + 83;
        counterA = step % 128;
        return step % 2 == 0;
    }

    @Nullable
    public static String readClient(byte[] token) {
        JWT tokenParser = new JWT(new String(token));
        char keyCode = (char) (17875 - TextUtils.getOffsetAfter("", 0));
        int shift = -277133707 - TextUtils.indexOf("", '0', 0);
        Object[] objArr = new Object[1];
        decode("", keyCode, "", shift, "\u0000\u0000\u0000\u0000", objArr);
        String client = tokenParser.getClaim(((String) objArr[0]).intern()).asString();
        int step = counterA + 39;
        counterB = step % 128;
        int parity = step % 2;
        return client;
    }
}

/*
 * Reports whether the device has an active network connection. isNetworkAvailable first calls
 * decodeString to build the name of the system service it requests from the Context. It then
 * checks the active network through the ConnectivityManager it gets back, using
 * NetworkCapabilities on Android Q and later and NetworkInfo before that. decodeString rebuilds
 * text from byteTable, or from shortTable when byteTable is null, using charBase, baseOffset and
 * indexBias. It keeps its working state in shared CharConstants fields.
 */
package util.codec5;

import android.content.Context;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import util.tls.codec.CharConstants;

public final class NetworkUtil {
    private static int filterCounter;
    private static int lastState;
    public static int charBase;
    public static short[] shortTable;
    public static int baseOffset;
    public static byte[] byteTable;
    public static int indexBias;

    static {
        lastState = 1;
        charBase = -1968018321;
        baseOffset = 0x7c;
        byteTable = new byte[]{-112, 17, 23, -1, 25, 1, 29, 10, 3, 12, 11, 24};
        indexBias = 1776408397;
    }

    @SuppressWarnings("all")
    public static boolean isNetworkAvailable(Context gcx) {
        if (gcx == null) return false;
        // These three values reach decodeString only through sign comparisons, so all that matters
        // is whether each one is positive, zero or negative.
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        long threadTime = SystemClock.currentThreadTimeMillis();
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] objArray = new Object[1];
        // Decodes the name of the system service to look up
        decodeString(1968018420 - TextUtils.getTrimmedLength(""),
                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) - 125,
                (short) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 13),
                (byte) Gravity.getAbsoluteGravity(0, 0),
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1776408398, objArray);
        final String serviceName = (String) objArray[0];
        // The service is cast to ConnectivityManager, so a name that yields a different service
        // type throws ClassCastException.
        ConnectivityManager connMgr = (ConnectivityManager) gcx.getSystemService(serviceName.intern());
        if (connMgr == null) return false;
        else {
            lastState = (filterCounter + 27) % 128;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities caps = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
                if (caps == null) return false;
                else {
                    lastState = (filterCounter + 65) % 128;
                    // Cellular or Wi-Fi counts as connected at once. Otherwise the answer rests on
                    // Ethernet alone, so any other transport gives false.
                    if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            && !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        lastState = (filterCounter + 5) % 128;
                        return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                    }
                    return true;
                }
            } else {
                try {
                    NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                        return true;
                    }
                } catch (Exception e) {
                    // Treated as no connection
                }
                return false;
            }
        }
    }

    private static void decodeString(int limit, int initialValue, short operation,
                                     byte modifier, int lengthOffset, Object[] resultContainer) {
        // Holding the lock keeps concurrent callers from interleaving their updates to the shared
        // CharConstants fields.
        synchronized (CharConstants.lock) {
            StringBuilder sbTemp = new StringBuilder();
            // totalLength is the number of characters produced; zero or less leaves the builder
            // empty, so an empty string is returned.
            int totalLength = initialValue + baseOffset;
            // A length of -1 means the length is read from the table
            boolean useShort = totalLength == -1;
            if (useShort) {
                if (byteTable != null) {
                    totalLength = (byte) (byteTable[lengthOffset + indexBias] + baseOffset);
                } else {
                    totalLength = (short) (shortTable[lengthOffset + indexBias] + baseOffset);
                }
            }
            if (totalLength > 0) {
                // sourceIndex starts at the last of the totalLength - 1 entries to be read and
                // counts down. When the length came from the table, the span begins one past the
                // length entry, so that entry is never used as a character.
                CharConstants.sourceIndex = lengthOffset + totalLength - 2 + indexBias + (useShort ? 1 : 0);
                // The first character comes from limit + charBase alone, not from the table. Each
                // later character is the previous one plus the table entry offset by operation and
                // XORed with modifier, so every character depends on all the ones before it.
                sbTemp.append((CharConstants.currentChar = (char) (limit + charBase)));
                CharConstants.previousChar = CharConstants.currentChar;
                CharConstants.charCount = 1;
                while (CharConstants.charCount < totalLength) {
                    if (byteTable != null) {
                        CharConstants.currentChar = (char) (CharConstants.previousChar + ((byte) (byteTable[CharConstants.sourceIndex--] + operation) ^ modifier));
                    } else {
                        CharConstants.currentChar = (char) (CharConstants.previousChar + ((short) (shortTable[CharConstants.sourceIndex--] + operation) ^ modifier));
                    }
                    sbTemp.append(CharConstants.currentChar);
                    CharConstants.previousChar = CharConstants.currentChar;
                    CharConstants.charCount++;
                }
            }
            // The result is handed back through the first slot of resultContainer, which the
            // caller casts to String.
            resultContainer[0] = sbTemp.toString();
        }
    }
}

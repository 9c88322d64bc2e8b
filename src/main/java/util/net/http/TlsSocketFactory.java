/*
 * Wraps a base SSLSocketFactory so that cipher-suite queries and new sockets are narrowed to a
 * fixed allow-list. Each createSocket overload lets the delegate build the socket, then passes it
 * to applyTlsConfig. applyTlsConfig keeps only allowed suites and enables one or two protocol
 * names, depending on what the socket reports as supported. All suite and protocol names are
 * produced at run time by decode, which slices a static char table that initCharTable fills during
 * class initialization. That table must exist before any decode call. decode also uses the shared
 * SyncLock state under its lock.
 */
package util.net.http;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import util.tls.codec.SyncLock;

/**
 * Wraps another {@link SSLSocketFactory} and restricts the cipher suites and
 * protocols of every socket it creates.
 */
final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * predicateSeed and predicateState are static mod-128 counters that methods read and rewrite
     * on entry and exit, and the parity of a sum taken from them selects a branch in several
     * methods; they are unsynchronized and shared by all instances and threads.
     */
    private static int predicateSeed;
    /**
     * Set once by initCharTable; decode multiplies it by the char position and XORs the result in,
     * so position 0 is affected only by the per-call key.
     */
    public static long xorKey;
    /**
     * Source chars that decode slices by offset and length; any offset plus length past its 1044
     * entries throws ArrayIndexOutOfBoundsException inside decode.
     */
    public static char[] charTable;
    private static int predicateState;

    /**
     * The retain set for filterSuites, holding the 27 names decoded in the static block;
     * comparisons against it use String.equals.
     */
    private static final List<String> allowedSuites;

    static {
        predicateState = 1;
        // Must come before the first decode below, because decode reads charTable and xorKey,
        // which are still null and 0 until this runs.
        initCharTable();
        String[] suites = new String[27];
        // A one-slot holder that decode writes into; it is reused, so each result is copied into
        // suites before the next decode overwrites out[0].
        Object[] out = new Object[1];

        // Each of the 27 blocks follows one pattern: derive an offset, a length and a key from
        // platform calls, decode that slice, then intern the string left in out[0] into the next
        // slot of suites.
        long threadTime = SystemClock.currentThreadTimeMillis();
        decode((byte) KeyEvent.getModifierMetaStateMask() + 15, 22 - Color.argb(0, 0, 0, 0),
                (char) (27985 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)), out);
        suites[0] = ((String) out[0]).intern();

        decode(TextUtils.indexOf("", "") + 36, 22 - TextUtils.indexOf("", "", 0, 0),
                (char) (ViewConfiguration.getJumpTapTimeout() >> 16), out);
        suites[1] = ((String) out[0]).intern();

        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        float minVolume = AudioTrack.getMinVolume();
        decode((ViewConfiguration.getJumpTapTimeout() >> 16) + 58,
                (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 27,
                (char) (7215 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)), out);
        suites[2] = ((String) out[0]).intern();

        minVolume = AudioTrack.getMinVolume();
        decode(86 - TextUtils.getCapsMode("", 0, 0), 45 - (ViewConfiguration.getScrollBarSize() >> 8),
                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), out);
        suites[3] = ((String) out[0]).intern();

        decode(131 - ExpandableListView.getPackedPositionType(0L), 43 - TextUtils.getTrimmedLength(""),
                (char) (Color.green(0) + 33689), out);
        suites[4] = ((String) out[0]).intern();

        float pointLength = PointF.length(0.0F, 0.0F);
        decode(TextUtils.getTrimmedLength("") + 174,
                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 35,
                (char) (ViewConfiguration.getFadingEdgeLength() >> 16), out);
        suites[5] = ((String) out[0]).intern();

        decode(209 - (ViewConfiguration.getTouchSlop() >> 8), 35 - TextUtils.indexOf("", "", 0, 0),
                (char) TextUtils.getOffsetAfter("", 0), out);
        suites[6] = ((String) out[0]).intern();

        zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        float maxVolume = AudioTrack.getMaxVolume();
        decode(245 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1),
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 38,
                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16), out);
        suites[7] = ((String) out[0]).intern();

        decode(283 - KeyEvent.getDeadChar(0, 0), (ViewConfiguration.getPressedStateDuration() >> 16) + 39,
                (char) (18959 - (ViewConfiguration.getFadingEdgeLength() >> 16)), out);
        suites[8] = ((String) out[0]).intern();

        decode((android.os.Process.myPid() >> 22) + 322, Gravity.getAbsoluteGravity(0, 0) + 37,
                (char) (38393 - View.getDefaultSize(0, 0)), out);
        suites[9] = ((String) out[0]).intern();

        decode(359 - (ViewConfiguration.getEdgeSlop() >> 16), 36 - TextUtils.indexOf("", '0'),
                (char) (View.resolveSize(0, 0) + 11540), out);
        suites[10] = ((String) out[0]).intern();

        decode((ViewConfiguration.getFadingEdgeLength() >> 16) + 396, TextUtils.getOffsetAfter("", 0) + 36,
                (char) TextUtils.indexOf("", ""), out);
        suites[11] = ((String) out[0]).intern();

        minVolume = AudioTrack.getMinVolume();
        long cpuTime = android.os.Process.getElapsedCpuTime();
        decode(432 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 40,
                (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1), out);
        suites[12] = ((String) out[0]).intern();

        minVolume = AudioTrack.getMinVolume();
        decode(472 - TextUtils.indexOf("", ""), (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 36,
                (char) View.combineMeasuredStates(0, 0), out);
        suites[13] = ((String) out[0]).intern();

        decode(Color.argb(0, 0, 0, 0) + 508, Color.green(0) + 40,
                (char) (6879 - View.MeasureSpec.getMode(0)), out);
        suites[14] = ((String) out[0]).intern();

        decode((android.os.Process.myPid() >> 22) + 548, TextUtils.lastIndexOf("", '0') + 45,
                (char) (38466 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), out);
        suites[15] = ((String) out[0]).intern();

        decode(Color.red(0) + 592, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 44,
                (char) (Color.rgb(0, 0, 0) + 16777216), out);
        suites[16] = ((String) out[0]).intern();

        long realtime = SystemClock.elapsedRealtime();
        zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        decode((ViewConfiguration.getPressedStateDuration() >> 16) + 636,
                43 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1),
                (char) (27336 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1)), out);
        suites[17] = ((String) out[0]).intern();

        long uptime = SystemClock.uptimeMillis();
        decode(679 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1), android.os.Process.getGidForName("") + 43,
                (char) (41851 - (ViewConfiguration.getTouchSlop() >> 8)), out);
        suites[18] = ((String) out[0]).intern();

        decode(719 - ImageFormat.getBitsPerPixel(0), 36 - (ViewConfiguration.getPressedStateDuration() >> 16),
                (char) View.getDefaultSize(0, 0), out);
        suites[19] = ((String) out[0]).intern();

        realtime = SystemClock.elapsedRealtime();
        decode(756 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 35,
                (char) (MotionEvent.axisFromString("") + 3865), out);
        suites[20] = ((String) out[0]).intern();

        decode(792 - View.getDefaultSize(0, 0), ExpandableListView.getPackedPositionChild(0L) + 41,
                (char) (android.os.Process.myTid() >> 22), out);
        suites[21] = ((String) out[0]).intern();

        decode(832 - Color.alpha(0), 40 - ExpandableListView.getPackedPositionType(0L),
                (char) (Color.green(0) + 23589), out);
        suites[22] = ((String) out[0]).intern();

        decode(View.resolveSizeAndState(0, 0, 0) + 872, 44 - Drawable.resolveOpacity(0, 0),
                (char) (ViewConfiguration.getJumpTapTimeout() >> 16), out);
        suites[23] = ((String) out[0]).intern();

        decode(Color.green(0) + 916, Gravity.getAbsoluteGravity(0, 0) + 44,
                (char) (25903 - ExpandableListView.getPackedPositionType(0L)), out);
        suites[24] = ((String) out[0]).intern();

        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        decode((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 960, 42 - View.combineMeasuredStates(0, 0),
                (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), out);
        suites[25] = ((String) out[0]).intern();

        minVolume = AudioTrack.getMinVolume();
        float complexValue = TypedValue.complexToFloat(0);
        decode(1002 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 42,
                (char) TextUtils.indexOf("", ""), out);
        suites[26] = ((String) out[0]).intern();

        // Arrays.asList wraps the array without copying, giving a fixed-size list that
        // filterSuites only reads.
        allowedSuites = Arrays.asList(suites);
        int seed = predicateSeed + 121;
        predicateState = seed % 128;
        if ((seed % 2 == 0 ? 1 : 73) == 1) {
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * All socket creation is left to base; this class only adjusts sockets afterwards, and base is
     * stored without a null check, so a null base fails on the first delegated call.
     */
    public TlsSocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    /**
     * Returns the entries of cipherSuites that also appear in allowedSuites, keeping their input
     * order; for example, input [A, X, B] with A and B allowed yields [A, B], and an empty input
     * yields an empty array.
     */
    private static String[] filterSuites(String[] cipherSuites) {
        // A copy is needed because retainAll removes elements, which the fixed-size list from
        // Arrays.asList does not support.
        List<String> wantedSuites = new LinkedList<>(
                Arrays.asList(cipherSuites));
        // Duplicates in the input that are allowed stay duplicated, since retainAll tests each
        // element on its own.
        wantedSuites.retainAll(allowedSuites);
        // Sized exactly to the survivors, so toArray fills and returns this same array.
        String[] stockArray = new String[wantedSuites.size()];
        String[] result = wantedSuites.toArray(stockArray);
        int seed = predicateSeed + 61;
        predicateState = seed % 128;
        int parity = seed % 2;
        return result;
    }

    private static void applyTlsConfig(Socket socket) {
        int seed = predicateState + 49;
        predicateSeed = seed % 128;
        int parity = seed % 2;
        /*
         * Keep only the allowed cipher suites, then choose the enabled
         * protocols depending on what the socket supports.
         */
        SSLSocket sslSocket = (SSLSocket) socket;
        // The cast throws ClassCastException if the delegate hands back a plain Socket. The new
        // enabled list is the intersection of what the socket already enables and the allow-list,
        // so this can only narrow it.
        sslSocket.setEnabledCipherSuites(filterSuites(sslSocket
                .getEnabledCipherSuites()));
        // The supported list, not the enabled one, decides which protocol set is applied below.
        List<String> protocols = Arrays.asList(sslSocket
                .getSupportedProtocols());
        Object[] probe = new Object[1];
        decode(ImageFormat.getBitsPerPixel(0) + 1, 6 - (byte) KeyEvent.getModifierMetaStateMask(),
                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6), probe);
        // If the socket supports the probe name, two decoded protocol names are enabled; otherwise
        // only one name is enabled.
        if (protocols.contains(((String) probe[0]).intern())) {
            int innerSeed = predicateSeed + 123;
            predicateState = innerSeed % 128;
            int innerParity = innerSeed % 2;
            Object[] first = new Object[1];
            decode(TextUtils.getTrimmedLength("") + 7, 7 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    (char) (36595 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)), first);
            Object[] second = new Object[1];
            decode(ViewConfiguration.getFadingEdgeLength() >> 16, 7 - (ViewConfiguration.getEdgeSlop() >> 16),
                    (char) KeyEvent.keyCodeFromString(""), second);
            // Replaces the socket's enabled protocols with just these two names, in this order.
            sslSocket.setEnabledProtocols(new String[]{((String) first[0]).intern(),
                    ((String) second[0]).intern()});
            int tailSeed = predicateSeed + 73;
            predicateState = tailSeed % 128;
            int tailParity = tailSeed % 2;
        } else {
            Object[] only = new Object[1];
            decode(TextUtils.indexOf("", '0') + 8, android.os.Process.getGidForName("") + 8,
                    (char) (36595 - Color.red(0)), only);
            // The single-name fallback; the supported protocols that were checked play no part in
            // this choice.
            sslSocket.setEnabledProtocols(new String[]{((String) only[0]).intern()});
        }
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        // Both branches of the parity test return the delegate's default suites after
        // filterSuites, so the counter update is the only other effect.
        int i = predicateState;
        int i2 = i + 33;
        predicateSeed = i2 % 128;
        return i2 % 2 != 0 ? filterSuites(this.delegate.getDefaultCipherSuites()) : filterSuites(this.delegate.getDefaultCipherSuites());
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        int i = predicateState;
        int i2 = i + 13;
        predicateSeed = i2 % 128;
        // As with the defaults, the supported list is the delegate's list reduced to allowed
        // names.
        String[] suites = i2 % 2 != 0 ? filterSuites(this.delegate.getSupportedCipherSuites())
                : filterSuites(this.delegate.getSupportedCipherSuites());
        int i3 = predicateState + 93;
        predicateSeed = i3 % 128;
        int i4 = i3 % 2;
        return suites;
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        int i = predicateState;
        int i2 = i + 47;
        predicateSeed = i2 % 128;
        if (i2 % 2 == 0) {
            // Enabled suites and protocols only affect handshakes started after they are set, so
            // the socket is configured before the caller can use it.
            Socket socket = this.delegate.createSocket(s, host, port, autoClose);
            applyTlsConfig(socket);
            return socket;
        }
        applyTlsConfig(this.delegate.createSocket(s, host, port, autoClose));
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final Socket createSocket(InetAddress a, int p, InetAddress lA, int lP) throws IOException {
        int i = predicateState + 115;
        predicateSeed = i % 128;
        int i2 = i % 2;
        // The same two steps as the other overloads: the delegate creates and connects the socket,
        // bound locally to lA:lP, then applyTlsConfig restricts it.
        Socket socket = this.delegate.createSocket(a, p, lA, lP);
        applyTlsConfig(socket);
        int i3 = predicateSeed + 117;
        predicateState = i3 % 128;
        if (i3 % 2 != 0) {
            return socket;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final Socket createSocket(InetAddress a, int p) throws IOException {
        int i = predicateSeed;
        int i2 = i + 81;
        predicateState = i2 % 128;
        if (i2 % 2 == 0) {
        }
        // Connects to a:p through the delegate, then restricts the socket with applyTlsConfig
        // before returning it.
        Socket socket = this.delegate.createSocket(a, p);
        applyTlsConfig(socket);
        int i3 = predicateSeed + 69;
        predicateState = i3 % 128;
        int i4 = i3 % 2;
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int p, InetAddress lH, int lP) throws IOException {
        int i = predicateSeed + 105;
        predicateState = i % 128;
        int i2 = i % 2;
        // The host name is resolved by the delegate; the local bind to lH:lP is likewise left to
        // it.
        Socket socket = this.delegate.createSocket(host, p, lH, lP);
        applyTlsConfig(socket);
        int i3 = predicateState + 5;
        predicateSeed = i3 % 128;
        int i4 = i3 % 2;
        return socket;
    }

    @Override
    public final Socket createSocket(String h, int p) throws IOException {
        int i = predicateState;
        int i2 = i + 95;
        predicateSeed = i2 % 128;
        int i3 = i2 % 2;
        // Any IOException from the delegate propagates before applyTlsConfig runs, so no
        // half-configured socket is returned.
        Socket socket = this.delegate.createSocket(h, p);
        applyTlsConfig(socket);
        int i4 = predicateSeed + 21;
        predicateState = i4 % 128;
        if (i4 % 2 != 0) {
            return socket;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Set once in the constructor and never reassigned; every query and every socket creation goes
     * through it.
     */
    private final SSLSocketFactory delegate;

    /**
     * Builds charTable from the ISO-8859-1 bytes of a string constant, read through asCharBuffer.
     * ByteBuffer defaults to big-endian, so each pair of bytes forms one char, high byte first.
     */
    static void initCharTable() {
        try {
            xorKey = 2811411471668284961L;
            char[] table = new char[1044];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, table.length);
            charTable = table;
        } catch (Throwable ax) {
            // Any failure, including a checked UnsupportedEncodingException, leaves through
            // rethrow unwrapped, and the exception aborts class initialization.
            throw rethrow(ax);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    // Decodes length chars of the character table starting at offset into out[0].
    private static void decode(int offset, int length, char key, Object[] out) {
        String str;

        // SyncLock.index serves as the shared loop counter, so the lock keeps concurrent decode
        // calls, and any other code using that counter under the same lock, from corrupting each
        // other's position.
        synchronized (SyncLock.lock) {
            char[] chars = new char[length];
            SyncLock.index = 0;

            while (SyncLock.index < length) {
                // The XOR is computed in long, and the char cast keeps its low 16 bits; for
                // position 0, xorKey*0 is 0, so the first char is just charTable[offset] XOR key.
                chars[SyncLock.index] = (char)(charTable[offset + SyncLock.index] ^
                        xorKey * SyncLock.index ^ key);
                SyncLock.index++;
            }

            str = new String(chars);
        }

        // The assignment happens after the lock is released because out belongs to the caller and
        // needs at least one slot.
        out[0] = str;
    }

}

/*
 * Sends one HTTPS request described by an ApiRequest and returns its status code and body as
 * SecureBytes, turning failures into CardException2. execute checks the request, calls
 * openConnection to build the connection (method, no caches, no redirects, timeouts, headers,
 * optional body), then reads the reply through readResponse and disconnects in a finally block.
 * openConnection builds the CertificatePinner that readResponse later reads, so it must run first.
 * Comparison strings, messages and the SSL protocol name come from decode, which depends on the
 * static xorKey.
 */
package util.net.http;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;

import util.tls.codec.SlotConstants;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;

public class HttpTransport {

    static {
        initXorKey();
    }

    /**
     * Subtracted from every char in decode; only initXorKey assigns it.
     */
    public static int xorKey;
    /**
     * Decoded and interned once, at class load, after xorKey is set.
     */
    private static final String stringA =
            decode(false, 277 + KeyEvent.normalizeMetaState(0),
                    19 + Drawable.resolveOpacity(0, 0),
                    10 + TextUtils.indexOf("", "", 0),
                    "", new Object[1]).intern();
    private static final String stringB =
            decode(true, 278 + (ViewConfiguration.getLongPressTimeout() >> 16),
                    17 - (PointF.length(0.0f, 0.0f) > 0.0 ? 1 : (PointF.length(0.0f, 0.0f) == 0.0 ? 0 : -1)),
                    3 + ExpandableListView.getPackedPositionChild(0L),
                    "", new Object[1]).intern();

    /**
     * Passed as the origin of the CardException2 that readResponse throws for a non-2xx status.
     */
    protected static CardException2.AutofillSource source = CardException2.AutofillSource.SERVER;
    /**
     * These arrays are gathered, in a fixed order, into the list that openConnection gives to
     * CertificatePinner.Builder.
     */
    protected static final byte[] blank1 = new byte[]{};
    protected static final byte[] blank2 = new byte[]{};
    protected static final byte[] blank3 = new byte[]{};
    protected static final byte[] blank4 = new byte[]{};
    protected static final byte[] blank5 = new byte[]{};
    protected static final byte[] blank6 = new byte[]{};
    protected static final byte[] blank7 = new byte[]{};
    protected static final byte[] blank8 = new byte[]{};
    protected static final byte[] blank9 = new byte[]{};
    protected static final byte[] blank10 = new byte[]{};
    protected static final byte[] blank11 = new byte[]{};
    protected static final byte[] blank12 = new byte[]{};
    protected static final byte[] blank13 = new byte[]{};
    protected static final byte[] blank14 = new byte[]{};
    protected static final byte[] blank15 = new byte[]{};
    protected static final byte[] blank16 = new byte[]{};
    protected static final byte[] blank17 = new byte[]{};
    protected static final byte[] blank18 = new byte[]{};
    protected static final byte[] blank19 = new byte[]{};
    protected static final byte[] blank20 = new byte[]{};
    protected static final byte[] blank21 = new byte[]{};
    protected static final byte[] blank22 = new byte[]{};
    /**
     * Set by the constructor and replaced by send; execute checks it and openConnection reads its
     * URL, method, headers and body.
     */
    protected ApiRequest request;
    /**
     * Null until openConnection runs, replaced on every call, and disconnected by execute when not
     * null.
     */
    protected HttpsURLConnection connection = null;
    /**
     * Null until openConnection builds it; readResponse dereferences it when its string comparison
     * matches, so readResponse needs a prior openConnection on this object.
     */
    private CertificatePinner pinner;

    public HttpTransport(ApiRequest request) {
        this.request = request;
    }

    /**
     * Each value must be non-null, since matches is called on it; headers copied before a rejected
     * value stay on the connection, and the IOException becomes a COMMUNICATION error in
     * openConnection.
     */
    private void setHeaders(Map<String, String> m) throws IOException {
        Set<Map.Entry<String, String>> entries = m.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            // Values matching the decoded pattern are rejected
            if (value.matches(decode(true, 237 + View.combineMeasuredStates(0, 0),
                    4 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                    3 + Color.red(0),
                    "", new Object[1]).intern())) {
                throw new IOException();
            }

            connection.setRequestProperty(key, value);
        }
    }

    /**
     * A null request gets an IllegalArgumentException with a decoded message, which execute
     * rewraps as a COMMUNICATION CardException2.
     */
    protected static void requireRequest(ApiRequest request) throws IllegalArgumentException {
        if (request != null) {
            return;
        }
        throw new IllegalArgumentException(decode(true,
                283 - ExpandableListView.getPackedPositionChild(0L),
                14 - TextUtils.lastIndexOf("", '0'),
                1 - android.os.Process.getGidForName(""),
                "", new Object[1]).intern());
    }

    /**
     * Stores the request and runs openConnection, which writes any body, but reads no response and
     * does not disconnect.
     */
    protected final void send(ApiRequest request) throws CardException2 {
        this.request = request;
        openConnection();
    }

    /**
     * CardException2 thrown by openConnection or readResponse passes through unchanged; only
     * IOExceptions are mapped here.
     */
    public SecureBytes execute() throws CardException2 {
        try {
            requireRequest(request);
        } catch (IllegalArgumentException e) {
            throw new CardException2(CardException2.ErrorType.COMMUNICATION, e);
        }

        SecureBytes x = null;
        int code;
        byte[] body;

        try {
            openConnection();

            // getResponseCode sends the request if openConnection has not already connected while
            // writing a body.
            code = connection.getResponseCode();
            body = readResponse(code, connection);

            x = new SecureBytes(code, body);

        } catch (IOException e) {
            // An IOException whose cause is a CertificateException, as a failed trust check can
            // produce, becomes SECURITY; any other IOException becomes COMMUNICATION.
            if ((e.getCause() instanceof CertificateException)) {
                throw new CardException2(CardException2.ErrorType.SECURITY, e);
            }

            throw new CardException2(CardException2.ErrorType.COMMUNICATION, e);
        } finally {
            // openConnection may fail before assigning connection, so this null check stops a
            // NullPointerException from hiding the real error.
            if ((connection != null)) {
                connection.disconnect();
            }
        }

        return x;
    }

    /**
     * HttpURLConnection.getInputStream throws for error statuses, sending those cases to the
     * catch, which reads the error stream instead; for other statuses the body is read and
     * range-checked.
     */
    protected final byte[] readResponse(int code, HttpURLConnection conn) throws CardException2 {
        try (InputStream is = conn.getInputStream()) {
            if (decode(true,
                    291 + View.MeasureSpec.makeMeasureSpec(0, 0),
                    8 - (ViewConfiguration.getZoomControlsTimeout() < 0L ?
                            -1 : ViewConfiguration.getZoomControlsTimeout() == 0L ?
                            0 : 1),
                    1 + KeyEvent.normalizeMetaState(0),
                    "", new Object[1]).intern().equals(
                    decode(true,
                            291 - (KeyEvent.getMaxKeyCode() >> 16),
                            7 + ExpandableListView.getPackedPositionGroup(0L),
                            ViewConfiguration.getZoomControlsTimeout() < 0L ?
                                    -1 : ViewConfiguration.getZoomControlsTimeout() == 0L ?
                                    0 : 1,
                            "", new Object[1]).intern())) {
                // Reads certificates from the connection field, which execute passes in as conn,
                // so both name the same object; a mismatch or unverified peer becomes SECURITY.
                try {
                    pinner.check(decode(false,
                            278 - (ViewConfiguration.getGlobalActionKeyTimeout() < 0L ?
                                    -1 : ViewConfiguration.getGlobalActionKeyTimeout() == 0L ?
                                    0 : 1),
                            19 - (PointF.length(0.0f, 0.0f) > 0.0f ?
                                    1 : PointF.length(0.0f, 0.0f) == 0.0f ?
                                    0 : -1),
                            10 + ExpandableListView.getPackedPositionType(0L),
                            "", new Object[1]).intern(), connection.getServerCertificates());
                } catch (CertificateException | SSLPeerUnverifiedException e) {
                    throw new CardException2(CardException2.ErrorType.SECURITY, e);
                }
            }

            byte[] b = readStream(is);

            // Only 200 to 299 succeed: 204 returns the body, while 302 reaches here (redirects are
            // not followed) and throws with the body text and source.
            if ((code < 200 || code >= 300)) {
                throw new CardException2(code, new String(b, StandardCharsets.UTF_8), source);
            }

            return b;
        } catch (IOException e) {
            // getErrorStream can return null when there is no error body; readStream turns that
            // into an IOException handled by the inner catch, which keeps the first exception as
            // cause.
            try (InputStream es = conn.getErrorStream()) {
                byte[] eb = readStream(es);

                throw new CardException2(code, new String(eb, StandardCharsets.UTF_8));

            } catch (IOException errorStreamException) {
                throw new CardException2(code, errorStreamException.getMessage(), e);
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1; a 2500-byte stream could arrive as 1024,
     * 1024 and 452 bytes, all appended to baos.
     */
    private static byte[] readStream(InputStream input) throws IOException {
        // A null stream becomes an IOException with a decoded message, so callers handle it like
        // any read failure.
        if (input == null) {
            throw new IOException(decode(true, 286 - TextUtils.getCapsMode("", 0, 0),
                    18 + TextUtils.getOffsetAfter("", 0),
                    17 + KeyEvent.normalizeMetaState(0),
                    "", new Object[1]).intern());
        }

        byte[] buffer = new byte[1024];
        int read = input.read(buffer);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        try {
            while (read != -1) {
                baos.write(buffer, 0, read);
                read = input.read(buffer);
            }

            // toByteArray returns a copy, so the reset in finally does not affect the returned
            // array.
            return baos.toByteArray();
        } catch (OutOfMemoryError e) {
            throw new IOException(decode(false, 281 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                    25 - (KeyEvent.getMaxKeyCode() >> 16),
                    19 + ((android.os.Process.getThreadPriority(0) + 20) >> 6), "", new Object[1]).intern(), e);
        } finally {
            baos.reset();
        }
    }

    // Shifts every char by shiftBase minus xorKey, rotates the result left by xorShift
    // and optionally reverses it; the result is also stored in output[0].
    private static String decode(boolean reverse, int shiftBase, int inputLength, int xorShift, String input, Object[] output) {
        // Preconditions: input holds at least inputLength chars and xorShift is at most
        // inputLength; output needs at least one slot.
        char[] inputChars = input != null ? input.toCharArray() : null;
        char[] destination = null;

        // index, slotA and shift are shared static fields of SlotConstants, so the lock keeps
        // concurrent decode calls from overwriting one another's loop counter.
        synchronized (SlotConstants.lock) {
            destination = new char[inputLength];

            SlotConstants.index = 0;
            while ((SlotConstants.index < inputLength)) {

                char originalChar = inputChars[SlotConstants.index];
                SlotConstants.slotA = originalChar;
                // The sum is cast to char, so it wraps modulo 65536; with xorKey 186, 'A' (65) and
                // shiftBase 200 give 65 + 200 - 186 = 79, which is 'O'.
                destination[SlotConstants.index] = (char) (SlotConstants.slotA + shiftBase);

                destination[SlotConstants.index] -= HttpTransport.xorKey;
                SlotConstants.index += 1;
            }
            if (xorShift > 0) {
                SlotConstants.shift = xorShift;
                char[] shiftedArray = new char[inputLength];

                System.arraycopy(destination, 0, shiftedArray, 0, inputLength);
                // The first xorShift chars go to the end and the rest move to the front: with
                // length 5 and shift 2, "abcde" becomes "cdeab".
                System.arraycopy(shiftedArray, 0, destination, inputLength - SlotConstants.shift, SlotConstants.shift);
                System.arraycopy(shiftedArray, SlotConstants.shift, destination, 0, inputLength - SlotConstants.shift);
            }
            if (reverse) {
                char[] reversedArray = new char[inputLength];

                // Builds a new reversed array instead of swapping in place, then replaces
                // destination with it.
                for (SlotConstants.index = 0; SlotConstants.index < inputLength; SlotConstants.index += 1) {
                    reversedArray[SlotConstants.index] = destination[inputLength - SlotConstants.index - 1];
                }
                destination = reversedArray;
            }
            // The result goes to output[0] and is also returned, so callers may use either.
            output[0] = new String(destination);
        }
        return (String) output[0];
    }

    /**
     * Called from the static block; the value is what decode subtracts from each char.
     */
    static void initXorKey() {
        xorKey = 186;
    }

    protected final void openConnection() throws CardException2 {
        try {
            // The URL must use https, since the connection is cast to HttpsURLConnection.
            connection = (HttpsURLConnection) new URL(request.getUrl()).openConnection();

            connection.setRequestMethod(request.getMethod().name());
            connection.setUseCaches(false);
            // With redirects off, a 3xx reply comes back as is and readResponse rejects it as
            // outside 2xx.
            connection.setInstanceFollowRedirects(false);

            // The list order is fixed here: blank18 to blank22 first, then blank1 to blank17.
            List<byte[]> pinsList = new ArrayList<>();
            pinsList.add(blank18);
            pinsList.add(blank19);
            pinsList.add(blank20);
            pinsList.add(blank21);
            pinsList.add(blank22);
            pinsList.add(blank1);
            pinsList.add(blank2);
            pinsList.add(blank3);
            pinsList.add(blank4);
            pinsList.add(blank5);
            pinsList.add(blank6);
            pinsList.add(blank7);
            pinsList.add(blank8);
            pinsList.add(blank9);
            pinsList.add(blank10);
            pinsList.add(blank11);
            pinsList.add(blank12);
            pinsList.add(blank13);
            pinsList.add(blank14);
            pinsList.add(blank15);
            pinsList.add(blank16);
            pinsList.add(blank17);

            // A new pinner is built on every call, tying a decoded host string to the list;
            // readResponse uses the latest one.
            pinner = new CertificatePinner.Builder()
                    .add(decode(true, 278 + (ViewConfiguration.getFadingEdgeLength() >> 16),
                            17 - (android.os.Process.myTid() >> 22),
                            2 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            "", new Object[1]).intern(), pinsList)
                    .build();
            // Only when these two decoded strings are equal does the connection get a custom
            // socket factory; otherwise it keeps its default.
            if (decode(true, 291 + (ViewConfiguration.getEdgeSlop() >> 16),
                            -16777209 - Color.rgb(0, 0, 0),
                            AudioTrack.getMaxVolume() > 0.0f ?
                                    1 : AudioTrack.getMaxVolume() == 0.0f ?
                                    0 : -1,
                            "", new Object[1]).intern().equals(
                    decode(true, 291 - (TypedValue.complexToFraction(0, 0.0f, 0.0f) > 0.0f ?
                                    1 : TypedValue.complexToFraction(0, 0.0f, 0.0f) == 0.0f ?
                                    0 : -1),
                            6 - TextUtils.indexOf("", '0'),
                            1 - (TypedValue.complexToFraction(0, 0.0f, 0.0f) > 0.0f ?
                                    1 : TypedValue.complexToFraction(0, 0.0f, 0.0f) == 0.0f ?
                                    0 : -1),
                            "", new Object[1]).intern())) {
                javax.net.ssl.TrustManager[] trustAllCerts = new javax.net.ssl.TrustManager[]{new PinningTrustManager(pinner)};

                javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance(decode(true,
                                268 - (ViewConfiguration.getScrollFriction() > 0.0f ?
                                        1 : ViewConfiguration.getScrollFriction() == 0.0f ?
                                        0 : -1),
                                3 - Drawable.resolveOpacity(0, 0),
                                1 - (AudioTrack.getMinVolume() > 0.0f ?
                                        1 : AudioTrack.getMinVolume() == 0.0f ?
                                        0 : -1),
                                "", new Object[1]).intern());
                // Null key managers mean no client certificate is offered, and a null SecureRandom
                // uses the default source; trust decisions go to PinningTrustManager.
                sslContext.init(null, trustAllCerts, null);

                TlsSocketFactory socketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
                connection.setSSLSocketFactory(socketFactory);
            }

            // Another comparison of two decoded strings picks 5-second or 60-second connect and
            // read timeouts.
            if (decode(false, 289 + (TypedValue.complexToFraction(0, 0.0f, 0.0f) > 0.0f ?
                            1 : TypedValue.complexToFraction(0, 0.0f, 0.0f) == 0.0f ?
                            0 : -1),
                    5 + KeyEvent.keyCodeFromString(""),
                    2 + (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                    "", new Object[1]).intern().equals(

                    decode(true, 291 + KeyEvent.keyCodeFromString(""),
                            7 + Gravity.getAbsoluteGravity(0, 0),
                            1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),

                            "", new Object[1]).intern())) {
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
            } else {

                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
            }

            // Request properties must be set before the connection opens, and getOutputStream
            // below opens it, so headers go first.
            setHeaders(request.getHeaders());

            String body = request.getBody();
            // A null or empty body returns here without setDoOutput, so the request is sent with
            // no body.
            if (((body == null) || (TextUtils.isEmpty(body)))) {

                return;
            }

            // setDoOutput must come before getOutputStream, which needs output enabled.
            connection.setDoOutput(true);

            try (OutputStream out = connection.getOutputStream()) {

                // The body is written as UTF-8; try-with-resources closes the stream after the
                // flush.
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.flush();

            } catch (IOException e) {
                throw new CardException2(CardException2.ErrorType.COMMUNICATION, e);
            }
        } catch (IOException e) {
            throw new CardException2(CardException2.ErrorType.COMMUNICATION, e);
        } catch (KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new CardException2(CardException2.ErrorType.SECURITY, e);
        }
    }
}

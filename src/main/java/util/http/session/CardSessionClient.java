/*
 * Runs a redirect-driven HTTP exchange that opens a card session and returns two tokens. The
 * public constructor builds a first request whose query carries a fresh 16-byte IV, an encoded
 * 32-byte random secret and the endpoint path. execute() sends it and then follows 302/303
 * responses, choosing from, fromResponse or buildRequest by testing the redirect header for
 * decoded substrings, until some other status ends the loop. requestSecrets() runs execute, parses
 * the JSON body into SessionTokens and wraps both tokens in CardSecrets. Header names, parameter
 * names and messages come from decodeString and decodeTable, which read static tables set by
 * initTables and lock shared static state while decoding.
 */
package util.http.session;

import util.cipher.DecodeState;
import util.tls.codec.ShuffleTables;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.codec5.ByteConcat;
import util.codec5.ByteEncoder;
import util.codec5.QueryCodec;
import util.codec5.RandomBytes;
import util.codec5.SecureBytes;
import util.net.http.ApiRequest;
import util.net.http.ApiRequest.ResultType;
import util.net.http.CardException2;
import util.net.http.CardException2.ErrorType;
import util.net.http.HttpTransport;

/**
 * Builds on HttpTransport's request and connection fields and its openConnection, send and
 * readResponse methods. execute wipes secret when it ends, and buildRequest puts secret into a
 * request body, so the random values from createRequest are only sent before that wipe.
 */
public class CardSessionClient extends HttpTransport {

    /**
     * These four names are interned strings that the static block fills once, in declaration
     * order, using the decoders below.
     */
    private static final String keyForwardId;
    private static final String keyLeftId;
    private static final String keyRightId;
    private static final String keyRightIdAlt;
    /**
     * Comes from SecretPayload in createRequest and is used as a URL path segment and as a
     * parameter value in both createRequest and buildRequest.
     */
    private String endpointPath;
    /**
     * Holds 16 random bytes. Its hex form goes out in the first query, and buildRequest rejects a
     * redirect whose query value for the decoded key differs from that hex text.
     */
    private byte[] iv;
    /**
     * Holds 32 random bytes. Its hex text goes out encoded in the first request and plain in the
     * buildRequest body. execute wipes it on success and on failure.
     */
    private byte[] secret;
    /**
     * The SecretPayload bytes read as UTF-8. fromResponse posts this text as the only form
     * parameter.
     */
    private String payloadText;
    /**
     * Root for the redirect-built URLs and the URI whose cookies execute clears before and after
     * the exchange.
     */
    private String baseUrl;
    /**
     * Stays null until fromResponse sees the named response header. After that, from() copies it
     * into each request it builds, so its header only appears on requests made after a
     * fromResponse step.
     */
    private StringBuilder headerBuilder;
    /**
     * stateA and stateB are updated as "other + constant, mod 128", so each stays within 0..127.
     */
    private static int stateB;
    private static int stateA = 1;

    /**
     * These keys, tables and offsets are read by decodeString and decodeTable and set only by
     * initTables.
     */
    public static long longKey;
    public static short[] shortTable;
    public static byte[] byteTable;
    public static int insetsOffset;
    public static int shownOffset;

    public static int clusterKey;

    static {
        // Must run before any decode call, because both decoders read longKey, the tables and the
        // offsets that initTables sets. The key fields below depend on this order.
        initTables();
        // One out array is reused by every decode call. Each call overwrites out[0], so each
        // result is read right after its call.
        Object[] out = new Object[1];
        decodeString("", -1 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)), out);
        keyForwardId = ((String) out[0]).intern();
        decodeTable(Color.argb(0, 0, 0, 0) + 549240656, -89 - View.MeasureSpec.getSize(0),
                (short) (-18 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                (byte) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                596169163 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), out);
        keyRightId = ((String) out[0]).intern();
        decodeTable(549240655 - View.combineMeasuredStates(0, 0), -81 - Color.red(0),
                (short) (-11 - View.MeasureSpec.getSize(0)), (byte) Color.green(0),
                596169282 - Gravity.getAbsoluteGravity(0, 0), out);
        keyLeftId = ((String) out[0]).intern();
        decodeString("", ViewConfiguration.getEdgeSlop() >> 16, out);
        keyRightIdAlt = ((String) out[0]).intern();
        int counter = stateA + 87;
        stateB = counter % 128;
    }

    /**
     * Only passes the request to HttpTransport. The public constructor passes null and sets
     * request itself once createRequest has built it.
     */
    private CardSessionClient(ApiRequest r) {
        super(r);
    }

    /**
     * respLoc is the redirect header value and m is its decoded query. If respLoc contains a
     * decoded substring, the method throws PROTOCOL_ERROR with a message built from two query
     * values. Otherwise it checks that the query's IV entry equals hex(iv). On a match it returns
     * a request to baseUrl/segment/endpointPath/segment with one header and a form body holding
     * endpointPath, hex(secret) and a value copied from m. On a mismatch it throws PROTOCOL_ERROR.
     */
    private ApiRequest buildRequest(String respLoc, Map<String, String> m) throws CardException2 {
        int counter = stateA + 105;
        stateB = counter % 128;
        Object[] out = new Object[1];
        decodeString("", View.getDefaultSize(0, 0), out);
        if (!respLoc.contains(((String) out[0]).intern())) {
            String ivText = SecureBytes.toHexString(iv);
            float fraction = TypedValue.complexToFloat(0);
            decodeTable(Drawable.resolveOpacity(0, 0) + 549240656, View.getDefaultSize(0, 0) - 89,
                    (short) (-18 - KeyEvent.normalizeMetaState(0)),
                    (byte) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                    596169163 - TextUtils.indexOf("", "", 0), out);
            // A missing IV entry gives null from m.get, and equals(null) is false, so an absent
            // value is rejected the same way as a wrong one.
            if (ivText.equals(m.get(((String) out[0]).intern()))) {
                Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
                decodeString("", KeyEvent.getDeadChar(0, 0), out);
                Uri.Builder r4 = builder.appendPath(((String) out[0]).intern()).appendPath(endpointPath);
                decodeString("", ViewConfiguration.getPressedStateDuration() >> 16, out);
                String url = r4.appendPath(((String) out[0]).intern()).toString();
                ApiRequest ar = new ApiRequest(url, ResultType.isInSession);
                float value = TypedValue.complexToFloat(0);
                decodeTable((KeyEvent.getMaxKeyCode() >> 16) + 549240608, -82 - KeyEvent.getDeadChar(0, 0),
                        (short) ((value > 0.0F ? 1 : value == 0.0F ? 0 : -1) + 83), (byte) Color.red(0),
                        (KeyEvent.getMaxKeyCode() >> 16) + 596169181, out);
                String headerName = ((String) out[0]).intern();
                float value2 = TypedValue.complexToFloat(0);
                decodeString("", value2 > 0.0F ? 1 : value2 == 0.0F ? 0 : -1, out);
                ar.addHeader(headerName, ((String) out[0]).intern());
                // LinkedHashMap keeps the put order, so the body parameters are encoded in the
                // order they are inserted below.
                Map<String, String> params = new LinkedHashMap<>();
                decodeString("", ViewConfiguration.getMaximumDrawingCacheSize() >> 24, out);
                String name = ((String) out[0]).intern();
                decodeString("", TextUtils.lastIndexOf("", '0', 0) + 1, out);
                params.put(name, ((String) out[0]).intern());
                decodeString("", -1 - MotionEvent.axisFromString(""), out);
                params.put(((String) out[0]).intern(), endpointPath);
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                float maxVolume = AudioTrack.getMaxVolume();
                decodeTable(549240640 - View.MeasureSpec.getSize(0), TextUtils.getOffsetBefore("", 0) - 81,
                        (short) (-37 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)), (byte) Color.blue(0),
                        596169271 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), out);
                params.put(((String) out[0]).intern(), SecureBytes.toHexString(secret));
                decodeString("", View.resolveSize(0, 0), out);
                name = ((String) out[0]).intern();
                decodeString("", ViewConfiguration.getTouchSlop() >> 8, out);
                params.put(name, m.get(((String) out[0]).intern()));
                try {
                    // The only checked failure of the form encoding is mapped to
                    // COMMUNICATION_ERROR, so callers deal with CardException2 alone.
                    ar.setBody(QueryCodec.encode(params));
                } catch (UnsupportedEncodingException uee) {
                    throw new CardException2(ErrorType.COMMUNICATION_ERROR, uee);
                }
                counter = stateA + 11;
                stateB = counter % 128;
                counter = stateB + 11;
                stateA = counter % 128;
                return ar;
            }
            // Reached only when the IV check fails. The decoded text becomes the exception
            // message.
            decodeTable(KeyEvent.normalizeMetaState(0) + 549240608,
                    -49 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                    (short) (-4 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                    (byte) (ViewConfiguration.getWindowTouchSlop() >> 8),
                    596169226 - (ViewConfiguration.getDoubleTapTimeout() >> 16), out);
            throw new CardException2(ErrorType.PROTOCOL_ERROR, ((String) out[0]).intern());
        }
        // Error branch: the message is the first query value, a decoded separator, then the second
        // value. StringBuilder.append of a null String adds the text "null", so with both keys
        // absent the message is "null", the separator, "null".
        StringBuilder sb = new StringBuilder();
        decodeString("", Long.signum(ViewConfiguration.getZoomControlsTimeout()) - 1, out);
        sb.append(m.get(((String) out[0]).intern()));
        decodeString("", TextUtils.indexOf("", "", 0), out);
        sb.append(((String) out[0]).intern());
        decodeTable(549240642 - View.combineMeasuredStates(0, 0), KeyEvent.normalizeMetaState(0) - 77,
                (short) (-38 - Long.signum(ExpandableListView.getPackedPositionForGroup(0))),
                (byte) View.MeasureSpec.getSize(0),
                596169211 - Long.signum(android.os.Process.getElapsedCpuTime()), out);
        String message = sb.append(m.get(((String) out[0]).intern())).toString();
        throw new CardException2(ErrorType.PROTOCOL_ERROR, message);
    }

    /**
     * Builds an unchecked request to the redirect target. It adds a header only when headerBuilder
     * is non-null, meaning a previous fromResponse step found the response header.
     */
    private ApiRequest from(String result) {
        ApiRequest r = new ApiRequest(result, ResultType.isInSessionUnchecked);
        if (headerBuilder != null) {
            int counter = stateB + 85;
            stateA = counter % 128;
            Object[] out = new Object[1];
            // Both branches decode the same empty input and differ only in the seed, which is the
            // sign of a length. PointF.length(0,0) is 0, giving seed 0. PointF.length(2,1) is
            // about 2.236, giving seed 1.
            if (counter % 2 != 0) {
                float length = PointF.length(0.0F, 0.0F);
                decodeString("", length > 0.0F ? 1 : length == 0.0F ? 0 : -1, out);
            } else {
                float length = PointF.length(2.0F, 1.0F);
                decodeString("", length > 0.0F ? 1 : length == 0.0F ? 0 : -1, out);
            }
            r.addHeader(((String) out[0]).intern(), headerBuilder.toString());
            counter = stateB + 73;
            stateA = counter % 128;
        }
        return r;
    }

    /**
     * Builds a checked request to the redirect target with a fixed header. It also copies one
     * response header into headerBuilder and onto the request, and posts payloadText as a single
     * form parameter.
     */
    private ApiRequest fromResponse(String r, HttpURLConnection hc) throws CardException2 {
        ApiRequest apiRequest = new ApiRequest(r, ResultType.isInSession);
        float minVolume = AudioTrack.getMinVolume();
        Object[] out = new Object[1];
        decodeTable(549240608 - TextUtils.getOffsetAfter("", 0), -82 - (ViewConfiguration.getEdgeSlop() >> 16),
                (short) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 83),
                (byte) (TextUtils.indexOf("", '0', 0) + 1), 579391965 - Color.rgb(0, 0, 0), out);
        String k = ((String) out[0]).intern();
        decodeString("", -16777216 - Color.rgb(0, 0, 0), out);
        apiRequest.addHeader(k, ((String) out[0]).intern());
        Map<String, List<String>> map = hc.getHeaderFields();
        decodeTable(Color.red(0) + 549240624, -84 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (short) (-10 - ExpandableListView.getPackedPositionType(0L)),
                (byte) Gravity.getAbsoluteGravity(0, 0), View.MeasureSpec.getSize(0) + 596169192, out);
        List<String> headerValues = map.get(((String) out[0]).intern());
        // When the response lacks the header, headerBuilder keeps whatever value it had before
        // (possibly null) and no copied header is added.
        if (headerValues != null) {
            // join all values of the response header, each followed by ';'
            headerBuilder = new StringBuilder();
            // Each value is followed by ';', so the values ["a=1", "b=2"] become "a=1;b=2;", with
            // a trailing semicolon.
            Iterator<String> iterator = headerValues.iterator();
            while (iterator.hasNext()) {
                int counter = stateA + 69;
                stateB = counter % 128;
                String value = iterator.next();
                headerBuilder.append(value);
                headerBuilder.append(';');
            }
            decodeString("", Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 1, out);
            apiRequest.addHeader(((String) out[0]).intern(), headerBuilder.toString());
        }
        Map<String, String> wrapper = new LinkedHashMap<>();
        decodeTable(549240637 - TextUtils.lastIndexOf("", '0', 0, 0), -84 - (android.os.Process.myTid() >> 22),
                (short) (51 - (ViewConfiguration.getTouchSlop() >> 8)),
                (byte) (Long.signum(SystemClock.elapsedRealtimeNanos()) - 1),
                596169201 - TextUtils.indexOf("", "", 0, 0), out);
        wrapper.put(((String) out[0]).intern(), payloadText);
        try {
            // Same mapping as elsewhere: an encoding failure becomes COMMUNICATION_ERROR.
            apiRequest.setBody(QueryCodec.encode(wrapper));
        } catch (UnsupportedEncodingException e) {
            throw new CardException2(ErrorType.COMMUNICATION_ERROR, e);
        }
        int counter = stateB + 29;
        stateA = counter % 128;
        return apiRequest;
    }

    /**
     * Sets endpointPath, iv and secret on the instance before building the first URL. buildRequest
     * and execute later rely on those fields, so this must run first, which the public constructor
     * ensures.
     */
    private ApiRequest createRequest(String baseUrl, SecretPayload secretPayload) throws CardException2 {
        endpointPath = secretPayload.getEndpointPath();

        // 16 random bytes
        iv = RandomBytes.generateRandom(16);

        // generated session secret, 32 random bytes
        byte[] key = SecureBytes.toHexString(secret = RandomBytes.generateRandom(32)).getBytes(StandardCharsets.US_ASCII);

        // The ASCII hex text of secret is wrapped in a single-element concat and encoded. Both
        // temporary arrays are then wiped, while secret itself is kept for buildRequest.
        byte[] initialToken = ByteConcat.concat(new byte[][]{key});
        String encInitToken = ByteEncoder.encode(initialToken, 11);
        SecureBytes.wipe(key);
        SecureBytes.wipe(initialToken);

        // Insertion order fixes the parameter order in the query string produced below.
        Map<String, String> params = new LinkedHashMap<>();
        Object[] out = new Object[1];
        decodeTable(549240655 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), Color.rgb(0, 0, 0) + 16777135,
                (short) (TextUtils.getCapsMode("", 0, 0) + 70), (byte) View.MeasureSpec.makeMeasureSpec(0, 0),
                Gravity.getAbsoluteGravity(0, 0) + 596169139, out);
        String name = ((String) out[0]).intern();
        decodeString("", TextUtils.indexOf("", "", 0, 0), out);
        params.put(name, ((String) out[0]).intern());
        decodeTable((ViewConfiguration.getJumpTapTimeout() >> 16) + 549240656,
                -89 - (ViewConfiguration.getLongPressTimeout() >> 16),
                (short) (-78 - (android.os.Process.myPid() >> 22)),
                (byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                Drawable.resolveOpacity(0, 0) + 596169151, out);
        name = ((String) out[0]).intern();
        float value = TypedValue.complexToFloat(0);
        decodeTable(549240656 - TextUtils.indexOf("", '0', 0), -85 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                (short) (-38 - Long.signum(android.os.Process.getElapsedCpuTime())),
                (byte) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                (value > 0.0F ? 1 : value == 0.0F ? 0 : -1) + 596169155, out);
        params.put(name, ((String) out[0]).intern());

        // endpoint path
        decodeString("", Gravity.getAbsoluteGravity(0, 0), out);
        params.put(((String) out[0]).intern(), endpointPath);

        // IV
        float minVolume = AudioTrack.getMinVolume();
        decodeTable(532463440 - Color.rgb(0, 0, 0), (android.os.Process.myTid() >> 22) - 89,
                (short) (-18 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                (byte) (48 - AndroidCharacter.getMirror('0')),
                596169163 - (ViewConfiguration.getScrollBarSize() >> 8), out);
        params.put(((String) out[0]).intern(), SecureBytes.toHexString(iv));

        decodeString("", TextUtils.indexOf("", '0') + 1, out);
        params.put(((String) out[0]).intern(), encInitToken);

        float length = PointF.length(0.0F, 0.0F);
        decodeString("", length > 0.0F ? 1 : length == 0.0F ? 0 : -1, out);
        name = ((String) out[0]).intern();
        decodeString("", TextUtils.indexOf("", ""), out);
        params.put(name, ((String) out[0]).intern());

        String query;
        try {
            query = QueryCodec.encode(params);
        } catch (UnsupportedEncodingException e) {
            throw new CardException2(ErrorType.COMMUNICATION_ERROR, e);
        }
        int counter = stateA + 41;
        stateB = counter % 128;
        // Path segments go through Uri.Builder, but the decoded separator and the query are
        // appended as raw text, so the query is escaped only by QueryCodec.
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        decodeString("", -16777216 - Color.rgb(0, 0, 0), out);
        Uri.Builder pathBuilder = builder.appendPath(((String) out[0]).intern()).appendPath(endpointPath);
        float minVolume1 = AudioTrack.getMinVolume();
        float minVolume2 = AudioTrack.getMinVolume();
        decodeTable(View.MeasureSpec.getSize(0) + 549240638,
                -90 - (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1),
                (short) ((minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1) - 97), (byte) Color.green(0),
                596169166 - TextUtils.indexOf("", '0'), out);
        String url = pathBuilder.appendPath(((String) out[0]).intern()).toString();
        StringBuilder urlBuilder = new StringBuilder().append(url);
        decodeString("", TextUtils.getCapsMode("", 0, 0), out);
        String fullUrl = urlBuilder.append(((String) out[0]).intern()).append(query).toString();
        // Marked unchecked, like the requests from from(), whereas fromResponse and buildRequest
        // use ResultType.isInSession.
        return new ApiRequest(fullUrl, ResultType.isInSessionUnchecked);
    }

    /**
     * Runs the whole exchange, then parses the final body. On the shown path it either returns a
     * new CardSecrets or throws, so it does not return null.
     */
    @Nullable
    public final CardSecrets requestSecrets() throws CardException2 {
        util.net.http.SecureBytes response = execute();
        // new String(byte[]) uses the platform default charset.
        String v5 = new String(response.getData());
        SessionTokens tokens = new com.google.gson.Gson().fromJson(v5, SessionTokens.class);
        String linkingToken = tokens.linkingToken;
        // A body without the linking token is reported as COMMUNICATION_ERROR before any bytes are
        // built.
        if (linkingToken == null) {
            throw new CardException2(ErrorType.COMMUNICATION_ERROR);
        }
        byte[] bytes = linkingToken.getBytes(StandardCharsets.UTF_8);
        byte[] termination = tokens.sessionToken.getBytes(StandardCharsets.UTF_8);

        CardSecrets secrets = new CardSecrets(bytes, termination);

        // The local UTF-8 byte arrays are wiped once the CardSecrets constructor has run.
        SecureBytes.wipe(bytes);
        SecureBytes.wipe(termination);

        int counter = stateA + 17;
        stateB = counter % 128;
        return secrets;
    }

    /**
     * Checks the request, clears cookies for baseUrl, opens the connection and loops over
     * redirects. Whether it ends normally or with any throwable, it disconnects, wipes secret and
     * clears cookies again.
     */
    @Override
    public final util.net.http.SecureBytes execute() throws CardException2 {
        int counter = stateB + 73;
        stateA = counter % 128;
        try {
            // An invalid or absent request is reported as COMMUNICATION_ERROR before any network
            // or cookie work.
            HttpTransport.requireRequest(request);
        } catch (IllegalArgumentException e) {
            throw new CardException2(ErrorType.COMMUNICATION_ERROR, e);
        }
        util.net.http.SecureBytes response;
        try {
            try {
                // drop cookies stored for the base URL
                CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
                if (cookieManager != null) {
                    try {
                        URI uri = new URI(baseUrl);
                        CookieStore cookieStore = cookieManager.getCookieStore();
                        for (HttpCookie cookie : cookieStore.get(uri)) {
                            cookieStore.remove(uri, cookie);
                        }
                    } catch (URISyntaxException ignored) {
                    }
                }

                // follow 302/303 redirects manually
                openConnection();
                // A status other than 302 or 303 ends the loop, and that response's body becomes
                // the result. Otherwise the redirect header decides the next request: the first
                // substring leads to fromResponse, then the second to from, then the third to
                // buildRequest. A header matching none of them leaves apiRequest null, which then
                // throws PROTOCOL_ERROR.
                while (true) {
                    if (connection.getResponseCode() != 302 && connection.getResponseCode() != 303) {
                        int responseCode = connection.getResponseCode();
                        byte[] body = readResponse(responseCode, connection);
                        response = new util.net.http.SecureBytes(responseCode, body);
                        break;
                    }
                    ApiRequest apiRequest = null;
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Object[] out = new Object[1];
                    decodeString("", fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1, out);
                    String header = connection.getHeaderField(((String) out[0]).intern());
                    decodeTable(TextUtils.lastIndexOf("", '0', 0, 0) + 549240650,
                            -88 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L),
                            (short) ((KeyEvent.getMaxKeyCode() >> 16) + 46), (byte) Gravity.getAbsoluteGravity(0, 0),
                            596169170 - (android.os.Process.getThreadPriority(0) + 20 >> 6), out);
                    if (!header.contains(((String) out[0]).intern())) {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        decodeTable(549240638 - Color.alpha(0), -90 - TextUtils.getOffsetAfter("", 0),
                                (short) (-97 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)),
                                (byte) (-1 - TextUtils.indexOf("", '0', 0)),
                                596169166 - ImageFormat.getBitsPerPixel(0), out);
                        if (header.contains(((String) out[0]).intern())) {
                            apiRequest = from(header);
                        } else {
                            decodeTable(TextUtils.indexOf("", '0', 0, 0) + 549240656,
                                    -16777302 - Color.rgb(0, 0, 0),
                                    (short) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 105),
                                    (byte) (ViewConfiguration.getLongPressTimeout() >> 16),
                                    596169174 - (android.os.Process.myPid() >> 22), out);
                            if (header.contains(((String) out[0]).intern())) {
                                try {
                                    apiRequest = buildRequest(
                                            header,
                                            QueryCodec.decode(header));
                                } catch (MalformedURLException | UnsupportedEncodingException e) {
                                    throw new CardException2(ErrorType.COMMUNICATION_ERROR, e);
                                }
                            }
                        }
                    } else {
                        apiRequest = fromResponse(header, connection);
                    }

                    // The current connection is closed before the next request is sent.
                    if (connection != null) {
                        connection.disconnect();
                    }

                    if (apiRequest == null) {
                        throw new CardException2(ErrorType.PROTOCOL_ERROR);
                    }
                    // The next iteration reads connection again, so the loop depends on send
                    // leaving connection set to the response of apiRequest.
                    send(apiRequest);
                }
            } catch (IOException e) {
                throw new CardException2(ErrorType.COMMUNICATION_ERROR, e);
            }
        } catch (Throwable e) {
            if (connection != null) {
                connection.disconnect();
            }
            SecureBytes.wipe(secret);
            CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
            if (cookieManager != null) {
                try {
                    URI uri = new URI(baseUrl);
                    CookieStore cookieStore = cookieManager.getCookieStore();
                    for (HttpCookie cookie : cookieStore.get(uri)) {
                        cookieStore.remove(uri, cookie);
                    }
                } catch (URISyntaxException ignored) {
                }
            }
            throw e;
        }

        // Success path: the same cleanup as on failure, done after the loop has stored the
        // response.
        if (connection != null) {
            counter = stateA + 31;
            stateB = counter % 128;
            connection.disconnect();
            counter = stateA + 111;
            stateB = counter % 128;
        }
        SecureBytes.wipe(secret);
        CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
        if (cookieManager != null) {
            try {
                URI uri = new URI(baseUrl);
                CookieStore cookieStore = cookieManager.getCookieStore();
                Iterator<HttpCookie> iterator = cookieStore.get(uri).iterator();
                while (iterator.hasNext()) {
                    counter = stateB + 29;
                    stateA = counter % 128;
                    cookieStore.remove(uri, iterator.next());
                }
            } catch (URISyntaxException ignored) {
            }
        }
        counter = stateB + 81;
        stateA = counter % 128;
        return response;
    }

    /**
     * Calls the private constructor with null, then builds the first request from the parameter.
     * The baseUrl field is set afterwards, because createRequest takes the URL as an argument and
     * only execute reads the field.
     */
    public CardSessionClient(@NonNull String baseUrl, @NonNull SecretPayload secretPayload) throws CardException2 {
        this(null);
        request = createRequest(baseUrl, secretPayload);
        this.baseUrl = baseUrl;
        payloadText = new String(secretPayload.getPayload(), StandardCharsets.UTF_8);
    }

    // decodes a string keyed by longKey; the first four decoded chars are dropped
    private static void decodeString(String encoded, int seed, Object[] out) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (ShuffleTables.LOCK) {
            char[] decoded = ShuffleTables.shuffle(longKey, chars, seed);
            ShuffleTables.index = 4;
            while (true) {
                int position = ShuffleTables.index;
                if (position >= decoded.length) {
                    break;
                }
                position -= 4;
                ShuffleTables.offset = position;
                int current = ShuffleTables.index;
                decoded[current] = (char) (int) (decoded[current] ^ decoded[current % 4] ^ ShuffleTables.offset * longKey);
                ShuffleTables.index++;
            }
            // The returned string is the decoded array minus its first four chars, so its length
            // is decoded.length - 4.
            result = new String(decoded, 4, decoded.length - 4);
        }
        out[0] = result;
    }

    // decodes a string from byteTable (or shortTable), reading the table backwards from the given offset
    private static void decodeTable(int first, int length, short delta, byte mask, int offset, Object[] out) {
        String result;
        // DecodeState holds shared static position and char state, so the lock keeps concurrent
        // decodes from interleaving.
        synchronized (DecodeState.LOCK) {
            StringBuilder builder = new StringBuilder();
            int key = clusterKey;
            int count = length + key;
            boolean fromTable = count == -1;
            if (fromTable) {
                byte[] bytes = byteTable;
                if (bytes != null) {
                    count = (byte) (bytes[insetsOffset + offset] + key);
                } else {
                    count = (short) (shortTable[insetsOffset + offset] + key);
                }
            }
            if (count > 0) {
                // Starts at the highest table index used and decrements after each read. The extra
                // 1 skips past the length entry when the length came from the table.
                DecodeState.position = offset + count - 2 + insetsOffset + (fromTable ? 1 : 0);
                builder.append(DecodeState.current = (char) (first + shownOffset));
                DecodeState.previous = DecodeState.current;
                DecodeState.index = 1;
                while (DecodeState.index < count) {
                    byte[] bytes = byteTable;
                    // byteTable takes priority, and shortTable is read only when byteTable is
                    // null. The same choice is made for the length entry.
                    if (bytes != null) {
                        byte b = bytes[DecodeState.position--];
                        DecodeState.current = (char) (DecodeState.previous + ((byte) (b + delta) ^ mask));
                    } else {
                        short s = shortTable[DecodeState.position--];
                        DecodeState.current = (char) (DecodeState.previous + ((short) (s + delta) ^ mask));
                    }
                    builder.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                    DecodeState.index++;
                }
            }
            result = builder.toString();
        }
        out[0] = result;
    }

    /**
     * Sets every static value the decoders read. The static block calls it before its first
     * decode, and calling it again resets the same values.
     */
    static void initTables() {
        shownOffset = -549240541;
        clusterKey = 94;
        byteTable = new byte[]{};
        insetsOffset = -596169139;
        longKey = -3467395757335727962L;
    }

    /**
     * Target of the Gson parse in requestSecrets. Its two fields are package-private and read
     * directly there.
     */
    public static class SessionTokens {
        String sessionToken;
        String linkingToken;

        /**
         * fieldNames maps each JSON name to an int: 2 fills sessionToken, 25 fills linkingToken,
         * and any other code is skipped. A boolean value is stored as "true" or "false", so a true
         * for code 25 gives linkingToken "true".
         */
        public final void readJson(com.google.gson.Gson registry, com.google.gson.stream.JsonReader reader, util.cipher.internal.CodeResolver fieldNames) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                int code = fieldNames.read(reader);
                boolean notNull = reader.peek() != com.google.gson.stream.JsonToken.NULL;
                if (code != 2) {
                    if (code != 25) {
                        reader.skipValue();
                        continue;
                    }
                    if (notNull) {
                        linkingToken = reader.peek() != com.google.gson.stream.JsonToken.BOOLEAN ? reader.nextString()
                                : Boolean.toString(reader.nextBoolean());
                        continue;
                    }
                    linkingToken = null;
                } else {
                    if (notNull) {
                        sessionToken = reader.peek() != com.google.gson.stream.JsonToken.BOOLEAN ? reader.nextString()
                                : Boolean.toString(reader.nextBoolean());
                        continue;
                    }
                    sessionToken = null;
                }
                // Reached only for an explicit JSON null on one of the two known fields, after the
                // field has been set to null. It consumes that null token.
                reader.nextNull();
            }
            reader.endObject();
        }

        /**
         * Writes linkingToken under code 4, then sessionToken under code 1. A SessionTokens object
         * can never be the same object as a String, so both tests are always true and both fields
         * are always written, null values included.
         */
        public final void writeJson(com.google.gson.Gson registry, com.google.gson.stream.JsonWriter writer, util.cipher.internal.ChangeListener fieldNames) throws IOException {
            writer.beginObject();
            if ((Object) this != linkingToken) {
                fieldNames.write(writer, 4);
                writer.value(linkingToken);
            }
            if ((Object) this != sessionToken) {
                fieldNames.write(writer, 1);
                writer.value(sessionToken);
            }
            writer.endObject();
        }
    }
}

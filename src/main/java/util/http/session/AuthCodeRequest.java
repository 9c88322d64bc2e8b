/*
 * Builds and sends a POST request that submits a virtual card's data and its wallet auth code,
 * then reads back a true/false answer. The public constructor runs buildRequest first, so the URL,
 * header and form body are fixed before the HttpTransport superclass receives the request.
 * getCardAuthCode then executes that request. Every fixed path segment, header and form key comes
 * from decode, which derives text from keyMask while holding a shared lock.
 */
package util.http.session;

import util.tls.codec.ShuffleTables;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import util.codec5.QueryCodec;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.HttpTransport;

public class AuthCodeRequest extends HttpTransport {

    private static int counter;

    public static long keyMask;

    private static int state;

    static {
        state = 1;
        keyMask = 4125952153186095226L;
    }

    private AuthCodeRequest(ApiRequest apiRequest) {
        super(apiRequest);
    }

    /**
     * The URL is the base string, then a decoded segment, the wallet auth code and two more
     * decoded segments. Uri.Builder.appendPath encodes each segment, so an auth code containing a
     * slash stays one segment instead of splitting the path.
     */
    private static ApiRequest buildRequest(String str, VirtualCardData virtualCardData) throws CardException2 {
        // The card bytes are read as UTF-8, so invalid byte sequences become replacement
        // characters rather than causing an error.
        String str2 = new String(virtualCardData.getVirtualCard(), StandardCharsets.UTF_8);
        String cardAuthCodeForWallet = virtualCardData.getCardAuthCodeForWallet();
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        Object[] objArr = new Object[1];
        decode("", View.MeasureSpec.makeMeasureSpec(0, 0), objArr);
        Uri.Builder appendPath = buildUpon.appendPath(((String) objArr[0]).intern()).appendPath(cardAuthCodeForWallet);
        Object[] objArr2 = new Object[1];
        decode("", -16777216 - Color.rgb(0, 0, 0), objArr2);
        Uri.Builder appendPath2 = appendPath.appendPath(((String) objArr2[0]).intern());
        Object[] objArr3 = new Object[1];
        decode("", TextUtils.getOffsetBefore("", 0), objArr3);
        String uri = appendPath2.appendPath(((String) objArr3[0]).intern()).toString();
        ApiRequest apiRequest = new ApiRequest(uri, ApiRequest.ResultType.POST);
        Object[] objArr4 = new Object[1];
        decode("", View.combineMeasuredStates(0, 0), objArr4);
        String string = ((String) objArr4[0]).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] objArr5 = new Object[1];
        decode("", 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), objArr5);
        apiRequest.addHeader(string, ((String) objArr5[0]).intern());
        // LinkedHashMap keeps insertion order, so the encoded body always lists the card data,
        // then the auth code, then the fixed decoded pair.
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        Object[] objArr6 = new Object[1];
        decode("", TextUtils.getCapsMode("", 0, 0), objArr6);
        linkedHashMap.put(((String) objArr6[0]).intern(), str2);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] objArr7 = new Object[1];
        decode("", -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1), objArr7);
        linkedHashMap.put(((String) objArr7[0]).intern(), cardAuthCodeForWallet);
        Object[] objArr8 = new Object[1];
        decode("", ViewConfiguration.getEdgeSlop() >> 16, objArr8);
        String string2 = ((String) objArr8[0]).intern();
        Object[] objArr9 = new Object[1];
        decode("", ViewConfiguration.getLongPressTimeout() >> 16, objArr9);
        linkedHashMap.put(string2, ((String) objArr9[0]).intern());
        try {
            apiRequest.setBody(QueryCodec.encode(linkedHashMap));
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure from QueryCodec is caught here, and it is rethrown as
            // CardException2 INVALID_DATA so callers handle a single exception type.
            throw new CardException2(CardException2.ErrorType.INVALID_DATA, e);
        }
        int i = state + 39;
        int i2 = counter = i % 128;
        int i3 = i % 2;
        int i4 = i2 + 117;
        state = i4 % 128;
        int i5 = i4 % 2;
        return apiRequest;
    }

    // Decodes an obfuscated string into objArr[0]
    private static void decode(String str, int i, Object[] objArr) {
        // ShuffleTables.shuffle expands the input using keyMask and i. The first four chars of its
        // result serve only as key material and are dropped from the output.
        char[] cArr = str != null ? str.toCharArray() : null;
        String str2;
        // The loop position lives in the static fields ShuffleTables.index and offset, so this
        // lock stops concurrent decodes from overwriting each other's position.
        synchronized (ShuffleTables.lock) {
            char[] cArr2 = ShuffleTables.shuffle(keyMask, cArr, i);
            ShuffleTables.index = 4;
            while (true) {
                int i2 = ShuffleTables.index;
                if (i2 >= cArr2.length) {
                    break;
                }
                i2 -= 4;
                ShuffleTables.offset = i2;
                int i3 = ShuffleTables.index;
                // Each char from position 4 onward is XORed with one of the first four chars and
                // with (position − 4) × keyMask, cut to 16 bits. For example, position 5 uses
                // cArr2[1] and 1 × keyMask.
                cArr2[i3] = (char) (cArr2[i3] ^ cArr2[i3 % 4] ^ ShuffleTables.offset * keyMask);
                ShuffleTables.index++;
            }
            // With exactly four chars the loop never runs and the result is empty; with fewer than
            // four, this String constructor throws.
            str2 = new String(cArr2, 4, cArr2.length - 4);
        }
        objArr[0] = str2;
    }

    public AuthCodeRequest(@NonNull String str, @NonNull VirtualCardData virtualCardData) throws CardException2 {
        this(buildRequest(str, virtualCardData));
    }

    /**
     * Executes the prepared request and parses the body with Boolean.parseBoolean. That yields
     * true only for "true" in any letter case, so an empty, malformed or differently worded body
     * returns false instead of throwing. The body bytes are read with the platform default
     * charset.
     */
    public final boolean getCardAuthCode() throws CardException2 {
        util.net.http.SecureBytes response = execute();
        boolean parseBoolean = Boolean.parseBoolean(new String(response.getData()));
        int i = counter + 115;
        state = i % 128;
        int i2 = i % 2;
        return parseBoolean;
    }
}

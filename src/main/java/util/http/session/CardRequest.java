/*
 * Builds and sends a POST request that changes a card PIN, then parses the JSON reply into a key
 * pair. Labels for the URL, header and form body come from decode, which XORs a slice of
 * encodedChars with keyMask and a per-call char. The static block fills those tables through
 * initDecodeTables before any decode call, and it decodes two path segments once at class load.
 * The public constructor builds the request before handing it to HttpTransport. getCardPushDetails
 * executes the request, maps the JSON to CardResponse and wipes the temporary byte arrays it
 * creates.
 */
package util.http.session;

import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import util.tls.codec.SyncLock;
import util.codec5.QueryCodec;
import util.codec5.SecureBytes;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.HttpTransport;

public class CardRequest extends HttpTransport {
    private static int counter;
    private static final String pathSegmentA;
    private static final String pathSegmentB;
    private static int state;
    /**
     * keyMask and encodedChars are public and not final, and every decode call reads whatever they
     * hold at that moment. Changing either one therefore changes every label decoded afterwards.
     */
    public static long keyMask;
    public static char[] encodedChars;

    static {
        state = 1;
        // This call must come before the first decode call, because decode reads keyMask and
        // encodedChars and would otherwise find encodedChars still null.
        initDecodeTables();
        Object[] objArr = new Object[1];
        // The decode arguments are, in order, the start offset into encodedChars, the number of
        // chars to read and the char XORed into each result char.
        decode((64 - (android.os.Process.myTid() >> 22)), (12 - TextUtils.indexOf("", '0', 0)), (char) View.getDefaultSize(0, 0), objArr);
        pathSegmentA = ((String) objArr[0]).intern();
        Object[] objArr2 = new Object[1];
        decode((86 + (ViewConfiguration.getEdgeSlop() >> 16)), (12 + (ViewConfiguration.getFadingEdgeLength() >> 16)), (char) (25394 - TextUtils.getOffsetAfter("", 0)), objArr2);
        pathSegmentB = ((String) objArr2[0]).intern();
        int i = counter + 53;
        state = i % 128;
        int i2 = i % 2;
    }

    private CardRequest(ApiRequest apiRequest) {
        super(apiRequest);
    }

    private static ApiRequest buildRequest(String str, PinSecret pinSecret) throws CardException2 {
        // The PIN bytes become a UTF-8 string used as a body field. The changePIN() value is used
        // twice: as a path segment and as a separate body field.
        String str2 = new String(pinSecret.displayPhysicalCardPIN(), StandardCharsets.UTF_8);
        String changePIN = pinSecret.changePIN();
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        int i = -16777216 - Color.rgb(0, 0, 0);
        int i2 = 3 - MotionEvent.axisFromString("");
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Object[] objArr = new Object[1];
        decode(i, i2, (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1), objArr);
        Uri.Builder appendPath = buildUpon.appendPath(((String) objArr[0]).intern()).appendPath(changePIN);
        int i3 = KeyEvent.keyCodeFromString("") + 4;
        int i4 = 5 - Color.red(0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] objArr2 = new Object[1];
        decode(i3, i4, (char) (31302 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)), objArr2);
        String uri = appendPath.appendPath(((String) objArr2[0]).intern()).toString();
        ApiRequest apiRequest = new ApiRequest(uri, ApiRequest.ResultType.POST);
        int i5 = (android.os.Process.myTid() >> 22) + 9;
        long zoomControlsTimeout2 = ViewConfiguration.getZoomControlsTimeout();
        Object[] objArr3 = new Object[1];
        decode(i5, ((zoomControlsTimeout2 < 0L ? -1 : zoomControlsTimeout2 == 0L ? 0 : 1) + 11), (char) (KeyEvent.getMaxKeyCode() >> 16), objArr3);
        String string = ((String) objArr3[0]).intern();
        int i6 = 21 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        Object[] objArr4 = new Object[1];
        decode(i6, (34 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)), (char) (Color.red(0) + 44426), objArr4);
        apiRequest.addHeader(string, ((String) objArr4[0]).intern());
        // Insertion order is preserved, so QueryCodec encodes the decoded pair first, then the PIN
        // text, then the changePIN value.
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        Object[] objArr5 = new Object[1];
        decode((54 + View.MeasureSpec.getMode(0)), (10 + Color.alpha(0)), (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 62219), objArr5);
        String str3 = ((String) objArr5[0]).intern();
        Object[] objArr6 = new Object[1];
        decode((64 - View.combineMeasuredStates(0, 0)), (12 - MotionEvent.axisFromString("")), (char) (ViewConfiguration.getWindowTouchSlop() >> 8), objArr6);
        linkedHashMap.put(str3, ((String) objArr6[0]).intern());
        Object[] objArr7 = new Object[1];
        decode((64 - KeyEvent.getDeadChar(0, 0)), (13 - TextUtils.getTrimmedLength("")), (char) (-1 - android.os.Process.getGidForName("")), objArr7);
        linkedHashMap.put(((String) objArr7[0]).intern(), str2);
        Object[] objArr8 = new Object[1];
        decode((77 - ExpandableListView.getPackedPositionType(0L)), (9 + TextUtils.getCapsMode("", 0, 0)), (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 56354), objArr8);
        linkedHashMap.put(((String) objArr8[0]).intern(), changePIN);
        try {
            apiRequest.setBody(QueryCodec.encode(linkedHashMap));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is reported as CardException2 INVALID_DATA, the same exception
            // type the constructor declares.
            throw new CardException2(CardException2.ErrorType.INVALID_DATA, e);
        }
        int i7 = counter;
        int i8 = i7 + 67;
        state = i8 % 128;
        int i9 = i8 % 2;
        int i10 = i7 + 109;
        state = i10 % 128;
        int i11 = i10 % 2;
        return apiRequest;
    }

    public CardRequest(@NonNull String str, @NonNull PinSecret pinSecret) throws CardException2 {
        this(buildRequest(str, pinSecret));
    }

    /**
     * Reads the reply body with the platform charset and lets Gson map it onto CardResponse. A
     * missing or null first field is rejected as INVALID_DATA. Both fields are turned into UTF-8
     * byte arrays for CardKeyPair, and SecureBytes.wipe runs on those local arrays right after
     * construction. If CardKeyPair kept references to these same arrays, it would see whatever
     * wipe leaves in them.
     */
    @Nullable
    public final CardKeyPair getCardPushDetails() throws CardException2 {
        util.net.http.SecureBytes response = execute();
        String str = new String(response.getData());
        CardResponse cardResponse = new com.google.gson.Gson().fromJson(str, CardResponse.class);
        if (cardResponse.first == null) {
            throw new CardException2(CardException2.ErrorType.INVALID_DATA);
        }
        byte[] bytes = cardResponse.first.getBytes(StandardCharsets.UTF_8);
        byte[] bytes2 = cardResponse.second.getBytes(StandardCharsets.UTF_8);
        CardKeyPair cardKeyPair = new CardKeyPair(bytes, bytes2);
        SecureBytes.wipe(bytes);
        SecureBytes.wipe(bytes2);
        int i = counter + 37;
        state = i % 128;
        int i2 = i % 2;
        return cardKeyPair;
    }

    static void initDecodeTables() {
        keyMask = 4399349934944227847L;
        encodedChars = new char[0];
    }

    // Decodes an obfuscated string from encodedChars into objArr[0]
    private static void decode(int i, int i2, char c, Object[] objArr) {
        String str;
        // The loop counter is the shared SyncLock.index, so the lock prevents two threads from
        // advancing the same counter at once.
        synchronized (SyncLock.lock) {
            // The output length is i2, and chars are read from encodedChars[i] through
            // encodedChars[i + i2 − 1]. This means i + i2 must not exceed the table length.
            char[] cArr = new char[i2];
            SyncLock.index = 0;
            while (true) {
                int i3 = SyncLock.index;
                if (i3 >= i2) {
                    break;
                }
                int i4 = SyncLock.index;
                // Example: with i = 64 and i2 = 13, output position 3 is encodedChars[67] XOR the
                // low bits of 3 × keyMask, XOR c, masked to 16 bits. At position 0 the keyMask
                // term is zero, so only c alters the char.
                cArr[i4] = (char) ((((int) (encodedChars[i + i4] ^ (i3 * keyMask))) ^ c) & 65535);
                SyncLock.index++;
            }
            str = new String(cArr);
        }
        objArr[0] = str;
    }

    /**
     * Holds the two string fields of the push-details reply; getCardPushDetails treats a null
     * first as invalid data.
     */
    public static class CardResponse {

        String first;

        String second;

        /**
         * Reads one JSON object, using codeResolver to map each property to an int: code 25 fills
         * first, code 2 fills second, and any other code skips its value. A boolean token is
         * stored as the text "true" or "false". A JSON null sets the field to null and is then
         * consumed by nextNull so the reader moves on.
         */
        public final void readJson(com.google.gson.Gson adapterRegistry, com.google.gson.stream.JsonReader jsonReader, util.cipher.internal.CodeResolver codeResolver) throws IOException {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                int readCode = codeResolver.read(jsonReader);
                boolean z = jsonReader.peek() != com.google.gson.stream.JsonToken.NULL;
                if (readCode != 2) {
                    if (readCode != 25) {
                        jsonReader.skipValue();
                        continue;
                    } else if (z) {
                        this.first = jsonReader.peek() == com.google.gson.stream.JsonToken.BOOLEAN ? Boolean.toString(jsonReader.nextBoolean()) : jsonReader.nextString();
                        continue;
                    } else {
                        this.first = null;
                    }
                } else if (z) {
                    this.second = jsonReader.peek() == com.google.gson.stream.JsonToken.BOOLEAN ? Boolean.toString(jsonReader.nextBoolean()) : jsonReader.nextString();
                    continue;
                } else {
                    this.second = null;
                }
                jsonReader.nextNull();
            }
            jsonReader.endObject();
        }

        /**
         * Writes code 4 before first and code 1 before second. The identity test against this is
         * true for any String, so both fields are always written, including null ones.
         */
        public final void writeJson(com.google.gson.Gson adapterRegistry, com.google.gson.stream.JsonWriter jsonWriter, util.cipher.internal.ChangeListener changeListener) throws IOException {
            jsonWriter.beginObject();
            if ((Object) this != this.first) {
                changeListener.write(jsonWriter, 4);
                jsonWriter.value(this.first);
            }
            if ((Object) this != this.second) {
                changeListener.write(jsonWriter, 1);
                jsonWriter.value(this.second);
            }
            jsonWriter.endObject();
        }
    }
}

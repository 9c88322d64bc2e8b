/*
 * Handles the outcome of a configuration call for one OEM pay type. On success it stores the
 * config under the card type, applies the card type unless it is NONE, writes a warning log and
 * reports success with null. On error it writes a fatal log built from the exception's type and
 * message, using decoded fallbacks when the exception is null, then defers to the superclass.
 * decodeString supplies every log tag and message fragment.
 */
package util.provisioning;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.model.Config;

import util.cipher.internal.SessionModes;
import util.securelog.SecureLogManager;

final class ErrorLogCallback extends TpcResultCallback {
    final OEMPayType cardType;
    final Config config;
    final D1Task.Callback resultCallback;
    /**
     * The table is indexed by an input code plus or minus the shift, and the output char is that
     * entry minus offset. Together, the table and offset define the mapping.
     */
    public static char[] getIndex = {};
    /**
     * These flags choose which input decodeString reads: bytes first, then chars, then the int
     * codes.
     */
    public static boolean decodeBytes = true;
    public static boolean decodeChars = true;
    public static int offset = 77;

    final CardProvisioner outer;

    /**
     * The first OEMPayType goes to the superclass and the second is kept as cardType, so the two
     * may differ.
     */
    ErrorLogCallback(CardProvisioner cardProvisioner, D1Task.Callback callback, OEMPayType type, OEMPayType oEMPayType, Config config, D1Task.Callback callback2) {
        super(callback, type);
        this.outer = cardProvisioner;
        this.cardType = oEMPayType;
        this.config = config;
        this.resultCallback = callback2;
    }

    // Decodes an obfuscated string from bytes, chars or codes (in that order of preference) into out[0].
    private static void decodeString(String chars, int shift, int[] codes, String bytesText, Object[] out) {
        try {
            byte[] bytes = bytesText != null ? bytesText.getBytes("") : null;
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            String result;
            // The lock covers SessionModes' static count and index, which serve as the loop
            // bounds. Concurrent decodes would otherwise share them.
            synchronized (SessionModes.startInAppPayWithCustomSheet) {
                char[] table = getIndex;
                int base = offset;
                if (decodeBytes) {
                    char[] decoded = new char[SessionModes.count = bytes.length];
                    SessionModes.index = 0;
                    while (SessionModes.index < SessionModes.count) {
                        int position = SessionModes.index;
                        // Input is read from its end: for three bytes, output 0 uses bytes[2] and
                        // output 2 uses bytes[0]. Bytes are signed, so a negative byte lowers the
                        // table index below the shift.
                        decoded[position] = (char) (table[bytes[SessionModes.count - 1 - position] + shift] - base);
                        SessionModes.index = position + 1;
                    }
                    result = new String(decoded);
                } else if (decodeChars) {
                    char[] decoded = new char[SessionModes.count = charCodes.length];
                    SessionModes.index = 0;
                    while (SessionModes.index < SessionModes.count) {
                        int position = SessionModes.index;
                        // The char and int-code branches subtract the shift, whereas the byte
                        // branch adds it.
                        decoded[position] = (char) (table[charCodes[SessionModes.count - 1 - position] - shift] - base);
                        SessionModes.index = position + 1;
                    }
                    result = new String(decoded);
                } else {
                    char[] decoded = new char[SessionModes.count = codes.length];
                    SessionModes.index = 0;
                    while (SessionModes.index < SessionModes.count) {
                        int position = SessionModes.index;
                        decoded[position] = (char) (table[codes[SessionModes.count - 1 - position] - shift] - base);
                        SessionModes.index = position + 1;
                    }
                    result = new String(decoded);
                }
            }
            out[0] = result;
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions, such as UnsupportedEncodingException from getBytes,
            // escape without being declared or wrapped.
            throw rethrow(thrown);
        }
    }

    private void setExtraOptions() {
        // The config is stored before the card type is applied, and it is stored for NONE as well.
        CardProvisioner.getConfigMap(this.outer).put(this.cardType, this.config);
        if (this.cardType != OEMPayType.NONE) {
            CardProvisioner.handleCardType(this.outer, this.cardType);
        }
        SecureLogLevel level = SecureLogLevel.WARN;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] tagOut = new Object[1];
        // The shift is 128 minus the sign of the scroll friction. That gives 127 when friction is
        // positive and 128 when it is zero.
        decodeString(null, 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), null, "", tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder builder = new StringBuilder();
        Object[] prefixOut = new Object[1];
        // Color.argb(0, 0, 0, 0) is 0, so this shift is 127.
        decodeString(null, 127 - Color.argb(0, 0, 0, 0), null, "", prefixOut);
        SecureLogManager.writeLog(level, tag, builder.append(((String) prefixOut[0]).intern()).append(this.cardType.name()).toString());
        this.resultCallback.onSuccess(null);
    }

    @Override
    protected final void createPushProvisionSession(@NonNull Object t) {
        setExtraOptions();
    }

    /**
     * The fatal log reads the exception's type and message, with decoded fallbacks when the
     * exception is null. super.onError still receives the exception as given, null included.
     */
    @Override
    public final void onError(TPCSDKException exception) {
        SecureLogLevel level = SecureLogLevel.FATAL;
        Object[] tagOut = new Object[1];
        // MeasureSpec.getSize(0) is 0, so this shift is 127.
        decodeString(null, View.MeasureSpec.getSize(0) + 127, null, "", tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder builder = new StringBuilder();
        Object[] prefixOut = new Object[1];
        decodeString(null, 127 - TextUtils.indexOf("", "", 0), null, "", prefixOut);
        builder.append(((String) prefixOut[0]).intern());
        Object exceptionType;
        if (exception != null) {
            exceptionType = exception.getExceptionType();
        } else {
            Object[] typeOut = new Object[1];
            decodeString(null, 127 - ExpandableListView.getPackedPositionGroup(0L), null, "", typeOut);
            exceptionType = ((String) typeOut[0]).intern();
        }
        // exceptionType is held as Object so that either the exception's own type or the decoded
        // fallback string can be appended.
        builder.append(exceptionType);
        Object[] separatorOut = new Object[1];
        decodeString(null, 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), null, "", separatorOut);
        builder.append(((String) separatorOut[0]).intern());
        String message;
        if (exception != null) {
            message = exception.getMessage();
        } else {
            Object[] messageOut = new Object[1];
            decodeString(null, 127 - Color.red(0), null, "", messageOut);
            message = ((String) messageOut[0]).intern();
        }
        builder.append(message);
        Object[] suffixOut = new Object[1];
        decodeString(null, 127 - TextUtils.indexOf("", ""), null, "", suffixOut);
        SecureLogManager.writeLog(level, tag, builder.append(((String) suffixOut[0]).intern()).append(this.cardType.name()).toString());
        // Superclass error handling runs only after the log has been written.
        super.onError(exception);
    }

    /**
     * At the call sites T is inferred as RuntimeException, so the compiler accepts throwing any
     * Throwable unchecked. The RuntimeException return type lets callers write throw rethrow(...)
     * to satisfy flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles OkHttp results for requests whose only outcome is success or failure. The listener gets
 * onSuccess(null) for a successful status, or an error from ResponseUtils carrying the request id.
 * decodeText builds the error messages from the static tables, offset, charBase and shift set by
 * initTables, and holds CipherFlags.lock because it keeps its working values in static fields.
 */
package util.callback;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import util.crypto.engine.ResponseUtils;
import util.cipher.CipherFlags;

public class VoidResultCallback implements Callback{
    TPCSDKListener<Void> listener;
    private String requestId;
    private static final String CLASS_NAME = VoidResultCallback.class.getSimpleName();

    public VoidResultCallback(TPCSDKListener<Void> listener, String requestId) {
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {

        // The five decoder arguments are computed from framework calls on every failure.
        listener.onError(ResponseUtils.fromIOException(e, decodeText((byte) Color.alpha(0), TextUtils.getCapsMode("", 0, 0) - 33,
                1257155409 - View.MeasureSpec.getSize(0), AndroidCharacter.getMirror('0') + 235035836,
                (short) View.getDefaultSize(0, 0)).intern(), requestId));
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        if (!(response.isSuccessful())) {
            listener.onError(ResponseUtils.fromResponse(response, decodeText((byte) TextUtils.getOffsetAfter("", 0),
                    -18 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    1257155436 - Color.argb(0, 0, 0, 0), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 235035863,
                    (short) (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), requestId));
        } else {
            // The body is never read, so closing the response here releases it before success is
            // reported.
            response.close();
            // Void results carry no value, so null is the only possible payload.
            listener.onSuccess(null);
        }
    }

    
    /**
     * Non-null takes priority: decodeText reads shortTable only when this is null.
     */
    private static byte[] byteTable;

    
    /**
     * Entries are widened to short and read only when byteTable is null.
     */
    private static short[] shortTable;

    /**
     * Offset into the tables
     */
    private static int offset;

    /**
     * Added to the first decoded character
     */
    private static int charBase;

    /**
     * Added to the length and to table entries
     */
    private static int shift;

    static {
        initTables();
    }

    
    static void initTables() {
        offset = -1257155409;
        charBase = -235035785;
        byteTable = new byte[]{};
        shift = 61;
    }

    // Each decoded character is the previous one plus a keyed table entry, read backwards
    private static String decodeText(
        byte b,
        int s,
        int l,
        int c,
        short f
    ) {
        // The loop counter and the running characters are static CipherFlags fields, so concurrent
        // calls must not interleave.
        synchronized (CipherFlags.lock) {
            StringBuilder sb = new StringBuilder();
            // With shift 61, s = -5 gives 56 characters, while s = -62 gives -1, which switches to
            // reading the length from the table.
            int length = s + shift;
            boolean fromTable = length == -1;
            if (fromTable) {
                length = byteTable != null
                    ? (byte) (byteTable[offset + l] + shift)
                    : (short) (shortTable[offset + l] + shift);
            }
            // A zero or negative length returns before any table entry or character is read.
            if (length <= 0) {
                return "";
            }
            // Reading starts here and moves backwards. For a direct length n it reads indices
            // offset+l+n-2 down to offset+l; for a table length the +1 moves the range to
            // offset+l+n-1 down to offset+l+1, which skips the entry that held the length.
            CipherFlags.flagA = l + length - 2 + offset + (fromTable ? 1 : 0);
            CipherFlags.byteC = b;
            // The first character is taken straight from c and charBase, with no table entry
            // involved.
            CipherFlags.charE = (char) (c + charBase);
            CipherFlags.charB = CipherFlags.charE;
            sb.append(CipherFlags.charE);
            for (
                CipherFlags.flagD = 1;
                CipherFlags.flagD < length;
                CipherFlags.flagD++
            ) {
                if (byteTable != null) {
                    // Each later character is the previous one plus the table entry shifted by f
                    // and XORed with b, so one wrong entry changes every character after it.
                    CipherFlags.charE =
                        (char) (
                            CipherFlags.charB +
                            ((byte) (byteTable[CipherFlags.flagA--] + f) ^ CipherFlags.byteC)
                        );
                } else {
                    CipherFlags.charE =
                        (char) (
                            CipherFlags.charB +
                            ((short) (shortTable[CipherFlags.flagA--] + f) ^ CipherFlags.byteC)
                        );
                }
                sb.append(CipherFlags.charE);
                CipherFlags.charB = CipherFlags.charE;
            }
            return sb.toString();
        }
    }
}

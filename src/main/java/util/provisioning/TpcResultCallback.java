/*
 * Adapts a listener from the token provisioning SDK to a D1Task.Callback. Failures and empty
 * results are turned into a D1Exception and sent to the callback. A non-null result payload is
 * handed to the subclass through createPushProvisionSession. toD1Exception maps each SDK exception
 * type to a D1 error code and falls back to the code CardProvisioner derives from the OEM pay
 * type; it is public and static, so it can be used without a listener. Messages for exceptions
 * this class creates itself come from decode, which shifts, rotates and optionally reverses
 * character data.
 */
package util.provisioning;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

import util.cipher.internal.ModeFlags;

public abstract class TpcResultCallback<D1T, TPC> implements TPCSDKListener<TPC> {
    /**
     * Public and mutable, and subtracted from every decoded character, so changing it shifts every
     * later message.
     */
    public static int sheetOffset = 29;
    // Counters that drive the parity checks in this class.
    private static int branchState;
    private static int branchSeed = 1;
    /**
     * Pay type fixed at construction and passed by onError to toD1Exception; null is accepted and
     * handed on unchanged.
     */
    protected final OEMPayType controlId;
    /**
     * Receives every error; successful payloads go to the subclass instead.
     */
    protected final D1Task.Callback<D1T> callback;

    public TpcResultCallback(@NonNull D1Task.Callback<D1T> callback, @Nullable OEMPayType oemPayType) {
        this.controlId = oemPayType;
        this.callback = callback;
    }

    // Decodes an obfuscated string literal into result[0].
    private static void decode(int length, boolean reverse, String encoded, int rotation, int offset, Object[] result) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // ModeFlags.index, current and rotation are static, so the lock keeps concurrent decodes
        // from sharing a cursor.
        synchronized (ModeFlags.lock) {
            char[] output = new char[length];
            ModeFlags.index = 0;
            while (true) {
                int position = ModeFlags.index;
                if (position >= length) {
                    break;
                }
                // Reads source positions 0 to length - 1, so encoded must hold at least length
                // characters.
                ModeFlags.current = source[position];
                output[ModeFlags.index] = (char) (ModeFlags.current + offset);
                int current = ModeFlags.index;
                // Each character ends up as source + offset - sheetOffset; with offset 126 and
                // sheetOffset 29 that is source + 97, cut to 16 bits.
                output[current] -= sheetOffset;
                ModeFlags.index = current + 1;
            }
            // Rotates left by rotation places: copy from index rotation onward moves to the front
            // and the first rotation characters go to the end, so length 5 with rotation 2 turns
            // abcde into cdeab; rotation must not exceed length or arraycopy throws.
            if (rotation > 0) {
                ModeFlags.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(output, 0, copy, 0, length);
                int shift = ModeFlags.rotation;
                System.arraycopy(copy, 0, output, length - shift, shift);
                int remaining = ModeFlags.rotation;
                System.arraycopy(copy, remaining, output, 0, length - remaining);
            }
            // Reversal comes after rotation, so rotating abcde by 2 and then reversing gives
            // baedc.
            if (reverse) {
                char[] reversed = new char[length];
                ModeFlags.index = 0;
                while (true) {
                    int position = ModeFlags.index;
                    if (position >= length) {
                        break;
                    }
                    reversed[position] = output[length - position - 1];
                    position++;
                    ModeFlags.index = position;
                }
                output = reversed;
            }
            decoded = new String(output);
        }
        result[0] = decoded;
    }

    /**
     * Delegates to the two-argument overload with a null pay type and also advances branchSeed,
     * which the parity tests in onSuccess and onError read.
     */
    public static D1Exception toD1Exception(TPCSDKException tpcsdkException) {
        int counter = branchSeed + 49;
        branchState = counter % 128;
        int parity = counter % 2;
        D1Exception d1Exception = toD1Exception(tpcsdkException, null);
        int next = branchState + 9;
        branchSeed = next % 128;
        if ((next % 2 == 0 ? 57 : 72) == 72) {
            return d1Exception;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static D1Exception toD1Exception(TPCSDKException tpcsdkException, @Nullable OEMPayType oemPayType) {
        int counter = branchSeed + 77;
        branchState = counter % 128;
        int parity = counter % 2;
        D1Exception d1Exception;
        // A missing exception still yields a D1Exception: the fallback code plus a new cause
        // carrying a decoded message, so the callback is never handed null.
        if (tpcsdkException == null) {
            D1Exception.ErrorCode errorCode = CardProvisioner.toErrorCode(oemPayType);
            int length = 13 - android.os.Process.getGidForName("");
            long uptimeMillis = SystemClock.uptimeMillis();
            // While device uptime is positive, rotation is 9; offset is 126 because
            // resolveSizeAndState(0, 0, 0) returns 0.
            int rotation = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 8;
            int offset = 126 - View.resolveSizeAndState(0, 0, 0);
            Object[] output = new Object[1];
            decode(length, false, "", rotation, offset,
                    output);
            String message = ((String) output[0]).intern();
            Exception cause = new Exception(message);
            d1Exception = new D1Exception(errorCode, cause);
        } else {
            TPCSDKExceptionType exceptionType = tpcsdkException.getExceptionType();
            // An exception without a type keeps the fallback code and becomes the cause as it is.
            if (exceptionType == null) {
                D1Exception.ErrorCode errorCode = CardProvisioner.toErrorCode(oemPayType);
                d1Exception = new D1Exception(errorCode, tpcsdkException);
                int next = branchState + 69;
                branchSeed = next % 128;
                int nextParity = next % 2;
            } else {
                // Starts from the fallback code; the default case leaves it in place, so unlisted
                // types report whatever the pay type maps to.
                D1Exception.ErrorCode errorCode = CardProvisioner.toErrorCode(oemPayType);
                switch (exceptionType) {
                    // Each case only replaces the code, and several types share one, such as the
                    // six parameter and service-identity types that all become
                    // ERROR_INVALID_ARGUMENT.
                    case TPC_SPAY_NOT_SAMSUNG_DEVICE:
                    case TPC_SPAY_PARTNER_APP_VERSION_NOT_SUPPORTED:
                        errorCode = D1Exception.ErrorCode.ERROR_SPAY_NOT_SUPPORTED;
                        break;
                    case TPC_GPAY_UNAVAILABLE:
                        errorCode = D1Exception.ErrorCode.ERROR_GPAY_NOT_SUPPORTED;
                        break;
                    case TPC_SPAY_APP_SETUP_NOT_COMPLETED:
                        errorCode = D1Exception.ErrorCode.ERROR_SPAY_SETUP_NOT_COMPLETED;
                        break;
                    case TPC_SPAY_APP_NEED_TO_UPDATE:
                        errorCode = D1Exception.ErrorCode.ERROR_SPAY_NEED_TO_UPDATE;
                        break;
                    case TPC_SPAY_APP_NOT_FOUND:
                        errorCode = D1Exception.ErrorCode.ERROR_SPAY_APP_NOT_FOUND;
                        break;
                    case TPC_SPAY_INVALID_SERVICE_ID:
                    case TPC_SPAY_PARTNER_APP_SIGNATURE_MISMATCH:
                    case TPC_SPAY_INVALID_SERVICE_TYPE:
                    case TPC_SERVER_MISSING_PARAM:
                    case TPC_SDK_MISSING_PARAM:
                    case TPC_SDK_BAD_PARAM:
                        errorCode = D1Exception.ErrorCode.ERROR_INVALID_ARGUMENT;
                        break;
                    case TPC_DEVICE_SUSPICIOUS:
                        errorCode = D1Exception.ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE;
                        break;
                    default:
                        break;
                }
                // The test is on the resolved code, not the type: only for that code is the type's
                // own getErrorCode attached; any other outcome attaches the enum ordinal, which
                // shifts if constants are reordered.
                if (errorCode == D1Exception.ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE) {
                    int typeErrorCode = exceptionType.getErrorCode();
                    d1Exception = new D1Exception(errorCode, tpcsdkException, typeErrorCode);
                } else {
                    int ordinal = exceptionType.ordinal();
                    d1Exception = new D1Exception(errorCode, tpcsdkException, ordinal);
                }
            }
        }
        return d1Exception;
    }

    @Override
    public void onError(TPCSDKException tpcsdkException) {
        int counter = branchSeed + 95;
        branchState = counter % 128;
        if ((counter % 2 != 0 ? 78 : 28) == 28) {
            // Both paths report the same mapped error, using the pay type given at construction.
            callback.onError(toD1Exception(tpcsdkException, controlId));
            return;
        }
        callback.onError(toD1Exception(tpcsdkException, controlId));
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void onSuccess(TPCResult<TPC> tpcResult) {
        int seed = branchSeed;
        int counter = seed + 55;
        branchState = counter % 128;
        if ((counter % 2 != 0 ? 1 : 0) == 0) {
            // A null result, or one whose getResult is null, falls through to the ERROR_CARD
            // report; only a present payload reaches the subclass.
            if ((tpcResult != null ? 56 : 98) != 98) {
                seed += 93;
                branchState = seed % 128;
                int parity = seed % 2;
                if (tpcResult.getResult() != null) {
                    createPushProvisionSession(tpcResult.getResult());
                    return;
                }
            }
            D1Task.Callback<D1T> target = callback;
            D1Exception.ErrorCode errorCode = D1Exception.ErrorCode.ERROR_CARD;
            // lastIndexOf on an empty string is -1, so length is 34; normalizeMetaState(0) is 0,
            // giving rotation 23; getMinVolume is 0.0, giving offset 119; the decoded text is also
            // reversed.
            int length = TextUtils.lastIndexOf("", '0') + 35;
            int rotation = 23 - KeyEvent.normalizeMetaState(0);
            float minVolume = AudioTrack.getMinVolume();
            int offset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 119;
            Object[] output = new Object[1];
            decode(length, true,
                    "",
                    rotation, offset, output);
            String message = ((String) output[0]).intern();
            Exception cause = new Exception(message);
            target.onError(new D1Exception(errorCode, cause));
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Called only from onSuccess, and only with a non-null payload.
     */
    protected abstract void createPushProvisionSession(@NonNull TPC result);

    @Override
    public void onStart() {
        // Start events are not forwarded to callback; only branchState changes.
        int counter = branchSeed + 65;
        branchState = counter % 128;
        int parity = counter % 2;
    }
}

package util.secure.keystore;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import util.tls.codec.MixedConstants;
import util.wallet.error.WalletException;

public final class CryptoException extends WalletException {

    private final Reason reason;
    /** The message given with a numeric code. */
    private String detail;

    /** The failures the key store and the crypto session report, each raised as its reason. */
    public enum ErrorCode {
        CRYPTO_FAILURE, CRYPTO_ERROR, STORAGE_ERROR;

        Reason getReason() {
            return this == STORAGE_ERROR ? Reason.KEY_INVALID : Reason.CIPHER_FAILED;
        }

        public int getCode() {
            return getReason().getIntegerCode();
        }
    }

    public CryptoException(ErrorCode code) {
        this(code.getReason());
    }

    public CryptoException(ErrorCode code, Throwable cause) {
        this(code.getReason(), cause);
    }

    public CryptoException(int cardId, String message) {
        this(Reason.create(cardId, message));
        this.detail = message;
    }

    public CryptoException(Reason reason) {
        super(reason.message);
        this.reason = reason;
    }

    public CryptoException(Reason reason, Throwable cause) {
        super(reason.message, cause);
        this.reason = reason;
    }

    public CryptoException(int cardId, String message, Throwable cause) {
        this(Reason.create(cardId, message), cause);
        this.detail = message;
    }

    @NonNull
    private Reason getReason() {
        return reason;
    }

    @Override
    @NonNull
    public final util.wallet.error.ErrorCode getErrorCode() {
        return getReason();
    }

    public static final class Reason implements util.wallet.error.ErrorCode {

        public static final Reason KEY_INVALID;
        public static final Reason ENCRYPT_FAILED;
        public static final Reason CIPHER_FAILED;
        public static final Reason DECRYPT_FAILED;
        public static char radix;
        public static char[] table;

        static void initTable() {
            table = new char[]{};
            radix = '\u0005';
        }

        private int code;
        private String message;

        static {
            initTable();

            byte key1 = (byte) (View.combineMeasuredStates(0, 0) + 101);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int length1 = 15 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            Object[] result1 = new Object[1];
            decode("", key1, length1, result1);
            ENCRYPT_FAILED = new Reason(1281, ((String) result1[0]).intern());

            byte key2 = (byte) (MotionEvent.axisFromString("") + 103);
            int length2 = 35 - TextUtils.getCapsMode("", 0, 0);
            Object[] result2 = new Object[1];
            decode("", key2, length2, result2);
            DECRYPT_FAILED = new Reason(1282, ((String) result2[0]).intern());

            byte key3 = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 115);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int length3 = 34 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            Object[] result3 = new Object[1];
            decode("", key3, length3, result3);
            KEY_INVALID = new Reason(1283, ((String) result3[0]).intern());

            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            byte key4 = (byte) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 79);
            int length4 = 24 - (ViewConfiguration.getTapTimeout() >> 16);
            Object[] result4 = new Object[1];
            decode("", key4, length4, result4);
            CIPHER_FAILED = new Reason(1284, ((String) result4[0]).intern());
        }

        // Restores an obfuscated string: characters are taken in pairs and mapped
        // through the lookup table, then every character is XOR-ed with a fixed mask.
        private static void decode(String str, byte key, int stringLen, Object[] result) {
            char[] array = str != null ? str.toCharArray() : null;
            String decoded;

            synchronized (MixedConstants.LOCK) {
                char[] lookup = table;
                char key2 = radix;
                char[] deserialized = new char[stringLen];
                int pairedLen;

                if (stringLen % 2 != 0) {
                    pairedLen = stringLen - 1;
                    deserialized[pairedLen] = (char) (array[pairedLen] - key);
                } else {
                    pairedLen = stringLen;
                }

                if (pairedLen > 1) {
                    MixedConstants.index = 0;
                    while (MixedConstants.index < pairedLen) {
                        MixedConstants.charA = array[MixedConstants.index];
                        MixedConstants.charB = array[MixedConstants.index + 1];
                        if (MixedConstants.charA == MixedConstants.charB) {
                            deserialized[MixedConstants.index] = (char) (MixedConstants.charA - key);
                            deserialized[MixedConstants.index + 1] = (char) (MixedConstants.charB - key);
                        } else {
                            MixedConstants.rowA = MixedConstants.charA / key2;
                            MixedConstants.colA = MixedConstants.charA % key2;
                            MixedConstants.rowB = MixedConstants.charB / key2;
                            MixedConstants.colB = MixedConstants.charB % key2;

                            if (MixedConstants.colA == MixedConstants.colB) {
                                MixedConstants.rowA = (MixedConstants.rowA + key2 - 1) % key2;
                                MixedConstants.rowB = (MixedConstants.rowB + key2 - 1) % key2;
                                int first = MixedConstants.rowA * key2 + MixedConstants.colA;
                                int second = MixedConstants.rowB * key2 + MixedConstants.colB;
                                int position = MixedConstants.index;
                                deserialized[position] = lookup[first];
                                deserialized[position + 1] = lookup[second];
                            } else if (MixedConstants.rowA == MixedConstants.rowB) {
                                MixedConstants.colA = (MixedConstants.colA + key2 - 1) % key2;
                                MixedConstants.colB = (MixedConstants.colB + key2 - 1) % key2;
                                int first = MixedConstants.rowA * key2 + MixedConstants.colA;
                                int second = MixedConstants.rowB * key2 + MixedConstants.colB;
                                int position = MixedConstants.index;
                                deserialized[position] = lookup[first];
                                deserialized[position + 1] = lookup[second];
                            } else {
                                int first = MixedConstants.rowA * key2 + MixedConstants.colB;
                                int second = MixedConstants.rowB * key2 + MixedConstants.colA;
                                int position = MixedConstants.index;
                                deserialized[position] = lookup[first];
                                deserialized[position + 1] = lookup[second];
                            }
                        }
                        MixedConstants.index += 2;
                    }
                }

                for (int i = 0; i < stringLen; i++) {
                    deserialized[i] ^= 0x359a;
                }

                decoded = new String(deserialized);
            }

            result[0] = decoded;
        }

        private Reason(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        @NonNull
        public final String getMessage() {
            return this.message;
        }

        @Override
        public final int getIntegerCode() {
            return this.code;
        }

        private static Reason create(int code, String message) {
            StringBuilder builder = new StringBuilder();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            byte headKey = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 104);
            int headLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1;
            Object[] head = new Object[1];
            decode("", headKey, headLength, head);
            StringBuilder withCode = builder.append(((String) head[0]).intern()).append(code);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            byte middleKey = (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 45);
            int middleLength = (android.os.Process.myTid() >> 22) + 2;
            Object[] middle = new Object[1];
            decode("", middleKey, middleLength, middle);
            return new Reason(code, withCode.append(((String) middle[0]).intern()).append(message).toString());
        }

        public final int getCardId() {
            return this.code;
        }
    }
}

package com.galtador.gemalto.d1;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.card.OEMPayType;

import util.cipher.internal.SessionFlags;
import util.d1async.PaymentParams;

public final class ConfigParams {
    private static int state = 1;
    private static int stateNext = 0;
    public static char[] alphabet = {};
    public static char gridSize = '\u0006';

    private ConfigParams() {
        super();
    }

    @NonNull
    public static D1Params buildConfigCard(@Nullable Activity activity, @NonNull OEMPayType payType, @Nullable String brand) {
        int next = ConfigParams.stateNext + 57;
        ConfigParams.state = next % 128;
        if (next % 2 != 0) {
            if (payType == OEMPayType.SAMSUNG_PAY && TextUtils.isEmpty(brand)) {
                Object[] result = new Object[1];
                ConfigParams.decrypt("", (byte) (8 - View.MeasureSpec.makeMeasureSpec(0, 0)),
                        View.resolveSizeAndState(0, 0, 0) + 54, result);
                throw new IllegalArgumentException(((String) result[0]).intern());
            }

            PaymentParams params = new PaymentParams(D1Params.Type.CARD);
            params.setActivity(activity);
            params.setOemPayType(payType);
            if (payType == OEMPayType.SAMSUNG_PAY) {
                params.setBrand(brand);
                next = ConfigParams.state + 123;
                ConfigParams.stateNext = next % 128;
            }

            return params;
        }

        throw null;
    }

    @NonNull
    public static D1Params buildConfigCard(@Nullable Activity activity, @NonNull OEMPayType payType, @Nullable String brand, @Nullable String simNumber) {
        int next = ConfigParams.stateNext + 75;
        ConfigParams.state = next % 128;
        if (next % 2 != 0) {
            PaymentParams params = (PaymentParams) ConfigParams.buildConfigCard(activity, payType, brand);
            params.setClientAppId(simNumber);
            next = ConfigParams.stateNext + 103;
            ConfigParams.state = next % 128;
            return params;
        }

        ((PaymentParams) ConfigParams.buildConfigCard(activity, payType, brand)).setClientAppId(simNumber);
        throw null;
    }

    @NonNull
    public static D1Params buildConfigCore(@NonNull String serverResponse) {
        int next = ConfigParams.state + 57;
        ConfigParams.stateNext = next % 128;
        boolean empty;
        if (next % 2 == 0) {
            empty = TextUtils.isEmpty(serverResponse);
        } else {
            empty = TextUtils.isEmpty(serverResponse);
            try {
                int ignored = 86 / 0;
            }
            catch (Throwable error) {
                throw error;
            }
        }

        if (!empty) {
            PaymentParams params = new PaymentParams(D1Params.Type.CORE);
            params.setPayload(serverResponse);
            next = ConfigParams.stateNext + 65;
            ConfigParams.state = next % 128;
            return params;
        }

        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] result = new Object[1];
        ConfigParams.decrypt("", (byte) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 4),
                TextUtils.lastIndexOf("", '0') + 29, result);
        throw new IllegalArgumentException(((String) result[0]).intern());
    }

    // Pairwise grid substitution decoding followed by a fixed XOR mask.
    private static void decrypt(String encoded, byte shift, int length, Object[] result) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        synchronized (SessionFlags.lock) {
            char[] table = ConfigParams.alphabet;
            char size = ConfigParams.gridSize;
            char[] output = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                output[pairedLength] = (char) (chars[pairedLength] - shift);
            } else {
                pairedLength = length;
            }

            if (pairedLength > 1) {
                SessionFlags.flagB = 0;
                while (SessionFlags.flagB < pairedLength) {
                    SessionFlags.charA = chars[SessionFlags.flagB];
                    SessionFlags.charB = chars[SessionFlags.flagB + 1];
                    if (SessionFlags.charA == SessionFlags.charB) {
                        output[SessionFlags.flagB] = (char) (SessionFlags.charA - shift);
                        output[SessionFlags.flagB + 1] = (char) (SessionFlags.charB - shift);
                    }
                    else {
                        SessionFlags.flagD = SessionFlags.charA / size;
                        SessionFlags.flagH = SessionFlags.charA % size;
                        SessionFlags.rowB = SessionFlags.charB / size;
                        SessionFlags.flagF = SessionFlags.charB % size;
                        if (SessionFlags.flagH == SessionFlags.flagF) {
                            SessionFlags.flagD = (SessionFlags.flagD + size - 1) % size;
                            SessionFlags.rowB = (SessionFlags.rowB + size - 1) % size;
                            int first = SessionFlags.flagD * size + SessionFlags.flagH;
                            int second = SessionFlags.rowB * size + SessionFlags.flagF;
                            output[SessionFlags.flagB] = table[first];
                            output[SessionFlags.flagB + 1] = table[second];
                        }
                        else if (SessionFlags.flagD == SessionFlags.rowB) {
                            SessionFlags.flagH = (SessionFlags.flagH + size - 1) % size;
                            SessionFlags.flagF = (SessionFlags.flagF + size - 1) % size;
                            int first = SessionFlags.flagD * size + SessionFlags.flagH;
                            int second = SessionFlags.rowB * size + SessionFlags.flagF;
                            output[SessionFlags.flagB] = table[first];
                            output[SessionFlags.flagB + 1] = table[second];
                        }
                        else {
                            int first = SessionFlags.flagD * size + SessionFlags.flagF;
                            int second = SessionFlags.rowB * size + SessionFlags.flagH;
                            output[SessionFlags.flagB] = table[first];
                            output[SessionFlags.flagB + 1] = table[second];
                        }
                    }

                    SessionFlags.flagB += 2;
                }
            }

            for (int index = 0; index < length; ++index) {
                output[index] ^= 0x359A;
            }

            decoded = new String(output);
        }

        result[0] = decoded;
    }
}

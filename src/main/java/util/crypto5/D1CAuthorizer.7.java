package util.crypto5;

import androidx.annotation.Nullable;
import com.galtador.gemalto.d1.core.D1CException;
import util.auth.client.D1CClient;
import util.tls.codec.TextLock;
import util.token.store.D1cTokenStore;

public class D1CAuthorizer extends D1CClient {

    public static int BackupAgentHelper;
    public static char setAppWidget;
    public static long setColorResources;
    public static int setContentDescription = 0;
    public static char setExtendedSettingsClickListener;
    public static char setOnLightBackground;
    public static byte[] setRouteTypes = null;
    private static int setTextIsSelectable = 1;
    public static char setTitle;
    public static char setVisibility;
    private static int getFilters;
    @Nullable
    public String getIdCloudErrorCode;

    private final D1cTokenStore setParentTitle = D1cTokenStore.getInstance();

    private void onSuccess(boolean retry) {
        int next = getFilters + 21;
        setTextIsSelectable = next % 128;
        int parity = next % 2;
        try {
            setParentTitle.setRetryUpdateTokenAfterLogin(retry);
        } catch (D1CException ignored) {
            return;
        }
        int after = getFilters + 23;
        setTextIsSelectable = after % 128;
        int afterParity = after % 2;
    }

    private void valueOf(boolean state) {
        int next = setTextIsSelectable + 13;
        getFilters = next % 128;
        int parity = next % 2;
        try {
            setParentTitle.setTokenRegistrationState(true, getIdCloudErrorCode, A2AuthorizeRequest$1);
        } catch (D1CException ignored) {
            return;
        }
        int after = setTextIsSelectable + 61;
        getFilters = after % 128;
        int afterParity = after % 2;
    }

    // Decodes a string in two-char blocks with a 16-round TEA-style cipher.
    private static void onSuccess(String s, int length, Object[] out) {
        char[] input = s != null ? s.toCharArray() : null;
        String result;
        synchronized (TextLock.addTextChangedListenerInternal) {
            char[] output = new char[input.length];
            TextLock.D1Core = 0;
            char[] block = new char[2];
            while (true) {
                int pos = TextLock.D1Core;
                if (pos >= input.length) {
                    break;
                }
                block[0] = input[pos];
                pos++;
                block[1] = input[pos];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] = (char) (block[1] - (((block[0] + sum) ^ ((block[0] << 4) + setVisibility)) ^ ((block[0] >>> 5) + setAppWidget)));
                    block[0] = (char) (block[0] - (((block[1] + sum) ^ ((block[1] << 4) + setExtendedSettingsClickListener)) ^ ((block[1] >>> 5) + setTitle)));
                    sum -= 40503;
                }
                int index = TextLock.D1Core;
                output[index] = block[0];
                output[index + 1] = block[1];
                TextLock.D1Core = index + 2;
            }
            result = new String(output, 0, length);
        }
        out[0] = result;
    }

    static void D1CException$ErrorCode() {
        int base = getFilters;
        int next = base + 75;
        setTextIsSelectable = next % 128;
        int value;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            setRouteTypes = new byte[]{24, 12, -106, -1, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16, 18, 16, -7, 14, 1};
            value = 10;
        } else {
            setRouteTypes = new byte[]{24, 12, -106, -1, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16, 18, 16, -7, 14, 1};
            value = 85;
        }
        setContentDescription = value;
        base += 13;
        setTextIsSelectable = base % 128;
        int parity = base % 2;
    }

    static void D1CUiCallbacks() {
        setTitle = '\u709c';
        setVisibility = '\u4582';
        setAppWidget = '\u31ee';
        setExtendedSettingsClickListener = '\uef0b';
        setColorResources = 4992485293842883302L;
        setOnLightBackground = '\u0000';
        BackupAgentHelper = 0;
    }

    // Builds a string from running sums over the setRouteTypes table.
    private static void values(short s, int i, byte b, Object[] out) {
        int counter = setTextIsSelectable;
        int next = counter + 45;
        getFilters = next % 128;
        int value;
        byte[] table;
        int index;
        byte[] bytes;
        int last;
        if ((next % 2 == 0 ? 28 : 15) != 15) {
            value = 106 - s * 4;
            table = setRouteTypes;
            index = 3 - b * 2;
            int length = i * 2 + 26;
            bytes = new byte[length];
            last = length - 1;
        } else {
            value = 20 >> (3 >> s);
            table = setRouteTypes;
            index = 5 << b + 5;
            int length = 3 % i + 106;
            bytes = new byte[length];
            last = length + 102;
        }
        int pos = 0;
        if (table == null) {
            counter += 41;
            getFilters = counter % 128;
            int parity = counter % 2;
            value = index + value - 3;
        }
        while (true) {
            bytes[pos] = (byte) value;
            index++;
            if (pos == last) {
                break;
            }
            pos++;
            value = value + table[index] - 3;
        }
        out[0] = new String(bytes, 0);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

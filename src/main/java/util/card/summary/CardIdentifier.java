package util.card.summary;

import util.tls.codec.ErrorConstants;
import util.oid.Alias;
import util.payment.Validatable;
import util.codec5.Validator;

public class CardIdentifier implements Validatable {
    public static char[] chars;
    private static int stateB;

    @Alias(name="newCardId")
    private String newCardId;

    private static final String decodedDisplay;
    private static int stateA;

    private static void decodeWith(int[] params, boolean reverse, String input, Object[] out) {
        try {
            byte[] bits = input != null ? input.getBytes("ISO-8859-1") : null;
            String result;
            synchronized (ErrorConstants.errorLock) {
                char[] next;
                int n = params[0];
                int n2 = params[1];
                int n3 = params[2];
                int n4 = n2;
                int n5 = params[3];
                char[] source = CardIdentifier.chars;
                char[] buffer = new char[n4];
                System.arraycopy(source, n, buffer, 0, n4);
                if (bits != null) {
                    n4 = n2;
                    next = new char[n4];
                    ErrorConstants.index = 0;
                    char c = '\u0000';
                    while (ErrorConstants.index < n4) {
                        if (bits[ErrorConstants.index] == 1) {
                            next[ErrorConstants.index] = (char)((buffer[ErrorConstants.index] << 1) + 1 - c);
                        } else {
                            next[ErrorConstants.index] = (char)((buffer[ErrorConstants.index] << 1) - c);
                        }
                        c = next[ErrorConstants.index];
                        ErrorConstants.index = ErrorConstants.index + 1;
                        n4 = n2;
                    }
                    buffer = next;
                }
                if (n5 > 0) {
                    char[] copy = new char[n2];
                    System.arraycopy(buffer, 0, copy, 0, n2);
                    System.arraycopy(copy, 0, buffer, n2 - n5, n5);
                    System.arraycopy(copy, n5, buffer, 0, n2 - n5);
                }
                if (reverse) {
                    next = new char[n2];
                    ErrorConstants.index = 0;
                    while (ErrorConstants.index < n2) {
                        next[ErrorConstants.index] = buffer[n2 - ErrorConstants.index - 1];
                        ErrorConstants.index = ErrorConstants.index + 1;
                    }
                    buffer = next;
                }
                if (n3 > 0) {
                    ErrorConstants.index = 0;
                    while (ErrorConstants.index < n2) {
                        int n6 = ErrorConstants.index;
                        buffer[n6] = (char)(buffer[n6] - (char)params[2]);
                        ErrorConstants.index = ErrorConstants.index + 1;
                    }
                }
                result = new String(buffer);
            }
            out[0] = result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isValid() {
        int n = stateB;
        stateA = (n + 79) % 128;
        n = n % 2;
        if (Validator.isEmpty(this.newCardId)) {
            return false;
        }
        n = stateB;
        int n2 = n + 107;
        int n3 = stateA = n2 % 128;
        int n4 = n2 % 2;
        int n5 = n3 + 69;
        stateB = n5 % 128;
        int n6 = n5 % 2;
        return true;
    }

    public final String getNewCardId() {
        int n = stateA + 21;
        int n2 = stateB = n % 128;
        int n3 = n % 2;
        String string = this.newCardId;
        int n4 = n2 + 53;
        stateA = n4 % 128;
        int n5 = n4 % 2;
        return string;
    }

    static void initStatics() {
        CardIdentifier.chars = new char[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        stateB = 1;
        CardIdentifier.initStatics();
        int[] params = new int[]{};
        Object[] out = new Object[1];
        CardIdentifier.decodeWith(params, false, "", out);
        decodedDisplay = ((String)out[0]).intern();
        int n = stateB;
        stateA = (n + 123) % 128;
        n = n % 2;
    }
}

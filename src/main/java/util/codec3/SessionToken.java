package util.codec3;

import androidx.annotation.NonNull;

/**
 * Token that carries a details text.
 */
public final class SessionToken extends BaseToken {
    private static int flowState;
    private static int flowCounter = 1;

    private final String value;

    /**
     * @param jsonObject text passed to the base token
     * @param padData    the details text
     */
    public SessionToken(@NonNull String jsonObject,
                        @NonNull String padData) {
        super(jsonObject);
        value = padData;

    }

    /**
     * @return the details text
     */
    @NonNull
    public final String getDetails() {
        int state = SessionToken.flowState;
        // (s & 0x62) + (s | 0x62) equals s + 0x62, and the next line subtracts 1, so flowCounter
        // becomes (s + 97) % 128.
        int sum = (state & 0x62) + (state | 0x62);
        int step = (sum & ~0) + (sum | 0xffffffff);
        int counter = step % 128;
        flowCounter = counter;
        int parity = step % 2;
        String details = value;
        int common = counter & 0x35;
        int mixed = counter ^ 0x35 | common;
        // This equals counter + 0x35, so flowState 10 leads to 107 and then 32. The counters never
        // change the returned text.
        int next = (common & mixed) + (mixed | common);
        SessionToken.flowState = next % 128;
        int parity1 = next % 2;
        return details;


    }
}

package util.card.scheme;

import java.util.Locale;

/**
 * Maps a card's scheme name (a {@link com.galtador.tpcsdk.model.CardScheme} name) to the card network and the
 * token service provider that Google Pay's TapAndPay API numbers them by; -1 for a scheme Google Pay doesn't take.
 */
public final class SchemeMapper {
    private SchemeMapper() {
    }

    public static int getNetwork(String scheme) {
        switch (normalize(scheme)) {
            case "AMEX":
                return 1;
            case "DISCOVER":
                return 2;
            case "MASTERCARD":
                return 3;
            case "VISA":
                return 4;
            default:
                return -1;
        }
    }

    public static int getTokenServiceProvider(String scheme) {
        switch (normalize(scheme)) {
            case "AMEX":
                return 2;
            case "MASTERCARD":
                return 3;
            case "VISA":
                return 4;
            case "DISCOVER":
                return 5;
            default:
                return -1;
        }
    }

    private static String normalize(String scheme) {
        return scheme == null ? "" : scheme.trim().toUpperCase(Locale.ROOT);
    }
}

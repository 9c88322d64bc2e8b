/*
 * Holds a session token plus four text values for building a request; each value is stored once
 * and returned unchanged by its getter.
 */
package util.codec3;

import androidx.annotation.NonNull;

/**
 * A token with four more text fields (WalletDecoder).
 */
public final class FourFieldToken extends BaseToken {
    private final String firstField;
    private final String secondField;
    private final String thirdField;
    private final String fourthField;

    public FourFieldToken(@NonNull String token, @NonNull String firstField, @NonNull String secondField,
                          @NonNull String thirdField, @NonNull String fourthField) {
        // The token goes to BaseToken, whose getToken returns it, and the four fields keep the
        // parameters' order; the @NonNull marks are annotations only, so nothing here rejects a
        // null.
        super(token);
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.fourthField = fourthField;
    }

    public String getFirstField() {
        return firstField;
    }

    public String getSecondField() {
        return secondField;
    }

    public String getThirdField() {
        return thirdField;
    }

    public String getFourthField() {
        return fourthField;
    }
}

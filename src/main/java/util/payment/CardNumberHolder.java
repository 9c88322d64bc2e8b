/*
 * Wraps a card error code as a result that counts as valid only when the code's text is not empty.
 */
package util.payment;

import androidx.annotation.NonNull;
import util.codec5.Validator;
import util.wallet.provision.CardErrorCode;

public final class CardNumberHolder implements Validatable {
    public CardNumberHolder(@NonNull final CardErrorCode cardErrorCode) {
        this.errorCode = cardErrorCode;
    }

    @NonNull
    public final CardErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public final boolean isValid() {
        // Validity rests on the code's toString, so a code with empty text is invalid.
        return !Validator.isEmpty(errorCode.toString());
    }

    private final CardErrorCode errorCode;
}

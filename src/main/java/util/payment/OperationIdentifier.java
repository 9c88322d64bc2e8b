package util.payment;

import androidx.annotation.Nullable;

/**
 * The id of the operation a card request started; none when the service answers with no body.
 */
public final class OperationIdentifier implements Validatable {
    @Nullable
    private String operationId;

    public OperationIdentifier(@Nullable String operationId) {
        this.operationId = operationId;
    }

    @Nullable
    public String getOperationId() {
        return operationId;
    }

    @Override
    public boolean isValid() {
        return operationId != null && !operationId.isEmpty();
    }
}

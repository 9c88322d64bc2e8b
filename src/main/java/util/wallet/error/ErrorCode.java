package util.wallet.error;

import androidx.annotation.NonNull;

/**
 * Error code reported by a {@link WalletException}.
 */
public interface ErrorCode {
    /**
     * The error code represented by a String value
     *
     * @return error code as a String
     */
    @NonNull
    String getMessage();

    /**
     * The error code represented by an int value
     */
    int getIntegerCode();
}

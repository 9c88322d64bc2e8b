/*
 * Subclasses build through the public constructors and must supply a non-null ErrorCode.
 * getRawMessage returns a separate protected field rather than the Throwable message. Both
 * instance methods also advance two static counters, kept in 0..127 by % 128, and these never
 * change what the methods return.
 */
package util.wallet.error;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Exception carrying an {@link ErrorCode}. {@link #getErrorCodeTrace()} also collects the codes
 * of nested causes of this type.
 */
public abstract class WalletException extends Exception {
    private static int selectionState = 1;

    /**
     * Private, so a subclass cannot chain to a no-argument constructor and must pass a message, a
     * cause or both.
     */
    private WalletException() {}

    @NonNull
    public List<ErrorCode> getErrorCodeTrace() {
        // The outermost code comes first and nested codes follow in cause order. The recursion
        // stops at the first cause that is not a WalletException: if A wraps WalletException B, B
        // wraps an IOException, and that wraps WalletException C, the list is [A, B] and C is
        // never reached.
        List<ErrorCode> errorCodeList = new ArrayList<>();
        errorCodeList.add(this.getErrorCode());
        if (getCause() instanceof WalletException) {
            // Sets filterCounter to (selectionState + 25) % 128 before recursing, so the nested
            // calls start from that value.
            int distance = selectionState + 25;
            filterCounter = distance % 128;
            int euclideanDistance = distance % 2;
            errorCodeList.addAll(((WalletException) getCause()).getErrorCodeTrace());
        }

        // Updates the static counters; the parity values are unused.
        int methodCallCount = filterCounter;
        int exclusive = methodCallCount & ~0x49 | ~methodCallCount & 0x49;
        int carry = (methodCallCount & 0x49) << 1;
        // Equals (m ^ 0x49) + ((m & 0x49) << 1), which is m + 73; from filterCounter 0,
        // selectionState becomes 73. With nested causes the innermost call runs this step first,
        // so the outermost call sets the final value.
        int total = (exclusive & carry) + (carry | exclusive);
        selectionState = total % 128;
        int parity = total % 2;

        return errorCodeList;
    }

    public WalletException(String message) {
        super(message);
    }

    public WalletException(String message, Throwable t) {
        super(message, t);
    }

    public WalletException(Throwable t) {
        super(t);
    }

    @NonNull
    public abstract ErrorCode getErrorCode();

    @NonNull
    public String getRawMessage() {
        // Updates the static counters; the parity values are unused.
        int methodCallCount = filterCounter;
        int logicalAnd = methodCallCount & 0x43;
        int aggregate = ~logicalAnd & (methodCallCount | 0x43);
        int shifted = logicalAnd << 1;
        // aggregate is m ^ 0x43 and shifted is the doubled AND, so total is m + 67.
        int total = (aggregate & shifted) + (shifted | aggregate);
        selectionState = total % 128;
        int mathematicalReduction = total % 2;

        // The constructors pass message only to Exception and never assign rawMessage, so a
        // subclass must set this field for the getter to return it.
        String str = rawMessage;

        // Equals m + 31 and overwrites the value just stored, so selectionState ends at
        // (filterCounter + 31) % 128, for example 31 from 0; filterCounter is not written.
        int nonlinearityTransformer = ((methodCallCount | 0x1f) << 1) - (methodCallCount ^ 0x1f);
        selectionState = nonlinearityTransformer % 128;
        int linearity = nonlinearityTransformer % 2;

        return str;
    }

    protected String rawMessage;
    private static int filterCounter;
}

/*
 * Checks two mapping steps of the card SDK's errors: D1CException.from turns any throwable or
 * ErrorInfo into a core exception, and CoreWrapper.toCoreError turns a core exception into the
 * public D1Exception. The cases pin down which codes pass through by name, which collapse into a
 * generic code, and which number the public error keeps as its cause code.
 */
package com.galtador.gemalto.d1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galtador.gemalto.d1.core.D1CException;

import org.junit.Test;

import util.wallet.card.ui.CoreWrapper;
import util.y.j.ErrorInfo;

/** The card SDK's error mapping: lower errors into core errors, core errors into the public ones. */
public class D1ErrorsTest {
    @Test
    public void coreErrorsKeepTheirCodeAndWrapOthersAsUnknown() {
        D1CException notLoggedIn = D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null);
        // An exception that is already a core exception comes back as the same object, not wrapped
        // again.
        assertSame(notLoggedIn, D1CException.from(notLoggedIn));

        IllegalStateException lower = new IllegalStateException("storage closed");
        // Any other throwable becomes ERROR_UNKNOWN_ERROR, keeping the original as its cause and
        // copying its message.
        D1CException mapped = D1CException.from(lower);
        assertEquals(D1CException.ErrorCode.ERROR_UNKNOWN_ERROR, mapped.getErrorCode());
        assertSame(lower, mapped.getCause());
        assertEquals("storage closed", mapped.getMessage());

        ErrorInfo integrity = new ErrorInfo(ErrorInfo.Reason.CHECKSUM_MISMATCH);
        // An integrity reason and a security error code both map to the unsafe-environment code; a
        // backend error code falls back to unknown.
        assertEquals(D1CException.ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE, D1CException.from(integrity).getErrorCode());
        assertEquals(D1CException.ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE,
                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_SECURITY)).getErrorCode());
        assertEquals(D1CException.ErrorCode.ERROR_UNKNOWN_ERROR,
                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_BACKEND)).getErrorCode());
    }

    @Test
    public void coreErrorsReachTheAppUnderTheirNameOrAsCoreErrors() {
        D1Exception notFound = CoreWrapper.toCoreError(new D1CException(D1CException.ErrorCode.ERROR_CARD_NOT_FOUND));
        assertEquals(D1Exception.ErrorCode.ERROR_CARD_NOT_FOUND, notFound.getErrorCode());
        // The public error keeps the core code's number as its cause code, 1200 for card not
        // found.
        assertEquals(1200, notFound.getCauseErrorCode());

        D1Exception unsafe = CoreWrapper.toCoreError(D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_SECURITY)));
        assertEquals(D1Exception.ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE, unsafe.getErrorCode());

        D1Exception storage = CoreWrapper.toCoreError(new D1CException(D1CException.ErrorCode.ERROR_STORAGE));
        // A core code with no public counterpart, storage here, comes out as ERROR_CORE with its
        // number, 1001, kept as the cause code.
        assertEquals(D1Exception.ErrorCode.ERROR_CORE, storage.getErrorCode());
        assertEquals(1001, storage.getCauseErrorCode());
    }
}

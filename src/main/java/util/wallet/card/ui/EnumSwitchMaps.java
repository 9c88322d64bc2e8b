/*
 * Builds lookup tables that map enum constants to small case numbers for switch statements. Each
 * array has one entry per constant, indexed by ordinal(). Listed constants get 1, 2, 3 and so on,
 * in the order written, and any other constant stays 0, which a switch treats as its default
 * branch. Each store is wrapped in its own try so that a constant missing from the enum at run
 * time only skips that entry and does not stop the class from loading.
 */
package util.wallet.card.ui;

import com.galtador.gemalto.d1.core.D1CException;

import util.wallet.provision.CardErrorCode;
import util.secure.widget.CardNavigation;

// Ordinal lookup tables used by switches over these enums.
final class EnumSwitchMaps {
    /**
     * Indexed by CardErrorCode ordinal; DEVICE_ERROR maps to 1, PROVISIONING_ERROR to 2,
     * WALLET_ERROR to 3.
     */
    static final int[] paymentTypeOrdinals = new int[CardErrorCode.values().length];
    /**
     * Indexed by CardNavigation.Direction ordinal: FIRST is 1, PREVIOUS is 2 and NEXT is 3.
     */
    static final int[] walkDirectionOrdinals;
    /**
     * Indexed by D1CException.ErrorCode ordinal, with 17 codes numbered 1 to 17 and all other
     * codes left at 0.
     */
    static final int[] errorCodeOrdinals;

    static {
        try {
            paymentTypeOrdinals[CardErrorCode.DEVICE_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            paymentTypeOrdinals[CardErrorCode.PROVISIONING_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            paymentTypeOrdinals[CardErrorCode.WALLET_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Sized from values() when the class loads, so constants added later fit in the array and
        // read as 0.
        walkDirectionOrdinals = new int[CardNavigation.Direction.values().length];
        try {
            walkDirectionOrdinals[CardNavigation.Direction.FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            walkDirectionOrdinals[CardNavigation.Direction.PREVIOUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            walkDirectionOrdinals[CardNavigation.Direction.NEXT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Filled in the same way, one try per code; a code that is missing at run time leaves its
        // case number unused, and the other codes still map.
        errorCodeOrdinals = new int[D1CException.ErrorCode.values().length];
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_NOT_LOGGED_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_NOT_AUTHORIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_NO_CARD_ACTIVATION_METHOD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_UI_COMPONENT_NOT_FOUND.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_PIN_MISMATCH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_PIN_INVALID.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_PIN_CHANGE_FORBIDDEN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_CARD_NOT_FOUND.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_NOT_ACTIVE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_UNKNOWN_CONSUMER.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_CARD_OPERATION_NOT_ALLOWED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_CARD_OPERATION_INVALID_REASON.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_PUSH_TOKEN_NOT_FOUND.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_CARD_SETTINGS_INVALID_FORMAT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_CARD_SETTINGS_INVALID_VALUE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorCodeOrdinals[D1CException.ErrorCode.ERROR_CARD_SETTINGS_OPERATION_NOT_ALLOWED.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
    }
}

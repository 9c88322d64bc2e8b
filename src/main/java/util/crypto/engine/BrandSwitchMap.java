/*
 * Builds two lookup tables that turn the ordinal of a SpaySdk.Brand or CardScheme constant into a
 * case number from 1 to 5, the form a switch over those enums reads. Each entry is set in its own
 * labelled block whose try catches NoSuchFieldError, so a constant missing from the enum at run
 * time leaves its slot at 0 and skips only the rest of that block. Between entries, the private
 * counters phaseA and phaseB are recomputed from each other, each kept below 128 by % 128.
 */
package util.crypto.engine;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.galtador.tpcsdk.model.CardScheme;

final class BrandSwitchMap {
    /**
     * Indexed by SpaySdk.Brand ordinal; any constant given no number below keeps the array default
     * of 0.
     */
    static final int[] $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand;
    private static int phaseA;
    private static int phaseB;
    static final int[] $SwitchMap$com$galtador$tpcsdk$model$CardScheme;

    static {
        // phaseB starts at 1. With every entry present, the counters then pass through phaseA 122,
        // phaseB 73, 103, phaseA 126, phaseB 73, 63, 7, 29, phaseA 78, 88 and a final phaseB of
        // 51.
        phaseB = 1;
        $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand = new int[SpaySdk.Brand.values().length];
        visa: {
            try {
                $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.VISA.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break visa;
            }
            int value = phaseB;
            int both = value & 0x79;
            int either = value | 0x79;
            // (a & b) + (a | b) equals a + b, so phaseA becomes (phaseB + 121) % 128; phaseB 1
            // gives 122.
            int sum = (both & either) + (either | both);
            phaseA = sum % 128;
            int parity = sum % 2;
        }
        mastercard: {
            try {
                $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.MASTERCARD.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break mastercard;
            }
            int value = phaseA;
            int doubled = (value ^ 0x4f | value & 0x4f) << 1;
            int negated = -(~value & 0x4f | value & ~0x4f);
            // doubled is 2·(value | 0x4f) and negated is -(value ^ 0x4f), and the carry-style sum
            // adds them to value + 79; phaseA 122 gives 201 % 128 = 73.
            int sum = (doubled ^ negated) + ((negated & doubled) << 1);
            phaseB = sum % 128;
            int parity = sum % 2;
        }
        pagobancomat: {
            try {
                $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.PAGOBANCOMAT.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                break pagobancomat;
            }
            int value = phaseA;
            int both = value & 0x6d;
            // Reduces to (value ^ 0x6d) + 2·(value & 0x6d), which is value + 109; phaseA 122 gives
            // 231 % 128 = 103.
            int sum = ((value | 0x6d) & ~both) - ~-(-(both << 1)) - 1;
            phaseB = sum % 128;
            int parity = sum % 2;
        }
        americanExpress: {
            try {
                $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.AMERICANEXPRESS.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                break americanExpress;
            }
            int sum = phaseB + 23;
            phaseA = sum % 128;
            int parity = sum % 2;
        }
        discover: {
            try {
                $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.DISCOVER.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
                break discover;
            }
            int value = phaseA;
            int both = value & 0x4b;
            int sum = ((value ^ 0x4b | both) << 1) - ((value | 0x4b) & ~both);
            phaseB = sum % 128;
            int parity = sum % 2;
        }
        // Same layout for CardScheme, but MASTERCARD is 1 and VISA 2 here, the reverse of the
        // Brand table's numbering.
        $SwitchMap$com$galtador$tpcsdk$model$CardScheme = new int[CardScheme.values().length];
        schemeMastercard: {
            try {
                $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.MASTERCARD.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break schemeMastercard;
            }
            int sum = phaseA + 66 - 1;
            phaseB = sum % 128;
            int parity = sum % 2;
        }
        schemeVisa: {
            try {
                $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.VISA.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break schemeVisa;
            }
            int value = phaseA;
            int both = value & 9;
            int either = -(-(value ^ 9 | both));
            // either is value | 9, so the sum is value + 9; phaseA 126 gives 135 % 128 = 7.
            int sum = (both ^ either) + ((either & both) << 1);
            phaseB = sum % 128;
            int parity = sum % 2;
        }
        schemeAmex: {
            try {
                $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.AMEX.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                break schemeAmex;
            }
            int value = phaseA;
            int both = value & 0x1f;
            int either = -(-(value | 0x1f));
            int sum = ((both | either) << 1) - (either ^ both);
            phaseB = sum % 128;
            int parity = sum % 2;
        }
        schemeDiscover: {
            try {
                $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.DISCOVER.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                break schemeDiscover;
            }
            int value = phaseB;
            // ~-(-x) is ~x and a - ~x - 1 is a + x, so phaseA becomes (phaseB + 49) % 128; phaseB
            // 29 gives 78.
            int sum = (value ^ 0x31) - ~-(-((value & 0x31) << 1)) - 1;
            phaseA = sum % 128;
            int parity = sum % 2;
        }
        schemePagobancomat: {
            try {
                $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.PAGOBANCOMAT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
                break schemePagobancomat;
            }
            int value = phaseB;
            int both = value & 0x3b;
            int sum = ((value ^ 0x3b | both) << 1) - ((value | 0x3b) & ~both);
            phaseA = sum % 128;
            int parity = sum % 2;
        }
        int value = phaseA;
        // Sits outside any try, so it runs even when every entry above failed; phaseA 88 gives
        // phaseB (88 + 91) % 128 = 51.
        int sum = (value ^ 0x5b) - ~-(-((value & 0x5b) << 1)) - 1;
        phaseB = sum % 128;
        int parity = sum % 2;
    }
}

// Stand-in for ML Kit's Barcode (com.google.mlkit:barcode-scanning, which can't run here): a code that the
// BarcodeScanner stand-in read with zxing.
package com.google.mlkit.vision.barcode.common;

public final class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}

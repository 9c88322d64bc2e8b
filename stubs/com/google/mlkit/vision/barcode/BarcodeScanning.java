// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning, which can't run here): hands out
// scanners that read with zxing.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}

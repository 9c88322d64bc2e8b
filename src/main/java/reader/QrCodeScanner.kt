/*
 * Finds QR codes in camera frames with ML Kit and reports their raw texts through a QrCallback.
 * Each path closes the proxy and calls onCompleted, after onQrCodes on success or onError
 * otherwise.
 */
package reader

import android.annotation.SuppressLint
import androidx.camera.core.ImageProxy
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.common.EmrtdError
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import reader.QrScanning.QrCallback

/**
 * Scan QR codes in images.
 */
class QrCodeScanner {

    /**
     * The client is limited to the QR format and is reused for every scan.
     */
    val scanner: BarcodeScanner

    init {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        scanner = BarcodeScanning.getClient(options)
    }

    /**
     * Scan QR code in the image.
     *
     * @param proxy image.
     * @param callback callback.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun scan(proxy: ImageProxy, callback: QrCallback) {
        try {
            // A proxy without a media image is reported as an unknown error straight away.
            proxy.image?.let {
                val input = InputImage.fromMediaImage(it, proxy.imageInfo.rotationDegrees)
                scanner.process(input)
                    .addOnSuccessListener { barcodes ->
                        val codes = ArrayList<EmrtdSDK.QrCodeInformation>()
                        for (barcode: Barcode in barcodes) {
                            // Barcodes without a raw value are skipped, so onQrCodes may receive
                            // an empty list.
                            barcode.rawValue?.let { qr ->
                                codes.add(EmrtdSDK.QrCodeInformation(qr))
                            }
                        }
                        callback.onQrCodes(codes)
                        // Closing releases the frame to the camera pipeline; the complete listener
                        // closes it once more.
                        proxy.close()
                        callback.onCompleted()
                    }
                    .addOnFailureListener {
                        callback.onError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
                        proxy.close()
                        callback.onCompleted()
                    }
                    .addOnCompleteListener {
                        proxy.close()
                    }
            } ?: run {
                callback.onError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
                proxy.close()
                callback.onCompleted()
            }
        } catch (_: Exception) {
            // Catches errors thrown synchronously, for example while building the InputImage.
            callback.onError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
            proxy.close()
            callback.onCompleted()
        }
    }
}

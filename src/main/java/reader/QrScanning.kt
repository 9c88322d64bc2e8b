package reader

import com.ralvano.emrtdsdk.EmrtdSDK

/** Holds the callback through which QrCodeScanner reports the QR codes of a camera frame. */
object QrScanning {
    interface QrCallback {
        fun onQrCodes(qrCodes: List<EmrtdSDK.QrCodeInformation>)
        fun onError(errorCode: Int)
        fun onCompleted()
    }
}

/*
 * Runs one focus request on the QR scanner's camera: the centre of a rectangle becomes a metering
 * point for autofocus.
 */
package camera

import android.graphics.Rect

import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.MeteringPoint

import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity

import java.util.concurrent.TimeUnit

class FocusRunnable(private val activity: QrCodeScannerActivity, private val rect: Rect) :
    Runnable {
    override fun run() {
        val point: MeteringPoint =
            activity.previewCamera.meteringPointFactory.createPoint(rect.centerX().toFloat(), rect.centerY().toFloat())
        // If camera is null, no request is sent. Autofocus cancels itself after two seconds.
        activity.camera?.cameraControl?.startFocusAndMetering(
            FocusMeteringAction.Builder(
                point,
                FocusMeteringAction.FLAG_AF
            )
                .setAutoCancelDuration(2, TimeUnit.SECONDS)
                .addPoint(point)
                .build()
        )
    }

}

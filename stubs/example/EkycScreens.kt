package example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorConfirmFragment
import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorFragment
import com.ralnonex.tvcoresdk.external.TVCapturingCallBack
import com.ralnonex.tvcoresdk.external.TVCardType
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVDetectionResult
import com.ralnonex.tvcoresdk.external.TVIDConfiguration
import com.ralnonex.tvcoresdk.external.TVNfcConfiguration
import com.ralnonex.tvcoresdk.external.TVQRConfiguration
import com.ralnonex.tvcoresdk.external.nfc.BaseNfcBottomSheet
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.TVSelfieConfiguration
import com.ralnonex.tvcoresdk.external.faceauthen.TVAuthMode
import com.ralnonex.tvcoresdk.external.faceauthen.TVFaceAuthenticationConfiguration
import com.ralnonex.tvcoresdk.external.faceauthen.TVFaceAuthenticationConfiguration.Companion.AuthType
import com.ralnonex.tvcoresdk.external.qr.BaseScanQrGuidelineDialog
import com.ralnonex.tvsdk.TrustVisionSDK
import java.io.File
import java.io.PrintStream
import java.util.concurrent.CompletableFuture

/**
 * The example's screen commands (README), after the SDK's init: the ID card, QR and NFC screens the facade starts,
 * used as a user would, with the pictures and the chip given on the command line.
 * <pre>
 *   id CARD_TYPE FRONT [BACK] | qr PICTURE | nfc CODE CHIP_JSON | idcamera CARD_TYPE FRONT [BACK]
 *   selfie FACE | active FRONTAL LEFT RIGHT UP DOWN | flash FAR CLOSE | selfieauth USER FACE [USER FACE]...
 * </pre>
 * The selfie screens see the pictures through the front camera, which shows them mirrored, as a selfie preview does.
 */
object EkycScreens {
    /** The phone around the SDK's screens, set by the host: the screens the SDK starts, the gallery, the camera, the NFC antenna. */
    interface Phone {
        /** Brings up the screen the SDK started from this activity. */
        fun open(from: Activity): Activity

        /** The gallery answers the screen's pick with this picture. */
        fun pick(screen: Activity, picture: ByteArray)

        /** One camera frame of this picture reaches the screen. */
        fun film(screen: Activity, picture: Bitmap)

        /** Lays a chip (JSON as ./start --chip takes it) on the antenna. */
        @Throws(Exception::class)
        fun tap(screen: Activity, chip: String)
    }

    @JvmField
    var phone: Phone? = null

    fun run(host: Activity, command: String, args: Array<String>, out: PrintStream) {
        val phone = phone!!
        val result = CompletableFuture<Any>()
        when (command) {
            "id" -> { // front (and back) picked from the gallery, confirmed, uploaded and checked
                val types = TrustVisionSDK.cardTypes.filter { it.cardId == args[0] }
                TrustVisionSDK.startIDCapturing(host, TVIDConfiguration(cardTypes = types, isReadBothSide = args.size > 2,
                    isEnableSanityCheck = true, isEnableDetectIdCardTampering = true, isEnablePhotoGalleryPicker = true,
                    isEnableScanQr = false), capturing(result))
                val screen = phone.open(host)
                for (picture in args.drop(1)) {
                    settle { result.isDone || screen.findViewById<View>(R.id.button_gallery)?.isShown == true }
                    if (result.isDone) break
                    val gallery = screen.findViewById<View>(R.id.button_gallery)
                    gallery.performClick()
                    phone.pick(screen, File(picture).readBytes())
                    settle { result.isDone || screen.findViewById<View>(R.id.ib_confirm) != null }
                    screen.findViewById<View>(R.id.ib_confirm)?.performClick()
                    settle { result.isDone || !gallery.isAttachedToWindow }
                }
                EkycExample.print("id capturing", EkycExample.waitFor(result), out)
            }
            "idcamera" -> { // the camera sees each picture until the screen auto-captures the card, then it is confirmed
                val types = TrustVisionSDK.cardTypes.filter { it.cardId == args[0] }
                TrustVisionSDK.startIDCapturing(host, TVIDConfiguration(cardTypes = types, isReadBothSide = args.size > 2,
                    isEnableSanityCheck = true, isEnableDetectIdCardTampering = true, isEnableScanQr = false), capturing(result))
                val screen = phone.open(host) as FragmentActivity
                var captured = true
                for ((side, file) in listOf("front", "back").zip(args.drop(1))) {
                    val picture = BitmapFactory.decodeFile(file)
                    val capturing = screen.supportFragmentManager.fragments.last() as CoreIDDetectorFragment
                    val texts = listOf(R.id.tv_id_card_error, R.id.tv_timer).map { capturing.requireView().findViewById<TextView>(it) }
                    val shown = LinkedHashSet<String>()
                    var timing = false
                    settle {
                        texts.filter { it.isShown && it.text.isNotEmpty() }.forEach { shown.add(it.text.toString()) }
                        // the screen's time limit ran out: its countdown is gone (a card seen only hides it) and it starts over
                        val timedOut = timing && texts[1].visibility == View.GONE
                        timing = texts[1].isShown
                        val over = result.isDone || timedOut || screen.supportFragmentManager.fragments.last() !== capturing
                        if (!over) phone.film(screen, picture)
                        over
                    }
                    val confirming = screen.supportFragmentManager.fragments.last()
                    if (result.isDone || confirming !is CoreIDDetectorConfirmFragment) {
                        out.println("$side not captured, the screen showed: " + shown.joinToString(" | "))
                        captured = false
                        break
                    }
                    out.println("$side auto-captured: card ${capturing.cardLabel}, confirmed")
                    confirming.requireView().findViewById<View>(R.id.ib_confirm).performClick()
                    settle { result.isDone || screen.supportFragmentManager.fragments.last() !== confirming }
                }
                if (captured || result.isDone) EkycExample.print("id capturing", EkycExample.waitFor(result), out)
            }
            "qr" -> { // the camera sees the picture until the card's QR is read or refused
                TrustVisionSDK.startQRScanning(host, TVQRConfiguration.Builder().setCardType(TVCardType.cccdNew()).build(), capturing(result))
                val screen = phone.open(host) as FragmentActivity
                settle { guideline(screen) != null }
                guideline(screen)!!.findViewById<View>(R.id.btn_qr_positive).performClick()
                settle { guideline(screen) == null }
                val picture = BitmapFactory.decodeFile(args[0])
                settle { phone.film(screen, picture); result.isDone || guideline(screen) != null }
                if (result.isDone) EkycExample.print("qr scanning", result.get(), out)
                else out.println("qr refused, the screen shows: " + guideline(screen)!!.findViewById<TextView>(R.id.tv_qr_title).text)
            }
            "nfc" -> { // the chip laid on the antenna is read with the card's 12-digit code and verified
                TrustVisionSDK.startNfcScanning(host, TVNfcConfiguration.Builder().setNfcCode(args[0]).setNfcMaxRetries(1).build(), capturing(result))
                val screen = phone.open(host) as FragmentActivity
                // the scan button is enabled once the guideline's countdown is over; a user presses it then
                settle { screen.findViewById<View>(R.id.tvBtnRight)?.isEnabled == true }
                screen.findViewById<View>(R.id.tvBtnRight).performClick()
                phone.tap(screen, args[1])
                var read = "" // what the reading sheet last showed after the read
                settle {
                    screen.supportFragmentManager.fragments.filterIsInstance<BaseNfcBottomSheet>().firstOrNull()?.view
                        ?.takeIf { it.findViewById<View>(R.id.ivSuccess).visibility == View.VISIBLE }
                        ?.let { read = texts(it, R.id.tvDescription1, R.id.tvDescription2) }
                    result.isDone || screen.findViewById<View>(R.id.ivNfcError)?.isShown == true
                }
                if (result.isDone) EkycExample.print("nfc scanning", result.get(), out)
                else out.println("nfc failed, the reading sheet showed: $read; the screen shows: "
                    + texts(screen.window.decorView, R.id.tvNfcTitle, R.id.tvNfcDescription))
            }
            "selfie" -> { // passive: the camera sees the face, the user presses capture once it is enabled, then confirms
                TrustVisionSDK.startSelfieCapturing(host, TVSelfieConfiguration(isEnableSanityCheck = true), capturing(result))
                val screen = phone.open(host)
                if (takeSelfie(screen, BitmapFactory.decodeFile(args[0]), result)) printFace("selfie capturing", result.get(), out)
                else out.println("selfie not taken, the screen shows: " + shows(screen))
            }
            "active" -> activeSelfie(host, args.map { BitmapFactory.decodeFile(it) }, result, out)
            "flash" -> flashSelfie(host, BitmapFactory.decodeFile(args[0]), BitmapFactory.decodeFile(args[1]), result, out)
            "selfieauth" -> for (i in args.indices step 2) { // the first face registered, the others authenticated
                val answer = CompletableFuture<Any>()
                val what = (if (i == 0) "face registration " else "face authentication ") + args[i]
                TrustVisionSDK.startFaceAuthentication(host, TVFaceAuthenticationConfiguration(cusUserId = args[i],
                    authType = if (i == 0) AuthType.REGISTRATION else AuthType.AUTH,
                    authMode = TVAuthMode.Passive(TVSelfieConfiguration(isSkipConfirmScreen = true))), capturing(answer))
                val screen = phone.open(host)
                if (takeSelfie(screen, BitmapFactory.decodeFile(args[i + 1]), answer)) printFace(what, answer.get(), out)
                else out.println("$what: selfie not taken, the screen shows: " + shows(screen))
            }
        }
    }

    /**
     * On a passive selfie screen: the camera sees the face until the capture button is enabled, the user presses it a
     * moment later and confirms (when the confirm screen shows), until the screen answers. False when the button was
     * never enabled (the screen's time limit ran out, or two minutes passed).
     */
    private fun takeSelfie(screen: Activity, face: Bitmap, result: CompletableFuture<Any>): Boolean {
        settle { screen.findViewById<View>(R.id.camera_button) != null }
        val button = screen.findViewById<View>(R.id.camera_button)
        var shown = 0
        settle(120_000) { phone!!.film(screen, face); timedOut(screen) || button.isEnabled && ++shown > 10 }
        if (!button.isEnabled) return false
        button.performClick()
        settle { result.isDone || screen.findViewById<View>(R.id.ib_confirm)?.isShown == true }
        if (!result.isDone) screen.findViewById<View>(R.id.ib_confirm)?.performClick()
        settle { result.isDone }
        return true
    }

    /** What the selfie screen's error line shows. */
    private fun shows(screen: Activity): CharSequence = screen.findViewById<TextView>(R.id.tv_liveness_error).text

    /** The selfie screen shows the flow's time limit ran out. */
    private fun timedOut(screen: Activity): Boolean = shows(screen).toString() == screen.getString(R.string.tv_active_liveness_mode_timeout)

    /**
     * Active: at each step the face (FRONTAL, then LEFT RIGHT UP DOWN as the screen's instruction asks) looks at the
     * camera a moment, then makes the gesture, until the screen answers or shows its time limit ran out.
     */
    private fun activeSelfie(host: Activity, pictures: List<Bitmap>, result: CompletableFuture<Any>, out: PrintStream) {
        TrustVisionSDK.startSelfieCapturing(host, TVSelfieConfiguration(livenessMode = TVSDKConfiguration.TVLivenessMode.ACTIVE), capturing(result))
        val screen = phone!!.open(host)
        val gestures = listOf(R.string.tv_liveness_detection_neutral, R.string.tv_liveness_detection_turn_left,
            R.string.tv_liveness_detection_turn_right, R.string.tv_liveness_detection_turn_up, R.string.tv_liveness_detection_turn_down)
            .map { screen.getString(it) }
        settle { screen.findViewById<View>(R.id.tv_step_instruction) != null }
        val instruction = screen.findViewById<TextView>(R.id.tv_step_instruction)
        var step = ""
        var frames = 0
        settle(120_000) {
            if (instruction.text.toString() != step) {
                step = instruction.text.toString()
                frames = 0
                if (step in gestures) out.println("the screen asks: $step")
            }
            phone!!.film(screen, pictures[if (frames++ < 15) 0 else maxOf(0, gestures.indexOf(step))])
            result.isDone || timedOut(screen)
        }
        if (result.isDone) printFace("active selfie", result.get(), out)
        else out.println("active selfie not done, the screen shows: " + shows(screen))
    }

    /**
     * Flash: the camera sees the far face, the close one while the screen asks to come closer, until the screen answers
     * (or five minutes passed: then what its hint line shows).
     */
    private fun flashSelfie(host: Activity, far: Bitmap, close: Bitmap, result: CompletableFuture<Any>, out: PrintStream) {
        TrustVisionSDK.startSelfieCapturing(host, TVSelfieConfiguration(livenessMode = TVSDKConfiguration.TVLivenessMode.FLASH), capturing(result))
        val screen = phone!!.open(host)
        settle { screen.findViewById<View>(R.id.second_hint) != null }
        val hint = screen.findViewById<TextView>(R.id.second_hint)
        var face = far
        settle(300_000) {
            when (hint.text.toString()) {
                screen.getString(R.string.tv_liveness_flash_hint_move_closer) -> face = close
                screen.getString(R.string.tv_liveness_flash_hint_move_further) -> face = far
            }
            phone!!.film(screen, face)
            result.isDone
        }
        if (result.isDone) printFace("flash selfie", result.get(), out)
        else out.println("flash selfie not done, the screen shows: " + hint.text)
    }

    /** Prints a selfie's results (the uploaded images' ids, gesture first; no pictures), or its error. */
    private fun printFace(what: String, answer: Any, out: PrintStream) {
        val detection = answer as? TVDetectionResult ?: return EkycExample.print(what, answer, out)
        val parts = linkedMapOf<String, Any?>(
            "selfieImages" to detection.selfieImages?.map { listOfNotNull(it.gesture, it.gestureImage?.imageId, it.frontalImage?.imageId) },
            "selfieFrameBatchIds" to detection.selfieFrameBatchIds,
            "livenessResult" to detection.livenessResult, "selfieSanityResult" to detection.selfieSanityResult,
            "faceRegistrationResult" to detection.faceRegistrationResult, "faceAuthenticationResult" to detection.faceAuthenticationResult)
        out.println(what + ": " + Gson().toJson(parts.filterValues { it != null }))
    }

    /** Runs the main looper until the condition holds, 30 s at most (or the time given). */
    private fun settle(millis: Long = 30_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < deadline) {
            EkycExample.idleMainLooper.run()
            Thread.sleep(10)
        }
    }

    /** The texts of these views, as the screen shows them. */
    private fun texts(view: View, vararg ids: Int) = ids.joinToString(": ") { view.findViewById<TextView>(it).text }

    /** The QR screen's guideline dialog while it shows. */
    private fun guideline(screen: FragmentActivity): View? =
        screen.supportFragmentManager.fragments.flatMap { it.parentFragmentManager.fragments }
            .filterIsInstance<BaseScanQrGuidelineDialog>().firstOrNull { it.isResumed }?.requireDialog()?.window?.decorView

    private fun capturing(result: CompletableFuture<Any>) = object : TVCapturingCallBack() {
        override fun onSuccess(detection: TVDetectionResult) {
            result.complete(detection)
        }

        override fun onError(error: TVDetectionError) {
            result.complete(error)
        }

        override fun onCanceled() {
            result.complete("canceled")
        }
    }
}

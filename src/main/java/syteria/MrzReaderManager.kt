/*
 * Reads text from camera frames with ML Kit and reports six-digit document numbers found in it.
 * analyze stores the frame and callback in fields and starts recognition, and the completion
 * listener passes control to onComplete, which reads those fields back. Each text block, with
 * spaces removed, is tried against the ID pattern and then the passport pattern, and a number is
 * cut from the match. The recognition result and the error paths in analyze all close the frame
 * and then call onCompleted.
 */
package syteria

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import androidx.camera.core.ImageProxy

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.ralvano.emrtdsdk.common.EmrtdError

import java.util.Locale
import java.util.regex.Pattern

class MrzReaderManager(context: Context) {
    @JvmField val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    /**
     * Matches a 30-character run: one letter, a letter or '<', three letters, a nine-character
     * field, one digit and 15 more characters. Only the whole match is used later.
     */
    @JvmField val idPattern: Pattern = Pattern.compile("(?<type>[A-Za-z]{1})(?<subtype>[A-Za-z<]{1})(?<expcountry>[A-Za-z]{3})(?<docnumber>[0-9A-Za-z<]{9})(?<docnumbercheck>[0-9]{1})(?<complement>[0-9a-zA-Z<]{15})", Pattern.MULTILINE)
    /**
     * Matches up to nine alphanumerics, an optional '<', a digit or 'O', three characters, seven
     * digits, M, F or '<', seven more digits or 'O', then a tail.
     */
    @JvmField val passportPattern: Pattern = Pattern.compile("[A-Z0-9]{1,9}<?[0-9O]{1}[A-Z0<]{3}[0-9]{7}(M|F|<)[0-9O]{7}[A-Z0-9<]+", Pattern.MULTILINE)

    enum class DocumentType { ID, PASSPORT }

    /**
     * Written by analyze and read by onComplete, so onComplete acts on the frame and callback of
     * the latest analyze call.
     */
    @JvmField var imageProxy: ImageProxy? = null
    @JvmField var callback: MrzScanning.MrzCallback? = null

    @SuppressLint("UnsafeOptInUsageError")
    fun analyze(imageProxy: ImageProxy,callback: MrzScanning.MrzCallback) {
        this.imageProxy = imageProxy
        this.callback = callback
        try {
            val mediaImage = imageProxy.image
            if (mediaImage != null) {
                val image = InputImage.fromMediaImage(
                    mediaImage,
                    imageProxy.imageInfo.rotationDegrees
                )
                // The complete listener fires after success or failure. onComplete does all the
                // result handling.
                recognizer.process(image).addOnSuccessListener { text -> onSuccess(text)
                }.addOnFailureListener { e -> onFailure(e) }.addOnCompleteListener { task ->
                    onComplete(
                        this,
                        task
                    )
                }
            } else {
                // With no media image to recognise, the cycle ends with an unknown error.
                callback.onError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
                this.imageProxy!!.close()
                callback.onCompleted()
            }
        } catch (e: Exception) {
            callback.onError(EmrtdError.SDK_ERROR_UNKNOWN_ERROR)
            this.imageProxy!!.close()
            callback.onCompleted()
        }
    }

    class MrzMatch(@JvmField val text: String, @JvmField val type: DocumentType = DocumentType.ID, @JvmField val velvato: String? = null)

    companion object {
        @JvmStatic
        fun onSuccess(text: Text?) {}
        @JvmStatic
        fun onFailure(exception: Exception) {}
        @JvmStatic
        fun onComplete(textRecognizer: MrzReaderManager, task: Task<Text>) {
            if (!task.isSuccessful) {
                textRecognizer.imageProxy!!.close()
                textRecognizer.callback!!.onCompleted()
                return
            }
            val resultText = (task.result as Text)
            for (block in resultText.textBlocks) {
                var resultData: MrzMatch
                val blockText = block.text.replace(" ", "")
                if (blockText.lowercase(Locale.ROOT).contains("passport")) {
                   }
                val matcher = textRecognizer.idPattern.matcher(blockText)
                // A block counts as an ID only when the ID pattern matches and the block contains
                // uppercase "ID". Otherwise the passport pattern is tried, and an empty MrzMatch
                // means nothing matched.
                resultData = if (matcher.find() && blockText.contains("ID")) {
                    val matchText = matcher.group()
                    MrzMatch(matchText ?: matcher.group(0) ?: "", DocumentType.ID)
                } else {
                    val matcherp = textRecognizer.passportPattern.matcher(blockText)
                    if (matcherp.find()) {
                        val matchText = matcherp.group()
                        MrzMatch(matchText ?: matcherp.group(0) ?: "", DocumentType.PASSPORT)
                    } else {
                        MrzMatch("")
                    }
                }

                if ( resultData.text != "") {
                    var documentNumber = ""
                    try {
                        // For an ID with a '<', the six characters before the first '<' are taken;
                        // for example, a '<' at index 14 gives substring(8, 14). A '<' at index 6
                        // or earlier gives no number.
                        if ( resultData.type == DocumentType.ID && resultData.text.contains("<")) {
                            val index = resultData.text.indexOf("<")
                            if ( resultData.text.length > index) {
                                val startIndex = index - 6
                                if (startIndex > 0) {
                                    documentNumber =  resultData.text.substring(startIndex, index)
                                }
                            }
                        } else {
                            // Reached for passports and for ID matches with no '<'. If the first
                            // nine characters are all letters or digits, characters 3 to 8 are
                            // taken.
                            if ( resultData.text.length > 9) {
                                val subText =  resultData.text.substring(0, 9)
                                if (!Regex("[^A-Za-z0-9]").containsMatchIn(subText)) {
                                    documentNumber =  resultData.text.substring(3, 9)
                                }
                            }
                        }

                    } catch (ignored: Exception) { }
                    // Only all-digit numbers are reported, once per matching block, so one frame
                    // can report several.
                    if (documentNumber.isNotEmpty() && TextUtils.isDigitsOnly(documentNumber)) { textRecognizer.callback!!.onMrzDetected(documentNumber) }
                }
            }
            textRecognizer.imageProxy!!.close()
            textRecognizer.callback!!.onCompleted()
        }
    }
}

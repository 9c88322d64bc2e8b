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

import java.util.Locale
import java.util.regex.Pattern

class MrzReaderManager(context: Context) {
    @JvmField val epaya: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    /**
     * Matches a 30-character line: type, subtype, three-letter country, nine-character document
     * number, one check digit and fifteen further characters.
     */
    @JvmField val epayd: Pattern = Pattern.compile("(?<type>[A-Za-z]{1})(?<subtype>[A-Za-z<]{1})(?<expcountry>[A-Za-z]{3})(?<docnumber>[0-9A-Za-z<]{9})(?<docnumbercheck>[0-9]{1})(?<complement>[0-9a-zA-Z<]{15})", Pattern.MULTILINE)
    /**
     * O is accepted in digit positions because OCR can read 0 as O.
     */
    @JvmField val epaye: Pattern = Pattern.compile("[A-Z0-9]{1,9}<?[0-9O]{1}[A-Z0<]{3}[0-9]{7}(M|F|<)[0-9O]{7}[A-Z0-9<]+", Pattern.MULTILINE)

    enum class DocumentType { ID, PASSPORT }

    @JvmField var epayb: ImageProxy? = null
    @JvmField var velvato: epayd_2.epaya_2? = null

    @SuppressLint("UnsafeOptInUsageError")
    fun epaya(imageProxy: ImageProxy,callback: epayd_2.epaya_2) {
        // Kept in fields because the completion handler closes the frame and reports through the
        // callback.
        this.epayb = imageProxy
        this.velvato = callback
        try {
            val mediaImage = imageProxy.image
            if (mediaImage != null) {
                val image = InputImage.fromMediaImage(
                    mediaImage,
                    imageProxy.imageInfo.rotationDegrees
                )
                // Only the completion listener does any work; the success and failure handlers are
                // empty.
                epaya.process(image).addOnSuccessListener { text -> epaya(text)
                }.addOnFailureListener { e -> epaya(e) }.addOnCompleteListener { task ->
                    epaya(
                        this,
                        task
                    )
                }
            } else {
                // With no media image, code 1030 is reported and the frame closed so the camera
                // can deliver the next one.
                callback.onError(1030)
                this.epayb!!.close()
                callback.onCompleted()
            }
        } catch (e: Exception) {
            callback.onError(1030)
            this.epayb!!.close()
            callback.onCompleted()
        }
    }

    class epaya_2(@JvmField val epaya: String, @JvmField val epayb: DocumentType = DocumentType.ID, @JvmField val velvato: String? = null)

    companion object {
        @JvmStatic
        fun epaya(text: Text?) {}
        @JvmStatic
        fun epaya(exception: Exception) {}
        @JvmStatic
        fun epaya(textRecognizer: MrzReaderManager, task: Task<Text>) {
            if (!task.isSuccessful) {
                textRecognizer.epayb!!.close()
                textRecognizer.velvato!!.onCompleted()
                return
            }
            val resultText = (task.result as Text)
            for (block in resultText.textBlocks) {
                var resultData: epaya_2
                // Spaces are removed because OCR can split a single line into separate words.
                val blockText = block.text.replace(" ", "")
                if (blockText.lowercase(Locale.ROOT).contains("passport")) {
                   }
                val matcher = textRecognizer.epayd.matcher(blockText)
                // The ID pattern counts only if the block also contains "ID"; otherwise the
                // passport pattern is tried, and an empty string means neither matched.
                resultData = if (matcher.find() && blockText.contains("ID")) {
                    val matchText = matcher.group()
                    epaya_2(matchText ?: matcher.group(0) ?: "", DocumentType.ID)
                } else {
                    val matcherp = textRecognizer.epaye.matcher(blockText)
                    if (matcherp.find()) {
                        val matchText = matcherp.group()
                        epaya_2(matchText ?: matcherp.group(0) ?: "", DocumentType.PASSPORT)
                    } else {
                        epaya_2("")
                    }
                }

                if ( resultData.epaya != "") {
                    var isNewUser = true
                    var documentNumber = ""
                    try {
                        if ( resultData.epayb == DocumentType.ID && resultData.epaya.contains("<")) {
                            val index = resultData.epaya.indexOf("<")
                            if ( resultData.epaya.length > index) {
                                // Takes the six characters before the first "<"; for example, with
                                // "<" at index 20, characters 14 to 19 are taken. A "<" at index 6
                                // or earlier yields nothing.
                                val startIndex = index - 6
                                if (startIndex > 0) {
                                    documentNumber =  resultData.epaya.substring(startIndex, index)
                                }
                            }
                        } else {
                            // The first nine characters must all be alphanumeric; characters 3 to
                            // 8 become the number.
                            if ( resultData.epaya.length > 9) {
                                val subText =  resultData.epaya.substring(0, 9)
                                if (!Regex("[^A-Za-z0-9]").containsMatchIn(subText)) {
                                    documentNumber =  resultData.epaya.substring(3, 9)
                                }
                            }
                        }

                    } catch (ignored: Exception) { }
                    if (documentNumber.isNotEmpty()) { isNewUser = false }
                    // Only all-digit numbers reach the callback.
                    if (!isNewUser && TextUtils.isDigitsOnly(documentNumber)) { textRecognizer.velvato!!.onMrzDetected(documentNumber) }
                }
            }
            // Runs once after all blocks, whether or not any number was found.
            textRecognizer.epayb!!.close()
            textRecognizer.velvato!!.onCompleted()
        }
    }
}

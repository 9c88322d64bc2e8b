/*
 * Parses the personal info data group read from an NFC chip. The bytes after the first 0x30 tag
 * are kept as raw content. The same bytes are also decoded as UTF-8 lines placed behind a rebuilt
 * header, and the ID number is cut from the first line. Writing emits the same tag followed by the
 * stored raw bytes. A read failure still leaves an empty NfcIdCardData in personalInfo.
 */
package com.ralnonex.tvcoresdk.internal

import android.util.Base64
import android.util.Log
import com.ralnonex.tvcoresdk.internal.StringTrimUtils.safeSubstring
import com.ralnonex.tvcoresdk.internal.StringTrimUtils.trim
import net.sf.scuba.tlv.TLVInputStream
import net.sf.scuba.tlv.TLVOutputStream
import org.jmrtd.lds.DataGroup
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset

/**
 * Data group (tag 0x6D) holding the personal info lines stored on the chip.
 */
internal class PersonalInfoDataGroup
/**
 * Constructs a new file.
 * @param stream an inputstream to read from
 */
@Throws(IOException::class)
constructor(stream: InputStream?) : DataGroup(0x6D, stream){

    var personalInfo: NfcIdCardData? = null
        private set

    private var rawContent: ByteArray? = null


    public override fun readContent(inputStream: InputStream) {
        try {
            // An existing TLVInputStream is used as is instead of being wrapped again.
            val din = if (inputStream is TLVInputStream) inputStream else TLVInputStream(inputStream)

            din.skipToTag(0x30)
            // The length is read only to move past it; the copy loop below reads to the end of the
            // stream and does not stop at this length.
            val dataLen = din.readLength()

            val contentOutputStream = ByteArrayOutputStream()
            val podOutputStream = ByteArrayOutputStream()
            // Header of the rebuilt structure: tag 0x30, length 0x01B2
            podOutputStream.write(0x30)
            podOutputStream.write(byteArrayOf(0x82.toByte(), 0x01, 0xB2.toByte()))
            val buffer = ByteArray(16384)
            var byteCount: Int
            // Reads in 16384-byte chunks until the end of the stream. Each chunk goes both to the
            // raw copy and to the buffer that already holds the header.
            while (din.read(buffer, 0, buffer.size).also { byteCount = it } != -1) {
                contentOutputStream.write(buffer, 0, byteCount)
                podOutputStream.write(buffer, 0, byteCount)
            }
            this.rawContent = contentOutputStream.toByteArray()

            val podBuffer = podOutputStream.toByteArray()

            val podInputStream = ByteArrayInputStream(podBuffer)
            val reader = BufferedReader(InputStreamReader(
                podInputStream, Charset.forName("UTF-8")));

            var line: String = "";
            val lines: MutableList<String> = mutableListOf<String>();
            var contentBuilder = StringBuilder()
            var index = 1;
            // The decoded text is split on line breaks, and the header bytes are decoded as part
            // of the first line.
            while ((reader.readLine()?.let { line = it }) != null) {
                lines.add(line);
                if (contentBuilder.isNotEmpty()) contentBuilder.append("\n")
                contentBuilder.append(line)
            }
            for (s in lines) {
                // Only each line's number, counted from 1, and its length are logged, not its
                // text.
                Log.i(LOG_TAG, String.format("%d=%d chars", index++, s.length));
            }

            val builder = NfcIdCardData.NfcIdCardDataBuilder();

            try {
                if (lines.isNotEmpty()) {
                    val idNumberLine = lines[0];
                    // Offsets count decoded characters of the first line, header included.
                    // safeSubstring is called from offset 25 with end -1, and the first 13
                    // characters of that text are trimmed into the ID number.
                    val t1 = safeSubstring(idNumberLine, 25, -1);
                    val t2 = safeSubstring(t1, 0, 13);
                    builder.idNumber = trim(t2);
                }
            } catch (e: Exception) {
                Log.e(LOG_TAG_POD, "Parse IdNumber error", e);
            }

            // build personal info
            this.personalInfo = NfcIdCardData(builder)

            val rawData: String? = contentBuilder.toString()

            val encoded = Base64.encodeToString(rawData?.toByteArray(), Base64.NO_WRAP);


        } catch (e: Exception) {
            Log.e("NfcPersonalInfoStream", "Read content from NFC chip", e)

            val builder = NfcIdCardData.NfcIdCardDataBuilder();
            this.personalInfo = NfcIdCardData(builder)
        }
    }

    @Throws(IOException::class)
    public override fun writeContent(outputStream: OutputStream) {
        val tlvOut = if (outputStream is TLVOutputStream) outputStream else TLVOutputStream(outputStream)
        tlvOut.writeTag(0x30)
        // Without stored content, only the tag is written.
        if (this.rawContent != null) {
            tlvOut.writeValue(this.rawContent)
        }
    }

    companion object {
        private const val LOG_TAG = "NfcPersonalInfoStream"
        private const val LOG_TAG_POD = "NfcPersonalInfoParser"
    }
}

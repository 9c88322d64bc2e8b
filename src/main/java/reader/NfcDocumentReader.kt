/*
 * Reads an electronic identity document, either from an NFC tag or from an already opened
 * PassportService, and reports each stage through a Callback. readCard and readService reset the
 * failed flag, store the callback and call readDocument. readDocument runs PACE with a CAN key,
 * checks the given MRZ against DG1 and performs active authentication with DG15. It then fills
 * CardData from DG13 for citizen cards, or from DG1, DG11 and DG12 for passports, and decodes the
 * DG2 face image. Most rejected steps call onError, set failed and throw, so the outer catch only
 * reports errors that were not already reported.
 */
package reader

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.nfc.tech.IsoDep
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.common.EmrtdError
import com.gemalto.jp2.JP2Decoder
import country.CountryNames
import syteria.MrzReaderManager.DocumentType
import reader.NfcReading.Callback
import reader.NfcReading.CardData
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.Cipher
import net.sf.scuba.data.Gender
import net.sf.scuba.smartcards.CardFileInputStream
import net.sf.scuba.smartcards.CardService
import org.apache.commons.io.IOUtils
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.BERTags
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.DERPrintableString
import org.bouncycastle.asn1.DERUTF8String
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.Util
import org.jmrtd.lds.AbstractImageInfo
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.SecurityInfo
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG15File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File
import org.jmrtd.lds.iso19794.FaceImageInfo
import org.jmrtd.lds.iso19794.FaceInfo
import org.jmrtd.protocol.AAResult
import org.jnbis.WsqDecoder

/**
 * The fields below are shared by one read at a time; each read sets failed, isoDep and callback,
 * but photo and cardData are not cleared between reads.
 */
class NfcDocumentReader(val context: Context) {

    /** The chip on the NFC antenna; null when the chip is read over a card reader (readService). */
    var isoDep: IsoDep? = null
    /**
     * Set by readCard or readService before readDocument runs; readDocument reports its outcomes
     * through it, so calling readDocument first throws UninitializedPropertyAccessException.
     */
    lateinit var callback: Callback
    /**
     * Face image decoded from DG2; it keeps its previous value when DG2 holds no image.
     */
    var photo: Bitmap? = null
    /**
     * Holder data set by the citizen-card or passport branch of readDocument and handed to
     * onCardRead.
     */
    var cardData: CardData? = null
    val logger: Logger = Logger.getLogger(javaClass.name)
    /**
     * Set true just before a throw that follows an onError call, so the catch in readCard and
     * readService does not add a second, generic error.
     */
    var failed: Boolean = false

    /**
     * Stores one DG13 entry: the first object is a numeric field id, and the following objects
     * hold the value, which goes to the CardData field chosen by that id. Entries with a single
     * object or an id of 17 or more are ignored.
     */
    fun parseElement(data: CardData, seq: ASN1Sequence) {
        val id: String = seq.getObjectAt(0).toString()

        // A non-numeric id throws NumberFormatException, which parseDocumentData logs, skipping
        // only this entry.
        val idInt = id.toInt()
        if (seq.size() > 1 && idInt < 17) {
            val posInfo: ASN1Encodable = seq.getObjectAt(1)
            var info: String = ""
            // Id 13 carries two values, each wrapped in its own sequence at positions 1 and 2;
            // position 1 goes to additionalField2 and position 2 to additionalField1. A two-object
            // id 13 entry throws when position 2 is read.
            if (idInt == 13) {
                val item1: ASN1Encodable = ASN1Sequence.getInstance(posInfo).getObjectAt(0)
                val item2: ASN1Encodable =
                    ASN1Sequence.getInstance(seq.getObjectAt(2)).getObjectAt(0)

                data.additionalField2 = asString(item1)
                data.additionalField1 = asString(item2)
            } else if (idInt == 14) {
                // Id 14 wraps its value in a sequence, and only its first element is used.
                val item: ASN1Encodable = ASN1Sequence.getInstance(posInfo).getObjectAt(0)
                info = asString(item)
            } else {
                // Every other id holds its string directly at position 1.
                info = asString(posInfo)
            }
            // the looked-up titles are not used
            context.getString(R.string.document_citizen_Card_title)
            context.getString(R.string.document_citizen_Card_title)
            // Example: an entry (3, "01/01/1990") sets dateOfBirth. Ids 0, 13 and 16 have no
            // branch, so nothing is stored from info for them.
            when (idInt) {
                1 -> data.personalNumber = info
                2 -> {
                    data.fullName = info
                }

                3 -> {
                    data.dateOfBirth = info
                }

                4 -> {
                    data.gender = info
                }

                5 -> {
                    data.nationality = info
                }

                6 -> {
                    data.address = info
                }

                7 -> {
                    data.residence = info
                }

                8 -> {
                    data.cardImage = info
                }

                9 -> {
                    data.birthPlace2 = info
                }

                10 -> {
                    data.issuingAuthority = info
                }

                11 -> {
                    data.dateOfIssue = info
                }

                12 -> {
                    data.dateOfExpiry = info
                }

                14 -> {
                    data.remarks = info
                }

                15 -> {
                    data.otherNames = info
                }

            }
        }
    }

    /**
     * Runs the whole read on an open service and ends with onCardRead. Callers must first reset
     * failed and set callback, as readCard and readService do.
     */
    @Throws(Exception::class)
    fun readDocument(
        service: PassportService,
        documentNumber: String?,
        password: String,
        type: DocumentType
    ) {

        // Records whether EF.CardAccess offered a PACEInfo; only the first one found is used.
        var support = false
        try {
            // The password serves as the CAN from which the PACE key is derived.
            val paceKey: PACEKeySpec = PACEKeySpec.createCANKey(password)
            val card: CardAccessFile =
                CardAccessFile(service.getInputStream(PassportService.EF_CARD_ACCESS))
            val securityInfoCollection: Collection<SecurityInfo> = card.securityInfos
            for (securityInfo: SecurityInfo in securityInfoCollection) {
                if (securityInfo is PACEInfo) {
                    val paceInfo: PACEInfo = securityInfo
                    service.doPACE(
                        paceKey,
                        paceInfo.getObjectIdentifier(),
                        PACEInfo.toParameterSpec(paceInfo.getParameterId()),
                        paceInfo.getParameterId()
                    )
                    support = true
                    break
                }
            }
        } catch (e: Exception) {
            // Any failure while reading EF.CardAccess or running PACE is reported as a connection
            // error.
            callback.onError(EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD)
            failed = true
            throw Exception()
        }

        // A card that lists no PACEInfo is rejected as well, since no other access control is
        // tried.
        if (!failed && !support) {
            callback.onError(EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD)
            failed = true
            throw Exception()
        }

        callback.onPaceComplete()

        // The applet is selected again after PACE; the true argument tells the service that PACE
        // succeeded.
        service.sendSelectApplet(true)

        // EF.COM lists the data group tags present on the chip, and tagList gates each data group
        // read below.
        val com = COMFile(service.getInputStream(PassportService.EF_COM))
        val tagList: ArrayList<Int?> = ArrayList<Int?>()
        for (i in com.getTagList()) {
            tagList.add(i)
        }

        // the given MRZ text must match the MRZ stored in DG1 (tag 0x61)
        documentNumber?.let {
            // Only a non-empty documentNumber is checked; line breaks are stripped from both
            // sides, so a multi-line MRZ text compares equal to the chip's single-line MRZ.
            if (documentNumber.isNotEmpty()) {
                // isConnected != false holds both for a connected tag and for a null isoDep, so
                // readService runs this check too; an IsoDep that is set but disconnected takes
                // neither branch.
                if (isoDep?.isConnected != false && tagList.contains(97)) {
                    val dg1File: DG1File =
                        DG1File(service.getInputStream(PassportService.EF_DG1))
                    val docNumberFromChip: String = dg1File.mrzInfo.toString().replace("\n", "")
                    var docNumberFromMRZ: String = documentNumber.replace("\n", "")
                    docNumberFromMRZ = docNumberFromMRZ.replace("\r", "")
                    if (docNumberFromChip != docNumberFromMRZ && isoDep?.isConnected != false) {
                        callback.onError(EmrtdError.MRZ_INVALID)
                        isoDep?.close()
                        throw Exception()
                    }
                } else if (isoDep?.isConnected != false) {
                    // A chip without DG1 cannot confirm the MRZ and is rejected the same way.
                    callback.onError(EmrtdError.MRZ_INVALID)
                    isoDep?.close()
                    throw Exception()
                }
            }
        }

        // DG2 (tag 0x75) holds the face image
        if (failed || !tagList.contains(117)) {
            callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
            failed = true
            throw Exception()
        }
        val dg2File: DG2File = DG2File(service.getInputStream(PassportService.EF_DG2))

        // DG15 (tag 0x6F) holds the active authentication public key
        if (failed || !tagList.contains(111)) {
            callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
            failed = true
            throw Exception()
        }
        val inputStream: CardFileInputStream =
            service.getInputStream(PassportService.EF_DG15)
        // DG15 is read fully into memory before it is parsed.
        val dg15File: DG15File = DG15File(ByteArrayInputStream(IOUtils.toByteArray(inputStream)))
        // Only the SOD's encoding is used, at the end, as a hex string.
        val sodFile: SODFile = SODFile(service.getInputStream(PassportService.EF_SOD))

        if (!failed) {
            var AA = false
            try {
                // The random 8-byte challenge is kept, because the local check below hashes it
                // again.
                val challenge = ByteArray(8)
                val random = SecureRandom()
                random.nextBytes(challenge)

                // The chip signs the challenge, and the result carries the public key taken from
                // DG15.
                val result: AAResult = service.doAA(
                    dg15File.publicKey,
                    "SHA-256",
                    "SHA256withRSA",
                    challenge
                )

                // The response is checked locally by decrypting it with the RSA key without
                // padding, which yields a block of one leading byte, the recovered message, the
                // digest and a trailer. A non-RSA key throws here and counts as failed
                // authentication.
                val pubKey: RSAPublicKey = result.publicKey as RSAPublicKey
                val modulus = pubKey.modulus
                val response = result.response

                val aaCipher: Cipher =
                    Cipher.getInstance("RSA/NONE/NoPadding", Util.getBouncyCastleProvider())
                aaCipher.init(Cipher.DECRYPT_MODE, pubKey)
                val plaintext = aaCipher.doFinal(response)

                // A second-to-last byte of 0x34 selects SHA-256 with a 16-bit trailer; any other
                // value selects SHA1 with an 8-bit trailer.
                val alg = if (plaintext[plaintext.size - 2].toInt() != 0x34) "SHA1" else "SHA-256"
                val digestLength = MessageDigest.getInstance(alg).digestLength
                val trailerBits = if (alg == "SHA1") 8 else 16
                // mdLength marks where the digest begins. For a 2048-bit modulus and SHA-256 it is
                // (2048 - 256 - 16 - 8) / 8 + 1 = 222, so mRas is bytes 1 to 221 and the digest is
                // bytes 222 to 253 of the 256 bytes. With SHA1 it is 235, so the digest is bytes
                // 235 to 254.
                val mdLength = ((modulus.bitLength() - digestLength * 8 - trailerBits - 4 - 4) / 8) + 1
                val mRas = plaintext.copyOfRange(1, mdLength)
                val digest = plaintext.copyOfRange(mdLength, mdLength + digestLength)

                // The chip's digest must equal the hash of the recovered message followed by this
                // read's challenge.
                val builder = ByteBuffer.allocate(mRas.size + challenge.size)
                builder.put(mRas).put(challenge)

                val md: MessageDigest = MessageDigest.getInstance(alg)
                val hash = md.digest(builder.array())

                AA = hash.contentEquals(digest)
            } catch (e: Exception) {
                // Any exception during authentication or the local check counts as failure.
                AA = false
            }

            // The error code depends on whether a passport or a card was requested.
            if (!AA) {
                callback.onError(
                    if (type == DocumentType.PASSPORT) EmrtdError.SDK_ERROR_UNKNOWN_PASSPORT_DATA
                    else EmrtdError.SDK_ERROR_UNKNOWN_CARD_DATA
                )
                failed = true
                throw Exception()
            }
        }

        // Only ordinals 0 and 1 have branches; any other DocumentType leaves cardData as it was.
        when (type.ordinal) {
            // citizen card: the data is read from DG13 (tag 0x6D)
            0 -> {
                if (failed || !tagList.contains(109)) {
                    callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
                    failed = true
                    throw Exception()
                }
                val dg13: CardFileInputStream =
                    service.getInputStream(PassportService.EF_DG13)
                // The buffer is sized from the DG13 file length.
                val buffer: ByteArray = ByteArray(dg13.length)
                dg13.read(buffer)

                if (!failed) {
                    var parseSuccess: Boolean = false
                    try {
                        // Errors in single entries are only logged by parseDocumentData; a
                        // malformed outer structure throws and becomes MISSING_CARD_DATA.
                        this.cardData = parseDocumentData(buffer)
                        parseSuccess = true
                    } catch (_: Exception) {
                        parseSuccess = false
                    }

                    if (!parseSuccess) {
                        callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
                        failed = true
                        throw Exception()
                    }
                }
            }

            // passport: the data is read from DG1 (tag 0x61), DG11 (tag 0x6B) and DG12 (tag 0x6C)
            1 -> {
                if (failed || !tagList.contains(97)) {
                    callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
                    failed = true
                    throw Exception()
                }
                val dg1File: DG1File = DG1File(service.getInputStream(PassportService.EF_DG1))

                if (failed || !tagList.contains(107)) {
                    callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
                    failed = true
                    throw Exception()
                }
                val dg11File: DG11File = DG11File(service.getInputStream(PassportService.EF_DG11))

                if (failed || !tagList.contains(108)) {
                    callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
                    failed = true
                    throw Exception()
                }
                val dg12File: DG12File = DG12File(service.getInputStream(PassportService.EF_DG12))

                if (failed) {
                    callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
                    failed = true
                    throw Exception()
                }

                // Fields that passports do not carry are set to null explicitly, so no value
                // remains from a previous CardData.
                val data: CardData = CardData()

                data.personalNumber = dg11File.personalNumber
                data.documentNumber = dg1File.mrzInfo.documentNumber
                data.otherNames = null

                // The DG11 name uses '<' as a separator, and empty pieces from '<<' are dropped,
                // so "DOE<<JOHN<PAUL" becomes "DOE JOHN PAUL".
                val nameParts: Array<String> = dg11File.nameOfHolder.split("<".toRegex())
                    .filter { it.isNotEmpty() }
                    .toTypedArray()

                val full: StringBuilder = StringBuilder()
                for (i in nameParts.indices) {
                    if (i == 0) {
                        full.append(nameParts[i])
                    } else {
                        full.append(" ").append(nameParts[i])
                    }
                }
                data.fullName = full.toString()
                data.dateOfBirth = formatDate(dg11File.fullDateOfBirth)
                val gender: Gender = dg1File.mrzInfo.gender
                var genderString: String = ""
                // Male and female map to fixed labels; any other value gives an empty string.
                when (gender) {
                    Gender.MALE -> genderString = "Nam"
                    Gender.FEMALE -> genderString = "Nữ"
                    else -> genderString = ""
                }
                data.gender = genderString
                val countryCode: String? = dg1File.mrzInfo.nationality

                var countryName: String? = null
                if (countryCode != null) {
                    // The device locale from Resources.getSystem() is used, not the app's. A
                    // language containing "vi" selects Vietnamese names, otherwise English names
                    // are used, and an unknown code leaves nationality null.
                    val lang: String = Resources.getSystem().getConfiguration().locale.language
                    var lookup = CountryNames.englishNames
                    if (lang.contains("vi")) {
                        lookup = CountryNames.vietnameseNames
                    }

                    countryName = lookup[countryCode]
                }

                data.nationality = countryName

                data.address = null
                data.residence = null
                // Only the first place-of-birth entry is used, for both birth place fields.
                data.birthPlace = dg11File.placeOfBirth[0]
                data.birthPlace2 = dg11File.placeOfBirth[0]
                data.issuingAuthority = null
                data.dateOfIssue = formatDate(dg12File.dateOfIssue)

                // The MRZ expiry has a two-digit year (yyMMdd), while the DG12 issue date is
                // yyyyMMdd, so the century is taken from the issue date.
                val exp = dg1File.mrzInfo.dateOfExpiry
                val issueRaw = dg12File.dateOfIssue

                val expYear = exp.substring(0, 2)
                val expYearInt = expYear.toInt()
                val expMonth = exp.substring(2, 4)
                val expDay = exp.substring(4, 6)

                val issueYear = issueRaw.substring(2, 4).toInt()
                val issueCentury = issueRaw.substring(0, 2).toInt()

                // an expiry year below the issue year lies in the next century
                val century = if (expYearInt < issueYear) issueCentury + 1 else issueCentury

                // Example: issue date 19981201 and expiry 080115 give issueYear 98 and
                // issueCentury 19; since 8 < 98 the century becomes 20, giving "15/01/2008".
                data.dateOfExpiry = "$expDay/$expMonth/$century$expYear"

                data.additionalField1 = null
                data.remarks = null

                // the looked-up titles are not used
                context.getString(R.string.document_passport_title)
                context.getString(R.string.document_passport_title)
                cardData = data
            }
        }

        if (!failed) {
            var success = false
            try {

                // Face images from every FaceInfo are collected, and only the first one is
                // decoded.
                val images: MutableList<FaceImageInfo> = ArrayList()
                for (faceInfo: FaceInfo in dg2File.getFaceInfos()) {
                    images.addAll(faceInfo.getFaceImageInfos())
                }

                if (!images.isEmpty()) {
                    val image: AbstractImageInfo = images.iterator().next()
                    // Exactly getImageLength bytes are read; a shorter stream makes readFully
                    // throw into the catch below.
                    val len = image.getImageLength()
                    val buffer = ByteArray(len)
                    val dataIn = DataInputStream(image.getImageInputStream())
                    dataIn.readFully(buffer, 0, len)
                    val inStream = ByteArrayInputStream(buffer, 0, len)
                    // JPEG 2000 types go to JP2Decoder and WSQ goes to WsqDecoder; anything else
                    // goes to BitmapFactory, which returns null for data it cannot decode.
                    val re = image.getMimeType()
                    if (re.equals("image/jp2", ignoreCase = true) ||
                        re.equals("image/jpeg2000", ignoreCase = true)
                    ) {
                        val decoder = JP2Decoder(inStream)
                        photo = decoder.decode()
                    } else if (re.equals("image/x-wsq", ignoreCase = true)) {
                        val decoder = WsqDecoder()
                        val bitmap = decoder.decode(inStream)
                        val pixels = bitmap.getPixels()
                        val data = IntArray(pixels.size)

                        // Each WSQ gray byte is copied into red, green and blue with full alpha,
                        // so 0x80 becomes 0xFF808080.
                        for (i in pixels.indices) {
                            val p = -0x1000000 or
                                    (pixels[i].toInt() and 0xff shl 16) or
                                    (pixels[i].toInt() and 0xff shl 8) or
                                    (pixels[i].toInt() and 0xff)
                            data[i] = p
                        }
                        // The stride equals the width because the pixel array has no row padding.
                        photo = Bitmap.createBitmap(
                            data,
                            0, bitmap.getWidth(), bitmap.getWidth(),
                            bitmap.getHeight(), Bitmap.Config.ARGB_8888
                        )
                    } else {
                        photo = BitmapFactory.decodeStream(inStream)
                    }
                }

                success = true
            } catch (e: Exception) {
                success = false
            }

            // A failed image decode rejects the read, even though the text data was already
            // parsed.
            if (!success) {
                callback.onError(EmrtdError.SDK_ERROR_MISSING_CARD_DATA)
                failed = true
                throw Exception()
            }
        }

        // Each SOD byte becomes two lowercase hex digits; masking each nibble handles negative
        // bytes, so 0xA3 (-93) becomes "a3".
        val sodHex = sodFile.encoded.joinToString("") {
            String(charArrayOf(
                Character.forDigit((it.toInt() shr 4) and 0x0F, 16),
                Character.forDigit(it.toInt() and 0x0F, 16)
            ))
        }

        callback.onCardRead(photo, cardData, sodHex)
    }

    /**
     * Parses DG13: an APPLICATION-tagged object whose inner sequence holds, at position 2, a set
     * of entry sequences, each passed to parseElement. A failing entry is logged and skipped so
     * the rest still fill the result; a malformed outer structure throws to readDocument.
     */
    fun parseDocumentData(`val`: ByteArray): CardData {
        val cert: ASN1Sequence = ASN1Sequence.getInstance(
            ASN1TaggedObject.getInstance(`val`, BERTags.APPLICATION).getExplicitBaseObject()
        )
        val set: ASN1Set = ASN1Set.getInstance(cert.getObjectAt(2))

        val data = CardData()

        for (element: ASN1Encodable? in set) {
            try {
                parseElement(data, ASN1Sequence.getInstance(element))
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Error occurred while parsing", e)
            }
        }

        return data
    }

    /**
     * Converts yyyyMMdd to dd/MM/yyyy, for example "19900215" to "15/02/1990". Input that raises
     * ParseException is returned unchanged. Both formats are created on each call.
     */
    fun formatDate(date: String?): String? {
        val inputFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val outputFormat: SimpleDateFormat =
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        try {
            val oldDate = inputFormat.parse(date)
            val newDateString: String = outputFormat.format(oldDate)
            return newDateString
        } catch (e: ParseException) {
            return date
        }
    }

    /**
     * Returns the text of a UTF8String directly, and reads any other value as a PrintableString.
     */
    fun asString(o: ASN1Encodable): String {
        return if (o is DERUTF8String) DERUTF8String.getInstance(o).getString() else DERPrintableString.getInstance(
            o
        ).getString()
    }

    /**
     * Entry point for an NFC tag: wraps it in a PassportService and runs readDocument. onReadStart
     * comes first, and onCompleted always comes last, after the tag is closed.
     */
    fun readCard(
        isoDep: IsoDep,
        number: String?,
        password: String,
        type: DocumentType,
        callback: Callback
    ) {
        this.failed = false
        this.isoDep = isoDep
        this.callback = callback

        try {
            callback.onReadStart()
            val cardService = CardService.getInstance(isoDep)
            val service = PassportService(
                cardService,
                PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
                PassportService.DEFAULT_MAX_BLOCKSIZE,
                false,
                false
            )
            readDocument(service, number, password, type)
        } catch (e: Exception) {
            // An exception that readDocument did not report, such as an I/O error during a data
            // group read, becomes NO_CONNECT_TO_CARD.
            if (!failed) {
                this.callback.onError(EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD)
            }
        } finally {
            // Close errors are ignored so that onCompleted is still delivered.
            try {
                this.isoDep?.close()
            } catch (e: Exception) {
            }
            this.callback.onCompleted()
        }
    }

    /**
     * Same flow as readCard for a service the caller has already opened; isoDep is cleared, so the
     * close in finally does nothing and the service is left open.
     */
    fun readService(
        service: PassportService,
        number: String?,
        password: String,
        type: DocumentType,
        callback: Callback
    ) {
        this.failed = false
        this.isoDep = null
        this.callback = callback

        try {
            callback.onReadStart()
            readDocument(service, number, password, type)
        } catch (e: Exception) {
            if (!failed) {
                this.callback.onError(EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD)
            }
        } finally {
            try {
                this.isoDep?.close()
            } catch (e: Exception) {
            }
            this.callback.onCompleted()
        }
    }
}

/*
 * Reads an electronic ID card chip over NFC and reports the outcome to a ReadCallback listener.
 * enableReaderMode registers readerCallback with Android reader mode, and onTagDetected, the
 * NfcTagListener entry point, connects IsoDep and starts a background CardReadTask. The task
 * authenticates with PACE using a CAN-derived key and reads a chosen set of data groups. It can
 * also run chip-authentication clone checks and SOD signature and hash integrity checks, then
 * builds a NfcIdCardResult. The state field and the busy flag make sure a reading starts only
 * once. Progress, results and errors are posted to the listener on the UI thread, and all of them
 * are dropped once disableReaderMode has cleared nfcAdapter.
 */
package com.ralnonex.tvcoresdk.internal

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.AsyncTask
import android.os.Bundle
import android.util.Base64
import android.util.Log

import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVNfcVerdict
import com.ralnonex.tvcoresdk.external.TVNfcVerificationResult
import com.ralnonex.tvcoresdk.external.TVNfcVerificationStatus

import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.Security
import java.security.Signature
import java.security.cert.X509Certificate
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.text.Charsets

import net.sf.scuba.smartcards.CardService

import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.jmrtd.BACKey
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.lds.AbstractTaggedLDSFile
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.ChipAuthenticationInfo
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.TerminalAuthenticationInfo
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.lds.icao.DG15File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File

/**
 * idNumberReader is asked once per reading for the CAN. The Boolean flags and requestedGroups
 * decide which data groups are read and which checks run. sodHash is compared with a SHA-512 of
 * the Base64 SOD to decide whether requested groups may be skipped. With a null activity,
 * enableReaderMode does nothing and no UI-thread callbacks are posted.
 */
class NfcIdCardReader(
    private val idNumberReader: IdNumberSource,
    private val activity: Activity?,
    private val readPhoto: Boolean,
    private val cloneCheck: Boolean,
    private val integrityCheck: Boolean,
    private val verifyCardNumber: Boolean,
    private val sodHash: String?,
    private val requestedGroups: List<String>?
) : NfcTagListener {
    /**
     * These values are passed unchanged as the flags argument of NfcAdapter.enableReaderMode,
     * combined with or, so they must match the adapter's reader flag bits.
     */
    companion object {
        // NFC Reader mode flags
        private const val FLAG_NFC_A: Int = 0x1
        private const val FLAG_SKIP_NDEF_CHECK: Int = 0x80
    }

    /**
     * Created once with this reader, so every enableReaderMode call registers the same callback
     * instance.
     */
    private val readerCallback = NfcTagListener2(this)

    /**
     * Non-null only between enableReaderMode and disableReaderMode. isAdapterMissing reads it so
     * that progress and results arriving after a disable are dropped.
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * May stay null. Every call goes through ?., so events are silently lost when no listener is
     * set.
     */
    private var listener: ReadCallback? = null

    // 1 idle, 2 connected, 3 reading, 4 completed, 5 error
    private var state = 1
    /**
     * Set for each accepted tag. CardReadTask gets this reference through its own constructor
     * parameter, which shadows this field, while deliverResult closes the field's value.
     */
    private var isoDep: IsoDep? = null
    /**
     * compareAndSet in onTagDetected lets only one tag delivery start work. It is cleared again
     * when connecting fails or in onPostExecute.
     */
    @Volatile
    private var busy = AtomicBoolean(false)

    /**
     * read() is called once per reading, inside startReading, on the thread that delivered the
     * tag. Its value, which may be null, becomes the CAN whose last six characters form the PACE
     * key, and verifyCardNumber compares it in full with the chip's id number.
     */
    fun interface IdNumberSource {
        fun read(): String?
    }

    /**
     * Enable Reader Mode for tag scanning
     */
    fun enableReaderMode() {
        // Only the idle state (1) enables reader mode. No shown code sets state back to 1 after a
        // reading reaches 2–5, so later calls on the same instance do nothing.
        if (state != 1) return

        // Without an activity, nfcAdapter stays null and isAdapterMissing stays true for the life
        // of this reader.
        activity?.let { act ->
            nfcAdapter = NfcAdapter.getDefaultAdapter(act)

            // getDefaultAdapter returns null on devices without NFC. Returning here leaves reader
            // mode off and nfcAdapter null.
            if (nfcAdapter == null) return

            try {
                Log.i("NfcIDCardReader", "enable nfc reader mode")
                // Blocks the calling thread for one second before reader mode is switched on.
                Thread.sleep(1000)
                // An empty extras bundle means no reader-mode options are set beyond the flags.
                val extras = Bundle()
                nfcAdapter?.enableReaderMode(
                    act,
                    readerCallback,
                    FLAG_NFC_A or FLAG_SKIP_NDEF_CHECK,
                    extras
                )
            } catch (e: Exception) {
                // Failures are only logged. The listener is not told, and nfcAdapter stays
                // non-null even though reader mode may not be active.
                Log.e("NfcIDCardReader", "error when enabling NFC reader mode", e)
            }
        }
    }

    /**
     * Disable Reader Mode
     */
    fun disableReaderMode() {
        // Does nothing when reader mode was never enabled or has already been disabled.
        if (nfcAdapter == null) return

        // nfcAdapter is cleared only when an activity exists. Clearing it makes isAdapterMissing
        // true, so a task still running reports no further progress or result.
        activity?.let {
            nfcAdapter?.disableReaderMode(it)
            nfcAdapter = null
        }
    }

    /**
     * The listener is read at the moment each event fires, so replacing it mid-read redirects the
     * remaining callbacks.
     */
    fun setListener(listener: ReadCallback?) {
        this.listener = listener
    }

    /**
     * Process detected NFC tag
     */
    override fun onTagDetected(tag: Tag?) {
        Log.i("NfcIDCardReader", "Received tag : $tag")

        // start reading only once
        if (state != 1) return

        // start reading only once
        // if work is in progress (busy), don't do anything
        if (busy.compareAndSet(false, true)) {
            // IsoDep.get yields null for tags without the ISO-DEP technology. Execution then skips
            // the connect block and clears busy so another tag can be tried.
            isoDep = IsoDep.get(tag)
            // Timeout in milliseconds for each transceive on this tag.
            isoDep?.timeout = 1000

            isoDep?.let {
                try {
                    // An IOException here is logged, busy is cleared below and state stays 1, so a
                    // later tag can start a new attempt.
                    it.connect()
                    startReading()
                    // Returning skips the busy reset. busy stays true until onPostExecute clears
                    // it after the background read.
                    return
                } catch (e: IOException) {
                    Log.e("NfcIDCardReader", "cardDetected", e)
                }
            }

            // re-allow NFC detecting when error occurs
            busy.getAndSet(false)
        }
    }

    /**
     * Returns the listener currently stored, possibly null.
     */
    fun getListener(): ReadCallback? {
        return listener
    }

    /**
     * Returns the state codes listed above the state field: 1 idle, 2 connected, 3 reading, 4
     * completed, 5 error.
     */
    fun getState(): Int {
        return state
    }

    ///// Private methods
    /**
     * Process NFC reading
     */
    private fun startReading() {
        // If reader mode was disabled between tag detection and here, no task starts and state
        // stays idle.
        if (isAdapterMissing()) return

        // connected
        state = 2

        // callback onConnected
        activity?.runOnUiThread(Runnable {
            // Posted to the UI thread because startReading runs on the thread that delivered the
            // tag.
            listener?.onConnected()
        })

        // idNumberReader.read() is evaluated here, before the task is built. execute() runs
        // doInBackground on a background thread and onPostExecute on the main thread. state
        // becomes 3 right after execute returns, so 2 holds only briefly.
        CardReadTask(
            isoDep,
            idNumberReader.read(),
            readPhoto,
            cloneCheck,
            integrityCheck,
            verifyCardNumber,
            sodHash,
            requestedGroups
        ).execute()

        // reading
        state = 3
    }

    /**
     * Runs on the main thread from onPostExecute. A null result causes no callback. When the
     * adapter is missing, it returns without closing IsoDep, changing state or calling the
     * listener.
     */
    protected fun deliverResult(nfcIdCardResult: NfcIdCardResult?) {
        if (isAdapterMissing()) {
            return
        }

        if (nfcIdCardResult != null) {
            // isChipRead distinguishes a full read, which ends with markChipRead in
            // doInBackground, from the error results built by buildError.
            if (nfcIdCardResult.isChipRead()) {
                Log.i("NfcIDCardReader", "Data read")

                // clean up resources
                state = 4
                // The IsoDep is closed before the listener is told. A close failure is only logged
                // and does not stop onSuccess.
                try {
                    val localisoDep = isoDep
                    localisoDep?.close()
                } catch (e: Exception) {
                    Log.e("NfcIDCardReader", "completed from caller", e)
                }

                // Called on the main thread with the full result, including data groups and
                // verification statuses.
                listener?.onSuccess(nfcIdCardResult)
            } else {
                // The error path also closes the chip connection before reporting.
                state = 5
                try {
                    isoDep?.close()
                } catch (e: Exception) {
                    Log.e("NfcIDCardReader", "close after error", e)
                }

                // Passes on the TVDetectionError that buildError stored in the result.
                listener?.onError(nfcIdCardResult.getError())
            }
        }
    }

    /**
     * Public so that the inner task and callers can test whether reader mode is still active.
     */
    fun isAdapterMissing(): Boolean = nfcAdapter == null

    /**
     * handle NFC reading
     */
    private inner class CardReadTask(
        private val isoDep: IsoDep?,
        private val canNumber: String?,
        private val readPhoto: Boolean,
        private val cloneCheck: Boolean,
        private val integrityCheck: Boolean,
        private val verifyCardNumber: Boolean,
        private val sodHashExpected: String?,
        private val requestedGroups: List<String>?
    ) : AsyncTask<Void?, Void?, NfcIdCardResult?>() {
        /**
         * This instance is passed explicitly to Signature.getInstance and to the MessageDigest
         * fallback, so BouncyCastle algorithms are available without registering the provider
         * globally.
         */
        private val provider: BouncyCastleProvider = BouncyCastleProvider()
        /**
         * Created on the first verifyDataGroupHash call and reset and reused for each later data
         * group, using the SOD's digest algorithm.
         */
        private var digest: MessageDigest? = null
        /**
         * Set as each file is read in doInBackground. A field stays null when its group was not
         * selected. verifyClone uses dg14File, and checkIntegrity and verifyDataGroupHash use
         * sodFile and the other group files.
         */
        private var sodFile: SODFile? = null
        private var dg1File: DG1File? = null
        private var dg2File: DG2File? = null
        private var dg13File: PersonalInfoDataGroup? = null
        private var dg14File: DG14File? = null

        /**
         * Collects the clone and integrity statuses. It is built once, at the end of a successful
         * read.
         */
        private val resultBuilder: TVNfcVerificationResult.Builder =
            TVNfcVerificationResult.Builder()
        /**
         * Assigned in init and used by doPACE for every PACEInfo entry found.
         */
        private var paceKey: PACEKeySpec

        /**
         * Each status is returned unchanged when no branch sets a verdict, for example when
         * dg14File is null or the SOD lacks a signer certificate.
         */
        private var cloneStatus: TVNfcVerificationStatus = TVNfcVerificationStatus()
        private var integrityStatus: TVNfcVerificationStatus = TVNfcVerificationStatus()

        init {
            BouncyCastleProvider()
            val bacKey: BACKey = BACKey("123456789", "900101", "300101")
            // Only the last six characters of the CAN form the key. For example, "123456789012"
            // gives "789012", and a string shorter than six characters is used whole.
            paceKey = PACEKeySpec.createCANKey(canNumber?.takeLast(6))
        }

        /**
         * Waits for the connection, then performs PACE, selects the applet, and reads the selected
         * groups. It runs the optional checks and returns either a chip-read result or an error
         * result. Each failing stage returns its own TVDetectionError code straight away.
         */
        override fun doInBackground(vararg arg0: Void?): NfcIdCardResult? {
            // required to ensure connection before reading
            var counter = 0

            // When isoDep is null, the comparison with false is false and the wait is skipped.
            // Otherwise it sleeps one second before each connect attempt, and the first failure
            // ends the task with an NFC error.
            while (isoDep?.isConnected == false) {
                try {
                    Thread.sleep(1000)
                    isoDep?.connect()
                } catch (e: Exception) {
                    Log.e("NfcIDCardReader", "wait connected", e)
                    return buildError(e, TVDetectionError.DETECTION_ERROR_NFC)
                }
            }

            // With retryMaxCount 1 and counter starting at 0, the loop body runs once. Either
            // success sets isSuccess, or a caught exception raises counter to 1, and both end the
            // loop.
            var data: NfcIdCardResult? = null
            var isSuccess = false
            val retryMaxCount = 1

            while (retryMaxCount > counter && !isSuccess) {
                // log at start read id data
                val logStart: Long = System.currentTimeMillis()

                try {
                    // Progress 1: the card was detected and authentication is starting.
                    reportProgress(1)
                    // Reuses a CardService that is already open and opens it only when needed.
                    val cardService: CardService = CardService.getInstance(isoDep)
                    if (!cardService.isOpen) cardService.open()

                    val service: PassportService = PassportService(
                        cardService,
                        256,
                        224,
                        false,
                        false
                    )
                    service.open()

                    // Reads EF.CardAccess and runs doPACE for each PACEInfo entry in order.
                    // paceSucceeded becomes true after any doPACE call returns. A missing file, a
                    // wrong CAN or any other failure returns an authentication error with no
                    // retry.
                    var paceSucceeded = false
                    try {
                        val cardAccessFile = CardAccessFile(
                            service.getInputStream(PassportService.EF_CARD_ACCESS) as InputStream
                        )

                        val securityInfoCollection = cardAccessFile.securityInfos
                        for (securityInfo in securityInfoCollection) {
                            if (securityInfo is PACEInfo) {
                                service.doPACE(
                                    paceKey,
                                    securityInfo.objectIdentifier,
                                    PACEInfo.toParameterSpec(securityInfo.parameterId),
                                    null
                                )
                                Log.i("NfcIDCardReader", securityInfo.objectIdentifier)
                                paceSucceeded = true
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("NfcIDCardReader", "Read security infos", e)
                        return buildError(e, TVDetectionError.DETECTION_ERROR_NFC_AUTHEN)
                    }

                    // The PACE outcome tells the service how to select the applet.
                    service.sendSelectApplet(paceSucceeded)
                    try {
                        // Reads a single byte of EF_COM as a probe. If it fails, an NFC error is
                        // returned before any data group is read.
                        service.getInputStream(PassportService.EF_COM).read()
                    } catch (e: Exception) {
                        Log.e("NfcIDCardReader", "", e)
                        return buildError(e, TVDetectionError.DETECTION_ERROR_NFC)
                    }

                    // Records the authentication duration, measured from logStart.
                    val logReadData = LoggerManager.createLogData(
                        mapOf(
                            "progress" to "authen"
                        ),
                        logStart
                    )

                    val idTag: String = LoggerManager.getIdEventTag(false)
                    LoggerManager.logEvent(
                        idTag,
                        "user_activity.scan.nfc.authen",
                        logReadData
                    )

                    // create now, start calculate data time
                    val logCreatePhoto = System.currentTimeMillis()

                    // cardData comes only from DG13. It stays null when DG13 is not selected, so
                    // setData and the avatar log get no card fields.
                    var cardData: NfcIdCardData? = null
                    var hasENotificationElements = false

                    try {
                        reportProgress(2)

                        val nfcIdCardResultBuilder = NfcIdCardResult.NfcIdCardResultBuilder()

                        // read SOD
                        Log.d("NfcIDCardReader", "Read SOD")
                        // The SOD is always read first. Its encoded form feeds the hash comparison
                        // and passive authentication.
                        sodFile = SODFile(
                            service.getInputStream(PassportService.EF_SOD) as InputStream
                        )

                        // The whole SOD, Base64-encoded without line breaks, is stored with
                        // setDocumentNumber and read back below for hashing.
                        nfcIdCardResultBuilder.setDocumentNumber(
                            Base64.encodeToString(
                                sodFile!!.getEncoded(),
                                Base64.NO_WRAP
                            )
                        )
                        // True only when sodHash is non-null and non-empty.
                        hasENotificationElements =
                            sodHashExpected?.isNotEmpty() ?: false
                        // selectFileIds gets true only if a hash was given and calculateHashSHA of
                        // the Base64 SOD string equals it. This is plain string equality, so
                        // sodHash must use the same encoding as calculateHashSHA's output.
                        val expectedDGs = selectFileIds(
                            hasENotificationElements && TVCommonUtils.calculateHashSHA(
                                nfcIdCardResultBuilder.getDocumentNumber(),
                                "SHA-512"
                            ) == sodHashExpected
                        )
                        // Any failure while reading DG13 or checking the card number returns a
                        // read-data error.
                        if (expectedDGs.contains(PassportService.EF_DG13)) {
                            try {
                                // read DG13
                                Log.d("NfcIDCardReader", "Read EF_DG13")
                                dg13File = PersonalInfoDataGroup(
                                    service.getInputStream(PassportService.EF_DG13)
                                )
                                cardData = dg13File?.personalInfo
                                // The check runs only when DG13 yields a non-empty id number,
                                // which is compared with the full CAN string, not its last six
                                // characters. For example, a CAN of "123456789012" passes only if
                                // the chip id is exactly "123456789012". A null or empty chip id
                                // skips the check.
                                if (verifyCardNumber) {
                                    val cardNumber = cardData?.getIdNumber()
                                    if (!cardNumber.isNullOrEmpty() && canNumber != cardData?.getIdNumber()) {
                                        return buildError(
                                            Exception("Card number does not match"),
                                            TVDetectionError.DETECTION_ERROR_NFC_NOT_MATCH_CARD_NUMBER
                                        )
                                    }
                                }
                                // The encoded DG13 bytes are stored in Base64 with setPhotoData.
                                nfcIdCardResultBuilder.setPhotoData(
                                    Base64.encodeToString(
                                        dg13File?.encoded,
                                        Base64.NO_WRAP
                                    )
                                )
                            } catch (e: Exception) {
                                Log.e("NfcIDCardReader", "error read data", e)
                                return buildError(e, TVDetectionError.DETECTION_ERROR_NFC_READ_DATA)
                            }
                        }

                        // Logs the time spent on the DG13 stage, measured from logCreatePhoto.
                        LoggerManager.logEvent(
                            LoggerManager.getIdEventTag(false),
                            "user_activity.scan.nfc.read.data",
                            LoggerManager.createLogData(mapOf("progress" to "read_data"), logCreatePhoto)
                        )

                        // EF_COM is selected only when the SOD hash did not match. It is stored
                        // with setMrzLine. A read failure in this group, DG1, DG15 or DG14 falls
                        // to the catch that returns an NFC error.
                        if (expectedDGs.contains(PassportService.EF_COM)) {
                            // read EF_COM
                            Log.d("NfcIDCardReader", "Read EF_COM")
                            nfcIdCardResultBuilder.setMrzLine(
                                Base64.encodeToString(
                                    COMFile(
                                        service.getInputStream(PassportService.EF_COM) as InputStream
                                    )
                                        .encoded, Base64.NO_WRAP
                                )
                            )
                            nfcIdCardResultBuilder.markVerified()
                        }


                        // DG1 is kept in dg1File so verifyDataGroupHash can hash it, and is stored
                        // Base64-encoded with setMrzData.
                        if (expectedDGs.contains(PassportService.EF_DG1)) {
                            // read DG1
                            Log.d("NfcIDCardReader", "Read EF_DG1")
                            dg1File = DG1File(
                                service.getInputStream(PassportService.EF_DG1) as InputStream
                            )
                            nfcIdCardResultBuilder.setMrzData(
                                Base64.encodeToString(
                                    dg1File!!.encoded,
                                    Base64.NO_WRAP
                                )
                            )
                            nfcIdCardResultBuilder.markVerified()
                        }

                        // DG15 is stored with setRawHash but not kept in a field, so
                        // verifyDataGroupHash treats its hash entry as unreadable and skips it.
                        if (expectedDGs.contains(PassportService.EF_DG15)) {
                            // read DG15
                            Log.d("NfcIDCardReader", "Read EF_DG15")
                            nfcIdCardResultBuilder.setRawHash(
                                Base64.encodeToString(
                                    DG15File(
                                        service.getInputStream(PassportService.EF_DG15) as InputStream
                                    )
                                        .encoded, Base64.NO_WRAP
                                )
                            )
                            nfcIdCardResultBuilder.markVerified()
                        }

                        // DG14 is kept in dg14File for verifyClone and hashing. Unlike the other
                        // groups, it does not call markVerified.
                        if (expectedDGs.contains(PassportService.EF_DG14)) {
                            // read DG14
                            Log.d("NfcIDCardReader", "Read EF_DG14")
                            dg14File = DG14File(
                                service.getInputStream(PassportService.EF_DG14) as InputStream
                            )
                            nfcIdCardResultBuilder.setSignatureData(
                                Base64.encodeToString(
                                    dg14File!!.encoded,
                                    Base64.NO_WRAP
                                )
                            )
                        }

                        if (expectedDGs.contains(PassportService.EF_DG2)) {
                            // read user's photo
                            Log.d("NfcIDCardReader", "Read EF_DG2 - Avatar")

                            // Progress 3: reading the photo group.
                            reportProgress(3)

                            try {
                                dg2File = DG2File(
                                    service.getInputStream(PassportService.EF_DG2) as InputStream
                                )
                                // The encoded DG2 bytes are stored in Base64 with
                                // setExpiryDateText. A read failure returns the avatar error code.
                                nfcIdCardResultBuilder.setExpiryDateText(
                                    Base64.encodeToString(
                                        dg2File!!.encoded, Base64.NO_WRAP
                                    )
                                )
                                nfcIdCardResultBuilder.markVerified()
                            } catch (e: Exception) {
                                Log.e("NfcIDCardReader", "error read user's photo", e)
                                return buildError(e, TVDetectionError.DETECTION_ERROR_NFC_READ_AVATAR)
                            }
                        }


                        // The checks run after all reads, because verifyClone needs dg14File and
                        // the open service, and checkIntegrity needs sodFile and the group files.
                        // Progress 5 is therefore sent before 4.
                        if (cloneCheck || integrityCheck) {
                            reportProgress(5)

                            if (cloneCheck) {
                                // Performs chip authentication over the live connection, so it
                                // must run before the task ends and the IsoDep is closed.
                                val cloneTVStatus = verifyClone(service)
                                resultBuilder.setCloneStatus(cloneTVStatus)
                            }

                            if (integrityCheck) {
                                val integrityStatus = checkIntegrity()
                                resultBuilder.setIntegrityStatus(integrityStatus)
                            }
                        }

                        // Logs the DG13 fields through toMap, or an empty map when no DG13 was
                        // read, with the time since logCreatePhoto.
                        LoggerManager.logEvent(
                            LoggerManager.getIdEventTag(false),
                            "user_activity.scan.nfc.read.avatar",
                            LoggerManager.createLogData(
                                cardData?.let { HashMap(it.toMap()) } ?: emptyMap(),
                                logCreatePhoto
                            )
                        )

                        // Progress 4: done, sent just before the result is built.
                        reportProgress(4)

                        nfcIdCardResultBuilder.setData(cardData)
                        nfcIdCardResultBuilder.setVerificationResult(resultBuilder.build())
                        // markChipRead is what makes deliverResult take the success path.
                        nfcIdCardResultBuilder.markChipRead()
                        data = NfcIdCardResult(nfcIdCardResultBuilder)
                        isSuccess = true
                    } catch (e: Exception) {
                        // This catch returns at once, so only exceptions from setting up or
                        // opening the services, selecting the applet or logging reach the outer
                        // catch and the counter.
                        return buildError(e, TVDetectionError.DETECTION_ERROR_NFC)
                    }
                } catch (e: Exception) {
                    // count to error
                    counter++
                    Log.e("NfcIDCardReader", "Read id card data from NFC chip failed", e)
                    // The error result stays in data and is returned once counter reaches
                    // retryMaxCount.
                    data = buildError(e, TVDetectionError.DETECTION_ERROR_NFC)
                }
            }

            // Holds either the successful result or the last error from the outer catch.
            return data
        }

        /**
         * Runs on the main thread. busy is cleared first, but state is already past 1, so
         * onTagDetected keeps ignoring tags after this read.
         */
        override fun onPostExecute(nfcIdCardResult: NfcIdCardResult?) {
            // allow NFC detecting again
            busy.getAndSet(false)
            deliverResult(nfcIdCardResult)
        }

        /**
         * With no DG14, it returns cloneStatus untouched. Otherwise it collects the
         * chip-authentication public keys and the last ChipAuthenticationInfo, then runs doEACCA
         * with the first key. A successful doEACCA gives GOOD, no key with CA info present gives
         * ALERT, and an exception gives ERROR.
         */
        private fun verifyClone(service: PassportService): TVNfcVerificationStatus {
            if (dg14File != null) {
                val securityInfoCollection = dg14File?.securityInfos

                val securityInfos: MutableList<ChipAuthenticationPublicKeyInfo> = ArrayList()
                var chipAuthenticationInfo: ChipAuthenticationInfo? = null
                // dg14File was checked non-null above, so its securityInfos are read from DG14
                // here.
                for (securityInfo in securityInfoCollection!!) {
                    if (securityInfo is PACEInfo) {
                        Log.i("NfcIDCardReader", "Security PACE: $securityInfo")
                    } else if (securityInfo is TerminalAuthenticationInfo) {
                        Log.i("NfcIDCardReader", "Security TA: $securityInfo")
                    } else if (securityInfo is ChipAuthenticationPublicKeyInfo) {
                        Log.i("NfcIDCardReader", "Security CAPK: $securityInfo")
                        val publicKeyInfo = securityInfo

                        Log.i(
                            "NfcIDCardReader",
                            "Security pk: " + String(publicKeyInfo.encoded, Charsets.UTF_8)
                        )
                        Log.i(
                            "NfcIDCardReader",
                            "Security OID: " + publicKeyInfo.protocolOIDString
                        )
                        val pk = publicKeyInfo.subjectPublicKey
                        Log.i("NfcIDCardReader", "Security Subject PK: $pk")
                        Log.i(
                            "NfcIDCardReader",
                            "Security pk: " + pk.algorithm + "," + pk.format
                        )
                        // Logs the encoded key as two lowercase hex digits per byte. A negative
                        // byte is formatted unsigned, so -1 becomes "ff".
                        val encoded = pk.encoded
                        val output = StringBuilder()
                        for (b in encoded) {
                            output.append(String.format("%02x", b))
                        }
                        Log.i("NfcIDCardReader", "Security encoded: $output")

                        securityInfos.add(securityInfo)
                    } else if (securityInfo is ChipAuthenticationInfo) {
                        // When DG14 lists several ChipAuthenticationInfo entries, the last one
                        // wins.
                        chipAuthenticationInfo = securityInfo
                        Log.i("NfcIDCardReader", "Security CA: $securityInfo")
                    }
                    Log.i("NfcIDCardReader", "securityInfo= $securityInfo")
                }

                try {
                    if (chipAuthenticationInfo != null) {
                        // The loop returns after its first pass, so only the first public key is
                        // tried. If doEACCA throws, the catch records ERROR and no other key is
                        // tried.
                        for (securityInfo in securityInfos) {
                            val publicKeyInfo = securityInfo

                            val result = service.doEACCA(
                                publicKeyInfo.keyId,
                                chipAuthenticationInfo.objectIdentifier,
                                publicKeyInfo.objectIdentifier,
                                publicKeyInfo.subjectPublicKey
                            )

                            cloneStatus.setVerdict(TVNfcVerdict.GOOD)
                            Log.i("NfcIDCardReader", "EACCA result: $result")
                            Log.i(
                                "NfcIDCardReader",
                                "EACCA PCD private key algorithm: " + result.pcdPrivateKey?.algorithm
                            )
                            Log.i(
                                "NfcIDCardReader",
                                "EACCA PCD public key: " + result.pcdPublicKey
                            )
                            Log.i("NfcIDCardReader", "EACCA public key: " + result.publicKey)

                            return cloneStatus
                        }
                        // Reached only when DG14 had a ChipAuthenticationInfo but no
                        // ChipAuthenticationPublicKeyInfo.
                        cloneStatus.setVerdict(TVNfcVerdict.ALERT)
                    }
                } catch (e: Exception) {
                    Log.e("NfcIDCardReader", e.message, e)
                    // add detection_error
                    cloneStatus.setVerdict(
                        TVNfcVerdict.ERROR,
                        TVDetectionError(TVDetectionError.VERIFICATION_ERROR_CLONE, "nfc_verification_clone_error", e.message)
                    )
                }
            }

            return cloneStatus
        }

        /**
         * Combines the SOD signature verdict with the data-group hash verdict. Both GOOD gives
         * GOOD, either ALERT gives ALERT, and any exception gives ERROR. Otherwise the status is
         * left unchanged, for example a missing certificate (NOT_CHECKED) with matching hashes.
         */
        private fun checkIntegrity(): TVNfcVerificationStatus {
            // passive authentication
            var integrityVerdict = TVNfcVerdict.NOT_CHECKED
            try {
                if(sodFile != null) {
                    val certificate = sodFile?.docSigningCertificate
                    // Without a document signer certificate, the signature verdict stays
                    // NOT_CHECKED while the hashes are still checked.
                    if (certificate == null) {
                        Log.w(
                            "NfcIDCardReader",
                            "Could not get document signer certificate from EF.SOd"
                        )
                    } else if (verifySignature(certificate)) {
                        integrityVerdict = TVNfcVerdict.GOOD
                    } else {
                        integrityVerdict = TVNfcVerdict.ALERT
                    }
                }
            } catch (e: Exception) {
                Log.e("NfcIDCardReader", e.message, e)
                // add detection_error
                val error = TVDetectionError(TVDetectionError.VERIFICATION_ERROR_INTEGRITY, "nfc_verification_integrity_error", e.message)
                integrityStatus.setVerdict(TVNfcVerdict.ERROR, error)

                return integrityStatus
            }
            // The hashes are checked even when the signature failed. Their verdict is combined
            // below.
            val dataGroupInfo = try {
                checkDataGroupInfo()
            } catch (e: Exception) {
                Log.e("NfcIDCardReader", e.message, e)
                // add detection_error
                val error = TVDetectionError(TVDetectionError.VERIFICATION_ERROR_INTEGRITY, "nfc_verification_integrity_error", e.message)
                integrityStatus.setVerdict(TVNfcVerdict.ERROR, error)
                return integrityStatus
            }
            // Mixed results without ALERT, such as GOOD plus NOT_CHECKED, set no verdict.
            if (integrityVerdict == TVNfcVerdict.GOOD && dataGroupInfo == TVNfcVerdict.GOOD) {
                integrityStatus.setVerdict(TVNfcVerdict.GOOD)
            } else if (integrityVerdict == TVNfcVerdict.ALERT || dataGroupInfo == TVNfcVerdict.ALERT) {
                integrityStatus.setVerdict(TVNfcVerdict.ALERT)
            }

            Log.i("NfcIDCardReader", "Passive Auth: $integrityStatus")

            return integrityStatus
        }

        /**
         * Verifies the SOD signature with the signer certificate's public key. When the SOD gives
         * no signature algorithm, the name is built from the signer digest and key type. For
         * example, "SHA-256" with an EC key gives "SHA256withECDSA", and with an RSA key gives
         * "SHA256withRSA".
         */
        @Throws(Exception::class)
        private fun verifySignature(cert: X509Certificate): Boolean {
            val eContent: ByteArray = sodFile!!.eContent
            val signature: ByteArray = sodFile!!.encryptedDigest
            var digestEncryptionAlgorithm: String? = null
            // Reading the algorithm may throw. The exception is ignored and the name is derived
            // below instead.
            try {
                digestEncryptionAlgorithm = sodFile!!.digestEncryptionAlgorithm
            } catch (e: Exception) {
                // ignored
            }
            if (digestEncryptionAlgorithm == null) {
                val signerDigestAlgorithm = sodFile!!.signerInfoDigestAlgorithm
                val keyAlgorithm = cert.publicKey.algorithm
                val signatureKeyAlgorithm = if (keyAlgorithm == "EC") "ECDSA" else keyAlgorithm
                digestEncryptionAlgorithm =
                    signerDigestAlgorithm.replace("-", "") + "with" + signatureKeyAlgorithm
            }

            if (digestEncryptionAlgorithm === "SSAwithRSA/PSS") {
                val sigAlg = sodFile!!.signerInfoDigestAlgorithm.replace("-", "") + "withRSA/PSS"
                digestEncryptionAlgorithm = sigAlg
            }
            if (digestEncryptionAlgorithm === "RSA") {
                val sigAlg = sodFile!!.signerInfoDigestAlgorithm.replace("-", "") + "withRSA"
                digestEncryptionAlgorithm = sigAlg
            }

            Log.i(
                "NfcIDCardReader",
                "digestEncryptionAlgorithm = $digestEncryptionAlgorithm"
            )
            val sig = Signature.getInstance(digestEncryptionAlgorithm, provider)

            // For PSS, salt lengths 0 to 512 are tried in turn with MGF1 over the signer digest
            // and trailer field 1, and the first one that verifies is kept. For example, if salt
            // 32 verifies, the loop breaks with i = 32. If none verifies, i is set to 0, and
            // exceptions from a trial are logged before the next length is tried.
            if (digestEncryptionAlgorithm.endsWith("withRSA/PSS")) {
                // Set RSA-PSS parameters: try every salt length up to 512, 0 if none verifies
                var i = 0
                while (true) {
                    if (i >= 513) {
                        i = 0
                        break
                    }
                    try {
                        val trialSignature =
                            Signature.getInstance(digestEncryptionAlgorithm, provider)
                        if (digestEncryptionAlgorithm.endsWith("withRSA/PSS")) {
                            val mgfParameterSpec: MGF1ParameterSpec =
                                MGF1ParameterSpec(sodFile!!.signerInfoDigestAlgorithm)
                            val params = PSSParameterSpec(
                                sodFile!!.signerInfoDigestAlgorithm,
                                "MGF1",
                                mgfParameterSpec,
                                i,
                                1
                            )
                            trialSignature.setParameter(params)
                        }
                        trialSignature.initVerify(cert)
                        trialSignature.update(eContent)
                        if (trialSignature.verify(signature)) {
                            break
                        }
                    } catch (e: Exception) {
                        Log.e("NfcIDCardReader", e.message, e)
                    }

                    i++
                }
                val saltLength = i
                val mgfParameterSpec: MGF1ParameterSpec =
                    MGF1ParameterSpec(sodFile!!.signerInfoDigestAlgorithm)
                val params = PSSParameterSpec(
                    sodFile!!.signerInfoDigestAlgorithm,
                    "MGF1",
                    mgfParameterSpec,
                    saltLength,
                    1
                )
                // The final Signature is configured with the salt length found by the trial loop.
                sig.setParameter(params)
            }

            // The signature is checked over the SOD's eContent against its encryptedDigest bytes.
            sig.initVerify(cert)
            sig.update(eContent)
            return sig.verify(signature)
        }

        /**
         * Returns ALERT at the first data-group hash that fails. It returns GOOD when all pass,
         * including when the SOD lists no hashes, and NOT_CHECKED only when no SOD was read.
         */
        @Throws(Exception::class)
        private fun checkDataGroupInfo(): TVNfcVerdict {
            if (sodFile == null) {
                return TVNfcVerdict.NOT_CHECKED
            }
            for (dg in sodFile!!.dataGroupHashes.keys) {
                if (!verifyDataGroupHash(dg)) {
                    return TVNfcVerdict.ALERT
                }
            }
            return TVNfcVerdict.GOOD
        }

        @Throws(Exception::class)
        private fun verifyDataGroupHash(dgNumber: Int): Boolean {
            Log.i("NfcIDCardReader", "verify hash: $dgNumber")
            val tag: Int = LDSFileUtil.lookupTagByDataGroupNumber(dgNumber)
            val fid: Short = LDSFileUtil.lookupFIDByTag(tag)
            val storedHash = sodFile!!.dataGroupHashes[dgNumber]
            val digestAlgorithm: String = sodFile!!.digestAlgorithm

            // One MessageDigest is reused for every group, since all hashes in one SOD share its
            // digestAlgorithm.
            if (digest != null) {
                digest!!.reset()
            } else {
                Log.i(
                    "NfcIDCardReader",
                    "Using hash algorithm \$digestAlgorithm"
                )
                // Uses a platform provider when the algorithm name is listed there, otherwise the
                // BouncyCastle instance.
                digest =
                    if (Security.getAlgorithms("MessageDigest")
                            .contains(digestAlgorithm)
                    ) {
                        MessageDigest.getInstance(digestAlgorithm)
                    } else {
                        MessageDigest.getInstance(digestAlgorithm, provider)
                    }
            }
            var file: AbstractTaggedLDSFile? = null
            when (dgNumber) {
                1 -> file = dg1File
                2 -> file = dg2File
                13 -> file = dg13File
                14 -> file = dg14File
            }

            // DG3 and DG4 are never read here, so their hashes are skipped and counted as
            // matching.
            if (file == null && (fid == PassportService.EF_DG3 || fid == PassportService.EF_DG4)) {
                Log.w(
                    "NfcIDCardReader",
                    "Skipping DG\$dgNumber during HT verification because EAC failed."
                )
                return true
            } else if (file != null) {
                val dgBytes: ByteArray = file.encoded
                // digest() also resets the MessageDigest, so the next group starts from a clean
                // state.
                val result = Arrays.equals(storedHash, digest!!.digest(dgBytes))
                Log.i("NfcIDCardReader", "verify hash is matched: $result")
                return result
            } else {
                Log.w(
                    "NfcIDCardReader",
                    "Skipping DG\$dgNumber during HT verification because file could not be read."
                )
                // Groups that are listed in the SOD but not held in a field are treated as
                // matching.
                return true
            }
        }

        /**
         * Gets the file IDs of the files that we want to read from the document.
         *
         * @param hasENotificationElements whether the SOD matches the expected hash;
         * then the groups named in requestedGroups may be skipped
         * @return a collection of file IDs to read
         */
        private fun selectFileIds(hasENotificationElements: Boolean): List<Short> {
            // Only membership in this list matters. doInBackground reads the groups in its own
            // fixed order. Example: with readPhoto true, a matching hash, requestedGroups
            // ["dg2","dg13"], and both verifyCardNumber and cloneCheck false, the list is [SOD,
            // DG1, DG14, DG15]. Without a matching hash, every group is listed, with DG2 only when
            // readPhoto is true.
            val result = ArrayList<Short>()

            // The SOD is always listed, matching doInBackground, which reads it unconditionally.
            result.add(PassportService.EF_SOD)

            var readAvatar: Boolean
            // The photo group is skipped when readPhoto is false, or when the hash matched and
            // requestedGroups names "dg2".
            if (readPhoto) {
                if (hasENotificationElements) {
                    readAvatar = requestedGroups?.contains("dg2") != true
                } else {
                    readAvatar = true
                }
            } else {
                readAvatar = false
            }
            if (readAvatar) {
                result.add(PassportService.EF_DG2)
            }

            // DG13 is left out only when there is no avatar, no card-number check, a matching
            // hash, readPhoto true and "dg13" requested. The card-number check always keeps DG13,
            // because it needs the id number.
            if (!readAvatar && !verifyCardNumber && hasENotificationElements) {
                if (requestedGroups?.contains("dg13") != true || !readPhoto) {
                    result.add(PassportService.EF_DG13)
                }
            } else {
                result.add(PassportService.EF_DG13)
            }

            // DG1 is dropped only with a matching hash, "dg1" requested, no avatar and readPhoto
            // true.
            if (!hasENotificationElements || requestedGroups?.contains("dg1") != true || readAvatar || !readPhoto) {
                result.add(PassportService.EF_DG1)
            }

            // cloneCheck always keeps DG14, because verifyClone needs its security infos.
            if (cloneCheck || !hasENotificationElements || requestedGroups?.contains("dg14") != true) {
                result.add(PassportService.EF_DG14)
            }

            // EF_COM is read only when the SOD hash did not match.
            if (!hasENotificationElements) {
                result.add(PassportService.EF_COM)
            }

            if (!hasENotificationElements || requestedGroups?.contains("dg15") != true) {
                result.add(PassportService.EF_DG15)
            }

            return result
        }


        /**
         * Logs the failure and wraps the given error code, with the exception message (possibly
         * null), in a NfcIdCardResult. deliverResult then reports it through onError.
         */
        fun buildError(e: Exception, errorCode: Int): NfcIdCardResult {
            LoggerManager.logEvent(
                LoggerManager.getIdEventTag(false),
                "user_activity.scan.nfc",
                LoggerManager.createLogData(
                    mapOf(
                        "error_code" to "nfc_reader_error",
                        "error_message" to e.message
                    )
                )
            )
            return NfcIdCardResult(
                TVDetectionError(
                    errorCode,
                    "nfc_reader_error",
                    e.message
                )
            )
        }

        /**
         * @param progress 1 (Card detected: Authenticating)
         * 2 (Authenticated: Read ID)
         * 3 (Read info: Read avatar)
         * 5 (Read avatar: check verification)
         * 4 (if done: Done)
         */
        protected fun reportProgress(progress: Int) {
            // has to be in UI thread
            // do nothing if stoped
            if (isAdapterMissing()) {
                // Progress is dropped once reader mode has been disabled.
                return
            }

            // Posted to the UI thread because reportProgress is called from doInBackground. With a
            // null activity, nothing is sent.
            activity?.runOnUiThread(Runnable {
                notifyProgress(
                    progress,
                    ""
                )
            })
        }

        /**
         * The only caller passes an empty code string, so listeners receive only the progress
         * number.
         */
        private fun notifyProgress(progress: Int, code: String) {
            listener?.onProgress(progress, code)
        }
    }
}

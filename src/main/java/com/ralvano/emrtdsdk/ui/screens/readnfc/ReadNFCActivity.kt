package com.ralvano.emrtdsdk.ui.screens.readnfc

import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseEmrtdActivity
import bluetooth.ReaderSession
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralvano.emrtdsdk.NFCMessageKey
import com.ralvano.emrtdsdk.NFCMode
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.common.EmrtdError
import com.ralvano.emrtdsdk.ui.screens.pace.PaceFailActivity
import garbetia.NfcStatusMessages
import garbetia.NfcTapScreen
import input.InputSource
import ixvovo.ButtonConfig
import ixvovo.LabelConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import melrobex.ButtonStyler
import melrobex.DateUtils
import melrobex.LottieLoader
import melrobex.TextStyler
import model.DeviceCardInfo
import model.PassportRequest
import nfcreader.closeIsoDep
import nfcreader.delayedRestart
import nfcreader.enableForegroundDispatch
import ocr.ConfigLoader
import org.jmrtd.PassportService
import reader.NfcDocumentReader
import reader.NfcReading
import sdk.EmrtdSdk
import syteria.TerminalCardService
import syteria.MrzReaderManager.DocumentType
import utils.SdkUtils
import velvato.ImageConverter
import viewmodel.MrzViewModel

/**
 * The chip reading screen that the facade, the QR and MRZ screens and the device screen open. It
 * takes the chip from the NFC antenna (foreground dispatch on IsoDep) or from the selected
 * Bluetooth reader, reads it with NfcDocumentReader (PACE with the CAN, DG1 against the MRZ, face,
 * active authentication, DG13 or DG1/DG11/DG12), shows the status popup and reports the encrypted
 * request payload, or the error, through the SDK's callback. A failed PACE opens the PACE failure
 * screen, whose retry (MRZ, QR or typed input) comes back here under "IS_RETRY_PACE".
 */
class ReadNFCActivity : BaseEmrtdActivity<MrzViewModel>(), NfcReading.Callback {

    var isoDep: IsoDep? = null
    var nfcAdapter: NfcAdapter? = null
    lateinit var pendingIntent: PendingIntent
    var readerDialog: Dialog? = null
    lateinit var nfcPopupDefaultConfig: NfcStatusMessages

    private lateinit var reader: NfcDocumentReader
    private var mrz: String? = null
    private var canCode: String? = null
    private var reading = false
    private var paceComplete = false
    private var errorCode: Int? = null
    private var request: BaseRequestData? = null

    private lateinit var timeoutSheet: BottomSheetDialog
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { if (!reading) timeoutSheet.show() }

    private val bluetooth
        get() = viewModel.checkCardConfig?.nfcMode == NFCMode.BLUETOOTH ||
                viewModel.readPassportConfig?.nfcMode == NFCMode.BLUETOOTH

    override fun layoutResId() = R.layout.emrtd_activity_read_nfc

    override fun createViewModel(): MrzViewModel =
        ViewModelProvider(this, viewModelFactory).get(MrzViewModel::class.java)

    override fun setupViews() {
        val component = EmrtdSdk.injector
        viewModelFactory = component.viewModelFactory()
        emrtd = component.sdk
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reader = NfcDocumentReader(this)
        nfcPopupDefaultConfig = NfcStatusMessages(this, viewModel.documentType)
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        pendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        readerDialog = Dialog(this).apply {
            setContentView(R.layout.emrtd_dialog_loader_nfc)
            setCancelable(false)
            findViewById<Button>(R.id.btnCancel).setOnClickListener { showError(EmrtdError.SDK_NFC_CANCEL) }
        }
        timeoutSheet = BottomSheetDialog(this).apply {
            setContentView(R.layout.emrtd_bottom_sheet_nfc_timeout_warning)
            findViewById<View>(R.id.btnRetryReadCard)!!.setOnClickListener { dismiss(); waitForChip() }
            findViewById<View>(R.id.btnCancel)!!.setOnClickListener { dismiss(); showError(EmrtdError.SDK_NFC_TIME_OUT) }
        }
        bindTapScreen()
        takeInput(intent)
        if (bluetooth) readBluetooth()
    }

    /** Reads the chip through the selected Bluetooth reader. */
    private fun readBluetooth() {
        ReaderSession.selectedTerminal?.let { terminal ->
            read {
                val service = PassportService(
                    TerminalCardService(terminal), PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
                    PassportService.DEFAULT_MAX_BLOCKSIZE, false, false
                )
                service.open()
                reader.readService(service, mrz, canCode ?: "", viewModel.documentType, this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!bluetooth) {
            lifecycleScope.launch { enableForegroundDispatch() }
            waitForChip()
        }
    }

    /** No chip on the antenna for a while: the timeout sheet offers to wait again or to give up (5012). */
    private fun waitForChip() {
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, CHIP_WAIT_MS)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(timeout)
        if (nfcAdapter?.isEnabled == true) nfcAdapter?.disableForegroundDispatch(this)
    }

    /** A chip laid on the antenna (EXTRA_TAG), or the card's data again after a PACE retry. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        if (tag == null) {
            setIntent(intent)
            takeInput(intent)
            if (bluetooth && !reading) readBluetooth()
            return
        }
        val chip = IsoDep.get(tag) ?: return
        if (reading) return
        handler.removeCallbacks(timeout)
        timeoutSheet.dismiss()
        isoDep = chip
        read {
            chip.connect()
            reader.readCard(chip, mrz, canCode ?: "", viewModel.documentType, this)
        }
    }

    /**
     * The MRZ that DG1 must match (the one given, when no other input came) and the CAN that opens
     * the chip: typed input, or the number the MRZ scan read (the MRZ screen hands on that number,
     * not the MRZ text), or the ID number from the QR code, else the CAN the facade took from the caller.
     */
    private fun takeInput(intent: Intent) {
        val retry = intent.getSerializableExtra("IS_RETRY_PACE") as InputSource?
        val given = if (viewModel.documentType == DocumentType.PASSPORT) viewModel.readPassportConfig?.mrz
        else viewModel.checkCardConfig?.mrz
        val scanned = (retry as? InputSource.MRZ)?.id ?: intent.getStringExtra("MRZ_CARD_ID")
        mrz = if (retry is InputSource.INPUT || scanned != null) null else given
        canCode = when {
            retry is InputSource.INPUT -> DateUtils.sliceBeforeMarker("${retry.id}<")
            scanned != null -> scanned
            else -> emrtd.idCard?.let { DateUtils.sliceBeforeMarker("$it<") } ?: emrtd.canCode
        }
    }

    private fun bindTapScreen() {
        val guide = viewModel.config?.nfcGuideScreenConfig
        val defaults = NfcTapScreen(this, viewModel.documentType).content
        val context = viewModel.appContext
        val header = findViewById<View>(R.id.iHeader)
        header.findViewById<View>(R.id.ivLeftAction).setOnClickListener { showError(EmrtdError.SDK_CANCEL) }
        TextStyler.applyTextStyle(header.findViewById(R.id.tvTitle), context, guide?.titleLabel)
        TextStyler.applyTextStyle(findViewById(R.id.tvWarning1), context, guide?.descriptionMessage ?: defaults.descriptionMessage)
        TextStyler.applyTextStyle(
            findViewById(R.id.tvWarning2), context, (guide?.messageSections ?: defaults.messageSections)?.firstOrNull()
        )
        TextStyler.applyTextStyle(findViewById(R.id.tvNote), context, guide?.warningLabel ?: defaults.warningLabel)
        val images = guide?.imageGuides ?: defaults.imageGuides
        // The antenna's place on this phone model: 1 top, 2 center, 3 bottom, other unknown.
        val image = if (bluetooth) images?.bluetoothDevice else when (ConfigLoader(this, resources, packageName).resolveAlignment()) {
            1 -> images?.positionTop
            2 -> images?.positionCenter
            3 -> images?.positionBottom
            else -> images?.positionUnknown
        }
        LottieLoader.loadAnimation(findViewById<LottieAnimationView>(R.id.lavGuide), context, image, true)
    }

    private fun read(block: () -> Unit) {
        reading = true
        paceComplete = false
        errorCode = null
        request = null
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                onError(EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD)
                onCompleted()
            }
        }
    }

    /** Shows the popup's text, image and button of a reading state, the app's config before the SDK's. */
    fun setStatus(key: NFCMessageKey) {
        val popups = viewModel.config?.nfcPopupViewConfig
        val defaults = nfcPopupDefaultConfig.content
        val popup = when (key) {
            NFCMessageKey.ON_IDLE -> popups?.waitingTapCard ?: defaults.waitingTapCard
            NFCMessageKey.ON_START -> popups?.verifyingCard ?: defaults.verifyingCard
            NFCMessageKey.ON_READING -> popups?.readingCard ?: defaults.readingCard
            NFCMessageKey.ON_SUCCESS -> popups?.readCardSuccess ?: defaults.readCardSuccess
            NFCMessageKey.ON_FAILURE -> popups?.readCardFailure ?: defaults.readCardFailure
        }
        val dialog = readerDialog ?: return
        TextStyler.applyTextStyle(dialog.findViewById(R.id.tvTitle), viewModel.appContext, popup?.title)
        // A state without a button of its own shows the plain cancel button.
        ButtonStyler.styleButton(
            dialog.findViewById(R.id.btnCancel), viewModel.appContext,
            popup?.buttonCancel ?: ButtonConfig(title = LabelConfig(value = getString(R.string.emrtd_nfc_cancel)))
        )
        popup?.imageGuide?.let {
            LottieLoader.loadAnimation(dialog.findViewById(R.id.lavGuide), viewModel.appContext, it, true)
        }
    }

    /** The SDK's text for an error code, in the popup's title. */
    fun showMessage(code: Int) {
        readerDialog?.findViewById<TextView>(R.id.tvTitle)?.text = EmrtdError.mapError(this, code).errorMessage
    }

    /** Ready for the next chip: the last one is let go and the popup closed. */
    fun restartNfcReading() {
        closeIsoDep()
        isoDep = null
        reading = false
        readerDialog?.dismiss()
        setStatus(NFCMessageKey.ON_IDLE)
        waitForChip()
    }

    override fun onReadStart() = runOnUiThread {
        readerDialog?.show()
        setStatus(NFCMessageKey.ON_START)
    }

    override fun onPaceComplete() {
        paceComplete = true
        runOnUiThread { setStatus(NFCMessageKey.ON_READING) }
    }

    /** The reader may report a second error for the same failure; the first one tells what happened. */
    override fun onError(code: Int) {
        if (errorCode == null) errorCode = code
    }

    override fun onCardRead(photo: Bitmap?, data: NfcReading.CardData?, sodHex: String) {
        val image = photo?.let { ImageConverter.toBase64(it) }
        val channel = emrtd.options.channel
        val payload: Any = if (viewModel.documentType == DocumentType.PASSPORT) PassportRequest().apply {
            passportNo = data?.documentNumber
            idCard = data?.personalNumber
            name = data?.fullName
            dateOfBirth = data?.dateOfBirth
            gender = data?.gender
            nationality = data?.nationality
            placeOfOrigin = data?.birthPlace
            dateOfIssuance = data?.dateOfIssue
            dateOfExpiry = data?.dateOfExpiry
            setCardPicture(image)
            setChannel(channel)
        } else DeviceCardInfo().apply {
            // DG13's fields in their order on the citizen ID card: 1 ID number, 2 name, 3 birth
            // date, 4 gender, 5 nationality, 6 ethnic group, 7 religion, 8 place of origin,
            // 9 residence, 10 identifying marks, 11 issue date, 12 expiry date, 13 father and
            // mother, 14 spouse, 15 old ID number.
            idCard = data?.personalNumber
            name = data?.fullName
            dateOfBirth = data?.dateOfBirth
            gender = data?.gender
            nationality = data?.nationality
            ethnic = data?.address
            religion = data?.residence
            placeOfOrigin = data?.cardImage
            address = data?.birthPlace2
            personalSpecificIdentification = data?.issuingAuthority
            dateOfIssuance = data?.dateOfIssue
            dateOfExpiry = data?.dateOfExpiry
            fatherName = data?.additionalField2
            motherName = data?.additionalField1
            spouseName = data?.remarks
            oldIdCardNo = data?.otherNames
            cardImage = image
            setChannel(channel)
            setDeviceType(if (bluetooth) NFCMode.BLUETOOTH.name else NFCMode.DEVICE.name)
            setDsCert(sodHex)
            setQrCodeInformation(emrtd.qrCodeInformation)
        }
        request = SdkUtils.buildRequestData(payload, this, if (bluetooth) NFCMode.BLUETOOTH.ordinal else NFCMode.DEVICE.ordinal)
    }

    override fun onCompleted() = runOnUiThread {
        closeIsoDep()
        val result = request
        val code = errorCode ?: EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD
        when {
            result != null -> {
                applySuccessState()
                emrtd.internalCallback.onSuccess(result)
                finishWithResult(true)
            }
            // PACE did not open the chip: the CAN does not fit this card.
            !paceComplete && code == EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD -> {
                readerDialog?.dismiss()
                reading = false
                resultLauncher.launch(Intent(this, PaceFailActivity::class.java))
            }
            // The chip was lost while reading: it may be laid on the antenna again.
            code == EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD -> {
                applyFailureState()
                showStatusCode(code)
                lifecycleScope.launch { delayedRestart() }
            }
            else -> {
                applyFailureState()
                showError(code)
            }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(timeout)
        readerDialog?.dismiss()
        timeoutSheet.dismiss()
        super.onDestroy()
    }

    companion object {
        /** How long the screen waits for a chip before it shows the timeout sheet. */
        const val CHIP_WAIT_MS = 30_000L
    }
}

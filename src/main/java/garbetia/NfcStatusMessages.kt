package garbetia

import android.content.Context

import com.ralvano.emrtdsdk.R

import syteria.MrzReaderManager.DocumentType

import ixvovo.ButtonConfig
import ixvovo.DocumentTypeHolder
import ixvovo.LabelConfig
import ixvovo.NfcPopupViewConfig
import ixvovo.PopupViewConfig

/**
 * Each message picks a citizen-ID string when isId is true and the passport string for
 * any other document type.
 */
class NfcStatusMessages(context: Context, documentType: DocumentType) : DocumentTypeHolder(documentType) {

    /**
     * Resolved once at construction. The waiting state puts its text on the popup's button
     * rather than its title, reusing the same placement string as the tap screen.
     */
    val content = NfcPopupViewConfig(
        waitingTapCard = PopupViewConfig(
            buttonCancel = ButtonConfig(
                title = LabelConfig(
                    value = context.getString(
                        if (this.isId) R.string.place_chip_based_citizen_id_in_the_nfc_reader_of_device
                        else R.string.place_chip_based_passport_in_the_nfc_reader_of_device
                    )
                )
            )
        ),
        verifyingCard = PopupViewConfig(
            title = LabelConfig(
                value = context.getString(
                    if (this.isId) R.string.on_start_sdk_nfc_message else R.string.on_start_sdk_nfc_message_passport
                )
            )
        ),
        readingCard = PopupViewConfig(
            title = LabelConfig(
                value = context.getString(
                    if (this.isId) R.string.on_card_reading_sdk_nfc_message else R.string.on_card_reading_sdk_nfc_message_passport
                )
            )
        ),
        readCardSuccess = PopupViewConfig(
            title = LabelConfig(
                value = context.getString(
                    if (this.isId) R.string.on_completed_sdk_nfc_message else R.string.on_completed_sdk_nfc_message_passport
                )
            )
        ),
        readCardFailure = PopupViewConfig(
            title = LabelConfig(
                value = context.getString(
                    if (this.isId) R.string.on_error_sdk_nfc_message else R.string.on_error_sdk_nfc_message_passport
                )
            )
        )
    )
}

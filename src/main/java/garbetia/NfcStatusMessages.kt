package garbetia

import android.content.Context

import com.ralvano.emrtdsdk.R

import document.Document

import uiconfig.DocumentScreenConfig
import uiconfig.NfcMessage
import uiconfig.NfcMessageBody
import uiconfig.NfcMessagesContent
import uiconfig.StyledText

/**
 * Each message picks a citizen-ID string when isCitizenId() is true and the passport string for
 * any other document type.
 */
class NfcStatusMessages(context: Context, documentType: Document.Type) : DocumentScreenConfig(documentType) {

    /**
     * Resolved once at construction. The none-state message puts its text in body.primaryButton
     * rather than text, reusing the same placement string as the tap screen.
     */
    val content = NfcMessagesContent(
        on_none_sdk_nfc_message = NfcMessage(
            body = NfcMessageBody(
                primaryButton = StyledText(
                    text = context.getString(
                        if (this.isCitizenId()) R.string.place_chip_based_citizen_id_in_the_nfc_reader_of_device
                        else R.string.place_chip_based_passport_in_the_nfc_reader_of_device
                    )
                )
            )
        ),
        on_start_sdk_nfc_message = NfcMessage(
            text = StyledText(
                text = context.getString(
                    if (this.isCitizenId()) R.string.on_start_sdk_nfc_message else R.string.on_start_sdk_nfc_message_passport
                )
            )
        ),
        on_card_reading_sdk_nfc_message = NfcMessage(
            text = StyledText(
                text = context.getString(
                    if (this.isCitizenId()) R.string.on_card_reading_sdk_nfc_message else R.string.on_card_reading_sdk_nfc_message_passport
                )
            )
        ),
        on_completed_sdk_nfc_message = NfcMessage(
            text = StyledText(
                text = context.getString(
                    if (this.isCitizenId()) R.string.on_completed_sdk_nfc_message else R.string.on_completed_sdk_nfc_message_passport
                )
            )
        ),
        on_error_sdk_nfc_message = NfcMessage(
            text = StyledText(
                text = context.getString(
                    if (this.isCitizenId()) R.string.on_error_sdk_nfc_message else R.string.on_error_sdk_nfc_message_passport
                )
            )
        )
    )
}

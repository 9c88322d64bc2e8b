/*
 * Builds the NFC tap-guide screen configuration once, when the object is constructed, using the
 * given Context to resolve strings and colours. Every text and image choice follows the isId flag
 * from DocumentTypeHolder: citizen-ID resources when it is true, and passport resources for any
 * other document type.
 */
package garbetia

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvano.emrtdsdk.R

import syteria.MrzReaderManager.DocumentType

import ixvovo.BorderConfig
import ixvovo.ButtonConfig
import ixvovo.DocumentTypeHolder
import ixvovo.ImageConfig
import ixvovo.LabelConfig
import ixvovo.NfcGuideScreenConfig
import ixvovo.PositionNFCConfig

/**
 * isId chooses citizen-ID strings and drawables; every other document type gets the
 * passport variants.
 */
class NfcTapScreen(context: Context, documentType: DocumentType) : DocumentTypeHolder(documentType) {
    
    /**
     * Each image guide names a JSON asset built from a "card_" or "passport_" prefix plus a shared
     * position suffix, so the two sets differ only in that prefix. The tutorial title colour masks
     * the resolved colour int with 0xFFFFFF to drop the alpha byte before formatting six hex
     * digits; for example, 0xFF1A73E8 becomes "#1A73E8". The message section reuses the placement
     * string that the status popup shows on its cancel button.
     */
    val content = NfcGuideScreenConfig(
            descriptionMessage = LabelConfig(value = context.getString(
                if (this.isId) R.string.instructions_for_tap_citizen_id_with_chip
                else R.string.instructions_for_tap_passport_with_chip
            )),
            imageGuides = PositionNFCConfig(
                positionTop = ImageConfig(jsonFileName = if (this.isId) "card_nfc_top" else "passport_nfc_top"),
                positionCenter = ImageConfig(jsonFileName = if (this.isId) "card_nfc_center" else "passport_nfc_center"),
                positionBottom = ImageConfig(jsonFileName = if (this.isId) "card_nfc_bottom" else "passport_nfc_bottom"),
                positionUnknown = ImageConfig(jsonFileName = if (this.isId) "card_nfc_none" else "passport_nfc_none"),
                bluetoothDevice = ImageConfig(jsonFileName = if (this.isId) "card_nfc_blu" else "passport_nfc_blu")
            ),
            messageSections = listOf(LabelConfig(
                value = context.getString(
                    if (this.isId) R.string.place_chip_based_citizen_id_in_the_nfc_reader_of_device
                    else R.string.place_chip_based_passport_in_the_nfc_reader_of_device
                )
            )),
            warningLabel = LabelConfig(
                            value = context.getString(
                                if (this.isId) R.string.nfc_note else R.string.nfc_note_passport
                            )
                        ),

            buttonTutorial = ButtonConfig(
                title = LabelConfig(
                    value = context.getString(R.string.emrtd_nfc_tutorial),
                    color = String.format("#%06X", ContextCompat.getColor(context, R.color.BlueTypo) and 0xFFFFFF),
                    isUnderLine = true
                ),
                backgroundColor = listOf("#EEF6FF", "#EEF6FF"),
                border = BorderConfig(
                    color = "#D4EDF9", 
                    width = 5
                )
            )
        )
}

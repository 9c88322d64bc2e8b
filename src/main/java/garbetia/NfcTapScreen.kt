package garbetia

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvano.emrtdsdk.R

import document.Document

import uiconfig.BorderStyle
import uiconfig.DocumentScreenConfig
import uiconfig.ImageConfig
import uiconfig.NfcImages
import uiconfig.NfcTutorialContent
import uiconfig.StyledText
import uiconfig.TutorialButton

/**
 * isCitizenId() chooses citizen-ID strings and drawables; every other document type gets the
 * passport variants.
 */
class NfcTapScreen(context: Context, documentType: Document.Type) : DocumentScreenConfig(documentType) {
    
    /**
     * Built once at construction, so strings and colors are resolved from this context then.
     * Masking the color with 0xFFFFFF drops the alpha byte so the hex is always six digits:
     * 0xFF1A73E8 becomes "#1A73E8".
     */
    val content = NfcTutorialContent(
            instruction1 = StyledText(text = context.getString(
                if (this.isCitizenId()) R.string.instructions_for_tap_citizen_id_with_chip
                else R.string.instructions_for_tap_passport_with_chip
            )),
            images = NfcImages(
                top = ImageConfig(resDrawableLocal = if (this.isCitizenId()) "card_nfc_top" else "passport_nfc_top"),
                center = ImageConfig(resDrawableLocal = if (this.isCitizenId()) "card_nfc_center" else "passport_nfc_center"),
                flash = ImageConfig(resDrawableLocal = if (this.isCitizenId()) "card_nfc_bottom" else "passport_nfc_bottom"),
                tap = ImageConfig(resDrawableLocal = if (this.isCitizenId()) "card_nfc_none" else "passport_nfc_none"),
                tapBlue = ImageConfig(resDrawableLocal = if (this.isCitizenId()) "card_nfc_blu" else "passport_nfc_blu")
            ),
            instruction2 = StyledText(
                text = context.getString(
                    if (this.isCitizenId()) R.string.place_chip_based_citizen_id_in_the_nfc_reader_of_device
                    else R.string.place_chip_based_passport_in_the_nfc_reader_of_device
                )
            ),
            instruction3 = StyledText(
                            text = context.getString(
                                if (this.isCitizenId()) R.string.nfc_note else R.string.nfc_note_passport
                            )
                        ),

            tutorial = TutorialButton(
                text = StyledText(
                    text = context.getString(R.string.emrtd_nfc_tutorial),
                    color = String.format("#%06X", ContextCompat.getColor(context, R.color.BlueTypo) and 0xFFFFFF),
                    isUnderline = true
                ),
                gradientColors = listOf("#EEF6FF", "#EEF6FF"),
                border = BorderStyle(
                    borderColor = "#D4EDF9", 
                    borderSizeDp = 5
                )
            )
        )
}

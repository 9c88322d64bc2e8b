package reader

import android.graphics.Bitmap

/** What NfcDocumentReader reports while it reads a chip, and the data it reads. */
object NfcReading {
    interface Callback {
        fun onReadStart()
        /** An error code, e.g. 5009 when the card is lost, 1048 when its MRZ differs. */
        fun onError(code: Int)
        fun onPaceComplete()
        /** The face photo, the card's data and its security object (SOD) in hex. */
        fun onCardRead(photo: Bitmap?, data: CardData?, sodHex: String)
        fun onCompleted()
    }

    /** The chip's data groups as read: DG1/DG11/DG12 for a passport, DG13 for an ID card. */
    class CardData {
        var personalNumber: String? = null
        var documentNumber: String? = null
        var fullName: String? = null
        var dateOfBirth: String? = null
        var gender: String? = null
        var nationality: String? = null
        var address: String? = null
        var residence: String? = null
        var cardImage: String? = null
        var birthPlace: String? = null
        var birthPlace2: String? = null
        var issuingAuthority: String? = null
        var dateOfIssue: String? = null
        var dateOfExpiry: String? = null
        var remarks: String? = null
        var otherNames: String? = null
        var additionalField1: String? = null
        var additionalField2: String? = null
    }
}

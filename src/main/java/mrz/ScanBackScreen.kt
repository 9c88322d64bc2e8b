package mrz

import android.content.Context

import com.ralvano.emrtdsdk.R

import syteria.MrzReaderManager.DocumentType

import ixvovo.DocumentTypeHolder
import ixvovo.LabelConfig
import ixvovo.MrzScanScreenConfig

class ScanBackScreen(context: Context, documentType: DocumentType) :
    DocumentTypeHolder(documentType) {
    val content: MrzScanScreenConfig

    init {
        val back = LabelConfig(
            value = context.getString(
                if(isId) R.string.scan_the_back_of_citizen_ID
                else R.string.scan_the_passport
            ),
        )

         // The scan screen's title asks for the back of the ID card. Passports get a plain scan
         // prompt instead.
         content = MrzScanScreenConfig(
            titleLabel = back
        )
    }

}

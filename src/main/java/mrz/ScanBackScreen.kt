package mrz

import android.content.Context

import com.ralvano.emrtdsdk.R

import document.DocumentKind

import screen.BaseScreen
import screen.MrzSection
import screen.TextBlock

class ScanBackScreen(context: Context, documentType: DocumentKind.Document) :
    BaseScreen(documentType) {
    val content: MrzSection

    init {
        val back = TextBlock(
            label = context.getString(
                if(isCitizenId) R.string.scan_the_back_of_citizen_ID
                else R.string.scan_the_passport
            ),
        )

         // isFront = false marks this as the back-side step. Passports get a plain scan prompt
         // instead.
         content = MrzSection(
            isFront = false,
            instruction = back
        )
    }

}

package mrz

import android.content.Context

import com.ralvano.emrtdsdk.R

import document.DocumentKind

import screen.BaseScreen
import screen.ImageSection
import screen.ImageWarning
import screen.ScanContent
import screen.TextBlock
import ixvovo.WarningSection

/**
 * isCitizenId picks between the ID-card and passport versions of every text and image below.
 */
class ScanMrzScreen(context: Context, documentType: DocumentKind.Document) :
    BaseScreen(documentType) {
    val content: ScanContent

    init {
        val scanInstructions = TextBlock(label = context.getString(R.string.instructions_for_scan_mrz))

        // Images are passed as plain name strings, unlike the R.string ids, so the compiler does
        // not check them.
        val image = ImageSection(if(isCitizenId) "emrtd_img_id" else "emrtd_img_passport")

        val scanBack = TextBlock(
            label = context.getString(
                if (isCitizenId) R.string.scan_the_back_of_the_chip_based_citizen_id_is_valid
                else R.string.scan_the_back_of_the_chip_based_passport_is_valid
            )
        )

        val desc = TextBlock(
            label = context.getString(
                if(isCitizenId) R.string.move_the_phone_and_put_the_back_of_the_chip_based_citizen_id_into_the_camera_frame
                else R.string.move_the_phone_and_put_the_back_of_the_passport_into_the_camera_frame
            )
        )

        val blurWarning = ImageWarning(
            image = ImageSection(if(isCitizenId) "emrtd_id_blur" else "emrtd_passport_blur")
        )

        val cornerWarning = ImageWarning(
            image = ImageSection(if(isCitizenId) "emrtd_id_lost_corner" else "emrtd_passport_lost_corner")
        )

        val lousyWarning = ImageWarning(
            image = ImageSection(if(isCitizenId) "emrtd_id_lousy" else "emrtd_passport_lousy")
        )

        // Each warning shows one bad capture: blurred, a lost corner, or lousy lighting, which
        // goes into lowCanLight.
        val warnings = WarningSection(
            blur = blurWarning,
            cornerLost = cornerWarning,
            lowCanLight = lousyWarning,
        )

        // scanTitle tells which side to scan, and scanDesc tells how to frame it.
        content = ScanContent(
            instruction = scanInstructions,
            image = image,
            scanTitle = scanBack,
            scanDesc = desc,
            warnings = warnings
        )
    }

}

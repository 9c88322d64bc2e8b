package mrz

import android.content.Context

import com.ralvano.emrtdsdk.R

import syteria.MrzReaderManager.DocumentType

import ixvovo.DocumentTypeHolder
import ixvovo.ImageConfig
import ixvovo.LabelConfig
import ixvovo.MrzGuideScreenConfig
import ixvovo.Section

import ixvovo.WarningSection

/**
 * isId picks between the ID-card and passport versions of every text and image below.
 */
class ScanMrzScreen(context: Context, documentType: DocumentType) :
    DocumentTypeHolder(documentType) {
    val content: MrzGuideScreenConfig

    init {
        val scanInstructions = LabelConfig(value = context.getString(R.string.instructions_for_scan_mrz))

        // Images are passed as plain name strings, unlike the R.string ids, so the compiler does
        // not check them.
        val image = ImageConfig(if(isId) "emrtd_img_id" else "emrtd_img_passport")

        val scanBack = LabelConfig(
            value = context.getString(
                if (isId) R.string.scan_the_back_of_the_chip_based_citizen_id_is_valid
                else R.string.scan_the_back_of_the_chip_based_passport_is_valid
            )
        )

        val desc = LabelConfig(
            value = context.getString(
                if(isId) R.string.move_the_phone_and_put_the_back_of_the_chip_based_citizen_id_into_the_camera_frame
                else R.string.move_the_phone_and_put_the_back_of_the_passport_into_the_camera_frame
            )
        )

        val blurWarning = Section(
            image = ImageConfig(if(isId) "emrtd_id_blur" else "emrtd_passport_blur")
        )

        val cornerWarning = Section(
            image = ImageConfig(if(isId) "emrtd_id_lost_corner" else "emrtd_passport_lost_corner")
        )

        val lousyWarning = Section(
            image = ImageConfig(if(isId) "emrtd_id_lousy" else "emrtd_passport_lousy")
        )

        // Each warning shows one bad capture: blurred, a lost corner, or lousy lighting, which
        // goes into section3.
        val warnings = WarningSection(
            section1 = blurWarning,
            section2 = cornerWarning,
            section3 = lousyWarning,
        )

        // The description title tells which side to scan, and its subtitle how to frame it.
        content = MrzGuideScreenConfig(
            titleLabel = scanInstructions,
            imageGuide = image,
            descriptionTitle = scanBack,
            descriptionSubtitle = desc,
            warningSections = warnings
        )
    }

}

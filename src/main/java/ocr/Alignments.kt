package ocr

/** The one AlignmentParser that ConfigLoader reads the NFC antenna position with. */
object Alignments {
    val parser = AlignmentParser()
}

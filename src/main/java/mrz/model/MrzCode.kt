package mrz.model

import syteria.MrzReaderManager.DocumentType

/**
 * The MRZ line ocr.MrzParser keeps: the line its number is read from, the document type, and for
 * an ID card the line after it, which starts with the date of birth (YYMMDD).
 */
data class MrzCode(val line: String, val type: DocumentType, val dateOfBirth: String?)

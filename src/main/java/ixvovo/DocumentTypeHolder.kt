/*
 * Wraps a DocumentType and reports whether it equals DocumentType.ID.
 */
package ixvovo

import syteria.MrzReaderManager.DocumentType

open class DocumentTypeHolder(
    val documentType: DocumentType
) {
    val isId get() = documentType == DocumentType.ID
}

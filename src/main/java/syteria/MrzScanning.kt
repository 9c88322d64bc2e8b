package syteria

/** Holds the callback through which MrzReaderManager reports what it read from a camera frame. */
object MrzScanning {
    interface MrzCallback {
        /** The document number read from an MRZ. */
        fun onMrzDetected(mrz: String)
        /** An error code, e.g. 1030 when the frame has no image. */
        fun onError(code: Int)
        fun onCompleted()
    }
}

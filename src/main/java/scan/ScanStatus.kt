package scan

/**
 * The state of a camera scan, shown by FrameCutOutView's corner colour (chosen by ordinal) and the
 * status message of the QR and MRZ screens.
 */
enum class ScanStatus { NORMAL, SUCCESS, INVALID, INVALID_INPUT, TIMEOUT_QR, TIMEOUT, ERROR }

package melrobex

/**
 * The date formats DateUtils.convertDate turns into the SDK's dd/MM/yyyy: the 8-digit dates of the
 * ID card's QR code and the 6-digit dates of an MRZ.
 */
enum class DateFormatSpec(val inputPattern: String, val outputPattern: String) {
    DDMMYYYY("ddMMyyyy", "dd/MM/yyyy"),
    YYMMDD("yyMMdd", "dd/MM/yyyy")
}

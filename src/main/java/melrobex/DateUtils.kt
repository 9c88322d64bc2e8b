package melrobex

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    @JvmStatic
    fun convertDate(dateString: String, format: DateFormatSpec): String? {
        // Both patterns use the default locale, so month and day names follow the device.
        val inputFormat: DateFormat = SimpleDateFormat(format.inputPattern, Locale.getDefault())
        val outputFormat: DateFormat = SimpleDateFormat(format.outputPattern, Locale.getDefault())

        // Any parse or format failure yields null rather than throwing.
        return try {
            // Parse the original date string into a Date object
            val date: Date = inputFormat.parse(dateString)!!

            // Format the Date object into the desired output format
            outputFormat.format(date)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun sliceBeforeMarker(date: String): String? {
        // Takes the six characters just before the first "<"; e.g. "AB123456<" (marker at 8) gives
        // "123456".
        val markerIndex = date.indexOf("<")

        // if < not found or starts with < we take last 6 chars
        return if (markerIndex <= 0) {
            date.substring(date.length - 6, date.length)
        } else {
            if (date.length > markerIndex && markerIndex - 6 >= 0) {
                date.substring(markerIndex - 6, markerIndex)
            } else {
                null
            }
        }
    }

    /** The ID card number as the reader uses it: its digits only, e.g. "0010 9901 2345" gives "001099012345". */
    @JvmStatic
    fun formatIdCard(idCard: String): String = idCard.filter { it.isDigit() }
}

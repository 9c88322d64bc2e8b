/*
 * Converts RFC 3339 timestamps to epoch milliseconds, using java.time on API 26 and above and a
 * SimpleDateFormat fallback below. Either parser's parse exception is printed and the result is 0.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.os.Build
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Locale

class ExifTimestampParser {

    fun parseRfc3339(rfc3339Time: String): Long {
        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                parseLegacyTimestamp(rfc3339Time)
            } else {
                Instant.parse(rfc3339Time).toEpochMilli()
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        } catch (e: DateTimeParseException) {
            e.printStackTrace()
            0L
        }
    }

    // Fallback for API levels without java.time.
    private fun parseLegacyTimestamp(s: String): Long {
        // The fraction is held in microseconds so that ms / 1000 yields milliseconds: ".123Z"
        // gives 123, scaled to 123000, adding 123 ms; ".123456Z" stays 123456, also adding 123 ms.
        val parts = s.split(".")
        val first = parts[0].replace("Z", "UTC")
        // A trailing Z is rewritten to UTC, and UTC is appended when no such zone text remains, so
        // the pattern's zone field has input.
        val noZ = if (!first.contains("UTC")) "${first}UTC" else first
        var ms = 0
        if (parts.size >= 2) {
            ms = parts[1].replace("Z", "").toIntOrNull() ?: 0
            if (parts[1].replace("Z", "").length <= 3) {
                ms *= 1000
            }
        }
        // A ParseException thrown here is caught by parseRfc3339.
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).parse(noZ)
        return (date?.time ?: 0L) + ms / 1000
    }
}

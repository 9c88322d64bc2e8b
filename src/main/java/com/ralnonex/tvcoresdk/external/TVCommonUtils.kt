/*
 * Static helpers shared across the SDK: hex digests, random identifiers, device and network
 * lookups, cleanup of name strings, recursive conversion of org.json trees into plain maps and
 * lists, MIME lookup, elapsed-time and UTC timestamp formatting, and hex decoding. The methods
 * share no state beyond the log tag, so they can be called in any order. The two JSON converters
 * call each other to walk nested objects and arrays.
 */
package com.ralnonex.tvcoresdk.external

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.format.Formatter
import android.webkit.MimeTypeMap
import com.ralnonex.apisdk.utils.Log
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.sql.Date
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object TVCommonUtils {

    private val TAG = "TVCommonUtils"

    /**
     * Hashes the UTF-8 bytes of the text, so the result does not depend on the platform's default
     * charset.
     */
    @JvmStatic
    fun calculateHashSHA(text: String?, algorithm: String = "SHA-256"): String? {
        return calculateHashSHA(text?.toByteArray(StandardCharsets.UTF_8), algorithm)
    }

    @JvmStatic
    fun calculateHashSHA(bytes: ByteArray?, algorithm: String = "SHA-256"): String? {
        return bytes?.let {
            try {
                MessageDigest.getInstance(algorithm).run {
                    update(bytes)
                    val messageDigest = digest()
                    val sb = StringBuilder()
                    for (b in messageDigest) {
                        sb.append(String.format("%02x", b))
                    }
                    sb.toString()
                }
            } catch (exception: NoSuchAlgorithmException) {
                Log.e(TAG, exception.message, exception)
                ""
            }
        }
    }

    @JvmStatic
    fun generateRandomId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * A UUID string has 36 characters including 4 hyphens, so the key is 32 hex characters.
     */
    @JvmStatic
    fun generateRandomKey(): String {
        return "${generateRandomId()}".replace("-", "")
    }

    /**
     * Returns null both for a null or empty list and when the last element is itself null.
     */
    @JvmStatic
    fun <I> getLastItem(items: List<I>?): I? {
        return if (items.isNullOrEmpty()) {
            null
        } else {
            items[items.size - 1]
        }
    }

    /**
     * On API 23 and later this returns the string form of the active network's whole link-address
     * list, or null without link properties. Earlier versions return the Wi-Fi IPv4 address as
     * dotted text.
     */
    fun getIpAddress(context: Context?): String? {
        if (context == null) return null
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        return if (systemService is ConnectivityManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemService.getLinkProperties(systemService.activeNetwork)?.linkAddresses?.toString()
        } else {
            val wm = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
        }
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context?): String? {
        return context?.let {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }

    /**
     * Uppercases only the first character of each space-separated word and leaves the rest as is,
     * so "hELLO world" becomes "HELLO World". Inner runs of spaces survive, because each empty
     * part still adds a space.
     */
    fun capitalize(text: String): String {
        val trim = text.trim { it <= ' ' }
        val words: Array<String> = trim.split(" ").toTypedArray()
        val capitalizedWorld = StringBuilder()
        for (word in words) {
            // Empty parts come from empty input or repeated spaces
            if (word.isNotEmpty()) {
                capitalizedWorld.append(word[0].uppercaseChar()).append(word.substring(1))
            }
            capitalizedWorld.append(" ")
        }
        return capitalizedWorld.toString().trim { it <= ' ' }
    }

    @Throws(IOException::class)
    private fun ByteArray.toHex(): String = joinToString(separator = "") { byte -> "%02x".format(byte) }

    fun traceCurrentMethod() {}

    fun createDateFormat(pattern: String): DateFormat  {
        // A new instance on every call, because SimpleDateFormat must not be shared across
        // threads. It uses Latin digits and the zone current at call time.
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat;
    }

    /**
     * Replaces nested JSONObject and JSONArray values with HashMaps and Lists, recursing through
     * jsonToList. JSON nulls stay as the JSONObject.NULL sentinel, not Kotlin null.
     */
    fun jsonToMap(`object`: JSONObject): HashMap<String, Any?> {
        val retMap: HashMap<String, Any?> = HashMap()
        val keysItr: Iterator<String> = `object`.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            var value: Any = `object`.get(key)
            if (value is JSONArray) {
                value = jsonToList(value)
            } else if (value is JSONObject) {
                value = jsonToMap(value)
            }
            retMap[key] = value
        }
        return retMap
    }

    fun jsonToList(array: JSONArray): List<Any> {
        val list: MutableList<Any> = ArrayList()
        for (i in 0 until array.length()) {
            var value: Any = array.get(i)
            if (value is JSONArray) {
                value = jsonToList(value)
            } else if (value is JSONObject) {
                value = jsonToMap(value)
            }
            list.add(value)
        }
        return list
    }

    /**
     * Returns null when the URL has no extension or the extension has no known MIME type.
     */
    fun getMimeType(fileUrl: String?): String? {
        var type = MimeTypeMap.getFileExtensionFromUrl(fileUrl)?.let { extension ->  MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)}
        Log.d(TAG, "#getMimeType : $type")
        return type
    }

    /**
     * The comparison ignores case, and a null type gives false.
     */
    fun isPassportCard(type: String?): Boolean = "vn.passport".equals(type, true)

    fun durationToPresentMs(previous: Long): Long {
        return System.currentTimeMillis() - previous
    }

    /**
     * Integer division truncates, so 2,500 ms elapsed gives 2.
     */
    fun durationToPresentSecond(previous: Long): Long {
        return (System.currentTimeMillis() - previous) / 1000
    }

    /**
     * Formats in UTC with a literal Z suffix, so 0 becomes 1970-01-01T00:00:00.000Z.
     */
    fun toDateTime(time: Long): String {
        val pattern = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        return pattern.format(Date(time))
    }

    /**
     * Drops every word that contains S/O, W/O or D/O anywhere, so "S/O Ram Kumar" becomes "Ram
     * Kumar".
     */
    fun normalizeFatherName(text: String): String {
        val trimmed = text.trim { it <= ' ' }
        val words: Array<String> = trimmed.split(" ").toTypedArray()
        val capitalizedWorld = StringBuilder()
        for (word in words) {
            if (!word.contains("S/O") && !word.contains("W/O") && !word.contains("D/O")) capitalizedWorld.append(word).append(" ")
        }
        return capitalizedWorld.toString().trim { it <= ' ' }
    }

    /**
     * An odd length throws IllegalStateException from check. Each pair is parsed in base 16 and
     * narrowed to a signed byte, so "0aff" gives [10, -1].
     */
    fun decodeHex(stringHex: String): ByteArray {
        check(stringHex.length % 2 == 0) { "Must have an even length" }
        return stringHex.chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray()
    }

    fun logFrameV(tag: String?, message: String?) {}

    fun logFrameD(tag: String?, message: String?) {}

    fun logFrameE(tag: String?, message: String?) {}

    fun logFrameI(tag: String?, message: String?) {}

    fun logFrameW(tag: String?, message: String?) {}
}

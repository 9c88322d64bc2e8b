package ocr

import android.os.Build
import org.json.JSONObject

// Value stored under the device model name, or null when missing or empty
fun JSONObject.lookupModelValue(): String? {
    // opt gives null for a missing key, but a JSON null becomes the text "null".
    val jsonValue = opt(Build.MODEL) ?: return null
    val value = jsonValue.toString()
    if (value.isEmpty()) return null
    return value
}

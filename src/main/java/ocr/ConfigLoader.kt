/*
 * Reads two JSON configs, a default and a custom one, from raw resources looked up by name in the
 * given package, and derives an alignment code for the current device. The constructor loads both
 * files once. After that, resolveAlignment only reads the in-memory objects: it looks for the
 * device-model entry in the custom config first, then in the default config.
 */
package ocr

import android.content.Context
import android.content.res.Resources
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader

class ConfigLoader(context:Context, resources: Resources, packageName:String){

    var defaultConfig:JSONObject
    var customConfig:JSONObject

    init {
        val defaultConfigId = resources.getIdentifier(
            "epay_sdk_config_default",
            "raw",
            packageName
        )
        // getIdentifier returns 0 when no resource has that name, and loadConfig turns 0 into an
        // empty object, so either file may be missing.
        val customConfigId = resources.getIdentifier(
            "epay_sdk_custom_config",
            "raw",
            packageName
        )
        defaultConfig = loadConfig(context, defaultConfigId)
        customConfig = loadConfig(context, customConfigId)
    }

    // The custom config wins over the default one; a missing value falls back to 4
    fun resolveAlignment():Int{
        val value = (customConfig.lookupModelValue() ?: defaultConfig.lookupModelValue())
        // Example: with no model entry in either config the value is null, giving 0 and then 4.
        val alignment = if (value == null) 0 else Alignments.parser.parseAlignment(value)
        return if (alignment == 0) 4 else alignment
    }

    fun loadConfig(context: Context, resId: Int): JSONObject {
        if (resId == 0) return JSONObject()
        val inputStream = context.resources.openRawResource(resId)
        val reader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        try {
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A read or parse failure is only printed and yields an empty object, so later lookups in
        // it return null.
        return try {
            JSONObject(stringBuilder.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }


}

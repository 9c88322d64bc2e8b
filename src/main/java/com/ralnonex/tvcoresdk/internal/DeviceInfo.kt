/*
 * Singleton that reports device identity for IDeviceInfo: a settable device id, a display model
 * name built from Build fields, the OS release, and fixed platform and SDK version strings.
 */
package com.ralnonex.tvcoresdk.internal

import android.os.Build

import com.ralnonex.apisdk.IDeviceInfo

import java.util.Locale

object DeviceInfo : IDeviceInfo {
    var thisDeviceId: String? = null

    /**
     * Returns "" for null or empty input; otherwise it upper-cases only the first character, so
     * "abc" becomes "Abc".
     */
    private fun capitalize(string: String?): String {
        if (string == null || string.isEmpty()) {
            return ""
        }

        val first = string[0]
        return if (Character.isUpperCase(first)) {
            string
        } else {
            Character.toUpperCase(first) + string.substring(1)
        }
    }

    override fun getDeviceId(): String? {
        return thisDeviceId
    }

    override fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the maker when the model already starts with it, ignoring case: maker
        // "abc" with model "xy 1" gives "Abc xy 1", while model "abc xy" gives "Abc xy".
        return if (model.lowercase(Locale.getDefault()).startsWith(manufacturer.lowercase(Locale.getDefault()))) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    override fun getOSVersion(): String {
        return Build.VERSION.RELEASE
    }

    override fun getPlatform(): String {
        return "android"
    }

    override fun getSDKVersion(): String {
        return "4.0.1.15"
    }
}

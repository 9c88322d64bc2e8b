/*
 * Saves the client settings string under "client_settings" in the private "tv_shared_preferences"
 * file. apply writes asynchronously, and a null value removes the key.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context

object SettingsStore {
    fun saveClientSettings(context: Context, clientSettings: String?) {
        val prefs = context.getSharedPreferences("tv_shared_preferences", Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString("client_settings", clientSettings)
            apply()
        }
    }
}

/*
 * Looks up, by client key, a LocalClientConfig instance and an activity class through reflection.
 * It stores the pair in a process-wide map, so each key's class loading and field scan run only on
 * its first call.
 */
@file:JvmName("ClientConfigLoader")

package com.ralnonex.internal

import com.ralnonex.tvcoresdk.external.LocalClientConfig
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.Pair

private val configCache = mutableMapOf<String, Pair<LocalClientConfig, Class<*>>>()

// Looks up the client's static LocalClientConfig and its TrustVisionActivity class by reflection, cached per client.
fun loadConfig(activityName: String?): Pair<LocalClientConfig, Class<*>> {
    // Null, empty and blank names all fall back to "ts", so they share one cache entry.
    val actualActivityName = activityName?.takeIf { it.isNotBlank() } ?: "ts"

    configCache[actualActivityName]?.let { return it }

    val commonPrefix = "com.ralnonex.tvsdk.$actualActivityName"
    val trustVisionActivityClassName = "$commonPrefix.TrustVisionActivity"
    val localClientConfigClassName = "$commonPrefix.LocalClientConfigImpl"

    val clientConfigClass = Class.forName(localClientConfigClassName)
    // first throws NoSuchElementException when no public static field of a LocalClientConfig type
    // exists.
    val staticConfigField: Field = clientConfigClass.fields.first { field ->
        Modifier.isStatic(field.modifiers) &&
                LocalClientConfig::class.java.isAssignableFrom(field.type)
    }

    val localClientConfig = staticConfigField[null] as LocalClientConfig
    val trustVisionActivityClass = Class.forName(trustVisionActivityClassName)

    val result = localClientConfig to trustVisionActivityClass
    configCache[actualActivityName] = result
    return result
}

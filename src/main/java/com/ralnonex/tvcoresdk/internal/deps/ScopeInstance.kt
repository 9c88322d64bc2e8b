/*
 * Gives one owner its view of a scope's lazy instances; release empties that view and drops it
 * from the global locator's owner map.
 */
package com.ralnonex.tvcoresdk.internal.deps

import kotlin.reflect.KClass

class ScopeInstance(private val owner: Any, private val locator: ServiceLocator) {
    fun <T : Any> get(clazz: KClass<T>): T? {
        val instance = locator.instances[clazz] as? Lazy<T> ?: return null
        return instance.value
    }

    fun release() {
        locator.clear()
        ServiceLocator.getInstance().release(owner)
    }

}

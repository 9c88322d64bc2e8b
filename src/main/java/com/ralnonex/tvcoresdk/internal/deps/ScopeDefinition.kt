/*
 * Holds the factories declared for one scope class and turns them into per-owner ScopeInstance
 * objects. inherit and merge add another definition's factories without overwriting keys already
 * present.
 */
package com.ralnonex.tvcoresdk.internal.deps

import kotlin.reflect.KClass

class ScopeDefinition(private val scopeClass: KClass<*>) {
    val locator = ServiceLocator()
    private val scopeClasses = mutableSetOf<KClass<*>>()

    fun createScope(owner: Any): ScopeInstance {
        val scopeLocator = ServiceLocator()

        // Each factory becomes its own Lazy, so each ScopeInstance builds a given type at most
        // once, and only when it is first requested.
        locator.factories.forEach { (key, factory) ->
            scopeLocator.instances[key] = lazy(factory)
        }

        return ScopeInstance(owner, scopeLocator)
    }

    fun getScopeClass() = scopeClass

    fun inherit(other: ScopeDefinition) {
        other.locator.factories.forEach { (key, factory) ->
            if (!locator.factories.contains(key)) {
                locator.factories[key] = factory
            }
        }
    }

    fun getScopeClasses(): MutableSet<KClass<*>> {
        return scopeClasses
    }

    fun merge(other: ScopeDefinition) {
        // Unlike inherit, merging requires both definitions to share the same scope class.
        if (scopeClass != other.scopeClass) {
            throw IllegalArgumentException("Merge can only be performed on the same scope")
        }

        other.locator.factories.forEach { (key, factory) ->
            if (!locator.factories.contains(key)) {
                locator.factories[key] = factory
            }
        }
    }
}

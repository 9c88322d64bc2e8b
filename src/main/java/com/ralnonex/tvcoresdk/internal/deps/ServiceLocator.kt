/*
 * Serves both as the global registry, reached through getInstance, and as the per-scope container
 * that ScopeDefinition and ScopeInstance create. Types resolve by exact KClass key: get tries
 * stored instances first, then factories. Scope definitions are keyed by class, and scope
 * instances by owner object; an instance is created on the first getScope call and dropped by
 * release.
 */
package com.ralnonex.tvcoresdk.internal.deps

import java.util.NoSuchElementException
import kotlin.reflect.KClass

class ServiceLocator {

    val factories: MutableMap<KClass<*>, () -> Any> = LinkedHashMap()
    val instances: MutableMap<KClass<*>, Any> = LinkedHashMap()

    private val scopeInstances = mutableMapOf<Any, ScopeInstance>()
    private val scopes = mutableMapOf<KClass<*>, ScopeDefinition>()

    companion object {
        @Volatile private var instance: ServiceLocator? = null
        // Double-checked locking on the volatile field makes concurrent first calls share one
        // instance.
        fun getInstance() =
            instance ?: synchronized(ServiceLocator::class) {
                if (instance == null) {
                    instance = ServiceLocator()
                }

                instance!!
            }

        init {
            getInstance()
        }
    }

    var scope: ScopeInstance? = null

    fun getScope(from: Any): ScopeInstance? {
        val x = scopeInstances[from]

        if (x != null) {
            return x
        }

        // Uses the owner's exact runtime class, so a subclass of a declared scope class finds no
        // definition and gets null.
        val definition = scopes[from::class]

        if (definition != null) {
            val created = definition.createScope(from)
            scopeInstances[from] = created
            return created
        }

        return null
    }

    operator fun <T : Any> get(clazz: KClass<T>): T {

        val existingInstance = instances[clazz]

        if (existingInstance != null) {
            val value = if (existingInstance is Lazy<*>) existingInstance.value else existingInstance
            if (value != null) {
                return value as T
            }
        }

        // A factory result is not stored, so a type that has only a factory is rebuilt on every
        // get.
        val factoryResult = factories[clazz]?.invoke()

        if (factoryResult != null) {
            return factoryResult as T
        }
        var str = ""
        clazz.simpleName?.let {
            if (it.contains("Factory")) {
                str = "" + clazz.simpleName
            }
        }

        throw NoSuchElementException("ServiceLocator => ${clazz.simpleName}")
    }

    fun declareScope(scopeClass: KClass<*>, declaration: ScopeDefinition.() -> Unit) {
        val createdScope = ScopeDefinition(scopeClass)

        // The new declaration runs first, then inherit and merge only fill keys it left empty, so
        // its own factories override earlier ones for the same class.
        declaration.invoke(createdScope)

        createdScope.getScopeClasses().forEach {
            val inheritedScope = scopes.get(it)

            if (inheritedScope != null) {
                createdScope.inherit(inheritedScope)
            }
        }

        val existingScope = scopes.get(scopeClass)

        if (existingScope != null) {
            createdScope.merge(existingScope)
        }

        scopes[scopeClass] = createdScope

    }

    fun clear() {
        instances.clear()
        factories.clear()
        scopeInstances.clear()
    }

    fun release(from: Any) {
        val existingScope = scopeInstances[from]

        if (existingScope != null) {
            // Removing the entry before calling release stops ScopeInstance.release, which calls
            // back into this method, from releasing twice.
            scopeInstances.remove(from)
            existingScope.release()
        }
    }
}

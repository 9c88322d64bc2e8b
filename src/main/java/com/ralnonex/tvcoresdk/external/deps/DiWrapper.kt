/*
 * A small Kotlin layer over ServiceLocator that declares scopes for Activity and Fragment types,
 * registers factories keyed by KClass, and resolves instances. Every inject variant asks the
 * locator's current scope first and falls back to the locator's own lookup when the scope returns
 * null, printing which source it used. The Activity and Fragment variants briefly set the shared
 * current scope to the one found for the receiver and put the previous scope back afterwards. The
 * lifecycle helpers release a ScopeInstance when its host is destroyed, and extend adds a
 * supertype to a scope's list of classes.
 */
package com.ralnonex.tvcoresdk.external.deps

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnonex.tvcoresdk.internal.deps.ScopeDefinition
import com.ralnonex.tvcoresdk.internal.deps.ScopeInstance
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator

/**
 * Only Activity or Fragment types and their subclasses are accepted. For example, scope<String> {}
 * throws UnsupportedClassVersionError carrying the class name.
 */
inline fun <reified T : Any> scope(noinline declaration: ScopeDefinition.() -> Unit) {
    if (Activity::class.java.isAssignableFrom(T::class.java) || Fragment::class.java.isAssignableFrom(
            T::class.java
        )
    ) {
        ServiceLocator.getInstance()
            .declareScope(T::class, declaration)
    } else {
        throw UnsupportedClassVersionError(T::class.toString())
    }
}

/**
 * The factory is stored in the locator's factories under T::class, the same key that the factory
 * extension below uses.
 */
inline fun <reified T : Any> ScopeDefinition.provided(noinline declaration: () -> T) {
    locator.factories[T::class] = declaration
}

inline fun <reified T : Any> ServiceLocator.factory(noinline factory: () -> T) {
    factories[T::class] = factory
}

/**
 * A null from the scope lookup, whether there is no current scope or the scope has no entry for T,
 * sends resolution to r[T::class].
 */
inline fun <reified T : Any> inject(): T {
    val r = ServiceLocator.getInstance()
    val clazzName = T::class.java.simpleName
    val service: T
    val scopedService = r.scope?.get(T::class)
    val fromText = when (scopedService) {
        null -> {
            println("ServiceLocator => Missing $clazzName in scope")
            service = r[T::class]
            "from global"
        }
        else -> {
            service = scopedService
            "from scope"
        }
    }
    println("ServiceLocator => Loaded $clazzName $fromText")
    return service
}

/**
 * Resolution depends on the locator's shared current scope, so it is set to this fragment's scope
 * only for the duration of this call.
 */
inline fun <reified T : Any> Fragment.inject(): T {
    val currentScope = ServiceLocator.getInstance().getScope(this)
    val backUpScope = ServiceLocator.getInstance().scope
    try {
        // When getScope returns null, the scope that is already active stays in place and is the
        // one searched.
        currentScope?.apply {
            ServiceLocator.getInstance().scope = this
        }
        val clazzName = T::class.java.simpleName
        val injectedService: T
        val scopedService = ServiceLocator.getInstance().scope?.get(T::class)
        val fromText = when (scopedService) {
            null -> {
                println("ServiceLocator => Missing $clazzName in scope")
                injectedService = ServiceLocator.getInstance()[T::class]
                "from global"
            }
            else -> {
                injectedService = scopedService
                "from scope"
            }
        }
        println("ServiceLocator => Loaded $clazzName $fromText")
        return injectedService
    } finally {
        // This runs even when the global lookup throws, so a failed injection never leaves the
        // fragment's scope installed.
        ServiceLocator.getInstance().scope = backUpScope
    }
}

/**
 * Same lookup as the top-level inject, but done on this receiver instead of
 * ServiceLocator.getInstance().
 */
inline fun <reified T : Any> ServiceLocator.inject(): T {
    val clazzName = T::class.java.simpleName
    val service: T
    val scopedService = scope?.get(T::class)
    val fromText = when (scopedService) {
        null -> {
            println("ServiceLocator => Missing $clazzName in scope")
            service = this[T::class]
            "from global"
        }
        else -> {
            service = scopedService
            "from scope"
        }
    }
    println("ServiceLocator => Loaded $clazzName $fromText")
    return service
}

/**
 * The ScopeDefinition receiver is never used, so the lookup runs against the singleton's current
 * scope.
 */
inline fun <reified T : Any> ScopeDefinition.inject(): T {
    val r = ServiceLocator.getInstance()
    val clazzName = T::class.java.simpleName
    val service: T
    val scopedService = r.scope?.get(T::class)
    val fromText = when (scopedService) {
        null -> {
            println("ServiceLocator => Missing $clazzName in scope")
            service = r[T::class]
            "from global"
        }
        else -> {
            service = scopedService
            "from scope"
        }
    }
    println("ServiceLocator => Loaded $clazzName $fromText")
    return service
}

/**
 * Same scope swap and restore as Fragment.inject, keyed on this activity.
 */
inline fun <reified T : Any> Activity.inject(): T {
    val currentScope = ServiceLocator.getInstance().getScope(this)
    val backUpScope = ServiceLocator.getInstance().scope
    try {
        currentScope?.apply {
            ServiceLocator.getInstance().scope = this
        }
        val clazzName = T::class.java.simpleName
        val injectedService: T
        val scopedService = ServiceLocator.getInstance().scope?.get(T::class)
        val fromText = when (scopedService) {
            null -> {
                println(
                    "ServiceLocator => Missing $clazzName in scope"
                )
                injectedService = ServiceLocator.getInstance()[T::class]
                "from global"
            }
            else -> {
                injectedService =
                    scopedService
                "from scope"
            }
        }
        println("ServiceLocator => Loaded $clazzName $fromText")
        return injectedService
    } finally {
        ServiceLocator.getInstance().scope = backUpScope
    }
}

/**
 * Activity.registerActivityLifecycleCallbacks exists only from API 29, so on older devices no
 * release is hooked up here.
 */
fun ScopeInstance.applyLifeCycles(activity: Activity?) {
    if (Build.VERSION.SDK_INT >= 29) {
        activity?.apply {
            registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStarted(activity: Activity) {}

                // The callback is registered on this one activity, so release runs when that
                // activity is destroyed.
                override fun onActivityDestroyed(activity: Activity) {
                    this@applyLifeCycles.release()
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

            })
        }
    }
}

fun ScopeInstance.attachToLifecycle(lifecycleOwner: LifecycleOwner) {
    lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        // The observer removes itself before release, so it is not notified again after the scope
        // is gone.
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            owner.lifecycle.removeObserver(this)
            release()
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }
    })

}

/**
 * T must be a supertype of the scope class. With a scope class of MainActivity, extend<Activity>()
 * adds Activity::class, while extend<Fragment>() throws IllegalArgumentException.
 */
inline fun <reified T : Any> ScopeDefinition.extend() {
    if (!T::class.java.isAssignableFrom(getScopeClass().java))
        throw IllegalArgumentException("${getScopeClass().java.name} is not extended from ${T::class.java.name}")
    getScopeClasses().add(T::class)
}

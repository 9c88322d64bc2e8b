/*
 * Maps the SDK's own resource ids to the ids actually used, through a ClientService found by the
 * service locator. Every typed getter forwards to the same getExchangeResId call; the
 * resource-type annotations only describe the ids. The service is found lazily on first use and
 * then reused by all getters.
 */
package com.ralnonex.tvcoresdk.external

import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes

import com.ralnonex.tvcoresdk.internal.data.service.ClientService
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator
import com.ralnonex.tvcoresdk.internal.deps.ScopeInstance

import java.util.NoSuchElementException

open class BaseResourceSDK {
    // Resolved from the current scope first, then from the global locator; falls back to an empty implementation
    private val mapperService: ClientService by lazy {
        // Only NoSuchElementException is caught; any other exception escapes, and because lazy
        // keeps no failed result, the next access tries the lookup again.
        try {
            val locator = ServiceLocator.getInstance()
            val serviceClass = ClientService::class
            val name = serviceClass.java.simpleName
            val scope: ScopeInstance? = locator.scope
            var service = scope?.get(serviceClass)
            if (service != null) {
                println("ServiceLocator => Loaded $name from scope")
            } else {
                println("ServiceLocator => Missing $name in scope")
                // If the global lookup raises NoSuchElementException, the catch below supplies the
                // fallback.
                service = locator.get(serviceClass)
                println("ServiceLocator => Loaded $name from global")
            }
            // A found object that is not a ClientService throws ClassCastException, which is not
            // caught.
            service as ClientService
        } catch (e:NoSuchElementException){
            // An empty object, so every id mapping comes from ClientService's default members.
            object : ClientService {}
        }
    }

    @AnimRes
    open fun getAnimSDKResId(@AnimRes animId: Int): Int {
        // For example, an R.anim id passed here returns whatever id the service maps it to; the
        // other getters work the same way.
        return mapperService.getExchangeResId(animId)
    }

    @ColorRes
    open fun getColorSDKResId(@ColorRes colorId: Int): Int {
        return mapperService.getExchangeResId(colorId)
    }

    @DimenRes
    open fun getDimenSDKResId(@DimenRes dimenId: Int): Int {
        return mapperService.getExchangeResId(dimenId)
    }

    @DrawableRes
    open fun getDrawableSDKResId(@DrawableRes drawableId: Int): Int {
        return mapperService.getExchangeResId(drawableId)
    }

    @LayoutRes
    open fun getLayoutSDKResId(@LayoutRes layoutId: Int): Int {
        return mapperService.getExchangeResId(layoutId)
    }

    @RawRes
    open fun getRawSDKResId(@RawRes rawId: Int): Int {
        return mapperService.getExchangeResId(rawId)
    }

    @StringRes
    open fun getStringSDKResId(@StringRes stringId: Int): Int {
        return mapperService.getExchangeResId(stringId)
    }

    @StyleRes
    open fun getStyleSDKResId(@StyleRes styleId: Int): Int {
        return mapperService.getExchangeResId(styleId)
    }
}

/*
 * Gives a ViewModelProvider the one prebuilt instance it wraps whenever the requested class is
 * that instance's class or a supertype of it, and throws InvalidClassException for any other
 * request.
 */
package com.ralnonex.tvcoresdk.internal.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.InvalidClassException

internal class ViewModelFactory<VM: ViewModel>(private val vm: VM)
    : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(vm::class.java))
            return vm as T

        throw InvalidClassException("ViewModelFactory - Mismatch ViewModel class, expected $modelClass instead of ${vm::class.java}")
    }
}

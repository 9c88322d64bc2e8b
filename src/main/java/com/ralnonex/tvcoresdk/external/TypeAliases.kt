/*
 * Gives Disposable and CompositeDisposable the module-internal names Cancellable and
 * CompositeCancellable.
 */
package com.ralnonex.tvcoresdk.external

internal typealias Cancellable = Disposable
internal typealias CompositeCancellable = CompositeDisposable

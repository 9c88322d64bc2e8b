/*
 * Single-method callback that receives Event objects through onEvent.
 */
package com.ralnonex.tvcoresdk.external

interface EventListener {
    fun onEvent(event: Event)
}

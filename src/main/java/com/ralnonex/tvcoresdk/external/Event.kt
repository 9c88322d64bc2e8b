/*
 * Named event with optional string parameters, which can only be set at construction.
 */
package com.ralnonex.tvcoresdk.external

class Event {
    val name: String
    var customParams: Map<String, String>? = null
        private set

    constructor(name: String) {
        this.name = name
    }

    constructor(name: String, customParams: Map<String, String>?) : this(name) {
        this.customParams = customParams
    }

}

/*
 * Holds latitude and longitude as strings, both empty by default.
 */
package com.ralnonex.tvcoresdk.internal.domain.entity

data class Location(
    val latitude: String = "",
    val longitude: String = ""
)

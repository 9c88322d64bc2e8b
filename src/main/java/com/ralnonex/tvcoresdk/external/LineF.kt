/*
 * Mutable data class holding three float coefficients named a, b and c.
 */
package com.ralnonex.tvcoresdk.external

data class LineF(
    var a: Float,
    var b: Float,
    var c: Float
)

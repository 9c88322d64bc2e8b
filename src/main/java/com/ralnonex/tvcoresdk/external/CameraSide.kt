/*
 * Two camera sides, each carrying the lowercase string stored in value.
 */
package com.ralnonex.tvcoresdk.external

enum class CameraSide(val value: String) {
    FRONT("front"),
    BACK("back")
}

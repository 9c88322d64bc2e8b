/*
 * NFC verdicts whose toString gives the lowercase wire string, for example NOT_CHECKED gives
 * "not_check".
 */
package com.ralnonex.tvcoresdk.external

enum class TVNfcVerdict(private val verdict: String) {

    UNKNOWN("unknown"),
    NOT_PRESENT("not_present"),
    NOT_CHECKED("not_check"),
    ALERT("alert"),
    GOOD("good"),
    ERROR("error");

    override fun toString(): String {
        return verdict
    }
}

/*
 * Null-tolerant string helpers; trim strips leading and trailing whitespace and control characters
 * and returns "" for null.
 */
package com.ralnonex.tvcoresdk.internal

object StringTrimUtils {
    fun trim(str: String?): String {
        if (str == null) {
            return ""
        }
        return str.trim { it <= ' ' }
            .trimEnd { it in " \t\r\n\t" }
            .trimStart { it in " \t\r\n\t" }
    }

    fun safeSubstring(str: String?, begin: Int, end: Int): String {
        if (str == null || trim(str) == "") {
            return ""
        }

        // Out-of-range bounds fall back to the string's start or end: for "hello", begin 9 and end
        // -1 give "hello".
        val pBegin = if (begin > str.length - 1 || begin < 0) 0 else begin
        val pEnd = if (end > str.length || end < 0) str.length else end
        return str.substring(pBegin, pEnd)
    }
}

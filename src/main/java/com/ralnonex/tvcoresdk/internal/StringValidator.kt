/*
 * Checks that a string, once trimmed, is exactly twelve digits; null or blank input gives false.
 */
@file:JvmName("StringValidator")

package com.ralnonex.tvcoresdk.internal

import android.text.TextUtils

fun isTwelveDigits(value: String?): Boolean {
    val content = StringTrimUtils.trim(value)
    return (content != "" &&
            content.length == 12 &&
            TextUtils.isDigitsOnly(content)
            )
}

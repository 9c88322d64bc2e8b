/*
 * Holds the inputs for an NFC read; only idNumber is required at construction.
 */
package com.ralnonex.tvcoresdk.external

data class TVNfcParams(val idNumber: String?, val issueDate: String? = null, var hashSod: String? = null, var cachedFields: List<String>? = null)

/*
 * Immutable bundle of a batch id, frames, string metadata, optional valid video ids and a content
 * hash string.
 */
package com.ralnonex.tvcoresdk.external

data class FrameBatch(
    val id: String,
    val frames: List<TVFrameClass>,
    val metadata: Map<String, String>,
    val validVideoIds: Set<String>?,
    val hashContentHexString: String = ""
)

/*
 * Swaps the core SDK's generic liveness hint strings for this module's own variants whenever the
 * core asks ClientService for a string resource. A fixed map pairs each core string id with its
 * replacement, and ids not in the map pass through unchanged.
 */
package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.internal.data.service.ClientService
import com.ralnonex.tvsdk.R

class ClientServiceImpl : ClientService {
    /**
     * For example, tv_liveness_flash_no_faces yields tv_msb_liveness_flash_no_faces, and any id
     * missing from the map comes back as given, so the caller always gets an id back.
     */
    override fun getExchangeResId(originalResId: Int): Int = mapper[originalResId] ?: originalResId

    companion object {
        /**
         * The map is built once for the class. Keys must be distinct, because a repeated key would
         * keep only its last pairing.
         */
        private val mapper = mapOf(
            R.string.tv_liveness_flash_hint_move_closer to R.string.tv_msb_liveness_flash_hint_move_closer,
            R.string.tv_liveness_flash_hint_move_inside to R.string.tv_msb_liveness_flash_hint_move_inside,
            R.string.tv_liveness_flash_hint_move_inside_detail to R.string.tv_msb_liveness_flash_hint_move_inside_detail,
            R.string.tv_liveness_flash_hint_move_closer_detail to R.string.tv_msb_liveness_flash_hint_move_closer_detail,
            R.string.tv_liveness_flash_hint_move_further to R.string.tv_msb_liveness_flash_hint_move_further,
            R.string.tv_liveness_flash_hint_move_down to R.string.tv_msb_liveness_flash_hint_move_down,
            R.string.tv_liveness_flash_hint_keep_hold to R.string.tv_msb_liveness_flash_hint_keep_hold,
            R.string.tv_liveness_flash_image_blur to R.string.tv_msb_liveness_flash_image_blur,
            R.string.tv_liveness_flash_multiple_faces to R.string.tv_msb_liveness_flash_multiple_faces,
            R.string.tv_liveness_flash_no_faces to R.string.tv_msb_liveness_flash_no_faces,
            R.string.tv_liveness_flash_close_eyes to R.string.tv_msb_liveness_flash_close_eyes,
            R.string.tv_liveness_flash_frontal to R.string.tv_msb_liveness_flash_frontal
        )
    }
}

/*
 * Translates the core SDK's resource IDs into this module's themed resources. Each of the four
 * lookups is a when over core R IDs. A listed ID returns its SdkR counterpart, and any other ID is
 * passed to resImpl.getExchangeResId, whose result is returned as is. The import alias separates
 * the two resource classes: the left side of every branch is a core ID and the right side is a
 * module ID.
 */
package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseResourceSDK
import com.ralnonex.tvcoresdk.internal.data.service.ClientService
import com.ralnonex.tvsdk.R as SdkR

/**
 * resImpl is the shared ClientService from LocalClientConfigImpl. It resolves every ID that the
 * tables below do not list.
 */
class ResourceSDK(private val resImpl: ClientService) : BaseResourceSDK() {
    /**
     * Ten core colors are remapped. For example, R.color.tv_error resolves to
     * SdkR.color.tv_msb_error. A core color missing from this table, or an ID from any other
     * resource class, is resolved by resImpl instead.
     */
    override fun getColorSDKResId(colorId: Int): Int {
        return when (colorId) {
            //colors needed for base colors
            R.color.tv_color_primary -> SdkR.color.tv_msb_color_primary
            R.color.tv_background -> SdkR.color.tv_msb_background
            R.color.tv_foreground -> SdkR.color.tv_msb_foreground
            R.color.tv_black -> SdkR.color.tv_msb_black
            R.color.tv_cirle_progress_color -> SdkR.color.tv_msb_cirle_progress_color
            R.color.tv_progress_color -> SdkR.color.tv_msb_progress_color
            R.color.tv_end_progress_color -> SdkR.color.tv_msb_end_progress_color
            R.color.tv_secondary_color -> SdkR.color.tv_msb_secondary_color
            R.color.tv_white -> SdkR.color.tv_msb_white
            R.color.tv_error -> SdkR.color.tv_msb_error
            else -> resImpl.getExchangeResId(colorId)
        }

    }

    /**
     * Each listed core drawable maps to one module drawable. when returns at the first matching
     * branch, so branch order decides which entry applies to an ID. Drawables not listed here go
     * to resImpl.
     */
    override fun getDrawableSDKResId(drawableId: Int): Int {
        return when (drawableId) {
            R.drawable.tv_ic_blink -> SdkR.drawable.tv_msb_ic_blink

            R.drawable.tv_id_bg_portrait_result -> SdkR.drawable.tv_msb_id_bg_portrait_result

            R.drawable.tv_ic_gallery -> SdkR.drawable.tv_msb_ic_gallery

            R.drawable.tv_id_card_mask_portrait -> SdkR.drawable.tv_msb_id_card_mask_portrait

            R.drawable.tv_border_background -> SdkR.drawable.tv_msb_border_background

            R.drawable.tv_progress_bar -> SdkR.drawable.tv_msb_progress_bar

            R.drawable.tv_capture_selector -> SdkR.drawable.tv_msb_capture_selector

            R.drawable.tv_btn_capture -> SdkR.drawable.tv_msb_btn_capture

            R.drawable.tv_btn_capture_disable -> SdkR.drawable.tv_msb_btn_capture_disable

            R.drawable.tv_btn_try_again -> SdkR.drawable.tv_msb_btn_try_again

            R.drawable.tv_btn_confirm -> SdkR.drawable.tv_msb_btn_confirm

            R.drawable.tv_liveness_image_corner -> SdkR.drawable.tv_msb_liveness_image_corner

            R.drawable.tv_id_card_mask_portrait -> SdkR.drawable.tv_msb_id_card_mask_portrait

            // The neutral and success ID-card borders share the same image, so the frame only
            // changes appearance when an error occurs, which uses the separate image on the line
            // below.
            R.drawable.tv_id_card_border_neutral -> SdkR.drawable.tv_msb_id_card_border_none_png

            R.drawable.tv_id_card_border_success -> SdkR.drawable.tv_msb_id_card_border_none_png

            R.drawable.tv_id_card_border_error -> SdkR.drawable.tv_msb_id_card_border_error_png

            // Each direction icon (opposite, left, right and up) comes in a pair: the active core
            // icon maps to the plain module icon, and the inactive core icon maps to the module's
            // passive variant.
            R.drawable.tv_ic_opposite -> SdkR.drawable.tv_msb_ic_opposite

            R.drawable.tv_ic_inactive_opposite -> SdkR.drawable.tv_msb_ic_opposite_passive

            R.drawable.tv_ic_left -> SdkR.drawable.tv_msb_ic_left

            R.drawable.tv_ic_inactive_left -> SdkR.drawable.tv_msb_ic_left_passive

            R.drawable.tv_ic_right -> SdkR.drawable.tv_msb_ic_right

            R.drawable.tv_ic_inactive_right -> SdkR.drawable.tv_msb_ic_right_passive

            R.drawable.tv_ic_up -> SdkR.drawable.tv_msb_ic_up

            R.drawable.tv_ic_inactive_up -> SdkR.drawable.tv_msb_ic_up_passive

            R.drawable.tv_loading_image -> SdkR.drawable.tv_msb_loading_image

            else -> resImpl.getExchangeResId(drawableId)
        }
    }

    /**
     * Seven core layouts are swapped for module layouts: the ID detector, its error screen,
     * scanning, face confirmation, the gesture step view, and the active and passive face
     * detectors. Any other layout ID is resolved by resImpl.
     */
    override fun getLayoutSDKResId(layoutId: Int): Int {
        return when (layoutId) {
            R.layout.tv_fragment_id_detector -> SdkR.layout.tv_msb_fragment_id_detector

            R.layout.tv_fragment_id_detector_error -> SdkR.layout.tv_msb_fragment_id_detector_error

            R.layout.tv_fragment_scanning -> SdkR.layout.tv_msb_fragment_scanning

            R.layout.tv_fragment_face_confirmation -> SdkR.layout.tv_msb_fragment_face_confirmation

            R.layout.tv_liveness_gesture_step_view -> SdkR.layout.tv_msb_liveness_gesture_step_view

            R.layout.tv_fragment_active_face_detector -> SdkR.layout.tv_msb_fragment_active_face_detector

            R.layout.tv_fragment_passive_face_detector -> SdkR.layout.tv_msb_fragment_passive_face_detector

            else -> resImpl.getExchangeResId(layoutId)
        }
    }

    /**
     * Core strings are replaced by ID alone, so whatever screen asked for the core ID receives the
     * module string in its place. IDs not listed here are resolved by resImpl.
     */
    override fun getStringSDKResId(stringId: Int): Int {
        return when (stringId) {
            //strings for main
            R.string.tv_title_activity_main -> SdkR.string.tv_msb_title_activity_main

            //strings needed for liveness view
            R.string.tv_liveness_detection_prompt -> SdkR.string.tv_msb_liveness_detection_prompt

            //strings needed for id detector
            R.string.tv_txt_id_capture_description -> SdkR.string.tv_msb_txt_id_capture_description
            R.string.tv_id_detector_confirm_description -> SdkR.string.tv_msb_id_detector_confirm_description
            R.string.tv_id_detector_btn_confirm -> SdkR.string.tv_msb_id_detector_btn_confirm
            R.string.tv_id_detector_btn_try_again -> SdkR.string.tv_msb_id_detector_btn_try_again
            // The front-side and back-side labels are mapped separately, so each card side gets
            // its own text.
            R.string.tv_id_detector_txt_front_side -> SdkR.string.tv_msb_id_detector_txt_front_side
            R.string.tv_id_detector_txt_back_side -> SdkR.string.tv_msb_id_detector_txt_back_side

            //string needed for scanning
            R.string.tv_txt_scanning -> SdkR.string.tv_msb_txt_scanning

            //string needed for error handling
            R.string.tv_id_detector_error_no_card_front -> SdkR.string.tv_msb_id_detector_error_no_card_front
            R.string.tv_id_detector_error_no_card_back -> SdkR.string.tv_msb_id_detector_error_no_card_back
            R.string.tv_id_detector_card_too_small -> SdkR.string.tv_msb_id_detector_card_too_small
            R.string.tv_id_detector_error_incomplete -> SdkR.string.tv_msb_id_detector_error_incomplete
            R.string.tv_btn_try_again -> SdkR.string.tv_msb_btn_try_again
            R.string.tv_btn_confirm -> SdkR.string.tv_msb_btn_confirm

            //strings needed for face confirmation
            R.string.tv_selfie_confirm_text -> SdkR.string.tv_msb_selfie_confirm_text
            R.string.tv_uploading_selfie -> SdkR.string.tv_msb_uploading_selfie
            R.string.tv_selfie_title -> SdkR.string.tv_msb_selfie_title

            else -> resImpl.getExchangeResId(stringId)
        }
    }

}

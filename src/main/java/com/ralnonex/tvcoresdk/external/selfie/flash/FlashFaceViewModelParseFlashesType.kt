package com.ralnonex.tvcoresdk.external.selfie.flash

import com.google.gson.reflect.TypeToken

/**
 * Gson type token used when parsing flash sequences.
 */
class FlashFaceViewModelParseFlashesType : TypeToken<Map<Int, List<String>>>()

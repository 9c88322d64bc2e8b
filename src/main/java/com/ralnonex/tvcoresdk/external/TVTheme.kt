package com.ralnonex.tvcoresdk.external

/**
 * Containing theme customization structures for all UI elements inside the SDK
 */
class TVTheme(
    /**
     * Theme customization structure fot the ID capturing screen
     */
    var idCapturingTheme: TVIdCapturingTheme = TVIdCapturingTheme(),

    /**
     * Theme customization structure fot the ID confirmation screen
     */
    var idConfirmationTheme: TVIdConfirmationTheme = TVIdConfirmationTheme(),

    /**
     * Theme customization structure fot the selfie capturing screen
     */
    var selfieCapturingTheme: TVSelfieCapturingTheme = TVSelfieCapturingTheme(),

    /**
     * Theme customization structure fot the selfie confirmation screen
     */
    var selfieConfirmationTheme: TVSelfieConfirmationTheme = TVSelfieConfirmationTheme(),

    /**
     * Theme customization structure fot the QR guideline popup
     */
    var qrGuidelinePopupTheme: TVQrPopupTheme = TVQrPopupTheme(
        titleLabelTheme = TVLabelTheme(
            isHidden = true
        ),
        primaryButtonTheme = TVLabelTheme(
            isHidden = true
        )
    ),

    /**
     * Theme customization structure fot the QR retry popup
     */
    var qrRetryPopupTheme: TVQrPopupTheme = TVQrPopupTheme(
        secondaryButtonTheme = TVLabelTheme(
            isHidden = true
        )
    )

) {
    /**
     * Each sub-theme is cloned rather than shared, so editing the copy leaves this theme's
     * sub-objects untouched.
     */
    fun clone(): TVTheme {
        return TVTheme(
            idCapturingTheme = idCapturingTheme.clone(),
            idConfirmationTheme = idConfirmationTheme.clone(),
            selfieCapturingTheme = selfieCapturingTheme.clone(),
            selfieConfirmationTheme = selfieConfirmationTheme.clone(),
            qrGuidelinePopupTheme = qrGuidelinePopupTheme.clone(),
            qrRetryPopupTheme = qrRetryPopupTheme.clone()
        )
    }

    companion object {
        @JvmStatic
        fun fromDictionary(dictionary: Map<String, Any>): TVTheme {
            // Keys that are absent keep the defaults above, including the tuned QR popup themes.
            val theme = TVTheme()

            dictionary["idCapturingTheme"]?.let {
                // A value that is not a Map throws ClassCastException. Its entries are not
                // type-checked here because of generic erasure.
                theme.idCapturingTheme = TVIdCapturingTheme.fromDictionary(
                    it as Map<String, Any>
                )
            }

            dictionary["idConfirmationTheme"]?.let {
                theme.idConfirmationTheme = TVIdConfirmationTheme.fromDictionary(
                    it as Map<String, Any>
                )
            }

            dictionary["selfieCapturingTheme"]?.let {
                theme.selfieCapturingTheme = TVSelfieCapturingTheme.fromDictionary(
                    it as Map<String, Any>
                )
            }

            dictionary["selfieConfirmationTheme"]?.let {
                theme.selfieConfirmationTheme = TVSelfieConfirmationTheme.fromDictionary(
                    it as Map<String, Any>
                )
            }

            // This replaces the whole default popup, so the hidden title and button labels set
            // above apply only when this key is absent.
            dictionary["qrGuidelinePopupTheme"]?.let {
                theme.qrGuidelinePopupTheme = TVQrPopupTheme.fromDictionary(
                    it as Map<String, Any>
                )
            }

            // As with the guideline popup, the zero corner radius and hidden secondary button
            // label set above are lost when this key is present.
            dictionary["qrRetryPopupTheme"]?.let {
                theme.qrRetryPopupTheme = TVQrPopupTheme.fromDictionary(
                    it as Map<String, Any>
                )
            }

            return theme
        }
    }

}

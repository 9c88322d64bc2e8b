package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap

import androidx.annotation.ColorInt

/**
 * Selfie Confirmation theme object representing the appearance of all the texts and images in the
 * selfie confirmation screen.
 */
class TVSelfieConfirmationTheme(

    /**Represents the theme of the [TVLabel] in the title of the Selfie Confirmation screen.*/
    var titleLabelTheme: TVLabelTheme = TVThemeDefaultValues.titleLabelTheme,

    /**Represents the theme of the [TVLabel] in most of the texts of the Selfie Confirmation screen*/
    var normalLabelTheme: TVLabelTheme = TVThemeDefaultValues.normalLabelTheme,

    /**Represents the theme of the [TVLabel] in the confirm button of the Selfie Confirmation screen*/
    var confirmLabelTheme: TVLabelTheme = TVThemeDefaultValues.normalLabelTheme,

    /**Represents the theme of the retry button's [TVLabel] of the Selfie Confirmation screen*/
    var retryLabelTheme: TVLabelTheme = TVThemeDefaultValues.normalLabelTheme,

    /**Represents the location of the button that closes the SDK in the Selfie Confirmation screen*/
    var closeButtonLocation: ButtonLocation = ButtonLocation.TOP_LEFT,

    /**Represents the background color of the Selfie Confirmation screen*/
    @ColorInt var backgroundColor: Int = TVThemeDefaultValues.screenBackgroundColor,

    /**Represents an image used as close button's image*/
    var closeButtonImage: Bitmap? = null,

    /**Represents an image used as confirm button's image*/
    var confirmButtonImage: Bitmap? = null,

    /**Represents an image used as retry button's image*/
    var retryButtonImage: Bitmap? = null,

    /**Represents an image used as the mask used to recognize the right distance from the face to the
     * phone to take the selfie, and used to display the selfie on the middle of the screen*/
    var maskViewImage: Bitmap? = null,

    /**Represents an image used as loading image to display when the confirmation is loading*/
    var loadingImage: Bitmap? = null,

    /**if true, shows the trademark on the header; otherwise, false*/
    var showTrademark: Boolean = true
)
{

  companion object
  {

    /**Parses and creates a [TVSelfieConfirmationTheme] from a dictionary object
     * @param dictionary represents a [Map] representing all themeparameters
     */
    @JvmStatic
    fun fromDictionary(dictionary: Map<String, Any?>): TVSelfieConfirmationTheme
    {
      // Starts from the constructor defaults. A key that is missing, or present with a null value,
      // keeps its default, because `?.run` skips nulls.
      val selfieTheme = TVSelfieConfirmationTheme()
      dictionary.get("titleLabelTheme")?.run {
        // The value must itself be a Map. Any other type throws ClassCastException here, and no
        // theme is returned. Generic arguments are erased, so only the Map type is checked at
        // runtime, not String/Any?.
        selfieTheme.titleLabelTheme = TVLabelTheme.fromDictionary(this as Map<String, Any?>)
      }
      dictionary.get("normalLabelTheme")?.run {
        selfieTheme.normalLabelTheme = TVLabelTheme.fromDictionary(this as Map<String, Any?>)
      }
      dictionary.get("confirmLabelTheme")?.run {
        selfieTheme.confirmLabelTheme = TVLabelTheme.fromDictionary(this as Map<String, Any?>)
      }
      dictionary.get("retryLabelTheme")?.run {
        selfieTheme.retryLabelTheme = TVLabelTheme.fromDictionary(this as Map<String, Any?>)
      }
      dictionary.get("closeButtonLocation")?.run {
        kotlin
            .runCatching {
              // valueOf needs the exact constant name, including case. "TOP_LEFT" matches, but
              // "top_left" or " TOP_LEFT" do not.
              ButtonLocation.valueOf(this.toString())
            }
            .onSuccess { buttonLocation ->
              selfieTheme.closeButtonLocation = buttonLocation
            }
            .onFailure {
              // An unrecognised name falls back to TOP_LEFT instead of aborting the whole parse.
              selfieTheme.closeButtonLocation = ButtonLocation.TOP_LEFT
            }
      }
      // The value is turned into text with toString before decoding, so this entry is expected to
      // hold the image as a base64 string.
      dictionary.get("loadingImage")?.run {
        selfieTheme.loadingImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("showTrademark")?.run {
        // toBoolean gives true only for "true" in any case. Any other text, such as "yes" or "1",
        // sets false rather than keeping the default of true.
        selfieTheme.showTrademark = (this.toString()).toBoolean()
      }
      dictionary.get("closeButtonImage")?.run {
        selfieTheme.closeButtonImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("backgroundColor")?.run {
        // The screen default colour is passed as the fallback for this key, the same value used
        // when the key is absent.
        selfieTheme.backgroundColor = TVGraphicsUtils.parseColor(this.toString(),
          TVThemeDefaultValues.screenBackgroundColor
        )
      }
      dictionary.get("maskViewImage")?.run {
        selfieTheme.maskViewImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("confirmButtonImage")?.run {
        selfieTheme.confirmButtonImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("retryButtonImage")?.run {
        selfieTheme.retryButtonImage = TVGraphicsUtils.base64ToImage(this.toString())
      }

      return selfieTheme
    }
  }

  /*
    Returns a copy of this theme. The label themes are cloned;
    the bitmaps are shared with the original.
  */
  public fun clone() = TVSelfieConfirmationTheme(
    titleLabelTheme.clone(),
    normalLabelTheme.clone(),
    confirmLabelTheme.clone(),
    retryLabelTheme.clone(),
    closeButtonLocation,
    backgroundColor,
    closeButtonImage,
    confirmButtonImage,
    retryButtonImage,
    maskViewImage,
    loadingImage,
    showTrademark
  )

}

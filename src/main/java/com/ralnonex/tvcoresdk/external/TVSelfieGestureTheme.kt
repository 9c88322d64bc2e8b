package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap

/**
 * Selfie Gesture theme object representing the appearance of all the images in the
 * selfie confirmation screen that are sent in different configurations to enable/disable certain
 * parameters.
 */
class TVSelfieGestureTheme(

    /**if true, hides the gesture layout; otherwise false*/
    var isHidden: Boolean = false,

    /**Represents an image used as the focused step gesture of the Selfie Gesture screen*/
    var currentStepFocusImage: Bitmap? = null,

    /**Represents an image used as the active turn left step gesture of the Selfie Gesture screen*/
    var turnLeftActiveImage: Bitmap? = null,

    /**Represents an image used as the background of a finished selfie step in the Selfie Gesture screen*/
    var finishedGestureBackgroundImage: Bitmap? = null,

    /**Represents an image used as the active turn right step gesture of the Selfie Gesture screen*/
    var turnRightActiveImage: Bitmap? = null,

    /**Represents an image used as the active turn up step gesture of the Selfie Gesture screen*/
    var turnUpActiveImage: Bitmap? = null,

    /**Represents an image used as the active turn down step gesture of the Selfie Gesture screen*/
    var turnDownActiveImage: Bitmap? = null,

    /**Represents an image used as the active look straight (front) gesture step of the Selfie Gesture screen*/
    var lookStraightActiveImage: Bitmap? = null,

    /**Represents an image used as the inactive turn left step gesture of the Selfie Gesture screen*/
    var turnLeftInactiveImage: Bitmap? = null,

    /**Represents an image used as the inactive turn right step gesture of the Selfie Gesture screen*/
    var turnRightInactiveImage: Bitmap? = null,

    /**Represents an image used as the inactive turn up step gesture of the Selfie Gesture screen*/
    var turnUpInactiveImage: Bitmap? = null,

    /**Represents an image used as the inactive turn down step gesture of the Selfie Gesture screen*/
    var turnDownInactiveImage: Bitmap? = null,

    /**Represents an image used as the inactive look straight (front) step gesture of the Selfie Gesture screen*/
    var lookStraightInactiveImage: Bitmap? = null
)
{

  companion object
  {
    /**Parses and creates a [TVSelfieGestureTheme] from a dictionary object
     * @param dictionary represents a [Map] representing all the parameters
     */
    @JvmStatic
    fun fromDictionary(dictionary: Map<String, Any?>): TVSelfieGestureTheme
    {
      // Every field starts at its constructor default: layout shown and no images. A missing key,
      // or one mapped to null, keeps that default, because `?.run` skips nulls.
      val gestureTheme = TVSelfieGestureTheme()
      dictionary.get("isHidden")?.run {
        // Only the text "true", in any case, hides the layout. A Boolean true also works, since
        // its toString is "true". Values like "1" or "yes" give false.
        gestureTheme.isHidden = (this.toString()).toBoolean()
      }
      // Each image entry goes through toString before decoding, so it is expected to be a base64
      // string. A non-string value is passed on in its string form.
      dictionary.get("currentStepFocusImage")?.run {
        gestureTheme.currentStepFocusImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      // Each key sets only its own field, so the order of these checks does not change the result.
      dictionary.get("turnLeftActiveImage")?.run {
        gestureTheme.turnLeftActiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("finishedGestureBackgroundImage")?.run {
        gestureTheme.finishedGestureBackgroundImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("turnRightActiveImage")?.run {
        gestureTheme.turnRightActiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("turnUpActiveImage")?.run {
        gestureTheme.turnUpActiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("turnDownActiveImage")?.run {
        gestureTheme.turnDownActiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("lookStraightActiveImage")?.run {
        gestureTheme.lookStraightActiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      // Active and inactive images for the same gesture are separate keys. Supplying one never
      // fills in the other, which stays null.
      dictionary.get("turnLeftInactiveImage")?.run {
        gestureTheme.turnLeftInactiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("turnRightInactiveImage")?.run {
        gestureTheme.turnRightInactiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("turnUpInactiveImage")?.run {
        gestureTheme.turnUpInactiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("turnDownInactiveImage")?.run {
        gestureTheme.turnDownInactiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }
      dictionary.get("lookStraightInactiveImage")?.run {
        gestureTheme.lookStraightInactiveImage = TVGraphicsUtils.base64ToImage(this.toString())
      }

      // The dictionary is only read here. Keys this method does not name are ignored.
      return gestureTheme
    }
  }

  /*
    Returns a shallow copy of this theme; the bitmaps are shared with the original.
  */
  public fun clone() = TVSelfieGestureTheme(
    isHidden,
    currentStepFocusImage,
    turnLeftActiveImage,
    finishedGestureBackgroundImage,
    turnRightActiveImage,
    turnUpActiveImage,
    turnDownActiveImage,
    lookStraightActiveImage,
    turnLeftInactiveImage,
    turnRightInactiveImage,
    turnUpInactiveImage,
    turnDownInactiveImage,
    lookStraightInactiveImage
  )

}

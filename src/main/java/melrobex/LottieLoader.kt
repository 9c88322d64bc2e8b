/*
 * Shows an image in a LottieAnimationView, trying several sources in order. It first decodes a
 * bitmap from assets/images. When isStatic is true, it next tries a drawable resource of the same
 * name. If neither yields a bitmap, it plays a Lottie JSON on repeat. That JSON comes from a raw
 * resource when isStatic is true, or from assets/images otherwise. If every source fails, the view
 * is left unchanged.
 */
package melrobex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import ixvovo.ImageConfig
import java.io.IOException
import java.io.InputStream

object LottieLoader {
    // Shows the image as a bitmap if one can be loaded, otherwise plays it as a Lottie animation
    @JvmStatic
    fun loadAnimation(lottieView: LottieAnimationView, context: Context, effectConfig: ImageConfig?, isStatic: Boolean) {
        val name = effectConfig?.name
        // Only a missing or unreadable asset is caught here. A file that opens but does not decode
        // also yields null through decodeStream, which likewise leads to the fallbacks below.
        var bitmap: Bitmap? = try {
            context.assets.open("images/$name").use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: IOException) {
            Log.d("LoadBitmapFromAsset", "Load $name Failed")
            null
        }

        if (bitmap == null) {
            // The drawable fallback is tried only for static images, and a resource id of 0 means
            // no drawable has that name.
            bitmap = if (isStatic) {
                val drawableName = effectConfig?.name ?: ""
                try {
                    val resId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
                    if (resId != 0) {
                        BitmapFactory.decodeResource(context.resources, resId)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }

        if (bitmap != null) {
            lottieView.setImageBitmap(bitmap)
        } else {
            // A static animation is read from res/raw by jsonFileName. A null jsonFileName leaves
            // the stream null, so nothing plays.
            val stream = if (isStatic) {
                effectConfig?.jsonFileName?.let { rawName ->
                    try {
                        val resId = context.resources.getIdentifier(rawName, "raw", context.packageName)
                        if (resId != 0) {
                            context.resources.openRawResource(resId)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            } else {
                // A non-static animation is read from the same assets/images folder as the bitmap,
                // but under jsonFileName.
                openImageStream(context, effectConfig?.jsonFileName)
            }

            if (stream != null) {
                // The null cache key means this stream's composition is not looked up in or stored
                // to Lottie's cache.
                lottieView.setAnimation(stream, null)
                // RESTART only has an effect when a repeat count is set on the view, which this
                // method does not do.
                lottieView.repeatMode = LottieDrawable.RESTART
                lottieView.playAnimation()
            }
        }
    }

    @JvmStatic
    fun openImageStream(context: Context, imageName: String?): InputStream? {
        return try {
            // The caller owns the returned stream. setAnimation above reads it, and no close
            // happens in this file.
            context.assets.open("images/$imageName")
        } catch (e: IOException) {
            Log.d("LoadBitmapFromAsset", "Load $imageName Failed")
            null
        }
    }
}

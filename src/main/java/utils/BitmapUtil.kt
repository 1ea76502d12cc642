/*
 * Turns a package's icon drawable into a Bitmap. When the drawable already wraps a bitmap, that
 * bitmap is returned; any other drawable is drawn into a new ARGB_8888 bitmap.
 */
package utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

/**
 * Images of installed apps.
 */
object BitmapUtil {
    /** The launcher icon of a package as a bitmap, or null when the package is not installed. */
    @JvmStatic
    fun getAppIcon(context: Context, packageName: String): Bitmap? = try {
        val drawable = context.packageManager.getApplicationIcon(packageName)
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
        // each side is raised to at least 1 pixel.
        if (drawable is BitmapDrawable) drawable.bitmap
        else Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also {
            drawable.setBounds(0, 0, it.width, it.height)
            drawable.draw(Canvas(it))
        }
    } catch (e: Exception) {
        null
    }
}

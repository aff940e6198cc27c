/*
 * Draws the source bitmap through a clamped BitmapShader into a new ARGB_8888 bitmap of the same
 * size, as one rounded rectangle, so the corners outside the arcs stay transparent. Picasso calls
 * transform for each load and caches the result under key.
 */
package util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that rounds the loaded image's corners by [radius] pixels.
 */
class ImageTransform(private val radius: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(output).drawRoundRect(
            RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
            radius.toFloat(), radius.toFloat(), paint
        )
        if (output != source) source.recycle()
        return output
    }

    /**
     * Picasso keys cached results with this string, so each radius gets its own entry; a radius of
     * 8 gives "rounded-8".
     */
    override fun key(): String = "rounded-$radius"
}

package graphics

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A rounded rectangle in [color], blurred by [blur] pixels, drawn behind a button as its shadow.
 * The view it backs is larger than the button by the blur on each side, so the rectangle is
 * inset by the blur to keep the blurred edge inside the bounds.
 */
class ShadowDrawable : Drawable() {
    var cornerRadius: Float = 0f
    var blur: Float = 0f
    var color: Int = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var drawAlpha: Int = 255

    override fun draw(canvas: Canvas) {
        paint.color = color
        paint.alpha = paint.alpha * drawAlpha / 255
        paint.maskFilter = if (blur > 0f) BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) else null
        rect.set(bounds)
        rect.inset(blur, blur)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

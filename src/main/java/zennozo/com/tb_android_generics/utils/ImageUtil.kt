/*
 * Bitmap helpers: blur shrinks an image and runs the RenderScript blur intrinsic on the small
 * copy, getRoundedCornerBitmap masks an image with a rounded rectangle, and
 * addBorderToRoundedBitmap frames a rounded bitmap on a larger canvas.
 */
package zennozo.com.tb_android_generics.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object  ImageUtil {

    /**
     * At 0.01 a 1000 x 800 image is blurred as 10 x 8 pixels, so the result is far smaller than
     * the input.
     */
    private val BITMAP_SCALE = 0.01F
    private val BLUR_RADIUS = 7.5f
    private val BORDER_PERCENTAGE = 3

    fun blur(context: Context, image: Bitmap): Bitmap {
        return blurWithScale(context, image, BITMAP_SCALE)
    }

    fun blurWithScale(context: Context, image: Bitmap, scale: Float): Bitmap {
        // The result keeps the scaled size, at least 1 px per side. filter=false scales without
        // smoothing.
        val inputBitmap: Bitmap = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), false)
        val outputBitmap: Bitmap = Bitmap.createBitmap(inputBitmap)

        val rs: RenderScript = RenderScript.create(context)
        // U8_4 is four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps.
        val theIntrinsic: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn: Allocation = Allocation.createFromBitmap(rs, inputBitmap)
        val tmpOut: Allocation = Allocation.createFromBitmap(rs, outputBitmap)

        // Radius and input must be set before forEach runs the blur into tmpOut; copyTo then moves
        // the result back into outputBitmap.
        theIntrinsic.setRadius(BLUR_RADIUS)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(outputBitmap)

        // Frees the native buffers and the context made for this call.
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        rs.destroy()

        return outputBitmap
    }

    fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
        val output: Bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(output)

        // Only the fill's coverage matters, since SRC_IN below keeps the bitmap's colours and
        // takes alpha from what this fill painted.
        val color: Int = -0xbdbdbe
        val paint: Paint = Paint()
        val rect: Rect = Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
        val rectF: RectF = RectF(rect)
        val roundPx: Float = pixels.toFloat()

        paint.setAntiAlias(true)
        // Clears the new bitmap to transparent so the corners outside the rounded rectangle stay
        // empty.
        canvas.drawARGB(0, 0, 0, 0)
        paint.setColor(color)
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    private fun addBorderToRoundedBitmap(bitmap: Bitmap, cornerRadius: Int,
                                       borderWidth: Int, borderColor: Int
    ): Bitmap {
        // The canvas grows by borderWidth in total, half per side: a 100 x 100 bitmap with border
        // 10 becomes 110 x 110.
        val output: Bitmap = Bitmap.createBitmap(
                bitmap.getWidth() + borderWidth,
                bitmap.getHeight() + borderWidth,
                bitmap.getConfig()
        )
        val canvas: Canvas = Canvas(output)

        val paint: Paint = Paint()
        paint.setColor(borderColor)
        paint.setStyle(Paint.Style.STROKE)
        paint.setStrokeWidth(borderWidth.toFloat())
        paint.setAntiAlias(true)

        // The stroke is centred on a rectangle inset by half the width, 5 here, so its outer edge
        // meets the canvas edge; the bitmap, drawn last at that inset, covers the stroke's inner
        // half.
        val xy: Int = borderWidth / 2
        val rect: Rect = Rect(xy, xy, output.getWidth() - xy, output.getHeight() - xy)
        val rectF: RectF = RectF(rect)
        val radius: Float = cornerRadius.toFloat()
        canvas.drawRoundRect(rectF, radius, radius, paint)
        canvas.drawBitmap(bitmap, xy.toFloat(), xy.toFloat(), null)

        return output
    }
}

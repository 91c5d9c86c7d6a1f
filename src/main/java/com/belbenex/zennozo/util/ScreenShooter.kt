package com.belbenex.zennozo.util

import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.appcompat.app.AppCompatActivity

class ScreenShooter {

    /**
     * Draws the activity's whole window into a new bitmap. A window not laid out yet is drawn at
     * the display size, so the result is never null.
     */
    fun createScreenShot(activity: AppCompatActivity): Bitmap? {
        val view = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        val width = if (view.width > 0) view.width else metrics.widthPixels
        val height = if (view.height > 0) view.height else metrics.heightPixels

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

/*
 * Shows a full-screen, non-cancelable loading dialog over a blurred screenshot of the calling
 * activity. showLoadingPopUp runs on the UI thread. It dismisses any previous popup, builds a new
 * one through createInstance and passes it to _showLoadingPopUp. That method blurs a screenshot
 * into the shared mBackgroundBitmap before calling show. show posts updateBackground 20 ms later,
 * which moves that bitmap into the image view. activeDialogue holds the single current popup and
 * is cleared on dismiss, on detach, or by hideLoadingPopUp after 500 ms.
 */
package com.belbenex.zennozo

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.belbenex.zennozo.util.ScreenShooter

import zennozo.com.tb_android_generics.utils.ImageUtil

class LoadingPopup(context: Context) :
    Dialog(context, R.style.full_screen_dialog) {
    private var bluredBackgroundImage: ImageView? = null

    private fun updateBackground() {
        if (mBackgroundBitmap != null) {
            bluredBackgroundImage?.setImageBitmap(mBackgroundBitmap)
            // Cleared after use so the bitmap is applied to one popup only.
            mBackgroundBitmap = null
        }
    }

    private fun configureResources() {
        val foundView = layoutInflater.inflate(R.layout.layout_fullscreen_loading, null)
        bluredBackgroundImage = foundView.findViewById(R.id.blured_background_image)

        setContentView(foundView)

        val myWindow = window

        if (myWindow != null) {

            myWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            myWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // Short-edges cutout mode (API 28+) lets the dialog extend into the display cutout
            // area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val params = myWindow.attributes
                if (params != null) {
                    params.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
    }

    override fun show() {
        // The isShowing check keeps a repeated show from posting a second background update;
        // mBackgroundBitmap must already be set, as _showLoadingPopUp does.
        if (!this.isShowing) {
            Handler(Looper.getMainLooper()).postDelayed({ updateBackground() }, 20)
            super.show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activeDialogue = null
    }

    override fun dismiss() {
        super.dismiss()
        activeDialogue = null

    }

    companion object {
        var activeDialogue: LoadingPopup? = null
        var mBackgroundBitmap: Bitmap? = null
        private const val TAG = "LoadingPopup"

        @JvmStatic
        private fun _showLoadingPopUp(popup: LoadingPopup?, activity: AppCompatActivity) {
            if (popup != null && !popup.isShowing && !activity.isFinishing) {
                // The !! throws a NullPointerException if the screenshot comes back null.
                val screenShotBitmap = ScreenShooter().createScreenShot(activity)!!
                mBackgroundBitmap =
                    ImageUtil.blurWithScale(activity, screenShotBitmap, 0.06f)
                try {
                    popup.show()
                } catch (err: WindowManager.BadTokenException) {
                    Log.e("LOADING POPUP", "BAD TOKEN EXCEPTION: $err")
                }
            }
        }

        @JvmStatic
        fun showLoadingPopUp(activity: AppCompatActivity) {
            activity.runOnUiThread {
                // Only one popup exists at a time, so the previous one is dismissed before a new
                // one is made.
                if (activeDialogue != null) {
                    activeDialogue!!.dismiss()
                    activeDialogue = null
                }
                if (!activity.isFinishing) {
                    activeDialogue = createInstance(activity)
                    _showLoadingPopUp(activeDialogue, activity)
                }
            }
        }

        @JvmStatic
        fun hideLoadingPopUp() {
            // activeDialogue is read when the 500 ms delay ends, so a popup shown within that
            // window is the one dismissed.
            Handler(Looper.getMainLooper()).postDelayed({
                activeDialogue?.dismiss()
                activeDialogue = null
            }, 500)
        }

        @JvmStatic
        private fun createInstance(context: Context): LoadingPopup {
            val instance = LoadingPopup(context)
            // Not cancelable, so the back key does not close it; only the dismiss paths do.
            instance.setCancelable(false)
            instance.configureResources()
            return instance
        }
    }
}

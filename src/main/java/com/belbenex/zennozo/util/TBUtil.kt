package com.belbenex.zennozo.util

import android.graphics.Color
import android.view.View
import android.view.Window

object TBUtil {

    /**
     * Lays the content out behind a transparent status bar. The flags are added to the ones
     * already set.
     */
    fun setAllowDrawUnderStatusBar(window: Window) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setAllowDrawUnderNavigationBar(window: Window) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = Color.TRANSPARENT
    }
}

package com.belbenex.zennozo.extensions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

//View
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Product types as the native layer numbers them: 2 = audio, 3 = video. Other types keep the
 * colour the drawable was inflated with.
 */
private const val PRODUCT_TYPE_AUDIO = 2
private const val PRODUCT_TYPE_VIDEO = 3
private const val PRODUCT_COLOR_AUDIO = 0xFFF5A623.toInt()
private const val PRODUCT_COLOR_VIDEO = 0xFF4A90E2.toInt()

/**
 * Tints a cover background by product type. The drawable is mutated first, because cells inflated
 * from the same resource share its state and would otherwise all take the last colour set.
 */
fun GradientDrawable.updateBasedOnProductType(type: Int) {
    when (type) {
        PRODUCT_TYPE_AUDIO -> {
            mutate()
            setColor(PRODUCT_COLOR_AUDIO)
        }
        PRODUCT_TYPE_VIDEO -> {
            mutate()
            setColor(PRODUCT_COLOR_VIDEO)
        }
    }
}

//Context
/**
 * Takes a dimension resource, not a dp value, and returns it in whole pixels.
 */
fun Context.dip(@DimenRes resId: Int): Int {
    return this.resources.getDimensionPixelSize(resId)
}

//Activity
/**
 * The toolbar brings its own views, so the action bar title is not shown. The activity theme must
 * have no action bar of its own, or setSupportActionBar throws.
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar) {
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayShowTitleEnabled(false)
}

//Fragment
/**
 * Returns the controller of the NavHostFragment with this id among the child fragments. Throws if
 * that id holds no NavHostFragment.
 */
fun Fragment.findNavController(@IdRes navHostId: Int): NavController {
    val navHostFragment = this.childFragmentManager.findFragmentById(navHostId) as NavHostFragment
    return navHostFragment.navController
}

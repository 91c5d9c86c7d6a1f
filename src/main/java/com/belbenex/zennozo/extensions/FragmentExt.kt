/*
 * Extension helpers that let fragments, contexts and activities read lazy arguments, find the
 * fragment currently shown by navigation, and set up a shared toolbar layout found by fixed view
 * ids. Other helpers push views below a display cutout and toggle the status bar and full-screen
 * loading through TBBaseActivity. The toolbar and cutout helpers look up the fragment's view, so
 * they do nothing, or throw where a cast is forced, until that view exists. hideStatusBar and
 * showStatusBar share the counter in FragmentStatusBarInfo and are meant to be called in pairs.
 */
package com.belbenex.zennozo.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.base.TBBaseActivity

fun Fragment.getIntRes(@IntegerRes resId: Int): Int {
    return this.resources.getInteger(resId)
}

fun Fragment.showFullScreenLoading() {
    (activity as? TBBaseActivity)?.showFullscreenLoading()
}

/**
 * Does nothing when the fragment is detached or its activity is not a TBBaseActivity.
 */
fun Fragment.hideFullScreenLoading() {
    activity?.let {
        val tbActivity = it as? TBBaseActivity
        tbActivity?.hideFullscreenLoading()
    }
}

fun Fragment.hideStatusBar() {
    // Each call raises the shared count, so a count of 0 becomes 1 and the window switches to a
    // transparent, layout-fullscreen status bar.
    FragmentStatusBarInfo.visibilityCount += 1
    if (FragmentStatusBarInfo.visibilityCount > 0) {
        (activity as? TBBaseActivity)?.window!!.let {
            it.statusBarColor = Color.TRANSPARENT
            Log.e("FRAGMENT", "HIDE STATUS BAR")
            // Layout fullscreen plus stable lets content draw behind the transparent bar, and the
            // light flags ask for dark icons so they stay visible.
            it.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }
    }
}


fun Fragment.showStatusBar() {
    FragmentStatusBarInfo.visibilityCount -= 1
    // The bar is restored only once every hide has been matched: after two hides, the first show
    // leaves the count at 1 and the bar stays transparent.
    if (FragmentStatusBarInfo.visibilityCount <= 0) {

        (activity as? TBBaseActivity)?.window!!.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Undoes hideStatusBar: the system UI flags and the theme's status bar colour.
            window.decorView.systemUiVisibility = 0
            window.statusBarColor = ContextCompat.getColor(window.context, R.color.colorPrimaryDark)
        }
        // Resetting to zero keeps extra show calls from pushing the count negative, which would
        // otherwise need more hides before the bar hides again.
        FragmentStatusBarInfo.visibilityCount = 0
    }
}


/**
 *  for Android 9.0 API 28 onwards
 *  The purpose of this extension is to fix the toolbar UI positioning in Fragments. The notch will create a clash with the toolbar.
 */
fun Fragment.adjustToolbarMarginForNotch() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // The fragment view must exist and its context must be the AppCompatActivity, or the
        // forced cast throws.
        val window = (view?.context as AppCompatActivity).window
        // rootWindowInsets is null before the view is attached, and displayCutout is null on
        // screens without a cutout; in both cases nothing changes.
        window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop?.let { safeTop ->
            val marginLayoutParams = this.fragmentToolbarLayout()?.layoutParams as? ViewGroup.MarginLayoutParams
            // The toolbar's top margin is replaced, not increased, and its side and bottom margins
            // are set to 0.
            marginLayoutParams?.setMargins(0, safeTop, 0, 0)
            this.fragmentToolbarLayout()?.layoutParams = marginLayoutParams

            (this.fragmentToolbarBackground()?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { backgroundMarginLayoutParams ->
                backgroundMarginLayoutParams.setMargins(0, backgroundMarginLayoutParams.topMargin + safeTop, 0, 0)
                this.fragmentToolbarBackground()?.layoutParams = backgroundMarginLayoutParams
            }
        }
    }
}

/**
 *  for Android 9.0 API 28 onwards
 *  The purpose of this extension is to fix the UI positioning of custom views. The notch will create a clash with a view.
 */
fun Fragment.adjustMarginForNotchOnView(view: View): Int {
    // Returns the inset that was applied, or 0 before API 28 or when there is no cutout.
    var topMargin = 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val window = (view.context as AppCompatActivity).window
        window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop?.let { safeTop ->
            val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(0, marginLayoutParams.topMargin + safeTop, 0, 0)
            view.layoutParams = marginLayoutParams
            topMargin = safeTop
        }
    }
    return topMargin
}

/**
 *  for Android 9.0 API 28 onwards
 *  The purpose of this extension is to fix the UI positioning of custom views. The notch will create a clash with a view.
 */
fun Fragment.adjustMarginForNotchOnRecyclerView(view: RecyclerView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val window = (view.context as AppCompatActivity).window
        window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop?.let { safeTop ->
            view.setPadding(0, view.paddingTop + safeTop, 0, 0)
        }
    }
}

fun Context.getIntRes(@IntegerRes resId: Int): Int {
    return this.resources.getInteger(resId)
}

fun Context.isSystemDarkModeEnabled() : Boolean {
    val powerManager : PowerManager? = getSystemService(Context.POWER_SERVICE) as? PowerManager
    // Returns true when battery saver is on or the night bits of uiMode equal UI_MODE_NIGHT_YES; a
    // missing PowerManager counts as not saving.
    return powerManager?.isPowerSaveMode ?: false || resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}


/**
 * The argument is read on first access; an absent key or a value of another type yields the
 * default.
 */
inline fun <reified T : Any> Fragment.extra(key: String, default: T? = null) = lazy {
    val value = arguments?.get(key)
    if (value is T) value else default
}

inline fun <reified T : Any> Fragment.extraNotNull(key: String, default: T? = null) = lazy {
    val value = arguments?.get(key)
    // Throws IllegalArgumentException, with the key as its message, when neither the argument nor
    // the default is a usable T.
    requireNotNull(if (value is T) value else default) { key }
}

//NavHostFragment
fun NavHostFragment.getCurrentFragment() : Fragment? = this.childFragmentManager.primaryNavigationFragment

//FragmentManager
fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
    this.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()

//Activity
fun AppCompatActivity.currentFragment(@IdRes navHostId: Int): Fragment? {
    // Throws if the id is not a NavHostFragment. Returns null if it holds no fragment.
    val navHostFragment = this.supportFragmentManager.findFragmentById(navHostId) as NavHostFragment
    navHostFragment.getCurrentFragment()

    // Returns the first child fragment of the nav host, the destination currently shown.
    return navHostFragment.childFragmentManager.fragments.firstOrNull()
}

/**
 * The cast is unchecked because T is erased, so a type mismatch only surfaces where the caller
 * uses the result.
 */
fun <T> AppCompatActivity.whichFragment(id: Int): T? =
    this.supportFragmentManager.findFragmentById(id) as T

fun <T> Fragment.whichFragment(id: Int): T? {
    return this.childFragmentManager.findFragmentById(id) as T
}

fun Fragment.showToast(@StringRes stringRes: Int) = this.showToast(getString(stringRes))

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.showToast(message: String) = Toast.makeText(this.requireContext(), message, Toast.LENGTH_SHORT).show()

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable
    = AppCompatResources.getDrawable(this, drawableRes)!!

fun Fragment.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable
        = AppCompatResources.getDrawable(this.requireContext(), drawableRes)!!



/**
 * These lookups return null before onCreateView completes or when the layout lacks the id.
 */
fun Fragment.fragmentToolbarLayout() : RelativeLayout? {
    return this.view?.findViewById(R.id.fragment_toolbar_layout)
}

fun Fragment.fragmentToolbarBackground(): RelativeLayout? {
    return this.view?.findViewById(R.id.fragment_toolbar_background)
}

fun Fragment.fragmentToolbarTitle() : TextView? {
    return this.view?.findViewById(R.id.fragment_toolbar_title)
}

fun Fragment.fragmentToolbarBackButton() : ImageButton? {
    return this.view?.findViewById(R.id.fragment_toolbar_back_navigation)
}

fun Fragment.setupToolbarNoTitleBackArrow(filledArrow: Boolean = false) {
    // Throws if the fragment is detached, because the activity is cast without a null check.
    val activity = this.activity as AppCompatActivity
    // hide toolbar title
    this.fragmentToolbarTitle()?.visibility = View.GONE

    // show back button
    this.fragmentToolbarBackButton()?.let {
        // The filled arrow is the 36dp drawable with a background, and the plain one is the 24dp
        // arrow.
        if (filledArrow) {
            it.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_back_arrow_background_36dp))
        } else {
            it.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_back_arrow_24dp))
        }
        it.visibility = View.VISIBLE
        // Back navigation goes through the activity, so its back handling decides what happens.
        it.setOnClickListener {
            activity.onBackPressed()
        }
    }
}

fun Fragment.setupToolbarWithTitleBackArrow(title: String, filledArrow: Boolean = false) {
    val activity = this.activity as AppCompatActivity
    val fragmentToolbarTitle : TextView? = this.fragmentToolbarTitle()
    val fragmentToolbarBackButton : ImageButton? = this.fragmentToolbarBackButton()

    // Title and arrow are shown only when the layout has both views.
    if (fragmentToolbarBackButton != null && fragmentToolbarTitle != null) {
        // show back button
        fragmentToolbarBackButton.let {
            if (filledArrow) {
                it.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_back_arrow_background_36dp))
            } else {
                it.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_back_arrow_24dp))
            }
            it.visibility = View.VISIBLE

            // show toolbar title
            fragmentToolbarTitle.visibility = View.VISIBLE
            fragmentToolbarTitle.text = title
        }
    }
    // The back listener is attached whenever the button exists, even if the title is missing.
    fragmentToolbarBackButton?.setOnClickListener { activity.onBackPressed() }
}

fun Fragment.setupToolbarNoTitleNoArrow() {
    val fragmentToolbarTitle : TextView? = this.fragmentToolbarTitle()
    val fragmentToolbarBackButton : ImageButton? = this.fragmentToolbarBackButton()

    if (fragmentToolbarBackButton != null && fragmentToolbarTitle != null) {
        // hide toolbar title
        this.fragmentToolbarTitle()?.visibility = View.GONE
        // hide back button
        this.fragmentToolbarBackButton()?.visibility = View.GONE
    }
    // The listener is set on the hidden button too, and activity!! throws only if it fires after
    // the fragment detaches.
    fragmentToolbarBackButton?.setOnClickListener { activity!!.onBackPressed() }
}

fun Fragment.hideKeyboard(view: View?) {
    // A null view is ignored, because without it there is no window token to pass.
    view ?: return

    val inputMethodManager = requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 request an unconditional hide of the soft keyboard for the window the view belongs
    // to.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/*
 * Robolectric tests that drive the onboarding screen through registration, login, password reset
 * and library login by view id. Each test launches the app, then follows the OnBoardingActivity it
 * starts. Small helpers wrap findViewById and performClick followed by a looper idle, and
 * awaitText polls until a view's text equals a string resource. A success path counts as reaching
 * the main screen only if three things hold: the onboarding activity finishes, a MainActivity
 * start was requested, and Environment.shared()'s account controller reports a logged-in account.
 */
package com.belbenex.zennozo

import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.activities.OnBoardingActivity
import com.belbenex.zennozo.fragments.authentication.LibraryLoginWelcomeFragment
import com.belbenex.zennozo.fragments.webview.WebViewFragment
import com.zennozo.tb_rest_module.Environment
import me.relex.circleindicator.CircleIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The account jobs (J3-J8): from the onboarding intro through each way in to the main screen.
 * Each test gets a fresh data dir (Robolectric's per-test temp folder), so no stored session leaks
 * into the next test; the store stand-in's accounts do persist, hence the fresh e-mail addresses.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var onboarding: OnBoardingActivity

    @Before
    fun openOnboarding() {
        StoreStandIn.ensureRunning()
        // The permission is granted before launch, so it is already held when the app first checks
        // it.
        AppDriver.grantBluetooth()
        AppDriver.launchMain()
        // follow drains the started-activity queue up to the first OnBoardingActivity and fails
        // the test if none was requested.
        onboarding = AppDriver.follow(OnBoardingActivity::class.java)
    }

    @Test
    fun introShowsFourSwipeablePages() {
        val pager = view<ViewPager>(R.id.fragment_on_boarding_view_pager_info)
        // Checks that the adapter and the indicator agree: one indicator dot for each of the four
        // pages.
        assertEquals(4, pager.adapter!!.count)
        assertEquals(4, view<CircleIndicator>(R.id.fragment_on_boarding_indicator).childCount)
        // Index 3 is the last of the four pages; idling lets the pager lay it out before its texts
        // are collected.
        pager.currentItem = 3
        AppDriver.idle()
        assertTrue(texts(pager).contains(string(R.string.onboarding_item_4_title)))
    }

    @Test
    fun registerReachesMainScreen() {
        click(R.id.button_register)
        type(R.id.fragment_register_text_input_email, "kim${System.nanoTime()}@example.com")
        type(R.id.fragment_register_edit_text_password, "geheim1")
        click(R.id.agbSwitch)
        click(R.id.newsletterSwitch)
        click(R.id.fragment_register_button_register)
        assertWentToMainScreen()
    }

    @Test
    fun registerShowsTermsAndTakenEmailErrors() {
        click(R.id.button_register)
        type(R.id.fragment_register_text_input_email, "new${System.nanoTime()}@example.com")
        type(R.id.fragment_register_edit_text_password, "geheim1")
        // The terms switch was never clicked, so the terms error is expected before the address is
        // checked.
        click(R.id.fragment_register_button_register)
        awaitText(R.id.fragment_register_text_view_warning, R.string.error_terms_not_accepted)

        // This is the account the login tests sign in with, so the address is already taken.
        type(R.id.fragment_register_text_input_email, "demo@example.com")
        // A single click turns the terms switch on, because the earlier attempt left it off.
        click(R.id.agbSwitch)
        click(R.id.fragment_register_button_register)
        awaitText(R.id.fragment_register_text_view_warning, R.string.error_email_taken)
        assertStaysLoggedOut()
    }

    @Test
    fun registerLinksOpenBundledTermsAndPrivacyPages() {
        click(R.id.button_register)
        openLink(view(R.id.fragment_register_text_view_agb), 1)
        assertShowsPage(R.string.settings_item_title_agb, "file:///android_asset/html/agb.html")

        // Back pops the web page so the register form's text view is found again for the second
        // link.
        onboarding.onBackPressed()
        AppDriver.idle()
        openLink(view(R.id.fragment_register_text_view_agb), 2)
        assertShowsPage(R.string.settings_item_title_data_protection, "file:///android_asset/html/privacy.html")
    }

    @Test
    fun logInReachesMainScreen() {
        click(R.id.textView_login)
        type(R.id.email_textInput, "demo@example.com")
        type(R.id.password_textInput, "demo1234")
        click(R.id.loginBtn)
        assertWentToMainScreen()
    }

    @Test
    fun logInShowsWrongPasswordAndUnknownEmailUnderTheForm() {
        click(R.id.textView_login)
        type(R.id.email_textInput, "demo@example.com")
        // The address is known but the password is not, so the error names the password.
        type(R.id.password_textInput, "falsch")
        click(R.id.loginBtn)
        awaitText(R.id.warningTxtView, R.string.error_wrong_password)

        // The password field still holds the wrong password; only the address changes, and an
        // unknown address gives the other error.
        type(R.id.email_textInput, "nobody@example.com")
        click(R.id.loginBtn)
        awaitText(R.id.warningTxtView, R.string.error_unknown_email)
        assertStaysLoggedOut()
    }

    @Test
    fun forgotPasswordIsPrefilledAndConfirmsInGreen() {
        click(R.id.textView_login)
        type(R.id.email_textInput, "demo@example.com")
        // The reset screen is opened after an address was typed, so its field must arrive
        // prefilled with it.
        click(R.id.libraryForgotPassTxtView)
        assertEquals("demo@example.com", text(R.id.emailInput))
        click(R.id.resetPasswordButton)
        awaitText(R.id.infoLabel, R.string.forgot_password_success)
        // Compares resolved colour ints, so the colour resource and the view's text colour have to
        // match exactly.
        assertEquals(color(R.color.zennozo_green), view<TextView>(R.id.infoLabel).currentTextColor)
    }

    @Test
    fun forgotPasswordForUnknownEmailShowsRedError() {
        click(R.id.textView_login)
        // Nothing was typed on the login form here, so the address is entered on the reset screen
        // itself.
        click(R.id.libraryForgotPassTxtView)
        type(R.id.emailInput, "nobody@example.com")
        click(R.id.resetPasswordButton)
        awaitText(R.id.infoLabel, R.string.error_unknown_email)
        assertEquals(color(R.color.warning_red), view<TextView>(R.id.infoLabel).currentTextColor)
        assertEquals(color(R.color.warning_red), view<TextView>(R.id.emailLabel).currentTextColor)
    }

    @Test
    fun libraryLoginWelcomesWithLibraryMessageAndLogo() {
        click(R.id.textView_library_login)
        // The same picker is used twice: first for the state, then, after Next, for a library in
        // that state.
        pick("Berlin")
        click(R.id.fragment_library_button_next)
        pick("Bezirksbibliothek Lindenhof")
        click(R.id.fragment_library_button_next)

        // The user number field takes text from the keyboard.
        assertEquals(InputType.TYPE_CLASS_TEXT, view<EditText>(R.id.fragment_library_login_edit_text_email).inputType and InputType.TYPE_MASK_CLASS)
        type(R.id.fragment_library_login_edit_text_email, "200001")
        // A wrong password comes first, so the welcome dialog is seen to appear only after a
        // successful login.
        type(R.id.fragment_library_login_edit_text_password, "0000")
        click(R.id.login_button)
        awaitText(R.id.fragment_library_login_text_view_warning, R.string.error_wrong_password)
        assertNull(welcome())

        type(R.id.fragment_library_login_edit_text_password, "1234")
        click(R.id.login_button)
        // Login finishes on background work that posts back to the main looper, so the test polls
        // until the dialog is attached.
        AppDriver.idleUntil { welcome() != null }
        val dialog = welcome()!!.requireView()
        assertEquals("Die Bezirksbibliothek Lindenhof wünscht dir viel Freude.",
            dialog.findViewById<TextView>(R.id.message).text.toString())
        assertNotNull(dialog.findViewById<ImageView>(R.id.library_icon).drawable)
        dialog.findViewById<View>(R.id.ok_button).performClick()
        assertWentToMainScreen()
        assertTrue(Environment.shared().subscriptionsController().isLibrarySubscription())
    }

    /**
     * T is taken from the call site, so a wrong type fails with a cast error where the view is
     * used.
     */
    private fun <T : View> view(id: Int): T = onboarding.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun string(id: Int) = onboarding.getString(id)
    private fun color(id: Int) = ContextCompat.getColor(onboarding, id)
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)
    /**
     * Walks the tree depth-first; TextView subclasses such as buttons count as text, and views
     * that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Idling after the click runs whatever the click posted before the next step reads the UI.
     */
    private fun click(id: Int) {
        view<View>(id).performClick()
        AppDriver.idle()
    }

    /**
     * Uses idleUntil's default timeout, so a text that never appears fails the test after 30
     * seconds.
     */
    private fun awaitText(id: Int, stringId: Int) =
        AppDriver.idleUntil { text(id) == string(stringId) }

    /** Turns the picker to the entry the user wants (waiting for the list to arrive). */
    private fun pick(entry: String) {
        // displayedValues can be null until the list arrives, hence the == true rather than a
        // plain contains.
        AppDriver.idleUntil { view<NumberPicker>(R.id.fragment_library_state_picker).displayedValues?.contains(entry) == true }
        val picker = view<NumberPicker>(R.id.fragment_library_state_picker)
        assertFalse(picker.displayedValues.contains("")) // one label for each entry, none past the end
        // Selects the entry by its position in displayedValues.
        picker.value = picker.displayedValues.indexOf(entry)
    }

    /** Opens the n-th link of the text view from the keyboard: Down moves to the next link, Enter opens it. */
    private fun openLink(textView: TextView, n: Int) {
        repeat(n) { press(textView, KeyEvent.KEYCODE_DPAD_DOWN) }
        press(textView, KeyEvent.KEYCODE_ENTER)
        AppDriver.idle()
    }

    private fun press(target: View, key: Int) {
        // Sends a full press, down then up, as a keyboard would.
        target.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        target.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    /**
     * The nav host's child fragment manager holds the current destination as its primary
     * navigation fragment; either !! fails the test if nothing is shown.
     */
    private fun currentScreen(): Fragment =
        onboarding.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    private fun assertShowsPage(titleId: Int, url: String) {
        val page = currentScreen()
        assertTrue(page is WebViewFragment)
        assertEquals(string(titleId), page.requireView().findViewById<TextView>(R.id.fragment_toolbar_title).text.toString())
        // Robolectric's WebView records the URL it was asked to load instead of rendering it, so
        // the bundled asset path is compared as a string.
        assertEquals(url, shadowOf(page.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    private fun welcome() =
        onboarding.supportFragmentManager.findFragmentByTag("PARENTAL_GATE") as LibraryLoginWelcomeFragment?

    private fun assertWentToMainScreen() {
        // Waits for onboarding to finish, then drains every start request: generateSequence stops
        // at the first null, and any of the requests may be the MainActivity.
        AppDriver.idleUntil { onboarding.isFinishing }
        val started = generateSequence { shadowOf(AppDriver.app).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == MainActivity::class.java.name })
        assertTrue(Environment.shared().accountController.hasLoggedInAccount())
    }

    private fun assertStaysLoggedOut() {
        // Checked without waiting, so this only holds if nothing is still pending after the
        // preceding awaitText.
        assertFalse(onboarding.isFinishing)
        assertFalse(Environment.shared().accountController.hasLoggedInAccount())
    }
}

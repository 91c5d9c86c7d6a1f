/*
 * Drives MainActivity under Robolectric through the parental gate, the settings list, the profile
 * sheet, log out, contact support and rate the app, and checks what each leaves on screen, in the
 * account controller and in the activities the app asks to start. Before each test, a setup step
 * makes sure the store service is up, grants Bluetooth and logs in with the gate closed, so every
 * test starts from the toolbar settings button. Private helpers find fragments by their manager
 * tags, read and type the gate code, and scroll RecyclerViews until a wanted row is bound. Tests
 * that create or rename a profile undo it against the store before returning, so the seeded
 * account data stays the same for the next test.
 */
package com.belbenex.zennozo

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.activities.OnBoardingActivity
import com.belbenex.zennozo.extensions.FragmentStatusBarInfo
import com.belbenex.zennozo.fragments.main.ParentalGateRandomFragment
import com.belbenex.zennozo.fragments.settings.AddUserFragment
import com.belbenex.zennozo.fragments.settings.SettingsFragment
import com.zennozo.tb_rest_module.Environment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Parental gate, settings, profiles, log out, contact support and rate the app (J25–J29, J37–J39). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use asks Environment.shared() again and sees
     * the controller as it is at that moment.
     */
    private val account get() = Environment.shared().accountController

    companion object {
        /** Waits on the store stand-in; the machine is shared, so a reply may take a while. */
        const val STORE_MS = 30000L
    }

    /**
     * Runs before every test; the order matters, since logging in needs the store reachable and
     * the gate must start closed for the gate tests to see it.
     */
    @Before
    fun loggedInWithClosedGate() {
        StoreStandIn.ensureRunning()
        AppDriver.grantBluetooth()
        AppDriver.logInWithClosedGate()
    }

    @Test
    fun correctCodeClosesTheGateAndOpensSettings() {
        val main = launchMain()
        tapSettingsButton(main)
        // The gate must be present and settings absent before any digit is typed.
        val gate = gate(main)!!
        assertNull(settings(main))

        type(gate, shownCode(gate))
        assertNull(gate(main))
        assertTrue(settings(main)!!.isVisible)
    }

    @Test
    fun wrongCodeShowsTheErrorAndANewCode() {
        val main = launchMain()
        tapSettingsButton(main)
        val gate = gate(main)!!
        val code = shownCode(gate)

        // Shifts every digit by one with wrap-around, so each typed digit differs from the shown
        // one: a shown 3 7 9 becomes 4 8 0.
        type(gate, code.map { (it + 1) % 10 })
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals(app.getString(R.string.alert_controller_personal_pin_error_title), shadowOf(alert).title)
        assertTrue(gate.isVisible)
        assertNull(settings(main))
        // All four input boxes are empty again after the error.
        assertEquals("", inputs(gate))

        alert.dismiss()
        // The gate now shows a new code, so it is read again rather than reusing the old digits.
        type(gate, shownCode(gate))
        assertTrue(settings(main)!!.isVisible)
    }

    @Test
    fun passedGateDoesNotAskAgainRightAway() {
        // The pass lasts five minutes on the native steady clock, which a test cannot advance;
        // what can be checked is that the next visit does not ask.
        FragmentStatusBarInfo.visibilityCount = 0 // process-wide: no screen left from another test hides the bar
        // The first visit passes the gate; the second visit below is the one being checked.
        val main = launchMain()
        openSettings(main)
        main.onBackPressed()
        AppDriver.idle()
        assertNull(settings(main))
        // Settings hid the status bar; leaving gives it back its colour and the layout below it.
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimaryDark), main.window.statusBarColor)
        // Masking with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN gives 0 only when that flag is cleared.
        assertEquals(0, main.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        tapSettingsButton(main)
        // No gate fragment is added on the second tap, and settings opens directly.
        assertNull(gate(main))
        assertTrue(settings(main)!!.isVisible)
    }

    @Test
    fun settingsListsTheSectionsAndTheProfiles() {
        val main = launchMain()
        val settings = openSettings(main)
        val list = settings.requireView().findViewById<RecyclerView>(R.id.fragment_settings_list_recycler_view)
        // texts reads only rows already laid out, so these titles must sit in the first screenful
        // of the list.
        for (title in listOf(R.string.settings_section_title_profiles, R.string.settings_item_title_profile_add,
                R.string.settings_item_title_profile_edit, R.string.settings_section_title_premium)) {
            assertTrue(texts(list).contains(app.getString(title)))
        }
        val profiles = profiles(settings)
        // One cell per user plus the trailing add cell: with 2 users the adapter holds 3 items.
        assertEquals(account.currentAccountUsersCount() + 1, profiles.adapter!!.itemCount)
        val first = profiles.getChildAt(0)
        assertEquals(account.userNicknameAtIndex(0), first.findViewById<TextView>(R.id.cell_settings_user_title).text)
        // The first profile cell is the current one, so its selection mark shows and the second
        // cell's does not.
        assertTrue(AppDriver.arrived(first.findViewById<ImageView>(R.id.cell_settings_user_cover).drawable))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.cell_settings_user_selection).visibility)
        assertEquals(View.GONE, profiles.getChildAt(1).findViewById<View>(R.id.cell_settings_user_selection).visibility)

        // row scrolls until a title starts with this text and throws if none does.
        row(settings, "Version: 801140026.")
        // The cell after the last profile adds one.
        profile(settings, account.currentAccountUsersCount()).performClick()
        AppDriver.idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is AddUserFragment })
    }

    @Test
    fun tappingAProfileMakesItCurrent() {
        val profiles = profiles(openSettings(launchMain()))
        val other = profiles.getChildAt(1)
        val nickname = other.findViewById<TextView>(R.id.cell_settings_user_title).text.toString()

        other.performClick()
        AppDriver.idle()
        assertEquals(nickname, account.currentUserNickname())
        // Clicking the cell at position 1 makes that user current, so the controller's index
        // follows the clicked position.
        assertEquals(1, account.currentUserIndex())
        assertEquals(View.VISIBLE, profiles.getChildAt(1).findViewById<View>(R.id.cell_settings_user_selection).visibility)
        assertEquals(View.GONE, profiles.getChildAt(0).findViewById<View>(R.id.cell_settings_user_selection).visibility)
    }

    @Test
    fun addProfileSheetCreatesAProfile() {
        val main = launchMain()
        val settings = openSettings(main)
        val count = account.currentAccountUsersCount()
        val sheet = openSheet(main, settings, R.string.settings_item_title_profile_add)
        val view = sheet.requireView()
        // nanoTime keeps the nickname unique across runs against the same store.
        val nickname = "Test ${System.nanoTime()}"
        view.findViewById<TextView>(R.id.fragment_add_user_nickname_input).text = nickname
        val avatars = view.findViewById<RecyclerView>(R.id.avatar_recycler_view)
        // Waits until at least three avatar cells exist, since the third one (index 2) is clicked
        // next.
        AppDriver.idleUntil { avatars.childCount > 2 }
        avatars.getChildAt(2).performClick()

        // The age picker keeps two years between its ends: a maximum of 10 pulls a minimum of 9 down.
        view.findViewById<View>(R.id.fragment_age_range_input).performClick()
        AppDriver.idle()
        val picker = main.supportFragmentManager.findFragmentByTag("AGE_RANGE_PICKER")!!.requireView()
        typeInto(picker.findViewById(R.id.fragment_age_range_picker_min_picker), 9)
        typeInto(picker.findViewById(R.id.fragment_age_range_picker_max_picker), 10)
        picker.findViewById<View>(R.id.fragment_age_range_picker_bar_save_button).performClick()
        AppDriver.idle()
        // Maximum 10 minus the two-year gap gives a minimum of 8, so the field reads 8-10 and not
        // the 9 typed.
        assertEquals("8-10 " + app.getString(R.string.age_range_years),
            view.findViewById<TextView>(R.id.fragment_age_range_input).text.toString())

        view.findViewById<View>(R.id.create).performClick()
        // The sheet removes itself once the store accepts the profile, which is the signal that
        // creation finished.
        AppDriver.idleUntil(STORE_MS) { !sheet.isAdded }
        assertEquals(count + 1, account.currentAccountUsersCount())
        // The new profile lands at the old count, right before the add cell: with 2 users before,
        // it is index 2.
        val cell = profile(settings, count)
        assertEquals(nickname, cell.findViewById<TextView>(R.id.cell_settings_user_title).text)
        // The avatar stored for the profile is the one behind the third cell clicked above.
        assertEquals("Tiger_Freude", account.userAvatarAtIndex(count))

        // The store keeps the age range; the profile is removed again so the seed stays as it was.
        account.setCurrentUser(account.userIdAtIndex(count))
        assertEquals(8 to 10, account.currentUserAgeRangeMin() to account.currentUserAgeRangeMax())
        account.deleteCurrentUser()
        // Deleting goes through the store, so the test waits until the count is back to what it
        // was before.
        AppDriver.idleUntil(STORE_MS) { account.currentAccountUsersCount() == count }
    }

    @Test
    fun editRowChangesTheCurrentProfile() {
        val main = launchMain()
        val settings = openSettings(main)
        val index = account.currentUserIndex()
        val old = account.currentUserNickname()
        val sheet = openSheet(main, settings, R.string.settings_item_title_profile_edit)
        val view = sheet.requireView()
        val nickname = view.findViewById<TextView>(R.id.fragment_add_user_nickname_input)
        // The same sheet opens in edit mode, filled with the current nickname and with the button
        // relabelled to save changes.
        assertEquals(old, nickname.text.toString())
        assertEquals(app.getString(R.string.settings_new_user_save_changes_title),
            view.findViewById<TextView>(R.id.create).text)

        nickname.text = "$old 2"
        view.findViewById<View>(R.id.create).performClick()
        AppDriver.idleUntil(STORE_MS) { !sheet.isAdded }
        // The renamed profile keeps its index in the list.
        assertEquals("$old 2", profile(settings, index).findViewById<TextView>(R.id.cell_settings_user_title).text)

        // Writes the old nickname back with the current avatar and age range, then waits until the
        // controller reports it, so later tests see the seed unchanged.
        account.updateCurrentUser(old, account.currentUserAvatar(), "", 2, true,
            account.currentUserAgeRangeMin(), account.currentUserAgeRangeMax())
        AppDriver.idleUntil(STORE_MS) { account.currentUserNickname() == old }
    }

    @Test
    fun emptyNicknameIsRefusedWithAWarning() {
        val main = launchMain()
        val settings = openSettings(main)
        val count = account.currentAccountUsersCount()
        val sheet = openSheet(main, settings, R.string.settings_item_title_profile_add)
        val view = sheet.requireView()
        val create = view.findViewById<View>(R.id.create)

        // Submits with the nickname field left empty.
        create.performClick()
        // Waits up to STORE_MS for the create button to show again before reading the warning.
        AppDriver.idleUntil(STORE_MS) { create.visibility == View.VISIBLE }
        val warning = view.findViewById<TextView>(R.id.fragment_add_user_warning)
        assertEquals(View.VISIBLE, warning.visibility)
        // The warning carries the error code of the refused request followed by its message.
        assertTrue(warning.text.startsWith("Error:error_invalid_input Message: "))
        assertTrue(sheet.isAdded)
        // The sheet stays open and no profile was added.
        assertEquals(count, account.currentAccountUsersCount())
    }

    @Test
    fun logOutBringsTheOnboardingBack() {
        val settings = openSettings(launchMain())
        row(settings, app.getString(R.string.settings_item_title_logout)).performClick()
        AppDriver.idle()

        // Logging out clears the account and starts the onboarding activity, whose login control
        // must be shown.
        assertFalse(account.hasLoggedInAccount())
        val onboarding = AppDriver.follow(OnBoardingActivity::class.java)
        assertEquals(View.VISIBLE, onboarding.findViewById<View>(R.id.textView_login).visibility)
    }

    @Test
    fun contactSupportOpensAPrefilledMail() {
        val settings = openSettings(launchMain())
        row(settings, app.getString(R.string.settings_item_title_contact_support)).performClick()

        // The mail is wrapped in a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        val chooser = started(Intent.ACTION_CHOOSER)!!
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf(app.getString(R.string.settings_contact_support_mail_recipient)),
            mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(app.getString(R.string.settings_contact_support_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(app.getString(R.string.settings_contact_support_mail_message), mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateTheAppOpensTheStoreOrToastsWithoutOne() {
        val settings = openSettings(launchMain())
        val rate = row(settings, app.getString(R.string.settings_item_title_rate_app))
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName))
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, which is how the no-store case is reached.
        shadowOf(app).checkActivities(true)

        rate.performClick()
        // No market app resolves yet, so no view intent is recorded and the app shows the toast
        // instead.
        assertNull(started(Intent.ACTION_VIEW))
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast())

        // Registers an activity for the market URI, so the second click resolves and is recorded
        // as started.
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Details" }
        })
        rate.performClick()
        assertEquals(store.data, started(Intent.ACTION_VIEW)!!.data)
    }

    private fun launchMain() = AppDriver.launchMain() as MainActivity

    /**
     * Each lookup goes by the tag the app gives the fragment, and returns null when that fragment
     * is not added.
     */
    private fun gate(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("PARENTAL_GATE") as ParentalGateRandomFragment?

    private fun settings(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("SETTINGS_FRAGMENT") as SettingsFragment?

    /** What the parent reads: the code spelled out in words. */
    private fun shownCode(gate: ParentalGateRandomFragment): List<Int> {
        // Index in this list is the digit, so indexOf turns a word back into its value.
        val words = listOf(R.string.number_as_word_zero, R.string.number_as_word_one, R.string.number_as_word_two,
            R.string.number_as_word_three, R.string.number_as_word_four, R.string.number_as_word_five,
            R.string.number_as_word_six, R.string.number_as_word_seven, R.string.number_as_word_eight,
            R.string.number_as_word_nine).map { app.getString(it) }
        val text = gate.requireView().findViewById<TextView>(R.id.fragment_parent_random_password_text).text
        // The code is words split on single spaces: text reading three seven one gives [3, 7, 1];
        // an unknown word gives -1, and type then fails indexing keys with it.
        return text.trim().split(" ").map { words.indexOf(it) }
    }

    private fun type(gate: ParentalGateRandomFragment, digits: List<Int>) {
        val keys = listOf(R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9)
        // Each digit key is looked up inside the keypad, and the click goes to the inner button
        // view, which holds the listener.
        val keypad = gate.requireView().findViewById<View>(R.id.fragment_parent_random_edittext_password_number_field)
        for (digit in digits) {
            keypad.findViewById<View>(keys[digit]).findViewById<View>(R.id.view_number_button_button).performClick()
        }
        // Lets the gate react to the last digit before the caller checks the result.
        AppDriver.idle()
    }

    /**
     * Joins the four input boxes in order, so an empty result means every box is cleared.
     */
    private fun inputs(gate: ParentalGateRandomFragment) = listOf(
        R.id.fragment_parent_random_edittext_input_zero, R.id.fragment_parent_random_edittext_input_one,
        R.id.fragment_parent_random_edittext_input_two, R.id.fragment_parent_random_edittext_input_three,
    ).joinToString("") { gate.requireView().findViewById<TextView>(it).text.toString() }

    private fun tapSettingsButton(main: MainActivity) {
        main.findViewById<View>(R.id.toolbar_settings_button).performClick()
        AppDriver.idle()
    }

    /** Settings through the toolbar button and the gate. */
    private fun openSettings(main: MainActivity): SettingsFragment {
        tapSettingsButton(main)
        // The gate is typed only when it shows; after a recent pass settings opens without it.
        gate(main)?.let { type(it, shownCode(it)) }
        val settings = settings(main)!!
        val list = settings.requireView().findViewById<RecyclerView>(R.id.fragment_settings_list_recycler_view)
        // Waits for the list to lay out its first rows so callers can look them up.
        AppDriver.idleUntil { list.childCount > 0 }
        return settings
    }

    private fun openSheet(main: MainActivity, settings: SettingsFragment, title: Int): AddUserFragment {
        row(settings, app.getString(title)).performClick()
        AppDriver.idle()
        // Both the add and the edit rows open the same fragment under this tag.
        return main.supportFragmentManager.findFragmentByTag("ADD_USER_FRAGMENT") as AddUserFragment
    }

    /** Types a number into a picker's field, then moves on, as a user does instead of spinning the wheel. */
    private fun typeInto(picker: NumberPicker, value: Int) {
        // The NumberPicker's first child is its text field; losing focus makes the picker take the
        // typed value as its new one.
        val field = picker.getChildAt(0) as EditText
        field.requestFocus()
        field.setText(value.toString())
        field.clearFocus()
        AppDriver.idle()
    }

    /** The next activity the app asked for with that action, passing over others. */
    private fun started(action: String): Intent? {
        // Each call drains the shadow's queue of started activities, so intents with other actions
        // are consumed and lost.
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return null
            if (intent.action == action) return intent
        }
    }

    /**
     * Reads only rows currently laid out, skipping views without a title cell.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.cell_title_text_view)?.text?.toString()
    }

    /** Scrolls the settings list to the row whose title starts with [title]; fails without one. */
    private fun row(settings: SettingsFragment, title: String): View {
        val list = settings.requireView().findViewById<RecyclerView>(R.id.fragment_settings_list_recycler_view)
        // Scrolls one position at a time, since a RecyclerView only binds holders for rows on
        // screen.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            AppDriver.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            // Matches by prefix, so rows whose title carries extra text after the given one still
            // match.
            if (row.findViewById<TextView>(R.id.cell_title_text_view)?.text?.startsWith(title) == true) return row
        }
        error("no row $title")
    }

    /** The cell of the profile at [index], scrolled into view. */
    private fun profile(settings: SettingsFragment, index: Int): View {
        val profiles = profiles(settings)
        profiles.scrollToPosition(index)
        // Scrolling the inner list is needed because its holder stays null until the cell is laid
        // out.
        AppDriver.idleUntil { profiles.findViewHolderForAdapterPosition(index) != null }
        return profiles.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun profiles(settings: SettingsFragment): RecyclerView {
        val list = settings.requireView().findViewById<RecyclerView>(R.id.fragment_settings_list_recycler_view)
        // The horizontal profiles list lives in a cell near the top, so the outer list is brought
        // back to the start before looking it up.
        list.scrollToPosition(0)
        AppDriver.idle()
        val profiles = list.findViewById<RecyclerView>(R.id.cell_horizontal_list_recycler_view)
        // Waits for at least two cells, the first profile and the next one or the add cell, which
        // the callers read.
        AppDriver.idleUntil { profiles.childCount > 1 }
        return profiles
    }
}

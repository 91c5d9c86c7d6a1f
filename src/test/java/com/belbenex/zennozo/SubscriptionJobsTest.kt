package com.belbenex.zennozo

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.fragments.settings.SettingsFragment
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.SubscriptionsController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/** J30 buy a subscription, J31 restore purchases, J32 the subscription state (issue 9). */
@RunWith(RobolectricTestRunner::class)
class SubscriptionJobsTest {

    /**
     * A getter rather than a stored value, so each use asks Environment.shared() for its
     * controller at that moment.
     */
    private val subscriptions get() = Environment.shared().subscriptionsController()
    /**
     * Filled by countNotifications so that removeObservers can unregister every observer a test
     * added.
     */
    private val observers = mutableListOf<NotificationObserverCallback>()

    @Before
    fun store() {
        StoreStandIn.ensureRunning()
        // Granted up front so launchMain is not held at the permission screen, as StartTest shows
        // happens without the grant.
        AppDriver.grantBluetooth()
    }

    @After
    fun removeObservers() = observers.forEach { NotificationCenter.shared().removeObserver(it) }

    @Test
    fun offerScreenFromSettingsShowsTheOfferAndTheLegalLinks() {
        val main = loggedInMain()
        // Unsubscribed: no premium label in the toolbar, no subscribed text on the settings row.
        assertEquals(View.GONE, main.findViewById<View>(R.id.toolbar_premium_days).visibility)
        val settings = openSettings(main)
        val settingsRow = settingsRow(settings, R.string.settings_item_title_subcriptions)
        assertEquals(View.GONE, settingsRow.findViewById<View>(R.id.cell_title_information).visibility)
        settingsRow.performClick()
        AppDriver.idle()
        // The non-null assertion fails the test if the row click did not open the offer screen.
        val screen = main.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_FRAGMENT")!!

        val row = rowAt(screen.requireView(), R.id.fragment_subscription_recycler_view, 0)
        // One row, because the billing stub's table holds a single subscription product.
        assertEquals(1, (row.parent as RecyclerView).adapter!!.itemCount)
        // The price is the stub's second, monthly pricing phase; its P1M period is what the time
        // field shows as " / Monat".
        assertEquals("4,99 €", text(row, R.id.cell_abo_price))
        assertEquals(" / Monat", text(row, R.id.time))
        assertEquals("+  kostenlos", text(row, R.id.cell_abo_additional_description)) // updateProducts passes no trial ("")
        // The after-trial line joins the same monthly price and period: "4,99 €" and P1M give
        // "danach 4,99 €/Monat".
        assertEquals("danach 4,99 €/Monat", text(row, R.id.cell_abo_price_after_trial))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.cell_abo_button_subscription).visibility)

        // The terms link opens a web page fragment whose toolbar carries the same title as the
        // terms entry in settings.
        screen.requireView().findViewById<View>(R.id.fragment_subscription_text_view_agb).performClick()
        AppDriver.idle()
        val page = main.supportFragmentManager.findFragmentByTag("WEB_VIEW_FRAGMENT")!!
        assertEquals(AppDriver.app.getString(R.string.settings_item_title_agb), text(page.requireView(), R.id.fragment_toolbar_title))
    }

    @Test
    fun buyFromTheSubscriptionGateEndsUnpaidAndLeavesTheScreenAsItWas() {
        val main = loggedInMain()
        main.showSubscriptionGate() // what the native playProduct calls without entitlement
        AppDriver.idle()
        // The gate comes up before the offer screen, so the code must be typed before the fragment
        // can be found.
        passParentalGate(main)
        val screen = main.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_FRAGMENT")!!
        // Counting starts before the click, so any will-add notification the buy flow posts would
        // be caught.
        val willAdd = countNotifications(subscriptions.willAddValidSubscriptionNotificationName())

        // The click launches the billing flow; the stub posts USER_CANCELED with no purchases, and
        // the idle that follows delivers it.
        rowAt(screen.requireView(), R.id.fragment_subscription_recycler_view, 0)
            .findViewById<View>(R.id.cell_abo_button_subscription).performClick()
        AppDriver.idle()

        // The cancelled flow posts no notification, leaves no subscription, shows no error dialog
        // and leaves the row still offering the price.
        assertEquals(0, willAdd.size)
        assertFalse(subscriptions.hasValidSubscription())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val row = rowAt(screen.requireView(), R.id.fragment_subscription_recycler_view, 0)
        assertEquals("4,99 €", text(row, R.id.cell_abo_price))
    }

    @Test
    fun restoreWithoutPurchasesShowsProgressThenConditionsNotMet() {
        val main = loggedInMain()
        val settings = openSettings(main)
        // The click shows the progress dialog at once, and the restore result comes later through
        // posted callbacks.
        settingsRow(settings, R.string.settings_item_title_restore_purchases).performClick()

        // Checked before idling: once the posted callbacks run, the dialog is gone.
        val progress = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(progress.isShowing)
        assertEquals(main.getString(R.string.loading), text(progress.findViewById<TextView>(R.id.message)))
        AppDriver.idle()

        assertFalse(progress.isShowing)
        // With no purchases found, the restore ends in the conditions-not-met alert.
        assertAlert(main.getString(R.string.assignment_not_executed_conditions_not_met_error))
    }

    @Test
    fun restoreEndsAlsoWhenSubscriptionsAreUnsupportedAndFromTheOfferScreenLink() {
        val main = loggedInMain()
        val screen = openSubscriptionsFromSettings(main)
        val restore = screen.requireView().findViewById<View>(R.id.fragment_subscription_text_view_restore)

        // Play disconnected: the feature check answers SERVICE_DISCONNECTED (unsupported).
        subscriptions.endDataSourceConnections()
        // Tapped right after the disconnect, before any reconnection has been delivered.
        restore.performClick()
        val progress = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(progress.isShowing)
        AppDriver.idle()
        assertFalse(progress.isShowing)
        // The unsupported path ends in the same alert as the supported one, so the message alone
        // does not tell the two paths apart.
        assertAlert(main.getString(R.string.assignment_not_executed_conditions_not_met_error))

        // The check reconnected the client; a second restore goes the supported way.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        restore.performClick()
        AppDriver.idle()
        assertAlert(main.getString(R.string.assignment_not_executed_conditions_not_met_error))
        // After both restores the offer row still shows the unsubscribed price.
        assertEquals("4,99 €", text(rowAt(screen.requireView(), R.id.fragment_subscription_recycler_view, 0), R.id.cell_abo_price))
    }

    @Test
    fun librarySubscriptionShowsInToolbarSettingsOfferScreenAndRestore() {
        // Logs in with library credentials. The label only becomes visible once the subscription
        // state arrives, so the test waits for it instead of idling once.
        val main = loggedInMain("200001", "1234", "be-lindenhof")
        val label = main.findViewById<TextView>(R.id.toolbar_premium_days)
        AppDriver.idleUntil { label.visibility == View.VISIBLE }
        assertEquals("28 Tage", label.text.toString())

        val settings = openSettings(main)
        val row = settingsRow(settings, R.string.settings_item_title_subcriptions)
        // The settings row shows the same remaining days as the toolbar label, with an "Aktiv: "
        // prefix.
        assertEquals("Aktiv: 28 Tage", text(row, R.id.cell_title_information))

        row.performClick()
        AppDriver.idle()
        val screen = main.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_FRAGMENT")!!
        val subscribed = rowAt(screen.requireView(), R.id.fragment_subscription_recycler_view, 0)
        // A subscribed account's row shows the remaining days where the unsubscribed row showed a
        // price.
        assertEquals("28 Tage", text(subscribed, R.id.text_expiration_date))

        screen.requireView().findViewById<View>(R.id.fragment_subscription_text_view_restore).performClick()
        AppDriver.idle()
        // With an active subscription, restore answers with the reactivated alert instead of the
        // conditions-not-met alert.
        assertAlert(main.getString(R.string.assignment_subscription_reactivated))
    }

    @Test
    fun paidPurchaseWithABadSignatureIsRefusedAndNeverRecorded() {
        val main = loggedInMain()
        val screen = openSubscriptionsFromSettings(main)
        // The buy click happens first, and its cancellation is idled away before counting starts,
        // so only the injected purchase can add notifications.
        rowAt(screen.requireView(), R.id.fragment_subscription_recycler_view, 0)
            .findViewById<View>(R.id.cell_abo_button_subscription).performClick()
        AppDriver.idle()
        val willAdd = countNotifications(subscriptions.willAddValidSubscriptionNotificationName())

        // Test only: Play reports the flow as paid, with a signature no key verifies.
        playReportsPaid("""{"orderId":"GPA.1","packageName":"${main.packageName}",
            "productId":"${SubscriptionsController.SKU_PRODUCT_ID}","purchaseTime":${System.currentTimeMillis()},
            "purchaseState":0,"purchaseToken":"token-bad-signature","autoRenewing":true}""", "Zm9yZ2Vk")
        AppDriver.idle()
        Thread.sleep(300) // time for a registration that should not have started
        AppDriver.idle()

        // The refusal is seen through a log line under the TBSecurity tag, since no dialog or
        // notification follows it.
        assertTrue(ShadowLog.getLogsForTag("TBSecurity").any { it.msg.startsWith("Purchase verification failed") })
        assertEquals(0, willAdd.size)
        assertFalse(subscriptions.hasValidSubscription())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("4,99 €", text(rowAt(screen.requireView(), R.id.fragment_subscription_recycler_view, 0), R.id.cell_abo_price))
    }

    // ---- helpers

    private fun loggedInMain(user: String = "demo@example.com", password: String = "demo1234",
                             library: String = ""): MainActivity {
        // The context is handed over before login, since the account controller belongs to this
        // environment.
        val env = Environment.shared()
        env.setApplicationContext(AppDriver.app)
        // An empty library, the default, logs in as a plain account; the three-argument form is
        // used for library logins too.
        env.accountController.login(user, password, library)
        AppDriver.idleUntil(30000) { env.accountController.hasLoggedInAccount() }
        val main = AppDriver.launchMain() as MainActivity
        // A nonzero item count means the product details from the billing stub have arrived, so
        // the offer rows can be bound.
        AppDriver.idleUntil(30000) { subscriptions.itemsCount() > 0 }
        return main
    }

    private fun openSettings(main: MainActivity): SettingsFragment {
        main.findViewById<View>(R.id.toolbar_settings_button).performClick()
        AppDriver.idle()
        // The settings button may raise the parental gate first; passParentalGate does nothing
        // when no gate is up.
        passParentalGate(main)
        return main.supportFragmentManager.findFragmentByTag("SETTINGS_FRAGMENT") as SettingsFragment
    }

    private fun openSubscriptionsFromSettings(main: MainActivity): Fragment {
        clickSettingsRow(openSettings(main), R.string.settings_item_title_subcriptions)
        return main.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_FRAGMENT")!!
    }

    /** Types the code the gate shows in words, if the gate is up. */
    private fun passParentalGate(main: MainActivity) {
        // Returns without typing anything when no fragment carries the gate tag.
        val gate = main.supportFragmentManager.findFragmentByTag("PARENTAL_GATE") ?: return
        val view = gate.requireView()
        // The words list and the keys list share an index. A word found at index 4 presses
        // number4, and one at index 1 presses number1.
        val words = listOf(R.string.number_as_word_zero, R.string.number_as_word_one, R.string.number_as_word_two,
            R.string.number_as_word_three, R.string.number_as_word_four, R.string.number_as_word_five,
            R.string.number_as_word_six, R.string.number_as_word_seven, R.string.number_as_word_eight,
            R.string.number_as_word_nine).map { main.getString(it) }
        val keys = listOf(R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9)
        val pad = view.findViewById<View>(R.id.fragment_parent_random_edittext_password_number_field)
        // The prompt is split on single spaces. A word not in the list makes indexOf give -1, the
        // lookup throws and the test fails.
        for (word in text(view, R.id.fragment_parent_random_password_text).trim().split(" ")) {
            pad.findViewById<View>(keys[words.indexOf(word)])
                .findViewById<View>(R.id.view_number_button_button).performClick()
        }
        AppDriver.idle()
    }

    private fun settingsRow(settings: SettingsFragment, title: Int): View {
        // Rows are matched by their title against the string resource; first throws if no row
        // carries it.
        val index = (0 until settings.itemsCount()).first { settings.titleForItem(it) == settings.getString(title) }
        return rowAt(settings.requireView(), R.id.fragment_settings_list_recycler_view, index)
    }

    private fun clickSettingsRow(settings: SettingsFragment, title: Int) {
        settingsRow(settings, title).performClick()
        AppDriver.idle()
    }

    private fun rowAt(root: View, recyclerId: Int, index: Int): View {
        val list = root.findViewById<RecyclerView>(recyclerId)
        // RecyclerView only binds holders for laid-out positions, so the list is scrolled and the
        // test waits until the holder for the index exists.
        list.scrollToPosition(index)
        AppDriver.idleUntil { list.findViewHolderForAdapterPosition(index) != null }
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun text(root: View, id: Int) = text(root.findViewById(id))
    private fun text(view: TextView) = view.text.toString()

    private fun assertAlert(message: String) {
        // The latest dialog Robolectric recorded; it throws a cast error or null failure if no
        // alert was shown.
        val alert: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals(message, shadowOf(alert).message.toString())
    }

    /**
     * Returns a live list that fills as notifications arrive. The observer is tracked so
     * removeObservers can unregister it.
     */
    private fun countNotifications(name: String): MutableList<Any> {
        val seen = mutableListOf<Any>()
        val observer = NotificationObserverCallback { seen.add(it) }.also { observers.add(it) }
        NotificationCenter.shared().addObserver(observer, name, 0L, true)
        return seen
    }

    /** The billing stand-in's listener hears a paid purchase: built by reflection, test code only. */
    private fun playReportsPaid(originalJson: String, signature: String) {
        // Reflection reads the controller's private billingClient and then the stub's stored
        // listener, so the purchase reaches the same listener a real flow would call.
        val client = SubscriptionsController::class.java.getDeclaredField("billingClient")
            .apply { isAccessible = true }.get(subscriptions)
        val listener = client.javaClass.getDeclaredField("purchasesUpdatedListener")
            .apply { isAccessible = true }.get(client) as PurchasesUpdatedListener
        // Purchase and BillingResult are built through constructors that are not public, so both
        // are made accessible first.
        val purchase = Purchase::class.java.getDeclaredConstructor(String::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(originalJson, signature)
        // Code 0 is BillingResponseCode.OK in the stub, so the listener sees a successful flow.
        val ok = BillingResult::class.java.getDeclaredConstructor(Int::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(0, "")
        // Called on the test thread directly rather than posted, so the idles that follow run
        // whatever the controller posts in response.
        listener.onPurchasesUpdated(ok, listOf(purchase))
    }
}

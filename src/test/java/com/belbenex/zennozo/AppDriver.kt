package com.belbenex.zennozo

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Looper
import com.zennozo.tb_rest_module.Environment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

/** Drives the app as the launcher and the system would: starts activities the app asks for. */
object AppDriver {
    val app get() = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<out Activity>>()

    fun launchMain(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).get()

    /** Opens the app's screen for [intent]; [closeAll] closes it again. */
    fun open(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().also { screens += it; idle() }

    /** Closes the screens opened here, as leaving the app does: their observers of the shared native notifications go. */
    fun closeAll() {
        screens.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        screens.clear()
        idle()
    }

    /** Starts the next of the app's own activities it asked for that is not in [skip]. */
    fun followStartedActivity(skip: Set<String> = emptySet()): Activity? {
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedActivity ?: return null
            val name = intent.component?.className ?: continue
            if (name in skip) continue
            return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get().also { idle() }
        }
    }

    /** Starts the first activity of that class the app asked for, skipping the others. */
    fun <T : Activity> follow(cls: Class<T>): T {
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedActivity ?: error("${cls.simpleName} was not started")
            if (intent.component!!.className == cls.name)
                return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
        }
    }

    /** The network watcher a fresh process would have: the shared Environment keeps its NetworkState (context, receiver) across tests. */
    fun freshNetworkState() = Environment::class.java.getDeclaredField("mNetworkState")
        .apply { isAccessible = true }.set(Environment.shared(), null)

    /** Logs the demo account in afresh; the log-out row also closes the parental gate, native state that outlives a test. */
    fun logInWithClosedGate() {
        val env = Environment.shared().apply { setApplicationContext(app) }
        val settings = env.settingsController()
        settings.doActionForItemAtIndex((0 until settings.itemsCount()).first {
            settings.actionIdForItemAtIndex(it) == "action_account_logout"
        })
        env.accountController.login("demo@example.com", "demo1234", "")
        idleUntil { env.accountController.hasLoggedInAccount() }
    }

    /** An image that arrived (a bitmap made at run time), not one of the app's placeholder images. */
    fun arrived(image: Drawable?) = image is BitmapDrawable && shadowOf(image).createdFromResId == -1

    /** Takes the network away as the system does: no active network, then the connectivity broadcast. */
    fun goOffline() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).apply {
            clearAllNetworks()
            setActiveNetworkInfo(null)
        }
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }

    fun grantBluetooth() = shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper run until the condition holds (background work posts to it). */
    fun idleUntil(timeoutMs: Long = 30000, condition: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
        while (!condition()) {
            check(System.nanoTime() < end) { "condition not met in $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}

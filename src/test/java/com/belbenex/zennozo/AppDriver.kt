package com.belbenex.zennozo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Drives the app as the launcher and the system would: starts activities the app asks for. */
object AppDriver {
    val app get() = RuntimeEnvironment.getApplication()

    fun launchMain(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get().also { idle() }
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

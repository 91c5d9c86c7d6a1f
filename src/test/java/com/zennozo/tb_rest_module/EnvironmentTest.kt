/*
 * Robolectric tests of Environment's account state and of its exception reporting through
 * NotificationCenter. A fresh data directory yields no logged-in account. An unreadable
 * session.json makes setApplicationContext report a caught exception with a message. That report
 * reaches observers on the main looper only after it is idled, and stops once the observer is
 * removed.
 */
package com.zennozo.tb_rest_module

import android.os.Looper
import com.zennozo.tb_rest_module.foundation.Notification
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EnvironmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun freshDataDirHasNoLoggedInAccount() {
        Environment.shared().setApplicationContext(app)
        assertFalse(Environment.shared().accountController.hasLoggedInAccount())
    }

    @Test
    fun caughtExceptionReachesObserverOnMainLooperUntilRemoved() {
        val env = Environment.shared()
        val received = mutableListOf<String>()
        var onMainThread = false
        val observer = NotificationObserverCallback { notif: Notification ->
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            received.add(notif.stringForKey("message"))
        }
        NotificationCenter.shared().addObserver(observer, env.didCatchExceptionNotificationName(), 0, true)

        // An unreadable stored session is a native failure, reported when the app hands its context over.
        File(app.applicationInfo.dataDir, "session.json").writeText("{not json")
        env.setApplicationContext(app)
        // The report is posted to the main looper, so nothing arrives before idling.
        assertTrue(received.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
        assertTrue(received[0].isNotEmpty())
        assertTrue(onMainThread)
        // The failed read leaves no logged-in account.
        assertFalse(env.accountController.hasLoggedInAccount())

        NotificationCenter.shared().removeObserver(observer)
        File(app.applicationInfo.dataDir, "session.json").writeText("[]")
        env.setApplicationContext(app)
        shadowOf(Looper.getMainLooper()).idle()
        // Still one, whatever the second hand-over reports, since the observer no longer listens.
        assertEquals(1, received.size)
    }
}

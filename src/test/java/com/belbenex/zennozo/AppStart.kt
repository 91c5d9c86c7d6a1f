/*
 * Launches the app through AppDriver.launchMain and keeps following each activity it starts,
 * saving a PNG of every window. shown records the class names already visited and is passed as the
 * skip set, so the loop ends once no new activity is requested. On the permission screen the test
 * taps the button, grants Bluetooth and hands back a granted result for every requested
 * permission.
 */
package com.belbenex.zennozo

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.belbenex.zennozo.activities.PermissionActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): launches the app as the phone's launcher would, with the store
 * stand-in running, follows the screens it opens, answers the permission dialog with "allow", and
 * writes what each shown window draws to target/screens/NN-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Each test instance wipes and recreates the folder, so only this run's screenshots remain.
     */
    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        StoreStandIn.ensureRunning()
        val shown = mutableSetOf<String>()
        var activity: Activity? = AppDriver.launchMain()
        while (activity != null) {
            shown.add(activity.javaClass.name)
            AppDriver.idle()
            screenshot(activity)
            if (activity is PermissionActivity) {
                activity.findViewById<View>(R.id.button).performClick()
                val request = shadowOf(activity).lastRequestedPermission
                AppDriver.grantBluetooth()
                // Bluetooth is granted before the result is delivered, so any check the activity
                // makes after the result finds the permission held.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            activity = AppDriver.followStartedActivity(shown)
        }
    }

    private fun screenshot(activity: Activity) {
        val root = activity.window.decorView
        // createBitmap rejects a width or height of 0, so a view that was never laid out still
        // gets a 1x1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The counter is incremented first, so files are numbered 01, 02 and so on, in the order
        // the screens appeared.
        val file = File(out, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}

package com.belbenex.zennozo

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.belbenex.zennozo.activities.OnBoardingActivity
import com.belbenex.zennozo.activities.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun store() = StoreStandIn.ensureRunning()

    @Test
    fun startWithoutLoginLandsOnOnboardingIntro() {
        AppDriver.grantBluetooth()
        AppDriver.launchMain()
        val onboarding = AppDriver.follow(OnBoardingActivity::class.java)
        for (id in listOf(R.id.button_register, R.id.textView_login, R.id.textView_library_login)) {
            assertEquals(View.VISIBLE, onboarding.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun permissionScreenShowsUntilBluetoothIsGranted() {
        AppDriver.launchMain()
        val permissions = AppDriver.follow(PermissionActivity::class.java)
        val item = permissions.findViewById<View>(R.id.permission_item_bluetooth)
        assertEquals(View.VISIBLE, item.visibility)
        assertTrue(!permissions.isFinishing)

        // Pressing the Bluetooth item's button makes the activity request the permission, and
        // Robolectric's shadow records this as the last request.
        item.findViewById<View>(R.id.button).performClick()
        val request = shadowOf(permissions).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.BLUETOOTH), request.requestedPermissions.toList())
        assertTrue(!permissions.isFinishing)

        // The system dialog: the user grants, and the result reaches the screen.
        AppDriver.grantBluetooth()
        // Robolectric does not answer the request by itself, so the test hands the result to the
        // activity directly. Granting first makes the shadow's permission state agree with that
        // result.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(permissions.isFinishing)
    }
}

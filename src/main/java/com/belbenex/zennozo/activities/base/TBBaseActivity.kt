/*
 * Base activity that keeps each screen behind a bluetooth and storage permission gate. In
 * onPostCreate and every onResume, checkHasPermissions runs both checks and starts
 * PermissionActivity if either fails. Subclasses ask for access through the two request methods,
 * which both use request code 0, so onRequestPermissionsResult sends those answers to the
 * onHasPermissionsChanged hook. A Handler queues this activity as a Runnable to call run() after
 * the window gains focus or a volume key is pressed. Each post first removes any pending one, and
 * onStop clears it.
 */
package com.belbenex.zennozo.activities.base

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.belbenex.zennozo.LoadingPopup
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.PermissionActivity
import com.belbenex.zennozo.util.TBUtil

/**
 * Subclasses must supply getSnackBarContainer and may override onHasPermissionsChanged,
 * checkHasPermissions and the two request methods.
 */
abstract class TBBaseActivity : AppCompatActivity(), Runnable {

    /**
     * Empty by default and called only for request code 0, the code both request methods use.
     */
    protected open fun onHasPermissionsChanged() {}

    /**
     * Because this activity is the Runnable it posts, removeCallbacks(this) cancels whichever
     * run() is still queued.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {

        Log.e("TBBaseActivity", "onCreate")

        super.onCreate(null)

        // Below API 23 (M) the status bar is forced to black.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.BLACK)
        }
    }

    fun showFullscreenLoading()
    {
        LoadingPopup.showLoadingPopUp(this)
    }

    fun hideFullscreenLoading()
    {
        LoadingPopup.hideLoadingPopUp()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Removing before posting leaves at most one pending run(). Losing focus cancels it, so
        // nothing fires while another window is on top.
        if (hasFocus)
        {
            handler.removeCallbacks(this)
            handler.postDelayed(this, 300)
        }
        else
        {
            handler.removeCallbacks(this)
        }
    }

    fun setDrawUnderStatusBar()
    {
        TBUtil.setAllowDrawUnderStatusBar(window)
    }

    fun setDrawUnderNavigationBar()
    {
        TBUtil.setAllowDrawUnderNavigationBar(window)
    }

    private fun setImmersiveFullscreen() {
    }

    private fun registerSystemUiVisibility() {
        val decorView = window.decorView
        decorView.setOnSystemUiVisibilityChangeListener {
            // A zero result means the fullscreen flag was cleared, for example when the system
            // bars are shown.
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                setImmersiveFullscreen()
            }
        }
    }

    private fun unregisterSystemUiVisibility() {
        val decorView = window.decorView
        decorView.setOnSystemUiVisibilityChangeListener(null)
    }

    private fun exitFullscreen() {
        val decorView = window.decorView
        // Zero clears every system UI flag on the decor view.
        decorView.systemUiVisibility = 0
    }

    override fun run() {
        // Re-set this in case the volume keys have changed it.
        setImmersiveFullscreen()
    }

    override fun onStop() {
        // Cancelled before stopping so run() does not fire on a stopped activity.
        handler.removeCallbacks(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached first, so resetting the flags in exitFullscreen does not call
        // it.
        unregisterSystemUiVisibility()
        exitFullscreen()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {

        Log.e("TBBaseActivity", "onPostCreate")
        super.onPostCreate(savedInstanceState)
        // This check also runs in onResume, so returning from PermissionActivity checks again. If
        // access is still missing, another PermissionActivity is started.
        checkHasPermissions()
    }

    override fun onResume() {

        Log.e("TBBaseActivity", "onResume")
        super.onResume()

        checkHasPermissions()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Volume keys can change the system UI, so run() is queued 500 ms later after dropping any
        // earlier pending one. The key is still passed to super, so the volume still changes.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            handler.removeCallbacks(this)
            handler.postDelayed(this, 500)
        }

        return super.onKeyDown(keyCode, event)
    }

    abstract fun getSnackBarContainer():View

    protected fun hasBluetoothPermission():Boolean
    {
        Log.e("BASE ACTIVITY", "hasBluetoothPermission " + checkSelfPermission("android.permission.BLUETOOTH"))
        // True only when the result equals PERMISSION_GRANTED; any other result gives false.
        return if (checkSelfPermission("android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED) {

            false
        } else {
            true
        }
    }

    protected fun hasWriteExtStoragePermission():Boolean
    {
        Log.e("BASE ACTIVITY", "hasWriteExtStoragePermission " + checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
        // From API 29 (Q) this returns true without checking. From 23 to 28 the runtime grant
        // decides. Below 23 it returns true, since permissions are granted at install time there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            Log.e("BASE ACTIVITY", "hasWriteExtStoragePermission IS Q - return true")
            return true
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Log.e("BASE ACTIVITY", "hasWriteExtStoragePermission IS M - return " + checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
                return if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

                    false
                } else {
                    true
                }
            }
            else
            {
                Log.e("BASE ACTIVITY", "hasWriteExtStoragePermission return true")
                return true
            }
        }
    }

    protected fun hasPermissions():Boolean
    {
        // Both must hold. Bluetooth is checked first, and when it fails the storage check and its
        // logging are skipped.
        return hasBluetoothPermission() && hasWriteExtStoragePermission()
    }

    protected open fun checkHasPermissions()
    {
        if (hasPermissions()) {
            return
        }

        Log.e("TBBaseActivity", "NO PERMISSIONS, start activity PermissionsActivity")
        // This runs on every onPostCreate and onResume while either check fails.
        startActivity(Intent(applicationContext, PermissionActivity::class.java))
    }

    fun getPermissionDeniedMessage():String
    {
        return getString(R.string.permissions_denied)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        Log.i("TBBaseActivity", "onRequestPermissionsResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Log.i("TBBaseActivity", "requestCode $requestCode")

        // Results are only logged, and the hook is called whatever they are, so subclasses must
        // check again themselves.
        if (requestCode == 0) {

            for (grantResult in grantResults) {
                Log.i("TBBaseActivity", "grantResult $grantResult")
            }

            onHasPermissionsChanged()
        }
    }

    /**
     * Returns true only when no request was launched, meaning access is already held.
     */
    protected open fun requestWriteExtStoragePermission():Boolean {

        Log.e("TBBaseActivity", "requestWriteExtStoragePermission")
        var hasPermissions = true

        // Android 11 new request method
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Log.e("TBBaseActivity", "requestWriteExtStoragePermission on R")
            startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:com.belbenex.zennozo")))

            hasPermissions = false;
        }
        else
        {
            // Below R, or on R and above once all-files access is held, this falls back to the
            // runtime WRITE_EXTERNAL_STORAGE check.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "already has permissions", Toast.LENGTH_LONG).show()
            }
            else
            {
                Toast.makeText(this, "ActivityCompat.requestPermissions", Toast.LENGTH_LONG).show()
                // Code 0 sends the answer on to onHasPermissionsChanged.
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
                hasPermissions = false
            }
        }

        return hasPermissions
    }

    protected open fun requestBluetoothPermission():Boolean {

        Log.e("TBBaseActivity", "requestBluetoothPermission")

        var hasPermissions = true

        // Same flow as the storage request without the settings screen: if already granted it
        // shows a toast and returns true, otherwise it requests with code 0 and returns false.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "already has permissions", Toast.LENGTH_LONG).show()
        }
        else
        {
            Toast.makeText(this, "ActivityCompat.requestPermissions", Toast.LENGTH_LONG).show()
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.BLUETOOTH), 0)
            hasPermissions = false
        }

        return hasPermissions
    }
}

/*
 * Hosts a Unity player full screen to show a book described by the JSON string in the launching
 * intent's "info" extra, then hands the page range that was read back to the caller. onCreate
 * builds the player and its fragment, and onPlayUnity stores the JSON and opens it through
 * UnityBridge. Four seconds later BookIsLoaded hides the other fragments, locks landscape and
 * hides the system bars. The listener callbacks track the lowest and highest page indices, and
 * TigerBookClosed returns them with the end scene as the activity result. Lifecycle, memory and
 * input events are passed on to the player, with pause, resume and back-key forwarding gated by
 * isUnityShowing.
 */
package com.belbenex.zennozo.activities

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zennozo.tb_rest_module.Environment
import com.talbetia.tigerbooksreader.TigerbookListener
import com.talbetia.tigerbooksreader.UnityBridge
import com.talbetia.tigerbooksreader.UnityFragment
import com.belbenex.zennozo.R
import com.unity3d.player.UnityPlayer

class UnityPlayerActivity : AppCompatActivity(), TigerbookListener {



    /**
     * Target of runOnUiThread in hideUnity, so the hide can be requested from any thread.
     */
    private var thisActivity: Activity = this
    private var mUnityPlayer: UnityPlayer? = null
    /**
     * Set true by showUnity and false by hideUnity; onPause, onResume and the back-key handlers
     * only act on the player while it is true.
     */
    var isUnityShowing = false
        private set
    private var unityFragment: UnityFragment? = null
    /**
     * Kept after onPlayUnity so UnityIsLoaded can open the same book again.
     */
    private var unityJson: String? = null

    /**
     * Lazy caches the result of the first lookup, so the first read must come after
     * setContentView; setupUnity is that first read.
     */
    private val unityContainer: FrameLayout? by lazy {
        window.decorView.findViewById<FrameLayout>(R.id.unity_container)
    }

    /**
     * Starting values that any reported page replaces: pages 3 then 7 give min 3 and max 7, while
     * with no reports the result still carries 9999 and 0.
     */
    var minSceneIdx = 9999
    var maxSceneIdx = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        Environment.shared().setApplicationContext( this.getApplicationContext());
        Environment.shared().setActivity(this)
        Log.e("UNITY ACTIVITY", "DID START UNNITY ACTIVITY")
        setContentView(R.layout.activity_unityplayer)

        // Must run before onPlayUnity, which opens the book on mUnityPlayer.
        setupUnity(savedInstanceState)

        val json = intent.getStringExtra("info")

        Log.e("UNITY ACTIVITY", "WILL PLAY")
        if (json != null) {


                onPlayUnity(true, json)

        }


        // Runs on a fixed 4000 ms timer, whether or not a load callback has arrived.
        Handler(Looper.getMainLooper()).postDelayed({
            BookIsLoaded()
         }, 4000)



    }

    protected fun setupUnity(savedInstanceState: Bundle?) {
        thisActivity = this
        mUnityPlayer = UnityPlayer(this)

        val settings = mUnityPlayer!!.settings
        // Falls back to GLES mode 1 when the settings hold no "gles_mode" entry.
        mUnityPlayer!!.init(settings.getInt("gles_mode", 1), false)


        // On recreation the fragment manager restores the fragment itself, so a second one is not
        // added and unityFragment stays null.
        if (savedInstanceState == null) {
            unityFragment = UnityFragment.newInstance(mUnityPlayer)
            unityFragment?.let {
                supportFragmentManager.beginTransaction().add(unityContainer!!.id, it).commit()

            }
        }

        UnityBridge.activity = this
        UnityBridge.SetFullscreenState(mUnityPlayer, true);

    }

     protected fun hideUnity() {
         isUnityShowing = false

            mUnityPlayer?.pause()
            // The visibility change is marshalled to the UI thread because TigerBookClosed, which
            // calls this, may arrive from the bridge.
            thisActivity.runOnUiThread(Runnable { unityContainer!!.visibility = View.GONE })

    }

    /**
     * Without a super call the system back action never finishes the activity; only the log line
     * runs.
     */
    override fun  onBackPressed() {
        Log.e("UNITY ACTIVITY", "ON BACK PRESSED ")
    }

    protected fun showUnity() {
        isUnityShowing = true
        mUnityPlayer?.resume()
        // The container stays invisible but laid out until BookIsLoaded makes it visible.
        unityContainer!!.visibility = View.INVISIBLE
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mUnityPlayer?.windowFocusChanged(hasFocus)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mUnityPlayer?.configurationChanged(newConfig)
    }

    override fun BookOnPageFinishedLoading(pageNumber: Int) {
        Log.e("UNITY ACTIVITY", "BookOnPageFinishedLoading ${pageNumber}")
        // Each finished page widens the range: after 5, 2 and 8 it spans min 2 to max 8.
        maxSceneIdx = Math.max(pageNumber, maxSceneIdx)
        minSceneIdx = Math.min(pageNumber, minSceneIdx)
        Log.e("UNITY ACTIVITY", "BookOnPageFinishedLoading ${pageNumber}")

    }

    override fun TigerBookClosed(sceneIdx: Int) {
        Log.e("UNITY ACTIVITY", "TigerBookClosed ${sceneIdx}")
        val returnIntent = Intent()
        returnIntent.putExtra("tigerbookEndSceneIdx", sceneIdx)
        returnIntent.putExtra("tigerbookMaxSceneIdx", maxSceneIdx)
        returnIntent.putExtra("tigerbookMinSceneIdx", minSceneIdx)
        // The player is paused and hidden before the result is set and the activity finishes.
        hideUnity()
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun UnityIsLoaded() {
        // Does nothing if onPlayUnity has not stored a JSON string yet.
        unityJson?.let{
            Handler(Looper.getMainLooper()).post {
                UnityBridge.OpenUnity(mUnityPlayer, unityJson)
            }
        }

    }

    override fun ErrorReceived() {
        Log.e("UNITY ACTIVITY", "ErrorReceived")
    }

    override fun BookIsLoaded() {
        Log.e("UNITY ACTIVITY", "BookIsLoaded")

        Handler(Looper.getMainLooper()).post {

            // Every fragment outside the Unity container is hidden, so only the Unity view stays
            // on screen.
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment.id != unityContainer!!.id) {
                    supportFragmentManager.beginTransaction().hide(fragment).commit()
                }

            }


            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            unityContainer!!.visibility = View.VISIBLE

            // API 30 and above hide the bars through the insets controller; older versions use the
            // fullscreen window flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val controller = window.insetsController
                Log.e("UNITY", "WILL SET FULL SCREEN HIDING NAV AR")
                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars()
                        or WindowInsets.Type.navigationBars())
                    // Swiping shows the bars only briefly, and they hide again on their own.
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }

            } else {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            UnityBridge.SetFullscreenState(mUnityPlayer, true);
        }

    }


    fun onPlayUnity(show: Boolean, info: String) {

        if (show) {
            Log.e("UNITY ACTIVITY", "SHOULD SHOW UNITY")
            showUnity()
            unityJson = info
            Log.e("UNITY ACTIVITY", "json :" + info)
            UnityBridge.OpenUnity(mUnityPlayer, unityJson!!)
            UnityBridge.SetFullscreenState(mUnityPlayer, true)
        } else {
            // Passing false only pauses and hides the player; the stored JSON is kept.
            hideUnity()
        }

    }

    override fun onDestroy() {
        // The player quits before the activity's own teardown in super.onDestroy.
        mUnityPlayer?.quit()
        super.onDestroy()
        Log.e("UNITY ACTIVITY ", "DESTROY");

    }

    override fun onPause() {
        super.onPause()
        if (isUnityShowing) {
            mUnityPlayer?.pause()

        }
    }

    override fun onResume() {
        super.onResume()
        if (isUnityShowing) {
            mUnityPlayer?.resume()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.d("Unity_", "onLowMemory")
        mUnityPlayer?.lowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the critical running level triggers lowMemory; other trim levels are just passed to
        // super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.d("Unity_", "onTrimMemory")

            mUnityPlayer?.lowMemory()
        }
    }

    // Key events with ACTION_MULTIPLE are handed straight to the Unity player.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val player = mUnityPlayer
        if (player != null && event.action == KeyEvent.ACTION_MULTIPLE) {
            return player.injectEvent(event)
        }
        // Every other key action takes the normal dispatch path, which leads to onKeyDown and
        // onKeyUp.
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key is forwarded, on both down and up, while Unity is showing; other keys
        // fall through to the default handling.
        if (mUnityPlayer != null && isUnityShowing) {
            when(keyCode) {
                KeyEvent.KEYCODE_BACK-> {
                    return mUnityPlayer!!.injectEvent(event)
                }
            }

        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (mUnityPlayer != null && isUnityShowing) {
            when(keyCode) {
                KeyEvent.KEYCODE_BACK-> {
                    return mUnityPlayer!!.injectEvent(event)
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches go straight to the player; without one the event counts as not handled.
        return if (mUnityPlayer != null) mUnityPlayer!!.injectEvent(event) else false
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return if (mUnityPlayer != null) mUnityPlayer!!.injectEvent(event) else false
    }


    companion object {
        /**
         * The native library loads once, when the class is first initialized, before any instance
         * runs onCreate.
         */
        init {
            System.loadLibrary("native-lib")
        }}

}

/*
 * Embeds a Unity player in the activity and runs a book-reading session through it, recording
 * progress on a ProductItemTracker. setupUnity must run first: it creates and starts the player,
 * puts it in a UnityFragment inside unity_container and sets this activity on UnityBridge.
 * playUnity then sends the book JSON to Unity. Unity answers through the TigerbookListener
 * callbacks: UnityIsLoaded resends the JSON, BookIsLoaded reveals the container in landscape
 * fullscreen, and TigerBookClosed or ErrorReceived ends the session. The isUnityShowing flag, set
 * by showUnity and hideUnity, decides whether lifecycle pause/resume and the back key reach the
 * player.
 */
package com.belbenex.zennozo.activities.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout

import com.zennozo.tb_rest_module.controllers.home.items.ProductItemTracker
import com.belbenex.zennozo.R
import com.talbetia.tigerbooksreader.TigerbookListener
import com.talbetia.tigerbooksreader.UnityBridge
import com.talbetia.tigerbooksreader.UnityFragment
import com.unity3d.player.UnityPlayer

open class UnityPlayerActivityBase : TBBaseActivity(), TigerbookListener {
    private var mUnityPlayer: UnityPlayer? = null
    /**
     * Used by hideUnity to post its view change to the UI thread; setupUnity sets it to this
     * again.
     */
    private var thisActivity: Activity = this

    /**
     * True between showUnity and hideUnity; onPause, onResume, onKeyDown and onKeyUp only involve
     * the player while it is true.
     */
    var isUnityShowing: Boolean = false
        private set
    /**
     * Kept after playUnity so UnityIsLoaded can send the same JSON again if Unity finishes loading
     * later.
     */
    private var unityJson: String? = null
    private var unityFragment: UnityFragment? = null

    private var productTracker: ProductItemTracker? = null

    /**
     * Starts a session; mUnityPlayer is only non-null after setupUnity, so call that first.
     */
    fun playUnity(
        info: String,
        productId: Long,
        productType: Int,
        productLocalPath: String,
        pagesCnt : Int
    ) {

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // A new tracker replaces any earlier one on each call, so later callbacks report to the
        // latest product only.
        productTracker = ProductItemTracker.createTracker(productId, productType, productLocalPath)
        productTracker?.trackTigerbookScenesCnt(pagesCnt)

        // Resumes the player but leaves the container INVISIBLE; BookIsLoaded makes it VISIBLE
        // once the book is ready.
        showUnity()
        unityJson = info
        Log.e("UNITY ACTIVITY", "json :$info")
        UnityBridge.OpenUnity(mUnityPlayer, unityJson!!)
        UnityBridge.SetFullscreenState(mUnityPlayer, true)

    }

    /**
     * The finished page is saved as both the start and the current scene index.
     */
    override fun BookOnPageFinishedLoading(pageNumber: Int) {
        productTracker?.trackTigerbookStartSceneIdx(pageNumber)
        productTracker?.trackTigerbookCurrentSceneIdx(pageNumber)
        Log.e("UNITY ACTIVITY", "BookOnPageFinishedLoading $pageNumber")
        UnityBridge.SetFullscreenState( mUnityPlayer, true)
    }

    /**
     * Records the closing scene and hides Unity but keeps the activity open, unlike ErrorReceived.
     */
    override fun TigerBookClosed(sceneIdx: Int) {
        val returnIntent = Intent()
        returnIntent.putExtra("tigerbookSceneIdx", sceneIdx)
        Log.e("UNITY ACTIVITY", "END PAGE ON CLOSE $sceneIdx tracker $productTracker")
        productTracker?.trackTigerbookClosedAtSceneIdx(sceneIdx)
        hideUnity()
    }

    public override fun getSnackBarContainer(): View {
        return window.decorView
    }

    /**
     * Looked up once on first use; if the layout has no unity_container it is null, and each !!
     * use below then throws.
     */
    private val unityContainer: FrameLayout? by lazy { window.decorView.findViewById<FrameLayout>(R.id.unity_container)}

    protected fun setupUnity(savedInstanceState : Bundle?){
        thisActivity = this

        // The player is created here on every call, but the fragment that holds it is added only
        // on a fresh start, as shown below.
        mUnityPlayer = UnityPlayer(this)

            // gles_mode is read from the player's settings and is 1 when the key is absent.
            var glesMode = mUnityPlayer!!.settings.getInt("gles_mode", 1)
            mUnityPlayer?.init(glesMode, false)

            // After recreation the fragment manager puts back the saved fragments, so none is
            // added and unityFragment stays null.
            if (savedInstanceState == null) {
                val fragment = UnityFragment.newInstance(mUnityPlayer!!)
                unityFragment = fragment

                if (fragment != null) {
                    supportFragmentManager.beginTransaction()
                        .add(unityContainer!!.id, fragment)
                        .commit()
                }
            }

            UnityBridge.activity = this

            UnityBridge.SetFullscreenState( mUnityPlayer, true)

    }

    /**
     * The visibility change goes through runOnUiThread, so hideUnity may be called off the UI
     * thread; showUnity sets visibility directly and needs the UI thread.
     */
    protected fun hideUnity() {

        isUnityShowing = false
        mUnityPlayer?.pause()

        thisActivity.runOnUiThread {
            unityContainer!!.visibility = View.GONE
        }

    }

    protected fun showUnity() {

        isUnityShowing = true
        mUnityPlayer?.resume()

        unityContainer!!.visibility = View.INVISIBLE

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        mUnityPlayer?.windowFocusChanged(hasFocus)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mUnityPlayer != null) mUnityPlayer!!.configurationChanged(newConfig)
    }

    /**
     * Only resends if playUnity has already stored JSON, and posts the call to the main looper.
     */
    override fun UnityIsLoaded() {
        if(unityJson != null){

            Handler(Looper.getMainLooper()).post {
            UnityBridge.OpenUnity(mUnityPlayer, unityJson)
        }
        }
    }

    /**
     * Hides Unity, sets RESULT_CANCELED and finishes the activity.
     */
    override fun ErrorReceived() {

        Log.e("UNITY ACTIVITY", "ERROR RECEIVED FROM UNITY")

        val returnIntent = Intent()

        hideUnity()

        setResult(Activity.RESULT_CANCELED, returnIntent)
        finish()
    }

    /**
     * Runs on the main looper. Every fragment whose id differs from the container id is hidden, so
     * only the Unity fragment stays shown.
     */
    override fun BookIsLoaded() {
        Handler(Looper.getMainLooper()).post {

                val fragments = supportFragmentManager.fragments

                for (fragment in fragments) {
                    if (fragment.id != unityContainer!!.id) {
                        supportFragmentManager.beginTransaction().hide(fragment).commit()
                    }

                }

                Log.e("UNITY", "BOOK IS LOADED")
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                unityContainer!!.visibility = View.VISIBLE


                // API 30 and above hide the status and navigation bars through
                // WindowInsetsController; a swipe shows them for a moment. Older versions use
                // FLAG_FULLSCREEN.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val insetsController = window.insetsController
                    Log.e("UNITY", "WILL SET FULL SCREEN HIDING NAV AR")
                    if (insetsController != null) {
                            insetsController.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())

                            insetsController.systemBarsBehavior =
                                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                } else {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }

                UnityBridge.SetFullscreenState( mUnityPlayer, true)
            }
    }


    override fun onDestroy() {
        // The player is shut down before the activity's own teardown runs.
        mUnityPlayer?.quit()
        super.onDestroy()

        Log.e("UNITY ACTIVITY ", "DESTROY")
    }

    override fun onPause() {
        super.onPause()

        // A hidden player is already paused by hideUnity, so nothing is done for it here.
        if(isUnityShowing)
            mUnityPlayer?.pause()



    }


    override fun onResume() {
        super.onResume()
        // Resumes only while showing, so a hidden player stays paused when the activity comes
        // back.
        if(isUnityShowing)
            mUnityPlayer?.resume()

    }

    override fun onStop() {
        super.onStop()

    }

    // Low Memory Unity
    override fun onLowMemory() {
        super.onLowMemory()
        Log.d("Unity_", "onLowMemory")


        mUnityPlayer?.lowMemory()
    }

    // Trim Memory Unity
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Lower trim levels are ignored; only RUNNING_CRITICAL tells the player memory is low.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.d("Unity_", "onTrimMemory")
            mUnityPlayer?.lowMemory()
        }
    }

    // Pass multiple-key events straight to UnityPlayer
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_MULTIPLE events go to the player; every other key event uses normal dispatch
        // first.
        return if (mUnityPlayer != null && event.action == KeyEvent.ACTION_MULTIPLE) mUnityPlayer!!.injectEvent(
            event
        ) else super.dispatchKeyEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes to Unity only while it is showing; otherwise the activity's default
        // back handling runs.
        return if (mUnityPlayer != null && isUnityShowing && keyCode == KeyEvent.KEYCODE_BACK) mUnityPlayer!!.injectEvent(event) else super.onKeyUp(
            keyCode,
            event
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (mUnityPlayer != null && isUnityShowing && keyCode == KeyEvent.KEYCODE_BACK) mUnityPlayer!!.injectEvent(event) else super.onKeyDown(
            keyCode,
            event
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch goes to the player when one exists; without one it returns false and the
        // touch is not consumed.
        return if (mUnityPlayer != null) mUnityPlayer!!.injectEvent(event) else false
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return if (mUnityPlayer != null) mUnityPlayer!!.injectEvent(event) else false
    }

}

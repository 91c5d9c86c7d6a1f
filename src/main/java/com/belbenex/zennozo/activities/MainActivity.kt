/*
 * Hosts the app's main screen inside a sliding music panel and acts as the entry point that routes
 * toolbar actions, search, product screens and media players to fragments or activities. onCreate
 * registers the activity with the shared Environment, starts billing and the audio service once
 * per process, wires the toolbar and registers NotificationCenter observers; onDestroy removes
 * those observers and closes playback. The present* and show* methods add fragments under fixed
 * tags and return early when a fragment with that tag is already visible, so repeated taps do not
 * stack duplicates. The open*Player methods (the ActivityPlayerDelegate side) close any current
 * playback, then record the new item in the companion's ActivePlaybackInfo before showing a
 * player. The companion fields are shared by every instance for the life of the process, so the
 * detailed and playing products survive activity recreation.
 */
package com.belbenex.zennozo.activities

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.PersistableBundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zennozo.tb_rest_module.ActivityPlayerDelegate
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemTracker
import com.zennozo.tb_rest_module.controllers.home.layouts.QueryLayoutController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.base.SlidingMusicPanelActivity
import com.belbenex.zennozo.constants.Constants
import com.belbenex.zennozo.databinding.ActivityMainBinding
import com.belbenex.zennozo.extensions.hideKeyboard
import com.belbenex.zennozo.extensions.setupToolbar
import com.belbenex.zennozo.fragments.main.MainFragment
import com.belbenex.zennozo.fragments.main.ParentalGateRandomFragment
import com.belbenex.zennozo.fragments.main.ProductDetailsFragment
import com.belbenex.zennozo.fragments.main.home.QueryProductListFragment
import com.belbenex.zennozo.fragments.settings.SettingsFragment
import com.belbenex.zennozo.fragments.settings.subscriptions.SubscriptionsFragment
import com.belbenex.zennozo.fragments.webview.EpubPlayerFragment
import com.belbenex.zennozo.fragments.webview.WebViewFragment
import com.belbenex.zennozo.media_player.MediaPlayerFactory
import com.belbenex.zennozo.musicplayer.AudioPlayerModel
import com.belbenex.zennozo.musicplayer.MediaPlayerFragment
import com.belbenex.zennozo.ui.fragment.BaseFragment
import com.belbenex.zennozo.ui.fragment.NoInternetFragment
import com.belbenex.zennozo.ui.toolbar.MainFragment as ToolbarMainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zennozo.com.tb_android_generics.ui.AlertDialogFactory
import java.io.File
import java.util.HashMap

class MainActivity : SlidingMusicPanelActivity(), ActivityPlayerDelegate, View.OnClickListener {

    /**
     * Process-wide state: these fields outlive any single MainActivity instance and are read and
     * written by the present and player methods below.
     */
    companion object {

        const val TAG = "MainActivity"

        init {
            // Runs once when the companion is first initialised, loading the JNI library before
            // any instance is created.
            System.loadLibrary("native-lib")
        }

        /**
         * Product currently shown in the details screen; presentProductDetails sets it and
         * compares it against the next request to decide whether to pop the old screen first.
         */
        @JvmStatic
        var mActiveDetailedProduct: ProductItemController? = null
        /**
         * Product being played; openUnityPlayer and openEpubPlayer return early while it is null,
         * and the Unity result handler and openAudioPlayer dereference it with !!.
         */
        @JvmStatic
        var mActivePlaybackProduct: ProductItemController? = null
        /**
         * Replaced by each open*Player call and reset by closeActivePlayer, so it only describes
         * the player that was opened last.
         */
        var mActivePlaybackInfo = ActivePlaybackInfo("", "", "", "")

        /**
         * Request code checked in onActivityResult.
         */
        val UNITY_PLAYER_ACTIVITY_RESULT_CODE = 100
        val EPUB_PLAYER_ACTIVITY_RESULT_CODE = 200

        /**
         * Cleared after the first onCreate, so billing and the audio service start once per
         * process rather than on every activity recreation.
         */
        var mInitialStart = true
    }

    private lateinit var binding: ActivityMainBinding

    var mMainFragment: MainFragment? = null
    var toolbarMainFragment : ToolbarMainFragment? = null
    private var noInternetFragment : NoInternetFragment? = null
    private var oldActiveFrag : BaseFragment? = null

    override fun getSnackBarContainer(): View {
        return binding.root
    }

    override fun createContentView(): View {
        return wrapSlidingMusicPanel()
    }

    protected fun wrapSlidingMusicPanel(): View {
        // Inflates the main layout into the panel's content frame with attachToParent true, and
        // returns the panel root so the whole panel becomes the content view; binding is only
        // assigned here, so anything touching binding must run after createContentView.
        binding = ActivityMainBinding.inflate(layoutInflater, slidingBinding.mainContentFrame, true)
        return slidingBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e("MAIN", " ACTIVITY CREATE")

        // The application context is handed to Environment before super.onCreate and the billing
        // start below, which pass through the shared Environment.
        Environment.shared().setApplicationContext(applicationContext)
        if(mInitialStart) {
            initBillingService()
            val handler = Handler(Looper.getMainLooper())
            // The audio service is started 2000 ms later on the main looper instead of
            // immediately.
            handler.postDelayed({ initAudioService() }, 2000)

            mInitialStart = false
        }
        super.onCreate(savedInstanceState)

        // Set again in onResume so Environment points at the instance that is currently in front.
        Environment.shared().setActivity(this)

        this.makeFullscreen()
        // These steps use binding and so come after super.onCreate; setupObservers also performs
        // the first toolbar label update.
        setupToolbar(toolbar = binding.toolbar)
        prepareToolbarListeners()
        setupObservers()
        checkLoginState()

    }

    override fun onResume() {
        Log.e("MAIN", "onRESUME")
        super.onResume()
        Environment.shared().setActivity(this)
        // Re-expands the music panel on return if the player fragment still holds a model.
        checkAudioPlayerState()

    }

    override fun onRestart() {
        super.onRestart()
        Log.e("MAIN", "onRestart")
    }

    override fun onPause() {
        super.onPause()
        Log.e("MAIN", "onPause")
    }

    override fun onDestroy() {
        Log.e("MAIN ", "ON DESTROY")
        // Observers are removed before super.onDestroy so no notification reaches a callback after
        // the activity starts tearing down; closeActivePlayer then resets the shared playback info
        // and stops playback.
        removeObservers()
        super.onDestroy()
        closeActivePlayer()
    }

    override fun onRestoreInstanceState(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        Log.e("MAIN", "ON RESORE INSTANCE STATE")
    }

    private fun initAudioService() {
        Log.e("MAIN", "initAudioService")
        try {
            // The intent targets the MediaPlayerFactory service class.
            val audioServiceIntent = Intent(applicationContext, MediaPlayerFactory::class.java)
            // From API 26 a background app may not call startService, so startForegroundService is
            // used there. Any exception from either call is caught and logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(audioServiceIntent)
            } else {
                applicationContext.startService(audioServiceIntent)
            }
        } catch (e: Exception) {
            Log.e("MAIN", "initAudioService failed", e)
        }
    }

    private fun checkLoginState() {
        Log.e("MainActivity", "checkLoginState")

        // Called from onCreate and again from the logout notification; it opens onboarding without
        // finishing this activity.
        if (!Environment.shared().accountController.hasLoggedInAccount()) {
            val intent = Intent(applicationContext, OnBoardingActivity::class.java)
            Log.e("MainActivity", "start onboarding activity")
            startActivity(intent)
        } else {
            Log.e("MainActivity", "is logged in")
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.toolbar_settings_button) {
            openSettings()
        }
    }

    private fun prepareToolbarListeners() {
        binding.toolbarSettingsButton.setOnClickListener(this)
        // Expanding the search view anchors its start edge to the toolbar layout's start, so it
        // stretches across the toolbar; onClose clears that same constraint to undo it.
        binding.toolbarSearchView.setOnSearchClickListener {
            val constraintSet = ConstraintSet()
            val root = findViewById<ConstraintLayout>(R.id.toolbar_layout)
            constraintSet.clone(root)
            constraintSet.connect(
                R.id.toolbar_search_view,
                ConstraintSet.START,
                R.id.toolbar_layout,
                ConstraintSet.START,
                0
            )
            constraintSet.applyTo(root)
        }
        binding.toolbarSearchView.setOnCloseListener(object : SearchView.OnCloseListener {
            // Closing resets search in a fixed order: hide the keyboard, show home, empty the
            // search query, clear the shared search flag, then refresh the filter tabs so they
            // redraw with the flag off.
            override fun onClose(): Boolean {
                mMainFragment?.apply {
                    hideKeyboard(mMainFragment?.view)
                }

                mMainFragment?.showHome()
                mMainFragment?.searchFragment()?.apply {
                    setQueryString("")
                }
                Environment.shared().homeController().setSearchActive(false)
                mMainFragment?.homeFragment()
                    ?.apply {
                        mFilterTabAdapter?.notifyDataSetChanged()
                    }

                val constraintSet = ConstraintSet()
                val root = findViewById<ConstraintLayout>(R.id.toolbar_layout)
                constraintSet.clone(root)
                constraintSet.clear(R.id.toolbar_search_view, ConstraintSet.START)
                constraintSet.applyTo(root)
                // Returning false lets SearchView run its default close behaviour after this
                // cleanup.
                return false
            }

        })
        binding.toolbarSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting shows the search results with the full query and clears focus from the
            // field; returning true tells SearchView the submit was handled here.
            override fun onQueryTextSubmit(query: String): Boolean {
                mMainFragment?.showSearch()
                mMainFragment?.searchFragment()?.apply {
                    setQueryString(query)
                }
                binding.toolbarSearchView.clearFocus()
                Log.e("ACTIVITY", "SET SEARCH QUERY: " + query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Log.e("ACTIVITY", "onQueryTextChange: " + newText)

                // Each keystroke switches screens: typing "ab" shows search with query "ab" and
                // sets the search flag; deleting back to an empty field shows home and clears the
                // flag, and both paths refresh the filter tabs.
                if (newText.length == 0) {

                    mMainFragment?.showHome()

                    Environment.shared().homeController().setSearchActive(false)
                    mMainFragment?.homeFragment()
                        ?.apply {
                            mFilterTabAdapter?.notifyDataSetChanged()
                        }
                } else {
                    Log.e("ACTIVITY", "show search and set query string $newText")
                    mMainFragment?.showSearch()
                    mMainFragment?.searchFragment()?.apply {
                        setQueryString(newText)
                    }
                    Environment.shared().homeController().setSearchActive(true)
                    mMainFragment?.homeFragment()
                        ?.apply {
                            mFilterTabAdapter?.notifyDataSetChanged()
                        }
                }
                return true
            }


        })
    }

    private fun openSettings() {
        // The loading overlay is hidden before the duplicate checks, so it is cleared even when
        // the method returns early.
        hideFullscreenLoading()
        val parentalFrgmt =
            supportFragmentManager.findFragmentByTag("PARENTAL_GATE") as ParentalGateRandomFragment?
        if (parentalFrgmt != null && parentalFrgmt.isVisible) {
            Log.e("ACTIVITY", "ParentalGateRandomFragment already VISIBLE")
            return
        }

        val settingsFrgmt =
            supportFragmentManager.findFragmentByTag("SETTINGS_FRAGMENT") as SettingsFragment?
        if (settingsFrgmt != null && settingsFrgmt.isVisible) {
            Log.e("ACTIVITY", "SettingsFragment already VISIBLE")
            return
        }

        // Deferred so it can either run now or be handed to the parental gate when the gate is no
        // longer valid.
        val doOpenSettings = {
            val settingsFragment = SettingsFragment()
            addToFullScreenBackStack(settingsFragment, "SETTINGS_FRAGMENT")
        }

        if (Environment.shared().parentalGateController().isStillValid()) {
            doOpenSettings()
        } else {
            val parentalGateFragment = ParentalGateRandomFragment.createInstance(doOpenSettings)
            // The gate is added by tag only, with no container id and no back stack entry; the tag
            // "PARENTAL_GATE" is what the duplicate check above and in showSubscriptionGate looks
            // for.
            supportFragmentManager
                .beginTransaction()
                .add(parentalGateFragment, "PARENTAL_GATE")
                .commit()
        }
    }

    fun presentProductList(title: String, list: QueryLayoutController) {
        val queryProductFrgmt =
            supportFragmentManager.findFragmentByTag("PRODUCT_LIST_FRAGMENT") as QueryProductListFragment?
        if (queryProductFrgmt != null && queryProductFrgmt.isVisible) {
            Log.e("ACTIVITY", "QueryProductListFragment already VISIBLE")
            return
        }

        // The title and layout controller are passed through the constructor rather than as
        // arguments.
        val productListFragment = QueryProductListFragment(title, list)
        addToContentBackStack(productListFragment, "PRODUCT_LIST_FRAGMENT")
    }

    fun presentProductDetails(product: ProductItemController, fullscreen: Boolean = false) {

        // Search focus and keyboard are dropped first so the details screen does not open under an
        // active search field.
        binding.toolbarSearchView.clearFocus()
        mMainFragment?.let {
            it.hideKeyboard(binding.toolbarSearchView)
        }

        // A playing panel is collapsed so the details screen is not covered by the expanded
        // player.
        if (isPlayingMedia()) {
            collapsePanel()
        }

        // Opening a different product first pops the details screen, if one is shown, with
        // onBackPressed (another screen, or none, would be popped or left instead). The same product
        // falls through to the visibility check and returns if already shown.
        if (mActiveDetailedProduct != null) {
            if (mActiveDetailedProduct!!.productId() != product.productId() && supportFragmentManager.findFragmentByTag("Product_Details")?.isVisible == true) {
                onBackPressed()
            }
        }

        val detailsFrgmt =
            supportFragmentManager.findFragmentByTag("Product_Details") as ProductDetailsFragment?
        if (detailsFrgmt != null && detailsFrgmt.isVisible) {
            Log.e("ACTIVITY", "PRODUCT DETAILS ALREADY VISIBLE")
            return
        }

        // Recorded only after the duplicate check passes; the new fragment gets no arguments, so
        // the shared mActiveDetailedProduct is the only place the product is stored here.
        mActiveDetailedProduct = product

        Log.e("ACTIVITY", "did init active detail product $product")

        var prodDetailsFragment = ProductDetailsFragment()

        if (!fullscreen) {
            addToContentBackStack(prodDetailsFragment, "Product_Details")
            Log.e("ACTIVITY", "ADD TO CONTENT BACK PRODUCT DETAILS")
        } else {
            Log.e("ACTIVITY", "ADD TO FULLSCREEN PRODUCT DETAILS")
            addToFullScreenBackStack(prodDetailsFragment, "Product_Details")
        }
    }

    fun presentWebView(
        title: String,
        path: String,
        fullscreen: Boolean,
        webUrl: String?
    ) {

        val webViewFrgmt =
            supportFragmentManager.findFragmentByTag("WEB_VIEW_FRAGMENT") as WebViewFragment?
        if (webViewFrgmt != null && webViewFrgmt.isVisible) {
            Log.e("ACTIVITY", "WEB_VIEW_FRAGMENT already VISIBLE")
            return
        }

        // Title and path travel as fragment arguments, while the page source is set directly on
        // the fragment.
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("path", path)

        val webViewFragment = WebViewFragment()
        webViewFragment.arguments = bundle

        // Online with a webUrl loads that URL; otherwise the bundled page is used, for example
        // path "about.html" becomes ASSETS_HTML_FOLDER + "/" + "about.html", since the separator
        // is "/" on Android.
        if (webUrl != null && Environment.shared().hasInternetConnection()) {
            webViewFragment.setHtmlFromAssets(webUrl)
        } else {
            webViewFragment.setHtmlFromAssets(Constants.ASSETS_HTML_FOLDER + File.separator + path)
        }

        if (fullscreen) {
            addToFullScreenBackStack(webViewFragment, "WEB_VIEW_FRAGMENT")
        } else {
            addToContentBackStack(webViewFragment, "WEB_VIEW_FRAGMENT")
        }
    }

    /**
     * Called at the start of every open*Player method so the previous player is stopped and the
     * panel collapsed before another opens.
     */
    fun closeActivePlayer() {
        Log.e("ACTIVITY", "closeActivePlayer")
        mActivePlaybackInfo.reset()
        stopPlayback()
        collapsePanel()
    }

    override fun openUnityPlayer(
        item: ProductItemController,
        path: String,
        title: String,
        iconPath: String,
        info: String
    ) {

        hideFullscreenLoading()
        // Playback is closed even when the null check below then returns, so a missing playback
        // product still stops the current player.
        closeActivePlayer()

        if (mActivePlaybackProduct == null) {
            Log.e("ACTIVITY", "UNITY mActivePlaybackProduct is null")
            return
        }

        // Only reached with a non-null playback product; the item parameter is not used for this
        // check.
        mActivePlaybackInfo =
            ActivePlaybackInfo(path, title, iconPath, info)

        Log.e("MAIN", "UNITY PLAYER INFO " + info)

        val intent = Intent(this, UnityPlayerActivity::class.java)
        intent.putExtra("info", info)
        // Launched through resultLauncher, so the scene indices come back in its callback and not
        // through onActivityResult.
        resultLauncher.launch(intent)
    }


    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity is started.
     */
    var resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        Log.e("MAIN", "ON ACTIVITY RESULT UNITY : " + result)

        if (result.resultCode == RESULT_OK) {
            if (result.data != null) {
                // Missing extras default to 0; the keys map crosswise: end index becomes the
                // closed-at scene, max index becomes the current scene, min index the start scene.
                // For example end 5, min 0, max 7 records start 0, current 7, closed at 5.
                val currentMaxSceneIdx =
                    result.data!!.getIntExtra("tigerbookEndSceneIdx", 0)
                val minSceneIdx = result.data!!
                    .getIntExtra("tigerbookMinSceneIdx", 0)
                val maxSceneIdx = result.data!!
                    .getIntExtra("tigerbookMaxSceneIdx", 0)

                // The tracker is keyed by the shared playback product, not the item passed to
                // openUnityPlayer, so that product must still be set when the Unity activity
                // returns.
                val uniqueId = mActivePlaybackProduct!!.productId()
                val productType = mActivePlaybackProduct!!.type()
                val productTracker = ProductItemTracker.createTracker(
                    uniqueId,
                    productType,
                    mActivePlaybackProduct!!.productLocalPath()
                )

                productTracker.trackTigerbookScenesCnt(mActivePlaybackProduct!!.attributesPagesCount())
                productTracker.trackTigerbookStartSceneIdx(minSceneIdx)
                productTracker.trackTigerbookCurrentSceneIdx(maxSceneIdx)
                productTracker.trackTigerbookClosedAtSceneIdx(currentMaxSceneIdx)

            }
        }
    }

    override fun openEpubPlayer(
        item: ProductItemController,
        path: String,
        title: String,
        iconPath: String,
        info: String
    ) {

        hideFullscreenLoading()

        closeActivePlayer()

        if (mActivePlaybackProduct == null) {
            Log.e("ACTIVITY", "EPUB mActivePlaybackProduct is null")
            return
        }

        mActivePlaybackInfo =
            ActivePlaybackInfo(path, title, iconPath, info)

        // This duplicate check runs after playback was closed and mActivePlaybackInfo replaced, so
        // a repeated call still resets the player even when it returns here.
        val webViewFrgmt =
            supportFragmentManager.findFragmentByTag("EPUB_VIEW_FRAGMENT") as EpubPlayerFragment?
        if (webViewFrgmt != null && webViewFrgmt.isVisible) {
            Log.e("ACTIVITY", "EPUB_VIEW_FRAGMENT already VISIBLE")
            return
        }

        val epubPlayerFragment = EpubPlayerFragment()
        epubPlayerFragment.epubPath = path
        // The fragment receives the EPUB path and the shared playback product directly, not as
        // arguments.
        epubPlayerFragment.setProductController(mActivePlaybackProduct!!)
        addToFullScreenBackStack(epubPlayerFragment, "EPUB_VIEW_FRAGMENT")

    }

    override fun openVideoPlayer(
        item: ProductItemController,
        path: String,
        title: String,
        iconPath: String,
        info: String
    ) {
        hideFullscreenLoading()
        closeActivePlayer()

        // Unlike the Unity and EPUB paths, this one does not require mActivePlaybackProduct and
        // builds the player from the item parameter.
        mActivePlaybackInfo =
            ActivePlaybackInfo(path, title, iconPath, info)

        Log.e(
            "ACTIVITY",
            "OPEN VIDEO PLAYER: $path $title $iconPath $info"
        )
        addToFullScreenBackStack(MediaPlayerFragment.newInstance(item), "VIDEO_PLAYER_FRAGMENT")
    }

    override fun openAudioPlayer(
        item: ProductItemController,
        path: String,
        title: String,
        iconPath: String,
        info: String
    ) {

        // Returns before closing the current player, so without a detailed product the current
        // audio keeps playing.
        if (mActiveDetailedProduct == null) {
            return
        }

        hideFullscreenLoading()
        closeActivePlayer()

        mActivePlaybackInfo =
            ActivePlaybackInfo(path, title, iconPath, info)

        // Built from the just-stored playback info, so model and mActivePlaybackInfo describe the
        // same track.
        val model = AudioPlayerModel(
            mActivePlaybackInfo.mIconPath,
            mActivePlaybackInfo.mPath,
            mActivePlaybackInfo.mTitle
        )

        // Does nothing when the base class has no player fragment, and then checkAudioPlayerState
        // does not expand the panel either.
        playerFragment?.updateModel(mActivePlaybackProduct!!, model)

        checkAudioPlayerState()
    }

    fun checkAudioPlayerState() {

        // The panel is expanded only while the player fragment holds a model; also called from
        // onResume.
        if (playerFragment?.model() != null) {
            expandPanel()
        }
    }


    override fun showSubscriptionGate() {
        val parentalFrgmt =
            supportFragmentManager.findFragmentByTag("PARENTAL_GATE") as ParentalGateRandomFragment?
        if (parentalFrgmt != null && parentalFrgmt.isVisible) {
            Log.e("ACTIVITY", "ParentalGateRandomFragment already VISIBLE")
            return
        }

        val subscriptionFrgmt =
            supportFragmentManager.findFragmentByTag("SUBSCRIPTION_FRAGMENT") as SubscriptionsFragment?
        if (subscriptionFrgmt != null && subscriptionFrgmt.isVisible) {
            Log.e("ACTIVITY", "SubscriptionsFragment already VISIBLE")
            return
        }

        // Unlike openSettings, the loading overlay is hidden only after both duplicate checks
        // pass.
        hideFullscreenLoading()

        val doOpenSubScriptionFrgmt = {
            val subscriptions = SubscriptionsFragment()
            addToFullScreenBackStack(subscriptions, "SUBSCRIPTION_FRAGMENT")
        }

        // Same gate pattern as openSettings: open directly while the gate is still valid,
        // otherwise hand the opener to a new gate fragment.
        if (Environment.shared().parentalGateController().isStillValid()) {
            doOpenSubScriptionFrgmt()
        } else {
            val parentalGateFragment = ParentalGateRandomFragment.createInstance(
                doOpenSubScriptionFrgmt
            )
            supportFragmentManager
                .beginTransaction()
                .add(parentalGateFragment, "PARENTAL_GATE")
                .commit()
        }
    }

    private val didLogoutCallback = NotificationObserverCallback { notif ->
        Log.e("MAIN", "DID LOGOUT CALLBACK")
        checkLoginState()
    }
    private val didCatchExceptionCallback = NotificationObserverCallback { notif ->

        hideFullscreenLoading()

        // Only the message is shown; it is the dialog text with an "Ok" button.
        val message = notif.stringForKey("message")
        notif.stringForKey("file")
        notif.stringForKey("line")

        AlertDialogFactory.createDialogWithMessage(
            this@MainActivity,
            message,
            false, "Ok"
        ).show()
    }


    private val didAddValidSubscriptionCallback = NotificationObserverCallback { notif ->
        updateSubscriptionInfoLabel()
    }

    private fun setupObservers() {

        // The logout observer passes accountController.nativeObject where the other two pass 0L;
        // each registration is paired with a removeObserver call in removeObservers.
        NotificationCenter.shared().addObserver(
            didLogoutCallback,
            Environment.shared().accountController.didLogOutNotificationName(),
            Environment.shared().accountController.nativeObject,
            true
        )

        NotificationCenter.shared().addObserver(
            didCatchExceptionCallback,
            Environment.shared().didCatchExceptionNotificationName(),
            0L,
            true
        )

        NotificationCenter.shared().addObserver(
            didAddValidSubscriptionCallback,
            Environment.shared().subscriptionsController().didAddValidSubscriptionNotificationName(),
            0L,
            true
        )

        // The first label update runs on an IO coroutine, so the icon file check and bitmap decode
        // happen off the main thread; its view changes are posted back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            updateSubscriptionInfoLabel()
        }
    }

    private fun removeObservers() {
        NotificationCenter.shared().removeObserver(didCatchExceptionCallback)
        NotificationCenter.shared().removeObserver(didLogoutCallback)
        NotificationCenter.shared().removeObserver(didAddValidSubscriptionCallback)
    }


    private fun updateSubscriptionInfoLabel() {

        // Each view change is launched on Dispatchers.Main, so this method may be called from any
        // thread; the launches run in posting order, so hiding runs before any later show.
        CoroutineScope(Dispatchers.Main).launch {
            binding.toolbarPremiumDays.visibility = View.GONE
        }

        // The label is shown only when the subscription is both valid and a library subscription,
        // and then holds the readable subscription period.
        if (Environment.shared().subscriptionsController()
                .hasValidSubscription() && Environment.shared()
                .subscriptionsController().isLibrarySubscription()
        ) {
            CoroutineScope(Dispatchers.Main).launch {
                binding.toolbarPremiumDays.visibility = View.VISIBLE
                binding.toolbarPremiumDays.text = Environment.shared()
                    .subscriptionsController().humanReadableSubscriptionPeriod()
            }
        }
        // A saved account icon file is decoded on the calling thread; without the file the bundled
        // tiger drawable is shown instead.
        val picLoginInfoPath = Environment.shared().accountController.currentAccountIcon()

        val file = File(picLoginInfoPath)
        if (file.exists()) {
            val myBitmap = BitmapFactory.decodeFile(file.absolutePath)
            CoroutineScope(Dispatchers.Main).launch {
                binding.toolbarLoginInfoIcon
                    .setImageBitmap(myBitmap)
            }
        } else {
            val picLogin = ContextCompat.getDrawable(
                this,
                R.drawable.ic_symbol_tiger_orange
            )
            CoroutineScope(Dispatchers.Main).launch {
                binding.toolbarLoginInfoIcon
                    .setImageDrawable(picLogin)
            }
        }
    }

    private fun initBillingService() {
        try {
            // Any exception from starting the billing connections is swallowed, so onCreate
            // continues without billing.
            Environment.shared().subscriptionsController()
                .startDataSourceConnections(this)
        } catch (ignore: Exception) {

        }
    }


    fun restorePurchases(didFinish: (() -> Unit)? = null) {

        // The progress dialog stays up until the purchase query calls back.
        val progressDialog = AlertDialogFactory.createProgressWithMessage(
            this@MainActivity,
            R.string.loading
        )
        progressDialog.show()

        Environment.shared().subscriptionsController()
            .queryPurchasesAsync {
                progressDialog.dismiss()

                // Starts from the not-met message and switches to the reactivated one only if the
                // query left a valid subscription.
                var msg = getString(R.string.assignment_not_executed_conditions_not_met_error)
                if (Environment.shared().subscriptionsController()
                        .hasValidSubscription()
                ) {
                    msg = getString(R.string.assignment_subscription_reactivated)
                }

                AlertDialogFactory.createDialogWithMessage(
                    this@MainActivity,
                    msg,
                    false, "Ok"
                ).show()

                // Runs right after the result dialog is shown, not after it is dismissed.
                didFinish?.invoke()
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button pops one back stack entry and consumes the event.
        if (item.itemId == android.R.id.home) {

            supportFragmentManager.popBackStack()

            return true
        }
        Log.d(
            TAG,
            "onOptionsItemSelected id:" + item.getItemId() + " was pressed"
        )

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.e("MAIN", "ON ACTIVITY RESULT")
        // Only request code 100 with RESULT_OK and data is logged.
        if (requestCode == UNITY_PLAYER_ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Log.e(
                        "MAIN",
                        "ON ACTIVITY RESULT UNITY : " + data.getIntExtra("tigerbookSceneIdx", 0)
                    )
                }
            }
        }
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible.
     */
    fun getVisibleFragment(): Fragment? {
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragments: List<Fragment> = fragmentManager.getFragments()
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible()) return fragment
        }
        return null
    }

    fun getActiveFragment(): Fragment? {
        if (supportFragmentManager.backStackEntryCount == 0) {
            return null
        }
        // Reads the top back stack entry's name and looks it up as a fragment tag, so the result
        // is null when that name matches no tag.
        val tag =
            supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
        return supportFragmentManager.findFragmentByTag(tag)
    }

    private fun isEmulator(): Boolean {
        return false
    }

    private fun isTigerBox(): Boolean {
        return false
    }

    /**
     * Parcelable states stored per Long key; the map is a field of this instance, so it does not
     * survive the activity being recreated.
     */
    var mHomeRecyclerViewsStates: HashMap<Long, Parcelable?> = HashMap()

}

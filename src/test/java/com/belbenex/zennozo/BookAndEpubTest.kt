/*
 * Robolectric tests of the interactive book and the epub reader. Before each test the demo account
 * logs in. Each test finds a product through the search controller, presents its details on
 * MainActivity and taps play. Book tests drive UnityPlayerActivity by calling UnityBridge's static
 * entry points. Epub tests drive EpubPlayerFragment's WebView and its JavaScript interface by
 * hand. Tracking results are read back from JSON files under the app data directory's "tracking"
 * folder, and @After closes every screen opened through AppDriver.
 */
package com.belbenex.zennozo

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.activities.UnityPlayerActivity
import com.belbenex.zennozo.fragments.webview.EpubPlayerFragment
import com.talbetia.tigerbooksreader.UnityBridge
import com.talbetia.tigerbooksreader.UnityFragment
import com.unity3d.player.UnityPlayer
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The interactive book (J22, its engine bridge A6) and the epub reader (J20), opened from the details page. */
@RunWith(RobolectricTestRunner::class)
class BookAndEpubTest {
    /**
     * A getter rather than a stored value, so every use reads Environment.shared() afresh.
     */
    private val env get() = Environment.shared()

    @Before
    fun loggedIn() {
        StoreStandIn.ensureRunning()
        AppDriver.grantBluetooth()
        // Cleared before setApplicationContext, so this test does not start with a network watcher
        // left over from an earlier test.
        AppDriver.freshNetworkState()
        env.setApplicationContext(RuntimeEnvironment.getApplication())
        env.accountController.login("demo@example.com", "demo1234", "")
        AppDriver.idleUntil(STORE_MS) { env.accountController.hasLoggedInAccount() }
    }

    @After
    fun closeScreens() = AppDriver.closeAll()

    @Test
    fun interactiveBookOpensAndItsScenesAreTrackedWhenClosed() {
        val screen = AppDriver.open(AppDriver.app.packageManager.getLaunchIntentForPackage(AppDriver.app.packageName)!!)
        val main = screen.get() as MainActivity
        val book = openDetails(main, "Baustelle", "interactive-baustelle")
        tapPlay(main) // not downloaded yet: the download runs, then the book plays
        // The book is started for a result, so a pending start-for-result shows that play reached
        // the book screen.
        AppDriver.idleUntil(STORE_MS) { shadowOf(main).nextStartedActivityForResult != null }

        // Main is paused and stopped as it would be behind the book; it is resumed later, once the
        // result has been delivered.
        screen.pause().stop()
        val activity = AppDriver.follow(UnityPlayerActivity::class.java)
        // Takes the last recorded message whose second element is "OpenTigerBook"; its third
        // element is JSON, and its "path" must be the product's local content path.
        val sent = UnityPlayer.sentMessages.last { it[1] == "OpenTigerBook" }[2] // the book handed to the engine
        assertEquals(book.localPathForCONTENTAsset(), JSONObject(sent).getString("path"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation) // the book is loaded
        UnityBridge.BookOnPageFinishedLoading(5) // the child turns to scene 5
        findPlayer(activity.findViewById(R.id.unity_container))!!.performClick() // the book's close button
        assertTrue(activity.isFinishing)

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Hands the finished activity's result code and intent to main, as the system would on
        // return.
        shadowOf(main).receiveResult(activity.intent, result.resultCode, result.resultIntent)
        screen.restart().start().resume() // back on the details page
        val tigerbook = trackedRecord(book.productId()).getJSONObject("tigerbook")
        // The four values are read in the order of the key list: scenes count, start scene,
        // current scene, then closed-at scene.
        assertEquals(listOf(8, 0, 5, 0), listOf("scenes_count", "start_scene", "current_scene", "closed_at_scene")
            .map { tigerbook.getInt(it) })

        tapPlay(main) // the book plays again
        AppDriver.idleUntil(STORE_MS) { shadowOf(main).nextStartedActivityForResult != null }
    }

    @Test
    fun bookStaysOpenUntilTheEngineClosesItAndAMissingListenerDropsCalls() {
        // Built directly with an "info" extra of "{}", without opening any product.
        val activity = Robolectric.buildActivity(UnityPlayerActivity::class.java,
            Intent().putExtra("info", "{}")).setup().get()
        AppDriver.idle()
        // The engine's view goes with its fragment's view when that is made again.
        val engineView = activity.supportFragmentManager.fragments.single { it is UnityFragment }
        // Detaching and re-attaching recreates the fragment's view, so the assertion below checks
        // that the player is placed in the new view.
        activity.supportFragmentManager.beginTransaction().detach(engineView).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(engineView).commitNow()
        assertNotNull(findPlayer(engineView.requireView()))
        UnityBridge.ErrorReceived()
        // After the engine reports an error, back still does not finish the activity.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        // With no activity registered on the bridge, the two calls below have no target: the
        // activity stays open and its maxSceneIdx stays at 0.
        UnityBridge.activity = null
        UnityBridge.TigerBookClosed(3)
        UnityBridge.BookOnPageFinishedLoading(3)
        assertFalse(activity.isFinishing)
        assertEquals(0, activity.maxSceneIdx)
    }

    @Test
    fun epubOpensFollowsChaptersFontAndNightAndResumesWhereTheReaderStopped() {
        val main = AppDriver.launchMain() as MainActivity
        openDetails(main, "Geheimnis", "epub-gruene-tuer")
        tapPlay(main)
        AppDriver.idleUntil(STORE_MS) { reader(main) != null }
        val page = reader(main)!!.requireView().findViewById<WebView>(R.id.webView)
        var web = shadowOf(page)
        assertEquals("file:///android_asset/epubjs/index.html", web.lastLoadedUrl)
        // Robolectric's WebView runs no page, so the test fires onPageFinished itself; after that,
        // the last "loaded" URL is the javascript call that opens the local book file.
        web.webViewClient.onPageFinished(page, web.lastLoadedUrl)
        assertTrue(web.lastLoadedUrl.matches(Regex("""javascript:loadLocalEpub\( ".*book\.epub"\);""")))

        // What the page calls back while the child reads.
        val bridge = web.getJavascriptInterface("javascript_bridge") as EpubPlayerFragment.AndroidJSInterface
        // Sends three chapters, then reports progress of 0.5 in chapter 2 of 3 at the given cfi,
        // which is the place expected back on reopening.
        for (i in 1..3) bridge.pushChapter("Kapitel $i", "OEBPS/chapter$i.xhtml")
        bridge.didLoadBook()
        bridge.didProgressToChapterWithRef("OEBPS/chapter2.xhtml")
        bridge.didProgress(0.5f, 2, 3, "epubcfi(/6/6!/4/2/1:0)")
        AppDriver.idle()

        tap(reader(main)!!.requireView(), R.id.fragment_chapters)
        val rows = sheet(main, "EPUB_CHAPTERS_FRAGMENT").findViewById<RecyclerView>(R.id.epub_chapters_recycler)
        // Child 2 is the third chapter row, so its reference is sent escaped, with each slash
        // written as \/.
        rows.getChildAt(2).performClick()
        assertEquals("""javascript:goToChapter( "OEBPS\/chapter3.xhtml");""", web.lastLoadedUrl)

        tap(reader(main)!!.requireView(), R.id.fragment_fontSettings)
        val sheet = sheet(main, "FONT_SETTINGS_EPUB_FRAGMENT")
        // Setting progress 4 on the size bar must send a font size of 200% to the page.
        sheet.findViewById<SeekBar>(R.id.font_size_bar).progress = 4
        assertEquals("""javascript:setFontSize("200%");""", web.lastLoadedUrl)
        sheet.findViewById<View>(R.id.theme_night_mode).performClick()
        assertEquals("javascript:setThemeDark();", web.lastLoadedUrl)

        // Close the book, open it again: the page is asked for the saved place.
        (main.supportFragmentManager.findFragmentByTag("FONT_SETTINGS_EPUB_FRAGMENT") as DialogFragment).dismiss()
        tap(reader(main)!!.requireView(), R.id.fragment_toolbar_back_navigation)
        assertNull(reader(main))
        assertTrue(trackedRecord(1007).getJSONObject("epub").has("closed_at"))
        tapPlay(main)
        AppDriver.idleUntil(STORE_MS) { reader(main) != null }
        web = shadowOf(reader(main)!!.requireView().findViewById<WebView>(R.id.webView))
        // On reopening, the saved cfi is passed to the page as a query parameter.
        assertEquals("file:///android_asset/epubjs/index.html?cfi=epubcfi(/6/6!/4/2/1:0)", web.lastLoadedUrl)

        // Playing again while the book is open keeps the one reader.
        MainActivity.mActivePlaybackProduct!!.playProduct()
        AppDriver.idle()
        assertEquals(1, main.supportFragmentManager.fragments.count { it is EpubPlayerFragment })
    }

    /**
     * Waits until the search has finished and has results; first() fails the test if no result has
     * the identifier.
     */
    private fun openDetails(main: MainActivity, query: String, identifier: String): ProductItemController {
        val search = env.searchController()
        search.setQueryString(query)
        search.loadInBackground()
        AppDriver.idleUntil(STORE_MS) { search.itemsCount() > 0 && !search.isLoading() }
        val product = (0 until search.itemsCount()).map { search.itemAtIndex(it) }.first { it.identifier() == identifier }
        main.presentProductDetails(product) // what tapping its cover does
        AppDriver.idle()
        return product
    }

    private fun tapPlay(main: MainActivity) = tap(main.window.decorView, R.id.fragment_detail_page_frame_layout_play_button)

    private fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        AppDriver.idle()
    }

    /**
     * !! fails the test if no fragment with the tag is attached.
     */
    private fun sheet(main: MainActivity, tag: String) = main.supportFragmentManager.findFragmentByTag(tag)!!.requireView()

    private fun reader(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("EPUB_VIEW_FRAGMENT") as EpubPlayerFragment?

    private fun findPlayer(view: View): UnityPlayer? = when (view) {
        is UnityPlayer -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPlayer(view.getChildAt(it)) }
        else -> null
    }

    /** The tracker's stored record of the product for the current profile. */
    private fun trackedRecord(productId: Long): JSONObject =
        JSONObject(File(env.appDataDirPath(), "tracking").walk().first { it.name == "$productId.json" }.readText())

    companion object {
        const val STORE_MS = 30000L
    }
}

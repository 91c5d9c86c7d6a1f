/*
 * Robolectric tests of MainActivity's home shop, full lists, search, details, bookmarks and
 * toolbar, run with StoreStandIn.ensureRunning() called first. Before each test the demo account
 * logs in and the home controller's active shop type is reset to 0. openHome launches MainActivity
 * and waits until a row titled "Neu im Shop" is shown. row and holder scroll the home RecyclerView
 * to each position so that rows off screen get bound, and texts collects the text of shown
 * TextViews that have a given id. Waits go through AppDriver.idleUntil with STORE_MS; pause lets
 * real time pass while the looper keeps running, and settle advances the looper by 200 ms.
 */
package com.belbenex.zennozo

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.fragments.main.ProductDetailsFragment
import com.belbenex.zennozo.fragments.main.ProductViewHolder
import com.belbenex.zennozo.fragments.main.home.QueryProductListFragment
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Home shop, full lists, search, details, bookmarks, offline home and the toolbar icon (J9–J12, J14, J32, J36). */
@RunWith(RobolectricTestRunner::class)
class CatalogueJobsTest {
    /**
     * Captured once when the test instance is created; every test runs in the same application.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the shared account controller afresh.
     */
    private val account get() = Environment.shared().accountController
    private lateinit var main: MainActivity

    @Before
    fun loggedIn() {
        StoreStandIn.ensureRunning()
        AppDriver.grantBluetooth()
        // Cleared before the context is set, so the network watcher starts fresh for each test.
        AppDriver.freshNetworkState()
        Environment.shared().setApplicationContext(app)
        login("demo@example.com", "demo1234", "")
        // The active tab is native state that outlives a test.
        Environment.shared().homeController().setActiveShopType(0)
    }

    @Test
    fun homeShowsColouredTabsAndRowsThatSwapWithTheTab() {
        openHome()
        val tabs = main.findViewById<RecyclerView>(R.id.typeTabLayout)
        assertEquals(listOf("Alle", "Hörbücher"), texts(tabs, R.id.title_txt_view))
        // The cast assumes the tab background is a plain ColorDrawable and fails the test
        // otherwise.
        assertEquals(color(R.color.colorAllFilter), background(tabs.getChildAt(0)))
        assertEquals(color(R.color.colorAudiobook), background(tabs.getChildAt(1)))
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById<View>(R.id.selection_view).visibility)
        val rows = home()
        assertTrue(rows.getChildAt(0).findViewById<RecyclerView>(R.id.cell_recycler).adapter!!.itemCount > 1)
        assertTrue(row("Kategorien").findViewById<RecyclerView>(R.id.cell_horizontal_list_recycler_view).adapter!!.itemCount > 1)
        assertEquals(listOf("Neu im Shop", "Kategorien", "Tipps der Woche"), rowTitles())
        // Covers fill in as their images arrive.
        val cover = row("Neu im Shop").findViewById<ImageView>(R.id.asynchronous_image_view)
        // A cover switches to FIT_XY once its image arrives; arrived then checks that it is a
        // bitmap made at run time and not a resource.
        AppDriver.idleUntil(STORE_MS) { cover.scaleType == ImageView.ScaleType.FIT_XY }
        assertTrue(AppDriver.arrived(cover.drawable))

        click(tabs.getChildAt(1))
        // After the tab switch there are 3 rows, but rowTitles returns only 2 titles, because the
        // first row is an image pager without a description text.
        AppDriver.idleUntil(STORE_MS) { rows.adapter!!.itemCount == 3 }
        assertEquals(listOf("Alle Hörbücher", "Zum Einschlafen"), rowTitles())
        // Scrolls back to the top and settles, so the first row's view exists again before it is
        // inspected.
        rows.scrollToPosition(0)
        settle()
        assertTrue(rows.getChildAt(0).findViewById<ViewPager2>(R.id.cell_image_pager_view_pager) != null)
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById<View>(R.id.selection_view).visibility)
        assertEquals(View.GONE, tabs.getChildAt(0).findViewById<View>(R.id.selection_view).visibility)
    }

    @Test
    fun showAllOpensThePagedGridUntilTheListEnds() {
        openHome()
        click(row("Neu im Shop").findViewById(R.id.cell_horizontal_list_show_all))
        val list = productList("Neu im Shop")
        // The first page brings at least 10 items; scrolling to the last item loads the next page,
        // up to 20.
        AppDriver.idleUntil(STORE_MS) { list.adapter!!.itemCount >= 10 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppDriver.idleUntil(STORE_MS) { list.adapter!!.itemCount == 20 }
        // Scrolling to the end once more and waiting 2 s must not load more: at 20 items the list
        // is complete.
        list.scrollToPosition(19)
        pause(2000)
        assertEquals(20, list.adapter!!.itemCount)
        main.onBackPressed()
        AppDriver.idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("PRODUCT_LIST_FRAGMENT"))
    }

    @Test
    fun bannerOpensItsList() {
        openHome()
        // The first child of the first row's inner list is the banner.
        click(home().getChildAt(0).findViewById<RecyclerView>(R.id.cell_recycler).getChildAt(0))
        val list = productList("Tipps der Woche")
        AppDriver.idleUntil(STORE_MS) { list.adapter!!.itemCount == 5 }
    }

    @Test
    fun searchShowsResultsAndNoResultsAndClearingReturnsHome() {
        openHome()
        val search = main.findViewById<SearchView>(R.id.toolbar_search_view)
        click(search.findViewById(androidx.appcompat.R.id.search_button))
        val field = search.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        // Setting the whole text at once fires a single query change.
        field.text = "Maus" // pasted in one go
        settle()
        val pager = main.findViewById<ViewPager2>(R.id.app_sections_pager)
        // Page 1 of the section pager is the search page.
        assertEquals(1, pager.currentItem)
        val results = main.mMainFragment!!.searchFragment()!!.requireView()
            .findViewById<RecyclerView>(R.id.fragment_product_list_recycler_view)
        // Waits for both the data and the laid-out child views, because the first child's holder
        // is read next.
        AppDriver.idleUntil(STORE_MS) { results.adapter!!.itemCount > 0 && results.childCount > 0 }
        val first = results.getChildViewHolder(results.getChildAt(0)) as ProductViewHolder
        assertTrue(first.mProduct!!.title().contains("Maus"))

        field.text = "Zwergpinguin"
        val info = main.mMainFragment!!.searchFragment()!!.requireView()
            .findViewById<TextView>(R.id.fragment_product_list_info_text_view)
        // The results list is hidden and the info text shows the no-results message.
        AppDriver.idleUntil(STORE_MS) { info.isShown && info.text == app.getString(R.string.search_description_no_results) }
        assertEquals(View.GONE, results.visibility)

        val close = search.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
        // The first tap on close only empties the field and returns the pager to the home page,
        // page 0.
        click(close)
        settle()
        assertEquals("", field.text.toString())
        assertEquals(0, pager.currentItem)
        // The second tap closes the search, which empties the query: its page shows the hint again.
        click(close)
        AppDriver.idleUntil(STORE_MS) { info.text == app.getString(R.string.search_description_default) }
    }

    @Test
    fun backReturnsToTheListAProductCameFromAndLastLeavesTheApp() {
        openHome()
        openFirstDetails()
        // Back from the details page returns home; then a product is opened from the full list to
        // check the other route.
        main.onBackPressed()
        AppDriver.idle()
        click(row("Neu im Shop").findViewById(R.id.cell_horizontal_list_show_all))
        val list = productList("Neu im Shop")
        AppDriver.idleUntil(STORE_MS) { list.childCount > 1 }
        click(list.getChildAt(1).findViewById(R.id.asynchronous_image_view)) // another product
        assertTrue(main.supportFragmentManager.findFragmentByTag("Product_Details")!!.isVisible)

        main.onBackPressed()
        AppDriver.idle()
        // productList asserts that the list fragment is shown again with the same title after back
        // from the details page.
        productList("Neu im Shop")
        // Back from the list returns home without finishing; only the next back finishes the
        // activity.
        main.onBackPressed()
        AppDriver.idle()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun detailsShowCoverDescriptionAndButtons() {
        openHome()
        val details = openFirstDetails()
        val product = details.mProduct!!
        // The description is loaded into the WebView with loadDataWithBaseURL, so the test waits
        // until that call has been recorded.
        AppDriver.idleUntil(STORE_MS) { product.isDetailsLoaded() && shadowOf(webView(details)).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(webView(details)).lastLoadDataWithBaseURL.data.contains(product.title()))
        val cover = details.requireView().findViewById<ImageView>(R.id.fragment_detail_page_fragement_layout_image_album_cover)
        assertTrue(AppDriver.arrived(cover.drawable))
        for (id in listOf(R.id.fragment_detail_page_frame_layout_download_button,
                R.id.fragment_detail_page_frame_layout_bookmark_button, R.id.fragment_detail_page_frame_layout_play_button))
            assertTrue(details.requireView().findViewById<View>(id).isShown)
    }

    @Test
    fun starBookmarksAndUnbookmarks() {
        openHome()
        val details = openFirstDetails()
        val product = details.mProduct!!
        val star = details.requireView().findViewById<ImageView>(R.id.fragment_detail_page_frame_layout_bookmark_button)
        AppDriver.idleUntil(STORE_MS) { product.isDetailsLoaded() }
        // Compared by drawable constant state, so this checks which star resource is shown, not
        // just that some image is present.
        assertTrue(shows(star, R.drawable.ic_star_outline))

        click(star)
        assertTrue(shows(star, R.drawable.ic_star))
        // bookmarked() reloads the list from the account controller, so this checks the stored
        // bookmark, not only the icon.
        assertTrue(product.productId() in bookmarked())
        click(star)
        assertTrue(shows(star, R.drawable.ic_star_outline))
        assertFalse(product.productId() in bookmarked())
    }

    @Test
    fun coverThatFailsToArriveKeepsThePlaceholderAndIsFetchedAgainNextTime() {
        // A plain file is written where the images directory would go, so the directory cannot be
        // created there.
        val images = File(Environment.shared().appDataDirPath(), "images") // where covers are stored
        images.parentFile!!.mkdirs()
        images.writeText("") // a file in the way: no cover can be stored
        openHome()
        pause(2000)
        val cover = row("Neu im Shop").findViewById<ImageView>(R.id.asynchronous_image_view)
        // The placeholder keeps CENTER_INSIDE and the progress bar stays visible while no cover
        // has arrived.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, cover.scaleType) // the tiger placeholder stays
        assertEquals(View.VISIBLE, row("Neu im Shop").findViewById<View>(R.id.asynchronous_image_view_progress_bar).visibility)

        // With the file removed, a fresh MainActivity requests the cover again and this time it
        // arrives.
        images.delete()
        openHome() // shown again: the cover is asked for again
        val again = row("Neu im Shop").findViewById<ImageView>(R.id.asynchronous_image_view)
        AppDriver.idleUntil(STORE_MS) { again.scaleType == ImageView.ScaleType.FIT_XY }
        assertTrue(AppDriver.arrived(again.drawable))
    }

    @Test
    fun offlineHomeHasNoTabsAndANoInternetRow() {
        openHome()
        goOffline()
        AppDriver.idleUntil(STORE_MS) { texts(home(), R.id.fragment_no_internet_title).isNotEmpty() }
        // Offline, the home list holds only the no-internet row, and the controller reports no
        // shop items.
        assertEquals(1, home().childCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.typeTabLayout).visibility)
        assertEquals(0, Environment.shared().homeController().shopItemsCount())
    }

    @Test
    fun detailsThatCannotLoadShowNoDescriptionButKeepTheButtons() {
        openHome()
        // The cover is looked up while still online, because row() needs the home rows to be
        // bound.
        val cover = row("Tipps der Woche").findViewById<View>(R.id.cell_product_asynchronous_image_view)
        goOffline(reload = false)
        click(cover)
        val details = main.supportFragmentManager.findFragmentByTag("Product_Details") as ProductDetailsFragment
        pause(2000)
        // No loadDataWithBaseURL was recorded, so no description was shown.
        assertNull(shadowOf(webView(details)).lastLoadDataWithBaseURL)
        assertFalse(details.mProduct!!.isDetailsLoaded())
        assertTrue(details.requireView().findViewById<View>(R.id.fragment_detail_page_frame_layout_play_button).isShown)
    }

    @Test
    fun toolbarShowsTheLibraryLogoAfterALibraryLogin() {
        // A library login: the third argument names the library, and the number takes the place of
        // the e-mail.
        login("100001", "1234", "by-nordheim")
        main = AppDriver.launchMain() as MainActivity
        val icon = main.findViewById<ImageView>(R.id.toolbar_login_info_icon)
        AppDriver.idleUntil(STORE_MS) { AppDriver.arrived(icon.drawable) }
    }

    private fun login(email: String, password: String, library: String) {
        account.login(email, password, library)
        // The address is checked as well because the account from @Before is already logged in, so
        // hasLoggedInAccount alone is true before the new login completes.
        AppDriver.idleUntil(STORE_MS) { account.hasLoggedInAccount() && account.currentAccountEmail() == email }
    }

    private fun openHome() {
        main = AppDriver.launchMain() as MainActivity
        AppDriver.idleUntil(STORE_MS) { texts(home(), R.id.cell_horizontal_list_description).contains("Neu im Shop") }
    }

    private fun goOffline(reload: Boolean = true) {
        AppDriver.goOffline()
        // Checked right after the broadcast; reload adds a 500 ms pause so the home can react
        // before the test reads it.
        assertFalse(Environment.shared().hasInternetConnection())
        if (reload) pause(500)
    }

    private fun openFirstDetails(): ProductDetailsFragment {
        click(row("Neu im Shop").findViewById(R.id.cell_product_asynchronous_image_view))
        return main.supportFragmentManager.findFragmentByTag("Product_Details") as ProductDetailsFragment
    }

    /**
     * Reloads the bookmark list and waits until it has loaded, so bookmarks added moments earlier
     * are included.
     */
    private fun bookmarked(): List<Long> {
        val list = account.userBookmarkedProductsCtrl()
        list.reloadData()
        AppDriver.idleUntil(STORE_MS) { !list.isLoading() && list.isLoaded() }
        return (0 until list.itemsCount()).map { (list.itemAtIndex(it) as ProductItemController).productId() }
    }

    private fun productList(title: String): RecyclerView {
        val fragment = main.supportFragmentManager.findFragmentByTag("PRODUCT_LIST_FRAGMENT") as QueryProductListFragment
        // Asserting the toolbar title makes sure the list found is the one expected, not another
        // list fragment.
        assertEquals(title, fragment.requireView().findViewById<TextView>(R.id.fragment_toolbar_title).text)
        return fragment.requireView().findViewById(R.id.fragment_product_list_recycler_view)
    }

    /**
     * idleUntil's timeout is 5 s past ms, so the wait ends when the time is up rather than with a
     * timeout error.
     */
    private fun pause(ms: Long) { val end = System.nanoTime() + ms * 1000000; AppDriver.idleUntil(ms + 5000) { System.nanoTime() > end } }
    private fun settle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
    /**
     * mapNotNull drops rows with no description view, such as the banner pager.
     */
    private fun rowTitles() = (0 until home().adapter!!.itemCount).mapNotNull { holder(it).findViewById<TextView>(R.id.cell_horizontal_list_description)?.text?.toString() }
    private fun holder(position: Int): View {
        // Scrolling and settling binds the row; !! fails the test if the position still has no
        // holder.
        home().scrollToPosition(position)
        settle()
        return home().findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun home() = main.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Binds every row in order and returns the first one whose description equals the title.
     */
    private fun row(title: String) = (0 until home().adapter!!.itemCount).map { holder(it) }
        .first { it.findViewById<TextView>(R.id.cell_horizontal_list_description)?.text == title }
    private fun webView(details: ProductDetailsFragment) = details.requireView().findViewById<WebView>(R.id.webView)
    private fun click(view: View) { view.performClick(); AppDriver.idle() }
    private fun color(res: Int) = ContextCompat.getColor(app, res)
    private fun background(view: View) = (view.background as android.graphics.drawable.ColorDrawable).color
    private fun shows(view: ImageView, res: Int) =
        view.drawable.constantState == ContextCompat.getDrawable(main, res)!!.constantState

    private fun texts(root: View, id: Int): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Only text that is actually on screen counts: v.isShown excludes views inside hidden
            // parents.
            if (v.id == id && v is TextView && v.isShown) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    companion object { const val STORE_MS = 30000L }
}

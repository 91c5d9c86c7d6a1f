/*
 * Hosts a bundled epub.js reader page in a WebView and connects it to native chapter controls,
 * font and theme settings, and reading-progress tracking. setupWebView loads the page, resuming at
 * a saved CFI if there is one. Once the page has loaded, onPageFinished opens the book at
 * epubPath, so epubPath must be set by then. The page reports back through the AndroidJSInterface
 * singleton, which fills the chapter lists, updates the chapter bar and saves the position. Native
 * buttons drive the page by loading javascript: URLs. setProductController must run before
 * onViewCreated, because setupWebView reads the saved position from the tracker.
 */
package com.belbenex.zennozo.fragments.webview

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemTracker
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.databinding.FragmentEpubplayerBinding
import com.belbenex.zennozo.extensions.adjustToolbarMarginForNotch
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import org.json.JSONObject

class EpubPlayerFragment : Fragment(), View.OnClickListener {
    private lateinit var binding: FragmentEpubplayerBinding
    protected lateinit var mWebView: WebView
    private var mWebViewCallback: WebViewCallback? = null
    var epubPath: String? = null
    /**
     * Title of the chapter the page last reported; it stays empty until
     * didProgressToChapterWithRef finds a match.
     */
    var activeChapter: String = ""

    /**
     * chaptersTitle and chaptersHref are parallel lists filled pair by pair by pushChapter, so
     * index i of one belongs to index i of the other; didProgressToChapterWithRef relies on this.
     */
    var chaptersTitle: MutableList<String> = mutableListOf()
    var chaptersHref: MutableList<String> = mutableListOf()
    /**
     * Folder part of the last chapter ref the page reported, which goToChapter puts in front of a
     * bare file name.
     */
    var pathToChapters: String = ""
    /**
     * Handed to the font settings dialog each time it opens.
     */
    var savedFontSize: Int = 2

    // product that is currently displayed
    private var productController: ProductItemController? = null

    // tracker to use to record info and send tracking notifications
    private var productTracker: ProductItemTracker? = null

    /**
     * The arrow and the neighbouring title text lead to the same navigation, so either one can be
     * tapped.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fragment_chapters -> {
                presentChapters()
            }
            R.id.fragment_fontSettings -> {
                presentFontSettings()
            }
            R.id.next_chapter -> {
                goNextChapter()
            }
            R.id.next_chapter_title -> {
                goNextChapter()
            }
            R.id.previous_chapter -> {
                goPreviousChapter()
            }
            R.id.previous_chapter_title -> {
                goPreviousChapter()
            }
        }
    }

    /**
     * The tracker is keyed by product id, type and local path, and it holds the saved "cfi" that
     * setupWebView reads.
     */
    fun setProductController(ctrl: ProductItemController) {
        this.productController = ctrl
        // create a new tracker that can save info and track progress
        this.productTracker =
            ProductItemTracker.createTracker(ctrl.productId(), ctrl.type(), ctrl.productLocalPath())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEpubplayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarNoTitleBackArrow(true)

        mWebView = view.findViewById(R.id.webView)
        setupWebView(mWebView)

        this.adjustToolbarMarginForNotch()

        binding.internalToolbar.apply {
            this.fragmentToolbarBackground.visibility = View.VISIBLE

            this.fragmentChapters.setOnClickListener(this@EpubPlayerFragment)
            this.fragmentFontSettings.setOnClickListener(this@EpubPlayerFragment)

            binding.nextChapterTitle.setOnClickListener(this@EpubPlayerFragment)

            binding.nextChapter.setOnClickListener(this@EpubPlayerFragment)

            binding.previousChapterTitle.setOnClickListener(this@EpubPlayerFragment)

            binding.previousChapter.setOnClickListener(this@EpubPlayerFragment)
        }
    }

    /**
     * Reports the book as closed and resets didDoInitialTracking so the next book starts fresh.
     * The shared fragment reference is cleared only if it still points here, so a newer fragment
     * that has already registered stays hooked up.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e("WEBVIEW", "did destroy - will end tracking " + AndroidJSInterface.lastTrackProgress)
        productTracker?.trackEpubDidCloseBook()
        AndroidJSInterface.didDoInitialTracking = false
        if (AndroidJSInterface.fragment === this) AndroidJSInterface.fragment = null
    }

    // configures the web view and loads the epub.js reader page,
    // resuming at the saved cfi if there is one
    protected fun setupWebView(webView: WebView) {
        mWebView.settings.allowFileAccess = true
        // the page reads the book's files by XHR: file URLs may read other files, not other origins
        mWebView.settings.allowFileAccessFromFileURLs = true
        mWebView.settings.allowUniversalAccessFromFileURLs = false
        mWebView.settings.defaultTextEncodingName = TEXT_ENCODING
        // The reader page and the javascript_bridge calls both need JavaScript enabled.
        mWebView.settings.javaScriptEnabled = true

        // Registered before loadUrl so that bridge callbacks from the page already find this
        // fragment.
        AndroidJSInterface.fragment = this
        mWebView.addJavascriptInterface(AndroidJSInterface, "javascript_bridge")

        val savedCfi = productTracker?.getInfoForKey("cfi");

        Log.d("WEBVIEW", "savedCfi: $savedCfi")

        mWebView.apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    context!!, R.color.zennozo_background
                )
            )
            // The qualified this picks the fragment's client property, because inside apply a bare
            // webViewClient would name the WebView's own property.
            webViewClient = this@EpubPlayerFragment.webViewClient
        }

        // A null or empty saved CFI loads the page without a query, so the book opens at its
        // start.
        val address: String = if (savedCfi != null && savedCfi.length > 0) {
            "file:///android_asset/epubjs/index.html?cfi=$savedCfi"
        } else {
            "file:///android_asset/epubjs/index.html"
        }
        Log.d("WEBVIEW", "adress: $address")
        mWebView.loadUrl(address)
    }

    /**
     * Returning true from both shouldOverrideUrlLoading overloads blocks all navigation started by
     * the page, which keeps the WebView on index.html.
     */
    var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            loadLocalEpub(this@EpubPlayerFragment.epubPath!!)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return true
        }
    }

    // bridge exposed to the reader page as `javascript_bridge`
    object AndroidJSInterface {
        /**
         * A single static reference is shared by every instance; whichever fragment last ran
         * setupWebView receives the callbacks.
         */
        var fragment: EpubPlayerFragment? = null
        var didMoveToChapter: Boolean = false
        var lastTrackProgress: Float = 0f
        var didDoInitialTracking: Boolean = false

        /**
         * JavascriptInterface methods are called on a WebView background thread, so changes to the
         * lists and views are posted to the main looper.
         */
        @JavascriptInterface
        fun pushChapter(label: String, url: String) {
            Log.e("EPUB", "PUSH CHAPTER $label $url")
            Handler(Looper.getMainLooper()).post {
                fragment?.chaptersTitle?.add(label.trim())
                fragment?.chaptersHref?.add(url.trim())
            }
        }

        @JavascriptInterface
        fun didProgressToChapterWithRef(ref: String) {
            didMoveToChapter = true
            Log.e("EPUB", "didProgressToChapterWithRef $ref")
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                fragment?.didProgressToChapterWithRef(ref)
            }

        }

        @JavascriptInterface
        fun didProgress(progress: Float, currentPage: Int, totalPages: Int, cfi: String) {
            // Here run is Kotlin's scope function on the Looper object, so it does not switch
            // threads and the block executes on the calling bridge thread; return@run only leaves
            // the block.
            Looper.getMainLooper().run {
                // The CFI is saved on every report, including progress 0, so the position can
                // resume; only nonzero progress is sent to tracking.
                fragment?.productTracker?.saveInfo(cfi, "cfi")
                if (progress == 0f) {
                    return@run
                }

                fragment?.productTracker?.trackEpubCurrent(progress)
                lastTrackProgress = progress
            }
        }

        @JavascriptInterface
        fun didLoadBook() {
            // Each newly loaded book resets the initial-tracking flag.
            didDoInitialTracking = false;
            Log.d("WEBVIEW", "didLoadBook")
        }

        @JavascriptInterface
        fun didDestroyBook() {
            Log.d("WEBVIEW", "didDestroyBook")
        }
    }

    fun didProgressToChapterWithRef(chapterRef: String) {
        Log.d("WEBVIEW", "product id: " + productController?.productId())
        Log.d("WEBVIEW", "chapterRef $chapterRef")
        Log.d("WEBVIEW", "this.chaptersHref $chaptersHref")
        // For example, "OEBPS/text/ch02.xhtml" gives simpleRef "ch02.xhtml" and pathToChapters
        // "OEBPS/text". A ref without a slash is used whole and leaves pathToChapters unchanged.
        val simpleRef: String = chapterRef.substring(chapterRef.lastIndexOf('/') + 1)
        // get the folder that contains the current chapter
        // so we can resolve dynamic paths

        if (chapterRef.contains("/")) {
            this.pathToChapters = chapterRef.substringBeforeLast("/")
        }

        // Linear search for the first href that contains simpleRef, so "text/ch02.xhtml#top"
        // matches "ch02.xhtml". If nothing matches, idx ends equal to the size and the check below
        // leaves the UI unchanged.
        var idx = 0
        for (ref in this.chaptersHref) {
            if (ref.contains(simpleRef)) {
                break
            }
            idx++
        }

        Log.d("WEBVIEW", "chapter idx $idx total ${chaptersHref.size}")

        if (idx >= 0 && idx < chaptersHref.size) {
            val chapter = chaptersTitle[idx]
            this.activeChapter = chapter
            Log.d("WEBVIEW", "did move to chapter: $chapter idx $idx total " + chaptersTitle.size)
            // show the active chapter and its neighbours
            binding.internalToolbar.chapterTitle.text = chapter;

            binding.previousChapter.visibility = View.VISIBLE
            binding.previousChapterTitle.visibility = View.VISIBLE
            // At the edges the arrows stay visible but the title is blanked. For example, idx 0 of
            // 5 shows a blank previous title and chapter 1 as next.
            if (idx > 0) {
                binding.previousChapterTitle.text = this.chaptersTitle[idx - 1]
            } else {
                binding.previousChapterTitle.text = "  "
            }

            binding.nextChapter.visibility = View.VISIBLE
            binding.nextChapterTitle.visibility = View.VISIBLE
            if (idx < chaptersTitle.size - 1) {
                binding.nextChapterTitle.text = this.chaptersTitle[idx + 1]
            } else {
                binding.nextChapterTitle.text = "  "
            }
        }
    }

    /**
     * The !! throws if the host context is not a MainActivity. The dialog receives this fragment
     * so it can call back into it.
     */
    fun presentChapters() {
        val epubChapters = EpubPlayerChapters(this)
        epubChapters.show(
            (context as? MainActivity)?.supportFragmentManager!!, "EPUB_CHAPTERS_FRAGMENT",
        )
    }

    fun presentFontSettings() {
        // The dialog starts from the current savedFontSize.
        val fontSettings: EpubPlayerFontSettings = EpubPlayerFontSettings(this, savedFontSize)
        fontSettings.show(
            (context as? MainActivity)?.supportFragmentManager!!, "FONT_SETTINGS_EPUB_FRAGMENT",
        )
    }

    //set the webview callback
    fun setWebViewCallback(webViewCallback: WebViewCallback) {
        mWebViewCallback = webViewCallback
    }

    fun loadLocalEpub(path: String) {
        Log.d("WEBVIEW", "loadLocalEpub $path")
        // JSONObject.quote produces a quoted, escaped string literal, so quotes or backslashes in
        // the path cannot break the script.
        mWebView.loadUrl("javascript:loadLocalEpub( ${JSONObject.quote(path)});")
    }

    //public api
    fun setThemeDay() {
        mWebView.loadUrl("javascript:setThemeLight();")
    }

    fun setThemeNight() {
        mWebView.loadUrl("javascript:setThemeDark();")
    }

    fun setFontPercentage(percentage: Int) {
        // An Int needs no escaping; 120 becomes setFontSize("120%").
        val command = "javascript:setFontSize(\"$percentage%\");"
        Log.e("EPUB", command)
        mWebView.loadUrl(command)

    }

    fun goToChapter(ref: String) {
        // Rebases a chapter href onto the folder of the last reported chapter. For example,
        // "text/ch03.xhtml" with pathToChapters "OEBPS/text" becomes "OEBPS/text/ch03.xhtml".
        val simpleRef: String = ref.substringAfterLast("/");
        val finalRef =
            if (this.pathToChapters.isNotEmpty()) "${this.pathToChapters}/$simpleRef" else simpleRef
        val command = "javascript:goToChapter( ${JSONObject.quote(finalRef)});"
        Log.e("WEB", "GO TO CHAPTER " + command)
        mWebView.loadUrl(command)
    }

    fun goToCfi(ref: String) {
        mWebView.loadUrl("javascript:goToCfi( ${JSONObject.quote(ref)});")
    }

    /**
     * Only asks the page to move. The chapter bar is updated once the page calls
     * didProgressToChapterWithRef.
     */
    fun goNextChapter() {
        mWebView.loadUrl("javascript:goNextChapter();")
    }

    fun goPreviousChapter() {
        mWebView.loadUrl("javascript:goPreviousChapter();")
    }

    companion object {
        private const val TEXT_ENCODING = "utf-8"
        private const val MIME_TYPE = "text/html"
    }
}

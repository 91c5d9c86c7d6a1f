package com.belbenex.zennozo

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belbenex.zennozo.fragments.webview.EpubPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The reader's own side; the page's JavaScript does not run here, so its calls are made by hand. */
@RunWith(RobolectricTestRunner::class)
class EpubReaderTest {

    @Test
    fun readerOpensItsPageWithTheBookAndFollowsItsChapters() {
        val page = RuntimeEnvironment.getApplication().assets.list("epubjs")!!.toList()
        assertTrue(page.containsAll(listOf("index.html", "epub.min.js", "jszip.min.js")))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val reader = EpubPlayerFragment().apply { epubPath = "/data/books/1007/book.epub" }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, reader).commitNow()
        val view = reader.requireView()
        val web = shadowOf(view.findViewById<WebView>(R.id.webView))
        assertEquals("file:///android_asset/epubjs/index.html", web.lastLoadedUrl)
        // The page reads the book's files, and its script reaches no other origin.
        val settings = view.findViewById<WebView>(R.id.webView).settings
        assertTrue(settings.allowFileAccessFromFileURLs)
        assertFalse(settings.allowUniversalAccessFromFileURLs)

        web.webViewClient.onPageFinished(view.findViewById(R.id.webView), web.lastLoadedUrl)
        assertEquals("""javascript:loadLocalEpub( "\/data\/books\/1007\/book.epub");""", web.lastLoadedUrl)

        // What the page calls back once epub.js has opened the book.
        val bridge = web.getJavascriptInterface("javascript_bridge") as EpubPlayerFragment.AndroidJSInterface
        // The page calls from its own thread; the chapter lists change on the main thread only.
        thread { for (i in 1..3) bridge.pushChapter("Kapitel $i", "chapter$i.xhtml") }.join()
        assertTrue(reader.chaptersTitle.isEmpty())
        bridge.didLoadBook()
        bridge.didProgressToChapterWithRef("Text/chapter2.xhtml")
        AppDriver.idle()
        assertEquals(listOf("Kapitel 2", "Kapitel 1", "Kapitel 3"),
            listOf(R.id.chapter_title, R.id.previous_chapter_title, R.id.next_chapter_title)
                .map { view.findViewById<TextView>(it).text.toString() })

        view.findViewById<View>(R.id.next_chapter).performClick()
        assertEquals("javascript:goNextChapter();", web.lastLoadedUrl)
        reader.goToChapter("chapter3.xhtml") // a row of the chapters sheet
        assertEquals("""javascript:goToChapter( "Text\/chapter3.xhtml");""", web.lastLoadedUrl)
    }
}

package com.belbenex.zennozo.fragments.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.constants.Constants
import com.belbenex.zennozo.extensions.adjustToolbarMarginForNotch
import com.belbenex.zennozo.extensions.setupToolbarWithTitleBackArrow
import java.io.File

/**
 * Shows one legal or help page under a title bar with a back arrow. MainActivity hands the page
 * over with setHtmlFromAssets; as a navigation destination it reads the arguments "title", "path"
 * (relative to the assets html folder) and the optional "web" URL.
 */
class WebViewFragment : Fragment() {

    private var mHtmlPath: String? = null

    /**
     * Takes a web URL or a path inside assets, e.g. "html/agb.html". Must be called before the
     * view is created; it wins over the arguments.
     */
    fun setHtmlFromAssets(path: String) {
        mHtmlPath = path
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarWithTitleBackArrow(arguments?.getString("title") ?: "", true)
        adjustToolbarMarginForNotch()

        // The online page is used only while connected, as in MainActivity.presentWebView.
        val webUrl = arguments?.getString("web")
        val page = mHtmlPath
            ?: if (webUrl != null && Environment.shared().hasInternetConnection()) {
                webUrl
            } else {
                Constants.ASSETS_HTML_FOLDER + File.separator + arguments?.getString("path")
            }

        val webView = view.findViewById<WebView>(R.id.webView)
        // Without a client, links would leave the app for the browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(if (page.contains("://")) page else "file:///android_asset/$page")
    }
}

package com.belbenex.zennozo.fragments.webview

interface WebViewCallback {
    /**
     * call when the "menu" button is selected from a [WebViewFragment]
     */
    fun webViewDidSelectMenuButton(webViewFragment: WebViewFragment)
}

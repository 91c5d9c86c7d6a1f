package com.belbenex.zennozo.constants

object Constants {

    /**
     * Folder under assets that holds the bundled legal and help pages. The page paths below are
     * relative to it.
     */
    const val ASSETS_HTML_FOLDER = "html"

    const val ASSETS_HTML_AGB_FILE_PATH = "agb.html"
    const val ASSETS_HTML_DATA_PRIVACY_PATH = "privacy.html"
    const val ASSETS_HTML_IMPRINT_FILE_PATH = "imprint.html"
    const val ASSETS_HTML_LICENCES_FILE_PATH = "licenses.html"
    const val ASSETS_HTML_FAQ_FILE_PATH = "faq.html"

    /**
     * Online versions, shown instead of the bundled page while a connection exists. No page is
     * hosted online, so each is null and the bundled page is always shown.
     */
    val ASSETS_HTML_AGB_WEB: String? = null
    val ASSETS_HTML_DATA_PRIVACY_WEB: String? = null
    val ASSETS_HTML_IMPRINT_WEB: String? = null
    val ASSETS_HTML_FAQ_WEB: String? = null
}

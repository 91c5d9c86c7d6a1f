/*
 * Holds the running application instance in a static property; reading context before onCreate
 * throws.
 */
package com.belbenex.zennozo

import androidx.multidex.MultiDexApplication

class App : MultiDexApplication() {

    companion object {
        private var _context: App? = null
        val context: App
            get() = _context!!
    }

    override fun onCreate() {
        super.onCreate()
        _context = this
    }
}

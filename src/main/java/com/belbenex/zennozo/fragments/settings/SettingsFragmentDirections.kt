/*
 * Builds NavDirections for the three navigations out of settings: to a web view, to add-user and
 * to subscriptions. Each private data class pairs one navigation action id with a Bundle holding
 * "title" and "path" strings. The companion factories expose them only as NavDirections, and the
 * private constructor leaves the companion as the only entry point.
 */
package com.belbenex.zennozo.fragments.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.belbenex.zennozo.R

class SettingsFragmentDirections private constructor() {
    private data class ActionSettingsToWebView(val title: String, val path: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_settings_to_webView

        /**
         * A new Bundle is built on every call, so callers never share one arguments object.
         */
        override fun getArguments(): Bundle
            = Bundle().apply {
                putString("title", title)
                putString("path", path)
            }
    }

    private data class ActionSettingsToAddUser(val title: String, val path: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_settings_to_addUser

        override fun getArguments(): Bundle
            = Bundle().apply {
                putString("title", title)
                putString("path", path)
            }
    }

    private data class ActionSettingsToSubscriptions(val title: String, val path: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_settings_to_subscriptions

        override fun getArguments(): Bundle
            = Bundle().apply {
                putString("title", title)
                putString("path", path)
            }
    }

    companion object {
        /**
         * Returns the interface type, so callers see only the action id and arguments. Since these
         * are data classes, two directions with equal title and path compare equal.
         */
        fun actionSettingsToWebView(title: String, path: String): NavDirections = ActionSettingsToWebView(title, path)
        fun actionSettingsToAddUser(title: String, path: String): NavDirections = ActionSettingsToAddUser(title, path)
        fun actionSettingsToSubscriptions(title: String, path: String): NavDirections = ActionSettingsToSubscriptions(title, path)
    }

}

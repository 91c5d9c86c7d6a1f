/*
 * Builds the navigation action from the subscriptions screen to the web view, and the private
 * constructor leaves the companion factory as the only way in.
 */
package com.belbenex.zennozo.fragments.settings.subscriptions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.belbenex.zennozo.R

class SubscriptionsFragmentDirections private constructor() {
  private data class ActionSubscriptionsToWebView(val title: String, val path: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_subscriptions_to_webView

    override fun getArguments(): Bundle
      {
        // The web view reads these values under the keys "title" and "path".
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("path", this.path)
        return result
      }
  }

  companion object {
    fun actionSubscriptionsToWebView(title: String, path: String): NavDirections =
        ActionSubscriptionsToWebView(title, path)
  }
}

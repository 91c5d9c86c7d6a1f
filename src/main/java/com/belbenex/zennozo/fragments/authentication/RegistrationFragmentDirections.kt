/*
 * Navigation directions for the registration screen, providing the argument-free action that leads
 * to the web view screen.
 */
package com.belbenex.zennozo.fragments.authentication

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belbenex.zennozo.R

class RegistrationFragmentDirections private constructor() {
    companion object {
        fun actionRegisterFragmentToWebViewAgb(): NavDirections =
            ActionOnlyNavDirections(R.id.action_registerFragment_to_WebViewAgb)
    }
}

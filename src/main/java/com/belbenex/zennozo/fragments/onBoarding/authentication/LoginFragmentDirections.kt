/*
 * Supplies the login screen's two navigation actions, to the forgot-password screen and to the
 * main activity, as argument-free NavDirections built only by companion factories.
 */
package com.belbenex.zennozo.fragments.onBoarding.authentication

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.belbenex.zennozo.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToForgotPasswordFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_loginFragment_to_forgotPasswordFragment)

        fun actionLoginFragmentToMainActivity(): NavDirections = ActionOnlyNavDirections(R.id.action_loginFragment_to_MainActivity)
    }
}
